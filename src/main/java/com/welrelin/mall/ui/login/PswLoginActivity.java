/*
 * Runs the password login screen: a login id and a password are posted to the users login
 * endpoint, with the password passed through Md5Utils.getmMd5 first. A click on login goes through
 * checkPermission, which proceeds only once write storage is granted. On code 0 the returned token
 * and the login id are saved and MainActivity is started. RESULT_OK is then set before finishing,
 * which lets the LoginActivity that started this screen close too. The forgotten-password link
 * opens ForgetPswActivity under 257 and puts the account it returns into the login field.
 */
package com.welrelin.mall.ui.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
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
import com.welrelin.mall.base.model.TokenModel;
import com.welrelin.mall.popup.dialog.DialogUtil;
import com.welrelin.mall.tools.GsonUtil;
import com.welrelin.mall.tools.KeyBoardUtils;
import com.welrelin.mall.tools.Md5Utils;
import com.welrelin.mall.tools.NetUtils;
import com.welrelin.mall.tools.TextUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.tools.WindowSoftModeAdjustResizeExecutor;
import com.welrelin.mall.ui.home.BaseActivity;
import com.welrelin.mall.ui.home.MainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class PswLoginActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.btnRight)
    Button btnRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.login_name_tv)
    ClearEditText loginNameTv;
    @BindView(R.id.login_pwd_tv)
    ClearEditText loginPwdTv;
    @BindView(R.id.togglePwd)
    ToggleButton togglePwd;
    @BindView(R.id.tv_forget_psw)
    TextView tvForgetPsw;
    @BindView(R.id.error_tips_tv)
    TextView errorTipsTv;
    @BindView(R.id.login_btn)
    Button loginBtn;
    private final int requestCode = 104;

    @Override
    public int getLayoutId() {
        return R.layout.activity_psw_login;
    }

    @Override
    protected void initView() {
        WindowSoftModeAdjustResizeExecutor.assistActivity(this);
        //密码是否显示
        togglePwd.setOnCheckedChangeListener((buttonView, isChecked) ->
                onPasswordVisibilityChanged(buttonView, isChecked));
    }

    /**
     * 密码显示切换
     */
    private void onPasswordVisibilityChanged(CompoundButton buttonView, boolean isChecked) {
        // Reads the toggle itself instead of isChecked, which holds the same value inside this
        // listener; checked shows plain text and unchecked masks it. Both branches put the cursor
        // back after the last character so typing continues at the end.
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
        // Prefills the last saved user name, which a successful login below overwrites with the
        // login id.
        String lastUserName = PreferenceHelper.getInstance().getLastUserName("");
        if (!TextUtils.isEmpty(lastUserName)) {
            loginNameTv.setText(lastUserName);
            loginNameTv.setSelection(lastUserName.length());
        }

        // On API 23 and later, asks for read storage and camera at start when read storage is
        // missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, requestCode);
            }
        }
    }

    @OnClick({R.id.login_btn, R.id.tv_forget_psw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                checkPermission();
                break;
            case R.id.tv_forget_psw:
                //忘记 密码
                startActivityForResult(new Intent(this, ForgetPswActivity.class), 257);
                break;
        }
    }

    //授权回调
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @AfterPermissionGranted(requestCode)
    private void checkPermission() {
        // Only write storage is required for login; if it is already held, login runs at once,
        // otherwise the rationale string is shown and the request goes out under requestCode.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            login();
        } else {
            //未获取权限 请求权限
            EasyPermissions.requestPermissions(this, getString(R.string.please_read_and_write_card_permissions), requestCode, perms);
        }
    }

    /**
     * Called for any denied request forwarded through onRequestPermissionsResult; a permanent
     * denial leads to the settings dialog, whose result comes back under 258 and falls to the
     * default case in onActivityResult.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        ToastHelper.showToast(R.string.permissions_failed);
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle("权限申请")
                    .setRationale("应用程序运行缺少必要的权限，请前往设置页面打开")
                    .setPositiveButton("去设置").setNegativeButton("取消").setRequestCode(258).build().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, neither the denial handling nor the automatic rerun of
        // checkPermission would happen.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Validates the network, then the login id, then the password, stopping at the first failure
     * with its own toast, so a missing network hides any input problem.
     */
    private void login() {
        if (!NetUtils.hasNetwork(this)) {
            ToastHelper.showToast(R.string.please_check_the_network);
            return;
        }
        final String loginId = loginNameTv.getText().toString().trim();
        if (TextUtils.isEmpty(loginId)) {
            ToastHelper.showToast(R.string.please_phone_or_email);
            return;
        }
        // Trimmed like the id, so surrounding spaces never reach the hash and a password made only
        // of spaces is rejected.
        String password = loginPwdTv.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastHelper.showToast(R.string.password);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("loginId", loginId);
        params.put("password", Md5Utils.getmMd5(password));
        String bodyContent = GsonUtil.createJson(params);
        DialogUtil.createLoadingDialog(this, null);
        JsonRequest<TokenModel> json = new JsonRequest<>(new JsonRequestCallBack() {
            @Override
            public void showResult(Object result, String taskId) {
                // Only a TokenModel result closes the loading dialog here, and its server message
                // is shown as a toast whatever the code.
                if (result instanceof TokenModel) {
                    DialogUtil.closeLoadingDialog(PswLoginActivity.this);
                    TokenModel msgModel = (TokenModel) result;
                    ToastHelper.showToast(msgModel.getMsg());
                    if (msgModel.getCode() == 0) {
                        // Saves the token through saveLastUserId and the id as the last user name.
                        // If either step throws, for example on null data, the error is printed
                        // and login still moves on to MainActivity.
                        try {
                            PreferenceHelper.getInstance().saveLastUserId(msgModel.getData().getToken());
                            PreferenceHelper.getInstance().saveLastUserName(loginId);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        startActivity(new Intent(PswLoginActivity.this,MainActivity.class));
                        // LoginActivity checks for this RESULT_OK under request code 256 to finish
                        // itself.
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        // A non-zero code also shows the message in errorTipsTv under the fields,
                        // in addition to the toast.
                        errorTipsTv.setText(msgModel.getMsg());
                    }
                }
            }

            @Override
            public void showError(String message, String taskId) {
                DialogUtil.closeLoadingDialog(PswLoginActivity.this);
                ToastHelper.showToast(message);
            }
        });
        // The address is UrlPathHelper.getUsers() followed by login, a different base path from
        // the getUsers2 one that LoginActivity uses.
        json.postJson(UrlPathHelper.getUsers() + "login", true, bodyContent, TokenModel.class);
    }

    //忘记密码界面回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A RESULT_OK from the forgotten-password screen fills the login field with its
            // account extra; the switch then falls through to an empty default.
            case 257:
                if (resultCode == RESULT_OK) {
                    loginNameTv.setText(data.getStringExtra("account"));
                }
            default:
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard whenever the screen resumes, including on return from
        // ForgetPswActivity.
        KeyBoardUtils.hiddenKeyboart(this);
    }

}
