/*
 * Shows one wallet recharge or withdrawal record and lets the user cancel a withdrawal that is
 * still being confirmed. initData reads the "id" and "type" extras and calls loadDetail. When the
 * server answers with code 0 and non-null data, the record is stored in detail, then
 * refreshStatusViews fills the status, amount and time rows and bindPaymentInfo fills the personal
 * and company account blocks. The click handlers, the QR code dialogs and cancelOrder all read
 * that shared detail field, which is set only by a successful detail response.
 */
package com.welrelin.mall.ui.mine;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrelin.mall.R;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.SimpleModel;
import com.welrelin.mall.base.model.WalletDetailModel;
import com.welrelin.mall.popup.dialog.DialogUtil;
import com.welrelin.mall.tools.GsonUtil;
import com.welrelin.mall.tools.TextUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.ui.home.BaseActivity;
import com.bumptech.glide.Glide;
import com.hbw020.androidcustomizedialogandpopupwindow.presenter.SYDialog;
import com.hbw020.androidcustomizedialogandpopupwindow.presenter.IDialog;

import java.util.HashMap;
import java.util.Map;

public class RechargeOrWithdrawalDetailsActivity extends BaseActivity {
    /**
     * Record id from the "id" extra, -1 when absent; loadDetail appends it to the detail URL as
     * is.
     */
    private int recordId;
    /**
     * Server record behind every view on this screen; it stays null until loadDetail gets code 0
     * with non-null data.
     */
    private WalletDetailModel.DataBean detail;
    /**
     * Value from the "type" extra: 1 and 2 choose which account blocks and QR codes apply, and 2
     * also switches the titles to withdrawal wording. An absent extra gives -1, which matches
     * neither branch.
     */
    private int recordType;

    @BindView(R.id.order_number_layout)
    RelativeLayout orderNumberLayout;
    @BindView(R.id.order_number_tv)
    TextView orderNumberTv;
    @BindView(R.id.cancel_time_title_tv)
    TextView cancel_time_title_tv;
    @BindView(R.id.cancel_time_tv)
    TextView cancelTimeTv;
    @BindView(R.id.cancel_time_layout)
    RelativeLayout cancelTimeLayout;
    @BindView(R.id.handling_fee_layout)
    RelativeLayout handling_fee_layout;
    @BindView(R.id.handling_fee_title_tv)
    TextView handling_fee_title_tv;
    @BindView(R.id.handling_fee_tv)
    TextView handling_fee_tv;
    @BindView(R.id.order_time_layout)
    RelativeLayout orderTimeLayout;
    @BindView(R.id.order_time_tv)
    TextView orderTimeTv;
    @BindView(R.id.remarks_tv)
    TextView remarksTv;
    /**
     * The "one" amount row serves statuses other than 3; for status 3 it is hidden and the "two"
     * row plus the actual-amount row are shown in its place.
     */
    @BindView(R.id.pre_charge_amount_title_one_tv)
    TextView preChargeAmountTitleOneTv;
    @BindView(R.id.pre_charge_amount_price_one_tv)
    TextView preChargeAmountPriceOneTv;
    @BindView(R.id.pre_charge_amount_one_layout)
    RelativeLayout preChargeAmountOneLayout;
    @BindView(R.id.pre_charge_amount_title_two_tv)
    TextView preChargeAmountTitleTwoTv;
    @BindView(R.id.pre_charge_amount_price_two_tv)
    TextView preChargeAmountPriceTwoTv;
    @BindView(R.id.pre_charge_amount_two_layout)
    LinearLayout preChargeAmountTwoLayout;
    @BindView(R.id.actual_recharge_amount_title_one_tv)
    TextView actualRechargeAmountTitleOneTv;
    @BindView(R.id.actual_recharge_amount_price_one_tv)
    TextView actualRechargeAmountPriceOneTv;
    @BindView(R.id.actual_recharge_amount_one_layout)
    LinearLayout actualRechargeAmountOneLayout;

    /**
     * The personal and company blocks are shared by both record types; only their titles and which
     * rows are visible change per type, payment way and status.
     */
    @BindView(R.id.my_payment_info_title_tv)
    TextView my_payment_info_title_tv;
    @BindView(R.id.payment_info_layout)
    LinearLayout paymentInfoLayout;
    @BindView(R.id.payment_info_name_tv)
    TextView paymentInfoNameTv;
    @BindView(R.id.payment_info_number_tv)
    TextView paymentInfoNumberTv;
    @BindView(R.id.payment_info_bank_number_tv)
    TextView payment_info_bank_number_tv;
    @BindView(R.id.payment_info_bank_address_tv)
    TextView payment_info_bank_address_tv;
    @BindView(R.id.payment_info_enlarge_the_receipt_code_layout)
    FrameLayout payment_info_enlarge_the_receipt_code_layout;

