package com.netease;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.zalletia.travel.Application.ZalletiaApp;
import com.zalletia.travel.util.PreferenceUtils;

/**
 * The IM account of the signed-in user for the live and chat-room screens.
 */
public class DemoCache {
    private static String account;
    private static ImageLoaderKit imageLoaderKit;

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    /**
     * The signed-in user's profile, or null while no account is set or no nickname is stored.
     */
    public static UserInfo getUserInfo() {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        String name = PreferenceUtils.getPrefString(ZalletiaApp.mApplicationContext, "username", "");
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return new UserInfo(name);
    }

    public static synchronized ImageLoaderKit getImageLoaderKit() {
        if (imageLoaderKit == null) {
            imageLoaderKit = new ImageLoaderKit();
        }
        return imageLoaderKit;
    }

    public static void clear() {
        account = null;
    }

    public static class UserInfo {
        private final String name;

        UserInfo(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The images loaded for the chat screens (through Glide).
     */
    public static class ImageLoaderKit {

        /**
         * Drops the images held in memory; call on the main thread.
         */
        public void clear() {
            Glide.get(ZalletiaApp.mApplicationContext).clearMemory();
        }
    }
}
