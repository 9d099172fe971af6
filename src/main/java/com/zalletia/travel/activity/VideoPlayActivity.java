/*
 * Plays one scenic-spot video on a SurfaceView through a DemoPlayer and loops background audio
 * tracks with a separate MediaPlayer. initData reads the launch intent to build path, contentType
 * and uri. onStart or onResume then call onShown, which calls preparePlayer, which builds the
 * player through getRendererBuilder. onPause or a video switch ends in releasePlayer, which saves
 * playerPosition so the next player can resume from it. Side dialogs list other videos, share the
 * video or show comments. Choosing a video sends PLAY_VIDEO to mHandler, which swaps the player's
 * source. The audio player and m_bQuit are read and changed from worker threads, always while
 * holding the activity's monitor.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.metadata.id3.Id3Frame;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.util.Util;
import com.umeng.analytics.dplus.UMADplus;
import com.umeng.socialize.UMShareAPI;
import com.eltedor.traveltesti.R;
import com.zalletia.des.VideoEncrypt;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.bean.Comment;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.player.DemoPlayer;
import com.zalletia.travel.player.EventLogger;
import com.zalletia.travel.player.ExtractorRendererBuilder;
import com.zalletia.travel.player.HlsRendererBuilder;
import com.zalletia.travel.player.SmoothStreamingRendererBuilder;
import com.zalletia.travel.player.SmoothStreamingTestMediaDrmCallback;
import com.zalletia.travel.util.CreateDialog;
import com.zalletia.travel.util.DialogRightPingLun;
import com.zalletia.travel.util.DialogShareLandscape;
import com.zalletia.travel.util.DialogVideos;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.ToastUtils;
import com.zalletia.travel.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;

/**
 * Acts as its own click listener for the overlay buttons and as the DemoPlayer listener for state
 * changes, captions and ID3 metadata.
 */
