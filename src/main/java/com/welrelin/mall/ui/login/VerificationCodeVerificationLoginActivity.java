/*
 * Completes login or registration by SMS code for the phone number passed in the intent. The
 * intent also carries the server data from the code request, whose validateKey and opType drive
 * the screen: the button text depends on opType, and the key is sent with the typed code.
 * Resending fetches fresh data into the same field and restarts a 60-second countdown on the
 * resend label. A validated code either stores the token and opens the main screen or, for an
 * unregistered number, opens SetLoginNameAndPswActivity; either success ends this screen with
 * RESULT_OK for its caller.
 */
package com.welrelin.mall.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.ClearEditText;
import com.welrelin.mall.base.event.PreferenceHelper;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.LoginOrRegisterMsgModel;
import com.welrelin.mall.popup.dialog.DialogUtil;
import com.welrelin.mall.tools.GsonUtil;
import com.welrelin.mall.tools.NetUtils;
import com.welrelin.mall.tools.TextUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.tools.Utils;
import com.welrelin.mall.ui.home.BaseActivity;
import com.welrelin.mall.ui.home.MainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * description: 验证码校验注册/登录
 */

public class VerificationCodeVerificationLoginActivity extends BaseActivity {
    @BindView(R.id.account_tv)
    TextView accountTv;
    @BindView(R.id.get_verify_code_tv)
    TextView getVerifyCodeTv;
    @BindView(R.id.verify_code_edit)
    ClearEditText verifyCodeEdit;
    @BindView(R.id.login_btn)
    Button loginBtn;

    /**
     * 手机号
     */
    private String phoneNum;

    /**
     * 数据
     */
    private LoginOrRegisterMsgModel.DataBean msgData;

