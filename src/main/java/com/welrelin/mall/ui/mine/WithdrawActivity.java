/*
 * Runs the withdrawal screen. initData loads the user's saved payout accounts through
 * ProfilePresenter and preselects the first one. Taps on the WeChat row, the Alipay row or the
 * bank card check icon look up the account with the matching payment-way code and redraw the
 * detail rows and check icons. The chosen code is kept in selectedPaymentWay, which the
 * receipt-code zoom and the submit step both read. Submitting posts the amount and the chosen
 * account id as JSON to wallet/rw; a code of 0 opens the order screen and finishes this one.
 */
package com.welrelin.mall.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.ClearEditText;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.PaymentWayModel;
import com.welrelin.mall.base.model.SimpleModel;
import com.welrelin.mall.base.presenter.ProfilePresenter;
import com.welrelin.mall.popup.dialog.DialogUtil;
import com.welrelin.mall.tools.GsonUtil;
import com.welrelin.mall.tools.TextUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.ui.home.BaseActivity;
import com.bumptech.glide.Glide;
import com.hbw020.androidcustomizedialogandpopupwindow.presenter.IDialog;
import com.hbw020.androidcustomizedialogandpopupwindow.presenter.SYDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提现
 */

public class WithdrawActivity extends BaseActivity {

    @BindView(R.id.symbol_left_tv)
    TextView symbolLeftTv;
    @BindView(R.id.amount_input)
    ClearEditText amountInput;
    @BindView(R.id.handling_fee_tv)
    TextView handlingFeeTv;
    @BindView(R.id.bank_card_iv)
    ImageView bankCardIv;
    @BindView(R.id.bank_card_select_iv)
    ImageView bankCardSelectIv;
    @BindView(R.id.bank_card_layout)
    RelativeLayout bankCardLayout;
    @BindView(R.id.alipay_iv)
    ImageView alipayIv;
    @BindView(R.id.alipay_select_iv)
    ImageView alipaySelectIv;
    @BindView(R.id.alipay_layout)
    RelativeLayout alipayLayout;
    @BindView(R.id.wechat_iv)
    ImageView wechatIv;
    @BindView(R.id.wechat_select_iv)
    ImageView wechatSelectIv;
    @BindView(R.id.wechat_layout)
    RelativeLayout wechatLayout;
    @BindView(R.id.nick_name_tv)
    TextView nickNameTv;
    @BindView(R.id.bank_name_tv)
    TextView bankNameTv;
    @BindView(R.id.bank_address_tv)
    TextView bankAddressTv;
    @BindView(R.id.bank_number_tv)
    TextView bankNumberTv;
    @BindView(R.id.enlarge_the_receipt_code_layout)
    FrameLayout enlargeTheReceiptCodeLayout;

    /**
     * Null until loadPaymentWays succeeds. onViewClicked rejects every click while
     * TextUtils.isEmpty reports it empty, so nothing on the screen works before the load.
     */
    private List<PaymentWayModel.DataBean> paymentWays;

