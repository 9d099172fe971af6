/* Stand-in for NetEase NIM SDK's SessionTypeEnum: where a message goes (not the real SDK). */
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P,
    Team,
    ChatRoom
}
