/*
 * Changes either the login password or the trade password, chosen by the intent's "type" extra: 1
 * means trade, and any other value means login. The user enters the new password twice and
 * requests an SMS code. Both the code request and the final submit re-check the password: it must
 * be at least six characters, pass Utils.isMuxCharNum and match the confirmation. While a code
 * request runs, the code button is disabled, and after success a 60-second countdown keeps it
 * disabled. The submit posts the MD5 of the password together with the SMS code to the users
 * endpoint for that type, then finishes with RESULT_OK on success.
 */
package com.welrelin.mall.ui.mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.ClearEditText;
import com.welrelin.mall.base.event.BaseEvent;
import com.welrelin.mall.base.event.BaseEventBusHelper;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.BaseModel;
import com.welrelin.mall.base.presenter.VerifyCodePresenter;
import com.welrelin.mall.popup.dialog.DialogUtil;
import com.welrelin.mall.tools.GsonUtil;
import com.welrelin.mall.tools.KeyBoardUtils;
import com.welrelin.mall.tools.Md5Utils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.tools.Utils;
import com.welrelin.mall.tools.WindowSoftModeAdjustResizeExecutor;
import com.welrelin.mall.ui.home.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改登录密码、修改交易密码
 */

public class ModifyPasswordActivity extends BaseActivity {
    @BindView(R.id.set_psw_img)
    ToggleButton setPswImg;
    @BindView(R.id.set_psw_img1)
    ToggleButton setPswImg1;
    @BindView(R.id.set_psw_edit)
    ClearEditText setPswEdit;
    @BindView(R.id.set_psw_edit1)
    ClearEditText setPswEdit1;
    @BindView(R.id.get_verify_code_tv)
    TextView getVerifyCodeTv;
    @BindView(R.id.verify_code_edit)
    ClearEditText verifyCodeEdit;

