/*
 * Shared lifecycle for viewer screens. onCreate builds the views, the chat Container, the message
 * panel and the input bar, and registers the message and online-status observers. onResume starts
 * room entry whenever roomInfo is still null and no sign-in or entry request is pending. A
 * successful entry fills roomInfo and the cached own member, then calls updateUI before initParam,
 * so both can read roomInfo. onDestroy aborts pending requests, unregisters both observers and
 * leaves the room.
 */
package com.netease.entertainment.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.DemoCache;
import com.netease.base.util.log.LogUtil;
import com.netease.entertainment.adapter.GiftAdapter;
import com.netease.entertainment.helper.ChatRoomMemberCache;
import com.netease.entertainment.module.CustomAttachment;
import com.netease.entertainment.module.ScenicChatRoomMsgListPanel;
import com.netease.im.session.Container;
import com.netease.im.session.ModuleProxy;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.eltedor.traveltesti.R;
import com.zalletia.travel.activity.EditChatroomActivity;
import com.zalletia.travel.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the screens that play a live stream with its chat room. Started with the extras
 * "ROOM_ID" (the chat room) and "EXTRA_URL" (the stream, in url). It shows the subclass's layout
 * (getActivityLayout), whose view getLayoutId holds the message list, enters the chat room as the
 * signed-in user (signing in to the chat with the stored "imid" / "token" first), then calls
 * updateUI and initParam. Received chat messages and the user's own, written in
 * EditChatroomActivity, show in the message list; onConnected / onDisconnected follow the room's
 * connection.
 */
public abstract class LivePlayerScenicBaseActivity extends Activity implements ModuleProxy {
    /**
     * Log tag for the sign-in, room-entry and online-status lines.
     */
    private static final String TAG = LivePlayerScenicBaseActivity.class.getSimpleName();
    /**
     * These keys must match what the starting code puts; a missing room id leaves roomId null.
     */
    private static final String EXTRA_ROOM_ID = "ROOM_ID";
    private static final String EXTRA_URL = "EXTRA_URL";
    /**
     * Request code matched in onActivityResult; results for any other code are ignored.
     */
    private static final int REQUEST_SEND_MESSAGE = 309;

    protected String roomId;
    protected String url;
    protected String pullpath;
    /**
     * Null until the room is entered. onResume uses it to tell whether entry is still needed, and
     * updateUI reads it.
     */
    protected ChatRoomInfo roomInfo;
    protected String masterNick;

    protected TextView masterNameText;
    protected ImageView master_head;
    protected View controlLayout;
    protected View giftBtn;
    protected ViewGroup giftLayout;
    protected GridView giftView;
    protected GiftAdapter adapter;

    protected Container container;
    protected ScenicChatRoomMsgListPanel messageListPanel;
    /**
     * Created in findViews; shouldCollapseInputPanel forwards to it.
     */
    protected InputPanel inputPanel;

    /**
     * loginRequest and enterRequest are non-null only while pending. Each callback clears its
     * field, which lets a later onResume start a new attempt.
     */
    private AbortableFuture<LoginInfo> loginRequest;
    private AbortableFuture<EnterChatRoomResultData> enterRequest;

    /**
     * The layout must contain the ids findViews looks up. gift_btn, gift_layout and tvChat get
     * listeners at once, so a missing one throws.
     */
    protected abstract int getActivityLayout();

    /**
     * The id of the view in the layout that holds the message list.
     */
    protected abstract int getLayoutId();

    /**
     * Runs once the chat room is entered.
     */
    protected abstract void initParam();

    /**
     * Called from the online-status observer when this room reports LOGINED.
     */
    protected abstract void onConnected();

