/* Stand-in for NetEase NIM SDK's chat-room MemberType: the room's creator or an ordinary member (not the real SDK). */
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberType {
    NORMAL(0),
    CREATOR(1);

    private final int value;

    MemberType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
