/*
 * Runs the anchor's side of a live broadcast. onCreate reads the room, push URL and cid, starts
 * the camera preview and push, registers the chat observer, enters the chat room and starts
 * viewer-count polling. Capture events arrive in handleMessage. A stop request sets isStopping so
 * stopLiveStreaming runs at most once, and the finished-stop event opens the end screen unless
 * destroyed is already set. Chat entry goes through an optional sign-in, then the room, and caches
 * the user's own member so sendMessage can tag outgoing messages. onDestroy ends polling, aborts
 * pending requests and unregisters the observer registered in onCreate.
 */
package com.netease.entertainment.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.netease.DemoCache;
import com.netease.LSMediaCapture.lsMediaCapture;
import com.netease.LSMediaCapture.lsMessageHandler;
import com.netease.entertainment.helper.ChatRoomMemberCache;
import com.netease.entertainment.module.CustomAttachment;
import com.netease.entertainment.module.ScenicChatRoomMsgListPanel;
import com.netease.im.session.Container;
import com.netease.im.session.ModuleProxy;
import com.netease.im.ui.dialog.EasyAlertDialogHelper;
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
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.thirdparty.live.LiveSurfaceView;
import com.eltedor.traveltesti.R;
import com.zalletia.travel.activity.EditChatroomActivity;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主播直播界面. Pushes the camera to the push URL through lsMediaCapture, runs the live's chat
 * room (the messages of the room, and the anchor's own written in EditChatroomActivity) and shows
 * how many watch the stream (the cid of the pull URL). When the anchor stops, the push ends, the
 * chat room is left and LiveEndActivity follows.
 */
public class LiveActivity extends Activity implements lsMessageHandler, ModuleProxy, View.OnClickListener {
    /**
     * Serves as the log tag and as the Volley request tag, so cancelAll(TAG) in onDestroy reaches
     * every viewer-count request this screen has queued.
     */
    private static final String TAG = LiveActivity.class.getSimpleName();
    /**
     * The extra keys are shared by start and onCreate; both sides read and write through these
     * constants.
     */
    private static final String EXTRA_ROOM_ID = "ROOM_ID";
    private static final String EXTRA_URL = "EXTRA_URL";
    private static final String PULL_URL = "PULL_URL";
    /**
     * Request code for EditChatroomActivity; onActivityResult sends text only when the returning
     * code matches it.
     */
    private static final int REQUEST_SEND_MESSAGE = 309;

    private String roomId;
    private String pushUrl;
    /**
     * Stream id parsed from the pull URL; when it is null, viewer-count polling never starts.
     */
    private String cid;

    /**
     * Created in onCreate with this activity as its message handler, so capture events come back
     * through handleMessage.
     */
    private lsMediaCapture mediaCapture;
    private LiveSurfaceView surfaceView;
    private TextView preparedText;
    private TextView tvWatchnum;
    private Container container;
    private ScenicChatRoomMsgListPanel messageListPanel;
    private RequestQueue mRequestQueue;
    /**
     * Bound to the looper of the thread that builds the activity, the main thread. It carries the
     * 5 s re-poll of the viewer count and is emptied in onDestroy.
     */
    private final Handler handler = new Handler();

    /**
     * loginRequest and enterRequest are non-null only while their request is pending. Each
     * callback sets its field back to null, and onDestroy aborts whichever is still set.
     */
    private AbortableFuture<LoginInfo> loginRequest;
    private AbortableFuture<EnterChatRoomResultData> enterRequest;
    /**
     * Set the first time a push stop is requested, from the confirm dialog or from onDestroy, so
     * stopLiveStreaming is called at most once.
     */
    private boolean isStopping;
    /**
     * Set at the start of onDestroy so handleMessage does not open the end screen for a stop that
     * finishes during or after teardown.
     */
    private boolean destroyed;

    /**
     * @param roomId  the live's chat room
     * @param pushUrl where the camera is pushed
     * @param pullUrl where viewers play the live from (".../live/<cid>...")
     */
    public static void start(Context context, String roomId, String pushUrl, String pullUrl) {
        // The pull URL is passed on raw; onCreate reduces it to the cid with getCid.
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        intent.putExtra(EXTRA_URL, pushUrl);
        intent.putExtra(PULL_URL, pullUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for the whole broadcast while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.live_activity);
        roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        pushUrl = getIntent().getStringExtra(EXTRA_URL);
        // For example, a pull URL ending in live/abc/playlist.m3u8 gives the cid "abc".
        cid = getCid(getIntent().getStringExtra(PULL_URL));
        // This queue belongs to this activity alone; onDestroy cancels its tagged requests and
        // stops it.
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        // The views must be found before the capture starts, because startVideoPreview draws into
        // surfaceView.
        findViews();

        // The Container is built for the chat room session with this activity as its last
        // argument. The message panel draws into live_layout.
        container = new Container(this, roomId, SessionTypeEnum.ChatRoom, this);
        messageListPanel = new ScenicChatRoomMsgListPanel(container, findViewById(R.id.live_layout));
        // Registered with the final observer instance that onDestroy later passes with false; a
        // different instance would leave this one registered.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingMessageObserver, true);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The screen size in pixels at creation is what the capture is given.
        mediaCapture = new lsMediaCapture(this, this, dm.widthPixels, dm.heightPixels);
        mediaCapture.startVideoPreview(surfaceView, 0);
        // The preview runs before the push to pushUrl starts. MSG_START_LIVESTREAMING_FINISHED
        // later hides preparedText.
        mediaCapture.startLiveStreaming(pushUrl);

        // Chat entry runs alongside the push; its failure only shows a toast and does not stop the
        // broadcast.
        enterChatRoom();
        // Without a cid, the count view keeps its layout text and no request is made.
        if (cid != null) {
            getWatchNum();
        }
    }

    private void findViews() {
        surfaceView = (LiveSurfaceView) findViewById(R.id.live_surface_view);
        preparedText = (TextView) findViewById(R.id.prepared_text);
        tvWatchnum = (TextView) findViewById(R.id.tvWatchnum);
        findViewById(R.id.close_btn).setOnClickListener(this);
        findViewById(R.id.switch_btn).setOnClickListener(this);
        findViewById(R.id.tvChat).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Set first so that a stop-finished event arriving during or after teardown neither starts
        // LiveEndActivity nor calls finish again.
        destroyed = true;
        // Cancelling the tagged requests and then clearing the handler ends the polling loop. No
        // response can repost watchNumRunnable, and any already posted is removed.
        mRequestQueue.cancelAll(TAG);
        mRequestQueue.stop();
        handler.removeCallbacksAndMessages(null);
        // Leaving without the dialog, for example when the system finishes the activity, still
        // stops the push unless the dialog already did.
        if (!isStopping) {
            isStopping = true;
            mediaCapture.stopLiveStreaming();
        }
        // The room is left and its member cache cleared here even if entry never succeeded or
        // handleMessage already did both.
        NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
        ChatRoomMemberCache.getInstance().clearRoomCache(roomId);
        // A sign-in or room entry that is still pending is aborted here.
        if (loginRequest != null) {
            loginRequest.abort();
        }
        if (enterRequest != null) {
            enterRequest.abort();
        }
        // This is the counterpart of the registration in onCreate and passes the same observer
        // instance.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingMessageObserver, false);
        // The panel and preview are torn down last, after the push stop has been requested.
        messageListPanel.onDestroy();
        mediaCapture.stopVideoPreview();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; like the close button, it asks for confirmation first.
        confirmStopLive();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                confirmStopLive();
                break;
            case R.id.switch_btn:
                mediaCapture.switchCamera();
                break;
            case R.id.tvChat:
                // The typed text comes back in onActivityResult under the extra "data".
                startActivityForResult(new Intent(this, EditChatroomActivity.class), REQUEST_SEND_MESSAGE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Any return with a non-empty "data" extra is sent, and a
        // return with no data sends nothing.
        if (requestCode == REQUEST_SEND_MESSAGE && data != null && data.getExtras() != null) {
            String text = data.getExtras().getString("data");
            if (!TextUtils.isEmpty(text)) {
                // The text message is addressed with container.account and handed to
                // container.proxy.
                container.proxy.sendMessage(ChatRoomMessageBuilder.createChatRoomTextMessage(container.account, text));
            }
        }
    }

    /**
     * ************************************ 推流回调 ***************************************
     */

    @Override
    public void handleMessage(int msg, Object object) {
        switch (msg) {
            // The push is live, so the preparing text over the preview is hidden.
            case MSG_START_LIVESTREAMING_FINISHED:
                preparedText.setVisibility(View.GONE);
                break;
            case MSG_STOP_LIVESTREAMING_FINISHED:
                // After onDestroy, teardown already handles the room, and opening a screen from a
                // finished activity is skipped.
                if (destroyed) {
                    break;
                }
                // This is the normal end after the confirm dialog: leave the room, clear its
                // cache, then replace this screen with LiveEndActivity.
                NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
                ChatRoomMemberCache.getInstance().clearRoomCache(roomId);
                startActivity(new Intent(this, LiveEndActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    private void confirmStopLive() {
        // OK only requests the stop and Cancel does nothing, so the broadcast keeps running until
        // the capture reports the stop.
        EasyAlertDialogHelper.createOkCancelDiolag(this, null, getString(R.string.finish_confirm),
                getString(R.string.confirm), getString(R.string.cancel), true, new EasyAlertDialogHelper.OnDialogActionListener() {
                    @Override
                    public void doCancelAction() {
                    }

                    @Override
                    public void doOkAction() {
                        // The end screen follows once the capture reports the push stopped.
                        if (!isStopping) {
                            isStopping = true;
                            mediaCapture.stopLiveStreaming();
                        }
                    }
                }).show();
    }

    /**
     * ************************************ 聊天室 ***************************************
     */

    /**
     * Signs in to the chat with the stored "imid" / "token" if needed, then enters the room with
     * the anchor's nickname and head picture.
     */
    private void enterChatRoom() {
        // Already signed in to the chat, so go straight to the room without the stored
        // credentials.
        if (NIMClient.getStatus() == StatusCode.LOGINED) {
            doEnterChatRoom();
            return;
        }
        // When nothing is stored, empty strings are passed to the sign-in as they are.
        String account = PreferenceUtils.getPrefString(this, "imid", "");
        String token = PreferenceUtils.getPrefString(this, "token", "");
        loginRequest = NIMClient.getService(AuthService.class).login(new LoginInfo(account, token));
        loginRequest.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                loginRequest = null;
                // Remembers the signed-in account; sendMessage uses it to find this user's cached
                // member.
                DemoCache.setAccount(loginInfo.getAccount());
                doEnterChatRoom();
            }

            @Override
            public void onFailed(int code) {
                loginRequest = null;
                // A failed sign-in leaves the room un-entered for the rest of this screen, since
                // enterChatRoom runs only from onCreate.
                Toast.makeText(LiveActivity.this, "登录聊天室失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                loginRequest = null;
                Toast.makeText(LiveActivity.this, "登录聊天室失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void doEnterChatRoom() {
        // Enters with the stored nickname and head picture, which are empty strings when not
        // stored.
        EnterChatRoomData data = new EnterChatRoomData(roomId);
        data.setNick(PreferenceUtils.getPrefString(this, "username", ""));
        data.setAvatar(PreferenceUtils.getPrefString(this, "userhead", ""));
        enterRequest = NIMClient.getService(ChatRoomService.class).enterChatRoom(data);
        enterRequest.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                enterRequest = null;
                ChatRoomMember member = result.getMember();
                // The member is given the room id from the result before it is cached, so the
                // cached entry is tied to this room.
                member.setRoomId(result.getRoomInfo().getRoomId());
                ChatRoomMemberCache.getInstance().saveMyMember(member);
            }

            @Override
            public void onFailed(int code) {
                enterRequest = null;
                Toast.makeText(LiveActivity.this, "进入聊天室失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                enterRequest = null;
                Toast.makeText(LiveActivity.this, "进入聊天室失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Gifts, likes and the room's notices make no chat line.
     */
    private final Observer<List<ChatRoomMessage>> incomingMessageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            // Example: a batch of a text, a gift and a notice hands only the text to the panel.
            List<ChatRoomMessage> chats = new ArrayList<>();
            for (ChatRoomMessage message : messages) {
                MsgAttachment attachment = message.getAttachment();
                if (!(attachment instanceof CustomAttachment) && !(attachment instanceof ChatRoomNotificationAttachment)) {
                    chats.add(message);
                }
            }
            // A batch that is filtered down to nothing does not touch the panel.
            if (!chats.isEmpty()) {
                messageListPanel.onIncomingMessage(chats);
            }
        }
    };

    @Override
    public boolean sendMessage(IMMessage msg) {
        // Expects a ChatRoomMessage; any other IMMessage throws ClassCastException here.
        ChatRoomMessage message = (ChatRoomMessage) msg;
        // Own member is cached only once doEnterChatRoom succeeds; before that the message goes
        // out without a remote extension.
        ChatRoomMember member = ChatRoomMemberCache.getInstance().getChatRoomMember(roomId, DemoCache.getAccount());
        if (member != null && member.getMemberType() != null) {
            Map<String, Object> ext = new HashMap<>();
            ext.put("type", member.getMemberType().getValue());
            message.setRemoteExtension(ext);
        }
        // A failed send only shows a toast; the message stays in the list either way.
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
            }

            @Override
            public void onFailed(int code) {
                Toast.makeText(LiveActivity.this, "消息发送失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(LiveActivity.this, "消息发送失败", Toast.LENGTH_SHORT).show();
            }
        });
        // The message is listed at once, before the send callback runs, so the list does not wait
        // for the server.
        messageListPanel.onMsgSend(msg);
        // Always reports the message as handled.
        return true;
    }

    /**
     * This screen has no input panel of its own, so expand and collapse do nothing and long clicks
     * are off.
     */
    @Override
    public void onInputPanelExpand() {
    }

    @Override
    public void shouldCollapseInputPanel() {
    }

    @Override
    public boolean isLongClickEnabled() {
        return false;
    }

    /**
     * ************************************ 观看人数 ***************************************
     */

    /**
     * The stream id after "live/" in the pull URL, e.g. "abc" for ".../live/abc" and
     * ".../live/abc/playlist.m3u8"; null without "live/".
     */
    private static String getCid(String pullUrl) {
        // No pull URL means no cid.
        if (pullUrl == null) {
            return null;
        }
        // split takes a regex, but "live/" has no special characters, so it matches literally and
        // the first occurrence ends parts[0].
        String[] parts = pullUrl.split("live/");
        // This covers a URL with no "live/" and a URL ending in "live/", whose empty tail split
        // drops; both give null.
        if (parts.length <= 1) {
            return null;
        }
        // Keeps the text before "/playlist" if present: "host/live/abc.flv" gives "abc.flv", and
        // "host/live/abc/playlist.m3u8" gives "abc". A second "live/" cuts the cid short at that
        // point.
        return parts[1].split("/playlist")[0];
    }

    /**
     * Asks for the viewer count every 5 s while the server answers.
     */
    private void getWatchNum() {
        // The URL is NetUrl's base parts followed by the getstate command for this stream's cid.
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "cloudvideo?cmd=getstate&cid=" + cid;
        // A StringRequest built with only a URL uses GET. Volley delivers the listener on the main
        // thread, so the view can be set directly.
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // Only a flag of "1" shows the count and schedules the next poll. Any other
                    // flag, a parse failure or a network error ends polling for this screen.
                    if ("1".equals(jsonObject.getString("flag"))) {
                        tvWatchnum.setText(jsonObject.getString("Watch") + "人");
                        // The next request goes out 5000 ms after this answer arrives, so requests
                        // never overlap.
                        handler.postDelayed(watchNumRunnable, 5000);
                    }
                } catch (Exception e) {
                    Log.i(TAG, "getstate: " + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "getstate: " + error);
            }
        });
        // The tag lets onDestroy cancel the request through cancelAll(TAG).
        request.setTag(TAG);
        mRequestQueue.add(request);
    }

    /**
     * This field is initialised during construction, so it already exists when the first response
     * posts it.
     */
    private final Runnable watchNumRunnable = new Runnable() {
        @Override
        public void run() {
            getWatchNum();
        }
    };
}
