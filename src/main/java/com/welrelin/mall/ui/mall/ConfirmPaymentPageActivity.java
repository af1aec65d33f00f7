/*
 * Shows a checkout screen for one product and submits a purchase request for it. initView reads
 * the zone type and the product from the launching Intent and sets payableAmount to price minus
 * face value. initData opens a loading dialog and starts two requests whose replies
 * RequestCallback routes by result class: one fills in the default address, the other loads the
 * GBK balance and rates, from which the type 1 deduction is worked out and pre-selected when the
 * balance covers it. onViewClicked toggles that deduction, checks voucher, address and password in
 * that order, then calls submitOrder; a successful reply sets RESULT_OK and closes the screen.
 * onActivityResult can replace the address with one picked from AllAddressActivity.
 */
package com.welrelin.mall.ui.mall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrelin.mall.ATCMallApplication;
import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.ClearEditText;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.AddressListModel;
import com.welrelin.mall.base.model.CheckGBKModel;
import com.welrelin.mall.base.model.DefaultAddrModel;
import com.welrelin.mall.base.model.GoodsDetailModel;
import com.welrelin.mall.base.model.SimpleModel;
import com.welrelin.mall.popup.dialog.DialogUtil;
import com.welrelin.mall.tools.BigDecimalUtils;
import com.welrelin.mall.tools.GsonUtil;
import com.welrelin.mall.tools.ImageUtils;
import com.welrelin.mall.tools.Md5Utils;
import com.welrelin.mall.tools.TextUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.tools.WindowSoftModeAdjustResizeExecutor;
import com.welrelin.mall.ui.home.BaseActivity;
import com.welrelin.mall.ui.mine.AllAddressActivity;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class ConfirmPaymentPageActivity extends BaseActivity {

    @BindView(R.id.positioning_iv)
    ImageView positioningIv;
    @BindView(R.id.form_right_arrow_iv)
    ImageView formRightArrowIv;
    @BindView(R.id.recipient_tv)
    TextView recipientTv;
    @BindView(R.id.recipient_address_tv)
    TextView recipientAddressTv;
    @BindView(R.id.address_layout)
    RelativeLayout addressLayout;
    @BindView(R.id.main_picture_iv)
    ImageView mainPictureIv;
    @BindView(R.id.product_title_tv)
    TextView productTitleTv;
    @BindView(R.id.current_price_tv)
    TextView currentPriceTv;
    @BindView(R.id.layout_jian)
    RelativeLayout layoutJian;
    @BindView(R.id.layout_jia)
    RelativeLayout layoutJia;
    @BindView(R.id.purchase_quantity_et)
    EditText purchaseQuantityEt;
    @BindView(R.id.use_currency_deductible_currency_tv)
    TextView use_currency_deductible_currency_tv;
    @BindView(R.id.check_coupon_tb)
    ImageView checkCouponTb;
    @BindView(R.id.deducting_gbk_layout)
    RelativeLayout deductingGbkLayout;
    @BindView(R.id.use_wholesale_voucher_layout)
    RelativeLayout use_wholesale_voucher_layout;
    @BindView(R.id.courier_fee_tv)
    TextView courierFeeTv;
    @BindView(R.id.wholesale_voucher_number_tv)
    TextView wholesaleVoucherNumberTv;
    @BindView(R.id.transaction_password_tv)
    TextView transactionPasswordTv;
    @BindView(R.id.set_psw_img)
    ToggleButton setPswImg;
    @BindView(R.id.set_psw_edit)
    ClearEditText setPswEdit;
    @BindView(R.id.pay_immediately_btn)
    Button payImmediatelyBtn;
    @BindView(R.id.number_of_pieces_tv)
    TextView numberOfPiecesTv;
    @BindView(R.id.total_tv)
    TextView totalTv;

    /**
     * -1 means no address is chosen yet, and the pay handler refuses to submit while it holds. The
     * default address reply or a pick in onActivityResult replaces it.
     */
    private int addressId = -1;
    /**
     * Whether the GBK deduction is applied. The pay handler reads it to choose between the
     * deducted price with deductionGbk and the full price.
     */
    private boolean couponChecked;
    /**
     * Stays null until a successful checkGBK reply arrives. The toggle and the type 2 pay check
     * read its balance.
     */
    private CheckGBKModel.DataBean gbkInfo;
    private GoodsDetailModel.DataBean goodsDetail;
    /**
     * Taken from the Intent extra "type", defaulting to -1. It is also sent as the checkGBK query
     * parameter and as orderType.
     */
    private int type; //1市价区 2批发区
    /**
     * Both deduction strings are set only in the type 1 branch of the checkGBK reply. While either
     * is null, the deduction toggle refuses and shows the shortage toast.
     */
    private String deductionGbk;
    private String deductionAmount;
    /**
     * Held as a double. For example, price 100 with face value 20 gives 80.0, which String.format
     * shows as "80.0".
     */
    private double payableAmount;
    private DefaultAddrModel.DataBean defaultAddress;

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_payment_page;
    }

    @Override
    protected void initView() {
        WindowSoftModeAdjustResizeExecutor.assistActivity(this);
        Intent intent = getIntent();
        if (intent != null) {
            // Any value other than 2, including the -1 default, takes the second branch: the
            // wholesale voucher row is hidden, and the GBK row is shown only when
            // ATCMallApplication.tokenType is 1.
            type = intent.getIntExtra("type", -1);
            if (type == 2) {
                setTitle("确认支付（批发区）");
            } else {
                setTitle("确认支付（市价区）");
                use_wholesale_voucher_layout.setVisibility(View.GONE);
                if (ATCMallApplication.tokenType == 1)
                    deductingGbkLayout.setVisibility(View.VISIBLE);
            }
            // If the extra is missing, payableAmount stays 0, the product rows are left unfilled,
            // and the pay handler submits nothing.
            goodsDetail = (GoodsDetailModel.DataBean) intent.getSerializableExtra("data");
            if (goodsDetail != null) {
                payableAmount = goodsDetail.getPrice() - goodsDetail.getFaceValue();
                // showGoodsInfo prints payableAmount as the total, so payableAmount must be
                // computed on the line above before this call.
                showGoodsInfo(goodsDetail.getGoodTitle(), String.valueOf(goodsDetail.getPrice()), goodsDetail.getGoodImgUrl());
            }
            // Mode 1 makes the toggle show or hide the characters in setPswEdit.
            setPswImg.setOnCheckedChangeListener(new PasswordVisibilityListener(1, setPswImg));
        } else {
            finish();
        }
    }

    /**
     * Title, price and image come from the arguments, but the total line comes from the
     * payableAmount field.
     */
    private void showGoodsInfo(String title, String price, String goodImgUrl) {
        productTitleTv.setText(title);
        currentPriceTv.setText(price);
        ImageUtils.loadImage(this, goodImgUrl, mainPictureIv);
        totalTv.setText(String.format("合计:¥%s", payableAmount));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This dialog is closed by the checkGBK reply, or by showError for request type 2. The
        // address request never closes it.
        DialogUtil.createLoadingDialog(this, null);
        // Both requests are started back to back. Their replies are told apart in RequestCallback
        // by the class of the result object.
        loadDefaultAddress();
        loadGbkInfo();
    }


    @OnClick({R.id.address_layout, R.id.check_coupon_tb, R.id.pay_immediately_btn, R.id.layout_jia, R.id.layout_jian})
    public void onViewClicked(View view) {
        // layout_jian is bound to this method but has no case here, so tapping it does nothing.
        switch (view.getId()) {
            case R.id.layout_jia: //加 数量
                // The quantity stays at one; submitOrder is always passed 1.
                ToastHelper.showToast("每单限购一份");
                break;
            case R.id.address_layout: //修改收货地址
                // 0x102 is the request code that onActivityResult checks before reading the chosen
                // address.
                startActivityForResult(new Intent(this, AllAddressActivity.class).putExtra("type", 1), 0x102);
                break;
            case R.id.check_coupon_tb: //是否抵扣GBK
                // The toggle works only in type 1, after both deduction strings exist, and when
                // the balance is at least deductionGbk. compareTo returns -1 only when the balance
                // is smaller, so a balance of 4 against a need of 4 is allowed.
                if (type == 1
                        && deductionGbk != null
                        && deductionAmount != null
                        && new BigDecimal(gbkInfo.getGbkNum()).compareTo(new BigDecimal(deductionGbk)) != -1) { //gbk数量足够抵扣
                    // Each tap flips the state. Unchecked, the total returns to payableAmount.
                    // Checked, deductionAmount is subtracted as a BigDecimal built from the string
                    // form, so 80.0 minus 8 shows 72.0 rather than binary double digits.
                    if (couponChecked) {
                        couponChecked = false;
                        use_currency_deductible_currency_tv.setText("不使用GBK抵扣现金");
                        checkCouponTb.setBackgroundResource(R.drawable.icon_uncheck_coupon_bg);
                        totalTv.setText(String.format("合计:¥%s", payableAmount));
                    } else {
                        use_currency_deductible_currency_tv.setText(Html.fromHtml("使用 <font color='#E13134' >" + deductionGbk + "</font>GBK抵扣¥ <font color='#E13134' >" + deductionAmount + "</font>"));
                        couponChecked = true;
                        checkCouponTb.setBackgroundResource(R.drawable.icon_check_coupon_bg);
                        totalTv.setText(String.format("合计:¥%s", new BigDecimal(String.valueOf(payableAmount)).subtract(new BigDecimal(deductionAmount))));
                    }
                } else {
                    // A failed check always leaves the deduction off.
                    couponChecked = false;
                    ToastHelper.showToast("GBK数量不足，无法抵扣");
                }
                break;
            case R.id.pay_immediately_btn: //支付
                // Type 2 needs a balance strictly above zero (compareTo returns 1). A missing
                // gbkInfo, from a failed or pending reply, also blocks the order.
                if (type == 2 && (gbkInfo == null || new BigDecimal(gbkInfo.getGbkNum()).compareTo(BigDecimal.ZERO) != 1)) {
                    ToastHelper.showLongToast("您还未有批发卷，暂无法购买!");
                    return;
                }
                if (addressId == -1) {
                    ToastHelper.showToast("请选择收货地址");
                    return;
                }
                // The text is trimmed, so a password made only of spaces counts as empty.
                String payPsw = setPswEdit.getText().toString().trim();
                if (TextUtils.isEmpty(payPsw)) {
                    ToastHelper.showToast(R.string.withdraw_currency_tag_hint);
                    return;
                }
                // For type 1 with the deduction, payprice is the goods price minus deductionAmount
                // and payGBKNum is deductionGbk. Without it, the full price is sent and both
                // extras are null. Type 2 sends the full price with couponNum 1. Any other type
                // sends nothing.
                if (goodsDetail != null) {
                    if (type == 1) {
                        if (couponChecked)
                            submitOrder(goodsDetail.getGoodId(), addressId, 1, new BigDecimal(String.valueOf(goodsDetail.getPrice())).subtract(new BigDecimal(deductionAmount)), deductionGbk, null, payPsw);
                        else
                            submitOrder(goodsDetail.getGoodId(), addressId, 1, goodsDetail.getPrice(), null, null, payPsw);
                    } else if (type == 2)
                        submitOrder(goodsDetail.getGoodId(), addressId, 1, goodsDetail.getPrice(), null, 1, payPsw);
                }
                break;
        }
    }

    /**
     * Opens its own loading dialog. The map keeps null values for unused fields, and the password
     * goes through Md5Utils.getmMd5 before it is added.
     */
    private void submitOrder(int goodId, int addressId, int quantity, Object payPrice, Object payGBKNum, Object couponNum, String payPsw) {
        DialogUtil.createLoadingDialog(this, null);
        Map<String, Object> params = new HashMap<>();
        params.put("goodId", goodId);
        params.put("addressId", addressId);
        params.put("quantity", quantity);
        params.put("payprice", payPrice);
        params.put("payGBKNum", payGBKNum);
        params.put("couponNum", couponNum);
        params.put("orderType", type); //1市价 2批发
        params.put("payPassword", Md5Utils.getmMd5(payPsw));
        // Request type 3 lets showError close the dialog opened above. A success reply is handled
        // in the SimpleModel branch.
        JsonRequest<SimpleModel> jsonRequest = new JsonRequest<>(new RequestCallback(3));
        jsonRequest.postJson(UrlPathHelper.getTrade() + "goods/buyGood", true, GsonUtil.createJson(params), SimpleModel.class);
    }

    /**
     * Request type 2; the current type goes in the query string, so the reply depends on the zone.
     */
    private void loadGbkInfo() {
        JsonRequest<CheckGBKModel> jsonRequest = new JsonRequest<>(new RequestCallback(2));
        jsonRequest.getJson(UrlPathHelper.getTrade() + "goods/checkGBK?type=" + type, CheckGBKModel.class);
    }

    /**
     * Request type 1 uses the getLocalhost base rather than getTrade, and its errors leave the
     * loading dialog open.
     */
    private void loadDefaultAddress() {
        JsonRequest<DefaultAddrModel> request = new JsonRequest<>(new RequestCallback(1));
        request.getJson(UrlPathHelper.getLocalhost() + "address/defaultAddr",
                DefaultAddrModel.class);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on an OK result for request 0x102 that carries data. The "data" extra must be
        // an AddressListModel.DataBean, and it overwrites any default address.
        if (requestCode == 0x102 && resultCode == Activity.RESULT_OK && data != null) {
            AddressListModel.DataBean dataBean = (AddressListModel.DataBean) data.getSerializableExtra("data");
            recipientTv.setText(String.format("%s %s", dataBean.getName(), dataBean.getPhone()));
            recipientAddressTv.setText(dataBean.getAddressDetail());
            addressId = dataBean.getId();
        }
    }

    /**
     * showResult dispatches on the runtime class of the result. requestType is read only in
     * showError.
     */
    private class RequestCallback implements JsonRequestCallBack {

        private int requestType;

        private RequestCallback(int requestType) {
            this.requestType = requestType;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void showResult(Object result, String taskId) {
            if (result instanceof DefaultAddrModel) {
                DefaultAddrModel defaultAddrModel = (DefaultAddrModel) result;
                // Code 0 is success; any other code shows the server message, and addressId stays
                // as it was.
                if (defaultAddrModel.getCode() == 0) {
                    defaultAddress = defaultAddrModel.getData();
                    recipientTv.setText(String.format("%s %s", defaultAddress.getName(), defaultAddress.getPhone()));
                    recipientAddressTv.setText(defaultAddress.getAddressDetail());
                    addressId = defaultAddress.getId();
                } else ToastHelper.showToast(defaultAddrModel.getMsg());
            } else if (result instanceof CheckGBKModel) {
                CheckGBKModel checkGBKModel = (CheckGBKModel) result;
                // The dialog closes before the code is checked, so it closes on failure replies
                // too.
                DialogUtil.closeLoadingDialog(ConfirmPaymentPageActivity.this);
                if (checkGBKModel.getCode() == 0) {
                    gbkInfo = checkGBKModel.getData();
                    if (gbkInfo != null) {
                        if (type == 1) {
                            // deductionAmount is BigDecimalUtils.mul of payableAmount and
                            // moneyGBKRate, as a string. Dividing it by gbkCnyRate, rounded
                            // HALF_UP to 4 places, gives deductionGbk: amount 8 with rate 2 gives
                            // 4.0000 before bigDecimalToString. A gbkCnyRate of zero makes divide
                            // throw ArithmeticException.
                            deductionAmount = String.valueOf(BigDecimalUtils.mul(payableAmount, gbkInfo.getMoneyGBKRate()));
                            BigDecimal bigDecimal = new BigDecimal(deductionAmount).divide(new BigDecimal(String.valueOf(gbkInfo.getGbkCnyRate())), 4, BigDecimal.ROUND_HALF_UP);
                            deductionGbk = BigDecimalUtils.bigDecimalToString(bigDecimal);
                            // This is the same greater-or-equal test as the toggle. When the
                            // balance covers the deduction, the deduction starts selected and the
                            // total shown is reduced.
                            if (new BigDecimal(gbkInfo.getGbkNum()).compareTo(new BigDecimal(deductionGbk)) != -1) { //gbk数量足够抵扣
                                couponChecked = true;
                                use_currency_deductible_currency_tv.setText(Html.fromHtml("使用 <font color='#E13134' >" + deductionGbk + "</font>GBK抵扣¥ <font color='#E13134' >" + deductionAmount + "</font>"));
                                checkCouponTb.setBackgroundResource(R.drawable.icon_check_coupon_bg);
                                totalTv.setText(String.format("合计:¥%s", new BigDecimal(String.valueOf(payableAmount)).subtract(new BigDecimal(deductionAmount))));
                            } else {
                                couponChecked = false;
                                use_currency_deductible_currency_tv.setText("GBK数量不足，无法抵扣");
                            }
                        } else { //设置可用批发卷数量
                            // A balance above zero shows one voucher whatever the balance is.
                            // Otherwise it shows zero and the total text is set to a fixed 1500.
                            if (new BigDecimal(gbkInfo.getGbkNum()).compareTo(BigDecimal.ZERO) == 1) {
                                wholesaleVoucherNumberTv.setText(String.format("%s张", 1)); //批发卷数量
                            } else {
                                wholesaleVoucherNumberTv.setText(String.format("%s张", 0));
                                totalTv.setText(String.format("合计:¥%s", 1500));
                            }

                        }
                    }
                } else ToastHelper.showToast(checkGBKModel.getMsg());
            } else if (result instanceof SimpleModel) {
                SimpleModel simpleModel = (SimpleModel) result;
                DialogUtil.closeLoadingDialog(ConfirmPaymentPageActivity.this);
                // On code 0, the data is cast to String for the toast. SystemClock.sleep pauses
                // the calling thread for 500 ms before the result is set and the screen finishes.
                if (simpleModel.getCode() == 0) {
                    ToastHelper.showToast((String) simpleModel.getData());
                    SystemClock.sleep(500);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else ToastHelper.showToast(simpleModel.getMsg());
            }
        }

        @Override
        public void showError(String message, String taskId) {
            // Types 2 and 3 are the requests responsible for the loading dialog. An address error
            // from type 1 only shows its message.
            if (requestType == 2 || requestType == 3) DialogUtil.closeLoadingDialog(ConfirmPaymentPageActivity.this);
            ToastHelper.showToast(message);
        }
    }

    /**
     * Mode selects which field the toggle controls. Only mode 1 has behaviour; mode 2 does
     * nothing.
     */
    private class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

        private int mode;
        private ToggleButton toggleButton;

        private PasswordVisibilityListener(int mode, ToggleButton toggleButton) {
            this.mode = mode;
            this.toggleButton = toggleButton;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (mode) {
                case 1:
                    if (isChecked) { // 如果选中，显示密码
                        // After the transformation method is changed, setSelection puts the cursor
                        // back at the end of the text.
                        setPswEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        setPswEdit.setSelection(setPswEdit.getText().toString().length());
                    } else { // 否则隐藏密码
                        setPswEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        setPswEdit.setSelection(setPswEdit.getText().toString().length());
                    }
                    break;
                case 2:
                    break;
            }
        }
    }
}
