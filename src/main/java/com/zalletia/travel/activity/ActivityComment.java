/*
 * Shows a paged list of comments for one video or picture, named by the "id" intent extra, and
 * lets the user post comments or reply to one. onCreate reads the intent extras, builds the views
 * in initView and loads the first page with getdata. getdata appends each parsed page to
 * resultComments, the same list object CommentAdapter renders. Tapping the comment bar or any
 * region of a row sets the reply target, then opens either the login screen or EditCommentActivity
 * with request code 200. onActivityResult inserts the posted comment at the top of the list, and
 * onDestroy cancels the tagged Volley requests and stops the queue.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.Surface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.dplus.UMADplus;
import com.umeng.socialize.UMShareAPI;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.bean.Comment;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.bean.TracePic;
import com.zalletia.travel.personal_center.UserLoginActivity;
import com.zalletia.travel.player.DemoPlayer;
import com.zalletia.travel.player.EventLogger;
import com.zalletia.travel.player.ExtractorRendererBuilder;
import com.zalletia.travel.player.HlsRendererBuilder;
import com.zalletia.travel.player.SmoothStreamingRendererBuilder;
import com.zalletia.travel.player.SmoothStreamingTestMediaDrmCallback;
import com.zalletia.travel.util.CommonTools;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.DialogShare;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.customview.ShuoMClickableSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;

/**
 * Screen state lives in fields shared by the lifecycle callbacks, the network callbacks and the
 * adapter's click handlers, all on the main thread.
 */
public class ActivityComment extends Activity implements OnClickListener {
    /**
     * Pull-to-refresh list whose mode switches between PULL_FROM_END, so pulling up loads more,
     * and DISABLED when the first page comes back empty.
     */
    private PullToRefreshListView listView;

    private CommentAdapter commentAdapter;
    private View view4;
    /*-------------小图播放---------------*/
    private Uri uri;
    private boolean enableBackgroundAudio;
    private ImageView video_btn_more;
    private ImageView full_btn_fanhui;  //返回箭头
    private RelativeLayout videoprolaoding;
    private Surface surface;
    private Surface small_surface;
    private LinearLayout ll_fill;
    RelativeLayout rlPinglun;
    private LinearLayout llShare;
    private LinearLayout llComment;
    private LinearLayout ll_connection;
    private LinearLayout ll_like;
    /**
     * The list CommentAdapter holds by reference. getdata appends to it and onActivityResult
     * inserts at index 0, and it is never reassigned, so notifyDataSetChanged is enough to show
     * changes.
     */
    private List<Comment> resultComments = new ArrayList<>();
    private List<Comment> AllComments = new ArrayList<>();
    private Queue<String> tanmulist = new LinkedList<String>();
    private Intent intent;
    private String commentID = "";//更新那个id 的评论
    /**
     * Replaced in onCreate only by a non-empty "type" extra. It goes into the read URL, and the
     * value "picture" switches the more button to the picture lookup.
     */
    private String type = "video";  //更新视频或舒美客
    private StringRequest plrequest;
    private StringRequest dian_zan_Request;
    private StringRequest focoutStringRequest;//弹幕的请求
    private String vedioPath = "";
    private String path;
    private String title = "";
    /**
     * Paging anchor sent as lastcommid: the commid of the last loaded comment, reset to "0" by
     * pull-down.
     */
    private String lastcommid = "0";
    /**
     * Page number sent with each read; starts at 1 and grows by one on each pull-up.
     */
    private int page = 1;
    private int row = 5;
    private String picurl1 = "";//视频封面
    private boolean playerNeedsPrepare;
    private HotScenicVideo hotScenicVideo;
    int click;
    /**
     * Starts from the "comment" extra and rises by one for each comment the editor reports as
     * posted.
     */
    int comment_num;
    private TextView textView_playtime;
    private boolean is_conected = false;
    private View line;
    private String userid = "";
    private TextView tvZan;
    private TextView tvShare;
    private TextView tvComment;
    private EventLogger eventLogger;
    private SeekBar seekbar;
    private boolean is_show_small_surface = false;
    private boolean is_finish_fill_video = false;
    private int video_position;
    private RelativeLayout ll_bottom; //小布局
    private TextView tv_comment_number;
    private RelativeLayout ll_bottom_1;  //大的布局
    private boolean is_from_comment = false; //是否从评论过来的
    private RequestQueue mRequestQueue;
    private int currentpossion;//记录视频播放的现在位置，例如强制横竖屏切换的时候需要保存现在位置，需要加载状态状态栏关键字onsaveInstanceState
    /**
     * Commid of the comment being replied to, sent as commid in the write URL; "0" means a
     * top-level comment.
     */
    private String lastcoment_id = "0";
    private final int Prepared = 0;
    private Timer timer = null;
    int status_bar_height;
    float midu;
    int page_index;
    Context context;
    private int contentType = Util.TYPE_OTHER;
    private boolean m_bQuit = false;
    boolean is_error = false;
    private boolean is_fill = false;
    private boolean is_prepared = false;
    private boolean is_playing = false;
    private boolean is_click_like = false;
    /**
     * Set only by message 1 in the handler below.
     */
    private boolean is_recived_message = false;

