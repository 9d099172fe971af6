/*
 * Stand-in for NetEase NIM SDK's NIMClient (not the real SDK): hands out the services of a small
 * in-process replacement of the IM / chat-room cloud (see com.netease.nimlib.local.LocalNim).
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        services.put(AuthService.class, new AuthService());
        services.put(ChatRoomService.class, new ChatRoomService());
        services.put(ChatRoomServiceObserver.class, new ChatRoomServiceObserver());
    }

    public static <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            throw new IllegalArgumentException("no such service: " + clazz.getName());
        }
        return clazz.cast(service);
    }

    public static StatusCode getStatus() {
        return LocalNim.get().getAccount() != null ? StatusCode.LOGINED : StatusCode.UNLOGIN;
    }
}
