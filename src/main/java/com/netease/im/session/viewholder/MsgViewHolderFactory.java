package com.netease.im.session.viewholder;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * Helpers for choosing a message's view holder by its attachment class.
 */
public class MsgViewHolderFactory {

    /**
     * The attachment class that clazz extends, or null once the parent is no attachment class.
     */
    @SuppressWarnings("unchecked")
    public static Class<? extends MsgAttachment> getSuperClass(Class<? extends MsgAttachment> clazz) {
        Class<?> superClass = clazz.getSuperclass();
        if (superClass != null && MsgAttachment.class.isAssignableFrom(superClass)) {
            return (Class<? extends MsgAttachment>) superClass;
        }
        return null;
    }
}