    /**
     * 计时任务
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        // Ticks once per second for 60 seconds, and the label shows whole seconds left, e.g. 42500
        // ms becomes "42S". The null check covers ticks after unbind has cleared the view field.
        @Override
        public void onTick(long millisUntilFinished) {
            if (getVerifyCodeTv != null) {
                getVerifyCodeTv.setText((millisUntilFinished / 1000) + "S");
            }
        }

        @Override
        public void onFinish() {
            // When the minute is over, the label becomes clickable again and shows its original
            // text.
            if (getVerifyCodeTv != null) {
                getVerifyCodeTv.setEnabled(true);
                getVerifyCodeTv.setText(R.string.register_text_verify_code);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_verification_code_verification_login;
    }

    @Override
    protected void initView() {
        // A missing intent finishes the screen.
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            // The "phoneNum" extra is reused for the resend request, the registration screen and
            // the saved user name.
            phoneNum = intent.getStringExtra("phoneNum");
            String tips = "短信验证码已发送至 +86 " + Utils.settingphone(phoneNum);
            accountTv.setText(tips);
            // The "data" extra is the answer of the earlier code request; updateLoginButtonText
            // reads its opType, so it is expected to be present.
            msgData = (LoginOrRegisterMsgModel.DataBean) intent.getSerializableExtra("data");
            updateLoginButtonText();
            // The countdown starts at once, paired with the sent-code notice set above.
            countDownTimer.start();
        }

        verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The login button is enabled only while the code field has text.
                if (TextUtils.isEmpty(s)) {
                    loginBtn.setEnabled(false);
                } else {
                    loginBtn.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @OnClick({R.id.get_verify_code_tv, R.id.login_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_verify_code_tv:
                // Resend asks loginOrRegisterMsg again for the same number with country code 86;
                // the loading dialog stays until a callback closes it.
                final Map<String, String> verifyCodeMap = new HashMap<>();
                verifyCodeMap.put("phoneNum", phoneNum);
                verifyCodeMap.put("countryCode", "86");
                DialogUtil.createLoadingDialog(this, null);
                JsonRequest<LoginOrRegisterMsgModel> verifyCodeRequest = new JsonRequest<>(new JsonRequestCallBack() {
                    @Override
                    public void showResult(Object result, String taskId) {
                        if (result instanceof LoginOrRegisterMsgModel) {
                            DialogUtil.closeLoadingDialog(VerificationCodeVerificationLoginActivity.this);
                            LoginOrRegisterMsgModel msgModel = (LoginOrRegisterMsgModel) result;
                            // On code 0 with data, the new data replaces msgData, so the next
                            // login uses its fresh validateKey; the resend label stays disabled
                            // until the countdown ends.
                            if (msgModel.getCode() == 0) {
                                msgData = msgModel.getData();
                                if (msgData != null) {
                                    updateLoginButtonText();
                                    getVerifyCodeTv.setEnabled(false);
                                    countDownTimer.start();
                                }
                            } else {
                                // A nonzero code shows the server's message and keeps the old
                                // data.
                                ToastHelper.showToast(msgModel.getMsg());
                            }
                        }
                    }

                    @Override
                    public void showError(String message, String taskId) {
                        DialogUtil.closeLoadingDialog(VerificationCodeVerificationLoginActivity.this);
                        ToastHelper.showToast(message);
                    }
                });
                String verifyCodeUrl = UrlPathHelper.getUsers2() + "loginOrRegisterMsg";
                verifyCodeRequest.postJson(verifyCodeUrl, true, GsonUtil.createJson(verifyCodeMap), LoginOrRegisterMsgModel.class);
                break;
            case R.id.login_btn:
                // Login checks the network and a non-empty trimmed code before anything is sent.
                if (!NetUtils.hasNetwork(this)) {
                    ToastHelper.showToast(R.string.please_check_the_network);
                    return;
                }
                String verifyCode = verifyCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastHelper.showToast(R.string.verify_code_title_sms);
                    return;
                }

                Map<String, String> map = new HashMap<>();
                // validateKey ties the typed code to the last code request; msgData holds
                // whichever request answered last.
                map.put("validateKey", msgData.getValidateKey());
                map.put("messageCode", verifyCode);

                DialogUtil.createLoadingDialog(this, null);
                JsonRequest<LoginOrRegisterMsgModel> request = new JsonRequest<>(new JsonRequestCallBack() {
                    @Override
                    public void showResult(Object result, String taskId) {
                        if (result instanceof LoginOrRegisterMsgModel) {
                            DialogUtil.closeLoadingDialog(VerificationCodeVerificationLoginActivity.this);
                            LoginOrRegisterMsgModel msgModel = (LoginOrRegisterMsgModel) result;
                            if (msgModel.getCode() == 0) {
                                msgData = msgModel.getData();
                                if (msgData != null) {
                                    // For opType 3, the token is saved with saveLastUserId and the
                                    // phone number as last user name, then the main screen opens.
                                    // RESULT_OK is set before finish so the caller receives it.
                                    if (msgData.getOpType() == 3) {//已注册登录成功
                                        try {
                                            PreferenceHelper.getInstance().saveLastUserId(msgData.getToken());
                                            PreferenceHelper.getInstance().saveLastUserName(phoneNum);
                                            startActivity(new Intent(VerificationCodeVerificationLoginActivity.this, MainActivity.class));
                                            setResult(RESULT_OK);
                                            finish();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (msgData.getOpType() == 4) {//未注册，去注册
                                        // For opType 4, registration continues with the phone
                                        // number and key; request code 256 is matched in
                                        // onActivityResult.
                                        startActivityForResult(new Intent(VerificationCodeVerificationLoginActivity.this, SetLoginNameAndPswActivity.class).putExtra("phoneNum", phoneNum).putExtra("validateKey", msgData.getValidateKey()), 256);
                            }
                        }
                        } else {
                            // A nonzero code shows the server's message; other opType values on
                            // success do nothing further.
                            ToastHelper.showToast(msgModel.getMsg());
                        }
                    }
                }

            @Override
                    public void showError(String message, String taskId) {
                        DialogUtil.closeLoadingDialog(VerificationCodeVerificationLoginActivity.this);
                        ToastHelper.showToast(message);
                    }
                });
                String url = UrlPathHelper.getUsers2() + "validateLoginOrRegisterMsg";
                // Both requests post their map as JSON through GsonUtil.createJson and parse the
                // answer as LoginOrRegisterMsgModel.
                request.postJson(url, true, GsonUtil.createJson(map), LoginOrRegisterMsgModel.class);
                break;
        }
    }

    /**
     * Reads msgData, so it needs msgData set; opType 1 shows the login label, and any other value
     * shows the next-step label.
     */
    private void updateLoginButtonText() {
        if (msgData.getOpType() == 1) {//已注册登录登录
            loginBtn.setText(R.string.login);
        } else {//未注册，进行注册
            loginBtn.setText(R.string.next_step);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating the label after the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful registration from the screen started with code 256 closes this one and
        // passes RESULT_OK on; any other result leaves the user here to try again.
        if (requestCode == 256 && resultCode == RESULT_OK) {//注册成功
            setResult(RESULT_OK);
            finish();
        }
    }
}
