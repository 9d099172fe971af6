/*
 * Plays one video stream in a surface while scrolling short comment texts across it as danmaku,
 * and shows a paged, nested comment list below with reply and like actions. onCreate reads the
 * intent extras and appends a random value and its VideoEncrypt output to the video URL. findViews
 * then creates the MediaPlayer on a worker thread and prepares an empty danmaku parser. When the
 * player is prepared, onPrepared starts playback, loads the comment list and schedules two
 * repeating handler tasks: one fetches comment batches into the tanmulist queue, the other draws
 * queued texts onto the danmaku view. close releases the player, the danmaku view and both tasks
 * before finish hands the updated click and comment counts back to the caller.
 */
package com.zalletia.travel.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.bumptech.glide.Glide;
import com.libjph.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;
import com.eltedor.traveltesti.R;
import com.zalletia.des.VideoEncrypt;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.base.VideoBaseActivity;
import com.zalletia.travel.bean.Comment;
import com.zalletia.travel.util.CommonTools;
import com.zalletia.travel.util.CreateDialog;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.NetUrl;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;
import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

/**
 * Registers itself as the click listener for its own views, as the XListView refresh and load-more
 * listener, and, in findViews, as the prepared and error listener of the MediaPlayer.
 */
public class VideoPlayerActivity extends VideoBaseActivity implements View.OnClickListener, XListView.XListViewListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    /**
     * Created in onCreate and stopped in onDestroy. Every request below is tagged, and cancelAll
     * on that tag runs before add, so a new request of one kind drops any earlier pending one of
     * the same kind.
     */
    private RequestQueue mRequestQueue;
    private Intent intent;
    /**
     * Counts taken from the launching intent; a successful like raises click and a successful
     * comment raises comment, and finish writes both back into the result.
     */
    int click;
    int comment;
    /**
     * Set in findViews; mParser's timer supplies the current danmaku time that every added item is
     * offset from.
     */
    private IDanmakuView mDanmakuView;
    private BaseDanmakuParser mParser;
    private StringRequest plrequest;
    private StringRequest dian_zan_Request;
    private FrameLayout frameLayoutid;
    private FullDataAdapter fulldataAdapter;
    private boolean fullscreen;
    /**
     * sShow is 0 while the portrait title and controls are showing and 1 while they are hidden;
     * the media_controller tap flips it.
     */
    private int sShow = 1;
    /**
     * Becomes 1 in onPrepared, and the portrait controller toggle does nothing before that.
     */
    private int loadShow = 0;
    /**
     * 1 while the landscape layout is active and 0 in portrait; it is set by goback,
     * vedio_btn_full and onConfigurationChanged.
     */
    private int ScreeShow = 0;
    private Uri uri;
    private MediaPlayer mediaPlayer;
    private SurfaceView surface_view;
    private View mMediaController;
    private View mMediaController_full;
    private RelativeLayout videoprolaoding;
    private XListView listView;
    // 当前页面弹出框
    private Dialog dialog;
    private ImageView btn_fanhui;
    private TextView loadprecend;
    private List<String> cont = new ArrayList<String>();
    /**
     * Portrait danmaku toggle: 0 means shown, 1 means hidden. It is kept apart from tmstate, which
     * tracks the fullscreen toggle.
     */
    private int ishow = 0;
    /**
     * Id of the comment being replied to, sent as commid on every write. It starts at "0" and is
     * set by a row's reply button.
     */
    private String commid = "0";
    private PopEdittext popEdittext;
    private List<Comment> resultComments = new ArrayList<Comment>();
    /**
     * FIFO of comment texts waiting to be drawn. Volley responses in getTibetData add to its tail,
     * and getTibet takes from its head on the threads that runnable_tanm starts.
     */
    private Queue<String> tanmulist = new LinkedList<String>();
    private CommentAdapter commentAdapter;
    /**
     * commentID and type identify this video's comment thread in every read, write, poll and like
     * URL.
     */
    private String commentID = "";
    private String type = "";
    /**
     * Sent as the type parameter of the deftime poll. It is raised by one only after a successful
     * response, so a failed poll sends the same value again next time.
     */
    private int startType = 0;
    private String vedioPath = "";
    private EditText video_tanmu_content;
    private Button video_tanmu_send;
    private TextView jdmorelink;
    private ImageView vedio_temu;
    private TextView tv_tittle;
    private String title = "";
    /**
     * Shared by both pause buttons: 0 means playing and 1 means paused.
     */
    private int playstate = 0;
    /**
     * Text of the comment being written. writeComment URL-encodes it, and the success handler
     * draws it as danmaku.
     */
    private String sendtext = "";
    /**
     * Paging state for getdata. lastcommid is the commid of the last loaded comment, page counts
     * from 1, and row is the page size that also decides whether load-more stays enabled.
     */
    private String lastcommid = "0";
    private int page = 1;
    private int row = 5;
    private ImageView vedio_btn_state;
    private ImageView vedio_btn_full;
    /**
     * Starts at 1; the portrait play, danmaku and send actions run only while it is positive.
     */
    private int viewplaystate = 1;
    private int viewrate = 0;
    private LinearLayout vedio_tilte_mian;
    private RelativeLayout dalist;
    private View line;
    /**
     * Fullscreen danmaku toggle: 0 means shown, 1 means hidden.
     */
    private int tmstate = 0;
    private LinearLayout llTanmu;
    /**
     * Only flipped between 0 and 1 by full_video_tucao_send.
     */
    private int tcstate = 0;
    private ImageView full_vedio_temu;// 弹幕字段显示
    private LinearLayout llPause;// 播放、暂停
    private ImageView full_vedio_btn_state;// 播放、暂停
    private ImageView full_btn_fanhui;
    private LinearLayout full_1;
    private LinearLayout full_2;
    private RelativeLayout nofull_1;// 退出全屏时的标题布局
    private LinearLayout nofull_2;// 退出全屏时的播放、暂停按钮
    private RelativeLayout ll_bottom_1;
    private RelativeLayout ll_bottom;

    private String picurl1 = "";

    /**
     * Built during field initialisation, so it is bound to the looper of the thread that creates
     * the activity, and every post below runs there.
     */
    Handler handler = new Handler();
    /**
     * Comment poll loop, first posted by onPrepared after CommonTools.TIME and removed in close.
     */
    Runnable runnable_data = new Runnable() {
        private int startVal = 0;

        @Override
        public void run() {
            try {
                // The next run is scheduled before the fetch, so the loop continues even if
                // getTibetData throws.
                handler.postDelayed(this, CommonTools.TIME);
                getTibetData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Danmaku draw loop. onPrepared first posts it after CommonTools.SHOWTIME, then it repeats
     * every CommonTools.TIME, and each run starts a new thread that calls getTibet.
     */
    Runnable runnable_tanm = new Runnable() {
        private int startVal = 0;

        @Override
        public void run() {
            try {
                handler.postDelayed(this, CommonTools.TIME);
                new Thread() {
                    @Override
                    public void run() {
                        getTibet();
                    }
                }.start();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };
    // 视频地址
    private String path;
    /**
     * Set by close. The player thread checks it after MediaPlayer.create returns, so a player that
     * was created after the user left is stopped and released instead of being attached to the
     * surface.
     */
    private boolean m_bQuit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vedioplayer_activity_main);
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();

        intent = getIntent();
        picurl1 = intent.getStringExtra("picurl1");
        click = intent.getIntExtra("click", 0);
        comment = intent.getIntExtra("comment", 0);
        commentID = intent.getStringExtra("commentID");
        type = intent.getStringExtra("type");
        title = intent.getStringExtra("titlename");
        vedioPath = intent.getStringExtra("videourl");
        // CommonTools.DateType turns the viewrate string extra into an int.
        viewrate = CommonTools.DateType(intent.getStringExtra("viewrate"));

        // The stream URL gets an aid parameter holding a random value and an eid parameter holding
        // VideoEncrypt.OutEnc of that same value. Because '&' is appended directly, vedioPath is
        // expected to already carry a query string.
        String random = VideoEncrypt.randEnc();
        path = vedioPath + "&aid=" + random + "&eid=" + VideoEncrypt.OutEnc(random);
        FDDebug.i("视频网络处理后", path);

        // Uri.parse of the concatenated string returns a Uri object, so the null check below
        // passes and findViews runs.
        uri = Uri.parse(path);
        nofull_2 = (LinearLayout) findViewById(R.id.nofull_2);
        nofull_1 = (RelativeLayout) findViewById(R.id.nofull_1);
        loadprecend = (TextView) findViewById(R.id.loadprecend);
        mMediaController = findViewById(R.id.media_controller);
        ll_bottom_1 = (RelativeLayout) findViewById(R.id.ll_bottom_1);
        ll_bottom = (RelativeLayout) findViewById(R.id.ll_bottom);
        ll_fill = (LinearLayout) findViewById(R.id.ll_fill);
        mMediaController.setOnClickListener(this);

        mMediaController_full = findViewById(R.id.full_media_controller);
        mMediaController_full.setOnClickListener(this);

        videoprolaoding = (RelativeLayout) findViewById(R.id.videoprolaoding);
        listView = (XListView) findViewById(R.id.datalistView);
        listView.setEnableScrollLoad(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        video_tanmu_content = (EditText) findViewById(R.id.video_tanmu_content);
        video_tanmu_send = (Button) findViewById(R.id.video_tanmu_send);
        video_tanmu_send.setOnClickListener(this);
        btn_fanhui = (ImageView) findViewById(R.id.btn_fanhui);
        vedio_temu = (ImageView) findViewById(R.id.vedio_temu);
        vedio_temu.setOnClickListener(this);
        btn_fanhui.setOnClickListener(this);

        jdmorelink = (TextView) findViewById(R.id.jdmorelink);
        jdmorelink.setOnClickListener(this);
        vedio_btn_state = (ImageView) findViewById(R.id.vedio_btn_state);
        vedio_btn_state.setOnClickListener(this);
        vedio_btn_full = (ImageView) findViewById(R.id.vedio_btn_full);
        vedio_btn_full.setOnClickListener(this);
        vedio_tilte_mian = (LinearLayout) findViewById(R.id.vedio_tilte_mian);
        dalist = (RelativeLayout) findViewById(R.id.dalist);

        tv_tittle = (TextView) findViewById(R.id.tv_tittle);
        tv_tittle.setText(title);
        vedio_temu = (ImageView) findViewById(R.id.vedio_temu);

        full_1 = (LinearLayout) findViewById(R.id.full_1);
        full_2 = (LinearLayout) findViewById(R.id.full_2);
        llPause = (LinearLayout) findViewById(R.id.llPause);
        llTanmu = (LinearLayout) findViewById(R.id.llTanmu);
        llTanmu.setOnClickListener(this);

        full_vedio_temu = (ImageView) findViewById(R.id.full_vedio_temu);// 全屏弹幕图标
        full_btn_fanhui = (ImageView) findViewById(R.id.full_btn_fanhui);
        full_btn_fanhui.setOnClickListener(this);
        full_1 = (LinearLayout) findViewById(R.id.full_1);
        full_1.setOnClickListener(this);

        full_vedio_btn_state = (ImageView) findViewById(R.id.full_vedio_btn_state);// 播放、暂停
        llPause.setOnClickListener(this);

        if (uri != null) {
            findViews(uri);
        }
        // Each finger-up opens DialogEdittextActivity with the current draft and a ready-made
        // write URL that includes the reply target in commid. The result comes back to
        // onActivityResult under request code 200.
        video_tanmu_content.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // 跳转并自动弹出输入框
                        Intent intent = new Intent(VideoPlayerActivity.this, DialogEdittextActivity.class);
                        intent.putExtra("content", video_tanmu_content.getText().toString());
                        intent.putExtra("url", NetUrl.BASEURL + "comment?cmd=write&userid=" + NetUrl.id
                                + "&commid=" + commid
                                + "&indexID=" + commentID
                                + "&type=" + type);
                        startActivityForResult(intent, 200);
                        break;
                }
                // Returning false lets the EditText go on handling the same touch itself.
                return false;
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:
                //评论方法发射弹幕
                if (data == null) return;
                boolean is_success = data.getBooleanExtra("is_success", false);
                String conent = data.getStringExtra("result_content");
                // On success the returned text is drawn, the comment count rises and the list
                // reloads from page 1. On failure the returned draft is put back in the input with
                // the cursor at its end.
                if (is_success) {
                    final BaseDanmaku danmaku = DanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, mDanmakuView.getWidth());
                    if (conent != null) {
                        danmaku.text = conent;
                    }
                    danmaku.padding = 5;
                    danmaku.priority = 1;
                    // Timing the item one second after the danmaku timer's current position
                    // schedules it just ahead of the current playback point.
                    danmaku.time = mParser.getTimer().currMillisecond + 1000;
                    danmaku.textSize = 40.0f;
                    danmaku.textColor = CommonTools.getRandomColor();
                    mDanmakuView.addDanmaku(danmaku);
                    //创建评论添加弹幕
                    video_tanmu_content.setText("");
                    comment++;
                    lastcommid = "0";
                    page = 1;
                    // 清除listView数据源
                    listView.setAdapter(null);
                    resultComments.clear();
                    loadCommentInfor();
                } else {
                    if (conent != null) {
                        video_tanmu_content.setText(conent);
                        video_tanmu_content.setSelection(conent.length());
                    }
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 评论信息列表

    public void loadCommentInfor() {
        listView.startRefresh();
        commentAdapter = new CommentAdapter(this, resultComments);
        listView.setAdapter(commentAdapter);
    }

    private StringRequest sendplrequest;

    /**
     * Fetches one page of comments. The response beans are appended to resultComments, and the
     * whole list is then replaced by what Comment.addparent returns for it.
     */
    private void getdata(int page, int row, String lastcommid) {
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.comment + "cmd=read&type=" + type + "&indexID=" + commentID
                + "&lastcommid=" + lastcommid + "&page=" + page + "&row=" + row;
        FDDebug.i("getdata", url);
        plrequest = new StringRequest(
                url,
                new Response.Listener<String>() {

                    public void onResponse(String response) {
                        FDDebug.i("getdata", response);
                        List<Comment> allComments = Comment.getBeans(VideoPlayerActivity.this, response);
                        resultComments.addAll(allComments);
                        // addparent gets the whole accumulated list, not just the new page. Its
                        // result is copied back into the same list object, so the adapter keeps
                        // the reference it was built with.
                        List<Comment> addparent = Comment.addparent(resultComments);
                        resultComments.clear();
                        resultComments.addAll(addparent);
                        commentAdapter.notifyDataSetChanged();
                        FDDebug.i("resultComments", "resultComments" + resultComments.size() + "\n" + "allComments" + allComments.size());
                        // Pull-to-load stays on only when the list size is a nonzero multiple of
                        // row. With row 5, 5 or 10 items enable it, while 7 items disable it.
                        if (commentAdapter.getCount() % row == 0 && commentAdapter.getCount() != 0) {
                            listView.setPullLoadEnable(true);
                            FDDebug.i("setPullLoadEnable", "还有更多");
                        } else {
                            listView.setPullLoadEnable(false);

                        }
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }
                }, new Response.ErrorListener() {
            // On failure the refresh indicator stops and pull-to-load is turned off.
            public void onErrorResponse(VolleyError error) {
                SubDialogCount();
                listView.stopRefresh();
                listView.setPullLoadEnable(false);
            }
        });
        plrequest.setTag("plrequest");
        // Cancelling first means a refresh or load-more issued while an earlier page is pending
        // discards that earlier response, so it is not appended after the newer one.
        mRequestQueue.cancelAll("plrequest");
        mRequestQueue.add(plrequest);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * With a null stream the parser yields an empty Danmakus, so the view starts with nothing and
     * only shows items added through addDanmaku. With a stream, the data goes through the bili
     * loader; an IllegalDataException is only printed, and the parser is still built from whatever
     * data source the loader holds.
     */
    private BaseDanmakuParser createParser(InputStream stream) {

        if (stream == null) {
            return new BaseDanmakuParser() {

                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }

        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);

        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        IDataSource<?> dataSource = loader.getDataSource();
        parser.load(dataSource);
        return parser;

    }

    private StringRequest dsplrequest;

    /**
     * Polls for comment texts. The URL is built by CommonTools.getServerURL from three query
     * fragments: cmd=deftime, the current startType as type, and commentID.
     */
    public void getTibetData() {
        List<String> list = new ArrayList<String>();
        list.add("cmd=deftime");
        list.add("&type=" + startType);
        list.add("&commentID=" + commentID);
        String url = CommonTools.getServerURL("comment", list);
        dsplrequest = new StringRequest(
                url,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        List<Comment> infors = new ArrayList<Comment>(5);
                        infors = Comment.getBeans(VideoPlayerActivity.this, response);
                        // Each returned comment's text is offered to the tail of tanmulist, in
                        // response order.
                        for (Comment vo : infors) {
                            tanmulist.offer(vo.getComment());
                        }
                        startType++;
                        FDDebug.i("resultComments", "resultComments");
                    }
                }, new Response.ErrorListener() {
            // Errors are only logged, and startType keeps its value.
            public void onErrorResponse(VolleyError error) {
                if (error == null || error == null)
                    return;
                FDDebug.i("加载错误", error.getMessage());
            }
        });
        dsplrequest.setTag("dsplrequest");
        mRequestQueue.cancelAll("dsplrequest");
        mRequestQueue.add(dsplrequest);
    }

    /**
     * Draws up to four queued texts per call, each as a right-to-left scrolling item timed one
     * second after the parser's current time, with a random colour. With six texts queued, the
     * first call draws four and leaves two; the next call draws those two and stops when peek
     * finds the queue empty.
     */
    public void getTibet() {
        if (tanmulist.size() > 0) {
            for (int i = 0; i < 4; i++) {
                // A null peek means the queue is empty, so the loop stops early and fewer than
                // four items are drawn.
                if (tanmulist.peek() != null) {
                    final BaseDanmaku danmaku = DanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, mDanmakuView.getWidth());
                    StringBuffer buffer = new StringBuffer();
                    danmaku.text = tanmulist.poll();
                    danmaku.padding = 5;
                    danmaku.priority = 1;
                    danmaku.time = mParser.getTimer().currMillisecond + 1000;
                    danmaku.textSize = 40.0f;
                    danmaku.textColor = CommonTools.getRandomColor();
                    mDanmakuView.addDanmaku(danmaku);
                } else {
                    break;
                }
            }
        }

    }

    /**
     * Both helpers hold the activity's monitor while changing tanmulist.
     */
    synchronized public void listdelete(String str) {
        tanmulist.remove(str);
    }

    synchronized public void listclear() {
        tanmulist.clear();
    }

    /**
     * Builds the player side of the screen: it binds the comment adapter, sizes the surface,
     * creates the MediaPlayer off the main thread and prepares the danmaku view with an empty
     * parser.
     */
    private void findViews(Uri uri) {
        commentAdapter = new CommentAdapter(this, resultComments);
        listView.setAdapter(commentAdapter);
        mMediaController = findViewById(R.id.media_controller);
        mMediaController_full = findViewById(R.id.full_media_controller);
        surface_view = (SurfaceView) this.findViewById(R.id.surface_view);
        int screenWidth = FDDisplayManagerUtil.getWidth(this);
        // The surface is sized 16:9 from the screen width using integer division: a width of 1080
        // gives 1080 * 9 / 16 = 607 pixels of height.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, screenWidth * 9 / 16);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // MediaPlayer.create prepares the source synchronously and returns null when that fails,
        // so it runs on its own thread. Any text change is posted back to the handler's thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    mediaPlayer = MediaPlayer.create(VideoPlayerActivity.this, uri);
                    // The user may have closed the screen while create was blocking; in that case
                    // the new player is stopped, released and left unused.
                    if (m_bQuit == true) {
                        if (mediaPlayer != null) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                        }
                        FDDebug.i("onkeydown", "m_bQuit播放异常关闭");
                        return;
                    }
                    if (mediaPlayer == null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadprecend.setText("播放失败");
                            }
                        });
                        return;
                    } else {

                        // Playback renders into surface_view's holder, and both listener callbacks
                        // go to this activity.
                        mediaPlayer.setOnPreparedListener(VideoPlayerActivity.this);
                        mediaPlayer.setOnErrorListener(VideoPlayerActivity.this);
                        mediaPlayer.setDisplay(surface_view.getHolder());// 设置媒体播放器装载到某个视频控件中用于播放视频
                        FDDebug.i("onkeydown", "开始播放");
                    }

                } catch (Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadprecend.setText("播放异常关闭");
                        }
                    });
                }
            }
        }.start();
        surface_view.setLayoutParams(lp);
        surface_view.getHolder().setFixedSize(screenWidth, screenWidth * 9 / 16);
        surface_view.getHolder().setKeepScreenOn(true);// 保持屏幕常亮
        surface_view.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }
        });

        MediaController mc = new MediaController(this);
        mc.setVisibility(View.INVISIBLE);
        mDanmakuView = (DanmakuSurfaceView) findViewById(R.id.video_player_view);

        // Sets a stroked text style with value 3 on the shared default danmaku config, which
        // affects every danmaku view that reads it.
        DanmakuGlobalConfig.DEFAULT.setDanmakuStyle(DanmakuGlobalConfig.DANMAKU_STYLE_STROKEN, 3);

        //danmu bili
        if (mDanmakuView != null) {
            // The parser starts empty, so every item on screen comes from addDanmaku calls in this
            // class.
            mParser = createParser(null);
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void prepared() {
                    // Drawing starts once the danmaku view reports that the parser is prepared.
                    mDanmakuView.start();
                }
            });
            mDanmakuView.prepare(mParser);
            mDanmakuView.showFPS(true);
            mDanmakuView.enableDanmakuDrawingCache(true);
            ((View) mDanmakuView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FDDebug.i("onclick", "点击");
                    nofull_1.setVisibility(View.VISIBLE);
                    nofull_2.setVisibility(View.VISIBLE);
                    mMediaController_full.setVisibility(View.VISIBLE);

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        Thread thread = Thread.currentThread();
        FDDebug.i("onkeydown", "onDestroy线程id：" + thread.getId());
        FDDebug.i("onKeyDown", "onDestroy");
        if (mDanmakuView != null) {
            FDDebug.i("onKeyDown", "release_");
            mDanmakuView.release();
        }
        mRequestQueue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.zhy.library.view.R.menu.main, menu);
        return true;
    }

    /**
     * Sends the typed text as a comment. Empty text only shows a toast; otherwise an analytics
     * event is logged and writeComment reads the text from sendtext.
     */
    private void video_tanmu_send() {

        if (viewplaystate > 0) {
            sendtext = video_tanmu_content.getText().toString();
            if ("".equals(sendtext) || sendtext == null) {
                Toast.makeText(getApplicationContext(), "评论不能为空", Toast.LENGTH_SHORT).show();
            } else {
                MobclickAgent.onEvent(VideoPlayerActivity.this, "VideoPlayerActivity_Comment");// 上传评论
                writeComment();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_tanmu_send:
                video_tanmu_send();
                break;
            case R.id.btn_fanhui:
                close();
                break;
            case R.id.jdmorelink:
                graspMore();
                break;
            case R.id.vedio_btn_state:
                vedio_btn_state();
                break;
            // Only marks fullscreen and requests landscape; the landscape layout is applied in
            // onConfigurationChanged when the orientation change reaches it.
            case R.id.vedio_btn_full:
                is_fill = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;

            case R.id.vedio_temu:
                vedio_temu();
                break;
            // Both the fullscreen title bar and its back arrow return to portrait.
            case R.id.full_1:
                goback();
                break;
            case R.id.full_btn_fanhui:
                goback();
                break;
            case R.id.llPause:
                full_vedio_btn_state();
                break;
            // A tap on the fullscreen controller overlay hides it again.
            case R.id.full_media_controller:
                mMediaController_full.setVisibility(View.GONE);
                break;
            case R.id.llTanmu:
                full_vedio_temu();
                break;
            case R.id.media_controller:
                // The portrait controls toggle only after playback is prepared and only in
                // portrait. sShow 0 means they are showing, so a tap hides them and sets it to 1.
                if (loadShow == 1 && ScreeShow == 0) {
                    if (sShow == 0) {
                        nofull_1.setVisibility(View.GONE);
                        nofull_2.setVisibility(View.GONE);
                        sShow = 1;
                    } else {
                        nofull_1.setVisibility(View.VISIBLE);
                        nofull_2.setVisibility(View.VISIBLE);
                        sShow = 0;
                    }
                }
                break;
        }
    }

    /**
     * Fullscreen pause toggle using the shared playstate: 0 pauses and shows the play icon, 1
     * resumes. It returns early when the player has not been created yet or close has already
     * released it.
     */
    private void full_vedio_btn_state() {
        if (mediaPlayer == null) return;
        if (playstate == 0) {
            full_vedio_btn_state.setImageResource(R.drawable.icon_play2);
            mediaPlayer.pause();
            playstate = 1;
        } else {
            full_vedio_btn_state.setImageResource(R.drawable.icon_pause);
            mediaPlayer.start();
            playstate = 0;
        }
    }


    public void full_video_tucao_send() {
        FDDebug.i("吐槽点击显示", "" + tcstate);
        if (tcstate == 0) {
            FDDebug.i("相应显示0", "" + tcstate);
            tcstate = 1;
        } else {
            FDDebug.i("相应显示1", "" + tcstate);
            tcstate = 0;
        }
    }

    /**
     * Hides or shows the whole danmaku layer and records a matching analytics event. It tracks its
     * own state in tmstate, apart from the portrait ishow.
     */
    public void full_vedio_temu() {
        if (tmstate == 0) {
            full_vedio_temu.setImageResource(R.drawable.icon_barrage_off);
            MobclickAgent.onEvent(VideoPlayerActivity.this, "VideoPlayerActivity_Big_WordClose");// 上传关闭弹幕
            mDanmakuView.hide();
            tmstate = 1;
        } else {
            full_vedio_temu.setImageResource(R.drawable.icon_barrage_on);
            MobclickAgent.onEvent(VideoPlayerActivity.this, "VideoPlayerActivity_Big_WordOpen");// 上传打开弹幕
            mDanmakuView.show();
            tmstate = 0;
        }
    }


    /**
     * True after the fullscreen button and cleared by goback; it decides what the back key does.
     */
    private boolean is_fill = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean done = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (is_fill) {
                goback();
            } else {
                FDDebug.i("onKeyDown", "返回键");
                close();

            }
            done = true;
        } else {
            done = super.onKeyDown(keyCode, event);
        }
        return done;
    }

    /**
     * m_bQuit is set first so the player thread discards a player that finishes creating late. The
     * player field is nulled after release, so the pause handlers return early afterwards. Both
     * repeating tasks are removed before finish.
     */
    public void close() {
        m_bQuit = true;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mDanmakuView != null) {
            mDanmakuView.release();
            FDDebug.i("onKeyDown", "release_danmu");
        }

        if (runnable_data != null) {
            FDDebug.i("onKeyDown", "runnable_data");
            handler.removeCallbacks(runnable_data);
        }
        if (runnable_tanm != null) {
            FDDebug.i("onKeyDown", "runnable_tanm");
            handler.removeCallbacks(runnable_tanm);
        }
        FDDebug.i("onKeyDown", "finish");
        finish();
    }

    /**
     * Opens ScenicSpotActivity with the title and the coordinates that CommonTools.getLatLon
     * returns for commentID. The latitude extra takes the map's lot entry and longitude its lat
     * entry. Request code 204 has no case in onActivityResult.
     */
    public void graspMore() {
        MobclickAgent.onEvent(VideoPlayerActivity.this, "VideoPlayerActivity_GetMore");// 上传获取更多
        Intent intent = new Intent(getApplicationContext(), ScenicSpotActivity.class);
        intent.putExtra("secname", title);
        // 经纬度
        Map<String, String> laot = CommonTools.getLatLon(commentID);
        intent.putExtra("latitude", laot.get("lot"));
        intent.putExtra("longitude", laot.get("lat"));
        startActivityForResult(intent, 204);
    }

    /**
     * Portrait pause toggle. It needs viewplaystate above zero and a live player, and it uses the
     * same playstate encoding as the fullscreen toggle.
     */
    private void vedio_btn_state() {
        if (viewplaystate > 0 && mediaPlayer != null) {
            if (playstate == 0) {
                MobclickAgent.onEvent(VideoPlayerActivity.this, "VideoPlayerActivity_PlayStop");// 上传播放停止
                vedio_btn_state.setImageResource(R.drawable.icon_play2);
                mediaPlayer.pause();
                playstate = 1;
            } else {
                vedio_btn_state.setImageResource(R.drawable.icon_pause);
                mediaPlayer.start();
                playstate = 0;
            }
        }
    }

    /**
     * Requests portrait, resizes the surface back to 16:9 of the screen width, shows the portrait
     * views again and hides the fullscreen bars and overlay.
     */
    public void goback() {
        is_fill = false;
        System.out.println("测试大屏幕返回操作");
        int screenWidth = FDDisplayManagerUtil.getWidth(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, screenWidth * 9 / 16);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        surface_view.setLayoutParams(lp);
        surface_view.getHolder().setFixedSize(screenWidth, screenWidth * 9 / 16);
        // 恢复非全屏布局
        tv_tittle.setVisibility(View.VISIBLE);
        vedio_tilte_mian.setVisibility(View.VISIBLE);
        dalist.setVisibility(View.VISIBLE);
        nofull_1.setVisibility(View.VISIBLE);
        nofull_2.setVisibility(View.VISIBLE);
        mMediaController.setVisibility(View.VISIBLE);
        full_1.setVisibility(View.GONE);
        full_2.setVisibility(View.GONE);
        mMediaController_full.setVisibility(View.GONE);
        ScreeShow = 0;
    }

    /**
     * Requests landscape and sizes the surface at once. The branch depends on the dimensions
     * FDDisplayManagerUtil reports at this moment.
     */
    private void vedio_btn_full() {
        MobclickAgent.onEvent(VideoPlayerActivity.this, "VideoPlayerActivity_FullScreen");// 上传全屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        int screenWidth = FDDisplayManagerUtil.getWidth(this);
        int screenhWidth = FDDisplayManagerUtil.getHeight(this);
        RelativeLayout.LayoutParams lp;

        // While the reported width is still below the height, the surface gets a fixed 1024 by
        // 1024 buffer pinned to all four parent edges. Otherwise it gets the full reported width
        // and height.
        if (screenWidth < screenhWidth) {
            lp = new RelativeLayout.LayoutParams(1024, 1024);
            FDDebug.i("vedio_btn_full", "" + screenWidth + "<" + screenhWidth);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            surface_view.setLayoutParams(lp);
            surface_view.getHolder().setFixedSize(1024, 1024);
        } else {
            lp = new RelativeLayout.LayoutParams(screenWidth, screenhWidth);
            FDDebug.i("vedio_btn_full", "" + screenWidth + ">" + screenhWidth);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            surface_view.setLayoutParams(lp);
            surface_view.getHolder().setFixedSize(screenWidth, screenhWidth);
        }

        vedio_tilte_mian.setVisibility(View.GONE);
        dalist.setVisibility(View.GONE);
        nofull_1.setVisibility(View.GONE);
        nofull_2.setVisibility(View.GONE);
        mMediaController.setVisibility(View.GONE);

        full_1.setVisibility(View.VISIBLE);
        full_2.setVisibility(View.VISIBLE);
        ScreeShow = 1;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            vedio_tilte_mian.setVisibility(View.GONE);
            dalist.setVisibility(View.GONE);
            nofull_1.setVisibility(View.GONE);
            nofull_2.setVisibility(View.GONE);
            mMediaController.setVisibility(View.GONE);

            full_1.setVisibility(View.VISIBLE);
            full_2.setVisibility(View.VISIBLE);
            Log.d("landscape", "landscape");
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            surface_view.setLayoutParams(lp);
            int screenWidth = FDDisplayManagerUtil.getWidth(this);
            int screenhWidth = FDDisplayManagerUtil.getHeight(this);
            surface_view.getHolder().setFixedSize(screenWidth, screenhWidth);
            ScreeShow = 1;
            fullscreen = true;
        } else {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Log.d("PORTRAIT", "PORTRAIT");
                fullscreen = false;
                ScreeShow = 0;
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        vedio_btn_full.setEnabled(true);
    }

    /**
     * Finishes directly, without the player and task releases that close performs.
     */
    public void closes() {
        finish();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    /**
     * Portrait danmaku toggle. It needs viewplaystate above zero and flips ishow between shown (0)
     * and hidden (1).
     */
    private void vedio_temu() {
        if (viewplaystate > 0) {

            if (ishow == 0) {
                vedio_temu.setImageResource(R.drawable.icon_barrage_off);
                mDanmakuView.hide();
                MobclickAgent.onEvent(VideoPlayerActivity.this, "VideoPlayerActivity_Small_WordClose");
                ishow = 1;
            } else {
                vedio_temu.setImageResource(R.drawable.icon_barrage_on);
                mDanmakuView.show();
                MobclickAgent.onEvent(VideoPlayerActivity.this, "VideoPlayerActivity_Small_WordOpen");
                ishow = 0;
            }
        }

    }

    /**
     * Draws sendtext at once as a scrolling item. FullDataAdapter calls it right before
     * writeComment, whose success handler draws the same text again.
     */
    public void setTanmu() {
        final BaseDanmaku danmaku = DanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, mDanmakuView.getWidth());
        danmaku.text = sendtext;
        danmaku.padding = 5;
        danmaku.priority = 1;
        danmaku.time = mParser.getTimer().currMillisecond + 1000;
        danmaku.textSize = 40.0f;
        danmaku.textColor = CommonTools.getRandomColor();
        mDanmakuView.addDanmaku(danmaku);
    }


    private StringRequest tucaorequest;

    /**
     * Posts sendtext as a comment, replying to commid, under a sending dialog. The dialog is
     * dismissed after any response and on error.
     */
    public void writeComment() {
        List<String> list = new ArrayList<String>();
        list.add("cmd=write");
        list.add("&type=" + type);
        list.add("&indexID=" + commentID);
        list.add("&commid=" + commid);
        try {
            // UTF-8 encoding keeps characters such as '&' or '=' in the text from splitting the
            // query; a space becomes '+'.
            list.add("&comment=" + URLEncoder.encode(sendtext, "UTF-8"));

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        list.add("&userid=" + NetUrl.id);
        String url = CommonTools.getServerURL("comment", list);
        Log.d("url", "" + url);
        FDDebug.i("评论写入url", url);
        final Dialog dialog = CreateDialog.createSendingDialog(this, "正在发送中！", mRequestQueue);
        dialog.show();
        tucaorequest = new StringRequest(
                url,
                new Response.Listener<String>() {

                    @SuppressWarnings("deprecation")
                    public void onResponse(String response) {
                        // A response that parses to no object only gets logged. A flag of "1"
                        // counts as success; anything else shows a failure toast.
                        JSONObject dataJsonObject = JSON.parseObject(response);
                        if (dataJsonObject == null) {
                            FDDebug.i("评论写入", "返回为空");
                        } else {
                            if ("1".equals(dataJsonObject.getString("flag"))) {
                                Toast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_SHORT).show();
                                final BaseDanmaku danmaku = DanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL, mDanmakuView.getWidth());
                                danmaku.text = sendtext;
                                danmaku.padding = 5;
                                danmaku.priority = 1;
                                danmaku.time = mParser.getTimer().currMillisecond + 1000;
                                danmaku.textSize = 40.0f;
                                danmaku.textColor = CommonTools.getRandomColor();
                                mDanmakuView.addDanmaku(danmaku);
                                //创建评论添加弹幕
                                video_tanmu_content.setText("");
                                comment += 1;
                                lastcommid = "0";
                                page = 1;
                                // 清除listView数据源
                                listView.setAdapter(null);
                                resultComments.clear();
                                loadCommentInfor();
                            } else {
                                Toast.makeText(getApplicationContext(), "评论失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                        dialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                FDDebug.i("加载错误", error.getMessage());
                dialog.dismiss();
            }
        });
        tucaorequest.setTag("tucaorequest");
        mRequestQueue.cancelAll("tucaorequest");
        mRequestQueue.add(tucaorequest);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRefresh(XListView XListView) {
        resultComments.clear();
        commentAdapter.notifyDataSetChanged();
        page = 1;
        lastcommid = "0";
        getdata(page, row, lastcommid);
    }

    @Override
    public void onLoadMore(XListView XListView) {
        page = page + 1;
        if (resultComments != null && resultComments.size() > 0) {
            lastcommid = resultComments.get(resultComments.size() - 1).getCommid();
        }
        getdata(page, row, lastcommid);
    }

    /**
     * Shows plain strings in full_tibet_dy rows; tapping a row's text draws it and sends it as a
     * comment.
     */
    class FullDataAdapter extends BaseAdapter {
        private List<String> datalist;
        private Context context;

        private FullDataAdapter(Context context, List<String> datalist) {
            this.datalist = datalist;
            this.context = context;
        }

        public int getCount() {
            return datalist.size();
        }

        public Object getItem(int position) {
            return datalist.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder viewHolder;
            // Rows are inflated only when there is no recycled view. The click handler reads the
            // TextView's text at click time, so a recycled row sends whatever item it currently
            // shows.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.full_tibet_dy, null);
                viewHolder = new ViewHolder();
                viewHolder.contentTextView = ((TextView) view.findViewById(R.id.full_tv_dianzan));
                final TextView tv_dianzan = (TextView) view.findViewById(R.id.full_tv_dianzan);
                tv_dianzan.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        sendtext = tv_dianzan.getText().toString();
                        setTanmu();
                        writeComment();
                    }
                });
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.contentTextView.setText(datalist.get(position));
            return view;
        }

        class ViewHolder {
            public TextView contentTextView;
        }
    }

    /**
     * 评论输入弹窗
     */
    class PopEdittext implements PopupWindow.OnDismissListener {
        private Context context;
        private PopupWindow popupWindow;
        private EditText et_comment;
        private Button video_tanmu_send;

        public PopEdittext(Context context) {
            this.context = context;
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_edittext_activity, null);
            et_comment = (EditText) view.findViewById(R.id.et_comment);
            video_tanmu_send = (Button) view.findViewById(R.id.video_tanmu_send);
            video_tanmu_send.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dissmiss();
                }
            });

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(this);
        }

        public boolean isShow() {
            return popupWindow.isShowing();
        }

        public void showAsDropDown(View parent) {
            // Shown centred on the parent rather than as a drop-down. Focus and outside-touch
            // dismissal are set after showing, and update applies those flags to the popup already
            // on screen.
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
            // 使其聚焦
            popupWindow.setFocusable(true);
            // 设置允许在外点击消失
            popupWindow.setOutsideTouchable(true);
            // 刷新状态
            popupWindow.update();
        }

        public void dissmiss() {
            popupWindow.dismiss();

        }

        @Override
        public void onDismiss() {

        }
    }

    /**
     * Keeps the list reference it is given. Inside this class, resultComments means that field,
     * which shadows the activity's list of the same name.
     */
    class CommentAdapter extends BaseAdapter {
        private Context context;
        List<Comment> resultComments;
        private int pad = 10;

        public CommentAdapter(Context context, List<Comment> resultComments) {
            this.context = context;
            this.resultComments = resultComments;
        }

        @Override
        public int getCount() {
            return resultComments != null ? resultComments.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return resultComments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("unused")
        private class ViewHolder {
            private LinearLayout ll_dz;
            private LinearLayout ll_pl;
            public LinearLayout layout;
            public TextView textView;
            private ImageView iv_head;
            public TextView tv_name;
            public TextView tv_dianzan;
            public TextView tv_floor;
        }

        @Override
        public View getView(final int position, View convert, ViewGroup parent) {

            View convertView = LayoutInflater.from(context).inflate(
                    R.layout.vedio_list_view_item, null);
            ViewHolder holder = new ViewHolder();
            holder.tv_dianzan = (TextView) convertView.findViewById(R.id.tv_dianzan);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.main_linearLayout);
            holder.textView = (TextView) convertView.findViewById(R.id.main_textView);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_floor = (TextView) convertView.findViewById(R.id.tv_floor);

            holder.ll_pl = (LinearLayout) convertView.findViewById(R.id.ll_pl);
            holder.ll_pl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The reply button stores this row's commid as the reply target, focuses the
                    // input and asks for the soft keyboard. performClick does not run the input's
                    // touch listener.
                    commid = resultComments.get(position).getCommid();
                    video_tanmu_content.performClick();
                    video_tanmu_content.setFocusable(true);
                    video_tanmu_content.setFocusableInTouchMode(true);
                    video_tanmu_content.requestFocus();
                    // showSoftInput runs from a Timer task with zero delay, so it happens after
                    // this click handler returns, on the timer's own thread.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        public void run() {
                            InputMethodManager inputManager = (InputMethodManager) video_tanmu_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(video_tanmu_content, 0);
                        }
                    }, 0);

                }
            });
            holder.ll_dz = (LinearLayout) convertView.findViewById(R.id.ll_dz);
            holder.ll_dz.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Like URL: cmd=click with this row's commid. The indexID value is commentID
                    // with the same commid appended directly, followed by comtype=1 and num=1.
                    FDDebug.i("dian_zan_Request", NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.comment + "cmd=click&type=" + type
                            + "&commid=" + resultComments.get(position).getCommid() + "&indexID=" + commentID + resultComments.get(position).getCommid()
                            + "&comtype=1" + "&num=1");
                    dian_zan_Request = new StringRequest(
                            NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.comment + "cmd=click&type=" + type
                                    + "&commid=" + resultComments.get(position).getCommid() + "&indexID=" + commentID + resultComments.get(position).getCommid()
                                    + "&comtype=1" + "&num=1",
                            new Response.Listener<String>() {
                                public void onResponse(String response) {
                                    if (response != null) {
                                        FDDebug.i("testresponse", "success" + response);
                                        JSONObject jsonObj = JSON.parseObject(response);
                                        String logininfoNA = jsonObj.getString("flag");
                                        // On flag "1" the row's vote count goes up locally without
                                        // a reload, and click rises so the caller receives it from
                                        // finish.
                                        if ("1".equals(logininfoNA)) {
                                            int zan = resultComments.get(position).getVote();
                                            zan++;
                                            resultComments.get(position).setVote(zan);
                                            commentAdapter.notifyDataSetChanged();
                                            Toast.makeText(context, "点赞成功！", Toast.LENGTH_SHORT).show();
                                            click = click + 1;
                                        } else {
                                            Toast.makeText(context, "点赞失败！", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    SubDialogCount();
                                }
                            }, new Response.ErrorListener() {
                        public void onErrorResponse(VolleyError error) {
                            SubDialogCount();
                            FDDebug.i("testresponse", "错误");
                            Toast.makeText(context, "点赞失败！", Toast.LENGTH_SHORT).show();
                        }
                    });

                    dian_zan_Request.setTag("dian_zan_Request");
                    mRequestQueue.cancelAll("dian_zan_Request");
                    mRequestQueue.add(dian_zan_Request);
                }
            });
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);

            holder.textView.setText(resultComments.get(position).getComment()
                    .toString());
            holder.tv_name.setText(resultComments.get(position).getHostname());
            // Floors are labelled from 1 by list position.
            holder.tv_floor.setText((position + 1) + "楼");
            holder.tv_dianzan.setText(resultComments.get(position).getVote() + "");
            // For a reply, the quote area is cleared and then filled with the nested chain of
            // ancestors. The innermost box is the oldest ancestor.
            if (resultComments.get(position).getParent() != null) {
                holder.layout.removeAllViews();
                int floor = caculate_floor(resultComments.get(position));
                holder.layout.addView(add(context,
                        resultComments.get(position).getParent(), pad, floor));
            }
            Glide.with(context).load(NetUrl.ip + NetUrl.port + NetUrl.proname + resultComments.get(position).getHosturl())
                    .centerCrop()
                    .placeholder(R.drawable.temp_user_icon)
                    .error(R.drawable.temp_user_icon)
                    .crossFade()
                    .bitmapTransform(new CropCircleTransformation(context)).into(holder.iv_head);
            return convertView;
        }

        // 获取楼层
        public int caculate_floor(Comment comment) {
            int nRet = 0;
            Comment ct = comment.getParent();
            nRet++;
            while (ct.getParent() != null) {
                ct = ct.getParent();
                nRet++;
            }
            return nRet;
        }

        /**
         * Builds one box for parent, first nesting a box for parent's own parent with floor minus
         * one. With floor 2 and parent A under B, the outer box holds B's box labelled 1 and then
         * A's row labelled 2.
         */
        private LinearLayout add(Context context, Comment parent, int pad,
                                 int floor) {
            LinearLayout layout1 = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.add, null);

            TextView name = (TextView) layout1.findViewById(R.id.tv_name);
            TextView page = (TextView) layout1.findViewById(R.id.tv_floor);
            TextView tv_coment = (TextView) layout1.findViewById(R.id.tv_coment);
            name.setText(parent.getHostname());
            page.setText(floor + "楼");
            tv_coment.setText(parent.getComment());

            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundResource(R.drawable.comment_floor_bg);
            layout.setPadding(pad, pad, pad, pad);
            if (parent.getParent() != null) {
                layout.addView(add(context, parent.getParent(), pad, (floor - 1)));
            }
            layout.addView(layout1);
            FDDebug.i("addView", "addView");
            return layout;

        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mediaPlayer.reset();
        is_error = true;
        FDDebug.i("onkeydown", "VolleyError播放视频失败");
        loadprecend.setText("播放失败");
        videoprolaoding.setVisibility(View.GONE);
        if (!is_error) {
            new AlertDialog.Builder(getContext())
                    .setMessage("当前无法接收直播信号\n请稍后重试").setPositiveButton("确定", null).show();

        }
        return false;
    }

    boolean is_error = false;

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        loadCommentInfor();
        handler.postDelayed(runnable_data, CommonTools.TIME);
        handler.postDelayed(runnable_tanm, CommonTools.SHOWTIME);
        loadShow = 1;
        loadprecend.setText("100%");
        if (videoprolaoding != null) {
            videoprolaoding.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        //关闭所有网络请求
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll("dsplrequest");
            mRequestQueue.cancelAll("dian_zan_Request");
            mRequestQueue.cancelAll("tucaorequest");
            mRequestQueue.cancelAll("plrequest");
        }
        intent.putExtra("click", click);
        intent.putExtra("comment", comment);
        this.setResult(1637, intent);
        Thread thread = Thread.currentThread();
        FDDebug.i("onkeydown", "finish线程id：" + thread.getId());
        super.finish();
    }

    private LinearLayout ll_fill;

}
