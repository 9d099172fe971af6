/*
 * Reads and writes strings, ints and booleans in the app's default SharedPreferences. Every method
 * goes through prefs, so all callers share one preference file.
 */
package com.zalletia.travel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 应用默认 SharedPreferences 的读写。保存的键由调用方决定，例如 "tel"（登录手机号/用户id）、
 * "tourid"、"JSESSIONID"（会话id，未登录为 "not_login"）、"token"、"imid"、"username"、
 * "userhead"、"usersex"、"userage"、"bandtype"、"bandPhone"、各类红点计数等。
 */
public class PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPrefString(Context context, String key, String defaultValue) {
        // The default is returned when the key is missing; a key stored with another type makes
        // SharedPreferences throw ClassCastException.
        return prefs(context).getString(key, defaultValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        // Each setter opens its own editor and commits one key. commit writes synchronously on the
        // calling thread, so the value is stored before the setter returns.
        prefs(context).edit().putString(key, value).commit();
    }

    public static int getPrefInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }
}
