/*
 * Collects a cardholder name, bank, branch, a card number typed twice and an SMS code, then posts
 * them to the "payment-way" endpoint together with the paymentWay value taken from the launching
 * intent's "type" extra. initData reads that extra and fetches the bank name list. The list fills
 * the spinner and, when the intent carries a dataBean whose payment way is 3, prefills the form
 * and selects the matching bank. One CountDownTimer locks the code button for 60 seconds after a
 * code request the server accepts; onDestroy cancels and nulls it, so callers check it for null. A
 * successful save returns RESULT_OK and closes the screen.
 */
package com.welrelin.mall.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrelin.mall.R;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.BankListModel;
import com.welrelin.mall.base.model.BaseModel;
import com.welrelin.mall.base.model.PaymentWayModel;
import com.welrelin.mall.base.model.SimpleModel;
import com.welrelin.mall.base.presenter.VerifyCodePresenter;
import com.welrelin.mall.popup.dialog.DialogUtil;
import com.welrelin.mall.tools.GsonUtil;
import com.welrelin.mall.tools.KeyBoardUtils;
import com.welrelin.mall.tools.TextUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.tools.WindowSoftModeAdjustResizeExecutor;
import com.welrelin.mall.ui.home.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 银行卡设置
 */

public class BankCardSettingActivity extends BaseActivity {
    @BindView(R.id.cardholder_colon_tv)
    TextView cardholderColonTv;
    @BindView(R.id.input_cardholder_et)
    EditText inputCardholderEt;
    @BindView(R.id.layout_cardholder)
    RelativeLayout layoutCardholder;
    @BindView(R.id.bank_name_colon_tv)
    TextView bankNameColonTv;
    @BindView(R.id.spin_bank_name)
    Spinner spinBankName;
    @BindView(R.id.layout_bank_name_colon)
    RelativeLayout layoutBankNameColon;
    @BindView(R.id.branch_colon_tv)
    TextView branchColonTv;
    @BindView(R.id.input_branch_colon_et)
    EditText inputBranchColonEt;
    @BindView(R.id.layout_branch_colon)
    RelativeLayout layoutBranchColon;
    @BindView(R.id.bank_number_colon_tv)
    TextView bankNumberColonTv;
    @BindView(R.id.input_bank_number_colon_et)
    EditText inputBankNumberColonEt;
    /**
     * Confirmation field: on submit its value is only compared with the first card number, and
     * just the first value is sent.
     */
    @BindView(R.id.input_bank_number_colon_et2)
    EditText input_bank_number_colon_et2;
    @BindView(R.id.layout_bank_number_colon)
    RelativeLayout layoutBankNumberColon;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.verify_code_edit)
    EditText verify_code_edit;
    @BindView(R.id.get_verify_code_tv)
    TextView getVerifyCodeTv;


    /**
     * Filled from the bank list response; the spinner adapter wraps this same list, and the
     * prefill searches it for the saved bank name.
     */
    private List<String> bankNames;
    /**
     * Read from the intent's "type" extra, defaulting to 0 when absent, and sent unchanged as
     * "paymentWay" with the save request.
     */
    private int paymentWay;

    @Override
    protected void initView() {
        WindowSoftModeAdjustResizeExecutor.assistActivity(this);
        setTitle(getString(R.string.setting_bank_card));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        paymentWay = getIntent().getIntExtra("type", 0);
        loadBankList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_card_setting;
    }

    /**
     * Both clickable views share this handler through the view binding listeners, and it branches
     * on the clicked view's id.
     */
    @OnClick({R.id.btn_submit, R.id.get_verify_code_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Checks run in screen order and stop at the first failure, so each tap shows one
                // toast; values are trimmed, so whitespace-only input counts as empty.
                String bankUserName = inputCardholderEt.getText().toString().trim();
                if (TextUtils.isEmpty(bankUserName)) {
                    ToastHelper.showToast(R.string.input_cardholder_name);
                    return;
                }
                String bankAddress = inputBranchColonEt.getText().toString().trim();
                if (TextUtils.isEmpty(bankAddress)) {
                    ToastHelper.showToast(R.string.input_branch);
                    return;
                }
                String bankNum = inputBankNumberColonEt.getText().toString().trim();
                String bankNum2 = input_bank_number_colon_et2.getText().toString().trim();
                if (TextUtils.isEmpty(bankNum) || TextUtils.isEmpty(bankNum2)) {
                    ToastHelper.showToast(R.string.input_bank_number);
                    return;
                }
                // The comparison is exact after trimming the ends only, so "6222 0100" and
                // "62220100" count as different entries.
                if(!bankNum.equals(bankNum2)){
                    ToastHelper.showToast("银行卡号2次输入不一致");
                    return;
                }
                String codeString= verify_code_edit.getText().toString().trim();
                if (TextUtils.isEmpty(codeString)) {
                    ToastHelper.showToast("请输入短信验证码");
                    return;
                }

                // The loading dialog opened here is closed in showError, and in showResult only
                // when the result is a SimpleModel.
                DialogUtil.createLoadingDialog(this, null);
                Map<String, Object> params = new HashMap<>();
                params.put("paymentWay", paymentWay);
                params.put("bankUserName", bankUserName);
                // Before the bank list arrives the spinner has no adapter, so getSelectedItem
                // yields null here.
                params.put("bankName", (String) spinBankName.getSelectedItem());
                params.put("bankAddress", bankAddress);
                params.put("bankNum", bankNum);
                params.put("messageCode", codeString);
                new JsonRequest<>(new JsonRequestCallBack() {
                    @Override
                    public void showResult(Object result, String taskId) {
                        if (result instanceof SimpleModel) {
                            SimpleModel simpleModel = (SimpleModel) result;
                            DialogUtil.closeLoadingDialog(BankCardSettingActivity.this);
                            if (simpleModel.getCode() == 0) {
                                // On success the response data is cast to String and shown as the
                                // message.
                                ToastHelper.showToast((String)simpleModel.getData());
                                // Blocks the callback thread for 500 ms before returning RESULT_OK
                                // to the caller and closing the screen.
                                SystemClock.sleep(500);
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else {
                                ToastHelper.showToast(simpleModel.getMsg());
                            }
                        }
                    }

                    @Override
                    public void showError(String message, String taskId) {
                        DialogUtil.closeLoadingDialog(BankCardSettingActivity.this);
                        ToastHelper.showToast(message);
                    }
                }).postJson(UrlPathHelper.getSys() + "payment-way", true, GsonUtil.createJson(params), SimpleModel.class);
                break;
            case R.id.get_verify_code_tv:
                // The code request repeats the first three submit checks, but not the card number
                // confirmation or the code field.
                String inputCardholderContent = inputCardholderEt.getText().toString().trim();
                if (TextUtils.isEmpty(inputCardholderContent)) {
                    ToastHelper.showToast(R.string.input_cardholder_name);
                    return;
                }
                String inputBranchColonContent = inputBranchColonEt.getText().toString().trim();
                if (TextUtils.isEmpty(inputBranchColonContent)) {
                    ToastHelper.showToast(R.string.input_branch);
                    return;
                }
                String inputBankNumberColonContent = inputBankNumberColonEt.getText().toString().trim();
                if (TextUtils.isEmpty(inputBankNumberColonContent)) {
                    ToastHelper.showToast(R.string.input_bank_number);
                    return;
                }
                // The button is disabled before the request so further taps send nothing. Each
                // failure path below re-enables it, and after a success the timer's onFinish does.
                getVerifyCodeTv.setEnabled(false);
                DialogUtil.createLoadingDialog(BankCardSettingActivity.this, null);
                VerifyCodePresenter.getMobileVerifyCode(6, new JsonRequestCallBack() {
                    @Override
                    public void showResult(Object result, String taskId) {
                        if (result instanceof BaseModel) {
                            BaseModel baseModel = (BaseModel) result;
                            DialogUtil.closeLoadingDialog(BankCardSettingActivity.this);
                            ToastHelper.showToast(baseModel.getMsg());
                            if(baseModel.getCode()==0){
                                // Starts the 60 s lockout only after the server accepts the
                                // request, while the screen is still open.
                                if (verifyCountDownTimer != null)
                                    verifyCountDownTimer.start();
                            }else {
                                // The server refused the request, so the button is re-enabled at
                                // once with no lockout.
                                getVerifyCodeTv.setEnabled(true);
                            }
                        }
                    }


                    @Override
                    public void showError(String message, String taskId) {
                        DialogUtil.closeLoadingDialog(BankCardSettingActivity.this);
                        ToastHelper.showToast(message);
                        getVerifyCodeTv.setEnabled(true);
                    }
                }, BaseModel.class);
                break;
            default:
                break;
        }
    }

    /**
     * Each call builds a new adapter over the given list, so the spinner shows banks in the order
     * the server sent them.
     */
    private void populateBankSpinner(List<String> bankNames) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, bankNames);
        spinBankName.setAdapter(adapter);
    }

    /**
     * Fetches the bank names with a GET to getSys() + "bankList"; both callbacks close the loading
     * dialog before handling the response.
     */
    private void loadBankList() {
        new JsonRequest<>(new JsonRequestCallBack() {
            @Override
            public void showResult(Object result, String taskId) {
                if (result instanceof BankListModel) {
                    DialogUtil.closeLoadingDialog(BankCardSettingActivity.this);
                    BankListModel bankListModel = (BankListModel) result;
                    if (bankListModel.getCode() == 0) {
                        bankNames = bankListModel.getData();
                        // With an empty list the spinner keeps no adapter and the prefill is
                        // skipped.
                        if (!TextUtils.isEmpty(bankNames)) {
                            populateBankSpinner(bankNames);
                            // The prefill runs after the spinner is populated because selecting
                            // the saved bank needs adapter positions; only a dataBean whose
                            // payment way is 3 is copied into the form.
                            PaymentWayModel.DataBean dataBean = (PaymentWayModel.DataBean) getIntent().getSerializableExtra("dataBean");
                            if (dataBean != null && dataBean.getPaymentWay() == 3) {
                                inputCardholderEt.setText(dataBean.getBankUserName());
                                inputBranchColonEt.setText(dataBean.getBankAddress());
                                inputBankNumberColonEt.setText(dataBean.getBankNum());
                                input_bank_number_colon_et2.setText(dataBean.getBankNum());
                                if (!TextUtils.isEmpty(bankNames)) {
                                    int count = bankNames.size();
                                    // Linear search for the first exact name match. For example,
                                    // with ["A", "B", "C"] and a saved "B", setSelection(1, true)
                                    // runs; with no match the spinner stays on its first item.
                                    for (int i = 0; i < count; i++) {
                                        if (bankNames.get(i).equals(dataBean.getBankName())) {
                                            spinBankName.setSelection(i, true);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        ToastHelper.showToast(bankListModel.getMsg());
                    }
                }
            }

            @Override
            public void showError(String message, String taskId) {
                DialogUtil.closeLoadingDialog(BankCardSettingActivity.this);
                ToastHelper.showToast(message);
            }
        }).getJson(UrlPathHelper.getSys() + "bankList", BankListModel.class);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        KeyBoardUtils.hiddenKeyboart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from touching views after destruction. Nulling the timer makes
        // the null check before start() skip a code response that arrives late.
        if (verifyCountDownTimer != null) {
            verifyCountDownTimer.cancel();
            verifyCountDownTimer = null;
        }
    }
    /**
     * 60000 ms total with 1000 ms ticks. The timer is created with the activity but only started
     * by an accepted code request.
     */
    private CountDownTimer verifyCountDownTimer = new CountDownTimer(60000, 1000) {
        public void onTick(long millisUntilFinished) {
            if (getVerifyCodeTv != null) {
                // Integer division drops the fraction; 42500 ms left shows "42S".
                getVerifyCodeTv.setText(String.format("%dS", millisUntilFinished / 1000));
            }
        }

        public void onFinish() {
            if (getVerifyCodeTv != null) {
                // Re-enables the button disabled in onViewClicked and restores its original label.
                getVerifyCodeTv.setEnabled(true);
                getVerifyCodeTv.setText(R.string.register_text_verify_code);
            }
        }
    };
}
