/*
 * Binds a chat room message to a single-line row showing sender name and content together. refresh
 * stores the message, then fills the name view and attaches the click handler, so the stored
 * message is what both steps and later clicks read. Outgoing and incoming messages differ only in
 * background drawable and text colours.
 */
package com.netease.entertainment.viewholder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.DemoCache;
import com.netease.base.ui.ScenicTViewHolder;
import com.netease.im.session.adapter.ScenicMsgAdapter;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.eltedor.traveltesti.R;

public class ScenicMsgViewHolderChat extends ScenicTViewHolder {

    private TextView bodyText,nameText;
    private ChatRoomMessage message;
    private LinearLayout mLinearLayout;

    @Override
    protected int getResId() {
        return R.layout.scenic_message_item_text;
    }

    @Override
    protected void inflate() {
        // bodyText and nameText are looked up here, but only nameText is written during binding.
        bodyText = (TextView) findView(R.id.nim_message_item_text_body);
        nameText = (TextView) findView(R.id.message_item_name);
        mLinearLayout = (LinearLayout) findView(R.id.llmsg);

    }

    /**
     * Casts the base adapter field, so using this holder under any other adapter type throws
     * ClassCastException.
     */
    protected final ScenicMsgAdapter getAdapter() {
        return (ScenicMsgAdapter) adapter;
    }

    @Override
    protected void refresh(Object item) {
        message = (ChatRoomMessage)item;
        setNameTextView();
        setOnClickListener();
    }

    /**
     * Notification messages skip all of this, leaving the name view and background untouched.
     */
    public void setNameTextView() {
        if(message.getMsgType() != MsgTypeEnum.notification) {
            // name
            String name = null;
            // The sender nick from the chat room extension wins; without it, the name comes from
            // the cached user info, or from the cached account when that info is missing.
            if (message.getChatRoomMessageExtension() != null) {
                name = message.getChatRoomMessageExtension().getSenderNick();
            } else if (DemoCache.getUserInfo() == null) {
                name = DemoCache.getAccount();
            } else {
                name = DemoCache.getUserInfo().getName();
            }

            // escape user-supplied text before embedding it in markup
            String safeName = TextUtils.htmlEncode(String.valueOf(name));
            // String.valueOf turns a null name or content into the text "null", which is then
            // displayed.
            String safeContent = TextUtils.htmlEncode(String.valueOf(message.getContent()));

            MsgDirectionEnum direction = message.getDirect();

            String nameAndMsg;
            // Out means sent by this device: green background with light blue name and white
            // content; any other direction gets white background, grey name and dark content.
            if (direction == MsgDirectionEnum.Out) {
                mLinearLayout.setBackgroundResource(R.drawable.shape_right_bg_green);
                nameAndMsg = "<font color=#bae0f1>" + safeName + ": </font><font color=#ffffff>" +  safeContent+ "</font>";
            } else {
                mLinearLayout.setBackgroundResource(R.drawable.shape_right_bg_white);
                nameAndMsg = "<font color=#999999>" + safeName + ": </font><font color=#333333>" +  safeContent+ "</font>";
            }
            // Html.fromHtml turns the font tags into coloured spans inside one TextView.
            nameText.setText(Html.fromHtml(nameAndMsg));
        }
    }

    /**
     * Each refresh installs a new listener, replacing the previous one on nameText.
     */
    private void setOnClickListener() {
        nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the message field when clicked, so it reports whatever
                // message was bound most recently; clicks do nothing when the adapter has no event
                // listener.
                if (getAdapter().getEventListener() != null) {
                    getAdapter().getEventListener().onViewHolderClick(view, message);
                }
            }
        });

    }

}
