/*
 * Plays one user-uploaded video inside the header of a pull-to-refresh comment list, and handles
 * the like, collect, follow, vote, share and comment actions around it through Volley requests.
 * onCreate reads the launching extras, then builds the header (initView) before sizing the video
 * views (findViews, show_video_size), and only then queues its requests. The lifecycle hooks
 * create the DemoPlayer through onShown and preparePlayer, and release it through onHidden and
 * releasePlayer, at SDK-dependent points. One Handler runs the progress bar, hides the controls,
 * animates the loader and refreshes the follow button. finish returns the updated counters with
 * result code 2009.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecUtil;
import com.google.android.exoplayer.drm.UnsupportedDrmException;
import com.google.android.exoplayer.metadata.id3.Id3Frame;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.dplus.UMADplus;
import com.umeng.socialize.UMShareAPI;
import com.eltedor.traveltesti.R;
import com.zalletia.des.VideoEncrypt;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.bean.AdActivity;
import com.zalletia.travel.bean.Comment;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.personal_center.PersonalHomePage;
import com.zalletia.travel.personal_center.UserLoginActivity;
import com.zalletia.travel.player.DemoPlayer;
import com.zalletia.travel.player.EventLogger;
import com.zalletia.travel.player.ExtractorRendererBuilder;
import com.zalletia.travel.player.HlsRendererBuilder;
import com.zalletia.travel.player.SmoothStreamingRendererBuilder;
import com.zalletia.travel.player.SmoothStreamingTestMediaDrmCallback;
import com.zalletia.travel.util.CommonTools;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.DialogJuBao;
import com.zalletia.travel.util.DialogShare;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.RoundedCornersTransformation;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.ToastUtils;
import com.zalletia.travel.util.ViewUtil;
import com.zalletia.travel.util.customview.ShuoMClickableSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Implements DemoPlayer.Listener, so the player calls back into onStateChanged, onError and
 * onVideoSizeChanged. The caption and Id3 metadata callbacks are registered in preparePlayer but
 * have empty bodies. Clicks on many header and bottom-bar views are routed into the single onClick
 * switch below.
 */
