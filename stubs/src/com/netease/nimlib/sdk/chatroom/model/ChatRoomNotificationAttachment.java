/*
 * Stand-in for NetEase NIM SDK's ChatRoomNotificationAttachment: the attachment of a room's own
 * notices (member entered, left...). The in-process room sends no notices, so none is ever made
 * here (not the real SDK).
 */
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class ChatRoomNotificationAttachment implements MsgAttachment {

    @Override
    public String toJson(boolean send) {
        return "{}";
    }
}
