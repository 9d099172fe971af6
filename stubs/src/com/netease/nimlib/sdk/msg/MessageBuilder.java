/* Stand-in for NetEase NIM SDK's MessageBuilder: creates outgoing session messages (not the real SDK). */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.session.IMMessageImpl;

public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        IMMessageImpl message = new IMMessageImpl();
        IMMessageImpl.initOutgoing(message, sessionId, sessionType, MsgTypeEnum.text);
        message.setContent(text);
        return message;
    }
}
