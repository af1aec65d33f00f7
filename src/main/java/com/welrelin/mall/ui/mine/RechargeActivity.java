/*
 * Lets the user top up a wallet by picking one of six fixed amounts and a payment method, then
 * sends the order to the server. On start it fetches the server's configured payment methods and
 * preselects the first one. Taps on the three method rows update paymentWayType and the detail
 * text rows, and the amount grid updates selectedAmountIndex. The confirm button either sends a
 * WeChat order, whose reply is handed to the WeChat SDK, or sends a wallet request for the other
 * methods. One inner callback class handles the replies by their model type, and a payment-result
 * event closes the screen.
 */
package com.welrelin.mall.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.NoScrollGridView;
import com.welrelin.mall.base.event.BaseEvent;
import com.welrelin.mall.base.event.BaseEventBusHelper;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.PayModel;
import com.welrelin.mall.base.model.PaymentWayModel;
import com.welrelin.mall.base.model.SimpleModel;
import com.welrelin.mall.base.presenter.ProfilePresenter;
import com.welrelin.mall.popup.dialog.DialogUtil;
import com.welrelin.mall.tools.GsonUtil;
import com.welrelin.mall.tools.TextUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.ui.home.BaseActivity;
import com.welrelin.mall.ui.mine.recharge.RechargeGridAdapter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivity extends BaseActivity {

    @BindView(R.id.gridView)
    NoScrollGridView gridView;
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
    @BindView(R.id.sure_btn)
    Button sureBtn;

    private RechargeGridAdapter amontAdapter;/*金额Adapter*/
    private List<String> amounts;
    private List<PaymentWayModel.DataBean> paymentWays;
    /**
     * Payment method code as mapped in selectPaymentWay: 1 WeChat, 2 Alipay, 3 bank card. The
     * value -1 means nothing is selected yet, and the confirm button refuses to submit while it
     * holds.
     */
    private int paymentWayType = -1;/*支付方式*/
    /**
     * Index into amounts. The default 3 preselects the fourth entry, "2200元", and initGridView
     * passes it to the adapter so the highlight matches.
     */
    private int selectedAmountIndex = 3;

    /**
     * Created in initData. The WeChat order reply uses it to launch payment, so it must exist
     * before that reply arrives.
     */
    private IWXAPI wxApi;

    @Override
    protected void initView() {
        setTitle(R.string.recharge);
        // The right title button opens the order list with type 1, the same screen shown after a
        // successful non-WeChat recharge.
        setRightButton(getString(R.string.order), null, 0, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RechargeActivity.this, RechargeOrWithdrawalMenuActivity.class).putExtra("type", 1));
            }
        });
        // Each label ends in one unit character that submitRecharge strips before sending, so new
        // entries must keep that form.
        amounts = new ArrayList<>(6);
        amounts.add("350元");
        amounts.add("700元");
        amounts.add("1500元");
        amounts.add("2200元");
        amounts.add("4400元");
        amounts.add("8800元");

        initGridView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Opens the loading dialog and fetches the payment methods; the reply picks the initial
        // selection.
        loadPaymentWays();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @OnClick({R.id.alipay_layout, R.id.bank_card_layout, R.id.sure_btn, R.id.wechat_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wechat_layout:/*select wechat payment*/
                selectWechatPay();
                break;
            case R.id.alipay_layout:/*select alipay payment*/
                // Picks the first server entry whose method code is 2. If no entry has that code,
                // the selection stays as it was.
                for (int i = 0; !TextUtils.isEmpty(paymentWays) && i < paymentWays.size(); i++) {
                    PaymentWayModel.DataBean paymentWay = paymentWays.get(i);
                    if (paymentWay.getPaymentWay() == 2) {
                        selectPaymentWay(paymentWay);
                        break;
                    }
                }
                break;
            case R.id.bank_card_layout:
                // Same lookup as the Alipay row, but for code 3, the bank card.
                for (int i = 0; !TextUtils.isEmpty(paymentWays) && i < paymentWays.size(); i++) {
                    PaymentWayModel.DataBean paymentWay = paymentWays.get(i);
                    if (paymentWay.getPaymentWay() == 3){
                        selectPaymentWay(paymentWay);
                        break;
                    }
                }
                break;
            case R.id.sure_btn:
                // paymentWayType stays -1 until a method is picked, either by a row tap or by the
                // payment-method reply.
                if (paymentWayType == -1){
                    ToastHelper.showToast("请先设置付款方式");
                    return;
                }
                submitRecharge();
                break;
        }
    }

    /**
     * 充值提交
     */
    private void submitRecharge() {
        // The label becomes a bare number by dropping its last character, for example "2200元"
        // becomes "2200".
        String amount = amounts.get(selectedAmountIndex);
        amount = amount.substring(0, amount.length() - 1);
        Map<String, Object> params = new HashMap<>();
        // WeChat uses a separate order endpoint, whose PayModel reply carries the fields the SDK
        // needs to start payment.
        if (paymentWayType == 1){
            DialogUtil.createLoadingDialog(this, "获取订单中...");
            params.put("payWay", 1);/* 微信充值*/
            params.put("payAmount", amount);
            // PaymentCallback chooses its branch from the reply's class, not from the number
            // passed here.
            new JsonRequest<>(new PaymentCallback(2))
                    .postJson(UrlPathHelper.getLocalhost() + "pay/recharge", true, GsonUtil.createJson(params), PayModel.class);
        }else{
            /*非微信支付*/
            DialogUtil.createLoadingDialog(this, null);
            params.put("denomination", amount);
            // Sends the id of the first server entry matching the chosen code. If none matches,
            // payWayId is left out of the request.
            for (int i = 0;!TextUtils.isEmpty(this.paymentWays)&&i<this.paymentWays.size();i++){
                PaymentWayModel.DataBean paymentWay = this.paymentWays.get(i);
                if (paymentWay.getPaymentWay() == paymentWayType){
                    params.put("payWayId", paymentWay.getId());
                    break;
                }
            }
            params.put("cashType", 1);
            new JsonRequest<>(new PaymentCallback(3))
                    .postJson(UrlPathHelper.getSys() + "wallet/rw", true, GsonUtil.createJson(params), SimpleModel.class);
        }
    }

    /**
     * 设置支付方式
     */
    private void selectPaymentWay(PaymentWayModel.DataBean paymentWay) {
        // A null entry or an unknown method code changes nothing. Alipay shows name and account
        // and hides the two bank rows, while bank card fills and shows all four rows. Each branch
        // checks exactly one of the three selector icons and stores the matching code.
        if (paymentWay!=null){
            if (paymentWay.getPaymentWay() == 1){
                selectWechatPay();
            }else if (paymentWay.getPaymentWay() == 2) {
                nickNameTv.setVisibility(View.VISIBLE);
                bankNameTv.setVisibility(View.VISIBLE);
                nickNameTv.setText(String.format("姓 名: %s", paymentWay.getRealName()));
                bankNameTv.setText(String.format("支付宝号: %s", paymentWay.getPayAccount()));
                bankAddressTv.setVisibility(View.GONE);
                bankNumberTv.setVisibility(View.GONE);
                wechatSelectIv.setBackgroundResource(R.drawable.icon_uncheck_coupon_bg);/* uncheck*/
                alipaySelectIv.setBackgroundResource(R.drawable.icon_check_coupon_bg);/* check */
                bankCardSelectIv.setBackgroundResource(R.drawable.icon_uncheck_coupon_bg);/* uncheck*/
                paymentWayType = 2;
            }else if (paymentWay.getPaymentWay() == 3){
                nickNameTv.setVisibility(View.VISIBLE);
                bankNameTv.setVisibility(View.VISIBLE);
                nickNameTv.setText(String.format("姓 名: %s", paymentWay.getBankUserName()));
                bankNameTv.setText(String.format("银 行: %s", paymentWay.getBankName()));
                bankAddressTv.setText(String.format("支 行: %s", paymentWay.getBankAddress()));
                bankNumberTv.setText(String.format("卡 号: %s", paymentWay.getBankNum()));
                bankAddressTv.setVisibility(View.VISIBLE);
                bankNumberTv.setVisibility(View.VISIBLE);
                wechatSelectIv.setBackgroundResource(R.drawable.icon_uncheck_coupon_bg);/* uncheck*/
                alipaySelectIv.setBackgroundResource(R.drawable.icon_uncheck_coupon_bg);/* uncheck*/
                bankCardSelectIv.setBackgroundResource(R.drawable.icon_check_coupon_bg);/* check*/
                paymentWayType = 3;
            }
        }
    }

    /**
     * 选中微信支付，清空其他
     */
    private void selectWechatPay() {
        // Checks only the WeChat icon and hides all four detail rows; no account text is shown for
        // WeChat.
        wechatSelectIv.setBackgroundResource(R.drawable.icon_check_coupon_bg);
        alipaySelectIv.setBackgroundResource(R.drawable.icon_uncheck_coupon_bg);
        bankCardSelectIv.setBackgroundResource(R.drawable.icon_uncheck_coupon_bg);
        paymentWayType = 1;
        nickNameTv.setVisibility(View.GONE);
        bankNameTv.setVisibility(View.GONE);
        bankAddressTv.setVisibility(View.GONE);
        bankNumberTv.setVisibility(View.GONE);
    }

    private void loadPaymentWays() {
        DialogUtil.createLoadingDialog(this, null);
        // The reply arrives as PaymentWayModel and is handled in the first branch of
        // PaymentCallback, which also closes this dialog.
        ProfilePresenter.getPaymentWay(new PaymentCallback(1), PaymentWayModel.class);
    }

    private void initGridView() {
        amontAdapter = new RechargeGridAdapter(this, amounts, (view, item) -> onAdapterCallback(view, item));
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        amontAdapter.setSelectedPosition(selectedAmountIndex);
        gridView.setAdapter(amontAdapter);
        gridView.setOnItemClickListener(this::onAmountSelected);
    }

    private static void onAdapterCallback(View v, Object obj) {

    }

    /**
     * Stores the tapped position for submitRecharge and redraws the grid so the new cell shows as
     * selected.
     */
    private void onAmountSelected(AdapterView<?> parent, View v, int position, long id) {
        selectedAmountIndex = position;
        amontAdapter.setSelectedPosition(position);
        amontAdapter.notifyDataSetChanged();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onEventMainThread(BaseEvent event) {
        // On the payment-result event the screen reports RESULT_OK to its caller, stops receiving
        // events and closes.
        if (event.getEvent() == BaseEventBusHelper.EVENT_ALIPAY_OR_WECHAT_RESOULT) {//支付宝或微信支付结果
            setResult(RESULT_OK);
            EventBus.getDefault().unregister(this);
            finish();
        }
    }

    /**
     * 充值相关请求回调
     */
    private class PaymentCallback implements JsonRequestCallBack{

        int requestType;/*请求类型 1,获取服务器支持的支付方式列表 2,微信支付下单 3,非微信支付充值*/

        private PaymentCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void showResult(Object result, String taskId) {
            // Dispatch is by the result's model class. Each of the three branches closes the
            // loading dialog opened before its request.
            if (result instanceof PaymentWayModel){
                /*获取服务器支持的支付方式列表*/
                DialogUtil.closeLoadingDialog(RechargeActivity.this);
                PaymentWayModel resultModel = (PaymentWayModel) result;
                if (resultModel.getCode() == 0){
                    // Kept for the later lookups done by the row taps and by submitRecharge.
                    paymentWays = resultModel.getData();
                    if (TextUtils.isEmpty(paymentWays)){
                        /*如果后台未配置相关付款方式，默认选择微信支付*/
                        selectWechatPay();
                    }else{
                        /*默认选中支持列表中的第一项方式*/
                        selectPaymentWay(paymentWays.get(0));
                    }
                } else {
                    /*获取后台配置出错*/
                    ToastHelper.showToast(resultModel.getMsg());
                }
            }else if (result instanceof PayModel){
                PayModel resultModel = (PayModel) result;
                DialogUtil.closeLoadingDialog(RechargeActivity.this);
                if (resultModel.getCode() == 0) {
                    ToastHelper.showToast("正在发起支付");
                    PayModel.DataBean payData = resultModel.getData();
                    //调用微信支付
                    PayReq request = new PayReq();
                    request.appId = "YOUR_WECHAT_APP_ID";
                    request.partnerId = "YOUR_WECHAT_PARTNER_ID";
                    request.prepayId = payData.getPrepayid();
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = payData.getNoncestr();
                    request.timeStamp = payData.getTimestamp();
                    request.sign = payData.getSign();
                    request.extData = payData.getOrderId();
                    // Nothing here reads the payment outcome; onEventMainThread closes the screen
                    // when the payment-result event arrives.
                    wxApi.sendReq(request);
                } else {
                    ToastHelper.showToast(resultModel.getMsg());
                }
            }else if (result instanceof SimpleModel){
                SimpleModel resultModel = (SimpleModel) result;
                DialogUtil.closeLoadingDialog(RechargeActivity.this);
                if (resultModel.getCode() == 0){
                    // On success the reply's data is cast to a String and shown, then the order
                    // list opens and this screen closes.
                    ToastHelper.showToast((String) resultModel.getData());
                    startActivity(new Intent(RechargeActivity.this, RechargeOrWithdrawalMenuActivity.class)
                            .putExtra("type", 1));
                    finish();
                } else {
                    ToastHelper.showToast(resultModel.getMsg());
                }
            }
        }

        @Override
        public void showError(String message, String taskId) {
            // Any failed request closes the loading dialog and shows the error text.
            DialogUtil.closeLoadingDialog(RechargeActivity.this);
            ToastHelper.showToast(message);
        }
    }
}
