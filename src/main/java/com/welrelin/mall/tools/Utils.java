package com.welrelin.mall.tools;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Small helpers. Not to be confused with butterknife.internal.Utils in the _ViewBinding files.
 */
public class Utils {

    /**
     * The app's versionName, e.g. "1.0.0", or "" when it cannot be read.
     */
    public static String getLocalVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * True when the text contains at least one letter and at least one digit. Length is checked
     * by the callers.
     */
    public static boolean isMuxCharNum(String str) {
        if (str == null) {
            return false;
        }
        boolean hasLetter = false;
        boolean hasDigit = false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                hasLetter = true;
            } else if (c >= '0' && c <= '9') {
                hasDigit = true;
            }
        }
        return hasLetter && hasDigit;
    }

    /**
     * Masks the middle of a phone number: "13812345678" becomes "138****5678". null gives "",
     * and a number shorter than 7 characters is returned as it is.
     */
    public static String settingphone(String phone) {
        if (phone == null) {
            return "";
        }
        if (phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * dp to px, rounded.
     */
    public static int Dp2Px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Formats epoch milliseconds; the same as DateUtils.date2String with the arguments swapped.
     */
    public static String getDateToString(long milliseconds, String pattern) {
        return DateUtils.date2String(pattern, milliseconds);
    }
}
