/*
 * Adapts a message list owned by the caller, who changes it and then calls notifyDataSetChanged.
 * For each message, the factory names a ScenicTViewHolder class, and getItemViewType turns that
 * class into a small index. getView builds an instance by reflection or reuses the one tagged on a
 * recycled view, then refreshes it with the message. Holders receive this adapter, which exposes
 * getEventListener.
 */
package com.netease.im.session.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.base.ui.ScenicTViewHolder;
import com.netease.entertainment.viewholder.ScenicChatRoomMsgViewHolderFactory;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a chat room's messages, each through the view holder that
 * ScenicChatRoomMsgViewHolderFactory chooses for it.
 */
public class ScenicMsgAdapter extends BaseAdapter {

    public interface ViewHolderEventListener {
        void onViewHolderClick(View view, IMMessage message);
    }

    private final LayoutInflater inflater;
    /**
     * The list is the caller's own; the adapter only reads it.
     */
    private final List<IMMessage> items;
    /** Holder classes in the order met; the index is the view type. */
    private final List<Class<? extends ScenicTViewHolder>> viewTypes = new ArrayList<>();
    private ViewHolderEventListener eventListener;

    public ScenicMsgAdapter(Context context, List<IMMessage> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public ViewHolderEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(ViewHolderEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The factory's count caps how many distinct holder classes may appear, since ListView
        // expects every view type to be below this number.
        return ScenicChatRoomMsgViewHolderFactory.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends ScenicTViewHolder> holderClass = ScenicChatRoomMsgViewHolderFactory.getViewHolderByType(items.get(position));
        // Indices are handed out on first sight. If the first message maps to class A and the
        // second to class B, they get types 0 and 1, and later messages of either class reuse
        // those numbers.
        int type = viewTypes.indexOf(holderClass);
        if (type < 0) {
            viewTypes.add(holderClass);
            type = viewTypes.size() - 1;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMMessage message = items.get(position);
        Class<? extends ScenicTViewHolder> holderClass = ScenicChatRoomMsgViewHolderFactory.getViewHolderByType(message);
        ScenicTViewHolder holder;
        // A recycled view is reused only when its tag holds an instance of exactly this holder
        // class; otherwise a new holder and view are built.
        if (convertView == null || convertView.getTag() == null || convertView.getTag().getClass() != holderClass) {
            try {
                // The holder class needs a public no-argument constructor. Any failure is rethrown
                // unchecked with the class name.
                holder = holderClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException("cannot create " + holderClass.getName(), e);
            }
            holder.setAdapter(this);
            convertView = holder.getView(inflater);
            convertView.setTag(holder);
        } else {
            holder = (ScenicTViewHolder) convertView.getTag();
        }
        holder.refreshView(message);
        return convertView;
    }
}
