/*
 * Keeps login details and a few app settings in one private SharedPreferences file through a
 * lazily created singleton. The private constructor fills the static preferences and editor fields
 * that every getter and setter uses, and getInstance is the only way to obtain an instance for
 * calling them. Each save method stages its change on the one shared editor and calls commit,
 * which writes to disk before returning. serialize and deSerialization turn a Serializable object
 * into URL-encoded text and back.
 */
package com.welrelin.mall.base.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welrelin.mall.ATCMallApplication;
import com.welrelin.mall.tools.UrlPathHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class PreferenceHelper {
    private static PreferenceHelper instance;
    private static SharedPreferences mSharedPreferences;
    /**
     * One Editor shared by all save methods; each stages a change and commits it at once, so no
     * edit is left pending between calls.
     */
    private static SharedPreferences.Editor editor;

    /**
     * Name of the preferences file; values saved under a different name are not read back.
     */
    public static final String PREFERENCE_NAME = "CUA_CuaPreferenceHelper";

    private static String SHARED_KEY_LOGIN_LAST_USERID = "CUA_LOGIN_LAST_USERID";
    private static String SHARED_KEY_LOGIN_LAST_SESSIONID = "CUA_LOGIN_LAST_SESSIONID";
    private static String SHARED_KEY_LOGIN_LAST_USERNAME = "CUA_LOGIN_LAST_USERNAME";
    private static String SHARED_KEY_LOGIN_LAST_ACCOUNT = "CUA_LOGIN_LAST_ACCOUNT";
    private static String SHARED_KEY_LOGIN_LAST_PASSWORD = "CUA_LOGIN_LAST_PASSWORD";
    private static String SHARED_KEY_LOGIN_LAST_TOKEN = "CUA_LOGIN_LAST_TOKEN";
    private static String SHARED_KEY_LOGIN_LAST_OPENID = "CUA_LOGIN_LAST_OPENID";
    private static String SHARED_KEY_LOGIN_LAST_TYPE = "CUA_LOGIN_LAST_TYPE";
    private static String SHARED_KEY_LOGIN_LAST_PLATFORM = "CUA_LOGIN_LAST_PLATFORM";//平台类型
    private static String SHARED_KEY_TRADE_LOGIN_USERNAME = "CUA_TRADE_LOGIN_USERNAME";
    // LoginDataBeanString
    private static String CUA_KEY_LOGINDATABEAN = "CUA_LOGIN_DATA_BEAN";
    public static String BroadCastParameterEVENT_Cropu_picter = "0x801";
    // 买卖7档socket连接请求
    public static String EVENT_BUY_SELL_SEVEN_SOCKET_SERVICE = "0x802";

    // 高低市行情接口
    public static String EVENT_WEBSOCKET_HIGH_LOW_NEW = "0x803";


    private PreferenceHelper(Context context) {
        mSharedPreferences = context.getSharedPreferences(
                PREFERENCE_NAME, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    /**
     * The second null test inside the lock stops two threads that both saw null from each building
     * an instance. The application context is passed, so no Activity is held.
     */
    public static PreferenceHelper getInstance() {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new PreferenceHelper(ATCMallApplication.getInstance());
                }
            }
        }
        return instance;
    }


    public void saveLastUserId(String value) {
        editor.putString(SHARED_KEY_LOGIN_LAST_USERID, value);
        editor.commit();
    }

    public String getLastUserId() {
        // Returns null when no user id has been saved.
        return mSharedPreferences.getString(
                SHARED_KEY_LOGIN_LAST_USERID, null);
    }

    public void saveSessionId(String value) {
        editor.putString(SHARED_KEY_LOGIN_LAST_SESSIONID, value);
        editor.commit();
    }

    public String getSessionId() {
        return mSharedPreferences.getString(
                SHARED_KEY_LOGIN_LAST_SESSIONID, null);
    }


    public void saveLastUserName(String value) {
        editor.putString(SHARED_KEY_LOGIN_LAST_USERNAME, value);
        editor.commit();
    }

    public String getLastUserName(String defaultValue) {
        return mSharedPreferences.getString(SHARED_KEY_LOGIN_LAST_USERNAME, defaultValue);
    }

    public void setFirstInstallation(boolean value) {
        // The key is UrlPathHelper.PackageNames plus a suffix, so setter and getter must build it
        // the same way.
        editor.putBoolean(UrlPathHelper.PackageNames + "/FirstInstallation", value);
        editor.commit();
    }

    public boolean getFirstInstallation(boolean defaultValue) {
        return mSharedPreferences.getBoolean(UrlPathHelper.PackageNames + "/FirstInstallation", defaultValue);
    }


    public void setState(int state) {
        editor.putInt("KEY_DAY_OR_NIGHT", state);
        editor.commit();
    }

    public int getState() {
        // Defaults to 0 when the state has never been set.
        return mSharedPreferences.getInt("KEY_DAY_OR_NIGHT", 0);
    }


    /** The password itself is never written to the preference file; any stored copy is removed. */
    public void saveLastPassword(String value) {
        // The value argument is not read; each call only deletes the key and commits.
        editor.remove(SHARED_KEY_LOGIN_LAST_PASSWORD);
        editor.commit();
    }


    public void saveLastAccount(String value) {
        // A null value deletes the key instead of storing null, so the matching getter then
        // returns its default; the token, open id and login-bean setters follow the same rule.
        if (null == value) {
            editor.remove(SHARED_KEY_LOGIN_LAST_ACCOUNT);
        } else {
            editor.putString(SHARED_KEY_LOGIN_LAST_ACCOUNT, value);
        }
        editor.commit();
    }

    public void saveLastLoginType(int value) {
        editor.putInt(SHARED_KEY_LOGIN_LAST_TYPE, value);
        editor.commit();
    }

    public void saveLastPlatform(int value) {
        editor.putInt(SHARED_KEY_LOGIN_LAST_PLATFORM, value);
        editor.commit();
    }

    public void saveLastToken(String value) {
        if (null == value) {
            editor.remove(SHARED_KEY_LOGIN_LAST_TOKEN);
        } else {
            editor.putString(SHARED_KEY_LOGIN_LAST_TOKEN, value);
        }
        editor.commit();
    }

    public void saveLastOpenId(String value) {
        if (null == value) {
            editor.remove(SHARED_KEY_LOGIN_LAST_OPENID);
        } else {
            editor.putString(SHARED_KEY_LOGIN_LAST_OPENID, value);
        }
        editor.commit();
    }

    public void saveLoginDataBean(String value) {
        if (null == value) {
            editor.remove(CUA_KEY_LOGINDATABEAN);
        } else {
            editor.putString(CUA_KEY_LOGINDATABEAN, value);
        }
        editor.commit();
    }

    public String getLoginDataBean(String defaultValue) {
        return mSharedPreferences.getString(CUA_KEY_LOGINDATABEAN, defaultValue);
    }

    /**
     * The object and everything it references must be Serializable, otherwise writeObject throws
     * and the exception propagates to the caller.
     */
    public String serialize(Object object) throws Exception {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(
                byteArrayOutputStream);
        objectOutputStream.writeObject(object);
        // ISO-8859-1 maps each byte 0 to 255 to the char of the same value, so no byte is lost;
        // URL-encoding then turns that text into plain ASCII, e.g. byte 0xAC becomes char U+00AC,
        // UTF-8 C2 AC, then %C2%AC.
        String serStr = URLEncoder.encode(byteArrayOutputStream.toString("ISO-8859-1"), "UTF-8");

        objectOutputStream.close();
        byteArrayOutputStream.close();

        return serStr;
    }

    public Object deSerialization(String str) throws Exception {
        // Null or empty input gives null without opening any stream.
        if (TextUtils.isEmpty(str))
            return null;
        // Undoes serialize in reverse order: URL-decode as UTF-8, then ISO-8859-1 turns each char
        // back into its original byte.
        String redStr = URLDecoder.decode(str, "UTF-8");
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                redStr.getBytes("ISO-8859-1"));
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
        // Throws rather than returning null when the bytes are not a valid serialization stream or
        // name a class that cannot be loaded.
        Object users = objectInputStream.readObject();
        objectInputStream.close();
        byteArrayInputStream.close();
        return users;
    }

}
