package com.welrelin.mall.base.setLanguage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Keeps the app's language. The app has no language picker, so the language applied is the
 * device's own, saved by saveSystemCurrentLanguage.
 *
 * Uses its own SharedPreferences rather than PreferenceHelper, because it runs in
 * attachBaseContext, before the application instance exists.
 */
public class LocalManageUtil {

    private static final String PREFERENCE_NAME = "ATCMall_language";
    private static final String KEY_SYSTEM_LANGUAGE = "system_language";
    private static final String KEY_SYSTEM_COUNTRY = "system_country";

    /**
     * Saves the device language. It is read from the system resources, which an app-level
     * override does not change.
     */
    public static void saveSystemCurrentLanguage(Context context) {
        Locale locale = getLocale(Resources.getSystem().getConfiguration());
        getPreferences(context).edit()
                .putString(KEY_SYSTEM_LANGUAGE, locale.getLanguage())
                .putString(KEY_SYSTEM_COUNTRY, locale.getCountry())
                .apply();
    }

    /**
     * Returns a context whose resources use the app's language, for attachBaseContext.
     */
    public static Context setLocal(Context context) {
        Locale locale = getSetLanguageLocale(context);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        setLocale(config, locale);
        return context.createConfigurationContext(config);
    }

    /**
     * A system configuration change may bring a new device language; it is saved and applied
     * again.
     */
    public static void onConfigurationChanged(Context context) {
        saveSystemCurrentLanguage(context);
        setApplicationLanguage(context);
    }

    /**
     * Updates the application's own resources, which later getString calls on the application
     * use.
     */
    @SuppressWarnings("deprecation")
    public static void setApplicationLanguage(Context context) {
        Resources resources = context.getApplicationContext().getResources();
        Locale locale = getSetLanguageLocale(context);
        Locale.setDefault(locale);
        Configuration config = new Configuration(resources.getConfiguration());
        setLocale(config, locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * The saved device language; the current default when nothing is saved yet.
     */
    private static Locale getSetLanguageLocale(Context context) {
        SharedPreferences preferences = getPreferences(context);
        String language = preferences.getString(KEY_SYSTEM_LANGUAGE, null);
        if (language == null) {
            return Locale.getDefault();
        }
        return new Locale(language, preferences.getString(KEY_SYSTEM_COUNTRY, ""));
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("deprecation")
    private static Locale getLocale(Configuration config) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return config.getLocales().get(0);
        }
        return config.locale;
    }

    @SuppressWarnings("deprecation")
    private static void setLocale(Configuration config, Locale locale) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
        } else {
            config.setLocale(locale);
        }
    }
}
