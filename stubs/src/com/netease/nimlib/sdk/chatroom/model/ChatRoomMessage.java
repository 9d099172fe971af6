/*
 * Stand-in for NetEase NIM SDK's ChatRoomMessage (not the real SDK): a message of a chat room. A
 * message this client builds has no extension; the copy that a receiver gets carries the sender's
 * member info (ChatRoomMessageExtension).
 */
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.session.IMMessageImpl;

public class ChatRoomMessage extends IMMessageImpl {
    private ChatRoomMessageExtension chatRoomMessageExtension;

    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return chatRoomMessageExtension;
    }

    public void setChatRoomMessageExtension(ChatRoomMessageExtension chatRoomMessageExtension) {
        this.chatRoomMessageExtension = chatRoomMessageExtension;
    }
}
