/*
 * Keeps chat-room members in memory as a two-level map, room id to account to member, behind one
 * lazily created shared instance. The synchronized methods do every read and write of the map. On
 * a miss, fetchMember asks ChatRoomService for that one account and stores the answer through
 * saveMember. clearRoomCache drops one room and clear drops all rooms.
 */
package com.netease.entertainment.helper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat-room members by room and account, fetched from the chat room when not cached yet.
 */
public class ChatRoomMemberCache {
    private static ChatRoomMemberCache instance;

    /**
     * The outer key is the room id and the inner key the account. The inner map is created when
     * the first member of that room is saved.
     */
    private final Map<String, Map<String, ChatRoomMember>> cache = new HashMap<>();

    public static synchronized ChatRoomMemberCache getInstance() {
        if (instance == null) {
            instance = new ChatRoomMemberCache();
        }
        return instance;
    }

    public synchronized ChatRoomMember getChatRoomMember(String roomId, String account) {
        Map<String, ChatRoomMember> members = cache.get(roomId);
        // Null both when the room has no entry and when the room has no such account.
        return members == null ? null : members.get(account);
    }

    /**
     * The own member as entering the room answered it; its room id must be set.
     */
    public void saveMyMember(ChatRoomMember member) {
        saveMember(member);
    }

    /**
     * Answers from the cache at once, or else after asking the chat room, on the main thread.
     */
    public void fetchMember(final String roomId, final String account, final SimpleCallback<ChatRoomMember> callback) {
        // The lookup and the later saveMember each take the lock separately, so no lock is held
        // while the request is outstanding.
        ChatRoomMember cached = getChatRoomMember(roomId, account);
        if (cached != null) {
            callback.onResult(true, cached);
            return;
        }
        NIMClient.getService(ChatRoomService.class).fetchRoomMembersByIds(roomId, Collections.singletonList(account))
                .setCallback(new RequestCallback<List<ChatRoomMember>>() {
                    @Override
                    public void onSuccess(List<ChatRoomMember> members) {
                        // An empty answer, like a failure or an exception, reaches the callback as
                        // false with a null member.
                        if (members == null || members.isEmpty()) {
                            callback.onResult(false, null);
                            return;
                        }
                        // Only one account was asked for, so only the first entry is used.
                        ChatRoomMember member = members.get(0);
                        saveMember(member);
                        callback.onResult(true, member);
                    }

                    @Override
                    public void onFailed(int code) {
                        callback.onResult(false, null);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        callback.onResult(false, null);
                    }
                });
    }

    public synchronized void clearRoomCache(String roomId) {
        cache.remove(roomId);
    }

    public synchronized void clear() {
        cache.clear();
    }

    private synchronized void saveMember(ChatRoomMember member) {
        // The member is filed under its own room id and account, not under the arguments
        // fetchMember was called with.
        Map<String, ChatRoomMember> members = cache.get(member.getRoomId());
        if (members == null) {
            members = new HashMap<>();
            cache.put(member.getRoomId(), members);
        }
        members.put(member.getAccount(), member);
    }
}