    /**
     * Main-thread handler. Message 1 raises is_recived_message, and message 109 steps the
     * animation frame counter page_index.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    is_recived_message = true;
                    FDDebug.i("handler", "handler" + is_playing);
                    break;
                case 109:
                    //循环切换动画帧
                    if (page_index < 23) {
                        page_index++;
                    } else {
                        page_index = 0;
                    }
                    FDDebug.i("handleMessage加载动画", "handleMessage加载动画");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each run posts message 109 and then schedules itself again 50 ms later, about 20 frame steps
     * a second. Once posted it keeps going until onDestroy removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Message message = handler.obtainMessage();
            message.what = 109;
            handler.sendMessage(message);
            handler.postDelayed(this, 50L);
        }
    };

    /**
     * Everything read here from the intent is read once. onNewIntent does not repeat these reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        UMADplus.track(this, "进入评论界面", null);
        status_bar_height= FDDisplayManagerUtil.getStatusBarHeight(this);
        // The bundle is non-null only when the activity is rebuilt, and then the saved playback
        // position is restored from key "currentpossion".
        if(savedInstanceState!=null){
            currentpossion=savedInstanceState.getInt("currentpossion");  //当点击home之后退回来会执行这个
        }
        midu= FDDisplayManagerUtil.getdensity(this); //得到像素密度
        // con and context both refer to this activity. con is used when building the share dialog
        // and the editor intents.
        con = this;
       // The stored phone value, empty if absent, becomes the userid parameter of every write URL
       // built below.
       userid = PreferenceUtils.getPrefString(this, "tel", "");
        setContentView(R.layout.activty_comment);

        // One queue per screen. It is started here and stopped in onDestroy after its tagged
        // requests are cancelled.
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        intent = getIntent();
        is_from_comment = intent.getBooleanExtra("is_from_comment", false);  //判断从评论过来的，如果是那就直接点击评论框弹开评论
        is_finish_fill_video = intent.getBooleanExtra("is_finish_fill_video", false);  //判断视频全屏过来的，这时没有videoplayer
        video_position = intent.getIntExtra("position", 0);  //视频的位置
        // Used later by the share button and replaced by the more-button lookup when that returns
        // at least one video.
        hotScenicVideo = intent.getParcelableExtra("hotScenicVideo");
        picurl1 = intent.getStringExtra("picurl1");  //封面
        click = intent.getIntExtra("click", 0);
        comment_num = intent.getIntExtra("comment", 0);
        commentID = intent.getStringExtra("id");
        String input_type = intent.getStringExtra("type");
        // A null or empty "type" extra leaves the default "video".
        if (!StringUtils.isEmpty(input_type))
            type = input_type;
        title = intent.getStringExtra("titlename");
        // Must come before performClick and getdata, because both use llComment, listView and
        // commentAdapter, which are assigned in initView.
        initView();
        // Runs the llComment case of onClick at once, so arriving from a comment button opens the
        // editor, or the login screen, without another tap.
        if (is_from_comment)
            llComment.performClick();
        // Loads page 1. lastcoment_id is still "0" here, so the read has no anchor.
        getdata(page, row, lastcoment_id, commentID);
    }

    /*-------------------初始化------------------------*/
    private void initView() {
        // The back area just closes this screen.
        findViewById(R.id.detail_back_ll).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rlPinglun = (RelativeLayout) findViewById(R.id.rlPinglun);
        rlPinglun.setOnClickListener(this);
        ll_bottom_1 = (RelativeLayout) findViewById(R.id.ll_bottom_1);
        ll_bottom = (RelativeLayout) findViewById(R.id.ll_bottom);
        ll_fill = (LinearLayout) findViewById(R.id.ll_fill);
        listView = (PullToRefreshListView) findViewById(R.id.datalistView);
        // The adapter gets the same list object, so later additions to resultComments appear
        // without replacing the adapter.
        commentAdapter = new CommentAdapter(this, resultComments);
        listView.setAdapter(commentAdapter);
        video_btn_more = (ImageView) findViewById(R.id.video_btn_more);
        video_btn_more.setOnClickListener(this);
        tvZan = (TextView) findViewById(R.id.tvZan);
        tvComment = (TextView) findViewById(R.id.tvComment);
        tvShare = (TextView) findViewById(R.id.tvShare);
        llShare = (LinearLayout) findViewById(R.id.llShare);
        llComment = (LinearLayout) findViewById(R.id.llComment);
        llComment.setOnClickListener(this);
        llShare.setOnClickListener(this);
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间");
        listView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
        listView.getLoadingLayoutProxy().setReleaseLabel("松开即可刷新");
        // In this mode only the pull-up gesture triggers a refresh, which calls onPullUpToRefresh.
        listView.setMode(Mode.PULL_FROM_END);
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts over from the first page with no anchor.
                lastcommid = "0";
                page = 1;
                AllComments.clear();
                getdata(page, row, lastcommid, commentID);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The anchor is the commid of the last shown comment. On an empty list lastcommid
                // keeps its previous value.
                if (resultComments != null && resultComments.size() > 0) {
                    lastcommid = resultComments.get(resultComments.size() - 1).getCommid();
                }
                // For example, after the first load page goes from 1 to 2 and the read asks for
                // page 2 after the last commid.
                page = page + 1;

                getdata(page, row, lastcommid, commentID);
            }
        });
        listView.setFocusable(false);
        listView.scrollTo(0, 0);
    }
    /**
     * 友盟分享回调，以及发表评论成功后把新评论加入列表
     */

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share SDK first so its callbacks run no matter which request
        // code this is.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // The editor's result intent must carry is_success, cid and content. Without data, nothing
        // is added.
        if (requestCode == 200 && data != null) {
            boolean is_success = data.getBooleanExtra("is_success", false);
            String cid = data.getStringExtra("cid");
            String content = data.getStringExtra("content");
            if (is_success) {
                // Builds the new comment locally from the returned id and text, so the list
                // updates without another fetch. Votes start at 0, and name, avatar and sex come
                // from preferences with defaults.
                Comment comment = new Comment();
                comment.setCommid(cid);
                comment.setVote(0);
                comment.setHate(0);
                comment.setComment(content);
                comment.setHostname(PreferenceUtils.getPrefString(ActivityComment.this, "username", "匿名"));
                comment.setHosturl(PreferenceUtils.getPrefString(ActivityComment.this, "userhead", ""));
                // The reply fields come from the last tap. A bar tap clears them, so the new row
                // shows as a plain comment, and a row tap fills them, so it shows as a reply.
                comment.setPidComment(PidComment);
                comment.setPidNickname(PidNickname);
                // The creation time is the current local time in the given pattern, which
                // friendly_time later turns into relative text.
                comment.setCreated(StringUtils.getDataTime("yyyy-MM-dd HH:mm:ss"));
                comment.setSex(PreferenceUtils.getPrefString(ActivityComment.this, "usersex","男"));
                comment_num++;
                // Inserting at index 0 shows the newest comment first. For example, [A, B] becomes
                // [new, A, B].
                resultComments.add(0, comment);
                FDDebug.i("resultComments", "resultComments   new adapter");
                commentAdapter.notifyDataSetChanged();
                listView.setMode(Mode.PULL_FROM_END);
            }
        }
    }

    // 实例化视频播放器
    private DemoPlayer.RendererBuilder getRendererBuilder(Uri contentUri) {
        String userAgent = Util.getUserAgent(this, "ExoPlayerDemo");
        DemoPlayer.RendererBuilder builder;
        switch (contentType) {
            case 1:
                builder = new SmoothStreamingRendererBuilder(this, userAgent, contentUri.toString(),
                        new SmoothStreamingTestMediaDrmCallback());
                break;
            case 0:
            case 2:
                builder = new HlsRendererBuilder(this, userAgent, contentUri.toString());
                break;
            case 3:
                builder = new ExtractorRendererBuilder(this, userAgent, contentUri);
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
        return builder;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause are paired with the analytics agent so it can measure time spent on
        // this screen. Both calls need to stay.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /*------获取评论:
    -------------------------------------------------------------------------------------*/
    private void getdata(int page, int row, String lastcommid, String id) {

        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.comment + "cmd=read&type=" + type + "&indexID=video@" + id + "@0&lastcommid=" + lastcommid + "&page=" + page + "&row=10";
        FDDebug.i("url", url);
        plrequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FDDebug.i("getdata", response);
                // Comment.getBeans parses the raw response string into the comment list this
                // callback appends.
                List<Comment> allComments = Comment.getBeans(ActivityComment.this, response);
                // 关联 评论数据 -- 评论列表
                if (allComments.size() > 0) {
                    listView.setMode(Mode.PULL_FROM_END);
                    resultComments.addAll(allComments);
                    FDDebug.i("resultComments", "resultComments" + resultComments.size() + "\nallComments" + allComments.size());
                } else {
                    // This checks the page argument of this call, captured by the callback.
                    if (page == 1) {
                        listView.setMode(Mode.DISABLED);
                    }
                }
                commentAdapter.notifyDataSetChanged();
                // Both the success and error callbacks end the refresh so the loading footer never
                // stays stuck.
                listView.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listView.onRefreshComplete();
            }
        });
        // Tagging and cancelling before adding keeps only one read in flight. A new pull drops any
        // earlier read that has not yet finished.
        plrequest.setTag("plrequest");
        mRequestQueue.cancelAll("plrequest");
        mRequestQueue.add(plrequest);

    }

    /**
     * Text and author of the comment being replied to. Row taps set them and bar taps clear them,
     * and onActivityResult copies them into the new comment.
     */
    private String PidComment = "";//引用别人的评论
    private String PidNickname = "";//评论昵称
    /**
     * Set true when the editor is opened and false when the login screen or share dialog is shown.
     */
    private boolean is_comment = false;//是否点击评论按钮


    public Context getContext() {
        return this;
    }

    private Context con;


    @Override
    protected void onDestroy() {
        Thread mThread = Thread.currentThread();
        FDDebug.i("onkeydown", "onDestroy线程id：" + mThread.getId());
        FDDebug.i("onKeyDown", "onDestroy");
        // Removing the self-reposting runnable stops the 50 ms loop, so the handler no longer
        // holds work for this activity.
        if (runnable != null && handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Cancels the three request tags used on this screen before stopping the queue, so no
        // response callback runs after destruction.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll("plrequest");
            mRequestQueue.cancelAll("mlrequest_gettrace");
            mRequestQueue.cancelAll("mlrequest");
            mRequestQueue.stop();
        }
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Handles the more button, share, the two comment entries and the back arrow, matched by
        // view id.
        switch (v.getId()) {
            case R.id.video_btn_more:
                // For pictures, the single picture is fetched by commentID, parsed into a TracePic
                // and opened in TracePicsDetails.
                if(type.equals("picture")){
                    String url = NetUrl.ip+NetUrl.port+NetUrl.proname+ NetUrl.livideo+"cmd=querySinglPicture&id="+commentID;
                    FDDebug.i("getdata", url);
                    StringRequest  mlrequest_gettrace = new StringRequest(url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            FDDebug.i("getdata", response);

                            TracePic tracePic = TracePic.getBean(ActivityComment.this, response);

                            Intent intent = new Intent(ActivityComment.this, TracePicsDetails.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putParcelable("tracePic", tracePic);
                            intent.putExtras(mBundle);


                            startActivity(intent);


                        }
                    }, new Response.ErrorListener() {
                        // A failed picture lookup does nothing, and the user stays on this screen.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
                    // A second tap cancels the earlier pending picture lookup before queueing a
                    // new one.
                    mlrequest_gettrace.setTag("mlrequest_gettrace");
                    mRequestQueue.cancelAll("mlrequest_gettrace");
                    mRequestQueue.add(mlrequest_gettrace);


                }else {
                    //更多视频
                    String url = NetUrl.ip+NetUrl.port+NetUrl.proname+ NetUrl.livideo+"cmd=singlvideo&&resourceID="+commentID;
                    FDDebug.i("getdata",url);
                    // For videos, the single resource is fetched by commentID, and the response
                    // chooses which player screen opens.
                    StringRequest mlrequest = new StringRequest(url, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            FDDebug.i("getdata",response);
                            List<HotScenicVideo> beans = HotScenicVideo.getBeans(ActivityComment.this, response);
                            // Only the first bean is used. If the response parses to none,
                            // hotScenicVideo keeps the object from the intent.
                            if (beans != null && beans.size() > 0) {//一定是一个视频
                                hotScenicVideo = beans.get(0);
                            }
                            //跳转小视频
                            if (hotScenicVideo.getVideoType().equals("1") || hotScenicVideo.getVideoType().equals("5")) {
                                //开始播放所需视频
                                Intent intent = new Intent(context, VideoPlayActivity.class);
                                // Paths starting with "http", which includes https, are passed as
                                // they are. Others are joined to NetUrl.BASEURL, so "/v/a.mp4"
                                // becomes BASEURL + "/v/a.mp4".
                                if (hotScenicVideo.getVideoPath().startsWith("http")) {
                                    intent.putExtra("videourl", hotScenicVideo.getVideoPath());
                                    intent.putExtra("picurl1", hotScenicVideo.getVideoPic());
                                } else {
                                    intent.putExtra("videourl", NetUrl.BASEURL + hotScenicVideo.getVideoPath());
                                    intent.putExtra("picurl1", hotScenicVideo.getVideoPic());
                                }
                                // Title, id, scenic name and coordinates go to the player as
                                // extras, and the whole bean is added as a Parcelable under
                                // "hotScenicVideo".
                                intent.putExtra("type","video");
                                intent.putExtra("titlename",hotScenicVideo.getVideoName());
                                intent.putExtra("id",hotScenicVideo.getId());
                                intent.putExtra("scename",hotScenicVideo.getSceName());
                                intent.putExtra("lon",hotScenicVideo.getLon());
                                intent.putExtra("lat",hotScenicVideo.getLat());
                                Bundle mBundle = new Bundle();
                                mBundle.putParcelable("hotScenicVideo", hotScenicVideo);
                                intent.putExtras(mBundle);
                                ((Activity) context).startActivityForResult(intent, 10);
                            } else if (hotScenicVideo.getVideoType().equals("11")) {  //跳转图片集
                                // Type "11" reads the photo, cover and URL fields but opens no
                                // screen.
                                String photo = hotScenicVideo.getPhoto();
                                String videoPic = hotScenicVideo.getVideoPic();
                                String videoUrl = hotScenicVideo.getVideoUrl();

                            } else {
                                //开始播放所需视频
                                Intent intent = new Intent(context, UserVideoPlayActivity.class);
                                if (hotScenicVideo.getVideoPath().startsWith("http")) {
                                    intent.putExtra("videourl", hotScenicVideo.getVideoPath());
                                    intent.putExtra("picurl1", hotScenicVideo.getVideoPic());
                                } else {
                                    intent.putExtra("videourl", NetUrl.BASEURL + hotScenicVideo.getVideoPath());
                                }
                                intent.putExtra("type","video");
                                intent.putExtra("titlename",hotScenicVideo.getVideoName());
                                intent.putExtra("id",hotScenicVideo.getId());
                                Bundle mBundle = new Bundle();
                                mBundle.putParcelable("hotScenicVideo", hotScenicVideo);
                                intent.putExtras(mBundle);
                                // Records an analytics event carrying the video name before
                                // opening the user video player with request code 101.
                                Map<String, Object> hashMap = new HashMap<String, Object>();
                                hashMap.put("视频名称",hotScenicVideo.getVideoName());
                                UMADplus.track(context, "今日美景-点击视频封面", hashMap);
                                ((Activity) context).startActivityForResult(intent, 101);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
                    // Same cancel-then-add pattern under the "mlrequest" tag, so only the latest
                    // video lookup can open a screen.
                    mlrequest.setTag("mlrequest");
                    mRequestQueue.cancelAll("mlrequest");
                    mRequestQueue.add(mlrequest);

                }




                break;

            // Opens the share dialog for the current video's id, name and cover.
            case R.id.llShare:
                //appshare
                    DialogShare dialogShare = new DialogShare(con, hotScenicVideo.getId(), hotScenicVideo.getVideoName(),hotScenicVideo.getVideoPic(), "", "","uservideo");
                    dialogShare.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    Window window4 = dialogShare.getWindow();
                    // The window is placed at the bottom with no decor padding, full width and
                    // content height, and it slides in from the bottom.
                    WindowManager.LayoutParams params4 = new WindowManager.LayoutParams();
                    params4.gravity = Gravity.BOTTOM;//这里也可以自定义（eg:TOP/BOTTOM/LEFT/RIGHT）
                    window4.setAttributes(params4);
                    window4.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams lp4 = window4.getAttributes();
                    lp4.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp4.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window4.setAttributes(lp4);
                    window4.setWindowAnimations(R.style.slide_in_from_bottom);
                    dialogShare.show();
                    // A tap outside the dialog closes it.
                    dialogShare.setCanceledOnTouchOutside(true);
                    is_comment = false;
                break;

            // Both the comment button and the comment bar start a top-level comment, so the reply
            // target is cleared and commid is reset to "0".
            case R.id.llComment:
            case R.id.rlPinglun:
                PidComment = "";//引用别人的评论
                PidNickname = "";
                lastcoment_id = "0";
                // Only the exact stored value "not_login" sends the user to log in. Any other
                // value, including the empty default, opens the editor.
                if (PreferenceUtils.getPrefString(this, "JSESSIONID", "").equals("not_login")) {
                    is_comment = false;
                    Intent intent1 = new Intent(this, UserLoginActivity.class);
                    startActivity(intent1);
                } else {
                    // The write URL ends with an empty comment parameter and is passed whole to
                    // EditCommentActivity under "url".
                    String myurl1 = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.comment + "cmd=write&type=video&userid=" + userid + "&indexID=video@" + commentID + "@0&affix=@0&commid=" + lastcoment_id + "&comment=";
                    Intent intent1 = new Intent(con, EditCommentActivity.class);
                    is_comment = true;
                    intent1.putExtra("id", commentID+"");
                    intent1.putExtra("url", myurl1);
                    // Request code 200 is the one onActivityResult checks to insert the posted
                    // comment.
                    startActivityForResult(intent1, 200);
                }
                break;

            case R.id.full_btn_fanhui:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Opens ScenicSpotActivity for the current title, with coordinates derived from commentID by
     * CommonTools.getLatLon, using request code 204.
     */
    public void graspMore() {
        MobclickAgent.onEvent(this, "VideoPlayerActivity_GetMore");
        Intent intent = new Intent(getApplicationContext(), ScenicSpotActivity.class);
        intent.putExtra("secname", title);
        Map<String, String> laot = CommonTools.getLatLon(commentID);
        intent.putExtra("latitude", laot.get("lot"));
        intent.putExtra("longitude", laot.get("lat"));
        startActivityForResult(intent, 204);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /*
        退出
     */
    public void closes() {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the intent returned by getIntent. The fields filled in onCreate keep their old
        // values.
        setIntent(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Renders each comment as a row with avatar, name, sex or official badge, age, time and text.
     * Reply comments get an extra quoted line.
     */
    class CommentAdapter extends BaseAdapter {
        private Context context;
        private int pad = 10;
        /**
         * The same list object as the activity's resultComments, so the activity's additions show
         * up here.
         */
        List<Comment> resultComments;

        public CommentAdapter(Context context, List<Comment> resultComments) {
            this.context = context;
            this.resultComments = resultComments;
        }

        @Override
        public int getCount() {
            // Returns no rows while is_fill is set. Otherwise it returns the list size, or 0 for a
            // null list.
            if (is_fill)
                return 0;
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

        @Override
        public View getView(final int position, View convert, ViewGroup parent) {
            // Each call inflates a new row and ignores the recycled view. That way every row gets
            // fresh listeners tied to its current position.
            convert = LayoutInflater.from(context).inflate(R.layout.item_new_comment, null);
            // The holder is a local grouping of views and is not stored as the row's tag.
            holder holder = new holder();
            holder.tv_name = (TextView) convert.findViewById(R.id.tv_name);
            holder.iv_sex = (ImageView) convert.findViewById(R.id.iv_sex);
            holder.ll_child = (LinearLayout) convert.findViewById(R.id.ll_child);
            holder.iv_head = (ImageView) convert.findViewById(R.id.iv_head);
            holder.tv_content = (TextView) convert.findViewById(R.id.tv_content);
            holder.tv_child_content = (TextView) convert.findViewById(R.id.tv_child_content);
            holder.tv_time = (TextView) convert.findViewById(R.id.tv_time);
            holder.rl_item = (RelativeLayout) convert.findViewById(R.id.rl_item);
            holder.rl_item1 = (RelativeLayout) convert.findViewById(R.id.rl_item1);
            holder.iv_sex = (ImageView) convert.findViewById(R.id.iv_sex);
            holder.tv_age = (TextView) convert.findViewById(R.id.tv_age);
            holder.llSex = (LinearLayout) convert.findViewById(R.id.llSex);
            // rl_item, rl_item1, ll_item and ll_child run the same steps: take this row as the
            // reply target, then open the login screen or the editor with request code 200.
            holder.rl_item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This row's commid becomes the commid in the write URL, and its text and
                    // author are kept for building the local reply after posting.
                    lastcoment_id = resultComments.get(position).getCommid();
                    PidComment = resultComments.get(position).getComment();
                    PidNickname = resultComments.get(position).getHostname();
                    if (PreferenceUtils.getPrefString(ActivityComment.this, "JSESSIONID", "").equals("not_login")) {
                        is_comment = false;
                        Intent intent1 = new Intent(ActivityComment.this, UserLoginActivity.class);
                        startActivity(intent1);
                    } else {
                        String myurl = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.comment + "cmd=write&type=video&userid=" + userid + "&indexID=video@" + commentID + "@0&affix=@0&commid=" + lastcoment_id + "&comment=";
                        Intent intent = new Intent(con, EditCommentActivity.class);
                        is_comment = true;
                        intent.putExtra("id", commentID+"");
                        intent.putExtra("url", myurl);
                        startActivityForResult(intent, 200);
                    }
                }
            });
            holder.rl_item1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    lastcoment_id = resultComments.get(position).getCommid();
                    PidComment = resultComments.get(position).getComment();
                    PidNickname = resultComments.get(position).getHostname();
                    if (PreferenceUtils.getPrefString(ActivityComment.this, "JSESSIONID", "").equals("not_login")) {
                        is_comment = false;
                        Intent intent1 = new Intent(ActivityComment.this, UserLoginActivity.class);
                        startActivity(intent1);
                    } else {
                        String myurl = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.comment + "cmd=write&type=video&userid=" + userid + "&indexID=video@" + commentID + "@0&affix=@0&commid=" + lastcoment_id + "&comment=";
                        Intent intent = new Intent(con, EditCommentActivity.class);
                        is_comment = true;
                        intent.putExtra("id", commentID+"");
                        intent.putExtra("url", myurl);
                        startActivityForResult(intent, 200);
                    }
                }
            });

            convert.findViewById(R.id.ll_item).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    lastcoment_id = resultComments.get(position).getCommid();
                    PidComment = resultComments.get(position).getComment();
                    PidNickname = resultComments.get(position).getHostname();
                    if (PreferenceUtils.getPrefString(ActivityComment.this, "JSESSIONID", "").equals("not_login")) {
                        is_comment = false;
                        Intent intent1 = new Intent(ActivityComment.this, UserLoginActivity.class);
                        startActivity(intent1);
                    } else {
                        String myurl = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.comment + "cmd=write&type=video&userid=" + userid + "&indexID=video@" + commentID + "@0&affix=@0&commid=" + lastcoment_id + "&comment=";
                        Intent intent = new Intent(con, EditCommentActivity.class);
                        is_comment = true;
                        intent.putExtra("id", commentID+"");
                        intent.putExtra("url", myurl);
                        startActivityForResult(intent, 200);
                    }
                }
            });
            holder.ll_child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    lastcoment_id = resultComments.get(position).getCommid();
                    PidComment = resultComments.get(position).getComment();
                    PidNickname = resultComments.get(position).getHostname();
                    if (PreferenceUtils.getPrefString(ActivityComment.this, "JSESSIONID", "").equals("not_login")) {
                        is_comment = false;
                        Intent intent1 = new Intent(ActivityComment.this, UserLoginActivity.class);
                        startActivity(intent1);
                    } else {
                        String myurl = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.comment + "cmd=write&type=video&userid=" + userid + "&indexID=video@" + commentID + "@0&affix=@0&commid=" + lastcoment_id + "&comment=";
                        Intent intent = new Intent(con, EditCommentActivity.class);
                        is_comment = true;
                        intent.putExtra("id", commentID+"");
                        intent.putExtra("url", myurl);
                        startActivityForResult(intent, 200);
                    }

                }
            });


            // Nickname of the author this comment replies to. An empty value marks a top-level
            // comment.
            String father_name = resultComments.get(position).getPidNickname();

            holder.tv_name.setText(resultComments.get(position).getHostname());
            holder.tv_time.setText(StringUtils.friendly_time(resultComments.get(position).getCreated()));
           // An empty YSofficial value means a regular user, shown with sex icon and age.
           // Otherwise the sex icon is hidden and an "official" label with its own background is
           // shown.
           if(StringUtils.isEmpty(resultComments.get(position).getYSofficial())){//评论人是否官方
               holder.iv_sex.setVisibility(View.VISIBLE);
               // Only the exact value "男" gets the male icon. Any other value, including null,
               // gets the female icon.
               if ("男".equals(resultComments.get(position).getSex())) {//性别
                   holder.iv_sex.setBackgroundResource(R.drawable.icon_male);
                   // An age of zero or below hides the age text and uses the round badge. A
                   // positive age such as 25 shows "25" on the wider badge.
                   if(resultComments.get(position).getAge()<=0){
                       holder.tv_age.setVisibility(View.GONE);
                       holder.tv_age.setText("");
                       holder.llSex.setBackgroundResource(R.drawable.shape_male_circal);
                   }else {
                       holder.tv_age.setVisibility(View.VISIBLE);
                       holder.tv_age.setText(resultComments.get(position).getAge()+"");
                       holder.llSex.setBackgroundResource(R.drawable.shape_male_200);
                   }
               }else {
                   holder.iv_sex.setBackgroundResource(R.drawable.icon_female);
                   if(resultComments.get(position).getAge()<=0){
                       holder.tv_age.setVisibility(View.GONE);
                       holder.tv_age.setText("");
                       holder.llSex.setBackgroundResource(R.drawable.shape_female_circal);
                   }else {
                       holder.tv_age.setVisibility(View.VISIBLE);
                       holder.tv_age.setText(resultComments.get(position).getAge()+"");
                       holder.llSex.setBackgroundResource(R.drawable.shape_female_200);
                   }
               }
           }else {
               holder.iv_sex.setVisibility(View.GONE);
               holder.tv_age.setVisibility(View.VISIBLE);
               holder.tv_age.setText("官方");
               holder.llSex.setBackgroundResource(R.drawable.shape_offical_200);
           }



            // Without a replied-to nickname the row shows only the comment text, and the quote
            // line is hidden.
            if (StringUtils.isEmpty(resultComments.get(position).getPidNickname())) {
                holder.ll_child.setVisibility(View.GONE);
                holder.tv_content.setText(resultComments.get(position).getComment());
            } else {
                holder.ll_child.setVisibility(View.VISIBLE);

                // The replied-to nickname becomes a clickable span covering the whole name,
                // handled by ShuoMClickableSpan.
                SpannableString name_span = new SpannableString(father_name);
                ClickableSpan name_click = new ShuoMClickableSpan(father_name, ActivityComment.this);
                name_span.setSpan(name_click, 0, father_name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // For nickname "abc", quoted text "q" and comment "hi", the quote line reads
                // "引用abc:q" and the content reads "回复abc:hi".
                holder.tv_child_content.setText("引用");
                holder.tv_content.setText("回复");

                holder.tv_child_content.append(name_span);
                holder.tv_content.append(name_span);

                holder.tv_child_content.append(":"+resultComments.get(position).getPidComment());
                holder.tv_content.append(":"+resultComments.get(position).getComment());

                // LinkMovementMethod is what lets the ClickableSpan receive taps inside these
                // TextViews.
                holder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                holder.tv_child_content.setMovementMethod(LinkMovementMethod.getInstance());
            }

            // Loads the avatar from the server base plus the comment's photo path, cropped to a
            // circle. The default head image is shown while loading and on failure.
            Glide.with(getApplicationContext())
                    .load(NetUrl.ip + NetUrl.port + NetUrl.proname + resultComments.get(position).getPhoto())
                    .centerCrop()
                    .placeholder(R.drawable.user_pic_unknown)
                    .error(R.drawable.user_pic_unknown)
                    .crossFade()
                    .bitmapTransform(new CropCircleTransformation(context))
                    .into(holder.iv_head);
            return convert;
        }

        /**
         * Groups the row's child views looked up once in getView.
         */
        private class holder {
            public ImageView iv_head;
            public TextView tv_name;
            private ImageView iv_sex;
            private LinearLayout ll_child;
            private TextView tv_content;
            private TextView tv_child_content;
            private TextView tv_time;
            private RelativeLayout rl_item;
            private RelativeLayout rl_item1;
            private TextView tv_age;
            private LinearLayout llSex;
        }
    }

}
