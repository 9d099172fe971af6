/*
 * Logs the user out by clearing the saved token, image cache, flavor-specific state and cached
 * account data, then calling the IM SDK's logout.
 */
package com.netease.im.business;

import android.content.Context;

import com.netease.DemoCache;
import com.netease.im.config.AuthPreferences;
import com.netease.inject.FlavorDependent;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

/**
 * 注销帮助类
 *
 */
public class LogoutHelper {


    /**
     * 注销
     */
    public static void logout(Context context, boolean isKickOut) {
        // 清理缓存&注销监听&清除状态
        AuthPreferences.saveUserToken("");

        DemoCache.getImageLoaderKit().clear();//清除图片加载缓存

        // Runs before DemoCache.clear, while cached account data is still present.
        FlavorDependent.getInstance().onLogout();
        DemoCache.clear();

        // SDK logout comes last, after all local state is wiped.
        NIMClient.getService(AuthService.class).logout();
    }
}
