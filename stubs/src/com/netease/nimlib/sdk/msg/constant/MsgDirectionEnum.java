/* Stand-in for NetEase NIM SDK's MsgDirectionEnum: whether a message was sent from this client or received (not the real SDK). */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out,
    In
}
