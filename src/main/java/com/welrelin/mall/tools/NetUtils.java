/*
 * Reports whether the device has a connected active network, and returns false when the context is
 * null or the connectivity service is unavailable.
 */
package com.welrelin.mall.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Needs the ACCESS_NETWORK_STATE permission.
 */
public class NetUtils {

    /**
     * Whether the active network is connected.
     */
    public static boolean hasNetwork(Context context) {
        if (context == null) {
            return false;
        }
        // Goes through the application context, so passing an activity does not tie the service to
        // that activity.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
