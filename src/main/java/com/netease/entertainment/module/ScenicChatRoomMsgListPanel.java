package com.netease.entertainment.module;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.netease.entertainment.ui.MessageListViewEx;
import com.netease.im.session.Container;
import com.netease.im.session.adapter.ScenicMsgAdapter;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.eltedor.traveltesti.R;
import com.zalletia.travel.util.LiveUserinfoDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list of a live chat room (the container's session): the messages received for this
 * room and the ones sent from this screen, oldest first, each shown once. Tapping the name of a
 * received message opens that member's LiveUserinfoDialog.
 */
public class ScenicChatRoomMsgListPanel {
    private final Container container;
    private final MessageListViewEx messageListView;
    private final List<IMMessage> items = new ArrayList<>();
    private final ScenicMsgAdapter adapter;
    private LiveUserinfoDialog userinfoDialog;

    /**
     * rootView holds the list as R.id.messageListView.
     */
    public ScenicChatRoomMsgListPanel(Container container, View rootView) {
        this.container = container;
        messageListView = (MessageListViewEx) rootView.findViewById(R.id.messageListView);
        adapter = new ScenicMsgAdapter(container.activity, items);
        adapter.setEventListener(new ScenicMsgAdapter.ViewHolderEventListener() {
            @Override
            public void onViewHolderClick(View view, IMMessage message) {
                showUserinfo(message);
            }
        });
        messageListView.setAdapter(adapter);
    }

    /**
     * Messages of other rooms or sessions are left out.
     */
    public void onIncomingMessage(List<ChatRoomMessage> messages) {
        boolean added = false;
        for (ChatRoomMessage message : messages) {
            if (isMyMessage(message) && add(message)) {
                added = true;
            }
        }
        if (added) {
            refresh();
        }
    }

    public void onMsgSend(IMMessage message) {
        if (add(message)) {
            refresh();
        }
    }

    public void onDestroy() {
        if (userinfoDialog != null && userinfoDialog.isShowing()) {
            userinfoDialog.dismiss();
        }
    }

    private boolean isMyMessage(IMMessage message) {
        return message.getSessionType() == container.sessionType
                && TextUtils.equals(message.getSessionId(), container.account);
    }

    /**
     * A message already listed (the same uuid, e.g. the own message coming back from the room) is
     * not added again.
     */
    private boolean add(IMMessage message) {
        for (IMMessage item : items) {
            if (TextUtils.equals(item.getUuid(), message.getUuid())) {
                return false;
            }
        }
        items.add(message);
        return true;
    }

    private void refresh() {
        adapter.notifyDataSetChanged();
        messageListView.scrollToBottom();
    }

    private void showUserinfo(IMMessage message) {
        if (message.getDirect() == MsgDirectionEnum.Out || TextUtils.isEmpty(message.getFromAccount())) {
            return;
        }
        userinfoDialog = new LiveUserinfoDialog(container.activity, message.getFromAccount());
        userinfoDialog.roomId = message.getSessionId();
        userinfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = userinfoDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        userinfoDialog.show();
        userinfoDialog.setCanceledOnTouchOutside(true);
    }
}
