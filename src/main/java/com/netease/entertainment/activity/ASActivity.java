/*
 * Runs the audience screen for a scheduled scenic live stream: it counts down to the start time,
 * then plays the stream, and lets the viewer switch between a detail web page and a chat panel.
 * start() packs the room id, stream path, cover and detail page into the intent, and onCreate
 * parses them. getTime cuts the channel id (cid) out of the stream path, and every later server
 * command (addw, getstate, addsms, delw, addv) appends it, so parseIntent must run before
 * enterRoom and getChatNum. One Handler drives the once-a-second countdown and the five-second
 * watcher-count poll. Player callbacks set isStartLive, which decides whether leaving asks for
 * confirmation, and onDestroy queues the delw call and silences the Handler.
 */
package com.netease.entertainment.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.netease.base.util.StringUtil;
import com.netease.entertainment.adapter.GiftAdapter;
import com.netease.entertainment.helper.ChatRoomMemberCache;
import com.netease.entertainment.helper.SimpleCallback;
import com.netease.im.config.UserPreferences;
import com.netease.im.ui.dialog.EasyAlertDialogHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.permission.MPermission;
import com.netease.permission.annotation.OnMPermissionDenied;
import com.netease.permission.annotation.OnMPermissionGranted;
import com.netease.thirdparty.video.NEVideoView;
import com.netease.thirdparty.video.VideoPlayer;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.personal_center.UserLoginActivity;
import com.zalletia.travel.util.CommonTools;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.LiveMasterDialog;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.TimeTool;
import com.zalletia.travel.util.ToastUtils;

import java.util.Date;

/**
 * Serves as the VideoPlayer proxy, so the player reports preparation, errors and completion back
 * through onPrepared, onError and onCompletion at the end of this class.
 */
public class ASActivity extends LivePlayerScenicBaseActivity implements VideoPlayer.VideoPlayerProxy {

    /**
     * Request code shared by requestBasicPermission and the two annotated result methods;
     * MPermission matches them by this value.
     */
    private final int BASIC_PERMISSION_REQUEST_CODE = 110;
    private static final String EXTRA_ROOM_ID = "ROOM_ID";
    private static final String EXTRA_URL = "EXTRA_URL";
    private static final String TAG = ASActivity.class.getSimpleName();
    /**
     * Static, so the value set by start() before the activity launches can be read in findViews;
     * it keeps its value in later instances until start() sets it again.
     */
    public static String masterhead;
    /**
     * Cover image path, read from the intent in parseIntent and loaded once beneath the countdown.
     */
    public static String videoPic;
    /**
     * Chat room id from the intent; used to exit the room, clear its member cache and fetch the
     * room creator.
     */
    public static String roomId;
    /**
     * urlDetail is the page the web view shows; parseIntent replaces the default with the
     * "videoUrl" extra, which is null when that extra is absent. watchnum keeps the last count
     * from getstate, and phone keeps the last number typed in the reminder dialog.
     */
    String urlDetail = "https://www.baidu.com/", watchnum,phone;
    private long lastClickTime = 0;
    private VideoPlayer videoPlayer;
    private Button sendGiftBtn;
    private ImageButton shareBtn;
    private TextView likeBtn;
    private ImageView img_more;
    private View closeBtn;

    private ViewGroup liveFinishLayout;
    private TextView finishTipText,finishNameText;
    private View liveFinishBtn;

    private TextView preparedText;

    /**
     * Index of the gift tapped in the grid; stays -1 until an item is tapped.
     */
    private int giftPosition = -1;
    /**
     * Set true in onPrepared and false in onCompletion; while true, back and the close button ask
     * for confirmation before leaving the room.
     */
    private boolean isStartLive = false;
    /**
     * isFull records the orientation last requested by the full-screen button; showChat picks the
     * chat panel (true) or the detail page (false), and it starts on the page.
     */
    boolean isFull,showChat;

    Context context;

