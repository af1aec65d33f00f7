/*
 * Runs the launch sequence. Half a second after start, a delayed message checks the network and
 * asks the server for the current app version. When the server's version is higher and a download
 * URL is given, storage permission is obtained and DownloadApkManager shows the update prompt.
 * Otherwise message 257 moves on: to the guide screen on first install, or to a token check that
 * opens the main or login screen. An install-APK event on the event bus leads through the
 * unknown-sources permission to AppUtil.installApk, and onDestroy clears the shared handler, which
 * the version callback checks before acting.
 */
package com.welrelin.mall.ui.login;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.welrelin.mall.ATCMallApplication;
import com.welrelin.mall.R;
import com.welrelin.mall.base.event.BaseEvent;
import com.welrelin.mall.base.event.BaseEventBusHelper;
import com.welrelin.mall.base.event.PreferenceHelper;
import com.welrelin.mall.base.http.JsonRequest;
import com.welrelin.mall.base.http.JsonRequestCallBack;
import com.welrelin.mall.base.model.AppVersionModel;
import com.welrelin.mall.base.model.TokenLiveModel;
import com.welrelin.mall.popup.dialog.DialogUtil;
import com.welrelin.mall.tools.AppUtil;
import com.welrelin.mall.tools.DownloadApkManager;
import com.welrelin.mall.tools.NetUtils;
import com.welrelin.mall.tools.ToastHelper;
import com.welrelin.mall.tools.UrlPathHelper;
import com.welrelin.mall.tools.Utils;
import com.welrelin.mall.ui.home.BaseActivity;
import com.welrelin.mall.ui.home.MainActivity;
import com.hbw020.androidcustomizedialogandpopupwindow.presenter.IDialog;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Description: 加载
 */
