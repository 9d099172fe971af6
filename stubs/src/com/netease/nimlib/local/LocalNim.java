/*
 * Part of the stand-in for NetEase NIM SDK (not the real SDK): a small in-process replacement of
 * NetEase's IM / chat-room cloud, which is not served here. It keeps the signed-in account of
 * this process, the chat rooms (created when first entered, the first account in being the
 * creator) with the members that entered them, and the registered observers. A message sent to a
 * room reaches, as a received copy carrying the sender's member info, every observer of incoming
 * room messages registered in this process. Events and request results are delivered on the
 * main looper.
 */
package com.netease.nimlib.local;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.session.IMMessageImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalNim {
    /** Sign-in with an empty account. */
    public static final int CODE_BAD_ACCOUNT = 302;
    /** No such room. */
    public static final int CODE_NO_ROOM = 404;
    /** A room call without a signed-in account. */
    public static final int CODE_NOT_LOGGED_IN = 1000;
    /** Sending to a room the account is not in. */
    public static final int CODE_NOT_IN_ROOM = 13002;
    /** Sending while muted in the room. */
    public static final int CODE_MUTED = 13004;

    private static final LocalNim instance = new LocalNim();

    private final Map<String, Room> rooms = new HashMap<>();
    private final List<Observer<List<ChatRoomMessage>>> messageObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<ChatRoomStatusChangeData>> statusObservers = new CopyOnWriteArrayList<>();
    private String account;

    private static class Room {
        final ChatRoomInfo info;
        final Map<String, ChatRoomMember> members = new LinkedHashMap<>();

        Room(ChatRoomInfo info) {
            this.info = info;
        }
    }

    public static LocalNim get() {
        return instance;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public synchronized String getAccount() {
        return account;
    }

    public synchronized void login(String account) {
        this.account = account;
    }

    public synchronized void logout() {
        if (account == null) {
            return;
        }
        for (Room room : rooms.values()) {
            ChatRoomMember member = room.members.get(account);
            if (member != null) {
                member.setOnline(false);
            }
        }
        account = null;
    }

    public synchronized LocalFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        if (account == null) {
            return LocalFuture.failed(CODE_NOT_LOGGED_IN);
        }
        String roomId = data.getRoomId();
        if (roomId == null || roomId.length() == 0) {
            return LocalFuture.failed(CODE_NO_ROOM);
        }
        Room room = rooms.get(roomId);
        // An unknown id makes a new room here, whose creator is the entering account, unlike the
        // NIM SDK, where rooms are created through the server API and entering one that does not
        // exist fails.
        if (room == null) {
            room = new Room(new ChatRoomInfo(roomId, account));
            rooms.put(roomId, room);
        }
        ChatRoomMember member = room.members.get(account);
        if (member == null) {
            member = new ChatRoomMember(roomId, account);
            room.members.put(account, member);
        }
        // Each entry shows the member info that it brings; without a nick the account stands in.
        String nick = data.getNick();
        member.setNick(nick == null || nick.length() == 0 ? account : nick);
        member.setAvatar(data.getAvatar());
        member.setExtension(data.getExtension());
        member.setMemberType(account.equals(room.info.getCreator()) ? MemberType.CREATOR : MemberType.NORMAL);
        member.setOnline(true);

        final ChatRoomStatusChangeData status = new ChatRoomStatusChangeData(roomId, StatusCode.LOGINED);
        post(new Runnable() {
            @Override
            public void run() {
                for (Observer<ChatRoomStatusChangeData> observer : statusObservers) {
                    observer.onEvent(status);
                }
            }
        });
        return LocalFuture.success(new EnterChatRoomResultData(room.info, member));
    }

    public synchronized void exitChatRoom(String roomId) {
        Room room = rooms.get(roomId);
        if (room == null || account == null) {
            return;
        }
        ChatRoomMember member = room.members.get(account);
        if (member != null) {
            member.setOnline(false);
        }
    }

    public synchronized LocalFuture<Void> sendMessage(ChatRoomMessage message) {
        if (account == null) {
            return LocalFuture.failed(CODE_NOT_LOGGED_IN);
        }
        Room room = rooms.get(message.getSessionId());
        if (room == null) {
            return LocalFuture.failed(CODE_NO_ROOM);
        }
        ChatRoomMember member = room.members.get(account);
        if (member == null || !member.isOnline()) {
            return LocalFuture.failed(CODE_NOT_IN_ROOM);
        }
        if (member.isMuted()) {
            return LocalFuture.failed(CODE_MUTED);
        }
        ChatRoomMessage received = new ChatRoomMessage();
        IMMessageImpl.copy(message, received);
        received.setFromAccount(account);
        received.setDirect(MsgDirectionEnum.In);
        received.setChatRoomMessageExtension(new ChatRoomMessageExtension(member.getNick(), member.getAvatar(), member.getExtension()));

        final List<ChatRoomMessage> messages = Collections.singletonList(received);
        // The copy also reaches the receive observers of the sender's own process, unlike the NIM
        // SDK, which does not hand a client its own sent room messages through the receive
        // observer.
        post(new Runnable() {
            @Override
            public void run() {
                for (Observer<List<ChatRoomMessage>> observer : messageObservers) {
                    observer.onEvent(messages);
                }
            }
        });
        return LocalFuture.success(null);
    }

    public synchronized LocalFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
        if (account == null) {
            return LocalFuture.failed(CODE_NOT_LOGGED_IN);
        }
        Room room = rooms.get(roomId);
        if (room == null) {
            return LocalFuture.failed(CODE_NO_ROOM);
        }
        List<ChatRoomMember> result = new ArrayList<>();
        for (String id : accounts) {
            ChatRoomMember member = room.members.get(id);
            if (member != null) {
                result.add(member);
            }
        }
        return LocalFuture.success(result);
    }

    public synchronized LocalFuture<ChatRoomMember> markChatRoomMutedList(boolean isAdd, MemberOption option) {
        if (account == null) {
            return LocalFuture.failed(CODE_NOT_LOGGED_IN);
        }
        Room room = rooms.get(option.getRoomId());
        if (room == null) {
            return LocalFuture.failed(CODE_NO_ROOM);
        }
        // The muted list holds accounts that have not entered yet as well.
        ChatRoomMember member = room.members.get(option.getAccount());
        if (member == null) {
            member = new ChatRoomMember(option.getRoomId(), option.getAccount());
            member.setNick(option.getAccount());
            room.members.put(option.getAccount(), member);
        }
        member.setMuted(isAdd);
        return LocalFuture.success(member);
    }

    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!messageObservers.contains(observer)) {
                messageObservers.add(observer);
            }
        } else {
            messageObservers.remove(observer);
        }
    }

    public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register) {
        if (observer == null) {
            return;
        }
        if (register) {
            if (!statusObservers.contains(observer)) {
                statusObservers.add(observer);
            }
        } else {
            statusObservers.remove(observer);
        }
    }
}
