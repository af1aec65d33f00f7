package com.welrelin.mall.tools;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.welrelin.mall.ATCMallApplication;

/**
 * Toasts through the application context. One Toast is reused, so a burst of messages replaces
 * the text on screen instead of queueing.
 */
public class ToastHelper {

    private static Toast toast;
    private static Handler mainHandler;

    /**
     * Null or empty text, e.g. a reply without msg, shows nothing.
     */
    public static void showToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(@StringRes int resId) {
        show(ATCMallApplication.getInstance().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final String text, final int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // A Toast must be made on a thread with a Looper; calls from elsewhere are moved to the
        // main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(text, duration);
                }
            });
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(ATCMallApplication.getInstance(), text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }
}