    NEVideoView videoView;
    WebView webView;
    ImageView detail_right_iv;
    ImageView imgFull,imgVideoPic;
    LinearLayout llBottom,llTime;
    RelativeLayout llVideo,rlChat;
    TextView tvTime,tvPinglun,tvDetail,tvWatchnum,tvAlarm,tvDay,tvHour,tvMin,tvSecond;
    /**
     * cid is the channel id that getTime cuts from the stream path; liveState holds the last
     * "State" value returned by getstate.
     */
    String html,showTime,cid,liveState;
    /**
     * Milliseconds left until the scheduled start, computed in getTime and lowered by 1000 on each
     * countdown tick.
     */
    long targetTime;

    /**
     * Message codes for the Handler: SHOW_TIME is one countdown tick, GET_WATCHNUM one
     * watcher-count poll, and the other two switch the video area between portrait and full size.
     */
    private static final int SHOW_TIME = 97;
    private static final int GET_WATCHNUM = 95;
    private static final int SCREEN_PORTRAIT = 98;
    private static final int SCREEN_FULL = 99;
    /**
     * Guards the cover load so Glide runs once, not on every tick.
     */
    boolean isInit;
    /**
     * Set in onDestroy; after that, handleMessage drops every message.
     */
    private boolean destroyed;


    /**
     * Created with the activity on the main thread, so messages run there and may touch views.
     * Volley replies that arrive after onDestroy can still post GET_WATCHNUM or SHOW_TIME. For
     * that reason the destroyed check comes first, rather than relying only on
     * removeCallbacksAndMessages.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (destroyed) {
                return;
            }
            switch (msg.what) {
                case SHOW_TIME:
                    // Ticks only while more than a second remains. At 1000 ms or less, including a
                    // start time already past, the else branch shows the player and posts no
                    // further tick, which ends the countdown.
                    if (targetTime>1000){

                        // Each call subtracts the units already taken, using fixed lengths: a year
                        // is 360 days (12 × 30) and a month 30 days. With 90,061,000 ms left and
                        // year and month both 0, if getDay returns 1, getHour receives 90,061,000
                        // − 86,400,000 = 3,661,000 ms. Only day, hour, minute and second reach the
                        // views.
                        int year = TimeTool.getYear(targetTime);
                        int month = TimeTool.getMonth(targetTime-year*(1000L*60*60*24*30*12));
                        int day = TimeTool.getDay(targetTime - (year*(1000L*60*60*24*30*12) + month*(1000L*60*60*24*30)));
                        int hour = TimeTool.getHour(targetTime - (year*(1000L*60*60*24*30*12) + month*(1000L*60*60*24*30) + day*(1000L*60*60*24)));
                        int minute = TimeTool.getMinute(targetTime - (year*(1000L*60*60*24*30*12) + month*(1000L*60*60*24*30) + day*(1000L*60*60*24) + hour*(1000L*60*60)));
                        int second = TimeTool.getSecond(targetTime - (year*(1000L*60*60*24*30*12) + month*(1000L*60*60*24*30) + day*(1000L*60*60*24) + hour*(1000L*60*60) + minute*(1000L*60)));
                        tvDay.setText(""+day);
                        tvHour.setText(""+hour);
                        tvMin.setText(""+minute);
                        tvSecond.setText(""+second);

                        // The remaining time is lowered locally in step with the one-second delay,
                        // so no server call is needed per tick.
                        targetTime = targetTime - 1000;
                        handler.sendEmptyMessageDelayed(SHOW_TIME,1000);

                        // During the countdown the cover image takes the place of the video view
                        // and the reminder button and timer are shown, while the full-screen
                        // button stays hidden.
                        imgFull.setVisibility(View.GONE);
                        tvAlarm.setVisibility(View.VISIBLE);
                        llTime.setVisibility(View.VISIBLE);
                        imgVideoPic.setVisibility(View.VISIBLE);
                        videoView.setVisibility(View.GONE);

                        if (!isInit){

                            Glide.with(context)
                                    .load(NetUrl.BASEURL + videoPic)
                                    .centerCrop()
                                    .placeholder(R.drawable.pic_placeholder_littile)
                                    .error(R.drawable.pic_placeholder_littile)
                                    .into(imgVideoPic);
                            isInit = true;
                        }
                    }else {
                        imgFull.setVisibility(View.VISIBLE);
                        tvAlarm.setVisibility(View.GONE);
                        llTime.setVisibility(View.GONE);
                        videoView.setVisibility(View.VISIBLE);
                        imgVideoPic.setVisibility(View.GONE);
                    }
                    break;
                // Each poll tick sends a fresh getstate request through getChatNum.
                case GET_WATCHNUM:
                    getChatNum();
                    break;
                // Portrait restores the bottom bar and sets the video area to 250 pixels high;
                // SCREEN_FULL hides the bar and lets the video fill its parent.
                case SCREEN_PORTRAIT:
                    llBottom.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams playoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            250);
                    llVideo.setLayoutParams(playoutParams);
                    break;
                case SCREEN_FULL:
                    llBottom.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    llVideo.setLayoutParams(layoutParams);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * ****************************** 启动聊天室 ********************************
     */

