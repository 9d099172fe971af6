/* Stand-in for NetEase NIM SDK's MsgTypeEnum: the kind of a message (not the real SDK). */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text,
    notification
}
