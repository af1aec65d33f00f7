/*
 * Runs the phone-number sign-up screen: the user requests an SMS code, enters the code, a password
 * twice and a referral code, then submits. onViewClicked dispatches by view id either to the
 * verify-code request or to submitRegister. Both paths check the network and the phone field
 * before building a JSON body from a map. A successful code request disables the code button and
 * starts countDownTimer, which relabels the button each second and re-enables it after 60 seconds.
 * A successful registration stores the phone as the last user name and returns it to the caller
 * under result code 256 before finishing.
 */
package com.welrelin.mall.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.ClearEditText;
import com.welrelin.mall.base.event.PreferenceHelper;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.BaseModel;
import com.welrelin.mall.base.presenter.VerifyCodePresenter;
import com.welrelin.mall.popup.dialog.DialogUtil;
import com.welrelin.mall.tools.GsonUtil;
import com.welrelin.mall.tools.KeyBoardUtils;
import com.welrelin.mall.tools.Md5Utils;
import com.welrelin.mall.tools.NetUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.tools.Utils;
import com.welrelin.mall.tools.WindowSoftModeAdjustResizeExecutor;
import com.welrelin.mall.ui.home.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity {

    /**
     * These fields are filled by RegisterActivity_ViewBinding, and its unbind sets them back to
     * null.
     */
    @BindView(R.id.register_account_edit)
    ClearEditText registerAccountEdit;
    @BindView(R.id.get_verify_code_tv)
    TextView getVerifyCodeTv;
    @BindView(R.id.verify_code_edit)
    ClearEditText verifyCodeEdit;
    @BindView(R.id.set_psw_img)
    ToggleButton setPswImg;
    @BindView(R.id.set_psw_edit)
    ClearEditText setPswEdit;
    @BindView(R.id.set_psw_img1)
    ToggleButton setPswImg1;
    @BindView(R.id.set_psw_edit1)
    ClearEditText setPswEdit1;
    @BindView(R.id.set_referee_edit)
    ClearEditText setRefereeEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        WindowSoftModeAdjustResizeExecutor.assistActivity(this);
        setTitle(R.string.sign_up);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Each handler reads its toggle's own isChecked state, which is the same value the
        // listener receives, so the lambda arguments are passed along but not needed.
        setPswImg.setOnCheckedChangeListener((buttonView, isChecked) -> toggleSetPswEditVisibility(buttonView, isChecked));
        setPswImg1.setOnCheckedChangeListener((buttonView, isChecked) -> toggleSetPswEdit1Visibility(buttonView, isChecked));
    }

    /**
     * Checked shows the password as plain text and unchecked masks it. In both branches the cursor
     * moves to the end: for "abc123" the selection becomes 6, leaving the caret after the last
     * character.
     */
    private void toggleSetPswEditVisibility(CompoundButton buttonView, boolean isChecked) {
        if (setPswImg.isChecked()) {
            setPswEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            setPswEdit.setSelection(setPswEdit.getText().toString().length());
        } else {
            setPswEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            setPswEdit.setSelection(setPswEdit.getText().toString().length());
        }
    }

    /**
     * Same behaviour as the first toggle, applied to the confirm-password field.
     */
    private void toggleSetPswEdit1Visibility(CompoundButton buttonView, boolean isChecked) {
        if (setPswImg1.isChecked()) {
            setPswEdit1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            setPswEdit1.setSelection(setPswEdit1.getText().toString().length());
        } else {
            setPswEdit1.setTransformationMethod(PasswordTransformationMethod.getInstance());
            setPswEdit1.setSelection(setPswEdit1.getText().toString().length());
        }
    }

    /**
     * 按钮事件
     */
    @OnClick({R.id.get_verify_code_tv, R.id.set_psw_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_verify_code_tv:
                // checkNetwork shows its own toast on failure, so this branch only needs to
                // return.
                if (!checkNetwork()) return;
                String phone = registerAccountEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastHelper.showToast(R.string.phone_number);
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                // countryCode is fixed and msgType is 1 for this request. GsonUtil turns the map
                // into the JSON string that is sent.
                map.put("countryCode", "86");
                map.put("phoneNum", phone);
                map.put("msgType", 1);
                // The loading dialog is closed in both callbacks below: on a BaseModel result and
                // on error.
                DialogUtil.createLoadingDialog(this, null);
                VerifyCodePresenter.putMobileVerifyCode(GsonUtil.createJson(map), true, new JsonRequestCallBack() {
                    @Override
                    public void showResult(Object result, String taskId) {
                        if (result instanceof BaseModel) {
                            DialogUtil.closeLoadingDialog(RegisterActivity.this);
                            BaseModel baseModel = (BaseModel) result;
                            ToastHelper.showToast(baseModel.getMsg());
                            // The countdown starts only on code 0. The null check covers a
                            // response that arrives after onDestroy has cleared the timer.
                            // Disabling the text view blocks new requests until onFinish
                            // re-enables it.
                            if (baseModel.getCode() == 0 && countDownTimer != null) {
                                getVerifyCodeTv.setEnabled(false);
                                countDownTimer.start();
                            }
                        }
                    }

                    @Override
                    public void showError(String message, String taskId) {
                        DialogUtil.closeLoadingDialog(RegisterActivity.this);
                        ToastHelper.showToast(message);
                    }
                }, BaseModel.class);
                break;
            case R.id.set_psw_btn:
                submitRegister();
                break;
        }
    }

    /**
     * 提交注册
     */
    private void submitRegister() {
        // Checks run in field order and stop at the first failure, so each tap shows at most one
        // validation toast.
        if (!checkNetwork()) return;

        final String phoneNum = registerAccountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastHelper.showToast(R.string.phone_number);
            return;
        }

        String verifyCode = verifyCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastHelper.showToast(R.string.verify_code_title_sms);
            return;
        }

        String password = setPswEdit.getText().toString().trim();
        // The trimmed password must be at least 6 characters and pass Utils.isMuxCharNum. For
        // "ab12" the length test already fails, so isMuxCharNum is never called.
        if (TextUtils.isEmpty(password) || password.length() < 6 || !Utils.isMuxCharNum(password)) {
            ToastHelper.showToast(R.string.set_psw_message1);
            return;
        }

        String password2 = setPswEdit1.getText().toString().trim();
        // The comparison uses trimmed values, so "abc123 " and "abc123" count as equal.
        if (TextUtils.isEmpty(password2) || !password.equals(password2)) {
            ToastHelper.showToast(R.string.set_psw_message);
            return;
        }

        String referralCode = setRefereeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(referralCode)) {
            ToastHelper.showToast(R.string.referee);
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("phoneNum", phoneNum);
        // Only the Md5Utils.getmMd5 result of the trimmed password goes into the body; the plain
        // text is not put in the map.
        map.put("password", Md5Utils.getmMd5(password));
        map.put("referralCode", referralCode);
        map.put("messageCode", verifyCode);
        map.put("countryCode", "86");
        String gsonString = GsonUtil.createJson(map);

        DialogUtil.createLoadingDialog(this, null);
        // The request posts gsonString to UrlPathHelper.getUsers(), and this callback receives the
        // response parsed as BaseModel.
        new JsonRequest<>(new JsonRequestCallBack() {
            @Override
            public void showResult(Object result, String taskId) {
                if (result instanceof BaseModel) {
                    BaseModel baseModel = (BaseModel) result;
                    DialogUtil.closeLoadingDialog(RegisterActivity.this);
                    // The server message is shown for success and failure alike; only code 0
                    // continues.
                    ToastHelper.showLongToast(baseModel.getMsg());
                    if (baseModel.getCode() == 0) {
                        PreferenceHelper.getInstance().saveLastUserName(phoneNum);
                        Intent intent = new Intent();
                        intent.putExtra("account", phoneNum);
                        // 1 << 8 is 256. The caller gets this result code together with the phone
                        // number under the "account" extra.
                        setResult(1 << 8, intent);
                        // finish is posted 1000 ms later on the verify-code view, so the screen
                        // stays up for one second after the toast appears.
                        getVerifyCodeTv.postDelayed(() -> finish(), 1000);
                    }
                }
            }

            @Override
            public void showError(String message, String taskId) {
                DialogUtil.closeLoadingDialog(RegisterActivity.this);
                ToastHelper.showToast(message);
            }
        }).postJson(UrlPathHelper.getUsers(), true, gsonString, BaseModel.class);
    }

    /**
     * Returns false and shows a toast when NetUtils.hasNetwork reports no connection, otherwise
     * returns true.
     */
    private boolean checkNetwork() {
        if (!NetUtils.hasNetwork(RegisterActivity.this)) {
            ToastHelper.showToast(R.string.please_check_the_network);
            return false;
        }
        return true;
    }

    /**
     * 倒计时器，60秒重新发送验证码
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        // Ticks every 1000 ms over a total of 60000 ms. The label shows whole seconds left by
        // integer division: 59400 ms gives 59 and the text "59S". The null check guards against
        // the view field having been cleared by unbind.
        @Override
        public void onTick(long millisUntilFinished) {
            if (getVerifyCodeTv != null) {
                getVerifyCodeTv.setText((millisUntilFinished / 1000) + "S");
            }
        }

        @Override
        public void onFinish() {
            // Restores the button after the full minute so a new code can be requested.
            if (getVerifyCodeTv != null) {
                getVerifyCodeTv.setEnabled(true);
                getVerifyCodeTv.setText(R.string.register_text_verify_code);
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground.
        KeyBoardUtils.hiddenKeyboart(RegisterActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from reaching the views. Nulling the field makes the
        // verify-code callback skip start for any late response.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