public class VideoPlayActivity extends Activity implements View.OnClickListener,
        DemoPlayer.CaptionListener, DemoPlayer.Listener, DemoPlayer.Id3MetadataListener {
    /**
     * Message codes handled by mHandler. SHOW_LOADING shows the loading dialog, DIMISS_LOADING
     * hides it, and PLAY_VIDEO switches to another video described by the message's Bundle.
     */
    public static final int SHOW_LOADING = 123;
    public static final int DIMISS_LOADING = 124;
    public static final int PLAY_VIDEO = 999;

    /**
     * The result is first passed to the share API. For request code 200 with is_success true and
     * the comment dialog open, a local Comment is built from the returned content, the stored
     * username and avatar, zero votes and the current time. It is then shown at once without
     * reloading the list.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            if (data != null) {
                boolean is_success = data.getBooleanExtra("is_success", false);
                data.getStringExtra("cid");
                String content = data.getStringExtra("content");


                if (is_success && dialogPinglun != null) {
                    List<Comment> comments = dialogPinglun.getComments();
                    Comment comment = new Comment();
                    comment.setVote(0);
                    comment.setHate(0);
                    comment.setComment(content);

                    // Falls back to the default nickname when no username is stored in
                    // preferences.
                    comment.setNickname(PreferenceUtils.getPrefString(this, "username", "匿名"));
                    comment.setHosturl(PreferenceUtils.getPrefString(this, "userhead", ""));
                    comment.setCreated(StringUtils.getCurTimeStr());
                    // Index 0 puts the new comment at the top of the list.
                    comments.add(0, comment);
                    dialogPinglun.refreshListView(comments);
                }

            }

        }
    }

    private StringRequest dsplrequest;// 景点详情
    MediaController mc;
    MediaPlayer audioPlay;
    AudioManager mAudioManager;
    TextView backText;
    SurfaceView surface_view;
    Context con;
    int page_index;
    String id;
    private boolean enableBackgroundAudio;
    private RequestQueue mRequestQueue;
    private int loadShow = 0;// 加载动画状态
    private List<String> cont = new ArrayList<String>();
    private String commid = "0";
    private List<Comment> resultComments = new ArrayList<Comment>();// 评论数据集合(new)
    private Queue<String> tanmulist = new LinkedList<String>();// 弹幕数据集合(new)
    private String commentID = "";// 当前视频的ID
    private String type = ""; // 从服务器拿到的视频类型
    private int startType = 0;// 是否从视频列表中打开
    private String vedioPath = "";
    private String title = "";
    /**
     * Toggled only by full_vedio_btn_state, which changes just the icon and not the player.
     */
    private int playstate = 0;// 播放状态 0播放 1暂停
    private String sendtext = "";// 弹幕输入内容
    private String lastcommid = "0";
    private int page = 1;
    private int row = 5;
    private int viewplaystate = 1;// 横竖屏显示状态
    private String picurl1 = "";
    RelativeLayout rl_main;
    String fromParent = "";
    private String scename = "";
    String watchNum;
    String lon, lat;
    View view;
    PopupWindow pw;
    /**
     * Set in onPause and cleared in onResume. PreparedListener reads it so a track that finishes
     * loading while the activity is paused is not started.
     */
    boolean isonPause;

    /**
     * Created on the main thread, so its handleMessage runs there. DialogVideos receives this
     * handler and posts PLAY_VIDEO to it.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // The Bundle keys match those sent with this message.
                case PLAY_VIDEO:
                    // A message without a Bundle only shows a failure toast and leaves the current
                    // video playing.
                    Bundle data = msg.getData();
                    if (data == null) {
                        ToastUtils.showMessage(con, "视频播放失败");
                        break;
                    }
                    picurl1 = data.getString("picurl1");
                    title = data.getString("titlename");
                    vedioPath = data.getString("videoUrl");
                    id = data.getString("id");
                    lon = data.getString("lon");
                    lat = data.getString("lat");
                    if (backText != null) backText.setText("" + title);
                    // Relative paths are prefixed with NetUrl.BASEURL. For example, "v/a.m3u8"
                    // becomes BASEURL + "v/a.m3u8", and a full http URL is used as it is.
                    if (vedioPath.startsWith("http")) {
                        path = vedioPath;
                    } else {
                        path = NetUrl.BASEURL + vedioPath;
                    }
                    // The current player is released first and the new video starts from the
                    // beginning. The onShown call below then rebuilds it with the new uri.
                    if (Util.SDK_INT <= 23) onHidden();
                    else releasePlayer();
                    // releasePlayer has just stored the old video's position in playerPosition, so
                    // it must be reset after that call, not before it.
                    playerPosition = 0;

                    // Only a path ending in "m3u8" gets the HLS renderer. Any other path, such as
                    // one ending in ".mp4", goes to the extractor renderer.
                    if (path.endsWith("m3u8")) //  .ism/manifest   .m3u8
                        contentType = Util.TYPE_HLS;
                    else
                        contentType = Util.TYPE_OTHER;
                    uri = Uri.parse(path);


                    // Same condition as in onResume. On API 24 and above, releasePlayer has
                    // cleared mediaPlayer, so a new player is built here.
                    if (Util.SDK_INT <= 23 || mediaPlayer == null) onShown();


                    // Closes the video list once the chosen video starts loading.
                    if (dialogVideos != null)
                        dialogVideos.dismiss();

                    break;
                case SHOW_LOADING:
                    if (dialog != null)
                        dialog.show();
                    break;
                case DIMISS_LOADING:
                    if (dialog != null)
                        dialog.dismiss();
                    break;
                case 101:

                    new Thread() {
                        public void run() {
                            super.run();


                        }

                    }.start();
                    break;
                default:
                    break;
            }
        }

    };
    boolean is_error = false;


    /**************************************** ======播放器变量====== ******************************************/

    private EventLogger eventLogger;

    /**
     * Null whenever no player exists. preparePlayer creates it, and releasePlayer releases it and
     * sets it back to null.
     */
    private DemoPlayer mediaPlayer;
    private Uri uri;
    /**
     * Set only to HLS or OTHER in this class, from the path's suffix, and read by
     * getRendererBuilder when a player is created.
     */
    private int contentType = Util.TYPE_HLS;
    /**
     * Set when a player is created so prepare() runs exactly once for that instance, even though
     * preparePlayer can be called again.
     */
    private boolean playerNeedsPrepare;

    ImageView img1, img2, img3, img4;

    private RelativeLayout rl_bottom, rl_top;


    /**
     * The last known playback position. releasePlayer and onCreate's saved state fill it, and
     * preparePlayer seeks each new player to it.
     */
    private long playerPosition;
    ImageView img_audio;
    private String path;
    LinearLayout ll_right_menu;
    /* 全屏暂停按钮 */
    private ImageView full_vedio_btn_state;
    /* 小屏暂停按钮 */
    private ImageView vedio_btn_state;
    private ImageView full_btn_fanhui;
    private View mMediaController;

    private View mMediaController_full;

    private LinearLayout ll_fill;
    private Intent intent;
    private Dialog dialog;
    boolean menuShow;
    private ImageView imgLoading;

    private RelativeLayout videoprolaoding;

    private HotScenicVideo hotScenicVideo;
    private TextView loadprecend;// 加载百分比
    private TextView jdmorelink;
    private LinearLayout llPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag stops the display from sleeping during playback. The Volley
        // queue is used by gotoScenic.
        super.onCreate(savedInstanceState);
        con = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.videoplay_activity);
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();

        FDDebug.i("onCreate");
        // Restores the path and position saved in onSaveInstanceState. When the intent carries a
        // non-empty video url, initData rebuilds path from it.
        if (savedInstanceState != null) {
            path = savedInstanceState.getString("videoPath");
            playerPosition = savedInstanceState.getInt("possion", 0);
        }
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // initView must run before initData, because initData writes to img1 and backText, which
        // initView looks up.
        initView();
        initData();


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("videoPath", path);
        // A position is saved only while the player is set to play. A paused player leaves
        // "possion" unset, so onCreate falls back to 0.
        if (mediaPlayer != null) {

            if (mediaPlayer.getPlayWhenReady()) {
                outState.putInt("possion", (int) mediaPlayer.getCurrentPosition());
            }

        }
    }

    private void initData() {
        intent = getIntent();
        if (intent != null) {
            // Expects a hotScenicVideo extra. It is used at once for the analytics event and later
            // to pick audio tracks.
            hotScenicVideo = intent.getParcelableExtra("hotScenicVideo");
            Map<String, Object> stringObjectMap1 = new HashMap<String, Object>();
            stringObjectMap1.put("视频名称", hotScenicVideo.getVideoName());
            UMADplus.track(VideoPlayActivity.this, "进入视频详情播放页——景区直播", stringObjectMap1);
            /**
             * 接收参数
             */
            scename = intent.getStringExtra("scename");
            fromParent = intent.getStringExtra("fromParent");
            picurl1 = intent.getStringExtra("picurl1");
            title = intent.getStringExtra("titlename");
            vedioPath = intent.getStringExtra("videourl");
            watchNum = intent.getStringExtra("watchNum");
            id = intent.getStringExtra("id");
            // The scenic-detail button is hidden when the screen was opened from VideoListActivity
            // and shown otherwise.
            if (fromParent != null && "VideoListActivity".equals(fromParent)) {
                img1.setVisibility(View.GONE);
            } else {
                img1.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isEmpty(title)) {
                title = "";
            }
            backText.setText("" + title);
            if (!StringUtils.isEmpty(vedioPath) && !StringUtils.isEmpty("videourl")) {
                // 设置视频地址
                lon = intent.getStringExtra("lon");
                lat = intent.getStringExtra("lat");
                VideoEncrypt.randEnc();


                // Same path and content type rules as the PLAY_VIDEO case in mHandler.
                if (vedioPath.startsWith("http")) {
                    path = vedioPath;
                } else {
                    path = NetUrl.BASEURL + vedioPath;
                }
                FDDebug.i("vedioPath", path);
                if (path.endsWith("m3u8")) //  .ism/manifest   .m3u8
                    contentType = Util.TYPE_HLS;
                else
                    contentType = Util.TYPE_OTHER;
                uri = Uri.parse(path);

            }
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Looks up the overlay views and wires their clicks to onClick. The surface is fixed to
        // the screen size, and a touch on the video toggles the overlays.
        dialog = CreateDialog.createLoadingDialog(con, "请稍后……");
        // 返回景区详情页
        findViewById(R.id.detail_back_ll).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {

                        finish();

                    }
                });
        ll_right_menu = (LinearLayout) findViewById(R.id.ll_right_menu);

        rl_main = (RelativeLayout) findViewById(R.id.rl_main);

        backText = (TextView) findViewById(R.id.backText);
        img_audio = (ImageView) findViewById(R.id.img_audio);
        img_audio.setOnClickListener(this);
        videoprolaoding = (RelativeLayout) findViewById(R.id.videoprolaoding);
        imgLoading = (ImageView) findViewById(R.id.imgLoading);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);
        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);

        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);

        surface_view = (SurfaceView) findViewById(R.id.surface_view);
        surface_view.setKeepScreenOn(true);
        int width = FDDisplayManagerUtil.getWidth(con);
        int height = FDDisplayManagerUtil.getHeight(con);

        surface_view.getHolder().setFixedSize(width, height);
        // Each touch flips every overlay between visible and gone together. Returning false leaves
        // the event unconsumed.
        surface_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (menuShow) {
                    ll_right_menu.setVisibility(View.GONE);
                    img_audio.setVisibility(View.GONE);
                    rl_top.setVisibility(View.GONE);
                    rl_bottom.setVisibility(View.GONE);
                } else {
                    ll_right_menu.setVisibility(View.VISIBLE);
                    img_audio.setVisibility(View.VISIBLE);
                    rl_top.setVisibility(View.VISIBLE);
                    rl_bottom.setVisibility(View.VISIBLE);
                }
                menuShow = !menuShow;
                return false;
            }
        });


    }

    // Activity
    public Context getContext() {
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        // On API 24 and above the player is built in onStart. onPause then leaves it in place, and
        // it is released only on a video switch or in onDestroy.
        if (Util.SDK_INT > 23) {
            onShown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        isonPause = false;

        // The uri is parsed again from path, which may have come from saved state or a PLAY_VIDEO
        // switch. On API 23 and below the player is rebuilt on every resume, because onPause
        // released it.
        if (!StringUtils.isEmpty(path)) {
            uri = Uri.parse(path);
            if (Util.SDK_INT <= 23 || mediaPlayer == null) {
                onShown();
            }
        }
    }

    private void onShown() {
        getIntent();

        // Creates and starts a player if none exists. Otherwise it only takes the existing player
        // out of background mode.
        if (mediaPlayer == null) {
            preparePlayer(true);
        } else {
            mediaPlayer.setBackgrounded(false);
        }
    }


    private void preparePlayer(boolean playWhenReady) {
        if (mediaPlayer == null) {
            // The renderer builder depends on contentType and uri, so both must be set before this
            // call.
            mediaPlayer = new DemoPlayer(getRendererBuilder(uri));
            mediaPlayer.addListener(this);
            mediaPlayer.setCaptionListener(this);
            mediaPlayer.setMetadataListener(this);
            // This restores the position saved by releasePlayer or onSaveInstanceState. A freshly
            // created activity has 0 here unless one was saved, so playback starts at the beginning.
            mediaPlayer.seekTo(playerPosition);
            playerNeedsPrepare = true;

            // A fresh EventLogger session is tied to each player. releasePlayer ends it together
            // with the player.
            eventLogger = new EventLogger();
            eventLogger.startSession();
            mediaPlayer.addListener(eventLogger);
            mediaPlayer.setInfoListener(eventLogger);
            mediaPlayer.setInternalErrorListener(eventLogger);
        }
        if (playerNeedsPrepare) {
            mediaPlayer.prepare();
            playerNeedsPrepare = false;
        }
        // The surface and playWhenReady are applied on every call, including when an existing
        // player is reused.
        Surface surface = surface_view.getHolder().getSurface();
        mediaPlayer.setSurface(surface);

        mediaPlayer.setPlayWhenReady(playWhenReady);


    }

    private DemoPlayer.RendererBuilder getRendererBuilder(Uri contentUri) {
        String userAgent = Util.getUserAgent(this, "ExoPlayerDemo");
        DemoPlayer.RendererBuilder builder;
        // DASH and HLS both map to the HLS builder, and SmoothStreaming uses a test DRM callback.
        // Any other value throws IllegalStateException, so contentType must be one of the four
        // listed types.
        switch (contentType) {
            case Util.TYPE_SS:
                builder = new SmoothStreamingRendererBuilder(this, userAgent, contentUri.toString(),
                        new SmoothStreamingTestMediaDrmCallback());
                break;
            case Util.TYPE_DASH:
            case Util.TYPE_HLS:
                builder = new HlsRendererBuilder(this, userAgent, contentUri.toString());
                break;
            case Util.TYPE_OTHER:
                builder = new ExtractorRendererBuilder(this, userAgent, contentUri);
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
        return builder;
    }

    @Override
    public void onPause() {
        super.onPause();

        isonPause = true;
        // On API 23 and below the video player is released here. The audio track is paused on a
        // worker thread under the same lock that initAudio and onDestroy use.
        if (Util.SDK_INT <= 23) {
            onHidden();
        }
        new Thread() {
            public void run() {
                super.run();
                synchronized (VideoPlayActivity.this) {
                    if (audioPlay != null) {
                        audioPlay.pause();
                    }
                }


            }
        }.start();
    }

    private void onHidden() {
        // Keeps the player in background mode only when background audio is enabled. Otherwise it
        // releases the player, saving its position.
        if (!enableBackgroundAudio) {
            releasePlayer();
        } else {
            mediaPlayer.setBackgrounded(true);
        }
    }


    private void releasePlayer() {
        if (mediaPlayer != null) {
            // The position is read before release() because the player cannot be queried
            // afterwards. The null check makes repeated calls do nothing.
            playerPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.release();
            mediaPlayer = null;

            eventLogger.endSession();
            eventLogger = null;
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        FDDebug.i("onDestroy", "onDestroy");
        // Stops the loading animation loop so it no longer posts to a finished activity.
        if (runnable != null && handler != null) handler.removeCallbacks(runnable);
        releasePlayer();
        if (mRequestQueue != null) mRequestQueue.stop();
        // Setting m_bQuit under the lock makes an initAudio running at the same time release its
        // new track instead of starting it. The music stream is unmuted because audio_control may
        // have muted it.
        new Thread() {
            public void run() {
                super.run();
                synchronized (VideoPlayActivity.this) {
                    m_bQuit = true;
                    if (audioPlay != null) {
                        audioPlay.release();
                        audioPlay = null;
                    }
                }

                if (mAudioManager != null)
                    mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            }
        }.start();


    }

    @Override
    public void finish() {
        super.finish();
        // Marks the activity as quitting as soon as it finishes, so audio that is still loading is
        // not started.
        m_bQuit = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    void gotoScenic(String lon, String lat, final HotScenicVideo info) {
        // Asks the server whether the location is contracted. A "flag" of "1" with result.state
        // true opens WebActivity with the returned url. Any other reply, including a different
        // flag, opens ScenicDetailActivity with this video's location, scenic name, picture and
        // id.
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "operation?cmd=querySignContract&lon=" + lon + "&lat=" + lat;
        FDDebug.i("url", url);
        final StringRequest checkStringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        boolean state = false;
                        String urlDetail = "";

                        JSONObject dataJsonObject = JSON.parseObject(response);
                        if ("1".equals(dataJsonObject.getString("flag"))) {
                            JSONObject rJsonObject = JSON.parseObject(dataJsonObject.getString("result"));
                            state = rJsonObject.getBoolean("state");
                            urlDetail = rJsonObject.getString("url");
                        }
                        if (state) {//签约了
                            Intent intent = new Intent(con, WebActivity.class);
                            intent.putExtra("url", urlDetail);
                            startActivity(intent);

                        } else {

                            Intent intent = new Intent(con, ScenicDetailActivity.class);
                            intent.putExtra("lat", lat);
                            intent.putExtra("lon", lon);
                            intent.putExtra("titlename", scename);
                            intent.putExtra("picurl1", picurl1);
                            intent.putExtra("id", id);
                            startActivity(intent);
                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(con, "网络好像出现了问题，请重试", Toast.LENGTH_SHORT).show();

            }
        }
        );
        checkStringRequest.setTag("checkStringRequest");
        // Cancelling by tag before adding means repeated taps leave only the newest check in
        // flight.
        mRequestQueue.cancelAll("checkStringRequest");
        mRequestQueue.add(checkStringRequest);

    }

    DialogRightPingLun dialogPinglun;
    DialogVideos dialogVideos;

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llPause:
                full_vedio_btn_state();
                break;
            case R.id.img_audio:
                audio_control(isPlayAudio);
                break;
            case R.id.img2:

                // The dialog gets mHandler so that choosing a video posts PLAY_VIDEO back to this
                // activity.
                dialogVideos = new DialogVideos(con, lon, lat, mHandler, id);
                dialogVideos.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window = dialogVideos.getWindow();
                // Fresh attributes are applied first and then adjusted. The result is a panel
                // docked right, as wide as its content, full height, without padding, that slides
                // in from the right.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.gravity = Gravity.RIGHT;
                window.setAttributes(params);
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.RIGHT;
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);

                window.setWindowAnimations(R.style.slide_in_from_right);
                dialogVideos.show();
                dialogVideos.setCanceledOnTouchOutside(true);
                break;
            case R.id.img3:

                // Shares this video's id, title and picture in a full-width dialog centred on
                // screen.
                DialogShareLandscape dialogShare = new DialogShareLandscape(con, id, title, picurl1);
                dialogShare.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window win2 = dialogShare.getWindow();
                WindowManager.LayoutParams params2 = new WindowManager.LayoutParams();
                params2.gravity = Gravity.CENTER;
                win2.setAttributes(params2);
                WindowManager.LayoutParams lp2 = win2.getAttributes();
                lp2.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp2.height = WindowManager.LayoutParams.WRAP_CONTENT;
                win2.setAttributes(lp2);
                dialogShare.show();
                dialogShare.setCanceledOnTouchOutside(true);
                break;
            case R.id.img1:


                // Shows a toast when the video has no linked scenic area. Otherwise it asks
                // gotoScenic where to go.
                if (StringUtils.isEmpty(scename)) {
                    Toast.makeText(this, "该景点未关联景区！", Toast.LENGTH_SHORT).show();
                } else {
                    // Clearing the flag makes the next STATE_READY start a new audio track after
                    // returning from the scenic screen.
                    is_first_ready = false;

                    gotoScenic(lon, lat, hotScenicVideo);
                }

                break;
            case R.id.img4:
                // The dialog is kept in dialogPinglun so onActivityResult can add a newly posted
                // comment to it.
                dialogPinglun = new DialogRightPingLun(this, id, R.style.Dialog_);
                dialogPinglun.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window4 = dialogPinglun.getWindow();
                WindowManager.LayoutParams params4 = new WindowManager.LayoutParams();
                params4.gravity = Gravity.RIGHT;
                window4.setAttributes(params4);
                window4.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp4 = window4.getAttributes();
                lp4.gravity = Gravity.RIGHT;
                lp4.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp4.height = WindowManager.LayoutParams.MATCH_PARENT;
                window4.setAttributes(lp4);

                window4.setWindowAnimations(R.style.slide_in_from_right);
                dialogPinglun.show();
                dialogPinglun.setCanceledOnTouchOutside(true);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on worker threads. MediaPlayer.create returns an already prepared player, or null on
     * failure. Under the lock, the new player replaces and releases the previous one, or is
     * released at once if the activity is quitting. Because the player is already prepared,
     * onPrepared is called directly.
     */
    void initAudio(String audioPath) {

        try {
            Uri uri = Uri.parse(audioPath);
            FDDebug.i("onPrepared", "initAudio" + audioPath);
            MediaPlayer player = MediaPlayer.create(this, uri);
            synchronized (this) {
                if (audioPlay != null) {
                    audioPlay.release();
                }
                audioPlay = player;
                // m_bQuit is set in finish() and onDestroy(). If the activity is closing while the
                // track loads, the player is released right away instead of being started.
                if (m_bQuit) {
                    if (audioPlay != null) {
                        audioPlay.stop();
                        audioPlay.release();
                    }
                    FDDebug.i("onkeydown", "m_bQuit播放异常关闭");
                } else {
                    if (audioPlay != null) {
                        audioPlay.setOnPreparedListener(new PreparedListener(0));
                        FDDebug.i("onPrepared", "setOnPreparedListener");
                        audioPlay.setOnCompletionListener(new CompleteListener());
                        new PreparedListener(0).onPrepared(audioPlay);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Index into audioPath of the current background track.
     */
    int audioPosition;
    /**
     * Set when the user mutes audio. It stops PreparedListener from starting the next track until
     * the user unmutes.
     */
    private boolean click_to_pause = false;
    List<String> audioPath = new ArrayList<String>();
    /**
     * True while background audio is meant to be on. onClick passes it to audio_control to toggle
     * that state.
     */
    boolean isPlayAudio = true;

    /**
     * true mutes the whole music stream, which also silences the video's own sound, pauses the
     * track and shows the listen icon. false does the opposite and resumes the track if one
     * exists.
     */
    void audio_control(boolean PlayAudio) {
        if (PlayAudio) {
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            img_audio.setBackgroundResource(R.drawable.live_button_listen_sound);
            if (audioPlay != null)
                audioPlay.pause();
            click_to_pause = true;
            isPlayAudio = false;
        } else {
            img_audio.setBackgroundResource(R.drawable.live_button_listen_mute);
            mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            if (audioPlay != null) {
                audioPlay.start();
            }
            isPlayAudio = true;
            click_to_pause = false;
        }
    }

    void initPopwindow() {
        view = LayoutInflater.from(con).inflate(R.layout.popwindow_turismdetails_more, null);
        // Setting a background drawable together with outside touchable lets a touch outside the
        // popup dismiss it.
        pw = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        pw.setFocusable(true);
        pw.setAnimationStyle(R.anim.slide_in_from_right);
        pw.setBackgroundDrawable(new BitmapDrawable());

        pw.setOutsideTouchable(true);
    }

    private boolean is_fill = false;
    /**
     * Steps through the loading animation frames on each 109 message. page_index runs from 0 to 23
     * and wraps, so from 23 the next frame is 0.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 109:
                    if (page_index < 23)
                        page_index++;
                    else
                        page_index = 0;
                    imgLoading.setImageResource(ViewUtil.IMAGE_PLAY[page_index]);
                    FDDebug.i("handleMessage加载动画", "handleMessage加载动画");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Reposts itself every 50 ms, sending one frame message each time. It stops only when
     * handler.removeCallbacks(runnable) is called on STATE_READY or in onDestroy.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            Message message = handler.obtainMessage();
            message.what = 109;
            handler.sendMessage(message);

            handler.postDelayed(this, 50);
        }
    };
    private boolean m_bQuit = false;

    private void full_vedio_btn_state() {
        if (playstate == 0) {
            full_vedio_btn_state.setImageResource(R.drawable.icon_play2);
            playstate = 1;
        } else {
            full_vedio_btn_state.setImageResource(R.drawable.icon_pause);
            playstate = 0;
        }
    }

    public void closes() {
        this.finish();
    }

    private boolean is_prepared = false;
    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call its
     * completion listener.
     */
    public MediaPlayer.OnErrorListener videoErrorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {

            return true;
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces the stored intent. The current video keeps playing until a later step
        // reads it.
        setIntent(intent);
    }

    private boolean is_first_ready = false;

    @Override
    public void onCues(List<Cue> cues) {

    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // At the end of the video the player seeks to 0 and pauses, so it does not restart on its
        // own.
        if (playbackState == ExoPlayer.STATE_ENDED) {
            mediaPlayer.seekTo(0);
            mediaPlayer.getPlayerControl().pause();
            FDDebug.i("onStateChanged", "播放完毕");
        }
        switch (playbackState) {
            case ExoPlayer.STATE_IDLE:
                Toast.makeText(VideoPlayActivity.this, "当前网络不好，请重试", Toast.LENGTH_LONG).show();
                break;
            // Preparing and buffering both show the loading overlay and start the frame loop after
            // 41 ms. STATE_READY stops it with removeCallbacks.
            case ExoPlayer.STATE_PREPARING:
                videoprolaoding.setVisibility(View.VISIBLE);

                handler.postDelayed(runnable, 41);
                break;
            case ExoPlayer.STATE_BUFFERING:
                videoprolaoding.setVisibility(View.VISIBLE);

                handler.postDelayed(runnable, 41);
                break;
            case ExoPlayer.STATE_READY:
                surface_view.setBackgroundResource(R.color.transparent);
                videoprolaoding.setVisibility(View.GONE);
                handler.removeCallbacks(runnable);
                // Background audio starts only on the first READY. Later READY states after
                // buffering leave the running track alone.
                if (!is_first_ready) {
                    new Thread() {
                        public void run() {
                            super.run();
                            if (hotScenicVideo.getAudioUrl() != null && hotScenicVideo.getAudioUrl().size() != 0) {
                                audioPath = hotScenicVideo.getAudioUrl();
                                Random random = new Random();
                                // nextInt(size) already gives 0 to size-1, and the modulo by
                                // size+1 keeps that range. For example, with 3 tracks the index is
                                // 0, 1 or 2.
                                audioPosition = random.nextInt(audioPath.size()) % (audioPath.size() + 1);
                                FDDebug.i("audioPosition", audioPosition + "");
                                initAudio(NetUrl.BASEURL + audioPath.get(audioPosition));
                            }
                        }
                    }.start();
                }

                is_first_ready = true;
                break;
        }
    }


    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }

    @Override
    public void onId3Metadata(List<Id3Frame> id3Frames) {

    }

    /**
     * Runs when a background track ends. The index first advances with wraparound, so with 3
     * tracks position 2 goes to 0. The worker thread then picks a random index and loads that
     * track through initAudio, which releases the finished player.
     */
    private final class CompleteListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            is_prepared = false;
            if (audioPosition + 1 == audioPath.size())
                audioPosition = 0;
            else
                audioPosition++;
            new Thread() {
                public void run() {
                    super.run();
                    if (hotScenicVideo.getAudioUrl() != null && hotScenicVideo.getAudioUrl().size() != 0) {
                        audioPath = hotScenicVideo.getAudioUrl();
                        Random random = new Random();
                        audioPosition = random.nextInt(audioPath.size()) % (audioPath.size() + 1);
                        FDDebug.i("audioPosition", audioPosition + "");
                        initAudio(NetUrl.BASEURL + audioPath.get(audioPosition));
                    }
                }
            }.start();


        }
    }

    /**
     * Starts the current audio player unless the user muted it or the activity is paused. In that
     * case the track stays loaded but silent. A positive offset, in player time, is seeked to
     * after starting.
     */
    private final class PreparedListener implements MediaPlayer.OnPreparedListener {
        private int positon;

        public PreparedListener(int positon) {
            this.positon = positon;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            FDDebug.i("onPrepared", "onPrepared");

            if (!click_to_pause && !isonPause) {
                if (m_bQuit) {
                    if (audioPlay != null) {
                        audioPlay.stop();
                        audioPlay.release();
                    }

                }
                isPlayAudio = true;
                is_prepared = true;
                FDDebug.i("onPrepared", "audioPlay.start");
                audioPlay.start();
                // Every caller shown passes 0, so no seek happens.
                if (positon > 0) {
                    audioPlay.seekTo(positon);
                }

            }
        }
    }

}
