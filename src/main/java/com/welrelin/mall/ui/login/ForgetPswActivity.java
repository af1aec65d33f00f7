/*
 * Lets a user reset the password with a phone number and an SMS code. Tapping the code link checks
 * the network and the phone number, disables the link and asks the server for a code; success
 * starts a countdown that later re-enables the link, and failure re-enables it at once. Saving
 * checks the phone, password, confirmation and code in that order, then posts them to the
 * forgetPassword path. On a zero result code the phone is stored as the last user name and
 * returned to the caller as "account" with RESULT_OK. The screen then closes a second later.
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

/**
 * @desc : 忘记密码页面
 */
public class ForgetPswActivity extends BaseActivity {

    @BindView(R.id.register_account_edit)
    ClearEditText registerAccountEdit;
    @BindView(R.id.set_psw_img)
    ToggleButton setPswImg;
    @BindView(R.id.set_psw_edit)
    ClearEditText setPswEdit;
    @BindView(R.id.set_psw_img1)
    ToggleButton setPswImg1;
    @BindView(R.id.set_psw_edit1)
    ClearEditText setPswEdit1;
    @BindView(R.id.get_verify_code_tv)
    TextView getVerifyCodeTv;
    @BindView(R.id.verify_code_edit)
    ClearEditText verifyCodeEdit;
    // 验证码等待倒计时
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // getVerifyCodeTv can be null once bindings are cleared, so each timer callback checks
            // it first; integer division floors the remainder, so 59,400 ms left shows "59S".
            if (getVerifyCodeTv != null) {
                getVerifyCodeTv.setText(millisUntilFinished / 1000 + "S");
            }
        }

        @Override
        public void onFinish() {
            if (getVerifyCodeTv != null) {
                // Re-enables the link that onViewClicked disabled and restores its label.
                getVerifyCodeTv.setEnabled(true);
                getVerifyCodeTv.setText(R.string.register_text_verify_code);
            }
        }
    };

    @Override
    protected void initView() {
        WindowSoftModeAdjustResizeExecutor.assistActivity(this);
        // 设置标题栏
        setTitle(getString(R.string.forget_psw));
        // 设置密码显隐
        setPswImg.setOnCheckedChangeListener((button, isChecked) -> togglePswVisibility(button, isChecked));
        setPswImg1.setOnCheckedChangeListener((button, isChecked) -> toggleRepeatPswVisibility(button, isChecked));
    }

    /**
     * 隐藏显示密码编辑
     */
    private void togglePswVisibility(CompoundButton button, boolean ischecked) {
        // Reads the toggle's own state rather than the parameter: checked shows the password as
        // plain text, unchecked masks it.
        if (setPswImg.isChecked()) {
            setPswEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Moves the cursor to the end of the text after the display mode changes.
            setPswEdit.setSelection(setPswEdit.getText().toString().length());
        } else {
            setPswEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            setPswEdit.setSelection(setPswEdit.getText().toString().length());
        }
    }

    /**
     * 隐藏显示重复密码编辑
     */
    private void toggleRepeatPswVisibility(CompoundButton button, boolean isChecked) {
        // Same rule as togglePswVisibility, applied to the confirmation field and its toggle.
        if (setPswImg1.isChecked()) {
            setPswEdit1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            setPswEdit1.setSelection(setPswEdit1.getText().toString().length());
        } else {
            setPswEdit1.setTransformationMethod(PasswordTransformationMethod.getInstance());
            setPswEdit1.setSelection(setPswEdit1.getText().toString().length());
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_psw;
    }

    @OnClick({R.id.get_verify_code_tv, R.id.set_psw_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 获取验证码
            case R.id.get_verify_code_tv: {
                // With no network a toast is shown and nothing is sent.
                if (!checkNetwork())
                    return;
                String phone = registerAccountEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastHelper.showToast(R.string.phone_number);
                    return;
                }
                // Disabled before the request so repeated taps send no second request; the link is
                // enabled again on a failed request or when the countdown ends.
                getVerifyCodeTv.setEnabled(false);
                // 请求接口获取验证码
                Map<String, Object> map = new HashMap<>();
                map.put("countryCode", "86");
                map.put("phoneNum", phone);
                map.put("msgType", 2);
                DialogUtil.createLoadingDialog(this, null);
                // The JSON body holds the fixed country code, the trimmed phone and msgType 2, and
                // the reply is parsed as BaseModel.
                VerifyCodePresenter.putMobileVerifyCode(GsonUtil.createJson(map), true, new JsonRequestCallBack() {
                    @Override
                    public void showResult(Object result, String taskId) {
                        // The loading dialog is closed and the server message shown only when the
                        // result parsed as a BaseModel.
                        if (result instanceof BaseModel) {
                            DialogUtil.closeLoadingDialog(ForgetPswActivity.this);
                            BaseModel baseModel = (BaseModel) result;
                            ToastHelper.showToast(baseModel.getMsg());
                            // 成功请求验证码之后，界面开始倒计时
                            if (baseModel.getCode() == 0) {
                                // countDownTimer is null after onDestroy, so a late reply does not
                                // start it; otherwise it runs for 60 seconds in one-second ticks.
                                if (countDownTimer != null)
                                    countDownTimer.start();
                            } else if (getVerifyCodeTv != null)
                                getVerifyCodeTv.setEnabled(true);
                        }
                    }

                    @Override
                    public void showError(String message, String taskId) {
                        // Any error closes the dialog, shows the message and re-enables the link
                        // without starting a countdown.
                        DialogUtil.closeLoadingDialog(ForgetPswActivity.this);
                        ToastHelper.showToast(message);
                        if (getVerifyCodeTv != null)
                            getVerifyCodeTv.setEnabled(true);
                    }
                }, BaseModel.class);
                break;
            }
            // 保存密码
            case R.id.set_psw_btn: {
                if (!checkNetwork())
                    return;
                // The checks stop at the first failure, each with its own toast, so only one
                // problem is reported per tap.
                String phone = registerAccountEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastHelper.showToast(R.string.phone_number);
                    return;
                }
                String psw = setPswEdit.getText().toString().trim();
                // The trimmed password needs at least six characters and must pass
                // Utils.isMuxCharNum; "abc12" fails on length alone.
                if (TextUtils.isEmpty(psw) || psw.length() < 6 || !Utils.isMuxCharNum(psw)) {
                    ToastHelper.showToast(R.string.set_psw_message1);
                    return;
                }
                String psw1 = setPswEdit1.getText().toString().trim();
                // The confirmation is compared with the trimmed password, so spaces around either
                // entry do not count.
                if (TextUtils.isEmpty(psw1) || !psw.equals(psw1)) {
                    ToastHelper.showToast(R.string.set_psw_message);
                    return;
                }
                String verifyCode = verifyCodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastHelper.showToast(R.string.verify_code_title_sms);
                    return;
                }
                // 保存到服务器
                DialogUtil.createLoadingDialog(this, null);
                Map<String, Object> map = new HashMap<>();
                map.put("messageCode", verifyCode);
                // The password is sent as the output of Md5Utils.getmMd5, not as typed; the
                // country code and phone match those used for the code request.
                map.put("password", Md5Utils.getmMd5(psw));
                map.put("phoneNum", phone);
                map.put("countryCode", "86");
                new JsonRequest<>(new JsonRequestCallBack() {
                    @Override
                    public void showResult(Object result, String taskId) {
                        // The dialog is closed only when the reply parsed as a BaseModel.
                        if (result instanceof BaseModel) {
                            BaseModel baseModel = (BaseModel) result;
                            DialogUtil.closeLoadingDialog(ForgetPswActivity.this);
                            ToastHelper.showLongToast(baseModel.getMsg());
                            // A non-zero code leaves the form as it is, with the server message
                            // shown as a long toast.
                            if (baseModel.getCode() == 0) {
                                // 保存用户到本地
                                PreferenceHelper.getInstance().saveLastUserName(phone);
                                Intent intent = new Intent();
                                // The caller reads the phone back from the "account" extra.
                                intent.putExtra("account", phone);
                                // 设置结果，并进行传送
                                setResult(RESULT_OK, intent);
                                // 延迟一秒
                                getVerifyCodeTv.postDelayed(() -> finish(), 1000);
                            }
                        }
                    }

                    @Override
                    public void showError(String message, String taskId) {
                        // Errors close the dialog and show the message, and the form keeps its
                        // input.
                        DialogUtil.closeLoadingDialog(ForgetPswActivity.this);
                        ToastHelper.showToast(message);
                    }
                }).postJson(UrlPathHelper.getUsers() + "forgetPassword", true, GsonUtil.createJson(map), BaseModel.class);
            }
        }
    }

    private boolean checkNetwork() {
        // Shared by both buttons; it returns false after showing the network toast.
        if (!NetUtils.hasNetwork(this)) {
            ToastHelper.showToast(R.string.please_check_the_network);
            return false;
        }
        return true;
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
        // Cancelling stops further onTick and onFinish calls, and nulling the field makes the
        // success handler's check skip starting it again.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
