package com.netease.im.session.viewholder;

import android.widget.TextView;

import com.netease.base.ui.ScenicTViewHolder;
import com.eltedor.traveltesti.R;

/**
 * A chat-room message of a kind that has no view holder of its own: one line saying so.
 */
public class ScenicMsgViewHolderUnknown extends ScenicTViewHolder {

    private TextView nameText;

    @Override
    protected int getResId() {
        return R.layout.scenic_message_item_text;
    }

    @Override
    protected void inflate() {
        nameText = (TextView) findView(R.id.message_item_name);
    }

    @Override
    protected void refresh(Object item) {
        nameText.setText("[暂不支持的消息类型]");
    }
}
