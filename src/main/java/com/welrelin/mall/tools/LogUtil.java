package com.welrelin.mall.tools;

import android.util.Log;

import java.io.File;

/**
 * Logcat output under one tag. Set LOG_ENABLED to false to silence it in a release build.
 */
public class LogUtil {

    private static final String TAG = "ATCMall";
    private static final boolean LOG_ENABLED = true;

    /**
     * Logcat cuts a line at about 4 KB. A Chinese character takes 3 bytes, so 1000 characters
     * always fit.
     */
    private static final int MAX_CHUNK = 1000;

    public static void d(String msg) {
        if (LOG_ENABLED) Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (LOG_ENABLED) Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        if (LOG_ENABLED) Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (LOG_ENABLED) Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        if (LOG_ENABLED) Log.e(TAG, String.valueOf(msg), tr);
    }

    /**
     * Logs a long message, such as a reply body, in pieces that logcat does not truncate.
     */
    public static void logLongMessage(String msg) {
        if (!LOG_ENABLED) {
            return;
        }
        String text = String.valueOf(msg);
        for (int start = 0; start < text.length(); start += MAX_CHUNK) {
            Log.i(TAG, text.substring(start, Math.min(text.length(), start + MAX_CHUNK)));
        }
    }

    /**
     * Creates the directory and any missing parents.
     */
    public static void createDipPath(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            e("createDipPath failed: " + dirPath);
        }
    }
}
