/*
 * Screen for moving an amount out of the wallet balance. On start it fetches the wallet profile
 * and shows the available balance. The user can then fill the whole balance with one tap or type
 * an amount. The transfer button checks the typed amount against the stored profile before posting
 * it, so the profile request must have succeeded first. Both network replies go through one
 * callback class, which tells them apart by the type of the result object and closes the loading
 * dialog. It then updates the screen, shows the server message, or finishes with RESULT_OK.
 */
package com.welrelin.mall.ui.mine;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.ClearEditText;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.SimpleModel;
import com.welrelin.mall.base.model.WalletProfileCooperateModel;
import com.welrelin.mall.popup.dialog.DialogUtil;
import com.welrelin.mall.tools.GsonUtil;
import com.welrelin.mall.tools.TextUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.tools.WindowSoftModeAdjustResizeExecutor;
import com.welrelin.mall.ui.home.BaseActivity;
import com.hbw020.androidcustomizedialogandpopupwindow.presenter.IDialog;

import java.util.HashMap;
import java.util.Map;

public class CurrencyTransferActivity extends BaseActivity {
    @BindView(R.id.guobi_trade_app_tv)
    TextView guobiTradeAppTv;
    @BindView(R.id.right_select_layout)
    LinearLayout rightSelectLayout;
    @BindView(R.id.number_of_transfers_et)
    ClearEditText numberOfTransfersEt;
    @BindView(R.id.quantity_available_tv)
    TextView quantityAvailableTv;
    @BindView(R.id.transfer_btn)
    Button transferBtn;

    /**
     * Profile returned by the fetch in initData. It stays null until that reply arrives with code
     * 0, so both click branches check for null before reading the balance.
     */
    private WalletProfileCooperateModel.DataBean walletProfile;

    @Override
    protected void initView() {
        WindowSoftModeAdjustResizeExecutor.assistActivity(CurrencyTransferActivity.this);
        setTitle(R.string.transfer);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The loading dialog opened here is closed in RequestCallback.showResult or showError,
        // whichever the reply reaches.
        DialogUtil.createLoadingDialog(CurrencyTransferActivity.this, null);
        // The number given to RequestCallback is only stored; showResult picks its branch by the
        // class of the result, not by this value.
        JsonRequest<WalletProfileCooperateModel> request = new JsonRequest<>(new RequestCallback(2));
        request.getJson(UrlPathHelper.getSys() + "wallet/profileCooperate", WalletProfileCooperateModel.class);
    }

    @OnClick({R.id.right_select_layout, R.id.transfer_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_select_layout:
                // Tapping the right-hand selector copies the balance string into the amount field
                // unchanged, so a transfer of that text passes the "not above balance" check
                // exactly.
                if (walletProfile != null && !TextUtils.isEmpty(walletProfile.getBalance())) {
                    numberOfTransfersEt.setText(walletProfile.getBalance());
                }
                break;
            case R.id.transfer_btn:
                try {
                    if (walletProfile == null || TextUtils.isEmpty(walletProfile.getBalance())) {
                        ToastHelper.showToast("获取GBK余额失败");
                        return;
                    }
                    // Both parses sit inside the try, so balance or amount text that is not a
                    // number ends in the NumberFormatException branch and shows the same input
                    // message.
                    double balance = Double.parseDouble(walletProfile.getBalance());
                    if (balance < 0) {
                        ToastHelper.showToast("余额不足");
                        return;
                    }
                    String numberOfTransferStr = numberOfTransfersEt.getText().toString().trim();
                    if (TextUtils.isEmpty(numberOfTransferStr)) {
                        ToastHelper.showToast("请输入划转数量");
                        return;
                    }
                    double numberOfTransfer = Double.parseDouble(numberOfTransferStr);
                    // Accepts only 0 < amount <= balance; with a balance of 12.5, the amount 12.5
                    // passes but 0, -1 and 12.51 are rejected.
                    if (numberOfTransfer <= 0 || numberOfTransfer > balance) {
                        ToastHelper.showToast("请正确输入GBK数量");
                        return;
                    }
                    // The trimmed text, not the parsed double, is sent, so the server gets exactly
                    // what was typed; "5.00" stays "5.00".
                    transferCurrency(numberOfTransferStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastHelper.showToast("请正确输入GBK数量");
                }
                break;
        }
    }

    /**
     * Posts the amount as the transNum field of a JSON body; the reply reaches RequestCallback as
     * a SimpleModel.
     */
    private void transferCurrency(String numberOfTransfer) {
        DialogUtil.createLoadingDialog(CurrencyTransferActivity.this, null);
        Map<String, Object> map = new HashMap<>();
        map.put("transNum", numberOfTransfer);

        JsonRequest<SimpleModel> request = new JsonRequest<>(new RequestCallback(3));
        request.postJson(UrlPathHelper.getSys() + "wallet/transTokenCooperate", true, GsonUtil.createJson(map), SimpleModel.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_currency_transfer;
    }

    /**
     * Shared handler for both requests of this screen; a new instance is made for each request.
     */
    private class RequestCallback implements JsonRequestCallBack {
        private int requestType;

        private RequestCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void showResult(Object result, String taskId) {
            if (result instanceof WalletProfileCooperateModel) {
                WalletProfileCooperateModel model = (WalletProfileCooperateModel) result;
                DialogUtil.closeLoadingDialog(CurrencyTransferActivity.this);
                // Code 0 means success. Only then is walletProfile replaced and the label set; a
                // balance of "12.5" is shown inside the label's format string as 12.5.
                if (model.getCode() == 0) {
                    walletProfile = model.getData();
                    if (walletProfile != null && !TextUtils.isEmpty(walletProfile.getBalance())) {
                        quantityAvailableTv.setText(String.format("可用 %s GBK", walletProfile.getBalance()));
                    }
                } else {
                    // A non-zero code shows the server message in a dialog. Its OK button ends the
                    // screen with RESULT_OK, so the user does not stay on a screen that has no
                    // balance.
                    DialogUtil.createDefaultDialog(CurrencyTransferActivity.this, null, model.getMsg(), getString(R.string.ok), new IDialog.OnClickListener() {
                        @Override
                        public void onClick(IDialog globalDialog) {
                            globalDialog.dismiss();
                            CurrencyTransferActivity.this.setResult(RESULT_OK);
                            CurrencyTransferActivity.this.finish();
                        }
                    });
                }
            } else if (result instanceof SimpleModel) {
                SimpleModel model = (SimpleModel) result;
                DialogUtil.closeLoadingDialog(CurrencyTransferActivity.this);
                if (model.getCode() == 0) {
                    // On success the data field is cast to String and shown. SystemClock.sleep
                    // then pauses the delivering thread for one second before setResult and finish
                    // run.
                    ToastHelper.showToast((String) model.getData());
                    SystemClock.sleep(1000);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastHelper.showToast(model.getMsg());
                }
            }
        }

        @Override
        public void showError(String message, String taskId) {
            // Network failures close the loading dialog and show the message, leaving the screen
            // open so the user can try again.
            DialogUtil.closeLoadingDialog(CurrencyTransferActivity.this);
            ToastHelper.showToast(message);
        }
    }
}
