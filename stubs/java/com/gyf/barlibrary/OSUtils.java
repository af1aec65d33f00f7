// Stand-in for ImmersionBar 2.3.3 (com.gyf.barlibrary), not served in a support-library form: only the members this app calls.
package com.gyf.barlibrary;

import android.text.TextUtils;

import java.lang.reflect.Method;

/** Vendor ROM checks, read from system properties (all false off-device). */
public class OSUtils {

    /** Huawei EMUI 3.0 / 3.1, whose status bar needs init() again in onResume. */
    public static boolean isEMUI3_x() {
        String emui = getSystemProperty("ro.build.version.emui");
        return emui.contains("EmotionUI_3.0") || emui.contains("EmotionUI_3.1") || emui.contains("EmotionUI 3");
    }

    /** Xiaomi MIUI V6 or later. */
    static boolean isMIUI6Later() {
        String name = getSystemProperty("ro.miui.ui.version.name");
        if (!name.startsWith("V")) {
            return false;
        }
        try {
            return Integer.parseInt(name.substring(1).trim()) >= 6;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Meizu Flyme 4 or later. */
    static boolean isFlymeOS4Later() {
        String display = getSystemProperty("ro.build.display.id").toLowerCase();
        if (!display.contains("flyme")) {
            return false;
        }
        for (String part : display.split("[^0-9.]+")) {
            if (!TextUtils.isEmpty(part) && Character.isDigit(part.charAt(0))) {
                int dot = part.indexOf('.');
                try {
                    return Integer.parseInt(dot < 0 ? part : part.substring(0, dot)) >= 4;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        }
        return false;
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            Method get = props.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, "");
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }
}
