/*
 * Receives WeChat Pay results. The intent that starts or reaches this activity is handed to the
 * WeChat SDK, which calls back onResp. A successful payment is reported to the server with the
 * order id from extData, and a reply with code 0 shows a toast, posts a payment result event on
 * EventBus and closes the screen. A cancel or any other error code shows a dialog whose OK button
 * closes the screen.
 */
package com.welrelin.mall.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.welrelin.mall.R;
import com.welrelin.mall.base.event.BaseEvent;
import com.welrelin.mall.base.event.BaseEventBusHelper;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.SimpleModel;
import com.welrelin.mall.popup.dialog.DialogUtil;
import com.welrelin.mall.tools.GsonUtil;
import com.welrelin.mall.tools.LogUtil;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.ui.home.BaseActivity;
import com.hbw020.androidcustomizedialogandpopupwindow.presenter.IDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Created in initView; onNewIntent uses it, so initView must have run first.
     */
    private IWXAPI wxApi;

    @Override
    protected void initView() {
        setTitle("微信支付结果");
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent reads the SDK payload from the intent and calls onReq or onResp on this
        // handler.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void initData(Bundle saved) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.pay_result;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent() calls see the newest result.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode + ",resp.errStr:" + resp.errStr + ",openId:" + resp.openId + ",transaction:" + resp.transaction);
        // Only pay responses are handled; any other response type leaves the activity open with
        // nothing shown.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // extData carries the string attached when the payment was started, and it is sent to
            // the server as the order id.
            String extData = ((PayResp) resp).extData;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    notifyPaymentSuccess(extData);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    showPayErrorDialog("取消支付!");
                    break;
                // ERR_COMM shares the default branch, so the dialog shows the raw error code.
                case BaseResp.ErrCode.ERR_COMM:
                default:
                    showPayErrorDialog("错误码：" + resp.errCode);
                    break;
            }
        }
    }

    /**
     * Shows a loading dialog, then posts {"orderId": extData} as JSON to the wechat/payOk path
     * under the base URL from UrlPathHelper; the callback closes the dialog and reports the
     * outcome.
     */
    private void notifyPaymentSuccess(String extData) {
        LogUtil.e("----" + extData);
        DialogUtil.createLoadingDialog(this, null);
        Map<String, String> map = new HashMap<>();
        map.put("orderId", extData);
        JsonRequestCallBack callBack = new JsonRequestCallBack() {
            @Override
            public void showResult(Object result, String taskId) {
                // Only a SimpleModel result is handled, and the loading dialog is closed inside
                // this branch.
                if (result instanceof SimpleModel) {
                    SimpleModel temp = (SimpleModel) result;
                    DialogUtil.closeLoadingDialog(WXPayEntryActivity.this);
                    if (temp.getCode() == 0) {
                        ToastHelper.showToast("充值成功");
                        //通知充值
                        EventBus.getDefault().post(new BaseEvent<>(BaseEventBusHelper.EVENT_ALIPAY_OR_WECHAT_RESOULT));
                        // Pauses the calling thread for 500 ms before closing the activity.
                        SystemClock.sleep(500);
                        finish();
                    } else {
                       // Any non-zero code shows the server's message and keeps the activity open.
                       ToastHelper.showToast(temp.getMsg());
                    }
                }
            }

            @Override
            public void showError(String message, String taskId) {
                DialogUtil.closeLoadingDialog(WXPayEntryActivity.this);
                ToastHelper.showToast(message);
            }
        };

        new JsonRequest<>(callBack)
                .postJson(UrlPathHelper.getLocalhost() + "wechat/payOk", true, GsonUtil.createJson(map), SimpleModel.class);
    }

    //发送支付失败弹框
    private void showPayErrorDialog(String msg) {
        // The tip dialog inserts msg into the pay_result_callback_msg string, and pressing OK
        // closes the activity.
        DialogUtil.createDefaultDialog(this,
                getString(R.string.app_tip),
                getString(R.string.pay_result_callback_msg, msg)
                , getString(R.string.ok), new IDialog.OnClickListener() {
                    @Override
                    public void onClick(IDialog dialog) {
                        finish();
                    }
                });
    }
}
