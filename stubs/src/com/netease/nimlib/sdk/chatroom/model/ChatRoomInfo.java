/* Stand-in for NetEase NIM SDK's ChatRoomInfo: a chat room and the account that created it (not the real SDK). */
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomInfo {
    private final String roomId;
    private final String creator;

    public ChatRoomInfo(String roomId, String creator) {
        this.roomId = roomId;
        this.creator = creator;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getCreator() {
        return creator;
    }
}
