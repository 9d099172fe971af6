package com.netease.im.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.thirdparty.video.VideoPlayer;
import com.zalletia.travel.Application.ZalletiaApp;

/**
 * The user's live-player settings.
 */
public class UserPreferences {
    private static final String PREFS_NAME = "nim_user";
    private static final String KEY_PLAYER_STRATEGY = "player_strategy";

    /**
     * The live player's buffer strategy (see VideoPlayer); low delay unless chosen otherwise.
     */
    public static int getPlayerStrategy() {
        return getSharedPreferences().getInt(KEY_PLAYER_STRATEGY, VideoPlayer.BUFFER_STRATEGY_LOW_DELAY);
    }

    private static SharedPreferences getSharedPreferences() {
        return ZalletiaApp.mApplicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
