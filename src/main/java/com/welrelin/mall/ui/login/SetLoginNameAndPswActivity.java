/*
 * Lets a user arriving with a phone number and a validateKey in the launching intent choose a
 * login name, password and referral code, then registers them. initData reads the two extras and
 * asks for storage permission. onViewClicked refuses to submit while validateKey is null, and
 * submitLogin validates the fields before posting JSON to the register endpoint. On code 0 it
 * saves the returned user id and the phone number, opens MainActivity and finishes with RESULT_OK.
 * The toolbar's right button opens RegisterActivity with request code 256.
 */
package com.welrelin.mall.ui.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.ClearEditText;
import com.welrelin.mall.base.event.PreferenceHelper;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.SimpleModel;
import com.welrelin.mall.popup.dialog.DialogUtil;
import com.welrelin.mall.tools.GsonUtil;
import com.welrelin.mall.tools.KeyBoardUtils;
import com.welrelin.mall.tools.Md5Utils;
import com.welrelin.mall.tools.NetUtils;
import com.welrelin.mall.tools.TextUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.tools.Utils;
import com.welrelin.mall.tools.WindowSoftModeAdjustResizeExecutor;
import com.welrelin.mall.ui.home.BaseActivity;
import com.welrelin.mall.ui.home.MainActivity;

import java.util.HashMap;
import java.util.Map;

public class SetLoginNameAndPswActivity extends BaseActivity {

    /**
     * Request code 260 tags the storage-permission request so its result can be told apart from
     * other requests.
     */
    private static final int REQUEST_EXTERNAL_STORAGE_FOR_CAMERA_PERMISSION = 260;

    @BindView(R.id.login_name_tv)
    ClearEditText loginNameTv;
    @BindView(R.id.login_pwd_tv)
    ClearEditText loginPwdTv;
    @BindView(R.id.set_referee_edit)
    ClearEditText setRefereeEdit;
    @BindView(R.id.togglePwd)
    ToggleButton togglePwd;
    /**
     * Both are read from intent extras in initData; getStringExtra yields null when an extra is
     * absent.
     */
    private String phoneNum;
    private String validateKey;

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_login_name_and_psw;
    }

    @Override
    protected void initView() {
        WindowSoftModeAdjustResizeExecutor.assistActivity(this);
        togglePwd.setOnCheckedChangeListener((buttonView, isChecked) -> toggleLoginPwdVisibility(buttonView, isChecked));
        // Starts RegisterActivity with request code 1 << 8, that is 256, the same value
        // RegisterActivity passes to setResult on success.
        setRightButton("\u5e2e\u52a9", null, 0, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SetLoginNameAndPswActivity.this, RegisterActivity.class), 1 << 8);
            }
        });
    }

    /**
     * Checked shows plain text and unchecked masks it. The cursor is then set to the text length,
     * for example 7 for a seven-character password.
     */
    private void toggleLoginPwdVisibility(CompoundButton buttonView, boolean isChecked) {
        if (togglePwd.isChecked()) {
            loginPwdTv.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            loginPwdTv.setSelection(loginPwdTv.getText().toString().length());
        } else {
            loginPwdTv.setTransformationMethod(PasswordTransformationMethod.getInstance());
            loginPwdTv.setSelection(loginPwdTv.getText().toString().length());
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Runtime permission requests exist only from API 23 on. The request is asynchronous, so
        // initData goes on to read the extras whatever the user chooses.
        if (Build.VERSION.SDK_INT >= 23) {
            //检查权限（NEED_PERMISSION）是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE_FOR_CAMERA_PERMISSION);
            }
        }
        phoneNum = getIntent().getStringExtra("phoneNum");
        validateKey = getIntent().getStringExtra("validateKey");
    }

    @OnClick({R.id.login_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                // Without a validateKey the tap does nothing and shows no message.
                if (validateKey == null)
                    return;
                submitLogin();
                break;
            default:
                break;
        }
    }

    /**
     * 提交注册
     */
    private void submitLogin() {

        if (!NetUtils.hasNetwork(SetLoginNameAndPswActivity.this)) {
            ToastHelper.showToast(R.string.please_check_the_network);
            return;
        }

        String loginName = loginNameTv.getText().toString().trim();
        // This TextUtils is com.welrelin.mall.tools.TextUtils. The referral check below calls
        // android.text.TextUtils explicitly.
        if (TextUtils.isEmpty(loginName)) {
            ToastHelper.showToast(R.string.username);
            return;
        }

        String password = loginPwdTv.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastHelper.showToast(R.string.password);
            return;
        }

        // Requires the trimmed password to be at least 6 characters and to pass
        // Utils.isMuxCharNum. For "12345" the length test already fails, so isMuxCharNum is not
        // called.
        if (TextUtils.isEmpty(password) || password.length() < 6 || !Utils.isMuxCharNum(password)) {
            ToastHelper.showToast(R.string.set_psw_message1);
            return;
        }

        String referralCode = setRefereeEdit.getText().toString().trim();
        if (android.text.TextUtils.isEmpty(referralCode)) {
            ToastHelper.showToast(R.string.referee);
            return;
        }

        // The body carries the chosen name as nickName, the validateKey from the intent, the
        // Md5Utils.getmMd5 result of the password and the referral code; the phone number is not
        // sent.
        Map<String, Object> map = new HashMap<>();
        map.put("nickName", loginName);
        map.put("validateKey", validateKey);
        map.put("password", Md5Utils.getmMd5(password));
        map.put("referralCode", referralCode);
        DialogUtil.createLoadingDialog(this, null);
        // Posts to UrlPathHelper.getUsers2() followed by "register" and expects the response as
        // SimpleModel.
        new JsonRequest<>(new JsonRequestCallBack() {
            @Override
            public void showResult(Object result, String taskId) {
                if (result instanceof SimpleModel) {
                    DialogUtil.closeLoadingDialog(SetLoginNameAndPswActivity.this);
                    SimpleModel model = (SimpleModel) result;
                    // A nonzero code keeps the user on the form and shows the server message.
                    if (model.getCode() == 0) {
                        // The cast of getData to String throws if the data has another type. The
                        // catch keeps that from stopping navigation, though saveLastUserName is
                        // then skipped as well.
                        try {
                            PreferenceHelper.getInstance().saveLastUserId((String) model.getData());
                            PreferenceHelper.getInstance().saveLastUserName(phoneNum);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // MainActivity is started before this activity finishes with RESULT_OK, so
                        // the caller sees success.
                        startActivity(new Intent(SetLoginNameAndPswActivity.this, MainActivity.class));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastHelper.showToast(model.getMsg());
                    }
                }
            }

            @Override
            public void showError(String message, String taskId) {
                DialogUtil.closeLoadingDialog(SetLoginNameAndPswActivity.this);
                ToastHelper.showToast(message);
            }
        }).postJson(UrlPathHelper.getUsers2() + "register", true, GsonUtil.createJson(map), SimpleModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard each time the screen returns to the foreground.
        KeyBoardUtils.hiddenKeyboart(SetLoginNameAndPswActivity.this);
    }
}