    /**
     * Holds -1 or one of the codes 1, 2 or 3, and is set only in selectPaymentWay. It stays -1
     * when the first loaded entry has any other code, and sure_btn refuses to submit in that
     * state.
     */
    private int selectedPaymentWay = -1;      //已选择的收款方式
    private int defaultPaymentWay = 3;      //默认收款方式

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initView() {
        setTitle("提现");
        // The whole bank card row chooses it, as the whole row does for the other two ways.
        bankCardLayout.setOnClickListener(v -> bankCardSelectIv.performClick());
        // Opens the same order screen, with the same "type" extra, that a successful withdrawal
        // opens.
        setRightButton(getString(R.string.order), null, 0, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WithdrawActivity.this, RechargeOrWithdrawalMenuActivity.class)
                        .putExtra("type", 2));
            }
        });

        // The serviceCharge extra is placed before a literal percent sign, which %% produces. For
        // example, "0.6" shows as "手续费       0.6%". An absent extra is formatted as "null".
        handlingFeeTv.setText(String.format("手续费       %s%%", getIntent().getStringExtra("serviceCharge")));     //手续费
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The request is asynchronous, so no way is selected and paymentWays stays null until its
        // callback runs.
        loadPaymentWays();
    }

    @OnClick({R.id.bank_card_select_iv, R.id.alipay_layout, R.id.wechat_layout,
            R.id.enlarge_the_receipt_code_layout, R.id.sure_btn})
    public void onViewClicked(View view) {
        // This guard covers all five bound ids, sure_btn included, and uses the same toast for
        // each.
        if (TextUtils.isEmpty(paymentWays)) {
            ToastHelper.showToast("查询收款信息失败");
            return;
        }
        switch (view.getId()) {
            case R.id.bank_card_select_iv:       //银行卡
                // The scan picks the first entry whose code is 3, the bank card code in
                // selectPaymentWay. If there is no such entry, the selection and the UI stay as
                // they are.
                for (int i = 0; i < paymentWays.size(); i++) {
                    PaymentWayModel.DataBean dataBean = paymentWays.get(i);
                    if (dataBean.getPaymentWay() == 3) {
                        selectPaymentWay(dataBean);
                        break;//跳出for
                    }
                }
                break;
            case R.id.alipay_layout:      //支付宝
                for (int i = 0; i < paymentWays.size(); i++) {
                    PaymentWayModel.DataBean dataBean = paymentWays.get(i);
                    if (dataBean.getPaymentWay() == 2) {
                        selectPaymentWay(dataBean);
                        break;//跳出for
                    }
                }

                break;
            case R.id.wechat_layout:       //微信
                for (int i = 0; i < paymentWays.size(); i++) {
                    PaymentWayModel.DataBean dataBean = paymentWays.get(i);
                    if (dataBean.getPaymentWay() == 1) {
                        selectPaymentWay(dataBean);
                        break;  //跳出for
                    }
                }
                break;
            case R.id.enlarge_the_receipt_code_layout:      //放大收款码
                // The zoom uses the entry that matches the current selection. selectPaymentWay
                // hides this layout for the bank card, so in practice it is reached only for
                // WeChat or Alipay.
                for (int i = 0; i < paymentWays.size(); i++) {
                    PaymentWayModel.DataBean dataBean = paymentWays.get(i);
                    if (dataBean.getPaymentWay() == selectedPaymentWay) {
                        showQrCodeDialog(dataBean.getPictureUrl());  //放大收款码
                        break;
                    }
                }
                break;
            case R.id.sure_btn:     //确认提现

                // This catches a list that loaded but held no entry with code 1, 2 or 3.
                if (selectedPaymentWay == -1) {
                    ToastHelper.showToast("查询收款信息失败");
                    return;
                }
                // Only emptiness is checked here. The trimmed text is sent unchanged, with no
                // numeric or range check in this class.
                String denomination = amountInput.getText().toString().trim();
                if (TextUtils.isEmpty(denomination)) {
                    ToastHelper.showToast("请输入金额");
                    return;
                }
                submitWithdraw(denomination);
                break;
        }
    }

    /**
     * 提现
     */
    private void submitWithdraw(String denomination) {
        // The loading dialog opened here is closed in showError, or in showResult once a
        // SimpleModel arrives.
        DialogUtil.createLoadingDialog(this, null);

        Map<String, Object> params = new HashMap<>();
        params.put("denomination", denomination);
        // payWayId is the server id of the first entry whose code matches the selection. That same
        // match drove the detail rows shown to the user.
        for (int i = 0; i < paymentWays.size(); i++) {
            PaymentWayModel.DataBean dataBean = paymentWays.get(i);
            if (dataBean.getPaymentWay() == selectedPaymentWay) {
                params.put("payWayId", dataBean.getId());
                break;
            }
        }
        params.put("cashType", 2);
        new JsonRequest<>(new JsonRequestCallBack() {
            @Override
            public void showResult(Object result, String taskId) {
                // Only a SimpleModel result is acted on.
                if (result instanceof SimpleModel) {
                    SimpleModel response = (SimpleModel) result;
                    DialogUtil.closeLoadingDialog(WithdrawActivity.this);
                    // Code 0 means success. The data field is cast to String and shown as the
                    // toast before the activity moves to the order screen and finishes itself.
                    if (response.getCode() == 0) {
                        ToastHelper.showToast((String) response.getData());
                        startActivity(new Intent(WithdrawActivity.this, RechargeOrWithdrawalMenuActivity.class)
                                .putExtra("type", 2));
                        WithdrawActivity.this.finish();
                    } else {
                        // On any other code the screen stays open with its inputs unchanged, so
                        // the user can retry.
                        ToastHelper.showToast(response.getMsg());
                    }
                }
            }

            @Override
            public void showError(String message, String taskId) {
                DialogUtil.closeLoadingDialog(WithdrawActivity.this);
                ToastHelper.showToast(message);
            }
        }).postJson(UrlPathHelper.getSys() + "wallet/rw", true, GsonUtil.createJson(params), SimpleModel.class);
    }

    /**
     * Fills the detail rows for one account and marks it as selected. A null entry, or a code
     * other than 1, 2 or 3, changes nothing. Each branch sets all three check icons, so exactly
     * one of them shows as checked. WeChat and Alipay reuse bankNameTv for the account number and
     * hide the address and number rows.
     */
    private void selectPaymentWay(PaymentWayModel.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        if (dataBean.getPaymentWay() == 1) {      //微信
            nickNameTv.setText(String.format("姓 名: %s", dataBean.getRealName()));
            bankNameTv.setText(String.format("微信号: %s", dataBean.getPayAccount()));
            bankAddressTv.setVisibility(View.GONE);
            bankNumberTv.setVisibility(View.GONE);

            wechatSelectIv.setBackgroundResource(R.drawable.icon_check_coupon_bg);      //微信被选中
            alipaySelectIv.setBackgroundResource(R.drawable.icon_uncheck_coupon_bg);
            bankCardSelectIv.setBackgroundResource(R.drawable.icon_uncheck_coupon_bg);
            selectedPaymentWay = 1;     //已选择的支付方式
            enlargeTheReceiptCodeLayout.setVisibility(View.VISIBLE);

        } else if (dataBean.getPaymentWay() == 2) {      //支付宝
            nickNameTv.setText(String.format("姓 名: %s", dataBean.getRealName()));
            bankNameTv.setText(String.format("支付宝号: %s", dataBean.getPayAccount()));
            bankAddressTv.setVisibility(View.GONE);
            bankNumberTv.setVisibility(View.GONE);

            wechatSelectIv.setBackgroundResource(R.drawable.icon_uncheck_coupon_bg);
            alipaySelectIv.setBackgroundResource(R.drawable.icon_check_coupon_bg);      //支付宝被选中
            bankCardSelectIv.setBackgroundResource(R.drawable.icon_uncheck_coupon_bg);
            selectedPaymentWay = 2;     //已选择的支付方式
            enlargeTheReceiptCodeLayout.setVisibility(View.VISIBLE);

        } else if (dataBean.getPaymentWay() == 3) {      //银行卡
            // The bank card branch reads the bank-specific getters instead of getRealName and
            // getPayAccount, and shows all four rows.
            nickNameTv.setText(String.format("姓 名: %s", dataBean.getBankUserName()));
            bankNameTv.setText(String.format("银 行: %s", dataBean.getBankName()));
            bankAddressTv.setText(String.format("支 行: %s", dataBean.getBankAddress()));
            bankNumberTv.setText(String.format("卡 号: %s", dataBean.getBankNum()));
            bankAddressTv.setVisibility(View.VISIBLE);
            bankNumberTv.setVisibility(View.VISIBLE);

            wechatSelectIv.setBackgroundResource(R.drawable.icon_uncheck_coupon_bg);
            alipaySelectIv.setBackgroundResource(R.drawable.icon_uncheck_coupon_bg);
            bankCardSelectIv.setBackgroundResource(R.drawable.icon_check_coupon_bg);      //银行卡被选中
            selectedPaymentWay = 3;     //已选择的支付方式
            // The zoom is hidden for the bank card. This also keeps the enlarge branch in
            // onViewClicked from being used for code 3.
            enlargeTheReceiptCodeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a loading dialog, fetches the accounts as a PaymentWayModel, then stores them and
     * selects the first one.
     */
    private void loadPaymentWays() {
        DialogUtil.createLoadingDialog(this, null);
        ProfilePresenter.getPaymentWay(new JsonRequestCallBack() {
            @Override
            public void showResult(Object result, String taskId) {
                if (result instanceof PaymentWayModel) {
                    DialogUtil.closeLoadingDialog(WithdrawActivity.this);
                    PaymentWayModel response = (PaymentWayModel) result;
                    if (response.getCode() == 0) {
                        // This replaces any earlier list. An empty result returns with nothing
                        // selected, which leaves selectedPaymentWay at -1 on the first load.
                        paymentWays = response.getData();
                        if (TextUtils.isEmpty(paymentWays)) {
                            return;
                        }
                        selectPaymentWay(paymentWays.get(0));
                    } else {
                        ToastHelper.showToast(response.getMsg());
                    }
                }
            }

            @Override
            public void showError(String message, String taskId) {
                DialogUtil.closeLoadingDialog(WithdrawActivity.this);
                ToastHelper.showToast(message);
            }
        }, PaymentWayModel.class);
    }

    //放大收款码
    private void showQrCodeDialog(String pictureUrl) {
        // Shows a toast instead of the dialog when the chosen account has no picture URL.
        if (TextUtils.isEmpty(pictureUrl)) {
            ToastHelper.showToast("找不到图片路径!");
            return;
        }
        //弹出放大二维码对话框
        new SYDialog.Builder(this)
                .setDialogView(R.layout.dialog_show_image)//设置dialog布局
                .setWindowBackgroundP(0.5f)
                .setAnimStyle(R.style.AnimUp)//设置dialog的动画
                .setCancelableOutSide(true)
                .setBuildChildListener((dialog, view, position) -> fillQrCodeDialog(pictureUrl, dialog, view, position))//对dialog的一些UI视图进行操作
                .setScreenWidthP(1.0f)
                .setGravity(Gravity.CENTER)//设置对话框的显示位置
                .show();//显示dialog
    }

    /**
     * Called by the dialog builder with the inflated view. Glide loads the picture into the image
     * view, tied to this activity's lifecycle, and tapping the image closes the dialog.
     */
    private void fillQrCodeDialog(String pictureUrl, IDialog dialog, View view, int position) {
        ImageView recommendationCodeIv = view.findViewById(R.id.recommendation_code_iv);        //图片
        Glide.with(this).load(pictureUrl).into(recommendationCodeIv);
        recommendationCodeIv.setOnClickListener(v -> dismissDialog(dialog, v));     //关闭dialog
    }

    /**
     * Static, so the click lambda holds only the dialog and not the activity.
     */
    private static void dismissDialog(IDialog dialog, View v) {
        dialog.dismiss();
    }
}
