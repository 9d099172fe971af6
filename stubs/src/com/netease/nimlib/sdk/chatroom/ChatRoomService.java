/*
 * Stand-in for NetEase NIM SDK's ChatRoomService (not the real SDK): chat rooms kept in this
 * process by com.netease.nimlib.local.LocalNim. Every call needs a signed-in account
 * (AuthService.login); results come through the returned future on the main looper.
 */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;

import java.util.List;

public class ChatRoomService {

    /**
     * A room comes into being when it is first entered; the account that enters it first is its
     * creator.
     */
    public AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        return LocalNim.get().enterChatRoom(data);
    }

    public void exitChatRoom(String roomId) {
        LocalNim.get().exitChatRoom(roomId);
    }

    /**
     * Delivers a copy of the message, with the sender's member info, to every observer of
     * incoming room messages in this process. resend makes no difference here.
     */
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        return LocalNim.get().sendMessage(message);
    }

    /**
     * Answers with the members of the room among the accounts, whether online or not.
     */
    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembersByIds(String roomId, List<String> accounts) {
        return LocalNim.get().fetchRoomMembersByIds(roomId, accounts);
    }

    /**
     * A muted member's messages are refused (LocalNim.CODE_MUTED).
     */
    public InvocationFuture<ChatRoomMember> markChatRoomMutedList(boolean isAdd, MemberOption option) {
        return LocalNim.get().markChatRoomMutedList(isAdd, option);
    }
}
