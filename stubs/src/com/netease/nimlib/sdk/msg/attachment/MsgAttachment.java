/* Stand-in for NetEase NIM SDK's MsgAttachment: the attachment of a non-text message (not the real SDK). */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    /**
     * The attachment as JSON text, as it would go over the wire.
     */
    String toJson(boolean send);
}
