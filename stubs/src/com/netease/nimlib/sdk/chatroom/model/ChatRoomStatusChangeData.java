/* Stand-in for NetEase NIM SDK's ChatRoomStatusChangeData: a room's new connection state (not the real SDK). */
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.StatusCode;

public class ChatRoomStatusChangeData {
    public String roomId;
    public StatusCode status;

    public ChatRoomStatusChangeData(String roomId, StatusCode status) {
        this.roomId = roomId;
        this.status = status;
    }
}