    public static void start(Context context, String roomId, String url, String mhead,String videoPic,String videoUrl) {
        // The host's head image travels in a static field rather than in the intent, so it is set
        // before startActivity.
        masterhead = mhead;
        Intent intent = new Intent();
        intent.setClass(context, ASActivity.class);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra("fromparent", "andience");
        intent.putExtra("videopic",videoPic);
        intent.putExtra("videoUrl",videoUrl);
        // When this screen is already on top, Android hands the intent to the existing instance
        // instead of creating a new one, so onCreate and parseIntent do not run again for it.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
    /**
     * Screen density, read in onCreate and used to turn the 250 dp portrait video height into
     * pixels.
     */
    private float midu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        midu = FDDisplayManagerUtil.getdensity(this);

        // One queue per activity, and every request below goes through it; the reply to
        // onDestroy's delw call stops it.
        mRequestQueue = Volley.newRequestQueue(context);
        mRequestQueue.start();

        // Order matters: parseIntent calls getTime, which sets cid synchronously before queuing
        // its request, and enterRoom and getChatNum both append cid to their URLs.
        parseIntent();
        enterRoom();
        // Starts the watcher-count poll; each successful reply schedules the next one.
        getChatNum();
    }

    private void parseIntent() {
        roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        // Stream path; getTime splits it on "live/" to find cid.
        pullpath = getIntent().getStringExtra(EXTRA_URL);
        videoPic = getIntent().getStringExtra("videopic");
        urlDetail = getIntent().getStringExtra("videoUrl");
        // The web view exists only if findViews has already run; otherwise findViews loads the
        // page itself while showChat is false.
        if (webView != null) {
            webView.loadUrl(urlDetail);
        }
        getTime(pullpath);
    }

