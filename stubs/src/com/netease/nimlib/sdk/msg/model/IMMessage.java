/* Stand-in for NetEase NIM SDK's IMMessage: one message of a session (not the real SDK). */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

public interface IMMessage {
    /**
     * Same for a sent message and the copies that receivers get.
     */
    String getUuid();

    String getSessionId();

    SessionTypeEnum getSessionType();

    String getFromAccount();

    MsgTypeEnum getMsgType();

    String getContent();

    MsgDirectionEnum getDirect();

    MsgAttachment getAttachment();

    void setRemoteExtension(Map<String, Object> remoteExtension);
}
