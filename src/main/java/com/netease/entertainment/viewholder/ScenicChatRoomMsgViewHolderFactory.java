/*
 * Chooses the view holder class for a chat room message. Callers register view holder classes per
 * attachment class in a shared static map; lookup sends text messages to the chat holder,
 * otherwise climbs the attachment's class hierarchy through the map, and falls back to the unknown
 * holder.
 */
package com.netease.entertainment.viewholder;

import com.netease.base.ui.ScenicTViewHolder;
import com.netease.im.session.viewholder.MsgViewHolderFactory;
import com.netease.im.session.viewholder.ScenicMsgViewHolderUnknown;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;

public class ScenicChatRoomMsgViewHolderFactory {

    /**
     * Static and unsynchronized, so registrations are shared by every caller and should be
     * finished before lookups begin.
     */
    private static HashMap<Class<? extends MsgAttachment>, Class<? extends ScenicTViewHolder>> viewHolders = new HashMap<>();

    /**
     * Registering the same attachment class again replaces its earlier holder.
     */
    public static void register(Class<? extends MsgAttachment> attach, Class<? extends ScenicTViewHolder> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    /**
     * A null attachment or an empty walk both end with the unknown holder, so the result is never
     * null.
     */
    public static Class<? extends ScenicTViewHolder> getViewHolderByType(IMMessage message) {
        Class<? extends ScenicTViewHolder> viewHolder = null;
        if (message.getMsgType() == MsgTypeEnum.text) {
            viewHolder = ScenicMsgViewHolderChat.class;
        } else if (message.getAttachment() != null) {
            Class<? extends MsgAttachment> clazz = message.getAttachment().getClass();
            while (viewHolder == null && clazz != null) {
                viewHolder = viewHolders.get(clazz);
                if (viewHolder == null) {
                    // Unmatched classes step to whatever MsgViewHolderFactory.getSuperClass
                    // returns; a null return ends the loop.
                    clazz = MsgViewHolderFactory.getSuperClass(clazz);
                }
            }
        }

        if (viewHolder == null) {
            viewHolder = ScenicMsgViewHolderUnknown.class;
        }

        return viewHolder;
    }

    /**
     * The two extra types cover the chat and unknown holders, which are returned without coming
     * from the map.
     */
    public static int getViewTypeCount() {
        return viewHolders.size() + 2;
    }


}