public class UserVideoPlayActivity extends Activity implements   View.OnClickListener, DemoPlayer.Listener,
        DemoPlayer.CaptionListener, DemoPlayer.Id3MetadataListener {
    private Context con;
    /**
     * Never assigned in this class, so it keeps its default false, and onHidden always takes the
     * releasePlayer branch.
     */
    private boolean enableBackgroundAudio;
    private Surface surface;
    private PullToRefreshListView listView;
    private CommentAdapter commentAdapter;
    private EventLogger eventLogger;
    private ImageView img_full;
    private LinearLayout llShare;
    private LinearLayout llComment;
    private LinearLayout llPause;
    private LinearLayout llTanmu;
    private TextView textView_playtime;
    private TextView textView_totaltime;
    private ImageView iv_pause;
    private ImageView iv_retry;
    private TextureView surface_view;
    private LinearLayout ll_comment;
    private View view_10dp;
    /**
     * Null before the first preparePlayer and again after each releasePlayer. Code that can run
     * while the player is gone checks for null first; the click and seek paths instead depend on
     * is_prepared.
     */
    private DemoPlayer mediaPlayer;
    private SeekBar seekbar;
    private ImageView iv_connection;
    private ImageView iv_zan;
    int status_bar_height;
    private RelativeLayout rl_tirrle;
    private RelativeLayout ll_bottom;
    private TextView tv_video_name;
    private TextView tvZan;
    private TextView tvComment;
    private TextView tvShare;
    private TextView tv_video_name1;
    private ImageView imgHead;
    private ImageView imgLoading;
    private LinearLayout ll_connection;
    private LinearLayout ll_like;
    private RelativeLayout ll_video_view;
    private View mMediaController;
    private View mMediaController_full;
    /**
     * Playback position in milliseconds. It comes from the intent extra, or from the saved-state
     * bundle. releasePlayer overwrites it, and preparePlayer seeks a newly created player to it.
     */
    private long playerPosition;
    private int sShow = 1;
    private int loadShow = 0;
    private String path;
    private RequestQueue mRequestQueue;
    private StringRequest viewStringRequest;
    /**
     * The same list object is handed to CommentAdapter, so adding to it and then calling
     * notifyDataSetChanged is enough to update the list view. New comments are inserted at index
     * 0, and paged results are appended at the end.
     */
    private List<Comment> resultComments = new ArrayList<>();
    private List<Comment> AllComments = new ArrayList<>();
    private Queue<String> tanmulist = new LinkedList<>();
    private String commentID = "";
    private String type = "";
    private String vedioPath = "";
    private String title = "";
    /**
     * Paging cursor for pull-up loading. It is reset to "0" on pull-down, and set to the commid of
     * the last loaded comment before the next page is requested.
     */
    private String lastcommid = "0";
    private int page = 1;
    private int row = 5;
    private StringRequest plrequest;
    private SessionCookieStringRequest connect_StringRequest;
    private Uri uri;
    private ProgressBar video_progress;
    private TextView tv_time;
    private ImageView full_btn_fanhui;
    private RelativeLayout rl_userinfo;
    private String picurl1 = "";
    private LinearLayout nofull_2;
    private RelativeLayout nofull_1;
    private RelativeLayout rl_progress;
    /**
     * Mirrors the server's collected state. Set from the getCollectVideoTrue check in onCreate,
     * flipped by the ll_connection responses, and returned to the caller from finish.
     */
    private boolean is_conected = false;
    private RelativeLayout rl_activitys;
    private TextView tv_activity_name;
    /**
     * Read from the "hotScenicVideo" parcelable extra, and replaced by the first bean of
     * Load_data's response. Almost every view setup and URL builder reads it, so it must be
     * non-null from onCreate onward.
     */
    private HotScenicVideo hotScenicVideo;
    private String userid = "";
    private ImageView video_btn_more;
    /**
     * Set when a player is created and again by onError. preparePlayer calls prepare() only while
     * this flag is true, so a failed player is prepared again the next time it is shown.
     */
    private boolean playerNeedsPrepare;
    private Surface small_surface;
    private TextureView small_surfaceview;
    private boolean is_show_small_surface = false;
    private int video_position;
    private StringRequest is_conectedStringRequest;
    /**
     * True when the caller opened this screen directly in full screen. Leaving full screen then,
     * or reaching the end of the clip, finishes the activity instead of restoring the half-screen
     * layout.
     */
    private boolean is_finish_fill_video = false;
    private LinearLayout RL_Bottom;
    private RelativeLayout rl_addresss;
    private TextView tv_address;
    private TextView tv_address1;
    private ImageView iv_sex;
    private TextView tv_age;
    private LinearLayout llSex;
    private TextView tv_fans, tv_nickname;
    private TextView tv_hots;
    private LinearLayout ll_head_address, ll_head_address0;
    /**
     * When true, onCreate clicks llComment itself, so the comment editor opens right away.
     */
    private boolean is_from_comment = false;
    private View addview;
    private View line;
    /**
     * Order matters here. midu, hotScenicVideo and the extras must be set before initView, which
     * reads them. initView inflates head_view and the views that findViews and show_video_size
     * use. The performClick calls need the click listeners that those two methods attach.
     */
    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        UMADplus.track(this,"进入视频详情",null);
        // Used in the list's onScroll callback to tell when the user-info row has scrolled up
        // under the status bar.
        status_bar_height = FDDisplayManagerUtil.getStatusBarHeight(this);
        if (state != null) {
            currentpossion = state.getInt("currentpossion");
        }
        // Screen density factor. The dp-based sizes are computed as dp * midu, e.g. 45 * 3.0 gives
        // a 135 px title height.
        midu = FDDisplayManagerUtil.getdensity(this);
        con = this;
        userid =
                PreferenceUtils.getPrefString(this, "tel", "");
        // Keeps the display awake for the whole activity window, in addition to setKeepScreenOn on
        // the video texture in findViews.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.uservideo_play_activty);
        // Every request in this screen goes through this queue. onDestroy stops it, after which
        // queued requests are no longer dispatched.
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        intent = getIntent();
        playerPosition = intent.getLongExtra("playerPosition", 0);
        if (state != null) {
            // A saved bundle without "possion" (for example, one saved while the player was
            // paused) falls back to the intent's value, so the position is never reset to 0 by a
            // missing key.
            playerPosition = state.getInt("possion", (int) playerPosition);
        }
        is_from_comment = intent.getBooleanExtra("is_from_comment", false);
        FDDebug.i("视频网络处理后", playerPosition+"时长");
        is_finish_fill_video = intent.getBooleanExtra("is_finish_fill_video", false);
        video_position = intent.getIntExtra("position", 0);
        // The activity cannot run without this extra: the next lines and initView call methods on
        // it straight away.
        hotScenicVideo = (HotScenicVideo) intent.getParcelableExtra("hotScenicVideo");
        Map<String,Object> videoMap = new HashMap<>();
        videoMap.put("视频名称",hotScenicVideo.getVideoName());
        UMADplus.track(this,"进入视频详情播放页——用户上传",videoMap);
        picurl1 = intent.getStringExtra("picurl1");
        click = intent.getIntExtra("click", 0);
        comment_num = intent.getIntExtra("comment", 0);
        commentID = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        title = intent.getStringExtra("titlename");
        vedioPath = intent.getStringExtra("videourl");
        String rand = VideoEncrypt.randEnc();
        path = vedioPath + "&aid=" + rand + "&eid=" + VideoEncrypt.OutEnc(rand);
        FDDebug.i("视频网络处理后", vedioPath);
        String utf_8_path = "";
        try {
            // The URL is encoded in two steps. If either step throws, utf_8_path keeps the value
            // it had before that step, either "" or the Uri.encode result, and that value is what
            // gets parsed.
            utf_8_path = Uri.encode(vedioPath);
            utf_8_path = StringUtils.encodeWEBurl(utf_8_path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FDDebug.i("视频网络处理后", utf_8_path);
        // This Uri is what preparePlayer later hands to getRendererBuilder, so the player streams
        // the encoded form of vedioPath.
        uri = Uri.parse(utf_8_path);
        zan_num = hotScenicVideo.getVote();
        FDDebug.i("zan_num",""+zan_num);
        initView();
        findViews(uri);
        Load_data(commentID);
        // Performing a click on img_full runs the normal half-to-full-screen branch of onClick,
        // because is_fill is still false at this point.
        if (is_finish_fill_video) {
            img_full.performClick();
        }
        if(is_from_comment){
            llComment.performClick();
        }
        // Reports one view of this video. The response is only logged and errors are ignored, so
        // the page works the same whether or not this request succeeds.
        String view_url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=ReviewsLCVideo&id=" + hotScenicVideo.getId() + "&num=1";

        viewStringRequest = new StringRequest(view_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FDDebug.i("getdata", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        viewStringRequest.setTag("viewStringRequest");
        // Each request follows the same pattern of tag, cancel by tag, then add. This cancels any
        // earlier request with the same tag that is still queued or running, so at most one
        // response per tag reaches its listener.
        mRequestQueue.cancelAll("viewStringRequest");
        mRequestQueue.add(viewStringRequest);
        getdata(page, row, lastcoment_id, commentID);
        String is_conected_url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=getCollectVideoTrue&videoID=" + hotScenicVideo.getId() + "&tel=" + userid;
        FDDebug.i("getdata", is_conected_url);
        // Asks whether this user has collected the video. A flag of "1" shows the collected icon
        // and sets is_conected, any other flag clears it, and an unparsable (null) body or a
        // network error leaves the icon as it is.
        is_conectedStringRequest = new SessionCookieStringRequest(is_conected_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FDDebug.i("getdata", response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    String flag = jsonObject.getString("flag");
                    if (flag != null && "1".equals(flag)) {
                        is_conected = true;
                        iv_connection.setImageResource(R.drawable.icon_collection_already);
                    } else {
                        iv_connection.setImageResource(R.drawable.icon_collection);
                        is_conected = false;
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // getHeaders is called once before queuing. An AuthFailureError is only printed, and the
        // request is still added to the queue.
        try {
            is_conectedStringRequest.getHeaders();
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        is_conectedStringRequest.setTag("is_conectedStringRequest");
        mRequestQueue.cancelAll("is_conectedStringRequest");
        mRequestQueue.add(is_conectedStringRequest);


        // Same flag check as the collection request, but for the like state. It sets
        // is_click_like, which decides whether the next ll_like tap cancels the like or adds one.
        String is_liked_url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=getVoteVideoTrue&videoID=" + hotScenicVideo.getId() + "&tel=" + userid;
        FDDebug.i("getdata", is_liked_url);
        is_click_likeStringRequest = new SessionCookieStringRequest(is_liked_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FDDebug.i("getdata", response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    String flag = jsonObject.getString("flag");
                    if (flag != null && "1".equals(flag)) {
                        is_click_like = true;
                        iv_zan.setImageResource(R.drawable.icon_like_already);
                    } else {
                        iv_zan.setImageResource(R.drawable.icon_like);
                        is_click_like = false;
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        try {
            is_click_likeStringRequest.getHeaders();
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        is_click_likeStringRequest.setTag("is_click_likeStringRequest");
        mRequestQueue.cancelAll("is_click_likeStringRequest");
        mRequestQueue.add(is_click_likeStringRequest);

        // Fetches the current comment count. Its "result" replaces comment_num, which finish later
        // returns and which the comment editor result increments locally.
        String focous_url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.comment + "cmd=conmmentNum&&indexID=video@" + hotScenicVideo.getId() + "@0";
        FDDebug.i("getdata", focous_url);
        focoutStringRequest = new StringRequest(focous_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FDDebug.i("getdata", response);
                JSONObject jsonObject = JSON.parseObject(response);
                if (jsonObject != null) {
                    comment_num = jsonObject.getIntValue("result");
                    tv_comment_number.setText("" + comment_num);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        focoutStringRequest.setTag("focoutStringRequest");
        mRequestQueue.cancelAll("focoutStringRequest");
        mRequestQueue.add(focoutStringRequest);
    }

    /**
     * Re-reads this video's details from the server. Only the first bean of the response is kept,
     * and message 110 then refreshes only the follow button, so the other header views keep the
     * values from the intent. The method is also called when a login started from tv_concern
     * returns (request code 301).
     */
    private void Load_data(String resourceID) {
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=singlvideo&resourceID=" + resourceID + "&page=1&size=20";
        FDDebug.i("url", "===" + url);
        SessionCookieStringRequest hot_liveStringRequest = new SessionCookieStringRequest(url, new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {
                FDDebug.i("respondddse", "success" + response);
                List<HotScenicVideo> liveVideo =
                        HotScenicVideo.getBeans(con, response);
                // Volley delivers callbacks on the main thread, but the follow-button update still
                // goes through the handler so that it shares one code path (case 110).
                if (liveVideo != null && liveVideo.size() != 0) {
                    hotScenicVideo = liveVideo.get(0);
                    handler.sendEmptyMessage(110);
                } else {
                    Toast.makeText(con, "暂无数据", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                FDDebug.i("errorresponse", "错误");
            }
        });
        try {
            hot_liveStringRequest.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        try {
            hot_liveStringRequest.getHeaders();
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        hot_liveStringRequest.setTag("hot_liveStringRequest");
        mRequestQueue.cancelAll("hot_liveStringRequest");
        mRequestQueue.add(hot_liveStringRequest);
    }

    private TextView textview_vote,tv_rank;
    int vote_count;
    private ImageView user_v_playimageview_topic;
    private View view_5dp;

    /**
     * Builds the list header from user_video_head and binds most views. Views looked up through
     * head_view live in that header. Views looked up with findViewById come from the activity
     * layout: the title bar, the bottom action bar and the small texture view.
     */
    private void initView() {
        head_view = View.inflate(this, R.layout.user_video_head, null);

        tv_concern = (TextView) head_view.findViewById(R.id.tv_concern);
        tv_concern.setOnClickListener(this);
        tv_activity_name = (TextView) head_view.findViewById(R.id.tv_activity_name);
        head_view.findViewById(R.id.ll_vote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Daily vote quota. If the stored vote date matches today's formatted date, a
                // remaining count of 0 or less stops the vote with a toast. On a different day,
                // the stored count is reset from vote_count before voting goes ahead.
                String old_vote_date = PreferenceUtils.getPrefString(UserVideoPlayActivity.this,"vote_date","2015-01-01");
                String vote_date = StringUtils.getDataTime("yyyy-MM-dd");
                FDDebug.i("stringRequest",vote_date+"=="+old_vote_date);
                if(old_vote_date.endsWith(vote_date)){
                    int current_vote = PreferenceUtils.getPrefInt(UserVideoPlayActivity.this,"vote_count",0);
                    if(current_vote<=0){
                        Toast.makeText(UserVideoPlayActivity.this, "今日投票已经用完！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }else{
                   //新的一天，初始化
                    PreferenceUtils.setPrefInt(UserVideoPlayActivity.this,"vote_count",vote_count);
                }
                FDDebug.i("stringRequest",NetUrl.BASEIMGURL + NetUrl.livideo + "cmd=actVote&id=" + hotScenicVideo.getId());
                // The vote is sent without waiting for any other request. Only a flag of "1"
                // updates the tally and the quota; any other flag changes nothing and shows no
                // message.
                SessionCookieStringRequest vote_stringRequest = new SessionCookieStringRequest(NetUrl.BASEIMGURL + NetUrl.livideo + "cmd=actVote&id=" + hotScenicVideo.getId(), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        FDDebug.i("stringRequest",response);
                        try {
                            JSONObject jsonObject = JSON.parseObject(response);
                            if (jsonObject != null) {
                                String flag = jsonObject.getString("flag");
                                if (flag != null && "1".equals(flag)) {
                                    // The displayed tally is the local AcVote plus one. It is
                                    // written back to hotScenicVideo so that finish can return it
                                    // as "ac_vote".
                                    int vote = hotScenicVideo.getAcVote();
                                    vote++;
                                    textview_vote.setText(vote+"票");
                                    hotScenicVideo.setAcVote(vote);
                                    String vote_date = StringUtils.getDataTime("yyyy-MM-dd");
                                    PreferenceUtils.setPrefString(UserVideoPlayActivity.this,"vote_date",vote_date);
                                    FDDebug.i("vote_date","="+vote_date);
                                    // The quota is only spent on a successful vote. Today's date
                                    // is stored first, so the next click compares against today.
                                    int current_vote = PreferenceUtils.getPrefInt(UserVideoPlayActivity.this,"vote_count",0);
                                    current_vote--;
                                    PreferenceUtils.setPrefInt(UserVideoPlayActivity.this,"vote_count",current_vote);
                                }
                            }
                        }catch (Exception e){
                            // Reached when parsing or updating throws, for example on a body that
                            // is not JSON. The same failure toast is used for network errors
                            // below.
                            Toast.makeText(UserVideoPlayActivity.this, "投票失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(UserVideoPlayActivity.this, "投票失败！", Toast.LENGTH_SHORT).show();
                    }
                });
                try {
                    vote_stringRequest.getHeaders();
                } catch (AuthFailureError e) {
                    e.printStackTrace();
                }
                mRequestQueue.add(vote_stringRequest);
            }
        });
        textview_vote = (TextView) head_view. findViewById(R.id.textview_vote);
        tv_rank = (TextView) head_view. findViewById(R.id.tv_rank);
        user_v_playimageview_topic = (ImageView) head_view. findViewById(R.id.imageview_topic);
        rl_activitys = (RelativeLayout) head_view. findViewById(R.id.rl_activitys);
        rl_activitys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adActivity!=null){
                    Intent intent = new Intent(getContext(), BannerDetails.class);
                    intent.putExtra("url", adActivity.getUrlpath());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("activity",adActivity);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        view_5dp = head_view.findViewById(R.id.view_5dp);
        rl_addresss = (RelativeLayout) head_view.findViewById(R.id.rl_addresss);
        view_tittle_1px = head_view.findViewById(R.id.view_tittle_1px);
        // Pushes the 1 px divider down by the 45 dp title height in the half-screen layout. Full
        // screen sets this margin to 0, and the half-screen branches set 45 dp again.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int tittle_height = (int) (45 * midu);
        layoutParams.setMargins(0, tittle_height, 0, 0);
        view_tittle_1px.setLayoutParams(layoutParams);
        view4 = findViewById(R.id.view4);
        video_progress = (ProgressBar) head_view.findViewById(R.id.video_progress);
        imgLoading = (ImageView) head_view.findViewById(R.id.imgLoading);
        tv_comment_number = (TextView) head_view.findViewById(R.id.tv_comment_number);
        iv_connection = (ImageView) findViewById(R.id.iv_connection);
        ll_connection = (LinearLayout) findViewById(R.id.ll_connection);
        ll_connection.setOnClickListener(this);
        iv_zan = (ImageView) findViewById(R.id.iv_zan);
        ll_like = (LinearLayout) findViewById(R.id.ll_like);
        ll_like.setOnClickListener(this);
        rl_progress = (RelativeLayout) head_view.findViewById(R.id.rl_progress);
        view_10dp = head_view.findViewById(R.id.view_10dp);
        ll_comment = (LinearLayout) head_view.findViewById(R.id.ll_comment);
        rl_userinfo = (RelativeLayout) head_view.findViewById(R.id.rl_userinfo);
        RL_Bottom = (LinearLayout) findViewById(R.id.llBottom);
        rl_tirrle = (RelativeLayout) findViewById(R.id.nofull_1);
        iv_pause = (ImageView) head_view.findViewById(R.id.iv_pause);
        iv_pause.setOnClickListener(this);
        img_full = (ImageView) head_view.findViewById(R.id.img_full);
        img_full.setOnClickListener(this);
        textView_totaltime = (TextView) head_view.findViewById(R.id.textView_totaltime);
        seekbar = (SeekBar) head_view.findViewById(R.id.seekbar);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    if(is_prepared){
                        // The seek bar works in percent of the duration. For example, progress 25
                        // on a 200000 ms clip seeks to 50000 ms. Seeks are ignored until the first
                        // READY state sets is_prepared, and changes made by the code are skipped
                        // by the fromUser check.
                        int playtime = (int) (progress * mediaPlayer.getDuration() / 100);
                        mediaPlayer.seekTo(playtime);
                    }
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        textView_playtime = (TextView) head_view.findViewById(R.id.textView_playtime);
        tv_video_name = (TextView) head_view.findViewById(R.id.tv_video_name);
        tv_video_name1 = (TextView) findViewById(R.id.tv_video_name1);
        tv_time = (TextView) head_view.findViewById(R.id.tv_time);
        tv_time.setText(StringUtils.friendly_time(hotScenicVideo.getCreatDate()));
        tv_address = (TextView) head_view.findViewById(R.id.tv_address);
        ll_head_address0 = (LinearLayout) head_view.findViewById(R.id.ll_head_address0);
        tv_address1 = (TextView) head_view.findViewById(R.id.tv_address1);
        ll_head_address = (LinearLayout) head_view.findViewById(R.id.ll_head_address);
        // Exactly one of the two address rows is shown. The clickable ll_head_address, which leads
        // to gotoScenic, is used only when the video has a scenic name.
        if(StringUtils.isEmpty(hotScenicVideo.getSceName())) {
            ll_head_address.setVisibility(View.GONE);
            ll_head_address0.setVisibility(View.VISIBLE);
        }else{
            ll_head_address.setVisibility(View.VISIBLE);
            ll_head_address0.setVisibility(View.GONE);
        }
        ll_head_address.setOnClickListener(this);
        tv_address.setText(Html.fromHtml(hotScenicVideo.getVideoAdress()));
        tv_address1.setText(Html.fromHtml(hotScenicVideo.getVideoAdress()));
        // When the address equals the fixed unknown-address text, the whole address row is hidden,
        // even though its text was set just above.
        if(hotScenicVideo.getVideoAdress().equals("未知地址")){
            rl_addresss.setVisibility(View.GONE);
        }else{
            rl_addresss.setVisibility(View.VISIBLE);
        }
        tv_fans = (TextView) head_view.findViewById(R.id.tv_fans);
        tv_fans.setText("粉丝  " + hotScenicVideo.getAttentionNum());
        imgHead = (ImageView) head_view.findViewById(R.id.imgHead);
        // Opens the uploader's home page with request code 555. Follow changes made there come
        // back through the resultCode 200 branch of onActivityResult.
        imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_goto_personal_hoempage = new Intent(UserVideoPlayActivity.this, PersonalHomePage.class);
                intent_goto_personal_hoempage.putExtra("tourid", hotScenicVideo.getTouristID());
                startActivityForResult(intent_goto_personal_hoempage, 555);
            }
        });

        // Avatar URLs from the server are relative, so the server prefix is prepended. The
        // placeholder also serves as the error image, so a failed load still shows a default head.
        Glide.with(this).load(NetUrl.ip + NetUrl.port + NetUrl.proname + hotScenicVideo.getPhoto()).centerCrop().placeholder(R.drawable.user_pic_unknown).error(R.drawable.user_pic_unknown).crossFade().bitmapTransform(new CropCircleTransformation(this)).into(imgHead);

        tv_hots = (TextView) head_view.findViewById(R.id.tv_hots);
        tv_hots.setText(hotScenicVideo.getReviews() + "");
        iv_sex = (ImageView) head_view.findViewById(R.id.iv_sex);
        tv_age = (TextView)  head_view.findViewById(R.id.tv_age);
        llSex=(LinearLayout) head_view.findViewById(R.id.llSex);
        // An official account shows only the official badge, and the sex and age styling is
        // skipped. Otherwise a sex of "男" chooses the male style and any other value, including
        // null, the female style, and the age label is hidden when the age is empty.
        if (!StringUtils.isEmpty(hotScenicVideo.getYSofficial())) {
            iv_sex.setBackgroundResource(R.drawable.icon_official_small);
            llSex.setBackgroundResource(R.color.transparent);
        } else {
            if ("男".equals(hotScenicVideo.getSex())) {
                iv_sex.setBackgroundResource(R.drawable.icon_male);
                tv_age.setVisibility(View.VISIBLE);
                tv_age.setText(hotScenicVideo.getAge()+"");
                llSex.setBackgroundResource(R.drawable.shape_male_200);
            } else {
                iv_sex.setBackgroundResource(R.drawable.icon_female);
                tv_age.setVisibility(View.VISIBLE);
                tv_age.setText(hotScenicVideo.getAge()+"");
                llSex.setBackgroundResource(R.drawable.shape_female_200);
            }
            if (StringUtils.isEmpty(hotScenicVideo.getAge())) {
                tv_age.setVisibility(View.GONE);
            } else {
                tv_age.setVisibility(View.VISIBLE);
            }
        }
        tv_nickname = (TextView) head_view.findViewById(R.id.tv_nickname);
        tv_nickname.setText(hotScenicVideo.getNickname());

        nofull_2 = (LinearLayout) findViewById(R.id.nofull_2);
        nofull_1 = (RelativeLayout) findViewById(R.id.nofull_1);
        mMediaController = findViewById(R.id.media_controller);
        ll_bottom_1 = (RelativeLayout) findViewById(R.id.ll_bottom_1);
        ll_bottom = (RelativeLayout) findViewById(R.id.ll_bottom);
        ll_fill = (LinearLayout) findViewById(R.id.ll_fill);
        videoprolaoding = (RelativeLayout) head_view.findViewById(R.id.videoprolaoding);
        listView = (PullToRefreshListView) findViewById(R.id.datalistView);
        // The whole video area, including the texture view and controls, scrolls as the list's
        // header, above the comment rows.
        listView.getRefreshableView().addHeaderView(head_view);
        listView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int[] location = new int[2];
                // rl_userinfo's on-screen y position decides the small-window flag: at or above
                // the status bar bottom it is set, below it is cleared. The null checks skip this
                // until a surface exists.
                if (rl_userinfo != null && small_surfaceview != null && surface != null && small_surfaceview != null) {
                    rl_userinfo.getLocationInWindow(location);
                    int scroll_y = location[1];
                    if (scroll_y <= status_bar_height) {
                        if (!is_show_small_surface) {
                            is_show_small_surface = true;
                        }
                    } else {
                        is_show_small_surface = false;
                    }
                    FDDebug.i("onScrollStateChanged", "scroll_y " + scroll_y);
                }
            }
        });

        ll_video_view = (RelativeLayout) head_view.findViewById(R.id.ll_video_view);
        full_btn_fanhui = (ImageView) findViewById(R.id.btn_fanhui);
        full_btn_fanhui.setOnClickListener(this);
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
        // Pull loading stays disabled until getdata returns at least one comment, or a new comment
        // is posted.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down restarts paging from the first page with cursor "0".
                lastcommid = "0";
                page = 1;
                AllComments.clear();
                getdata(page, row, lastcommid, commentID);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //要将现有的以显示的数据载入
                if (resultComments != null && resultComments.size() > 0) {
                    // The server pages by the last comment id already shown. For example, if the
                    // last loaded comment has commid "87", the next request sends lastcommid=87
                    // with the incremented page.
                    lastcommid = resultComments.get(resultComments.size() - 1).getCommid();
                }
                page++;
                getdata(page, row, lastcommid, commentID);
            }
        });
        listView.setFocusable(false);
        listView.scrollTo(0, 0);

        // Videos that belong to an activity get the activity banner, the vote and rank block, and
        // the activity-style share path. The share path is stored in the static
        // NetUrl.vodeo_share_url, so it holds whichever video initialized a view most recently.
        if(!StringUtils.isEmpty(hotScenicVideo.getAcid())) {
            /** 分享地址 */
            NetUrl.vodeo_share_url = "/weixin/weixin/lamp/video.html?id=";
            String activity_title = Html.fromHtml(hotScenicVideo.getActitleName()).toString();
            String father_name = "Ta正在参加“"+activity_title+"”活动";
            SpannableString activity_span = new SpannableString(father_name);
            ClickableSpan activity_click = new ShuoMClickableSpan(father_name, this);
            // The clickable span starts after the 7-character prefix before the quoted title and
            // covers exactly the title. For a 3-character title it spans indexes 7 to 10, leaving
            // the closing quote and suffix plain.
            activity_span.setSpan(activity_click, 7, activity_title.length()+7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_video_name.setText(hotScenicVideo.getVideoName());
            tv_activity_name.setText(activity_span);
            tv_video_name.setMovementMethod(LinkMovementMethod.getInstance());
            Glide.with(getApplicationContext()).load(NetUrl.ip + NetUrl.port + NetUrl.proname + hotScenicVideo.getAcurlpath()).centerCrop()
                    .placeholder(R.drawable.pic_placeholder_littile).error(R.drawable.pic_placeholder_littile).crossFade()
                    .bitmapTransform(new com.zalletia.travel.util.RoundedCornersTransformation(this, (int) (2 * midu), 0, RoundedCornersTransformation.CornerType.ALL))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(user_v_playimageview_topic);
            ll_comment.setVisibility(View.VISIBLE);
            view_5dp.setVisibility(View.VISIBLE);
            rl_activitys.setVisibility(View.VISIBLE);
            textview_vote.setText(hotScenicVideo.getActivityVote()+"票");
            tv_rank.setText(""+hotScenicVideo.getAcIndex());
        }else{
            /** 分享地址 */
            NetUrl.vodeo_share_url = "/manager/app.php?m=app&c=video&a=index&id=";
            // Without an activity, the video name is passed through Html.fromHtml, so HTML
            // entities coming from the server are shown decoded.
            String father_name = Html.fromHtml(hotScenicVideo.getVideoName()).toString();
            tv_video_name.setText(father_name);
            view_5dp.setVisibility(View.GONE);
            rl_activitys.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // resultCode 200 is handled for any request code. The focus flag from the personal page is
        // stored (even -1), but the button only changes for 0 or 1: 1 shows the followed icon and
        // disables the button, any other value except -1 shows the follow icon.
        if(resultCode==200){
            if(data!=null){
                int focous_flag = data.getIntExtra("focous_flag",-1);
                hotScenicVideo.setFocus(focous_flag);
                if(focous_flag!=-1){
                    if(1==focous_flag){
                        Drawable updrawable = getResources().getDrawable(R.drawable.icon_concerned_n);
                        updrawable.setBounds(0, 0, updrawable.getMinimumWidth(), updrawable.getMinimumHeight());
                        tv_concern.setCompoundDrawables(updrawable, null, null, null);
                        tv_concern.setEnabled(false);
                    }else{
                        Drawable updrawable = getResources().getDrawable(R.drawable.icon_concern_n);
                        updrawable.setBounds(0, 0, updrawable.getMinimumWidth(), updrawable.getMinimumHeight());
                        tv_concern.setCompoundDrawables(updrawable, null, null, null);
                    }
                }
            }

        }
        // 200 is the comment editor's request code. 301 is the login started from tv_concern,
        // after which the video details and follow state are reloaded.
        switch (requestCode) {

            case 200:
                if (data != null) {
                    boolean is_success = data.getBooleanExtra("is_success", false);
                    String cid = data.getStringExtra("cid");
                    String content = data.getStringExtra("content");
                    if (is_success) {
                        // Builds the new comment locally from the editor's result and the stored
                        // profile preferences, instead of reloading the list. It is a reply only
                        // when PidComment and PidNickname were set by tapping a comment row before
                        // opening the editor.
                        Comment comment = new Comment();
                        comment.setCommid(cid);
                        comment.setVote(0);
                        comment.setAge(PreferenceUtils.getPrefInt(this, "userage", 0));
                        comment.setHate(0);
                        comment.setComment(content);
                        comment.setHostname(PreferenceUtils.getPrefString(this, "username", "匿名"));
                        comment.setHosturl(PreferenceUtils.getPrefString(this, "userhead", ""));
                        comment.setPidComment(PidComment);
                        comment.setPidNickname(PidNickname);
                        comment.setCreated(StringUtils.getDataTime("yyyy-MM-dd HH:mm:ss"));
                        comment.setSex(PreferenceUtils.getPrefString(this, "usersex", "男"));
                        comment_num++;
                        tv_comment_number.setText("" + comment_num);
                        // Inserting at index 0 shows the user's own comment at the top. Enabling
                        // PULL_FROM_END covers the case where the list was empty and loading had
                        // been disabled.
                        resultComments.add(0, comment);
                        FDDebug.i("resultComments","resultComments   new adapter");
                        commentAdapter.notifyDataSetChanged();
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                }
                break;
            case 301:
                Load_data(commentID);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The position is saved only while the player wants to play. A paused player leaves the
        // bundle without it; a player released in onStop left its position in playerPosition.
        if (mediaPlayer == null) {
            savedInstanceState.putInt("possion", (int) playerPosition);
        } else if (mediaPlayer.getPlayWhenReady()) {
            savedInstanceState.putInt("possion", (int) mediaPlayer.getCurrentPosition());
        }
    }


    /**
     * The player is created only once per release cycle. A new one is seeked to playerPosition
     * before prepare, so a player rebuilt after onHidden resumes where the old one stopped.
     */
    private void preparePlayer(boolean playWhenReady) {
        if (mediaPlayer == null) {
            mediaPlayer = new DemoPlayer(getRendererBuilder(uri));
            mediaPlayer.addListener(this);
            mediaPlayer.setCaptionListener(this);
            mediaPlayer.setMetadataListener(this);
            // Seeking before prepare makes the first frame come from the saved position rather
            // than from 0.
            mediaPlayer.seekTo(playerPosition);
            playerNeedsPrepare = true;
            eventLogger = new EventLogger();
            eventLogger.startSession();
            mediaPlayer.addListener(eventLogger);
            mediaPlayer.setInfoListener(eventLogger);
            mediaPlayer.setInternalErrorListener(eventLogger);
        }
        // Runs for a new player, and again after onError has set playerNeedsPrepare on an existing
        // one.
        if (playerNeedsPrepare) {
            mediaPlayer.prepare();
            playerNeedsPrepare = false;
        }
        // The TextureView may not have its SurfaceTexture yet, e.g. on the first start before
        // layout. In that case the surface and playWhenReady are applied later from
        // onSurfaceTextureAvailable, and only if the player still exists by then.
        SurfaceTexture surfaceTexture = surface_view.getSurfaceTexture();
        if (surfaceTexture == null) {
            surface_view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int w, int h) {
                    surface = new Surface(surfaceTexture);
                    if (mediaPlayer != null) {
                        mediaPlayer.setSurface(surface);
                        mediaPlayer.setPlayWhenReady(playWhenReady);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                // Returning false means the TextureView does not release the SurfaceTexture itself
                // when it is destroyed; by the Android contract, releasing it is then left to the
                // app.
                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
        } else {
            // The previous Surface wraps an older texture state, so it is released before a new
            // one is created for the current texture.
            if (surface != null) {
                surface.release();
            }
            surface = new Surface(surfaceTexture);
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
                mediaPlayer.setPlayWhenReady(playWhenReady);
            }
        }
    }

    /**
     * Creates and starts a player when none exists. An existing player is only told it is in the
     * foreground again.
     */
    private void onShown() {
        Intent intent = getIntent();
        if (mediaPlayer == null) {
            preparePlayer(true);
        } else {
            mediaPlayer.setBackgrounded(false);
        }
    }

    /**
     * contentType is fixed at TYPE_OTHER, so the extractor builder for plain media files is always
     * used. TYPE_DASH and TYPE_HLS select HLS and TYPE_SS selects SmoothStreaming. Any other value
     * throws.
     */
    private DemoPlayer.RendererBuilder getRendererBuilder(Uri contentUri) {
        // Util.getUserAgent combines the app's version information with the given name into the
        // HTTP user agent the renderer builders use.
        String userAgent = Util.getUserAgent(this, "ExoPlayerDemo");
        DemoPlayer.RendererBuilder builder;
        switch (contentType) {
            case Util.TYPE_DASH:
            case Util.TYPE_HLS:
                builder = new HlsRendererBuilder(this, userAgent, contentUri.toString());
                break;
            case Util.TYPE_SS:
                builder = new SmoothStreamingRendererBuilder(this, userAgent, contentUri.toString(),
                        new SmoothStreamingTestMediaDrmCallback());
                break;
            case Util.TYPE_OTHER:
                builder = new ExtractorRendererBuilder(this, userAgent, contentUri);
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }

        return builder;
    }

    /**
     * From SDK 24 on, the player is shown in onStart and hidden in onStop, so it keeps playing
     * while the activity is visible but paused, for example in multi-window mode.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            onShown();
        }
    }

    /**
     * On SDK 23 and below, this is the only place the player is shown. On newer SDKs it also
     * rebuilds a player that is still null after onStart.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (Util.SDK_INT <= 23 || mediaPlayer == null) {
            onShown();
        }

    }

    /**
     * SDK 23 and below release the player here. Newer SDKs wait for onStop.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (Util.SDK_INT <= 23) {
            onHidden();
        }
    }

    /**
     * With background audio off, the player is released and its position saved. Otherwise it keeps
     * running in background mode.
     */
    private void onHidden() {
        if (!enableBackgroundAudio) {
            releasePlayer();
        } else {
            mediaPlayer.setBackgrounded(true);
        }
    }

    /**
     * Saves the position before releasing, so the next preparePlayer seeks back to it. The event
     * logger session is closed together with the player.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            playerPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.release();
            mediaPlayer = null;
            eventLogger.endSession();
            eventLogger = null;
        }
    }


    private void getdata(int page, int row, String lastcommid, final String id) {

        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.comment + "cmd=read&type=video&indexID=video@" + id + "@0&lastcommid=" + lastcommid + "&page=" + page + "&row=10";
        FDDebug.i("getdata", url);
        plrequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FDDebug.i("getdata", response);
                List<Comment> allComments = Comment
                        .getBeans(UserVideoPlayActivity.this,
                                response);
                // Any non-empty page is appended and keeps pull-up loading enabled. An empty first
                // page disables pulling, while an empty later page leaves the mode unchanged.
                if (allComments.size() > 0) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    resultComments.addAll(allComments);
                    FDDebug.i("resultComments","resultComments"+resultComments.size()+"\nallComments"+allComments.size());
                } else {
                    // This is the page argument, which shadows the field.
                    if (page == 1) {
                        listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                }
                commentAdapter.notifyDataSetChanged();
                // The refresh indicator is completed on both success and error, so a failed
                // request does not leave the list stuck in its refreshing state.
                listView.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listView.onRefreshComplete();
            }
        });
        plrequest.setTag("plrequest");
        mRequestQueue.cancelAll("plrequest");
        mRequestQueue.add(plrequest);
    }

    public Context getContext() {
        return this;
    }

    private View view_tittle_1px;
    private View head_view;
    TextView tv_concern;

    private RelativeLayout videoprolaoding;
    /**
     * Depends on initView having set head_view and videoprolaoding. The loader is shown right away
     * and hidden by the first READY state or by message 101.
     */
    private void findViews(Uri uri) {

        videoprolaoding.setVisibility(View.VISIBLE);
        surface_view = (TextureView) head_view.findViewById(R.id.surface_view);
        surface_view.setKeepScreenOn(true);
        surface_view.setBackgroundResource(R.drawable.viedo_loading_bg2);
        small_surfaceview = (TextureView) findViewById(R.id.small_surfaceview);
        iv_retry = (ImageView) head_view.findViewById(R.id.iv_retry);
        iv_retry.setOnClickListener(this);
        show_video_size();
        surface_view.setOnClickListener(this);
    }

    /**
     * Sizes the half-screen video area. The area may use the screen height minus 195 dp. Example
     * with width 1080, height 1920 and midu 3: max_video_height = 1920 - 585 = 1335, and
     * proportion = 1080 / 1335 ≈ 0.81.
     */
    private void show_video_size() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        int width = FDDisplayManagerUtil.getWidth(this);
        int height = FDDisplayManagerUtil.getHeight(this);
        float midu = FDDisplayManagerUtil.getdensity(this);
        int bottom_heitht = (int) (195 * midu);
        int max_video_height = height - bottom_heitht;
        double x = (double) width;
        double d = (double) height;
        double proportion = x / max_video_height;
        double real_x = hotScenicVideo.getVideoWidth();
        double real_y = hotScenicVideo.getVideoHeight();
        int ten_dp = (int) (10 * midu);
        int tittle_height = (int) (45 * midu);
        //如果没有高度和宽度
        if (real_y <= 0 || real_x <= 0) {
            // Without known video dimensions, the surface fills the full width and the maximum
            // height, and the small surface gets half of each, placed below the 45 dp title at the
            // right.
            int video_width = width;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(video_width, max_video_height);
            FDDebug.i("layoutParams", "layoutParams" + video_width + "  " + max_video_height);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(width - ten_dp * 2, max_video_height);
            FDDebug.i("layoutParams", "layoutParams1" + width + "  " + max_video_height);
            layoutParams1.setMargins(ten_dp, 0, ten_dp, 0);
            ll_video_view.setLayoutParams(layoutParams1);
            surface_view.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams smalllayoutParams = new RelativeLayout.LayoutParams(video_width / 2, max_video_height / 2);
            smalllayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            smalllayoutParams.setMargins(0, tittle_height, 0, 0);
            small_surfaceview.setLayoutParams(smalllayoutParams);
        } else {
            double proportion_real = real_x / real_y;
            // A clip narrower than the available area is height-bound. Continuing the example, a
            // 720x1280 clip (0.5625) gives a 750x1335 surface. A wider clip is width-bound:
            // 1920x1080 (≈1.78) gives 1080x607, and its container shrinks to 607 px high. The
            // container is always the screen width minus 10 dp on each side.
            if (proportion_real < proportion) {
                int video_width = (int) (max_video_height * proportion_real);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(video_width, max_video_height);
                FDDebug.i("layoutParams", "layoutParams" + width + "  " + max_video_height);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(width - ten_dp * 2, max_video_height);
                FDDebug.i("layoutParams", "layoutParams1" + width + "  " + max_video_height);
                layoutParams1.setMargins(ten_dp, 0, ten_dp, 0);
                ll_video_view.setLayoutParams(layoutParams1);
                surface_view.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams smalllayoutParams = new RelativeLayout.LayoutParams(video_width / 2, max_video_height / 2);
                smalllayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                smalllayoutParams.setMargins(0, tittle_height, 0, 0);
                small_surfaceview.setLayoutParams(smalllayoutParams);
            } else {
                int video_height = (int) (width / proportion_real);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, video_height);
                FDDebug.i("layoutParams", "layoutParams" + video_height + "  " + max_video_height);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(width - ten_dp * 2, video_height);
                FDDebug.i("layoutParams", "layoutParams1" + width + "  " + max_video_height);
                layoutParams1.setMargins(ten_dp, 0, ten_dp, 0);
                ll_video_view.setLayoutParams(layoutParams1);
                surface_view.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams smalllayoutParams = new RelativeLayout.LayoutParams(width / 2, video_height / 2);
                smalllayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                smalllayoutParams.setMargins(0, tittle_height, 0, 0);
                small_surfaceview.setLayoutParams(smalllayoutParams);
            }
        }
        // After onVideoSizeChanged has flagged a 90 or 270 degree rotation, every freshly computed
        // size has its width and height swapped, to match the rotated texture view.
        if (is_need_rote) {
            ViewGroup.LayoutParams layoutParams = surface_view.getLayoutParams();
            int weiht = layoutParams.width;
            FDDebug.i("onVideoSizeChanged", "需要旋转" + layoutParams.width + "==" + layoutParams.height);
            layoutParams.width = layoutParams.height;
            layoutParams.height = weiht;
            FDDebug.i("onVideoSizeChanged", "需要旋转" + layoutParams.width + "==" + layoutParams.height);
            surface_view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Pending hide, progress and loader messages are removed before the handler and runnables are
     * dropped. Only the details request is cancelled by tag before the queue is stopped.
     */
    @Override
    protected void onDestroy() {
        Thread current = Thread.currentThread();
        FDDebug.i("onkeydown", "onDestroy线程id：" + current.getId());
        FDDebug.i("onKeyDown", "onDestroy");
        mRequestQueue.cancelAll("hot_liveStringRequest");
        mRequestQueue.stop();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        progressRunnable = null;
        runnable = null;
        handler = null;
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Asks the server whether the location has a contracted scenic page. Only flag "1" with state
     * true opens the returned web URL. Every other answer opens the native scenic detail for this
     * video's coordinates. A failed request shows a short message.
     */
    void gotoScenic(final String lon, final String lat, final HotScenicVideo info) {
        // The location is sent as separate lon and lat query values. A response without flag "1"
        // leaves state false, which chooses the native detail screen.
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "operation?cmd=querySignContract&lon=" + lon + "&lat=" + lat;
        FDDebug.i("url", url);
        StringRequest checkStringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                boolean state = false;
                String url = "";
                JSONObject dataJsonObject = JSON.parseObject(response);
                if ("1".equals(dataJsonObject.getString("flag"))) {
                    JSONObject rJsonObject = JSON.parseObject(dataJsonObject.getString("result"));
                    state = rJsonObject.getBoolean("state");
                    url = rJsonObject.getString("url");
                }
                if (state) {
                    Intent intent = new Intent(con, WebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(con, ScenicDetailActivity.class);
                    intent.putExtra("lat", lat);
                    intent.putExtra("lon", lon);
                    intent.putExtra("titlename", info.getSceName());
                    intent.putExtra("picurl1", info.getVideoPic());
                    intent.putExtra("id", info.getId());
                    startActivity(intent);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(con, "网络好像出现了问题，请重试", Toast.LENGTH_SHORT).show();


            }
        });
        checkStringRequest.setTag("checkStringRequest");
        mRequestQueue.cancelAll("checkStringRequest");
        mRequestQueue.add(checkStringRequest);
    }

    /**
     * The video controls and the bottom action bar share this switch. Which branch runs depends on
     * the shared flags is_prepared, is_playing, is_fill and is_recived_message.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fanhui:
                finish();
                break;
            // A retry only shows the loader again and hides the retry icon; this branch does not
            // touch the player.
            case R.id.iv_retry:
                videoprolaoding.setVisibility(View.VISIBLE);
                iv_retry.setVisibility(View.GONE);
                break;
            // Ignored until the first READY state. The icon, is_playing and the player control are
            // changed together, so the hide logic in message 1 reads the same state the user sees.
            case R.id.iv_pause:
                if (is_prepared) {
                    if (is_playing) {
                        is_playing = false;
                        iv_pause.setImageResource(R.drawable.play_icon_run);
                        mediaPlayer.getPlayerControl().pause();
                        FDDebug.i("handler", "handler_pause" + is_playing);
                    } else {
                        FDDebug.i("handler", "handler_pause" + is_playing);
                        is_playing = true;
                        iv_pause.setImageResource(R.drawable.play_icon_pause);
                        mediaPlayer.getPlayerControl().start();
                        // The auto-hide is restarted only if the previous one has already fired.
                        // While one is still pending, it is left to run on its own schedule.
                        if(is_recived_message) {
                            handler.removeMessages(1);
                            is_recived_message = false;
                            android.os.Message message = handler.obtainMessage();
                            message.what = 1;
                            handler.sendMessageDelayed(message, HIDDEN_TIME);
                        }
                    }
                }
                break;
            case R.id.video_btn_more:
                DialogJuBao dialogJuBao = new DialogJuBao(con, hotScenicVideo.getId());
                dialogJuBao.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window2 = dialogJuBao.getWindow();
                WindowManager.LayoutParams params2 = new WindowManager.LayoutParams();
                params2.gravity = Gravity.BOTTOM;
                window2.setAttributes(params2);
                window2.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams lp2 = window2.getAttributes();
                lp2.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp2.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window2.setAttributes(lp2);
                window2.setWindowAnimations(R.style.slide_in_from_bottom);
                dialogJuBao.show();
                dialogJuBao.setCanceledOnTouchOutside(true);
                break;
            case R.id.full_media_controller:
                mMediaController_full.setVisibility(View.GONE);
                break;
            case R.id.jdmorelink:
                graspMore();
                break;
            case R.id.vedio_btn_full:
                is_fill = true;
                break;
            // A tap on the video toggles between the full control bar and the thin progress bar.
            // The title bar follows only in full screen. Opening the controls restarts the 5 s
            // auto-hide if the previous hide had already fired.
            case R.id.surface_view:
                if (is_prepared) {
                    if (rl_progress.getVisibility() == View.GONE) {
                        rl_progress.setVisibility(View.VISIBLE);
                        if (is_fill) {
                            rl_tirrle.setVisibility(View.VISIBLE);
                        }
                        video_progress.setVisibility(View.GONE);
                        if(is_recived_message) {
                            handler.removeMessages(1);
                            android.os.Message message = handler.obtainMessage();
                            message.what = 1;
                            handler.sendMessageDelayed(message, HIDDEN_TIME);
                        }
                        is_recived_message = false;
                    } else {
                        rl_progress.setVisibility(View.GONE);
                        if (is_fill) {
                            rl_tirrle.setVisibility(View.GONE);
                        }
                        video_progress.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.ll_connection:
                if (!ViewUtil.isFastDoubleClick()) {
                    String s2 = PreferenceUtils.getPrefString(this, "JSESSIONID", "");
                    // A JSESSIONID of "not_login" sends the user to login with request code 201.
                    // No 201 branch exists in onActivityResult, so nothing is retried after login.
                    if (s2.equals("not_login")) {
                        is_comment = false;
                        Intent intent1 = new Intent(this, UserLoginActivity.class);
                        startActivityForResult(intent1, 201);
                    } else {
                        if (is_conected) {
                            String is_conected_url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=delVideoCollectLog&id=" + hotScenicVideo.getId();
                            FDDebug.i("getdata", is_conected_url);
                            // The button is disabled until the response or error arrives, so a
                            // second tap cannot send an overlapping add or remove request.
                            ll_connection.setClickable(false);
                            connect_StringRequest = new SessionCookieStringRequest(is_conected_url, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    ll_connection.setClickable(true);
                                    FDDebug.i("getdata", response);
                                    JSONObject jsonObject = JSON.parseObject(response);
                                    if (jsonObject != null) {
                                        String flag = jsonObject.getString("flag");
                                        if (flag != null && "1".equals(flag)) {
                                            iv_connection.setImageResource(R.drawable.icon_collection);
                                            is_conected = false;
                                        } else {
                                            is_conected = true;
                                            iv_connection.setImageResource(R.drawable.icon_collection_already);
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {
                                // On a network error the view falls back to the collected state it
                                // had before the removal was tried.
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    ll_connection.setClickable(true);
                                    is_conected = true;
                                    iv_connection.setImageResource(R.drawable.icon_collection_already);
                                }
                            });
                            try {
                                connect_StringRequest.getHeaders();
                            } catch (AuthFailureError e) {
                                e.printStackTrace();
                            }
                            connect_StringRequest.setTag("connect_StringRequest");
                            mRequestQueue.cancelAll("connect_StringRequest");
                            mRequestQueue.add(connect_StringRequest);
                        } else {

                            // videoDate is the video's creation date converted to epoch
                            // milliseconds through StringUtils.toDate.
                            String is_conected_url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=addVideoCollectLog&videoID=" + hotScenicVideo.getId() + "&tel=" + userid + "&videoDate=" + StringUtils.toDate(hotScenicVideo.getCreatDate()).getTime();
                            FDDebug.i("getdata", is_conected_url);

                            ll_connection.setClickable(false);
                            connect_StringRequest = new SessionCookieStringRequest(is_conected_url, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    ll_connection.setClickable(true);
                                    FDDebug.i("getdata", response);
                                    JSONObject jsonObject = JSON.parseObject(response);
                                    if (jsonObject != null) {
                                        String flag = jsonObject.getString("flag");
                                        if (flag != null && "1".equals(flag)) {
                                            is_conected = true;
                                            iv_connection.setImageResource(R.drawable.icon_collection_already);
                                        } else {
                                            iv_connection.setImageResource(R.drawable.icon_collection);
                                            is_conected = false;
                                        }
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // A failed add falls back to the not-collected state, the
                                    // mirror of the removal error branch.
                                    ll_connection.setClickable(true);
                                    iv_connection.setImageResource(R.drawable.icon_collection);
                                    is_conected = false;
                                }
                            });
                            try {
                                connect_StringRequest.getHeaders();
                            } catch (AuthFailureError e) {
                                e.printStackTrace();
                            }
                            connect_StringRequest.setTag("connect_StringRequest");
                            mRequestQueue.cancelAll("connect_StringRequest");
                            mRequestQueue.add(connect_StringRequest);
                        }
                    }
                }
                break;
            case R.id.ll_like:
                if (!ViewUtil.isFastDoubleClick()) {
                    String s = PreferenceUtils.getPrefString(this, "JSESSIONID", "");
                    if (s.equals("not_login")) {
                        is_comment = false;
                        Intent intent1 = new Intent(this, UserLoginActivity.class);
                        startActivityForResult(intent1, 201);
                    } else {
                        String url;
                        // The current like state chooses between the cancel and add endpoints.
                        // zan_num only changes on a flag of "1", and finish returns it as "zan".
                        if (is_click_like) {//已经点赞
                            url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=cancelVideoVote&videoID=" + hotScenicVideo.getId() + "&tel=" + userid;
                            FDDebug.i("getdata", url);
                            ll_like.setClickable(false);
                            dian_zan_Request = new StringRequest(url, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    ll_like.setClickable(true);
                                    if (response != null) {
                                        FDDebug.i("getdata", response);
                                        String falg = JSON.parseObject(response).getString("flag");
                                        if ("1".equals(falg)) {
                                            is_click_like = false;
                                            iv_zan.setImageResource(R.drawable.icon_like);
                                            zan_num = zan_num - 1;
                                        }

                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    ll_like.setClickable(true);
                                    FDDebug.i("testresponse", "错误");
                                    Toast.makeText(UserVideoPlayActivity.this, "点赞失败！", Toast.LENGTH_SHORT).show();
                                }
                            });
                            dian_zan_Request.setTag("dian_zan_Request");
                            mRequestQueue.cancelAll("dian_zan_Request");
                            mRequestQueue.add(dian_zan_Request);
                        } else {//没有点赞的
                            url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=VoteLCVideo&num=1&id=" + hotScenicVideo.getId() + "&tel=" + userid;
                            FDDebug.i("getdata", url);
                            ll_like.setClickable(false);
                            dian_zan_Request = new StringRequest(url, new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    ll_like.setClickable(true);
                                    if (response != null) {
                                        FDDebug.i("getdata", response);
                                        String falg = JSON.parseObject(response).getString("flag");
                                        if ("1".equals(falg)) {
                                            is_click_like = true;
                                            iv_zan.setImageResource(R.drawable.icon_like_already);
                                            Toast.makeText(UserVideoPlayActivity.this, "点赞成功！", Toast.LENGTH_SHORT).show();
                                            zan_num = zan_num + 1;
                                        } else {
                                            Toast.makeText(UserVideoPlayActivity.this, "点赞失败！", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    ll_like.setClickable(true);
                                    FDDebug.i("testresponse", "错误");
                                    Toast.makeText(UserVideoPlayActivity.this, "点赞失败！", Toast.LENGTH_SHORT).show();
                                }
                            });
                            dian_zan_Request.setTag("dian_zan_Request");
                            mRequestQueue.cancelAll("dian_zan_Request");
                            mRequestQueue.add(dian_zan_Request);
                        }
                    }
                }

                break;
            case R.id.llShare:
                // The dialog's window is placed at the bottom at full width with no decor padding,
                // and slides in from the bottom.
                final DialogShare dialogShare = new DialogShare(con,hotScenicVideo.getId(),hotScenicVideo.getVideoName(),hotScenicVideo.getVideoPic(),"","","uservideo");
                dialogShare.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window = dialogShare.getWindow();
                WindowManager.LayoutParams params=new WindowManager.LayoutParams();
                params.gravity=Gravity.BOTTOM;
                window.setAttributes(params);
                window.getDecorView().setPadding(0,0,0,0);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);
                window.setWindowAnimations(R.style.slide_in_from_bottom);
                dialogShare.show();
                dialogShare.setCanceledOnTouchOutside(true);
                is_comment = false;
                break;
            case R.id.llComment:
                // Clears any reply target left by an earlier row tap, so this button always writes
                // a top-level comment with commid "0".
                PidComment = "";
                PidNickname = "";
                lastcoment_id = "0";
                String s1 = PreferenceUtils.getPrefString(this, "JSESSIONID", "");
                if (s1.equals("not_login")) {
                    is_comment = false;
                    Intent intent1 = new Intent(this, UserLoginActivity.class);
                    // The login here is started with startActivity rather than for a result, so
                    // after logging in the user has to tap again to comment.
                    startActivity(intent1);
                } else {
                    String myurl = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.comment + "cmd=write&type=video&userid=" + userid + "&indexID=" + "video@" + commentID + "@0&affix=@0&commid=" + lastcoment_id + "&comment=";
                    Intent intent = new Intent(con, EditCommentActivity.class);
                    is_comment = true;
                    intent.putExtra("id", "" + commentID);
                    intent.putExtra("url", myurl);
                    // The editor is handed a write URL with the comment text left empty at the
                    // end, and returns is_success, cid and content under request code 200.
                    startActivityForResult(intent, 200);
                }
                break;
            case R.id.tv_concern:
                // Login here is judged by the stored "tel" value rather than by JSESSIONID as in
                // the other actions.
                if (StringUtils.isEmpty(PreferenceUtils.getPrefString(this, "tel", ""))) {
                    Intent intent = new Intent(this, UserLoginActivity.class);
                    startActivityForResult(intent, 301);
                }else {
                    concern(hotScenicVideo.getTouristID());
                }break;
            case R.id.ll_head_address:
                gotoScenic(hotScenicVideo.getLon(), hotScenicVideo.getLat(), hotScenicVideo);
                break;
            // Switches between the half-screen layout with comments and a full-screen video. The
            // size computations below use the width and height measured before any orientation
            // request takes effect.
            case R.id.img_full:
                int width = FDDisplayManagerUtil.getWidth(this);
                int height = FDDisplayManagerUtil.getHeight(this);
                if (is_fill) {
                    //将全屏变成半屏
                    if(is_finish_fill_video){
                        finish();
                    }else {
                        full_btn_fanhui.setImageResource(R.drawable.nav_icon_back_black);
                        video_btn_more.setImageResource(R.drawable.nav_icon_more2);
                        rl_tirrle.setBackgroundResource(R.color.user_video_tittle_bg);
                        tv_video_name1.setTextColor(getResources().getColor(R.color.black));
                        view4.setVisibility(View.VISIBLE);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        RelativeLayout.LayoutParams list_layoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                        list_layoutParams.setMargins(0, 0, 0, (int) (43 * midu));
                        listView.setLayoutParams(list_layoutParams);
                        view_10dp.setVisibility(View.VISIBLE);
                        ll_comment.setVisibility(View.VISIBLE);
                        RL_Bottom.setVisibility(View.VISIBLE);
                        rl_userinfo.setVisibility(View.VISIBLE);
                        tv_video_name.setVisibility(View.VISIBLE);
                        rl_addresss.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(hotScenicVideo.getAcid())) {
                            view_5dp.setVisibility(View.VISIBLE);
                            rl_activitys.setVisibility(View.VISIBLE);
                        }
                        if (resultComments.size() > 0) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        } else {
                            listView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                        is_fill = false;
                        img_full.setImageResource(R.drawable.icon_full_screen);

                        LinearLayout.LayoutParams layoutParams_45 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        int tittle_height = (int) (45 * midu);
                        layoutParams_45.setMargins(0, tittle_height, 0, 0);
                        view_tittle_1px.setLayoutParams(layoutParams_45);
                        // The half-screen size is recomputed rather than restored. show_video_size
                        // also requests portrait orientation again.
                        show_video_size();
                    }
                } else {
                    //将半屏变成全屏
                    full_btn_fanhui.setImageResource(R.drawable.nav_icon_back);
                    video_btn_more.setImageResource(R.drawable.nav_icon_more);
                    rl_tirrle.setBackgroundResource(R.drawable.nav_mask);
                    tv_video_name1.setTextColor(getResources().getColor(R.color.white));
                    rl_activitys.setVisibility(View.GONE);
                    view4.setVisibility(View.GONE);
                    tv_video_name.setVisibility(View.GONE);
                    rl_addresss.setVisibility(View.GONE);
                    view_5dp.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams_0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams_0.setMargins(0, 0, 0, 0);
                    view_tittle_1px.setLayoutParams(layoutParams_0);
                    RelativeLayout.LayoutParams list_layoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                    list_layoutParams.setMargins(0, 0, 0, 0);
                    listView.setLayoutParams(list_layoutParams);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    view_10dp.setVisibility(View.GONE);
                    ll_comment.setVisibility(View.GONE);
                    rl_userinfo.setVisibility(View.GONE);
                    RL_Bottom.setVisibility(View.GONE);
                    is_fill = true;
                    // Pull loading is disabled and getCount returns 0 while is_fill is true, so no
                    // comment rows appear under the full-screen video.
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    img_full.setImageResource(R.drawable.icon_exit_full);
                    LinearLayout.LayoutParams layoutParams1;
                    RelativeLayout.LayoutParams layoutParams;
                    int video_height = height;
                    double real_x = hotScenicVideo.getVideoWidth();
                    double real_y = hotScenicVideo.getVideoHeight();
                    // A clip wider than tall requests landscape. Since width and height are ints,
                    // width / height is 0 on a portrait screen, so the first inner branch is
                    // taken. For example, 1920x1080 on a 1080x1920 screen gives a 1920x1080
                    // surface.
                    if (real_x / real_y > 1) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        if (real_x == 0) {
                            layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            layoutParams = new RelativeLayout.LayoutParams(height, width);
                        } else {
                            if (real_x / real_y > width / height) {
                                layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                layoutParams = new RelativeLayout.LayoutParams((int) (width * real_x / real_y), width);
                            } else {
                                layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                layoutParams = new RelativeLayout.LayoutParams(height, (int) (height * real_x / real_y));
                            }
                        }

                    } else {
                        if (real_x == 0) {
                            layoutParams1 = new LinearLayout.LayoutParams(width, height);
                            layoutParams = new RelativeLayout.LayoutParams(width, height);
                        } else {
                            // Portrait or square clips fill the screen width and keep their aspect
                            // ratio. For example, 720x1280 on a 1080-wide screen gives a 1080x1920
                            // surface, centered in a full-screen container.
                            layoutParams1 = new LinearLayout.LayoutParams(width, height);
                            layoutParams = new RelativeLayout.LayoutParams(width, (int) (width * real_y / real_x));
                        }

                    }
                    FDDebug.i("layoutParams", "layoutParams1" + width + "  " + video_height);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    ll_video_view.setLayoutParams(layoutParams1);
                    surface_view.setLayoutParams(layoutParams);
                    // The same rotation swap as in show_video_size, applied to the full-screen
                    // size.
                    if (is_need_rote) {
                        int weiht = layoutParams.width;
                        FDDebug.i("onVideoSizeChanged", "需要旋转" + layoutParams.width + "==" + layoutParams.height);
                        layoutParams.width = layoutParams.height;
                        layoutParams.height = weiht;
                        FDDebug.i("onVideoSizeChanged", "需要旋转" + layoutParams.width + "==" + layoutParams.height);
                        surface_view.setLayoutParams(layoutParams);
                    }
                }
                break;

        }
    }

    /**
     * Follows the uploader identified by the given id. Success updates the button, disables it,
     * and stores focus 1 so that finish reports it. Failure only shows a toast, and network errors
     * are ignored.
     */
    void concern(String userid){
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.userinfo + "cmd=addfocus&in=" + userid;
        FDDebug.i("url", url);
        StringRequest concernRequest = new SessionCookieStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if ("1".equals(JSON.parseObject(response).getString("flag"))) {
                    ToastUtils.showMessage(con, "关注成功");
                    Drawable updrawable = getResources().getDrawable(R.drawable.icon_concerned_n);
                    updrawable.setBounds(0, 0, updrawable.getMinimumWidth(), updrawable.getMinimumHeight());
                    tv_concern.setCompoundDrawables(updrawable, null, null, null);
                    tv_concern.setEnabled(false);
                    hotScenicVideo.setFocus(1);
                } else {
                    ToastUtils.showMessage(con, "关注失败");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        try {
            concernRequest.getHeaders();
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        concernRequest.setTag("concernRequest");
        mRequestQueue.cancelAll("concernRequest");
        mRequestQueue.add(concernRequest);
    }

    private StringRequest focoutStringRequest;
    private TextView tv_comment_number;
    private RelativeLayout ll_bottom_1;
    private LinearLayout ll_fill;
    private View view4;

    /**
     * Back from full screen returns to the half-screen layout with the same steps as img_full.
     * Otherwise back finishes. The key is consumed either way, and repeat events go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            FDDebug.i("onKeyDown", "返回键");
            if (!is_finish_fill_video) {
                if (is_fill) {
                    full_btn_fanhui.setImageResource(R.drawable.nav_icon_back_black);
                    video_btn_more.setImageResource(R.drawable.nav_icon_more2);
                    tv_video_name1.setTextColor(getResources().getColor(R.color.black));
                    rl_tirrle.setBackgroundResource(R.color.user_video_tittle_bg);
                    view4.setVisibility(View.VISIBLE);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    RelativeLayout.LayoutParams list_layoutParams = (RelativeLayout.LayoutParams) listView.getLayoutParams();
                    list_layoutParams.setMargins(0, 0, 0, (int) (43 * midu));
                    listView.setLayoutParams(list_layoutParams);
                    if (resultComments.size() > 0) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }
                    view_10dp.setVisibility(View.VISIBLE);
                    ll_comment.setVisibility(View.VISIBLE);
                    RL_Bottom.setVisibility(View.VISIBLE);
                    rl_userinfo.setVisibility(View.VISIBLE);
                    tv_video_name.setVisibility(View.VISIBLE);
                    rl_addresss.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(hotScenicVideo.getAcid())) {
                        view_5dp.setVisibility(View.VISIBLE);
                        rl_activitys.setVisibility(View.VISIBLE);
                    }
                    is_fill = false;
                    img_full.setImageResource(R.drawable.icon_full_screen);
                    LinearLayout.LayoutParams layoutParams_45 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    int tittle_height = (int) (45 * midu);
                    layoutParams_45.setMargins(0, tittle_height, 0, 0);
                    view_tittle_1px.setLayoutParams(layoutParams_45);
                    show_video_size();
                } else {
                    finish();
                }
            }else{
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Opens the scenic spot list for this page's title, with coordinates that
     * CommonTools.getLatLon derives from commentID, under request code 204.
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

    float midu;
    private boolean is_fill = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d("PORTRAIT", "PORTRAIT");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Lets other code close this screen through the overridden finish, so the result intent is
     * still set.
     */
    public void closes() {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the stored intent is replaced. The views and the player keep the data read in
        // onCreate.
        setIntent(intent);
    }

    /**
     * The SDK 24 and above counterpart of the release in onPause.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            onHidden();
        }
    }

    /**
     * At the end of playback the player seeks back to 0 and pauses, so the play button restarts
     * the clip from the beginning. A screen opened directly in full screen closes instead.
     * BUFFERING and PREPARING show the loader and start its frame loop. IDLE offers a retry. READY
     * hides the loader, starts the 1 s progress loop, and while playing schedules message 3 to hide
     * the controls after HIDDEN_TIME.
     */
    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {

        if (playbackState == ExoPlayer.STATE_ENDED) {
            iv_pause.setImageResource(R.drawable.play_icon_run);
            is_playing = false;
            // Rewinding and pausing here makes a later play tap restart from 0. is_playing is
            // cleared so the pause button's toggle starts playback rather than pausing.
            mediaPlayer.seekTo(0);
            mediaPlayer.getPlayerControl().pause();
            FDDebug.i("onStateChanged", "播放完毕");
        }
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                videoprolaoding.setVisibility(View.VISIBLE);
                // The first loader frame change comes after 41 ms, after which runnable repeats
                // every 50 ms until READY or IDLE removes it.
                handler.postDelayed(runnable, 41);
                break;
            case ExoPlayer.STATE_ENDED:
                if (is_finish_fill_video) {
                    finish();
                }
                break;
            case ExoPlayer.STATE_IDLE:
                Toast.makeText(this, "当前网络不好，请重试", Toast.LENGTH_SHORT).show();
                iv_retry.setVisibility(View.VISIBLE);
                rl_progress.setVisibility(View.GONE);
                handler.removeCallbacks(runnable);
                break;
            case ExoPlayer.STATE_PREPARING:
                videoprolaoding.setVisibility(View.VISIBLE);
                handler.postDelayed(runnable, 41);
                break;
            case ExoPlayer.STATE_READY:
                iv_retry.setVisibility(View.GONE);
                surface_view.setBackgroundResource(R.color.transparent);
                // The duration is only known once the player is ready, so the total-time label is
                // filled here and not at setup.
                textView_totaltime.setText(StringUtils.formatTime(mediaPlayer.getDuration()));
                if (!is_prepared) {
                    is_prepared = true;
                }
                videoprolaoding.setVisibility(View.GONE);
                handler.removeCallbacks(runnable);
                // Starts the once-per-second progress loop right away. It keeps reposting itself
                // until onDestroy removes all handler callbacks.
                handler.postDelayed(progressRunnable, 0);
                // The hide that marks the video as playing is only scheduled while it plays.
                handler.removeMessages(3);
                if (playWhenReady) {
                    android.os.Message message = handler.obtainMessage();
                    message.what = 3;
                    handler.sendMessageDelayed(message, HIDDEN_TIME);
                }
                break;
        }

    }

    /**
     * Only DRM and decoder initialization failures produce a message. Any other exception just
     * marks the player for another prepare.
     */
    @Override
    public void onError(Exception e) {
        String errorString = null;
        if (e instanceof UnsupportedDrmException) {
            // Special case DRM failures.
            UnsupportedDrmException unsupportedDrmException = (UnsupportedDrmException) e;
            // Before SDK 18 no DRM is supported at all. Later SDKs tell an unsupported scheme
            // apart from any other DRM failure.
            errorString = getString(Util.SDK_INT < 18 ? R.string.error_drm_not_supported
                    : unsupportedDrmException.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
                    ? R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown);
        } else if (e instanceof ExoPlaybackException
                && e.getCause() instanceof MediaCodecTrackRenderer.DecoderInitializationException) {
            // Special case for decoder initialization failures.
            MediaCodecTrackRenderer.DecoderInitializationException decoderInitializationException =
                    (MediaCodecTrackRenderer.DecoderInitializationException) e.getCause();
            // A null decoderName means no decoder was found. Then a query failure, a missing
            // secure decoder and a missing decoder for the mime type each get their own message.
            // Otherwise the named decoder failed to start.
            if (decoderInitializationException.decoderName == null) {
                if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                    errorString = getString(R.string.error_querying_decoders);
                } else if (decoderInitializationException.secureDecoderRequired) {
                    errorString = getString(R.string.error_no_secure_decoder,
                            decoderInitializationException.mimeType);
                } else {
                    errorString = getString(R.string.error_no_decoder,
                            decoderInitializationException.mimeType);
                }
            } else {
                errorString = getString(R.string.error_instantiating_decoder,
                        decoderInitializationException.decoderName);
            }
        }
        if (errorString != null) {
            Toast.makeText(getApplicationContext(), errorString, Toast.LENGTH_LONG).show();
        }
        // The player is kept. The next preparePlayer call, from onShown, prepares it again.
        playerNeedsPrepare = true;
    }

    /**
     * Once set, this stays true for the rest of the activity, so every later layout pass swaps
     * width and height.
     */
    private boolean is_need_rote = false;

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // TODO: Deal appropriately with all combinations of unappliedRotationDegrees,
        // pixelWidthHeightRatio and View size.
        if (Util.SDK_INT < 21 && (unappliedRotationDegrees == 90 || unappliedRotationDegrees == 270)) {
            // On devices running Android 4.4 (API level 19) and below, TextureView doesn't handle
            // unappliedRotationDegrees. We need to deal with this ourselves.
            is_need_rote = true;
            // The view is rotated by the unapplied degrees and its layout size swapped, so a
            // portrait clip reported as landscape is shown the right way up.
            surface_view.setRotation(unappliedRotationDegrees);
            ViewGroup.LayoutParams layoutParams = surface_view.getLayoutParams();
            int weiht = layoutParams.width;
            FDDebug.i("onVideoSizeChanged", "需要旋转" + layoutParams.width + "==" + layoutParams.height);
            layoutParams.width = layoutParams.height;
            layoutParams.height = weiht;
            FDDebug.i("onVideoSizeChanged", "需要旋转" + layoutParams.width + "==" + layoutParams.height);
            surface_view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Loader animation tick. Each run sends message 109 to advance one frame and reschedules
     * itself 50 ms later. It stops only when removeCallbacks is called on READY or IDLE, or in
     * onDestroy.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // handler自带方法实现定时器
            android.os.Message message = handler.obtainMessage();
            message.what = 109;
            handler.sendMessage(message);
            handler.postDelayed(this, 50);
        }
    };

    @Override
    public void onCues(List<Cue> cues) {
    }

    @Override
    public void onId3Metadata(List<Id3Frame> id3Frames) {
    }


    int comment_num;
    private StringRequest dian_zan_Request;
    private StringRequest is_click_likeStringRequest;
    private int zan_num;
    int click;
    private String lastcoment_id = "0";
    private String PidNickname = "";
    private String PidComment = "";
    private boolean is_comment = false;
    private final int Prepared = 0;
    /**
     * The delay in milliseconds before the controls hide, used for messages 1 and 3.
     */
    private final int HIDDEN_TIME = 5000;
    /**
     * Fixed at TYPE_OTHER, so getRendererBuilder always chooses ExtractorRendererBuilder.
     */
    private int contentType = Util.TYPE_OTHER;
    private boolean m_bQuit = false;
    boolean is_error = false;
    /**
     * Set on the first READY state and never cleared. It gates seeking, the pause toggle and the
     * tap-to-show controls.
     */
    private boolean is_prepared = false;
    private boolean is_playing = false;

    /**
     * Returns the locally updated counters with result code 2009, whichever path closes the
     * screen: the back key, the back button, the end of a full-screen clip, or closes.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("click", click);
        intent.putExtra("comment", comment_num);
        intent.putExtra("zan", zan_num);
        intent.putExtra("position", video_position);
        intent.putExtra("is_conected", is_conected);
        // Counts this visit by returning the loaded review count plus one.
        intent.putExtra("viewtimes",hotScenicVideo.getReviews()+1);
        intent.putExtra("ac_vote",hotScenicVideo.getAcVote());
        // The position is only included while a player exists. After releasePlayer has run, the
        // caller gets no playerPosition extra.
        if (mediaPlayer != null) {
            intent.putExtra("playerPosition", mediaPlayer.getCurrentPosition());
        }
        intent.putExtra("focous_flag",hotScenicVideo.getFocus());
        setResult(2009, intent);
        super.finish();
    }


    /**
     * Shows resultComments as reply-capable rows. Tapping any of four areas in a row makes that
     * comment the reply target and opens the editor.
     */
    class CommentAdapter extends BaseAdapter {
        List<Comment> resultComments;

        public CommentAdapter(Context context, List<Comment> resultComments) {
            this.context = context;
            this.resultComments = resultComments;
        }

        @Override
        public int getCount() {
            // While the video is in full screen the adapter reports no rows, which hides all
            // comments without touching the list data.
            if(is_fill){
                return  0;
            }else {
                return resultComments != null ? resultComments.size() : 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return resultComments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        private int pad = 10;
        @Override
        public View getView(final int position, View convert, ViewGroup parent) {
            ViewHolder holder;
            final View convertView;
            // Recycled rows reuse their ViewHolder. New rows are inflated without a parent, so the
            // row's own layout size settings are not applied by the list.
            if (convert == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_new_comment, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
                holder.ll_child = (LinearLayout) convertView.findViewById(R.id.ll_child);
                holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_child_content = (TextView) convertView.findViewById(R.id.tv_child_content);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
                holder.rl_item1 = (RelativeLayout) convertView.findViewById(R.id.rl_item1);
                holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
                holder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
                holder.llSex=(LinearLayout) convertView.findViewById(R.id.llSex);
                convertView.setTag(holder);
            } else {
                convertView = convert;
                holder = (ViewHolder) convertView.getTag();
            }
            // Listeners are attached again on every bind, so a recycled row always refers to its
            // current position rather than the one it was first built for.
            holder.rl_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Sets the shared reply target that onActivityResult copies into the locally
                    // built comment under request code 200.
                    lastcoment_id = resultComments.get(position).getCommid();
                    PidComment = resultComments.get(position).getComment();
                    PidNickname = resultComments.get(position).getHostname();
                    String s1 = PreferenceUtils.getPrefString(UserVideoPlayActivity.this, "JSESSIONID", "");
                    if (s1.equals("not_login")) {
                        is_comment = false;
                        Intent intent1 = new Intent(UserVideoPlayActivity.this, UserLoginActivity.class);
                        startActivity(intent1);
                    } else {
                        String myurl = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.comment + "cmd=write&type=video&userid=" + userid + "&indexID=" + "video@" + commentID + "@0&affix=@0&commid=" + lastcoment_id + "&comment=";
                        Intent intent = new Intent(con, EditCommentActivity.class);
                        is_comment = true;
                        intent.putExtra("id", "" + commentID);
                        intent.putExtra("url", myurl);
                        startActivityForResult(intent, 200);
                    }

                }
            });
            holder.rl_item1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    lastcoment_id = resultComments.get(position).getCommid();
                    PidComment = resultComments.get(position).getComment();
                    PidNickname = resultComments.get(position).getHostname();
                    String s1 = PreferenceUtils.getPrefString(UserVideoPlayActivity.this, "JSESSIONID", "");
                    if (s1.equals("not_login")) {
                        is_comment = false;
                        Intent intent1 = new Intent(UserVideoPlayActivity.this, UserLoginActivity.class);
                        startActivity(intent1);
                    } else {
                        String myurl = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.comment + "cmd=write&type=video&userid=" + userid + "&indexID=" + "video@" + commentID + "@0&affix=@0&commid=" + lastcoment_id + "&comment=";
                        Intent intent = new Intent(con, EditCommentActivity.class);
                        is_comment = true;
                        intent.putExtra("id", "" + commentID);
                        intent.putExtra("url", myurl);
                        startActivityForResult(intent, 200);
                    }

                }
            });
            holder.ll_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    lastcoment_id = resultComments.get(position).getCommid();
                    PidComment = resultComments.get(position).getComment();
                    PidNickname = resultComments.get(position).getHostname();
                    String s1 = PreferenceUtils.getPrefString(UserVideoPlayActivity.this, "JSESSIONID", "");
                    if (s1.equals("not_login")) {
                        is_comment = false;
                        Intent intent1 = new Intent(UserVideoPlayActivity.this, UserLoginActivity.class);
                        startActivity(intent1);
                    } else {
                        String myurl = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.comment + "cmd=write&type=video&userid=" + userid + "&indexID=" + "video@" + commentID + "@0&affix=@0&commid=" + lastcoment_id + "&comment=";
                        Intent intent = new Intent(con, EditCommentActivity.class);
                        is_comment = true;
                        intent.putExtra("id", "" + commentID);
                        intent.putExtra("url", myurl);
                        startActivityForResult(intent, 200);
                    }
                }
            });
            holder.ll_child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    lastcoment_id = resultComments.get(position).getCommid();
                    PidComment = resultComments.get(position).getComment();
                    PidNickname = resultComments.get(position).getHostname();
                    String s1 = PreferenceUtils.getPrefString(UserVideoPlayActivity.this, "JSESSIONID", "");
                    if (s1.equals("not_login")) {
                        is_comment = false;
                        Intent intent1 = new Intent(UserVideoPlayActivity.this, UserLoginActivity.class);
                        startActivity(intent1);
                    } else {
                        String myurl = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.comment + "cmd=write&type=video&userid=" + userid + "&indexID=" + "video@" + commentID + "@0&affix=@0&commid=" + lastcoment_id + "&comment=";
                        Intent intent = new Intent(con, EditCommentActivity.class);
                        is_comment = true;
                        intent.putExtra("id", "" + commentID);
                        intent.putExtra("url", myurl);
                        startActivityForResult(intent, 200);
                    }
                }
            });
            // Set only for replies. It is the name of the author being replied to and is used for
            // the clickable name span below.
            String father_name = resultComments.get(position).getPidNickname();
            holder.tv_name.setText(resultComments.get(position).getHostname());
            holder.tv_time.setText(StringUtils.friendly_time(resultComments.get(position).getCreated()));
            if ("男".equals(resultComments.get(position).getSex())) {
                holder.iv_sex.setBackgroundResource(R.drawable.icon_male);
                holder.tv_age.setVisibility(View.VISIBLE);
                holder.tv_age.setText(resultComments.get(position).getAge()+"");
                holder.llSex.setBackgroundResource(R.drawable.shape_male_200);
            } else {
                holder.iv_sex.setBackgroundResource(R.drawable.icon_female);
                holder.tv_age.setVisibility(View.VISIBLE);
                holder.tv_age.setText(resultComments.get(position).getAge()+"");
                holder.llSex.setBackgroundResource(R.drawable.shape_female_200);
            }
            //年龄为0时，不显示
            if(resultComments.get(position).getAge()==0){
                // INVISIBLE rather than GONE, so the age label keeps its space and the sex badge
                // keeps the same width.
                holder.tv_age.setVisibility(View.INVISIBLE);
            }else{
                holder.tv_age.setVisibility(View.VISIBLE);
            }
            // A top-level comment shows only its text. A reply shows a quote line with the
            // parent's text and a reply line with its own text, each starting with the clickable
            // parent name.
            if (StringUtils.isEmpty(resultComments.get(position).getPidNickname())) {
                holder.ll_child.setVisibility(View.GONE);
                holder.tv_content.setText(resultComments.get(position).getComment());
            } else {
                holder.ll_child.setVisibility(View.VISIBLE);
                SpannableString name_span = new SpannableString(father_name);
                ClickableSpan name_click = new ShuoMClickableSpan(father_name, UserVideoPlayActivity.this);
                // The span covers the whole parent name. For a name of length 5 it runs from 0 to
                // 5, and the ":" plus text appended after it stays plain.
                name_span.setSpan(name_click, 0, father_name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tv_child_content.setText("引用");
                holder.tv_content.setText("回复");
                holder.tv_child_content.append(name_span);
                holder.tv_content.append(name_span);
                holder.tv_child_content.append(":" + resultComments.get(position).getPidComment());
                holder.tv_content.append(":" + resultComments.get(position).getComment());

                // LinkMovementMethod is needed for the ShuoMClickableSpan on the name to receive
                // taps.
                holder.tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                holder.tv_child_content.setMovementMethod(LinkMovementMethod.getInstance());
            }
            holder.iv_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent_goto_personal_hoempage = new Intent(UserVideoPlayActivity.this, PersonalHomePage.class);
                    intent_goto_personal_hoempage.putExtra("tourid", resultComments.get(position).getTouristID());
                    startActivityForResult(intent_goto_personal_hoempage, 555);
                }
            });
            // Uses the application context, so the load is not tied to this activity's lifecycle.
            // The circle transformation still uses the adapter's context.
            Glide.with(getApplicationContext()).load(NetUrl.ip + NetUrl.port + NetUrl.proname + resultComments.get(position).getHosturl()).centerCrop().placeholder(R.drawable.user_pic_unknown).error(R.drawable.user_pic_unknown).crossFade().bitmapTransform(new CropCircleTransformation(context)).into(holder.iv_head);

            return convertView;
        }

        private Context context;

        private class ViewHolder {
            private  LinearLayout llSex;
            public TextView tv_name;
            public ImageView iv_head, iv_sex;
            private LinearLayout ll_child;
            private RelativeLayout rl_item, rl_item1;
            private TextView tv_content, tv_child_content, tv_time, tv_age;
            private LinearLayout ll_item;
        }
    }


    /**
     * Created during field initialization, so it is bound to the main looper. The codes are: 0
     * progress update, 1 control auto-hide, 3 hide when playback starts, 101 network error, 109
     * loader frame, 110 follow button refresh.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    if (mediaPlayer != null) {
                        long currentPlayer = mediaPlayer.getCurrentPosition();
                        if (currentPlayer > 0) {
                            textView_playtime.setText(StringUtils.formatTime(currentPlayer));
                            // Progress is the played share in percent. For example, 30000 ms of
                            // 120000 ms gives 25 on both the seek bar and the thin progress bar. A
                            // position of 0 or less resets both bars and the label.
                            int progress = (int) (currentPlayer / (float) mediaPlayer.getDuration() * 100);
                            seekbar.setProgress(progress);
                            video_progress.setProgress(progress);
                        } else {
                            textView_playtime.setText("00:00");
                            seekbar.setProgress(0);
                            video_progress.setProgress(0);
                        }
                    }
                    break;
                case 1:
                    // Marks the auto-hide as fired, so the next tap or play may schedule a new
                    // one. It hides the controls while playing and shows them while paused.
                    is_recived_message = true;
                    FDDebug.i("handler", "handler" + is_playing);
                    if (is_playing) {
                        rl_progress.setVisibility(View.GONE);
                        video_progress.setVisibility(View.VISIBLE);
                        if (is_fill) {
                            rl_tirrle.setVisibility(View.GONE);
                        }
                    } else {
                        rl_progress.setVisibility(View.VISIBLE);
                        video_progress.setVisibility(View.GONE);
                        if (is_fill) {
                            rl_tirrle.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 3:
                    // Sent only from READY with playWhenReady. It sets is_playing, so the first
                    // pause tap afterward really pauses.
                    is_recived_message = true;
                    is_playing = true;

                    rl_progress.setVisibility(View.GONE);
                    video_progress.setVisibility(View.VISIBLE);
                    break;
                case 101:
                    Toast.makeText(con, "网络好像出现了问题，请重试", Toast.LENGTH_SHORT).show();
                    videoprolaoding.setVisibility(View.GONE);
                    iv_retry.setVisibility(View.VISIBLE);
                    break;
                case 109:
                    // Cycles the frame index through 0 to 23 and back to 0: at 23 the next tick
                    // gives 0, otherwise it adds 1.
                    if (page_index < 23) {
                        page_index++;
                    } else {
                        page_index = 0;
                    }
                    imgLoading.setImageResource(ViewUtil.IMAGE_PLAY[page_index]);
                    FDDebug.i("handleMessage加载动画", "handleMessage加载动画");
                    break;
                case 110:
                    String usid = PreferenceUtils.getPrefString(getApplicationContext(), "tourid", "");
                    // The follow button is hidden when the logged-in tourist id matches the
                    // uploader's. A focus value of 1 shows the followed icon and disables the
                    // button, and any other value re-enables it.
                    if (usid.equals(hotScenicVideo.getTouristID())) {
                        tv_concern.setVisibility(View.GONE);
                    } else {
                        tv_concern.setVisibility(View.VISIBLE);
                    }
                    if (1 == hotScenicVideo.getFocus()) {
                        Drawable updrawable = getResources().getDrawable(R.drawable.icon_concerned_n);
                        updrawable.setBounds(0, 0, updrawable.getMinimumWidth(), updrawable.getMinimumHeight());
                        tv_concern.setCompoundDrawables(updrawable, null, null, null);
                        tv_concern.setEnabled(false);
                    } else {
                        Drawable updrawable = getResources().getDrawable(R.drawable.icon_concern_n);
                        updrawable.setBounds(0, 0, updrawable.getMinimumWidth(), updrawable.getMinimumHeight());
                        tv_concern.setCompoundDrawables(updrawable, null, null, null);
                        tv_concern.setEnabled(true);
                    }
                    break;
            }
        }
    };

    /**
     * Progress tick. It sends message 0 and repeats every 1000 ms from the first READY until
     * onDestroy clears the handler.
     */
    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            // handler自带方法实现定时器
            handler.sendEmptyMessage(0);
            handler.postDelayed(this, 1000);
        }
    };
    /**
     * Index into ViewUtil.IMAGE_PLAY for the loader frame, advanced by message 109.
     */
    int page_index;
    private boolean is_click_like = false;

    private int currentpossion;
    /**
     * True once a hide message (1 or 3) has been handled. The pause and surface taps only schedule
     * a new 5 s hide while this is true.
     */
    private boolean is_recived_message = false;

    private Intent intent;
    private AdActivity adActivity;

}