    /**
     * Called when this room reports UNLOGIN or NET_BROKEN; any other status is only logged.
     */
    protected abstract void onDisconnected();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout is set first, because findViews needs its views.
        setContentView(getActivityLayout());
        roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        url = getIntent().getStringExtra(EXTRA_URL);
        // Runs after roomId is read, because the Container built in findViews takes roomId.
        findViews();
        // The observers are registered before any entry attempt, which starts only in onResume.
        registerObservers(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also on coming back from the sign-in screen: a viewer who was not signed in enters now.
        if (roomInfo == null && loginRequest == null && enterRequest == null) {
            // Once roomInfo is set this is skipped. The pending checks stop a second request from
            // starting while one is still running.
            enterChatRoom();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending requests are aborted before the observers are removed and the room is left.
        if (loginRequest != null) {
            loginRequest.abort();
        }
        if (enterRequest != null) {
            enterRequest.abort();
        }
        registerObservers(false);
        // Leaves the room even if entry never completed.
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
        messageListPanel.onDestroy();
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        // Unchecked cast: the caller's declared type decides, and a mismatch throws
        // ClassCastException where the result is assigned.
        return (T) findViewById(resId);
    }

    protected void findViews() {
        masterNameText = findView(R.id.master_name);
        master_head = findView(R.id.master_head);
        controlLayout = findView(R.id.control_layout);
        giftBtn = findView(R.id.gift_btn);
        // The gift button swaps the control bar for the gift layout, and a tap on the gift layout
        // swaps them back. giftLayout is assigned in findGiftLayout before any click can run.
        giftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftLayout.setVisibility(View.VISIBLE);
                controlLayout.setVisibility(View.GONE);
            }
        });
        findGiftLayout();

        // The Container takes the roomId set in onCreate; the panel draws into the subclass's
        // getLayoutId view.
        container = new Container(this, roomId, SessionTypeEnum.ChatRoom, this);
        messageListPanel = new ScenicChatRoomMsgListPanel(container, findViewById(getLayoutId()));
        inputPanel = new InputPanel(findView(R.id.messageActivityBottomLayout), findView(R.id.tvChat));
    }

    /**
     * Overridable, but an override must still set giftLayout, which the gift button's listener
     * uses.
     */
    protected void findGiftLayout() {
        giftLayout = findView(R.id.gift_layout);
        giftView = findView(R.id.gift_grid_view);
        giftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftLayout.setVisibility(View.GONE);
                controlLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Runs once roomInfo is known; shows the creator's account until a nickname replaces it.
     */
    protected void updateUI() {
        masterNameText.setText(roomInfo.getCreator());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored; only a non-empty "data" extra is sent.
        if (requestCode == REQUEST_SEND_MESSAGE && data != null && data.getExtras() != null) {
            String text = data.getExtras().getString("data");
            if (!TextUtils.isEmpty(text)) {
                // The text message is addressed with container.account and handed to
                // container.proxy.
                IMMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(container.account, text);
                container.proxy.sendMessage(message);
            }
        }
    }

    /**
     * Unregistering needs the very instances that were registered, which is why both observers are
     * final fields.
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingMessageObserver, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(onlineStatusObserver, register);
    }

    private void enterChatRoom() {
        // Already signed in, so go straight to room entry.
        if (NIMClient.getStatus() == StatusCode.LOGINED) {
            doEnterChatRoom();
            return;
        }
        // Stored credentials; empty strings when absent.
        String account = PreferenceUtils.getPrefString(this, "imid", "");
        String token = PreferenceUtils.getPrefString(this, "token", "");
        loginRequest = NIMClient.getService(AuthService.class).login(new LoginInfo(account, token));
        loginRequest.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                loginRequest = null;
                // sendMessage looks up the cached member for this account.
                DemoCache.setAccount(loginInfo.getAccount());
                doEnterChatRoom();
            }

            @Override
            public void onFailed(int code) {
                // Not signed in: the chat waits until the user signs in.
                loginRequest = null;
                LogUtil.i(TAG, "chat login failed: " + code);
            }

            @Override
            public void onException(Throwable exception) {
                // An exception clears the field the same way, silently, so the next onResume can
                // retry.
                loginRequest = null;
            }
        });
    }

    private void doEnterChatRoom() {
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        // The nickname and head picture shown to the room are empty strings when not stored.
        data.setNick(PreferenceUtils.getPrefString(this, "username", ""));
        data.setAvatar(PreferenceUtils.getPrefString(this, "userhead", ""));
        enterRequest = NIMClient.getService(ChatRoomService.class).enterChatRoom(data);
        enterRequest.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                enterRequest = null;
                // roomInfo is set before updateUI, which reads it. The member then gets the room
                // id and is cached, and the hooks run in the order updateUI, then initParam.
                roomInfo = result.getRoomInfo();
                ChatRoomMember member = result.getMember();
                member.setRoomId(roomInfo.getRoomId());
                ChatRoomMemberCache.getInstance().saveMyMember(member);
                updateUI();
                initParam();
            }

            @Override
            public void onFailed(int code) {
                enterRequest = null;
                // Failure leaves roomInfo null, so the next onResume tries to enter again.
                LogUtil.i(TAG, "enter chat room failed: " + code);
            }

            @Override
            public void onException(Throwable exception) {
                enterRequest = null;
            }
        });
    }

    /**
     * Gifts, likes and the room's notices make no chat line.
     */
    private final Observer<List<ChatRoomMessage>> incomingMessageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            // A batch of only gifts or notices leaves chats empty, and the panel is not called.
            List<ChatRoomMessage> chats = new ArrayList<>();
            for (ChatRoomMessage message : messages) {
                MsgAttachment attachment = message.getAttachment();
                if (!(attachment instanceof CustomAttachment) && !(attachment instanceof ChatRoomNotificationAttachment)) {
                    chats.add(message);
                }
            }
            if (!chats.isEmpty()) {
                messageListPanel.onIncomingMessage(chats);
            }
        }
    };

    private final Observer<ChatRoomStatusChangeData> onlineStatusObserver = new Observer<ChatRoomStatusChangeData>() {
        @Override
        public void onEvent(ChatRoomStatusChangeData data) {
            // Status changes for other rooms are ignored.
            if (!TextUtils.equals(data.roomId, roomId)) {
                return;
            }
            if (data.status == StatusCode.LOGINED) {
                onConnected();
            } else if (data.status == StatusCode.UNLOGIN || data.status == StatusCode.NET_BROKEN) {
                onDisconnected();
            }
            // Every status of this room is logged, whether handled or not.
            LogUtil.i(TAG, "Chat Room Online Status:" + data.status.name());
        }
    };

    /**
     * ************************************ ModuleProxy ***************************************
     */

    /**
     * Sends to the room with the sender's member type in the remote extension, and lists the
     * message at once.
     */
    @Override
    public boolean sendMessage(IMMessage msg) {
        // Throws ClassCastException for anything other than a ChatRoomMessage.
        ChatRoomMessage message = (ChatRoomMessage) msg;
        // No extension is added until entry has cached the own member.
        ChatRoomMember member = ChatRoomMemberCache.getInstance().getChatRoomMember(roomId, DemoCache.getAccount());
        if (member != null && member.getMemberType() != null) {
            Map<String, Object> ext = new HashMap<>();
            ext.put("type", member.getMemberType().getValue());
            message.setRemoteExtension(ext);
        }
        // A failed send only shows a toast; the message is listed below regardless of the result.
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
            }

            @Override
            public void onFailed(int code) {
                Toast.makeText(LivePlayerScenicBaseActivity.this, "消息发送失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(LivePlayerScenicBaseActivity.this, "消息发送失败", Toast.LENGTH_SHORT).show();
            }
        });
        messageListPanel.onMsgSend(msg);
        // Always reports the message as handled.
        return true;
    }

    /**
     * Nothing happens when the input panel expands, and long clicks on messages are off.
     */
    @Override
    public void onInputPanelExpand() {
    }

    @Override
    public void shouldCollapseInputPanel() {
        // The hide is deferred by posting it to the input layout.
        inputPanel.collapse(false);
    }

    @Override
    public boolean isLongClickEnabled() {
        return false;
    }

    /**
     * The chat input bar: its button opens EditChatroomActivity, whose text is sent to the room.
     */
    protected class InputPanel {
        private final View inputLayout;

        /**
         * A click on chatButton opens the editor; the typed text returns in onActivityResult.
         */
        InputPanel(View inputLayout, View chatButton) {
            this.inputLayout = inputLayout;
            chatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(LivePlayerScenicBaseActivity.this, EditChatroomActivity.class),
                            REQUEST_SEND_MESSAGE);
                }
            });
        }

        /**
         * Hides the soft keyboard, at once or after the pending layout pass.
         */
        public void collapse(boolean immediately) {
            if (immediately) {
                hideInputMethod();
            } else {
                // post runs the hide on the main thread after the work already queued for the
                // view.
                inputLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        hideInputMethod();
                    }
                });
            }
        }

        private void hideInputMethod() {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard for the input layout's window token, with no hide flags.
            imm.hideSoftInputFromWindow(inputLayout.getWindowToken(), 0);
        }
    }
}
