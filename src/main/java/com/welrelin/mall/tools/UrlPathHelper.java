package com.welrelin.mall.tools;

import android.os.Environment;

import com.welrelin.mall.ATCMallApplication;
import com.welrelin.mall.R;

/**
 * Server addresses and local folders. The base URL of each environment is a string resource
 * (res/values/server.xml), read when a request is built, so the application exists by then.
 */
public class UrlPathHelper {

    /**
     * Must equal the applicationId.
     */
    public static final String PackageNames = "com.welrelin.mall";

    /**
     * 手机存储→AtcMall→apk, where the downloaded update is saved.
     */
    public static final String PATH_APK = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AtcMall/apk/";

    /**
     * Where copies of cropped images go. Callers append the file name, hence the trailing "/".
     */
    public static final String PATH_IMAGE = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AtcMall/image/";

    /**
     * 1 生产环境, 2 测试环境, 3 本地环境. Kept in memory only, so a restart goes back to production.
     */
    private static int localhostType = 1;

    public static void setLocalhost(int type) {
        localhostType = type;
    }

    /**
     * Base URL of the current environment, ending in "/". Any type other than 2 or 3 means
     * production.
     */
    public static String getLocalhost() {
        int resId;
        switch (localhostType) {
            case 2:
                resId = R.string.mall_server_test;
                break;
            case 3:
                resId = R.string.mall_server_local;
                break;
            default:
                resId = R.string.mall_server_production;
                break;
        }
        return ATCMallApplication.getInstance().getString(resId);
    }

    public static String getUsers() {
        return getLocalhost() + "users/";
    }

    public static String getUsers2() {
        return getLocalhost() + "users2/";
    }

    public static String getSys() {
        return getLocalhost() + "sys/";
    }

    public static String getTrade() {
        return getLocalhost() + "trade/";
    }
}