    void enterRoom(){
        // Registers this viewer with the server (cmd=addw); onDestroy sends the matching delw.
        // Nothing in the reply changes state; it is only logged.
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "cloudvideo?cmd=addw&cid="+cid;
        FDDebug.i("url",url);

        StringRequest timeRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("UserINFO", "=====GET====onSuccessResponse============" + response);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    "1".equals(jsonObject.getString("flag"));
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("UserINFO", "=====GET====onSuccessResponse============" + error.getMessage());

            }
        });
        mRequestQueue.add(timeRequest);
    }

    void getChatNum(){
        // Asks the server for the live state and watcher count (cmd=getstate).
        String numUrl = NetUrl.ip + NetUrl.port + NetUrl.proname + "cloudvideo?cmd=getstate&cid="+cid;
        FDDebug.i("url",url);

        StringRequest numRequest = new StringRequest(numUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("UserINFO", "=====GET====onSuccessResponse============" + response);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    // Only a "1" flag updates the count and schedules the next poll five seconds
                    // later. Any other flag shows the server's "result" as a toast, and that case,
                    // a parse failure or a network error ends the polling.
                    if ("1".equals(jsonObject.getString("flag"))){
                        liveState = jsonObject.getString("State");
                        watchnum = jsonObject.getString("Watch");
                        // A count of "12", for example, is shown as "12人".
                        tvWatchnum.setText(watchnum+"人");
                        handler.sendEmptyMessageDelayed(GET_WATCHNUM, 5000);
                    }else Toast.makeText(context,""+jsonObject.getString("result"),Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("UserINFO", "=====GET====onSuccessResponse============" + error.getMessage());

            }
        });
        mRequestQueue.add(numRequest);
    }

    /**
     * ************************************ 生命周期 ****************************************
     */

    @Override
    protected int getActivityLayout() {
        return R.layout.audience_scenic_activity;
    }

    @Override
    protected int getLayoutId() {
        return R.id.audience_layout;
    }

    @Override
    protected void onResume() {
        super.onResume();
        FDDebug.i("onResume",""+isFull);
        // The player exists only after initAudienceParam has run, so lifecycle calls made before
        // that are skipped.
        if (videoPlayer != null) {
            videoPlayer.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.onActivityPause();
        }
    }

    private RequestQueue mRequestQueue;
    @Override
    protected void onDestroy() {

        // The request is queued before super.onDestroy. The queue stops only once it is answered,
        // so it is still sent after the screen closes.
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "cloudvideo?cmd=delw&cid="+cid;
        FDDebug.i("url",url);

        StringRequest timeRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Stopping the queue from inside this reply means any other requests still waiting
                // in it are not sent.
                mRequestQueue.stop();
                Log.i("UserINFO", "=====GET====onSuccessResponse============" + response);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    "1".equals(jsonObject.getString("flag"));
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mRequestQueue.stop();
                Log.v("UserINFO", "=====GET====onSuccessResponse============" + error.getMessage());

            }
        });
        mRequestQueue.add(timeRequest);

        // Resets the player before the base teardown runs.
        if (videoPlayer != null) {
            videoPlayer.resetVideo();
        }
        // The flag is set so that replies arriving later, which post new messages, are dropped in
        // handleMessage; removeCallbacksAndMessages(null) clears the messages already pending.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the stream is playing, back only opens the confirmation dialog, and the screen
        // stays open unless the viewer confirms.
        if (isStartLive) {
            finishLive();
            return;
        }
        // When the stream is not playing, the default back handling runs first, then finishLive
        // exits the chat room and clears its cache without asking.
        super.onBackPressed();
        finishLive();
    }

    private void finishLive(){
        // A playing stream requires confirmation; otherwise the room is left at once.
        if (isStartLive) {
            logoutChatRoom();
        } else {
            NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
            clearChatRoom();
        }
    }

    private void logoutChatRoom() {
        EasyAlertDialogHelper.createOkCancelDiolag(this, null, getString(R.string.finish_confirm)
                , getString(R.string.confirm), getString(R.string.cancel), true, new EasyAlertDialogHelper.OnDialogActionListener() {
            @Override
            public void doCancelAction() {
            }

            @Override
            public void doOkAction() {
                // Confirming exits the room, then clears the cache and closes the screen;
                // cancelling leaves everything as it was.
                NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
                clearChatRoom();
            }
        }).show();
    }

    /**
     * Drops this room's cached members, then closes the screen.
     */
    private void clearChatRoom() {
        ChatRoomMemberCache.getInstance().clearRoomCache(roomId);
        finish();
    }

    /**
     * ************************************** 继承方法 ******************************************
     */

    @Override
    protected void onConnected() {

    }

    @Override
    protected void onDisconnected() {

    }

    @Override
    protected void initParam() {
        // Asks for READ_PHONE_STATE; a grant calls initAudienceParam and a denial closes the
        // screen.
        requestBasicPermission();
    }

    private void initAudienceParam() {
        // Called from both findViews and the permission grant; this check turns the second call
        // into a no-op, so one player is built and opened.
        if (videoPlayer != null) {
            return;
        }
        videoView = findView(R.id.video_view);
        /**
         * 设置观众信息和视频路径，连接房间
         */
        videoPlayer = new VideoPlayer(this, videoView, null,
                url, UserPreferences.getPlayerStrategy(), this,
                NEVideoView.VIDEO_SCALING_MODE_FULL);
        // The player was built with this activity as its proxy and with the inherited url as its
        // address, so its events come back to the callbacks at the end of this class.
        videoPlayer.openVideo();
    }
    @Override
    protected void findViews() {
        super.findViews();
        initTitle();

        img_more = findView(R.id.img_more);
        img_more.setOnClickListener(buttonClickListener);

        closeBtn = findView(R.id.close_btn);
        controlLayout = findView(R.id.control_layout);
        shareBtn = findView(R.id.share_btn);
        shareBtn.setVisibility(View.GONE);
        likeBtn = findView(R.id.like_btn);

        closeBtn.setOnClickListener(buttonClickListener);
        shareBtn.setOnClickListener(buttonClickListener);
        giftBtn.setOnClickListener(buttonClickListener);
        likeBtn.setOnClickListener(buttonClickListener);

        liveFinishLayout = findView(R.id.live_finish_layout);
        liveFinishBtn = findView(R.id.finish_close_btn);
        finishTipText = findView(R.id.finish_tip_text);
        finishNameText = findView(R.id.finish_master_name);
        finishTipText.setText(R.string.loading);
        liveFinishBtn.setOnClickListener(buttonClickListener);

        preparedText = findView(R.id.prepared_text);

        initAudienceParam();

        master_head = findView(R.id.master_head);
        master_head.setOnClickListener(buttonClickListener);


        imgVideoPic = findView(R.id.imgVideoPic);
        // The avatar loads only when start() supplied a head image path. It is cropped to a
        // circle, shows a loading image meanwhile and shows a default avatar on failure.
        if (!StringUtil.isEmpty(masterhead)) {
            Glide.with(this)
                    .load(NetUrl.ip + NetUrl.port + NetUrl.proname + masterhead)
                    .centerCrop()
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.pic_morentouxiang)
                    .bitmapTransform(new CropCircleTransformation(this))
                    .into(master_head);
        }


        webView = findView(R.id.webView);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // JavaScript is enabled so the detail page's scripts run, and text with no declared
        // charset is read as UTF-8.
        webView.getSettings().setJavaScriptEnabled(true);


        rlChat = findView(R.id.rlChat);
        tvPinglun = findView(R.id.tvPinglun);
        tvDetail = findView(R.id.tvDetail);
        tvPinglun.setOnClickListener(buttonClickListener);
        tvDetail.setOnClickListener(buttonClickListener);

        llVideo = findView(R.id.llVideo);
        llBottom = findView(R.id.llBottom);
        tvWatchnum = findView(R.id.tvWatchnum);

        imgFull = findView(R.id.imgFull);
        imgFull.setOnClickListener(buttonClickListener);

        llTime = (LinearLayout)findView(R.id.llTime);
        tvTime = (TextView)findView(R.id.tvTime);
        tvAlarm = findView(R.id.tvAlarm);
        tvAlarm.setOnClickListener(buttonClickListener);

        llTime = (LinearLayout) findView(R.id.llTime);
        tvDay = (TextView)findView(R.id.tvDay);
        tvHour = (TextView)findView(R.id.tvHour);
        tvMin = (TextView)findView(R.id.tvMin);
        tvSecond = (TextView)findView(R.id.tvSecond);


        // showChat is false unless it was set earlier, so this normally shows the detail page and
        // loads urlDetail.
        if (showChat) {
            rlChat.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }else {
            webView.setVisibility(View.VISIBLE);
            rlChat.setVisibility(View.GONE);
            webView.loadUrl(urlDetail);
        }


    }

    View titleView;
    /**
     * The title's back control calls finish directly, without going through finishLive, so this
     * path shows no confirmation and makes no exitChatRoom call.
     */
    public void initTitle() {
        titleView = findViewById(R.id.view_title);
        TextView title = (TextView) titleView.findViewById(R.id.title_detail_tv);
        title.setText("详情");
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void findGiftLayout() {
        super.findGiftLayout();

        sendGiftBtn = findView(R.id.send_gift_btn);
        sendGiftBtn.setOnClickListener(buttonClickListener);

        adapter = new GiftAdapter(this);
        giftView.setAdapter(adapter);

        giftLayout.setOnClickListener(buttonClickListener);

        giftView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only records the choice; nothing else happens on tap.
                giftPosition = position;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                // On request 101 the chat opens only if a login has been stored, whatever the
                // result code.
                if (!StringUtils.isEmpty(PreferenceUtils.getPrefString(context, "tel", ""))) {
                    showChat(true);
                }
                break;

            default:
                break;
        }
    }

    /**
     * ****************************** 界面点击事件 ********************************
     */

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.master_head:
                    // Takes the channel id that follows "live/" in url, so "x/live/abc" gives
                    // "abc"; without that marker no dialog opens.
                    String[] acid = url.split("live/");
                    if (acid.length>1){
                        String cid = acid[1];
                        LiveMasterDialog dialogShare = new LiveMasterDialog(ASActivity.this,cid);
                        // requestWindowFeature must come before the dialog is shown. The window is
                        // then anchored to the bottom, full width and as tall as its content, with
                        // a slide-in animation.
                        dialogShare.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        Window window = dialogShare.getWindow();
                        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
                        windowParams.gravity = Gravity.BOTTOM;
                        window.setAttributes(windowParams);
                        window.getDecorView().setPadding(0, 0, 0, 0);
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(lp);
                        window.setWindowAnimations(R.style.slide_in_from_bottom);
                        dialogShare.show();
                        // Tapping outside the dialog closes it.
                        dialogShare.setCanceledOnTouchOutside(true);
                    }
                    break;
                case R.id.close_btn:
                    finishLive();
                    break;
                // The finish overlay's close button leaves the room at once, without confirmation,
                // even if isStartLive is still true.
                case R.id.finish_close_btn:
                    NIMClient.getService(ChatRoomService.class).exitChatRoom(roomId);
                    clearChatRoom();
                    break;
                case R.id.tvAlarm:
                    dialogTixing();
                    break;
                case R.id.imgFull:
                    FDDebug.i("click",""+isFull);
                    // Only the orientation is requested here, and onConfigurationChanged resizes
                    // the layout when the change reaches it. isFull flips after the request, so it
                    // records the orientation just asked for.
                    if (!isFull) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    isFull = !isFull;
                    break;
                // Both tab handlers first reset the two tabs through initChoose, then give the
                // tapped tab a green underline and black text.
                case R.id.tvDetail:
                    initChoose();
                    Drawable undrawable = getResources().getDrawable(R.drawable.line_green);
                    undrawable.setBounds(0, 0, undrawable.getMinimumWidth(), undrawable.getMinimumHeight());
                    tvDetail.setCompoundDrawables(null, null, null, undrawable);
                    tvDetail.setTextColor(getResources().getColor(R.color.black));

                    showChat = false;
                    showChat(showChat);



                    break;
                case R.id.tvPinglun:

                    initChoose();
                    Drawable undrawable1 = getResources().getDrawable(R.drawable.line_green);
                    undrawable1.setBounds(0, 0, undrawable1.getMinimumWidth(), undrawable1.getMinimumHeight());
                    tvPinglun.setCompoundDrawables(null, null, null, undrawable1);
                    tvPinglun.setTextColor(getResources().getColor(R.color.black));

                    // A stored "tel" preference counts as being logged in. Without one, the login
                    // screen opens with request 101, and onActivityResult opens the chat if a
                    // login was then stored. The chat tab is highlighted even before login
                    // completes.
                    String userid = PreferenceUtils.getPrefString(context, "tel", "");
                    if (StringUtils.isEmpty(userid)) {
                        Intent intent = new Intent(context, UserLoginActivity.class);
                        startActivityForResult(intent, 101);
                    } else {
                        showChat = true;
                        showChat(showChat);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Clears the underline with a transparent drawable and grays both labels, so after either tab
     * handler runs exactly one tab is highlighted.
     */
    void initChoose() {
        Drawable undrawable = getResources().getDrawable(android.R.color.transparent);
        undrawable.setBounds(0, 0, undrawable.getMinimumWidth(), undrawable.getMinimumHeight());
        tvDetail.setCompoundDrawables(null, null, null, undrawable);
        tvPinglun.setCompoundDrawables(null, null, null, undrawable);
        tvDetail.setTextColor(getResources().getColor(R.color.gray_99));
        tvPinglun.setTextColor(getResources().getColor(R.color.gray_99));
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(this.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
//            这里是横屏
            FDDebug.i("newConfig","LANDSCAPE");
            // Landscape hides the title and bottom bar and stretches the video area over its
            // parent.
            titleView.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            llVideo.setLayoutParams(layoutParams);

        }else{
//            这里是竖屏
            FDDebug.i("newConfig","PORTRAIT");
            titleView.setVisibility(View.VISIBLE);
            llBottom.setVisibility(View.VISIBLE);
            // The 250 is scaled by the screen density, so at a density of 3 the portrait video
            // area is 750 pixels high.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int)(250*midu));
            llVideo.setLayoutParams(layoutParams);
        }
    }
    /**
     * Applies the layout first and then requests the orientation. The portrait height is 250
     * pixels without density scaling, and the title bar is left unchanged.
     */
    void setFull(boolean isFull) {
        FDDebug.i("click",""+isFull);
        if (isFull) {
            llBottom.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            llVideo.setLayoutParams(layoutParams);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else {
            llBottom.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams playoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    250);
            llVideo.setLayoutParams(playoutParams);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }
    /**
     * Switching to the detail page reloads urlDetail each time, so the page starts fresh after a
     * visit to the chat.
     */
    void showChat(boolean showChat) {
        FDDebug.i("click",""+showChat);
        if (showChat) {
            rlChat.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }else {
            webView.setVisibility(View.VISIBLE);
            rlChat.setVisibility(View.GONE);
            webView.loadUrl(urlDetail);
        }
    }

    /**
     * Collects a phone number for a reminder. The dialog stays open on empty or badly formatted
     * input, and closes once the request is queued.
     */
    void dialogTixing(){
        LayoutInflater inflater = LayoutInflater.from(context);
        final Dialog dialog = new Dialog(context, R.style.Dialog_Fullscreen);
        View view = inflater.inflate(R.layout.dialog_tixing_phone, null);
        final EditText et_phone = (EditText) view.findViewById(R.id.et_comment);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is kept in the phone field before validation.
                phone = et_phone.getText().toString();
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showMessage(context, "输入不能为空");
                } else {
                    // Empty input and a number that CommonTools.isMobileNO rejects each show a
                    // toast and leave the dialog open.
                    if (!CommonTools.isMobileNO(phone))
                        Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                    else {

                        // Sends the number together with cid as cmd=addsms; a "1" flag in the
                        // reply shows a success toast, and any other flag shows the server's
                        // "result".
                        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "cloudvideo?cmd=addsms&tel="+phone+"&cid="+cid;
                        FDDebug.i("url",url);

                        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.i("UserINFO", "=====GET====onSuccessResponse============" + response);
                                try {
                                    JSONObject jsonObject = JSON.parseObject(response);
                                    if ("1".equals(jsonObject.getString("flag"))){
                                        Toast.makeText(context,"提交成功",Toast.LENGTH_SHORT).show();
                                    }else Toast.makeText(context,""+jsonObject.getString("result"),Toast.LENGTH_SHORT).show();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.v("UserINFO", "=====GET====onSuccessResponse============" + error.getMessage());

                            }
                        });
                        mRequestQueue.add(request);
                        // Dismissed as soon as the request is queued; the toast arrives later,
                        // with the reply.
                        dialog.dismiss();
                    }
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        dialog.show();
    }

    void getTime(String videoPath){
        // A path "x/live/abc" splits into ["x/", "abc"], so cid is "abc". Without "live/" the
        // array has one element, a toast reports the failure and no countdown starts. If "live/"
        // appears twice, cid is only the text between the first and second occurrence.
        String[] acid = videoPath.split("live/");
        if (acid.length <= 1) ToastUtils.showMessage(context,"进入直播间失败");
        else {
            cid = acid[1];

            String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "cloudvideo?cmd=cldscest&cid="+cid;
            FDDebug.i("url",url);

            StringRequest timeRequest = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.i("UserINFO", "=====GET====onSuccessResponse============" + response);
                    try {
                        JSONObject jsonObject = JSON.parseObject(response);
                        if ("1".equals(jsonObject.getString("flag"))){
                            String strTime = jsonObject.getString("time");
                            Date date = StringUtils.toDate(strTime);
                            // Negative or at most 1000 when the start time is at hand or past,
                            // which makes handleMessage show the player on its first run.
                            targetTime = date.getTime() - new Date().getTime();
                            // Starts the countdown at once; handleMessage then reposts it every
                            // second.
                            handler.sendEmptyMessage(SHOW_TIME);
                        }else Toast.makeText(context,""+jsonObject.getString("result"),Toast.LENGTH_SHORT).show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.v("UserINFO", "=====GET====onSuccessResponse============" + error.getMessage());

                }
            });
            mRequestQueue.add(timeRequest);

        }
    }

    /**
     * ************************************ 更新UI ***************************************
     */

    @Override
    protected void updateUI() {
        super.updateUI();

        // Looks up the room creator through the member cache. On success, the nickname, or the
        // account when the nickname is empty, goes to both the host label and the finish overlay;
        // masterNick is kept for onCompletion. On failure nothing changes.
        ChatRoomMemberCache.getInstance().fetchMember(roomId, roomInfo.getCreator(), new SimpleCallback<ChatRoomMember>() {
            @Override
            public void onResult(boolean success, ChatRoomMember result) {
                if (success) {
                    masterNick = result.getNick();
                    String name = TextUtils.isEmpty(masterNick) ? result.getAccount() : masterNick;
                    masterNameText.setText(name);
                    finishNameText.setText(name);
                }
            }
        });
    }


    /**
     * 基本权限管理
     */
    private void requestBasicPermission() {
        // Requests READ_PHONE_STATE under code 110; the result comes back through
        // onRequestPermissionsResult.
        MPermission.with(ASActivity.this)
                .addRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(
                        Manifest.permission.READ_PHONE_STATE
                )
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to MPermission, which calls the method annotated with the matching
        // code.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess(){
        // On a grant, builds the player if findViews has not already done so.
        initAudienceParam();
        Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed(){
        // A denial closes the screen.
        finish();
        Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * ************************************ 播放器回调接口事件 ***************************************
     */

    /**
     * 是否播放中断
     *
     * @return true暂停，false继续
     */
    @Override
    public boolean isDisconnected() {
        // Always returns false, so this proxy never reports an interruption to the player.
        return false;
    }

    @Override
    public void onError() {
        // An error hides the preparing text and shows the finish overlay, leaving isStartLive as
        // it was.
        preparedText.setVisibility(View.GONE);
        showFinishLayout();
    }

    @Override
    public void onCompletion() {
        // Clearing isStartLive lets back and the close button leave without a confirmation dialog.
        // The host name falls back to the creator's id when no nickname was fetched.
        isStartLive = false;
        showFinishLayout();
        TextView masterNickText = findView(R.id.finish_master_name);
        masterNickText.setText(TextUtils.isEmpty(masterNick) ? roomInfo.getCreator() : masterNick);
    }

    @Override
    public void onPrepared() {
        // Marks the stream as playing and hides the preparing text and the finish overlay, which
        // also clears an overlay left by an earlier error.
        isStartLive = true;
        preparedText.setVisibility(View.GONE);
        liveFinishLayout.setVisibility(View.GONE);
    }

    private void showFinishLayout() {
        // Used by both onError and onCompletion; it shows the overlay with the live-finished tip
        // and collapses the chat input panel.
        liveFinishLayout.setVisibility(View.VISIBLE);
        finishTipText.setText(R.string.live_finish);
        inputPanel.collapse(true);
    }


    /**
     * Sends cmd=addv for the channel cut from pullpath through SessionCookieStringRequest. The
     * reply is only logged and errors are ignored; a path without "live/" only logs a message.
     */
    private void upLike(){
        String[] acid = pullpath.split("live/");
        if (acid.length <= 1) FDDebug.i("拉流地址不正确");
        else {
            String cid = acid[1];

            String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "cloudvideo?cmd=addv&cid="+cid;
            FDDebug.i("url",url);

            StringRequest end_videoStringRequest = new SessionCookieStringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    FDDebug.i(s);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                }
            });

            try {
                end_videoStringRequest.getHeaders();
            } catch (AuthFailureError authFailureError) {
                authFailureError.printStackTrace();
            }
            // Tagging the request and cancelling everything with the same tag first keeps at most
            // one such request pending, because a repeat call drops any earlier one still waiting.
            end_videoStringRequest.setTag("end_videoStringRequest");
            mRequestQueue.cancelAll("end_videoStringRequest");
            mRequestQueue.add(end_videoStringRequest);
        }
    }
}
