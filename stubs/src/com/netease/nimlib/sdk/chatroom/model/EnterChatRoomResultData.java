/* Stand-in for NetEase NIM SDK's EnterChatRoomResultData: the room entered and the own member in it (not the real SDK). */
package com.netease.nimlib.sdk.chatroom.model;

public class EnterChatRoomResultData {
    private final ChatRoomInfo roomInfo;
    private final ChatRoomMember member;

    public EnterChatRoomResultData(ChatRoomInfo roomInfo, ChatRoomMember member) {
        this.roomInfo = roomInfo;
        this.member = member;
    }

    public ChatRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public ChatRoomMember getMember() {
        return member;
    }
}