    @BindView(R.id.company_billing_message_title_tv)
    TextView company_billing_message_title_tv;
    @BindView(R.id.billing_message_layout)
    LinearLayout billingMessageLayout;
    @BindView(R.id.billing_message_name_tv)
    TextView billingMessageNameTv;
    @BindView(R.id.billing_message_number_tv)
    TextView billingMessageNumberTv;
    @BindView(R.id.billing_message_bank_number_tv)
    TextView billing_message_bank_number_tv;
    @BindView(R.id.billing_message_bank_address_tv)
    TextView billing_message_bank_address_tv;
    @BindView(R.id.enlarge_the_receipt_code_layout)
    FrameLayout enlargeTheReceiptCodeLayout;

    /**
     * Hidden in the layout until refreshStatusViews shows it for a type 2 record in status 2.
     */
    @BindView(R.id.cancel_order_btn)
    Button cancel_order_btn;

    /**
     * Status label; where_fore_tv is the remark heading, revealed only in the rejected or
     * cancelled branch.
     */
    @BindView(R.id.status_tv)
    TextView statusTv;
    @BindView(R.id.where_fore_tv)
    TextView where_fore_tv;


    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_or_withdrawal_details;
    }

    @Override
    protected void initView() {
    }


    /**
     * Titles for type 2 do not depend on the fetched record, so they are set right after the
     * request is started rather than in its callback.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // Missing extras are not rejected: an id of -1 is still requested, and a type of -1 leaves
        // the type 1 titles and branches unused.
        recordId = intent.getIntExtra("id", -1);
        recordType = intent.getIntExtra("type", -1);
        loadDetail();
        if (recordType == 2) {
            my_payment_info_title_tv.setText("我的收款信息 :");
            company_billing_message_title_tv.setText("公司付款信息 :");
            preChargeAmountTitleOneTv.setText("预提现金额");
        }
    }


    /**
     * Every action except copying reads detail, so these handlers assume the record has already
     * been loaded.
     */
    @OnClick({R.id.copy_order_number_iv,//复制订单编号
            R.id.enlarge_the_receipt_code_layout,//公司付款信息
            R.id.payment_info_enlarge_the_receipt_code_layout,//我的收款二维码
            R.id.cancel_order_btn//取消按钮
    })
    public void onViewClicked(View v) {

        switch (v.getId()) {

            case R.id.copy_order_number_iv:
                //复制订单编号
                ClipboardManager manager = (ClipboardManager) getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies whatever the order number view shows, trimmed; the view is filled only
                // for status 2 and later branches, so an unpaid record copies its layout default.
                manager.setText(orderNumberTv.getText().toString().trim());
                ToastHelper.showToast(R.string.copy_success);
                break;
            // Company QR code applies only to type 1: payment way 1 opens the WeChat image, 2 the
            // Alipay image, and a bank transfer opens nothing.
            case R.id.enlarge_the_receipt_code_layout:
                if (recordType == 1 && detail.getPaymentWay() == 1) {
                    //公司微信收款二维码
                    showImageDialog(detail.getCompanyWechatUrl());
                } else if (recordType == 1 && detail.getPaymentWay() == 2) {
                    //支付宝收款码
                    showImageDialog(detail.getCompanyAliUrl());
                }
                break;
            // The user's own QR code applies only to type 2, with the same way-to-image mapping as
            // the company code above.
            case R.id.payment_info_enlarge_the_receipt_code_layout:
                if (detail.getPaymentWay() == 1 && recordType == 2) {
                    //我的微信收款二维码
                    showImageDialog(detail.getWechatUrl());
                } else if (detail.getPaymentWay() == 2 && recordType == 2) {
                    //支付宝收款二维码
                    showImageDialog(detail.getAlipayUrl());
                }
                break;
            // Repeats the condition under which refreshStatusViews shows the button, so the
            // request is sent only for a type 2 record still in status 2.
            case R.id.cancel_order_btn:
                if (detail.getOrderStatus() == 2 && recordType == 2) {
                    //取消订单
                    cancelOrder();
                }
                break;
        }


    }


    /**
     * Maps the status code to a label and fills the matching rows: 1 is unpaid, 2 confirming, 3
     * succeeded, 6 rejected and any other code cancelled. Views are only shown or retitled here,
     * never hidden again, so the result relies on the layout's defaults; status 1 changes nothing
     * but the label.
     */
    private void refreshStatusViews() {
        if (detail.getOrderStatus() == 1) {
            //未付款
            statusTv.setText("未付款");
        } else if (detail.getOrderStatus() == 2) {
            //确认中
            statusTv.setText("确认中");
            //原价
            preChargeAmountPriceOneTv.setText(detail.getCashNum());
            //订单编号
            orderNumberTv.setText(detail.getOrderNum());
            //申请时间
            orderTimeTv.setText(detail.getCreateTime());

            // Confirming records have no completion or cancel time yet, so that row is removed.
            cancelTimeLayout.setVisibility(View.GONE);
            if (recordType == 2) {
                //显示取消订单按钮
                cancel_order_btn.setVisibility(View.VISIBLE);
            }
        } else if (detail.getOrderStatus() == 3) {
            //已成功
            statusTv.setText("已成功");

            // For a finished record the single amount row is swapped for the pair showing the
            // requested amount and the amount actually credited.
            preChargeAmountOneLayout.setVisibility(View.GONE);
            preChargeAmountTwoLayout.setVisibility(View.VISIBLE);
            actualRechargeAmountOneLayout.setVisibility(View.VISIBLE);
            //原价
            preChargeAmountPriceTwoTv.setText(detail.getCashNum());
            //实际冲额度
            actualRechargeAmountPriceOneTv.setText(detail.getRealCNYNum());
            //订单编号
            orderNumberTv.setText(detail.getOrderNum());
            //申请时间
            orderTimeTv.setText(detail.getCreateTime());
            //完成时间
            cancel_time_title_tv.setText("完成时间");
            // The cancel-time row is reused for the completion time by retitling it just above.
            cancelTimeTv.setText(detail.getCancelTime());
            //如果有备注
            if (!TextUtils.isEmpty(detail.getRemark())) {
                remarksTv.setVisibility(View.VISIBLE);
                remarksTv.setText(detail.getRemark());
            }

            // Withdrawals also show the service charge; for example a charge of "5" is formatted
            // by "%s%%" into "5%".
            if (recordType == 2) {
                preChargeAmountTitleTwoTv.setText("预提现金额");
                actualRechargeAmountTitleOneTv.setText("实际提现金额");
                handling_fee_tv.setText(String.format("%s%%", detail.getServiceChange()));
                handling_fee_layout.setVisibility(View.VISIBLE);
            }


        } else {
            //审核不通过 或者其他的状态
            if (detail.getOrderStatus() == 6) {
                statusTv.setText("审核不通过");
            } else {
                statusTv.setText("已取消");
            }
            // The remark and its heading are revealed only when a non-empty remark exists.
            if (!TextUtils.isEmpty(detail.getRemark())) {
                where_fore_tv.setVisibility(View.VISIBLE);
                remarksTv.setVisibility(View.VISIBLE);
                remarksTv.setText(detail.getRemark());
            }

            //原价
            preChargeAmountPriceOneTv.setText(detail.getCashNum());
            //订单编号
            orderNumberTv.setText(detail.getOrderNum());
            //申请时间
            orderTimeTv.setText(detail.getCreateTime());
            //取消时间
            cancelTimeTv.setText(detail.getCancelTime());
        }
    }

    /**
     * Payment way 1 is WeChat, 2 is Alipay, and any other value is treated as a bank card, which
     * shows branch and card number rows and has no QR code. For type 1 the company block is always
     * shown; for type 2 it appears only once the record has status 3.
     */
    private void bindPaymentInfo() {
        //我的收款信息
        if (detail.getPaymentWay() == 1) {
            //收款信息姓名
            paymentInfoNameTv.setText(String.format("姓 名: %s", detail.getWechatName()));
            //收款信息账号
            paymentInfoNumberTv.setText(String.format("微信号: %s", detail.getWechatAccount()));
            if (recordType == 1) {
                //公司付款信息姓名
                billingMessageNameTv.setText(String.format("姓 名: %s", detail.getCompanyAccountName()));
                //公司付款信息账号
                billingMessageNumberTv.setText(String.format("微信号: %s", detail.getCompanyWechatAccount()));
                billingMessageLayout.setVisibility(View.VISIBLE);
                //公司收款二维码
                enlargeTheReceiptCodeLayout.setVisibility(View.VISIBLE);
            } else {
                // For a type 2 record the user's own WeChat code is offered while confirming and
                // after success, and the company payer details are added only after success.
                if (detail.getOrderStatus() == 2) {
                    payment_info_enlarge_the_receipt_code_layout.setVisibility(View.VISIBLE);//我的微信收款二维码
                } else if (detail.getOrderStatus() == 3) {
                    //公司付款信息姓名
                    billingMessageNameTv.setText(String.format("姓 名: %s", detail.getCompanyAccountName()));
                    //公司付款信息账号
                    billingMessageNumberTv.setText(String.format("微信号: %s", detail.getCompanyWechatAccount()));
                    billingMessageLayout.setVisibility(View.VISIBLE);
                    payment_info_enlarge_the_receipt_code_layout.setVisibility(View.VISIBLE);//我的微信收款二维码
                }
            }

        } else if (detail.getPaymentWay() == 2) {
            //收款信息姓名
            paymentInfoNameTv.setText(String.format("姓 名: %s", detail.getAlipayName()));
            //收款信息账号
            paymentInfoNumberTv.setText(String.format("支付宝号: %s", detail.getAlipayAccount()));

            if (recordType == 1) {
                //公司付款信息姓名
                billingMessageNameTv.setText(String.format("姓 名: %s", detail.getCompanyAccountName()));
                //公司付款信息账号
                billingMessageNumberTv.setText(String.format("支付宝号: %s", detail.getCompanyAliAccount()));
                billingMessageLayout.setVisibility(View.VISIBLE);
                //公司收款二维码
                enlargeTheReceiptCodeLayout.setVisibility(View.VISIBLE);
            } else {

                // Same status rules as the WeChat branch, applied to the Alipay account fields.
                if (detail.getOrderStatus() == 2) {
                    payment_info_enlarge_the_receipt_code_layout.setVisibility(View.VISIBLE);//我的支付宝收款二维码
                } else if (detail.getOrderStatus() == 3) {
                    //公司付款信息姓名
                    billingMessageNameTv.setText(String.format("姓 名: %s", detail.getCompanyAccountName()));
                    //公司付款信息账号
                    billingMessageNumberTv.setText(String.format("支付宝号: %s", detail.getCompanyAliAccount()));
                    billingMessageLayout.setVisibility(View.VISIBLE);
                    payment_info_enlarge_the_receipt_code_layout.setVisibility(View.VISIBLE);//我的支付宝收款二维码
                }
            }
        } else {
            //收款信息姓名
            paymentInfoNameTv.setText(String.format("姓 名: %s", detail.getBankRealName()));
            //收款信息银行
            paymentInfoNumberTv.setText(String.format("银 行: %s", detail.getBankName()));
            //收款信息支行
            payment_info_bank_address_tv.setText(String.format("支 行: %s", detail.getBankAddress()));
            payment_info_bank_address_tv.setVisibility(View.VISIBLE);
            //收款信息卡号
            payment_info_bank_number_tv.setText(String.format("卡 号: %s", detail.getBankNum()));
            payment_info_bank_number_tv.setVisibility(View.VISIBLE);

            // A bank transfer offers no QR layout, so the company block here carries name, bank,
            // branch and card number rows instead.
            if (recordType == 1) {
                //公司付款信息姓名
                billingMessageNameTv.setText(String.format("姓 名: %s", detail.getCompanyAccountName()));
                //公司付款信息银行
                billingMessageNumberTv.setText(String.format("银 行: %s", detail.getCompanyBankName()));
                billing_message_bank_address_tv.setText(String.format("支 行: %s", detail.getCompanyBankAddress()));
                billing_message_bank_address_tv.setVisibility(View.VISIBLE);
                //公司付款信息卡号
                billing_message_bank_number_tv.setText(String.format("卡 号: %s", detail.getCompanyBankNum()));
                billing_message_bank_number_tv.setVisibility(View.VISIBLE);
                billingMessageLayout.setVisibility(View.VISIBLE);
            } else {
                // For type 2 the company bank details appear only after success; in any other
                // status the block stays at its layout default.
                if (detail.getOrderStatus() == 3) {
                    //公司付款信息姓名
                    billingMessageNameTv.setText(String.format("姓 名: %s", detail.getCompanyAccountName()));
                    //公司付款信息银行
                    billingMessageNumberTv.setText(String.format("银 行: %s", detail.getCompanyBankName()));
                    billing_message_bank_address_tv.setText(String.format("支 行: %s", detail.getCompanyBankAddress()));
                    billing_message_bank_address_tv.setVisibility(View.VISIBLE);
                    //公司付款信息卡号
                    billing_message_bank_number_tv.setText(String.format("卡 号: %s", detail.getCompanyBankNum()));
                    billing_message_bank_number_tv.setVisibility(View.VISIBLE);
                    billingMessageLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // Posts the record id with status 4 to the cancel endpoint behind a loading dialog. On
        // code 0 it shows the returned data as a toast text, waits 1000 ms, sets RESULT_OK and
        // finishes so the calling screen can react to the result.
        DialogUtil.createLoadingDialog(this, null);
        Map<String, Object> params = new HashMap<>();
        params.put("id", detail.getId());
        params.put("status", 4);


        JsonRequest<SimpleModel> request = new JsonRequest<>(new JsonRequestCallBack() {
            @Override
            public void showResult(Object result, String taskId) {
                // The loading dialog is closed only inside this type check, so a result of another
                // type leaves it open.
                if (result instanceof SimpleModel) {
                    SimpleModel temp = (SimpleModel) result;
                    DialogUtil.closeLoadingDialog(RechargeOrWithdrawalDetailsActivity.this);
                    if (temp.getCode() == 0) {
                        // The data field of a successful cancel response is cast to String for the
                        // toast.
                        ToastHelper.showToast((String) temp.getData());
                        // Blocks the thread running this callback for one second before the result
                        // is set and the screen is closed.
                        SystemClock.sleep(1000);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastHelper.showToast(temp.getMsg());
                    }
                }
            }

            // A failed request closes the dialog and shows the error text; the screen stays open
            // and detail is unchanged.
            @Override
            public void showError(String message, String taskId) {
                DialogUtil.closeLoadingDialog(RechargeOrWithdrawalDetailsActivity.this);
                ToastHelper.showToast(message);
            }
        });
        request.postJson(UrlPathHelper.getSys() + "wallet/cannelOrPay", true, GsonUtil.createJson(params),
                SimpleModel.class);
    }

    /**
     * Fetches the record with a GET to the detail endpoint, using recordId as the query parameter.
     */
    private void loadDetail() {
        DialogUtil.createLoadingDialog(this, null);
        JsonRequest<WalletDetailModel> request = new JsonRequest<>(new JsonRequestCallBack() {
            @Override
            public void showResult(Object result, String taskId) {
                if (result instanceof WalletDetailModel) {
                    WalletDetailModel temp = (WalletDetailModel) result;
                    DialogUtil.closeLoadingDialog(RechargeOrWithdrawalDetailsActivity.this);
                    if (temp.getCode() == 0) {
                        detail = temp.getData();
                        // Null data leaves detail null and every view at its layout default;
                        // refreshStatusViews runs before bindPaymentInfo, though each writes
                        // separate views.
                        if (detail != null) {
                            refreshStatusViews();
                            bindPaymentInfo();
                        }
                    } else {
                        // A non-zero code shows the server message, and detail keeps its previous
                        // value.
                        ToastHelper.showToast(temp.getMsg());
                    }
                }
            }

            @Override
            public void showError(String message, String taskId) {
                DialogUtil.closeLoadingDialog(RechargeOrWithdrawalDetailsActivity.this);
                ToastHelper.showToast(message);
            }
        });
        request.getJson(UrlPathHelper.getSys() + "wallet/detail?id=" + recordId,
                WalletDetailModel.class);
    }

    /**
     * Refuses an empty URL with a toast; otherwise it builds a full-width, centred dialog that can
     * be dismissed by touching outside it and binds the image once the dialog view is created.
     */
    private void showImageDialog(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastHelper.showToast("找不到图片路径!");
            return;
        }
        new SYDialog.Builder(this)
                .setDialogView(R.layout.dialog_show_image)
                .setWindowBackgroundP(0.5f)
                .setAnimStyle(R.style.AnimUp)
                .setCancelableOutSide(true)
                .setBuildChildListener((sydialog, bindView, popupID) -> {
                    /*---绑定View---*/
                    bindDialogImage(url, sydialog, bindView, popupID);
                })
                /*---其他---*/
                .setScreenWidthP(1.0f)
                .setGravity(Gravity.CENTER)
                .show();
    }

    /**
     * Loads the URL into the dialog's image view with Glide and makes a tap on the image close the
     * dialog.
     */
    private void bindDialogImage(String url, IDialog sydialog, View bindView, int popupid) {
        ImageView ai_img = bindView.findViewById(R.id.recommendation_code_iv);

        Glide.with(this).load(url).into(ai_img);
        //点击图片关闭弹窗
        ai_img.setOnClickListener(v -> dismissDialog(sydialog, v));
    }

    /**
     * Shared by the image click listener; only the dialog is used, and the clicked view is
     * ignored.
     */
    private static void dismissDialog(IDialog sydialog, View v) {
        sydialog.dismiss();
    }

}
