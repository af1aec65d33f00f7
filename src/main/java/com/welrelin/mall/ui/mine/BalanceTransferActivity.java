/*
 * Moves an amount out of the AllBonu balance. initData fetches the transfer configuration, holding
 * the fee rate and available amount, into walletInfo. The transfer button checks the typed amount
 * against that balance, and transfer() then posts it. Both requests share TransferCallBack, which
 * tells replies apart by their model class. A successful transfer sets RESULT_OK and closes the
 * screen.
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
import com.welrelin.mall.ui.home.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class BalanceTransferActivity extends BaseActivity {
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
    @BindView(R.id.handling_fee_tv)
    TextView handling_fee_tv;
    /**
     * Set only by the configuration reply and null until it arrives. Both click paths return early
     * while it is null or has no balance.
     */
    private WalletProfileCooperateModel.DataBean walletInfo;

    @Override
    protected void initView() {
        setTitle(R.string.transfer);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        DialogUtil.createLoadingDialog(this, null);
        // The callback for this request tells it apart from the transfer reply only by the reply's
        // class, WalletProfileCooperateModel.
        new JsonRequest<>(new TransferCallBack(2)).getJson(UrlPathHelper.getSys() + "wallet/transferConfig", WalletProfileCooperateModel.class);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_balance_transfer;
    }

    @OnClick({R.id.right_select_layout, R.id.transfer_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_select_layout:
                if (walletInfo == null || TextUtils.isEmpty(walletInfo.getAllBonu())) {
                    return;
                }
                // The select shortcut fills the input with the full available balance string
                // exactly as the server returned it.
                numberOfTransfersEt.setText(walletInfo.getAllBonu());
                break;
            case R.id.transfer_btn:
                try {
                    if (walletInfo == null || TextUtils.isEmpty(walletInfo.getAllBonu())) {
                        ToastHelper.showToast("获取CNY余额失败");
                        return;
                    }
                    // A NumberFormatException from parsing the balance or the input is caught
                    // below and printed, with no toast shown.
                    double allBalance = Double.parseDouble(walletInfo.getAllBonu());
                    if (allBalance < 0) {
                        ToastHelper.showToast("余额不足");
                        return;
                    }
                    String numberOfTransfers = numberOfTransfersEt.getText().toString().trim();
                    if (TextUtils.isEmpty(numberOfTransfers)) {
                        ToastHelper.showToast("请输入划转数量");
                        return;
                    }
                    double numberOfTransfersD = Double.parseDouble(numberOfTransfers);
                    // Amounts from just above 0 up to the balance pass. With a balance of 100, the
                    // input "100" is accepted, while "0" and "100.01" are rejected.
                    if (numberOfTransfersD <= 0 || numberOfTransfersD > allBalance) {
                        ToastHelper.showToast("请正确输入CNY数量");
                        return;
                    }
                    // Sends the trimmed text the user typed, not the parsed double.
                    transfer(numberOfTransfers);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void transfer(String transNum) {
        DialogUtil.createLoadingDialog(this, null);
        Map<String, String> params = new HashMap<>();
        params.put("transNum", transNum);
        new JsonRequest<>(new TransferCallBack(3)).postJson(UrlPathHelper.getSys() + "wallet/transfer", true, GsonUtil.createJson(params), SimpleModel.class);
    }


    /**
     * Shared by both requests. showResult branches on whether the parsed reply is a
     * WalletProfileCooperateModel (configuration) or a SimpleModel (transfer).
     */
    private class TransferCallBack implements JsonRequestCallBack {
        private int requestType;

        private TransferCallBack(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void showResult(Object result, String taskId) {
            if (result instanceof WalletProfileCooperateModel) {
                WalletProfileCooperateModel responseModel = ((WalletProfileCooperateModel) result);
                DialogUtil.closeLoadingDialog(BalanceTransferActivity.this);
                if (responseModel.getCode() == 0) {
                    walletInfo = responseModel.getData();
                    if (walletInfo != null) {
                        // %% prints a literal percent sign, so a rate of "0.5" shows as the fee
                        // label followed by "0.5%".
                        handling_fee_tv.setText(String.format("手续费  %s%%", walletInfo.getBkgeRate()));
                        quantityAvailableTv.setText(String.format("可用 %s CNY", walletInfo.getAllBonu()));
                    }
                } else {
                    ToastHelper.showToast(responseModel.getMsg());

                }
            } else if (result instanceof SimpleModel) {
                SimpleModel responseModel = ((SimpleModel) result);
                DialogUtil.closeLoadingDialog(BalanceTransferActivity.this);
                if (responseModel.getCode() == 0) {
                    // On success the server's data field is cast to String and shown as the
                    // message.
                    ToastHelper.showToast((String) responseModel.getData());
                    // Blocks the calling thread for 1000 ms before returning OK and closing the
                    // screen.
                    SystemClock.sleep(1000);
                    setResult(RESULT_OK);
                    finish();

                } else {
                    ToastHelper.showToast(responseModel.getMsg());
                }
            }
        }

        @Override
        public void showError(String message, String taskId) {
            DialogUtil.closeLoadingDialog(BalanceTransferActivity.this);
            ToastHelper.showToast(message);
        }
    }
}
