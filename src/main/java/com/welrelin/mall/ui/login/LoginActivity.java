/*
 * Runs the phone-number login screen: the entered number is posted to the users2
 * loginOrRegisterMsg endpoint, and a success with data opens
 * VerificationCodeVerificationLoginActivity carrying the number and the returned data. The login
 * button is enabled only while the name field holds text. A click on it goes through
 * checkPermission, which calls login only once write storage is held. The password-login link
 * opens PswLoginActivity, and it shares request code 256 with the verification screen, so a
 * RESULT_OK from either closes this screen. An environment chooser changes the value passed to
 * UrlPathHelper.setLocalhost.
 */
package com.welrelin.mall.ui.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welrelin.mall.R;
import com.welrelin.mall.base.customControl.ClearEditText;
import com.welrelin.mall.base.customControl.EmptyRecyclerView;
import com.welrelin.mall.base.event.PreferenceHelper;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.LoginOrRegisterMsgModel;
import com.welrelin.mall.popup.dialog.DialogUtil;
import com.welrelin.mall.tools.GsonUtil;
import com.welrelin.mall.tools.KeyBoardUtils;
import com.welrelin.mall.tools.NetUtils;
import com.welrelin.mall.tools.TextUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.tools.WindowSoftModeAdjustResizeExecutor;
import com.welrelin.mall.ui.home.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hbw020.androidcustomizedialogandpopupwindow.presenter.IDialog;
import com.hbw020.androidcustomizedialogandpopupwindow.presenter.SYDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class LoginActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{

    @BindView(R.id.login_name_tv)
    ClearEditText loginNameTv;
    @BindView(R.id.switch_login_tv)
    TextView switch_login_tv;
    @BindView(R.id.switch_environment_tv)
    TextView switch_environment_tv;
    @BindView(R.id.login_btn)
    Button login_btn;
    private final int requestCode = 104;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        WindowSoftModeAdjustResizeExecutor.assistActivity(this);
        // Setting the enabled state on every edit keeps an empty field from being submitted; login
        // still checks the trimmed text, so a name made only of spaces passes here but is rejected
        // there.
        loginNameTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    login_btn.setEnabled(false);
                } else {
                    login_btn.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Prefills the last saved user name with the cursor at its end; an empty stored value
        // leaves the field as laid out.
        String lastUserName = PreferenceHelper.getInstance().getLastUserName("");
        if (!TextUtils.isEmpty(lastUserName)) {
            loginNameTv.setText(lastUserName);
            loginNameTv.setSelection(lastUserName.length());
        }

        // On API 23 and later, asks for read storage and camera at start when read storage is
        // missing; this uses request code 0, so only the denial handling applies to it and
        // checkPermission is not rerun.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 0);
            }
        }
    }

    //授权回调
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Entry point for every login attempt from the button: with write storage already granted it
     * logs in at once, otherwise it shows the rationale and requests the permission under
     * requestCode.
     */
    @AfterPermissionGranted(requestCode)
    private void checkPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            login();
        } else {
            //未获取权限 请求权限
            EasyPermissions.requestPermissions(this, getString(R.string.please_read_and_write_card_permissions), requestCode, perms);
        }
    }

    /**
     * Reached through onRequestPermissionsResult for any denied request, including the startup
     * one. After a permanent denial the settings dialog is the only way left to grant the
     * permission, and its result returns under 258, which onActivityResult ignores.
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

    @OnClick({R.id.login_btn, R.id.switch_login_tv, R.id.switch_environment_tv, R.id.area_code_tv, R.id.area_code_select_iv, R.id.toolbar_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The environment names here must match the strings compared in fillEnvironmentList
            // exactly, since that comparison is how a choice is mapped to a setting.
            case R.id.switch_environment_tv:
                List<String> list = new ArrayList<>(2);
                list.add("生产环境");
                list.add("测试环境");
                list.add("本地环境");
                showEnvironmentDialog(list);
                break;
            case R.id.login_btn:
                //登录
                checkPermission();
                break;
            // Uses request code 256, the same code as the verification screen started from login,
            // so onActivityResult treats both screens alike.
            case R.id.switch_login_tv:
                //切换密码登录
                startActivityForResult(new Intent(this, PswLoginActivity.class), 256);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A RESULT_OK from either child started under 256, such as PswLoginActivity after a
            // successful login, closes this screen too; other codes or results leave it open.
            case 256:
                if (resultCode == RESULT_OK) {
                    finish();
                }
            default:
        }
    }

    /**
     * Builds a JSON body of phoneNum and a fixed countryCode of "86", shows a loading dialog and
     * posts the body. The dialog is closed by showError, or by showResult when it receives a
     * LoginOrRegisterMsgModel.
     */
    private void login() {
        // Checked before the input is read, so with no network the user sees only the network
        // toast.
        if (!NetUtils.hasNetwork(this)) {
            ToastHelper.showToast(R.string.please_check_the_network);
            return;
        }
        // Trimmed, so " 138 " is sent as "138" and a field of spaces counts as empty.
        final String phoneNum = loginNameTv.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastHelper.showToast(R.string.trade_input_phone_number);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phoneNum", phoneNum);
        params.put("countryCode", "86");
        String bodyContent = GsonUtil.createJson(params);
        DialogUtil.createLoadingDialog(this, null);
        JsonRequest<LoginOrRegisterMsgModel> json = new JsonRequest<>(new JsonRequestCallBack() {
            @Override
            public void showResult(Object result, String taskId) {
                if (result instanceof LoginOrRegisterMsgModel) {
                    DialogUtil.closeLoadingDialog(LoginActivity.this);
                    LoginOrRegisterMsgModel msgModel = (LoginOrRegisterMsgModel) result;
                    // Code 0 is success: with data present the verification screen opens with the
                    // number and the data as extras, and with null data nothing more happens. Any
                    // other code shows the server message as a toast.
                    if (msgModel.getCode() == 0) {
                        LoginOrRegisterMsgModel.DataBean data = msgModel.getData();
                        if (data != null) {
                            startActivityForResult(new Intent(LoginActivity.this, VerificationCodeVerificationLoginActivity.class).putExtra("phoneNum", phoneNum).putExtra("data", data), 256);
                        }
                    } else {
                        ToastHelper.showToast(msgModel.getMsg());
                    }
                }
            }

            @Override
            public void showError(String message, String taskId) {
                DialogUtil.closeLoadingDialog(LoginActivity.this);
                ToastHelper.showToast(message);
            }
        });
        // The address is UrlPathHelper.getUsers2(), read at call time, followed by the
        // loginOrRegisterMsg suffix.
        json.postJson(UrlPathHelper.getUsers2() + "loginOrRegisterMsg", true, bodyContent, LoginOrRegisterMsgModel.class);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what drives onPermissionsDenied and the
        // @AfterPermissionGranted rerun of checkPermission; without it neither happens.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard each time the screen comes back to the foreground, including on
        // return from a child screen.
        KeyBoardUtils.hiddenKeyboart(this);
    }

    /**
     * Shows the list in a centered, cancelable SYDialog built on the country code layout; the
     * child listener fills that layout when the dialog builds its view.
     */
    private void showEnvironmentDialog(List<String> list) {
        new SYDialog.Builder(this)
                .setDialogView(R.layout.country_code_layout)
                .setWindowBackgroundP(0.5f)
                .setScreenWidthP(1.0f)
                .setScreenWidthP(0.5f)
                .setGravity(Gravity.CENTER)
                .setCancelable(true)
                .setCancelableOutSide(true)
                .setAnimStyle(R.style.AnimUp)
                .setBuildChildListener((dialog, dialogView, pos) -> fillEnvironmentList(list, dialog, dialogView, pos)
                ).show();

    }


    /**
     * Fills the dialog's recycler view with one row per environment name, and shows an empty view
     * when there are none. Tapping a row dismisses the dialog and maps the name to a setting.
     * Production gives setLocalhost(1) and relabels the login button, and test gives 2 with its
     * own label. Every other name, such as the local one, gives 3 and leaves the label unchanged.
     */
    private void fillEnvironmentList(List list, IDialog dialog, View dialogView, int pos) {
        EmptyRecyclerView rv_trade_list = dialogView.findViewById(R.id.rv_trade_list);
        rv_trade_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_trade_list.setEmptyView(dialogView.findViewById(R.id.list_date_emptyView));
        BaseQuickAdapter<String, BaseViewHolder> environmentAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.country_code_layout_item, list) {
            @Override
            protected void convert(BaseViewHolder helper, final String item) {
                helper.setText(R.id.text, item);
                View tv = helper.getView(R.id.text);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (item.equals("生产环境")) {
                            login_btn.setText("登录生产版");
                            UrlPathHelper.setLocalhost(1);
                        } else if (item.equals("测试环境")) {
                            login_btn.setText("登录测试版");
                            UrlPathHelper.setLocalhost(2);
                        } else {
                            UrlPathHelper.setLocalhost(3);
                        }
                    }

                });
            }
        };
        rv_trade_list.setAdapter(environmentAdapter);
    }

}