    private int modifyType; // 0修改登录密码 1修改交易密码
    /**
     * The timer counts down 60 s in 1 s steps and shows whole seconds left, e.g. 42000 ms shows
     * "42S". onFinish re-enables the button and restores its label. Both callbacks check the bound
     * view for null because the field may already be cleared when a tick arrives.
     */
    private CountDownTimer verifyCodeTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            if (getVerifyCodeTv != null) {
                getVerifyCodeTv.setText(millisUntilFinished / 1000 + "S");
            }
        }

        @Override
        public void onFinish() {
            if (getVerifyCodeTv != null) {
                getVerifyCodeTv.setEnabled(true);
                getVerifyCodeTv.setText(R.string.register_text_verify_code);
            }
        }
    };

    @Override
    protected void initView() {
        WindowSoftModeAdjustResizeExecutor.assistActivity(this);
        // The type is read once here. Later code branches on it to pick the title, the SMS code
        // type, the JSON key and the URL.
        modifyType = getIntent().getIntExtra("type", 0);
        if (modifyType == 1) {
            setTitle(R.string.security_trade_password);
        } else {
            setTitle(R.string.login_psw_top_title);
        }

        // 密码可视化
        setPswImg.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (setPswImg.isChecked()) {
                setPswEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // After the transformation is swapped, the cursor is put back at the end of the
                // text so typing continues after the last character.
                setPswEdit.setSelection(setPswEdit.getText().toString().length());
            } else {
                // 密码不可视
                setPswEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                setPswEdit.setSelection(setPswEdit.getText().toString().length());
            }
        });

        // 确认密码可视化
        setPswImg1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (setPswImg1.isChecked()) {
                setPswEdit1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                setPswEdit1.setSelection(setPswEdit1.getText().toString().length());
            } else {
                // 密码不可视
                setPswEdit1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                setPswEdit1.setSelection(setPswEdit1.getText().toString().length());
            }
        });
    }

    @OnClick({R.id.get_verify_code_tv, R.id.modify_btn})
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.get_verify_code_tv: {
                String psw = setPswEdit.getText().toString().trim();
                String confirmPsw = setPswEdit1.getText().toString().trim();
                // These checks match the submit branch, so a code is only requested for a password
                // that submit would accept. An empty password, one shorter than 6 characters (e.g.
                // "abc12"), or one failing Utils.isMuxCharNum is rejected.
                if (TextUtils.isEmpty(psw) || psw.length() < 6 || !Utils.isMuxCharNum(psw)) {// 至少6位密码
                    ToastHelper.showToast(R.string.set_psw_message1);
                    return;
                }
                if (!psw.equals(confirmPsw)) {
                    ToastHelper.showToast(R.string.set_psw_message);
                    return;
                }
                // The button is disabled before the request so repeated taps don't ask for several
                // codes. On success the timer starts and its onFinish re-enables the button. A
                // non-zero code or a network error re-enables it at once.
                getVerifyCodeTv.setEnabled(false);
                DialogUtil.createLoadingDialog(this, null);
                VerifyCodePresenter.getMobileVerifyCode(modifyType == 1 ? 5 : 2,
                        new JsonRequestCallBack() {
                            @Override
                            public void showResult(Object result, String taskId) {
                                if (result instanceof BaseModel) {
                                    BaseModel baseModel = (BaseModel) result;
                                    DialogUtil.closeLoadingDialog(ModifyPasswordActivity.this);
                                    // The server message is toasted on success and failure alike.
                                    // Only code 0 starts the countdown.
                                    ToastHelper.showToast(baseModel.getMsg());
                                    if (baseModel.getCode() == 0) {
                                        if (verifyCodeTimer != null)
                                            verifyCodeTimer.start();
                                    } else if (getVerifyCodeTv != null) {
                                        getVerifyCodeTv.setEnabled(true);
                                    }
                                }
                            }

                            @Override
                            public void showError(String message, String taskId) {
                                DialogUtil.closeLoadingDialog(ModifyPasswordActivity.this);
                                ToastHelper.showToast(message);
                                getVerifyCodeTv.setEnabled(true);
                            }

                        }, BaseModel.class);
                break;
            }
            case R.id.modify_btn:
                String psw = setPswEdit.getText().toString().trim();
                String confirmPsw = setPswEdit1.getText().toString().trim();
                if (TextUtils.isEmpty(psw) || psw.length() < 6 || !Utils.isMuxCharNum(psw)) {// 至少6位密码
                    ToastHelper.showToast(R.string.set_psw_message1);
                    return;
                }
                if (!psw.equals(confirmPsw)) {
                    ToastHelper.showToast(R.string.set_psw_message);
                    return;
                }
                String verifyCode = verifyCodeEdit.getText().toString().trim();
                // The SMS code is only checked for being non-empty here.
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastHelper.showToast(R.string.verify_code_title_sms);
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("messageCode", verifyCode);
                String url = "password";
                // Type 1 posts to "tradepassword" under the key "tradepassword". Any other type
                // posts to "password" under the key "password". Both send Md5Utils.getmMd5 of the
                // trimmed password, so the typed text itself is not put in the JSON.
                if (modifyType == 1) {
                    url = "tradepassword";
                    map.put("tradepassword", Md5Utils.getmMd5(psw));
                } else {
                    map.put("password", Md5Utils.getmMd5(psw));
                }
                String json = GsonUtil.createJson(map);
                DialogUtil.createLoadingDialog(ModifyPasswordActivity.this, null);
                new JsonRequest<>(new JsonRequestCallBack() {
                    @Override
                    public void showResult(Object result, String taskId) {
                        if (result instanceof BaseModel) {
                            BaseModel model = (BaseModel) result;
                            DialogUtil.closeLoadingDialog(ModifyPasswordActivity.this);
                            // On a non-zero code only this long toast is shown, and the form stays
                            // filled for another try.
                            ToastHelper.showLongToast(model.getMsg());
                            if (model.getCode() == 0) {
                                // Only a trade-password change posts an EventBus event. A
                                // login-password change just returns RESULT_OK.
                                if (modifyType == 1) {
                                    EventBus.getDefault().post(new BaseEvent<>(BaseEventBusHelper.EVENT_tradepassword));
                                }
                                SystemClock.sleep(500);
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    }

                    @Override
                    public void showError(String message, String taskId) {
                        DialogUtil.closeLoadingDialog(ModifyPasswordActivity.this);
                        ToastHelper.showToast(message);
                    }

                }).postJson(UrlPathHelper.getUsers() + url, true, json, BaseModel.class);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        KeyBoardUtils.hiddenKeyboart(ModifyPasswordActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks. Setting the field to null makes the code-request
        // callback skip start if its result arrives after the activity is destroyed.
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancel();
            verifyCodeTimer = null;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_password;
    }
}
