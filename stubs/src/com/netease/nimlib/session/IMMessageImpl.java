/*
 * Stand-in for the NetEase NIM SDK's internal message implementation (not the real SDK): the
 * fields of an IMMessage, filled by the builders and by the in-process chat room.
 */
package com.netease.nimlib.session;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;
import java.util.UUID;

public class IMMessageImpl implements IMMessage {
    private String uuid;
    private String sessionId;
    private SessionTypeEnum sessionType;
    private String fromAccount;
    private MsgTypeEnum msgType;
    private String content;
    private MsgDirectionEnum direct;
    private MsgAttachment attachment;
    private Map<String, Object> remoteExtension;

    /**
     * A new message from the signed-in account of this process to the session.
     */
    public static void initOutgoing(IMMessageImpl message, String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
        message.uuid = UUID.randomUUID().toString();
        message.sessionId = sessionId;
        message.sessionType = sessionType;
        message.msgType = msgType;
        message.direct = MsgDirectionEnum.Out;
        message.fromAccount = LocalNim.get().getAccount();
    }

    /**
     * Copies what travels with a message; the receiver's copy gets its own direction.
     */
    public static void copy(IMMessageImpl from, IMMessageImpl to) {
        to.uuid = from.uuid;
        to.sessionId = from.sessionId;
        to.sessionType = from.sessionType;
        to.fromAccount = from.fromAccount;
        to.msgType = from.msgType;
        to.content = from.content;
        to.direct = from.direct;
        to.attachment = from.attachment;
        to.remoteExtension = from.remoteExtension;
    }

    @Override
    public String getUuid() {
        return uuid;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    @Override
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return direct;
    }

    public void setDirect(MsgDirectionEnum direct) {
        this.direct = direct;
    }

    @Override
    public MsgAttachment getAttachment() {
        return attachment;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }
}
