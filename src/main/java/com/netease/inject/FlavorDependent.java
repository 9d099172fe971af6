package com.netease.inject;

import com.netease.entertainment.helper.ChatRoomMemberCache;

/**
 * What this build does on top of the common IM sign-in and sign-out.
 */
public class FlavorDependent {
    private static FlavorDependent instance;

    public static synchronized FlavorDependent getInstance() {
        if (instance == null) {
            instance = new FlavorDependent();
        }
        return instance;
    }

    /**
     * The chat-room members cached for the account that signs out are dropped.
     */
    public void onLogout() {
        ChatRoomMemberCache.getInstance().clear();
    }
}