public class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Filled by the version callback with the new version number and, when a URL comes, the
     * remark; read when the download prompt is shown, either right away or after the permission
     * grant.
     */
    private String updateTips;
    /**
     * Download URL from the version answer; it is only set when an update is offered, and it is
     * passed along with updateTips to DownloadApkManager.
     */
    private String apkUrl;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet, so
     * the first press always shows the toast.
     */
    private long lastBackPressTime = 0;

    /**
     * Request codes for EasyPermissions; checkPermissions and the result callbacks branch on them,
     * so they must stay distinct.
     */
    private final int storagePermissionRequestCode = 104;//获取存储权限
    private final int phoneStatePermissionRequestCode = 105;

    /**
     * Created with the looper of the thread building the activity, the main thread, so both steps
     * run there. Message 256 starts the version check and 257 the choice of the next screen; both
     * are sent from several places below.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 256:
                    // When offline, checkNetwork only shows a toast and no later step is scheduled
                    // from here, so the splash stays on screen.
                    if (checkNetwork())
                        checkAppVersion();//获取版本
                    break;
                case 257:
                    // When the stored first-installation flag is set, the guide opens and the
                    // token check is skipped.
                    if (PreferenceHelper.getInstance().getFirstInstallation(true)) {
                        navigateTo(GuideATCMallActivity.class);
                    } else if (checkNetwork()) {
                        checkTokenLive();
                    }
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The 500 ms delay keeps the splash layout visible before the first network step;
        // onDestroy drops this message if the screen closes first.
        handler.sendEmptyMessageDelayed(256, 500);
    }

    /**
     * 检查app版本更新
     */
    private void checkAppVersion() {
        JsonRequest<AppVersionModel> jsonRequest = new JsonRequest<>(new JsonRequestCallBack() {
            @Override
            public void showResult(Object result, String taskId) {
                if (handler == null)    // the screen was closed before the answer came
                    return;
                // An answer of any other type leaves the screen as it is.
                if (result instanceof AppVersionModel) {
                    AppVersionModel appVersionModel = (AppVersionModel) result;
                    // A nonzero code, a missing data part or a type other than 1 skips the update
                    // and continues with message 257.
                    if (appVersionModel.getCode() == 0) {
                        AppVersionModel.DataBean dataBean = appVersionModel.getData();
                        if (dataBean != null && dataBean.getType() == 1) {
                            String netCode = dataBean.getVersion();
                            updateTips = "最新版本为" + netCode;
                            // Split takes a regex, so the dot is escaped to split on literal dots.
                            String[] netParts = netCode.split("\\.");
                            String localCode = Utils.getLocalVersionName(SplashActivity.this);
                            String[] localParts = localCode.split("\\.");
                            // Part by part as numbers: a missing part counts as 0, text after a part's digits is ignored.
                            int order = 0;
                            // The loop stops at the first differing part. Example: local 1.2
                            // against server 1.10 compares 1 vs 1 → 0, then 2 vs 10 → -1, so an
                            // update is offered. Local 1.2 against 1.2.1 compares the missing
                            // third part as 0 against 1, which is also -1.
                            for (int i = 0; order == 0 && i < Math.max(netParts.length, localParts.length); i++) {
                                // Local is the first argument, so a negative order means the
                                // server is newer. The leading "0" makes an empty or non-numeric
                                // part parse as 0: "3rc1" is cut to "3", and "abc" is cut to "",
                                // which becomes "0".
                                order = Integer.compare(i < localParts.length ? Integer.parseInt("0" + localParts[i].replaceAll("\\D.*", "")) : 0,
                                        i < netParts.length ? Integer.parseInt("0" + netParts[i].replaceAll("\\D.*", "")) : 0);
                            }
                            if (order < 0) {
                                // Without a URL nothing can be downloaded, so the start continues
                                // as if no update existed.
                                if (dataBean.getUrl() != null) {
                                    updateTips += "，" + dataBean.getRemark();
                                    apkUrl = dataBean.getUrl();
                                    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                    // Shows the prompt at once if both storage permissions are
                                    // held; otherwise it asks for them, and the answer arrives in
                                    // onPermissionsGranted or onPermissionsDenied.
                                    checkPermissions(storagePermissionRequestCode, permissions);
                                } else {
                                    handler.sendEmptyMessage(257);
                                }
                            } else {
                                handler.sendEmptyMessage(257);
                            }
                        } else {
                            handler.sendEmptyMessage(257);
                        }
                    } else {
                        handler.sendEmptyMessage(257);
                    }
                }
            }

            @Override
            public void showError(String message, String taskId) {
                // A failed version request goes straight to the guide or the login screen,
                // bypassing the token check.
                ToastHelper.showToast(message);
                if (PreferenceHelper.getInstance().getFirstInstallation(true)) {
                    navigateTo(GuideATCMallActivity.class);
                } else {
                    navigateTo(LoginActivity.class);
                }
            }
        });

        // The version endpoint is queried with type 1, the same type the result check above
        // accepts.
        String Url = UrlPathHelper.getLocalhost() + "app/version?type=1";
        jsonRequest.getJson(Url, AppVersionModel.class);
    }

    /**
     * 检查登录状态是否失效
     */
    private void checkTokenLive() {
        JsonRequest<TokenLiveModel> jsonRequest = new JsonRequest<>(new JsonRequestCallBack() {
            @Override
            public void showResult(Object result, String taskId) {
                // With code 0, the token type is stored in ATCMallApplication.tokenType and the
                // main screen opens if isIsToken is true, otherwise login. Any other code goes to
                // login, and an answer of another type does nothing.
                if (result instanceof TokenLiveModel) {
                    TokenLiveModel tokenLiveModel = (TokenLiveModel) result;
                    if (tokenLiveModel.getCode() == 0) {
                        TokenLiveModel.DataBean dataBean = tokenLiveModel.getData();
                        ATCMallApplication.tokenType = dataBean.getTokenType();
                        if (dataBean.isIsToken()) {
                            navigateTo(MainActivity.class);
                        } else {
                            navigateTo(LoginActivity.class);
                        }
                    } else {
                        navigateTo(LoginActivity.class);
                    }
                }
            }

            @Override
            public void showError(String message, String taskId) {
                // A failed request shows a long toast and falls back to login.
                ToastHelper.showLongToast(message);
                navigateTo(LoginActivity.class);
            }
        });

        String Url = UrlPathHelper.getLocalhost() + "tokenLive";
        jsonRequest.getJson(Url, TokenLiveModel.class);
    }

    /**
     * 跳转
     * @param goalActivity
     */
    private void navigateTo(Class<?> goalActivity) {
        // Finishing the splash keeps it out of the back stack, so pressing back on the next screen
        // does not return here.
        startActivity(new Intent(SplashActivity.this, goalActivity));
        finish();
    }

    /**
     * 检查网络
     */
    private boolean checkNetwork() {
        // Returns whether a network is available; on false it also shows the check-network toast,
        // so callers only branch on the result.
        if (NetUtils.hasNetwork(this))
            return true;
        ToastHelper.showToast(R.string.please_check_the_network);
        return false;
    }

    /**
     * 检查权限
     *
     * @param requestCode
     */
    private void checkPermissions(int requestCode, String[] perms) {
        // With the permissions already held, only the storage code has an action, the update
        // prompt; for the phone-state code nothing happens.
        if (EasyPermissions.hasPermissions(this, perms)) {
            switch (requestCode) {
                case storagePermissionRequestCode://读取内存
                    new DownloadApkManager<>(SplashActivity.this).TipsDialog(updateTips, apkUrl);
                    break;
            }
        } else {
            switch (requestCode) {
                case storagePermissionRequestCode://读取内存
                    // EasyPermissions shows the rationale string and reports back through
                    // onRequestPermissionsResult below.
                    EasyPermissions.requestPermissions(this, getString(R.string.please_read_and_write_card_permissions), requestCode, perms);
                    break;
                case phoneStatePermissionRequestCode:
                    EasyPermissions.requestPermissions(this, getString(R.string.needPhoneStatePremission), requestCode, perms);
                    break;
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Called once the storage request is granted; it uses the updateTips and apkUrl that were
        // set before the request was made.
        if (requestCode == storagePermissionRequestCode) {
            new DownloadApkManager<>(SplashActivity.this).TipsDialog(updateTips, apkUrl);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        ToastHelper.showToast(R.string.permissions_failed);
        // Permanently denied permissions cannot be asked for again, so a dialog leads to the app
        // settings; its return comes to onActivityResult with DEFAULT_SETTINGS_REQ_CODE.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms))
            new AppSettingsDialog.Builder(this).setRationale(getString(R.string.please_apply_for_permission)).build().show();
        else if (requestCode == storagePermissionRequestCode)
            handler.sendEmptyMessage(257);    // without the update, the start goes on
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding to EasyPermissions turns the raw system answer into onPermissionsGranted or
        // onPermissionsDenied calls.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * 检查是否有权限安装apk，8.0以后需要获取权限
     */
    private void checkInstallPermissionAndInstall() {
        // From Android 8.0 (API 26), installing an APK needs this app's unknown-sources
        // permission; older versions install directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getPackageManager().canRequestPackageInstalls()) {
                installApk();//安装应用
            } else {
                //请求安装未知应用来源的权限
                DialogUtil.createDefaultDialog(SplashActivity.this, null, "安装应用需要打开安装未知来源应用权限，请去设置中开启权限", getString(R.string.ok), new IDialog.OnClickListener() {

                    @Override
                    public void onClick(IDialog myDialog) {
                        myDialog.dismiss();
                        // Opens the settings screen for this app's package; request code 770 is
                        // matched in onActivityResult to retry the install.
                        Uri packageURI = Uri.parse("package:" + UrlPathHelper.PackageNames);
                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                        startActivityForResult(intent, 770);//注意这里是startActivityForResult
                    }
                });
            }
        } else {
            installApk();
        }
    }

    //安装逻辑
    private void installApk() {
        // Installs the file with the fixed name ATCMallRelease.apk under UrlPathHelper.PATH_APK
        // through AppUtil.
        AppUtil.installApk(this, new File(UrlPathHelper.PATH_APK + "ATCMallRelease.apk"));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen always answers RESULT_CANCELED, so the permission itself is checked.
        if (requestCode == 770 && getPackageManager().canRequestPackageInstalls()) {
            installApk();
        }
        // Back from the app-settings dialog shown after a permanent denial, a note tells the user
        // where the downloaded APK is stored so it can be installed by hand.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            DialogUtil.createDefaultDialog(SplashActivity.this, null, "已限制安装未知来源应用权限，可在文件夹：手机存储→AtcMall→apk点击ATCMallRelease.apk安装", getString(R.string.ok), new IDialog.OnClickListener() {

                @Override
                public void onClick(IDialog myDialog) {
                    myDialog.dismiss();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public synchronized void onEventMainThread(BaseEvent event) {
        // Events arrive on the main thread. An install request starts the permission check, a
        // logout event opens login, and the network event only shows a toast.
        if (event.getEvent() == BaseEventBusHelper.EVENT_INSTALLAPK) {
            checkInstallPermissionAndInstall();
        } else if (event.getEvent() == BaseEventBusHelper.EVENT_LOGOUT) {
            navigateTo(LoginActivity.class);
        }else if(event.getEvent() == BaseEventBusHelper.EVENT_CHECKNETWORK){
            ToastHelper.showToast(R.string.please_check_the_network);
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Dropping pending 256 and 257 messages prevents navigation after the screen is gone,
            // and the null handler makes a late version answer return early.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms close the screen. Example: a press at 10000 ms shows the
        // toast; a second press at 11500 ms (1500 ≤ 2000) finishes, but one at 12500 ms shows the
        // toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            ToastHelper.showToast(getString(R.string.exit_tips));
        } else {
            finish();
        }
    }
}
