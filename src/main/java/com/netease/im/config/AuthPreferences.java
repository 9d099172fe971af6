/*
 * Stores the IM account and token as strings in the private "nim_auth" preferences file. The file
 * is opened through ZalletiaApp.mApplicationContext, which must be set before any call.
 */
package com.netease.im.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalletia.travel.Application.ZalletiaApp;

/**
 * The IM account and token of the signed-in user, kept in the app's preferences.
 */
public class AuthPreferences {
    private static final String PREFS_NAME = "nim_auth";
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new account.
        getSharedPreferences().edit().putString(KEY_USER_ACCOUNT, account).apply();
    }

    /**
     * "" when no account was saved.
     */
    public static String getUserAccount() {
        return getSharedPreferences().getString(KEY_USER_ACCOUNT, "");
    }

    public static void saveUserToken(String token) {
        getSharedPreferences().edit().putString(KEY_USER_TOKEN, token).apply();
    }

    private static SharedPreferences getSharedPreferences() {
        return ZalletiaApp.mApplicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
