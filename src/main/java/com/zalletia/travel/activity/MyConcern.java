/*
 * Shows a pull-to-refresh list of video cards loaded page by page from the server, and plays one
 * card's video at a time inline with a DemoPlayer drawn on that card's TextureView. Load_data
 * fetches a page, parses it into HotScenicVideo beans and appends them to hotVideos, the same list
 * VideoAdapter renders. Tapping a cover points the activity-level view fields at that card,
 * records its position in play_ing_possion and prepares the player. From then on, player state
 * callbacks and Handler messages drive that card's controls. Cards also support liking,
 * daily-limited voting, sharing, opening the full-screen or comment screen, and jumping to a
 * scenic spot. The player is released in onPause on API 23 and below, and kept until onDestroy
 * above that.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.metadata.id3.Id3Frame;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.dplus.UMADplus;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.adapter.MyVideoGridviewAdapter;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.db.MySQLiteHelper;
import com.zalletia.travel.personal_center.PersonalHomePage;
import com.zalletia.travel.personal_center.UserLoginActivity;
import com.zalletia.travel.personal_center.dailog.GetHeadDialgon;
import com.zalletia.travel.player.DemoPlayer;
import com.zalletia.travel.player.EventLogger;
import com.zalletia.travel.player.ExtractorRendererBuilder;
import com.zalletia.travel.player.HlsRendererBuilder;
import com.zalletia.travel.player.SmoothStreamingRendererBuilder;
import com.zalletia.travel.player.SmoothStreamingTestMediaDrmCallback;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.DialogShare;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.RoundedCornersTransformation;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.ViewUtil;
import com.zalletia.travel.util.customview.ShuoMClickableSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the DemoPlayer's state, caption and ID3 listener, so playback events for
 * whichever card is playing arrive in onStateChanged and onVideoSizeChanged below.
 */
public class MyConcern extends Activity implements
        DemoPlayer.Listener,DemoPlayer.CaptionListener,
        DemoPlayer.Id3MetadataListener {
    /**
     * Points at this activity. It is set in onCreate and used by the handler, the adapter and the
     * request callbacks for toasts, Glide and intents.
     */
    Context context;
    private ProgressBar video_progress;
    private TextureView surface_view;
    private RelativeLayout rl_progress;
    private ImageView iv_pause;
    private TextView textView_playtime, textView_totaltime;
    private SeekBar seekbar;
    /**
     * The address handed to getRendererBuilder when preparePlayer creates a new DemoPlayer. It is
     * reassigned before every prepare from the cover click or from onResume.
     */
    Uri uri;
    private StringRequest dian_zan_Request;
    StringRequest end_videoStringRequest;
    GetHeadDialgon delete_trace_video;
    private PullToRefreshListView gv_hot_video;
    private MyVideoGridviewAdapter gridViewAdapter;
    /**
     * This exact list instance is passed to VideoAdapter, so clearing or appending here changes
     * what the list shows once notifyDataSetChanged is called.
     */
    private List<HotScenicVideo> hotVideos = new ArrayList<HotScenicVideo>();
    private VideoAdapter videoAdapter;
    private RequestQueue mRequestQueue;
    private SessionCookieStringRequest hot_videoStringRequest;
    SQLiteDatabase sqLiteDatabase;
    /**
     * Entries copied ahead of the network results, both at creation and on every pull-down
     * refresh.
     */
    List<HotScenicVideo> DBHotScenicVideos = new ArrayList<HotScenicVideo>();
    /**
     * Read from the launching intent. When true, each successful or failed page load flags the
     * first list item to show its upload progress and marks it as not coming from the database.
     */
    private boolean is_upload = false;

    // 是否表示加载完毕
    private boolean is_prepared = false;
    /**
     * A Surface wrapped around the playing card's SurfaceTexture. The previous one is released
     * before a new one is made, and onResume reuses it to rebuild the player on the same texture.
     */
    private Surface surface1;
    /**
     * Full video address of the last card whose cover was tapped: either the item's own http path,
     * or NetUrl.BASEIMGURL plus the relative path.
     */
    private String path;
    /**
     * Adapter position of the card that shows the video surface instead of its cover; -1 means no
     * card is playing. getView compares each position against it.
     */
    private int play_ing_possion = -1;
    /**
     * Set by handler messages 1 and 3 and cleared when a new hide is scheduled. This keeps at most
     * one delayed control-hiding message 1 in flight at a time.
     */
    private boolean is_recived_message = false;
    /**
     * Mirrors whether the player is meant to be playing. The pause button and handler message 1
     * read it to choose the icon and which controls to show.
     */
    private boolean is_playing = false;
    /**
     * The phone number stored under the "tel" preference, sent as browseUserID in the feed request
     * and as tel in like and unlike requests. It is empty when nothing is stored.
     */
    private String userid = "";
    /**
     * Daily vote allowance. The stored "vote_count" preference is reset to this value on the first
     * vote tap of a new day.
     */
    int vote_count = 10;
    private DemoPlayer mediaPlayer;
    private ImageView imgLoading;

    private final int Prepared = 0;
    /**
     * The path with every character percent-encoded except ':' and '/'. A non-empty value makes
     * onResume rebuild playback.
     */
    String utf_8_path;
    boolean is_from_fill;
    private int upload_possion;
    private boolean is_uploading = false;
    /**
     * Main-thread handler that updates the playing card's views. Message 0 refreshes the time and
     * progress, 1 shows or hides controls based on is_playing, 3 marks playback as started and
     * hides the controls, and 101 shows a network toast.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    if (mediaPlayer != null) {
                        // Only touches the views the last cover tap bound, so the update always
                        // targets the playing card.
                        long possion = mediaPlayer.getCurrentPosition();
                        if (possion > 0) {
                            textView_playtime.setText(StringUtils.formatTime
                                    (possion));
                            // The percentage is taken in float before scaling. For example, 30000
                            // ms into a 120000 ms video gives 30000 / 120000 * 100 = 25, and both
                            // bars move to 25.
                            int progress = (int) (possion * 1f / mediaPlayer.getDuration() * 100);
                            seekbar.setProgress(progress);
                            video_progress.setProgress(progress);
                        } else {
                            // A zero position resets the time label and both bars instead of
                            // dividing by the duration.
                            textView_playtime.setText("00" + ":" +
                                    "00");
                            seekbar.setProgress(0);
                            video_progress.setProgress(0);
                        }
                    }
                    break;
                // Sent HIDDEN_TIME after the controls were revealed. While playing, the overlay
                // hides and only the slim progress bar remains; while paused, the overlay stays
                // visible.
                case 1:
                    is_recived_message = true;
                    FDDebug.i("handler","handler"+is_playing);
                    if (is_playing) {
                        rl_progress.setVisibility(View.GONE);
                        video_progress.setVisibility(View.VISIBLE);
                    } else {
                        rl_progress.setVisibility(View.VISIBLE);
                        video_progress.setVisibility(View.GONE);
                    }
                    break;
                // Sent 5 seconds after STATE_READY with playWhenReady set. It records that
                // playback started and collapses the controls to the slim progress bar.
                case 3:
                    is_recived_message = true;
                    is_playing = true;
                    rl_progress.setVisibility(View.GONE);
                    video_progress.setVisibility(View.VISIBLE);
                    break;
                case 101:
                    Toast.makeText(context, "网络好像出现了问题，请重试", Toast
                            .LENGTH_SHORT).show();
                    break;


            }
        }
    };
    /**
     * Created together with each DemoPlayer in preparePlayer. releasePlayer ends its session and
     * drops it.
     */
    private EventLogger eventLogger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, and context must be set before it
        // is handed to the adapter and other helpers.
        setContentView(R.layout.my_concern);
        context = this;
        userid =PreferenceUtils.getPrefString(context,"tel","");
        midu = FDDisplayManagerUtil.getdensity(context);
        // The adapter gets the shared hotVideos list, so later additions from Load_data or the
        // refresh listener show up after notifyDataSetChanged.
        videoAdapter = new VideoAdapter(context, hotVideos);
        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        is_upload = getIntent().getBooleanExtra("is_upload", false);
        // One queue serves every request this screen makes: feed pages, likes, votes and scenic
        // lookups. Tags on those requests let newer ones cancel older ones of the same kind.
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        MySQLiteHelper mySQLiteHelper = new MySQLiteHelper
                (this, "zalletia",
                null, NetUrl.db_version);
        // A writable database handle held for the activity's lifetime and closed in onDestroy.
        sqLiteDatabase = mySQLiteHelper.getWritableDatabase();
        initTitle();
        gv_hot_video = (PullToRefreshListView) findViewById(R.id
                .gv_hot_video);
        // Shown by the pull-to-refresh list whenever the adapter has no items, with this screen's
        // own icon and "no data" text.
        View emptyView = View.inflate(this, R.layout.list_empty, null);
        ((ImageView) emptyView.findViewById(R.id.imageView3)).setImageResource(R.drawable.page_icon_no_focous);
        ((TextView) emptyView.findViewById(R.id.txt_empty)).setText(R.string.nodata_concern);
        gv_hot_video.setEmptyView(emptyView);
        // Lets the user keep scrolling while a refresh is in progress.
        gv_hot_video.setScrollingWhileRefreshingEnabled(true);
        gv_hot_video.setOnRefreshListener(new PullToRefreshBase
                .OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView>
                                                    refreshView) {
                // While an upload is in progress, a pull-down does not reload. It only ends the
                // refresh animation, so the list and page number stay as they are.
                if (!is_uploading) {
                    Log.d("pulldown", "pulldown");
                    // Rebuilds the list from the cached entries, then resets page to 0 so
                    // Load_data's increment requests page 1 again.
                    hotVideos.clear();

                    hotVideos.addAll(DBHotScenicVideos);
                    videoAdapter.notifyDataSetChanged();
                    page = 0;
                    Load_data();
                } else {
                    gv_hot_video.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView>
                                                  refreshView) {
                Log.d("pullup", "pullup");
                // Requests the next page. Load_data increments page first, so after pages 1 to 3
                // this asks for page 4.
                Load_data();
            }

        });
        gv_hot_video.setAdapter(videoAdapter);
        // Cached entries are placed before the adapter's first network page arrives.
        if (DBHotScenicVideos.size() > 0) {
            hotVideos.addAll(DBHotScenicVideos);
        }
        // 1- 网络错误 2- 加载中
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // Tapping the error layout restarts loading from page 1, showing the loading state while
        // the request runs.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                page = 0;
                Load_data();
            }
        });
        // Loads the first page right away; page goes from 0 to 1 inside Load_data.
        Load_data();
    }

    private View titleView;

    /**
     * Sets the fixed title text and makes the back area close the activity.
     */
    public void initTitle() {
        titleView = findViewById(R.id.scenit_list_tittle);
        TextView titleDetailTv = (TextView) titleView.findViewById(R.id.title_detail_tv);
        titleDetailTv.setText("我的关注");
        View backView = titleView.findViewById(R.id.detail_back_ll);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Switches between loading, network-error and hidden states. Load_data's callbacks decide
     * which one is shown.
     */
    protected EmptyLayout mErrorLayout;

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds playback only when a video was started before, since utf_8_path is only filled
        // once a cover has been tapped.
        if (!StringUtils.isEmpty(utf_8_path)) {
            uri = Uri.parse(utf_8_path);
            // On API 24 and above, onPause keeps the player alive, so an existing one is left as
            // it is rather than prepared again.
            if (Util.SDK_INT > 23 && mediaPlayer != null) {
                return;
            }
            // A player can only be rebuilt once a surface exists. The pause icon is switched first
            // because preparePlayer starts playback immediately.
            if (surface1 != null) {
                iv_pause.setImageResource(R.drawable.play_icon_pause);
                preparePlayer(true, surface1);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        is_from_fill = false;
        FDDebug.i("onPause", "onPausetag");
        // On API 23 and below the player is released on every pause, and onResume rebuilds it on
        // surface1.
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }
        // Runs after releasePlayer saved the position, so a plain pause and resume restarts from
        // 0. onActivityResult for request 202 runs between onPause and onResume and can put a
        // returned position back before onResume prepares.
        playerPosition = 0;
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        if (handler != null) {
            // Drops every pending message and runnable, including the self-reposting
            // progressRunnable, so none of them touch views after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
        releasePlayer();
        if (sqLiteDatabase != null) {
            sqLiteDatabase.close();
        }

        super.onDestroy();

    }

    /**
     * Last page requested. Load_data increments it before building the URL and decrements it again
     * when a request fails or an extra page comes back empty.
     */
    private int page = 0;
    /**
     * Items per page, sent as the size parameter.
     */
    private int pagesize = 20;

    /**
     * Saves the current position into playerPosition before releasing, so a later preparePlayer
     * can resume there. Does nothing when no player exists.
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

    /**
     * Sizes a card's video container and its TextureView and cover to the video's aspect ratio.
     * The longer side of the video always gets max_video_height, and the view is centred inside
     * the container.
     */
    private void show_video_size(HotScenicVideo hotScenicVideo, RelativeLayout ll_video_view, TextureView surface_view, ImageView imageView) {
        int width = FDDisplayManagerUtil.getWidth(context);
        int height = FDDisplayManagerUtil.getHeight(context);

        // The screen width less 20 dp, with midu as the density. For example, width 1080 at
        // density 3 gives 1080 - 60 = 1020 px.
        int max_video_height = width - (int) (midu * 20);
        double d = width;
        double d1 = height;
        double rea_x = hotScenicVideo.getVideoWidth();
        double real_y = hotScenicVideo.getVideoHeight();
        LinearLayout.LayoutParams params;
        RelativeLayout.LayoutParams layoutParams;
        int ten_dp = (int) (midu * 10);
        surface_view.setKeepScreenOn(true);
        // A missing or zero dimension falls back to a square: with the numbers above, a 1020 x
        // 1020 container and a 1020 x 1020 view. This also avoids dividing by zero below.
        if (real_y <= 0 || rea_x <= 0) {
            layoutParams = new RelativeLayout.LayoutParams(max_video_height, max_video_height);
            FDDebug.i("layoutParams", "layoutParams" + max_video_height + "  " + max_video_height);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            params = (LinearLayout.LayoutParams) ll_video_view.getLayoutParams();
            params.height = max_video_height;
            params.width = max_video_height;
            FDDebug.i("layoutParams", "layoutParams1" + width + "  " +
                    max_video_height);
            params.setMargins(ten_dp, 0, ten_dp, 0);
            ll_video_view.setLayoutParams(params);

            surface_view.setLayoutParams(layoutParams);
            // 设置预览图
            imageView.setLayoutParams(layoutParams);

            return;
        }
        // Width over height. Below 1 the video is portrait.
        double proportion_real = rea_x / real_y;
        // 竖屏状态视频显示规律
        if (proportion_real < 1) {
            // Portrait keeps the full height and shrinks the width. A 720 x 1280 video gives 1280
            // / 720 inverted to 0.5625, so 1020 * 0.5625 = 573 px wide and 1020 high, centred in a
            // square 1020 container.
            int realwidth = (int) (max_video_height * proportion_real);
            layoutParams = new RelativeLayout.LayoutParams(realwidth, max_video_height);

            FDDebug.i("layoutParams", "layoutParams" + width + "  " + max_video_height);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            params = (LinearLayout.LayoutParams) ll_video_view.getLayoutParams();
            params.height = max_video_height;
            params.width = max_video_height;
            FDDebug.i("layoutParams", "layoutParams1" + width + "  " +
                    max_video_height);
            params.setMargins(ten_dp, 0, ten_dp, 0);
            ll_video_view.setLayoutParams(params);

            surface_view.setLayoutParams(layoutParams);
            // 设置预览图
            imageView.setLayoutParams(layoutParams);



        } else {
            // Landscape keeps the full width and shrinks the height, and the container's height
            // shrinks with it. A 1280 x 720 video has a ratio of 1.78, so 1020 / 1.78 = 573,
            // giving a 1020 x 573 view in a 1020 x 573 container.
            int realwidth = (int) (max_video_height / proportion_real);
            layoutParams = new RelativeLayout.LayoutParams(max_video_height, realwidth);
            FDDebug.i("layoutParams", "layoutParams" + realwidth + "  " + max_video_height);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            params = (LinearLayout.LayoutParams) ll_video_view.getLayoutParams();
            params.height = realwidth;
            params.width = max_video_height;
            FDDebug.i("layoutParams===", "layoutParams1" + max_video_height + "  " +
                    realwidth + "\n" + width + "  " + realwidth);
            params.setMargins(ten_dp, 0, ten_dp, 0);
            ll_video_view.setLayoutParams(params);

            surface_view.setLayoutParams(layoutParams);
            // 设置预览图
            imageView.setLayoutParams(layoutParams);

        }
    }

    /**
     * Start offset in ms for the next player preparePlayer creates. It is set by releasePlayer and
     * onActivityResult, and zeroed by onPause and by each cover tap.
     */
    private long playerPosition;

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // Drives the playing card's loading image, controls and time labels from the player's
        // state changes.
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                imgLoading.setVisibility(View.VISIBLE);
                // Shows the loading image and starts the 50 ms runnable loop while data buffers.
                // Every state that leaves loading removes it again.
                handler.postDelayed(runnable, 41);

                break;
            // At the end, rewinds to 0 and pauses, showing the play icon, so a later tap on the
            // pause button replays from the start.
            case ExoPlayer.STATE_ENDED:
                rl_progress.setVisibility(View.GONE);
                handler.removeCallbacks(runnable);
                iv_pause.setImageResource(R.drawable.play_icon_run);
                is_playing = false;
                mediaPlayer.seekTo(0);
                mediaPlayer.getPlayerControl().pause();
                FDDebug.i("onStateChanged", "播放完毕");
                break;
            // An idle player means playback stopped without ending. Clearing play_ing_possion and
            // rebinding puts the cover back on every card.
            case ExoPlayer.STATE_IDLE:
                play_ing_possion = -1;
                videoAdapter.notifyDataSetChanged();
                Toast.makeText(context, "当前网络不好，请重试", Toast.LENGTH_SHORT).show();
                rl_progress.setVisibility(View.GONE);
                handler.removeCallbacks(runnable);
                break;
            case ExoPlayer.STATE_PREPARING:
                imgLoading.setVisibility(View.VISIBLE);
                handler.postDelayed(runnable, 41);
                break;
            case ExoPlayer.STATE_READY:
                // Makes the surface visible. The cover tap set its alpha to 0 so the texture could
                // be created without showing an empty frame.
                surface_view.setAlpha(1);
                textView_totaltime.setText(StringUtils
                        .formatTime(mediaPlayer.getDuration()));
                if (!is_prepared) {
                    is_prepared = true;
                }
                // Follows the player's own play flag, so the pause button and message 1 agree with
                // what the player is doing.
                is_playing = playWhenReady;
                imgLoading.setVisibility(View.GONE);
                handler.removeCallbacks(runnable);
                // Starts the once-a-second progress updates through progressRunnable.
                handler.postDelayed(progressRunnable, 0);
                // The hide that marks the card as playing is only scheduled while it plays.
                handler.removeMessages(3);
                if (playWhenReady) {
                    Message message = handler.obtainMessage();
                    message.what = 3;
                    handler.sendMessageDelayed(message, 5 * 1000);
                }
                break;
            default:
                break;
        }
    }

    //视频播放时每秒更新一次播放时间和进度
    private Runnable progressRunnable = new Runnable() {
        // Reposts itself every 1000 ms. Only onDestroy's removeCallbacksAndMessages stops it,
        // since STATE_ENDED and STATE_IDLE remove the other runnable.
        public void run() {
            handler.sendEmptyMessage(0);
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void onError(Exception e) {

    }

    /**
     * Reposts itself every 50 ms. It is posted on buffering and preparing, and removed on ready,
     * ended and idle.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            Message message = handler.obtainMessage();
            message.what = 109;
            handler.sendMessage(message);
            handler.postDelayed(this, 50);
        }
    };

    /**
     * Delay in ms before message 1 re-evaluates the controls after a surface tap or a resume from
     * pause.
     */
    private final int HIDDEN_TIME = 5000;

    @Override
    public void onCues(List<Cue> cues) {
    }

    @Override
    public void onId3Metadata(List<Id3Frame> id3Frames) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height,
                                   int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Below API 21 the TextureView itself is rotated by the amount the player could not apply.
        // From API 21 on, nothing is done here.
        if (Util.SDK_INT < 21) {
            FDDebug.i("onVideoSizeChanged", "需要旋转" +
                    unappliedRotationDegrees);
            if (unappliedRotationDegrees == 90 || unappliedRotationDegrees
                    == 270) {
                // For 90 or 270 degrees the width and height are swapped before rotating, so a 573
                // x 1020 view becomes 1020 x 573 and turns back to an upright shape.
                ViewGroup.LayoutParams params = surface_view.getLayoutParams()
                ;
                int weiht = params.width;
                params.width = params.height;
                params.height = weiht;
                surface_view.setRotation(unappliedRotationDegrees);
                surface_view.setLayoutParams(params);

            } else {
                surface_view.setRotation(unappliedRotationDegrees);

            }
        }
    }

    /**
     * Binds each HotScenicVideo to a card and wires every button on it. Cover, pause and seek-bar
     * actions act on the activity-level player and view fields, so only one card plays at a time.
     */
    class VideoAdapter extends BaseAdapter implements
            OnClickListener {

        private Context context;

        private List<HotScenicVideo> hotVideos;

        /**
         * Keeps a reference to the list it is given, not a copy, so the activity's changes to that
         * list are what this adapter renders.
         */
        public VideoAdapter(Context context,
                            List<HotScenicVideo> hotVideos) {
            this.context = context;
            this.hotVideos = hotVideos;

        }

        @Override
        public int getCount() {
            return hotVideos.size();
        }

        @Override
        public Object getItem(int position) {
            return hotVideos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids are not stable across inserts.
            return position;
        }

        @Override
        public View getView(final int position, View convert_view,
                            ViewGroup parent) {
            final HotScenicVideo hotScenicVideo = hotVideos.get(position);
            final ViewHolder holder1;
            // Looks up every child view once per inflated row and stores them in a ViewHolder tag,
            // so recycled rows skip the lookups.
            if (convert_view == null) {
                holder1 = new ViewHolder();
                convert_view = LayoutInflater.from(context).inflate(R.layout
                        .item_video_in_myconcern, null);
                holder1.textview_vote = (TextView) convert_view.findViewById
                        (R.id.textview_vote);
                holder1.tv_rank = (TextView) convert_view
                        .findViewById
                                (R.id.tv_rank);
                holder1.my_concern_imageview_topic = (ImageView)
                        convert_view.findViewById
                                (R.id.imageview_topic_myconcern);
                holder1.rl_activitys = (RelativeLayout) convert_view
                        .findViewById
                                (R.id.rl_activitys);
                holder1.rl_addresss = (RelativeLayout) convert_view
                        .findViewById
                                (R.id.rl_addresss);
                holder1.video_progress = (ProgressBar) convert_view
                        .findViewById(R.id.video_progress);
                holder1.rl_progress = (RelativeLayout) convert_view
                        .findViewById(R.id.rl_progress);
                holder1.rl_userinfo = (RelativeLayout) convert_view
                        .findViewById(R.id.rl_userinfo);

                holder1.iv_pause = (ImageView) convert_view.findViewById(R.id
                        .iv_pause);
                holder1.img_full = (ImageView) convert_view.findViewById(R.id
                        .img_full);
                holder1.textView_totaltime = (TextView) convert_view
                        .findViewById(R.id.textView_totaltime);
                holder1.seekbar = (SeekBar) convert_view.findViewById(R
                        .id.seekbar);
                holder1.textView_playtime = (TextView) convert_view
                        .findViewById(R
                                .id.textView_playtime);
                holder1.tv_video_name = (TextView) convert_view.findViewById
                        (R
                                .id.tv_video_name);

                holder1.tv_time = (TextView) convert_view.findViewById(R.id
                        .tv_time);
                holder1.tv_address = (TextView) convert_view.findViewById(R.id
                        .tv_address);
                holder1.ll_head_address0 = (LinearLayout) convert_view
                        .findViewById(R
                                .id.ll_head_address0);
                holder1.tv_address1 = (TextView) convert_view.findViewById(R
                        .id.tv_address1);
                holder1.ll_head_address = (LinearLayout) convert_view
                        .findViewById(R
                                .id.ll_head_address);
                holder1.imgHead = (ImageView) convert_view.findViewById(R.id
                        .imgHead);
                holder1.iv_sex = (ImageView) convert_view.findViewById(R.id
                        .iv_sex);
                holder1.tv_nickname = (TextView) convert_view.findViewById(R
                        .id.tv_nickname);
                holder1.ll_video_view = (RelativeLayout) convert_view
                        .findViewById(R.id.ll_video_view);
                holder1.imgLoading = (ImageView) convert_view
                        .findViewById(R.id.imgLoading);

                holder1.surface_view = (TextureView) convert_view
                        .findViewById(R.id.surface_view);

                holder1.iv_video_cover = (ImageView) convert_view
                        .findViewById(R.id.iv_video_cover);
                holder1.iv_play = (ImageView) convert_view
                        .findViewById(R.id.iv_play);

                holder1.llShare = (LinearLayout) convert_view
                        .findViewById(R.id.llShare);
                holder1.llComment = (LinearLayout) convert_view
                        .findViewById(R.id.llComment);
                holder1.iv_zan = (ImageView) convert_view
                        .findViewById(R.id.iv_zan);
                holder1.ll_like = (LinearLayout) convert_view
                        .findViewById(R.id.ll_like);
                holder1.tv_activity_name = (TextView) convert_view.findViewById(R
                        .id.tv_activity_name);
                holder1.tvZan = (TextView) convert_view
                        .findViewById(R.id.tvZan);
                holder1.tvComment = (TextView) convert_view
                        .findViewById(R.id.tvComment);
                holder1.tvShare = (TextView) convert_view
                        .findViewById(R.id.tvShare);
                holder1.rl_video_total_time = (RelativeLayout) convert_view
                        .findViewById(R.id
                                .rl_video_total_time);
                holder1.tv_video_total_times = (TextView) convert_view
                        .findViewById(R.id.tv_video_total_times);
                convert_view.setTag(holder1);
            } else {
                holder1 = (ViewHolder) convert_view.getTag();
            }
            // Clears any loading image left on a recycled row.
            holder1.imgLoading.setVisibility(View.GONE);
            // The activity banner is shown only when the item has an activity id; its image comes
            // from a relative path on the server.
            if (StringUtils.isEmpty(hotVideos.get(position).getAcid())) {
                holder1.rl_activitys.setVisibility(View.GONE);
            } else {
                holder1.rl_activitys.setVisibility(View.VISIBLE);
                Glide.with(context).load(NetUrl.ip + NetUrl.port + NetUrl
                        .proname +
                        hotScenicVideo.getAcpagepic()).centerCrop().placeholder
                        (R.drawable.pic_placeholder_littile)
                        .error(R.drawable.pic_placeholder_littile)
                        .crossFade().bitmapTransform(new
                        RoundedCornersTransformation(context, (int) (midu * 2),
                        0, RoundedCornersTransformation.CornerType.ALL)).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder1.my_concern_imageview_topic);

            }
            holder1.tv_video_total_times.setText(hotScenicVideo.getHour_long());
            // A positive count replaces the label text; zero or less shows the plain word.
            if (hotScenicVideo.getVote() > 0) {
                holder1.tvZan.setText(hotScenicVideo.getVote() + "");
            } else {
                holder1.tvZan.setText("点赞");
            }
            if (hotScenicVideo.getCommens() > 0) {
                holder1.tvComment.setText(hotScenicVideo.getCommens() + "");
            } else {
                holder1.tvComment.setText("评论");
            }
            // The share count arrives as a string and is parsed only to decide between showing the
            // number and the label.
            if (Integer.parseInt(hotScenicVideo.getShareNum()) > 0) {
                holder1.tvShare.setText(hotScenicVideo.getShareNum());
            } else {
                holder1.tvShare.setText("分享");
            }

            holder1.tv_rank.setText(hotScenicVideo.getAcIndex());
            holder1.textview_vote.setText(hotScenicVideo.getActivityVote());
            // The fixed prefix is 7 characters and the suffix is 3, so the clickable span covers
            // just the activity name. For example, a name of "X" builds an 11-character string,
            // and the span runs from 7 to 8.
            String father_name = "Ta正在参加“" + Html.fromHtml(hotScenicVideo
                    .getActitleName()).toString() + "”活动";
            SpannableString activity_span = new SpannableString(father_name);
            ClickableSpan activity_click = new ShuoMClickableSpan(father_name,
                    context);
            activity_span.setSpan(activity_click, 7, father_name.length() - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder1.tv_activity_name.setText(activity_span);

            // The heart icon reflects the item's current vote flag, which the like handlers flip
            // on success.
            if (hotVideos.get(position).isIsVote()) {
                holder1.iv_zan.setImageResource(R.drawable.icon_like_already);
            } else {
                holder1.iv_zan.setImageResource(R.drawable.icon_like);
            }
            holder1.ll_like.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores rapid repeat taps.
                    if (!ViewUtil.isFastDoubleClick()) {
                        // A session value of "not_login" sends the user to log in with request
                        // code 201 instead of sending the request.
                        if (PreferenceUtils.getPrefString(context, "JSESSIONID", "").equals
                                ("not_login")) {
                            Intent intent = new Intent(context, UserLoginActivity.class);
                            startActivityForResult(intent, 201);
                        } else {
                            String url = "";
                            // An item already liked is unliked; otherwise it is liked. Both paths
                            // track an analytics event named after the video.
                            if (hotVideos.get(position).isIsVote()) {
                                // 取消点赞
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("视频名称", hotVideos.get(position).getVideoName());
                                UMADplus.track(context, "视频卡片-取消点赞", map);
                                url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=cancelVideoVote&videoID=" + hotScenicVideo.getId() + "&tel=" + userid;
                                FDDebug.i("getdata", url);
                                // The button is disabled until the response or error callback
                                // turns it back on, so one tap sends one request.
                                holder1.ll_like.setClickable(false);
                                dian_zan_Request = new StringRequest(url, new Response.Listener<String>() {

                                    @Override
                                    public void onResponse(String response) {
                                        holder1.ll_like.setClickable(true);
                                        if (response != null) {
                                            FDDebug.i("getdata", response);
                                            JSONObject dataJsonObject = JSON.parseObject(response);
                                            // The local model is updated only when the server
                                            // returns flag "1". The count is decremented and the
                                            // row is rebound.
                                            if ("1".equals(dataJsonObject.getString("flag"))) {
                                                hotScenicVideo.setIsVote(false);
                                                hotScenicVideo.setVote(hotScenicVideo.getVote() - 1);
                                                videoAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                }, new Response.ErrorListener() {

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        holder1.ll_like.setClickable(true);
                                        FDDebug.i("testresponse", "错误");
                                        Toast.makeText(context, "点赞失败！", Toast.LENGTH_SHORT).show();


                                    }
                                });
                                // Sharing one tag with the like branch means a new like or unlike
                                // request cancels any still pending. Volley then delivers only the
                                // latest.
                                dian_zan_Request.setTag("dian_zan_Request");
                                mRequestQueue.cancelAll("dian_zan_Request");
                                mRequestQueue.add(dian_zan_Request);
                            } else {
                                // 点赞
                                Map<String, Object> map = new HashMap<String, Object>();
                                map.put("视频名称", hotVideos.get(position).getVideoName());
                                UMADplus.track(context, "视频卡片-点赞", map);
                                // Likes one vote at a time; num is fixed at 1.
                                url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=VoteLCVideo&num=1&id=" + hotScenicVideo.getId() + "&tel=" + userid;
                                FDDebug.i("getdata", url);

                                holder1.ll_like.setClickable(false);
                                dian_zan_Request = new StringRequest(url, new Response.Listener<String>() {

                                    @Override
                                    public void onResponse(String response) {
                                        holder1.ll_like.setClickable(true);
                                        if (response != null) {
                                            FDDebug.i("getdata", response);
                                            JSONObject dataJsonObject = JSON.parseObject(response);
                                            // A "1" flag marks the item liked and adds one to its
                                            // count; any other flag only shows a failure toast.
                                            if ("1".equals(dataJsonObject.getString("flag"))) {

                                                Toast.makeText(context, "点赞成功！", Toast.LENGTH_SHORT).show();
                                                hotScenicVideo.setIsVote(true);
                                                hotScenicVideo.setVote(hotScenicVideo.getVote() + 1);
                                                videoAdapter.notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(context, "点赞失败！", Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    }
                                }, new Response.ErrorListener() {

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        holder1.ll_like.setClickable(true);
                                        FDDebug.i("testresponse", "错误");
                                        Toast.makeText(context, "点赞失败！", Toast.LENGTH_SHORT).show();


                                    }
                                });
                                dian_zan_Request.setTag("dian_zan_Request");
                                mRequestQueue.cancelAll("dian_zan_Request");
                                mRequestQueue.add(dian_zan_Request);
                            }
                        }
                    }
                }
            });

            // Opens the share dialog for this video, anchored at the bottom at full width with a
            // slide-up animation.
            holder1.llShare.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMADplus.track(context, "视频卡片-分享", null);
                    DialogShare dialog = new DialogShare(context, hotScenicVideo.getId(),
                            hotScenicVideo.getVideoName(), hotScenicVideo.getVideoPic(), "", "",
                            "uservideo");
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    Window window4 = dialog.getWindow();
                    // A fresh LayoutParams is applied first to set bottom gravity. It is then read
                    // back and widened, so both settings end up on the window.
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.gravity = Gravity.BOTTOM;
                    window4.setAttributes(params);
                    window4.getDecorView().setPadding(0, 0, 0, 0);
                    WindowManager.LayoutParams lp4 = window4.getAttributes();
                    lp4.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp4.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window4.setAttributes(lp4);
                    window4.setWindowAnimations(R.style.slide_in_from_bottom);
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(true);


                }
            });
            // Only the playing card shows its surface and full controls. Every other card shows
            // its cover, duration and play icon.
            if (position == play_ing_possion) {

                holder1.iv_video_cover.setVisibility(View.GONE);
                holder1.rl_video_total_time.setVisibility(View.GONE);
                holder1.iv_play.setVisibility(View.GONE);
                holder1.surface_view.setVisibility(View.VISIBLE);
                holder1.rl_progress.setVisibility(View.VISIBLE);
                holder1.video_progress.setVisibility(View.GONE);
            } else {

                holder1.iv_video_cover.setVisibility(View.VISIBLE);
                holder1.rl_video_total_time.setVisibility(View.VISIBLE);
                holder1.iv_play.setVisibility(View.VISIBLE);
                holder1.surface_view.setVisibility(View.GONE);
                holder1.rl_progress.setVisibility(View.GONE);
                holder1.video_progress.setVisibility(View.VISIBLE);
            }
            // Toggles the playing card's controls, once playback has prepared. It reads the
            // activity-level views, which belong to the last card whose cover was tapped.
            holder1.surface_view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (is_prepared) {

                        // Controls hidden: show them, and schedule message 1 to re-evaluate them
                        // after HIDDEN_TIME.
                        if (rl_progress.getVisibility() == View.GONE) {
                            rl_progress.setVisibility(View.VISIBLE);
                            video_progress.setVisibility(View.GONE);
                            // A hide is scheduled only if the previous one was already handled, so
                            // repeated taps do not stack messages.
                            if (is_recived_message) {
                                Message message = handler.obtainMessage();
                                message.what = 1;
                                handler.sendMessageDelayed(message,
                                        HIDDEN_TIME);
                            }
                            is_recived_message = false;

                        } else {
                            rl_progress.setVisibility(View.GONE);
                            video_progress.setVisibility(View.VISIBLE);
                        }
                    }

                }
            });
            // Opens the video screen at its comment area with request code 202. onActivityResult
            // then copies the returned comment count back into this item.
            holder1.llComment.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    UMADplus.track(context, "视频卡片-点击评论", null);
                    if (!ViewUtil.isFastDoubleClick()) {
                        if (PreferenceUtils.getPrefString(context, "JSESSIONID", "").equals
                                ("not_login")) {
                            Intent intent = new Intent(context, UserLoginActivity.class);
                            startActivityForResult(intent, 201);
                        } else {

                            Intent intent = new Intent(context, UserVideoPlayActivity.class);
                            // Absolute http paths are passed as they are, along with the cover
                            // URL; relative paths get NetUrl.BASEURL in front.
                            if (hotScenicVideo.getVideoPath().startsWith("http")) {
                                intent.putExtra("videourl", hotScenicVideo.getVideoPath());
                                intent.putExtra("picurl1", hotScenicVideo.getVideoPic());
                            } else {
                                intent.putExtra("videourl", NetUrl.BASEURL + hotScenicVideo.getVideoPath());
                            }
                            intent.putExtra("type", "video");
                            intent.putExtra("titlename", hotScenicVideo.getVideoName());
                            intent.putExtra("id", hotScenicVideo.getId());
                            Bundle mBundle = new Bundle();
                            mBundle.putParcelable("hotScenicVideo", hotScenicVideo);
                            intent.putExtras(mBundle);
                            intent.putExtra("is_from_comment", true);
                            // Hands over the current playback position, when a player exists, so
                            // the next screen can continue from there.
                            if (mediaPlayer != null) {
                                intent.putExtra("playerPosition", mediaPlayer.getCurrentPosition());
                            }
                            FDDebug.i("视频网络处理后", playerPosition + "时dd长");
                            intent.putExtra("comment", hotScenicVideo.getCommens());
                            intent.putExtra("position", position);
                            startActivityForResult(intent, 202);
                        }
                    }
                }

            });
            // Starts inline playback on this card. It releases any earlier player, builds the
            // path, and prepares the player on this card's texture surface, now or once the
            // texture exists.
            holder1.iv_video_cover.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    UMADplus.track(context, "吆眼-点击视频卡片", null);
                    // Rebinds the activity-level view fields to this card. The handler, the state
                    // callbacks and the pause button then update these views.
                    iv_pause = holder1.iv_pause;
                    iv_pause.setImageResource(R.drawable
                            .play_icon_pause);
                    rl_progress = holder1.rl_progress;
                    video_progress = holder1.video_progress;
                    seekbar = holder1.seekbar;
                    textView_playtime = holder1.textView_playtime;
                    textView_totaltime = holder1.textView_totaltime;
                    imgLoading = holder1.imgLoading;
                    surface_view = holder1.surface_view;
                    surface_view.setBackgroundResource(
                            R.color
                                    .black);
                    // Recording the position before rebinding makes getView swap this card's cover
                    // for its surface and mark it as playing.
                    play_ing_possion = position;
                    // Each tap starts fresh: the old player is released and its saved position is
                    // discarded, so the new video starts at 0.
                    releasePlayer();
                    playerPosition = 0;
                    // Relative paths are prefixed with NetUrl.BASEIMGURL here, while the detail
                    // screens use NetUrl.BASEURL.
                    if (hotScenicVideo.getVideoPath().startsWith("http"))
                        path = hotScenicVideo.getVideoPath();
                    else
                        path = NetUrl.BASEIMGURL + hotScenicVideo.getVideoPath();
                    FDDebug.i("视频网络处理后", path);

                    // A TextureView that has never been shown has no texture yet, so playback must
                    // wait for the listener below.
                    SurfaceTexture surfaceTexture = surface_view.getSurfaceTexture();
                    if (surfaceTexture == null) {
                        surface_view.setVisibility(View.VISIBLE);
                        // Visible but transparent, the view gets laid out and its texture is
                        // created. STATE_READY sets alpha back to 1.
                        surface_view.setAlpha(0);
                        holder1.surface_view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                            @Override
                            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                                try {
                                    // 编码路径，保留 : 和 /
                                    utf_8_path = Uri.encode(path);
                                    utf_8_path = utf_8_path.replace("%3A", ":");
                                    utf_8_path = utf_8_path.replace("%2F", "/");

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                FDDebug.i("视频网络处理后", "onSurfaceTextureAvailable" + utf_8_path);
                                uri = Uri.parse(utf_8_path);
                                uri = Uri.parse(path);
                                // Prepares unless a player already exists on API 24 or above.
                                if (Util.SDK_INT <= 23 || mediaPlayer == null) {
                                    // Releases the Surface from an earlier card before wrapping
                                    // the new texture.
                                    if (surface1 != null) surface1.release();
                                    surface1 = new Surface(surface);
                                    preparePlayer(true, surface1);
                                    // Rebinding lets getView apply the playing-card layout to the
                                    // tapped position.
                                    videoAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                                FDDebug.i("视频网络处理后", "onSurfaceTextureAvailableonSurfaceTextureSizeChanged");

                            }

                            @Override
                            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                                FDDebug.i("视频网络处理后", "onSurfaceTextureAvailableonSurfaceTextureDestroyed");
                                // Returning true lets the TextureView release the SurfaceTexture
                                // itself once it is destroyed.
                                return true;
                            }

                            @Override
                            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                                FDDebug.i("视频网络处理后", "onSurfaceTextureAvailableonSurfaceTextureUpdated");
                            }
                        });

                    } else {
                        // The texture already exists, so the surface is created right away. The
                        // view is hidden until notifyDataSetChanged below rebinds this card as the
                        // playing one and makes it visible.
                        surface_view.setVisibility(View.GONE);
                        surface_view.setAlpha(0);
                        // Releases the previous Surface before wrapping this card's existing
                        // texture.
                        if (surface1 != null) surface1.release();
                        surface1 = new Surface(surfaceTexture);
                        try {
                            // 编码路径，保留 : 和 /
                            utf_8_path = Uri.encode(path);
                            utf_8_path = utf_8_path.replace("%3A", ":");
                            utf_8_path = utf_8_path.replace("%2F", "/");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        FDDebug.i("视频网络处理后", "onSurfaceTextureAvailable" + utf_8_path);
                        uri = Uri.parse(utf_8_path);
                        uri = Uri.parse(path);
                        // Prepares under the same API-level condition as the listener path above.
                        if (Util.SDK_INT <= 23 || mediaPlayer == null) {
                            preparePlayer(true, surface1);

                            videoAdapter.notifyDataSetChanged();

                        }

                    }
                }
            });

            // Runs on every bind, before the cover image load below, which reads the cover's size
            // from the layout params set here.
            show_video_size(hotScenicVideo, holder1.ll_video_view, holder1.surface_view, holder1.iv_video_cover);

            // Lets the user drag to a position, but only once playback has prepared.
            holder1.seekbar
                    .setOnSeekBarChangeListener(new
                                                        SeekBar
                                                                .OnSeekBarChangeListener() {

                                                            @Override
                                                            public void
                                                            onStopTrackingTouch(
                                                                    SeekBar seekBar) {

                                                            }

                                                            @Override
                                                            public void
                                                            onStartTrackingTouch(
                                                                    SeekBar seekBar) {
                                                            }

                                                            @Override
                                                            public void
                                                            onProgressChanged(
                                                                    SeekBar seekBar,
                                                                    int progress,
                                                                    boolean fromUser) {
                                                                if (fromUser) {
                                                                    if (is_prepared) {
                                                                        // The bar is treated as 0 to 100. For example,
                                                                        // progress 25 on a 120000 ms video seeks to 120000 *
                                                                        // 25 / 100 = 30000 ms.
                                                                        int time = (int) (mediaPlayer.getDuration() * progress / 100);
                                                                        mediaPlayer.seekTo(time);

                                                                    }
                                                                }
                                                            }
                                                        });

            // With a scenic spot name, the tappable address row is shown; without one, only the
            // plain address row is shown.
            if (StringUtils.isEmpty(hotScenicVideo.getSceName())) {
                holder1.ll_head_address.setVisibility(View.GONE);
                holder1.ll_head_address0.setVisibility(View.VISIBLE);
            } else {
                holder1.ll_head_address.setVisibility(View.VISIBLE);
                holder1.ll_head_address0.setVisibility(View.GONE);
            }

            // Tracks the tap and asks the server, through gotoScenic, which screen to open for the
            // video's coordinates.
            holder1.ll_head_address.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("视频名称", hotVideos.get(position).getVideoName());
                    map.put("景区名称", hotVideos.get(position).getSceName());
                    UMADplus.track(context, "视频分类中点击进入景区", map);
                    gotoScenic(hotScenicVideo.getLon(), hotScenicVideo.getLat(), hotScenicVideo);


                }
            });

            holder1.tv_address.setText(Html.fromHtml(hotScenicVideo
                    .getVideoAdress()));
            holder1.tv_address1.setText(Html.fromHtml(hotScenicVideo
                    .getVideoAdress()));
            // The exact string "未知地址" hides the address row.
            if (hotScenicVideo.getVideoAdress().equals("未知地址")) {
                holder1.rl_addresss.setVisibility(View.GONE);
            } else {
                holder1.rl_addresss.setVisibility(View.VISIBLE);
            }
            // Shows the creation date in the relative form produced by StringUtils.friendly_time.
            holder1.tv_time.setText(StringUtils.friendly_time
                    (hotScenicVideo.getCreatDate()));
            // Opens the uploader's personal page using the item's tourist id.
            holder1.imgHead.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent_goto_personal_hoempage = new Intent(context,
                            PersonalHomePage.class);
                    intent_goto_personal_hoempage.putExtra("tourid",
                            hotScenicVideo.getTouristID());
                    startActivity(intent_goto_personal_hoempage);
                }
            });
            Glide.with(context).load(NetUrl.ip + NetUrl.port + NetUrl
                    .proname +
                    hotScenicVideo.getPhoto()).centerCrop().placeholder
                    (R.drawable.user_pic_unknown)
                    .error(R.drawable.user_pic_unknown)
                    .crossFade().bitmapTransform(new
                    CropCircleTransformation(context)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder1.imgHead);

            // These params were set a few lines above by show_video_size, so the cover image is
            // decoded at the on-screen size.
            ViewGroup.LayoutParams layoutParams = holder1.iv_video_cover.getLayoutParams();

            Glide.with(context).load(NetUrl.ip + NetUrl.port + NetUrl
                    .proname +
                    hotScenicVideo.getVideoPic()).override(layoutParams.width,
                    layoutParams.height).centerCrop().placeholder
                    (R.drawable.pic_placeholder_littile)
                    .error(R.drawable.pic_placeholder_littile)
                    .crossFade().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder1.iv_video_cover);
            holder1.tv_nickname
                    .setText(hotScenicVideo.getNickname());
            // An empty sex value hides the badge. Otherwise an official value of "2" takes
            // priority over the male or female icon.
            if (hotScenicVideo.getSex().equals("")) {
                holder1.iv_sex
                        .setVisibility(View.GONE);
            } else {
                holder1.iv_sex
                        .setVisibility(View.VISIBLE);
                if (hotScenicVideo.getIsOfficial().equals("2")) {
                    holder1.iv_sex
                            .setImageResource(R.drawable.icon_official_small);
                } else {
                    if (hotScenicVideo.getSex().equals("男")) {
                        holder1.iv_sex
                                .setImageResource(R.drawable.icon_male_small);
                    } else {
                        holder1.iv_sex
                                .setImageResource(R.drawable.icon_female_small);
                    }
                }

            }

            // This overwrites the text set from getActivityVote earlier in this method, so the
            // count with the vote suffix is what shows.
            holder1.textview_vote.setText(hotScenicVideo.getActivityVote() + "票");
            // The vote area is looked up on every bind because it is not kept in the ViewHolder.
            convert_view.findViewById(R.id.ll_vote).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 每天的投票次数有限，换天后重置
                    String old_vote_date = PreferenceUtils.getPrefString(context, "vote_date",
                            "2015-01-01");
                    String vote_date = StringUtils.getDataTime("yyyy-MM-dd");
                    FDDebug.i("stringRequest", vote_date + "==" + old_vote_date);
                    // Compares the stored date with today's yyyy-MM-dd. With the default stored
                    // date, the first tap always goes down the reset path.
                    if (old_vote_date.endsWith(vote_date)) {
                        int current_vote = PreferenceUtils.getPrefInt(context, "vote_count", 0);
                        if (current_vote <= 0) {
                            Toast.makeText(context, "今日投票已经用完！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        // Only the count is reset here. The stored date changes only after a
                        // successful vote, so failed votes on a new day keep taking this path.
                        PreferenceUtils.setPrefInt(context, "vote_count", vote_count);
                    }
                    FDDebug.i("stringRequest",
                            NetUrl.BASEIMGURL + NetUrl.livideo + "cmd=actVote&id=" + hotScenicVideo.getId());
                    // Sent through the session-cookie request, with no tag, so repeated votes are
                    // not cancelled by one another.
                    SessionCookieStringRequest vote_stringRequest = new SessionCookieStringRequest(NetUrl.BASEIMGURL
                            + NetUrl.livideo + "cmd=actVote&id=" + hotScenicVideo.getId(),
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    FDDebug.i("stringRequest", response);
                                    try {
                                        JSONObject jsonObject = JSON.parseObject(response);
                                        // A null parse result or any flag other than "1" changes
                                        // nothing and shows no message. Only exceptions show the
                                        // failure toast.
                                        if (jsonObject != null && "1".equals(jsonObject.getString("flag"))) {
                                            // Adds one to the displayed activity vote, which is
                                            // stored as a string.
                                            int vote = Integer.parseInt(hotScenicVideo.getActivityVote()) + 1;
                                            hotScenicVideo.setActivityVote("" + vote);
                                            String vote_date = StringUtils.getDataTime("yyyy-MM-dd");
                                            PreferenceUtils.setPrefString(context, "vote_date", vote_date);
                                            FDDebug.i("vote_date", "=" + vote_date);
                                            int current_vote = PreferenceUtils.getPrefInt(context,
                                                    "vote_count", 0);
                                            // Each successful vote spends one from the day's
                                            // allowance. Starting from 10, the first success
                                            // leaves 9.
                                            current_vote--;
                                            PreferenceUtils.setPrefInt(context, "vote_count", current_vote);
                                            notifyDataSetChanged();
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(context, "投票失败！", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Toast.makeText(context, "投票失败！", Toast.LENGTH_SHORT).show();
                                }
                            });
                    mRequestQueue.add(vote_stringRequest);
                }
            });
            holder1.rl_activitys.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // The pause button goes to the adapter's own onClick, which toggles the shared player.
            holder1.iv_pause.setOnClickListener(this);
            // Opens the full-screen player with request code 202, passing the current playback
            // position.
            holder1.img_full.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UMADplus.track(context, "视频卡片-点击全屏", null);
                    Intent intent = new Intent(context, UserVideoPlayActivity.class);
                    if (hotScenicVideo.getVideoPath().startsWith("http")) {
                        intent.putExtra("videourl", hotScenicVideo.getVideoPath());
                        intent.putExtra("picurl1", hotScenicVideo.getVideoPic());
                    } else {
                        intent.putExtra("videourl", NetUrl.BASEURL + hotScenicVideo.getVideoPath());
                    }
                    intent.putExtra("type", "video");
                    intent.putExtra("titlename", hotScenicVideo.getVideoName());
                    intent.putExtra("id", hotScenicVideo.getId());
                    Bundle mBundle = new Bundle();
                    mBundle.putParcelable("hotScenicVideo", hotScenicVideo);
                    intent.putExtras(mBundle);
                    // Marks that the full-screen screen was opened from this button rather than
                    // from the comment button.
                    intent.putExtra("is_finish_fill_video", true);
                    intent.putExtra("playerPosition", mediaPlayer.getCurrentPosition());
                    FDDebug.i("视频网络处理后", playerPosition + "时dd长");
                    intent.putExtra("position", position);
                    intent.putExtra("comment", hotScenicVideo.getCommens());
                    startActivityForResult(intent, 202);
                }
            });
            holder1.tv_video_name.setText(hotScenicVideo.getVideoName());
            // Opens the video screen with request code 205. Only request 202 is handled in
            // onActivityResult, so nothing is copied back afterwards.
            holder1.tv_video_name.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FDDebug.i("onItemClick", "onItemClick" + position);
                    // Clearing path means a later 202 result skips re-encoding until a cover is
                    // tapped again.
                    path = "";
                    HotScenicVideo hotScenicVideo = hotVideos.get(position);
                    Intent intent = new Intent(context, UserVideoPlayActivity.class);
                    if (hotScenicVideo.getVideoPath().startsWith("http")) {
                        intent.putExtra("videourl", hotScenicVideo.getVideoPath());
                        intent.putExtra("picurl1", hotScenicVideo.getVideoPic());
                    } else {
                        intent.putExtra("videourl", NetUrl.BASEURL + hotScenicVideo.getVideoPath());
                    }
                    intent.putExtra("type", "video");
                    intent.putExtra("titlename", hotScenicVideo.getVideoName());
                    intent.putExtra("id", hotScenicVideo.getId());
                    intent.putExtra("position", position);
                    intent.putExtra("comment", hotScenicVideo.getCommens());
                    Bundle mBundle = new Bundle();
                    mBundle.putParcelable("hotScenicVideo", hotScenicVideo);
                    intent.putExtras(mBundle);
                    if (mediaPlayer != null) {
                        intent.putExtra("playerPosition", mediaPlayer.getCurrentPosition());
                    }
                    FDDebug.i("视频网络处理后", playerPosition + "时dd长");
                    startActivityForResult(intent, 205);
                }
            });
            // Behaves like the title tap: it clears path and opens the same screen with request
            // code 205.
            holder1.rl_userinfo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FDDebug.i("onItemClick", "onItemClick" + position);
                    path = "";
                    HotScenicVideo hotScenicVideo = hotVideos.get(position);
                    Intent intent = new Intent(context, UserVideoPlayActivity.class);
                    if (hotScenicVideo.getVideoPath().startsWith("http")) {
                        intent.putExtra("videourl", hotScenicVideo.getVideoPath());
                        intent.putExtra("picurl1", hotScenicVideo.getVideoPic());
                    } else {
                        intent.putExtra("videourl", NetUrl.BASEURL + hotScenicVideo.getVideoPath());
                    }
                    intent.putExtra("type", "video");
                    intent.putExtra("titlename", hotScenicVideo.getVideoName());
                    intent.putExtra("id", hotScenicVideo.getId());
                    intent.putExtra("position", position);
                    intent.putExtra("comment", hotScenicVideo.getCommens());
                    Bundle mBundle = new Bundle();
                    mBundle.putParcelable("hotScenicVideo", hotScenicVideo);
                    intent.putExtras(mBundle);
                    if (mediaPlayer != null) {
                        intent.putExtra("playerPosition", mediaPlayer.getCurrentPosition());
                    }
                    FDDebug.i("视频网络处理后", playerPosition + "时dd长");
                    startActivityForResult(intent, 205);
                }
            });

            return convert_view;
        }

        /**
         * Asks the server whether the coordinates have a contract page. A flag of "1" with a true
         * state opens that URL in WebActivity; any other outcome opens ScenicDetailActivity with
         * the coordinates.
         */
        void gotoScenic(final String lon, final String lat, final HotScenicVideo info) {
            String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "operation?cmd=querySignContract&lon="
                    + lon + "&lat=" + lat;
            FDDebug.i("url", url);

            StringRequest checkStringRequest = new StringRequest(url, new Response
                    .Listener<String>() {

                @Override
                public void onResponse(String response) {
                    String urlDetail = "";
                    boolean state = false;//是否新流程，如为true则打开url界面，false则打开景区详情界面
                    // state stays false unless the flag is "1", so a rejected lookup still falls
                    // through to the scenic detail screen.
                    JSONObject dataJsonObject = JSON.parseObject(response);
                    if ("1".equals(dataJsonObject.getString("flag"))) {
                        JSONObject rJsonObject = JSON.parseObject(dataJsonObject.getString("result"));
                        state = rJsonObject.getBoolean("state");
                        urlDetail = rJsonObject.getString("url");
                    }
                    if (state) {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", urlDetail);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context,
                                ScenicDetailActivity.class);
                        intent.putExtra("lat", lat);
                        intent.putExtra("lon", lon);
                        intent.putExtra("titlename", info.getSceName());
                        intent.putExtra("picurl1", (info.getVideoPic
                                ()));
                        intent.putExtra("id", info.getId());
                        startActivity(intent);
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "网络好像出现了问题，请重试", Toast
                            .LENGTH_SHORT).show();
                }
            });
            // A newer lookup cancels one still pending, so only the most recent tap opens a
            // screen.
            checkStringRequest.setTag("checkStringRequest");
            mRequestQueue.cancelAll("checkStringRequest");
            mRequestQueue.add(checkStringRequest);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_pause:
                    // Ignored until playback has prepared once. After that it flips between pause
                    // and start on the player's control.
                    if (is_prepared) {
                        if (is_playing) {
                            is_playing = false;
                            iv_pause.setImageResource(R.drawable
                                    .play_icon_run);
                            mediaPlayer.getPlayerControl().pause();
                            UMADplus.track(context, "视频卡片-点击暂停", null);
                            FDDebug.i("handler", "handler_pause" + is_playing);
                        } else {
                            FDDebug.i("handler", "handler_pause" + is_playing);
                            UMADplus.track(context, "视频卡片-点击播放", null);
                            is_playing = true;

                            iv_pause.setImageResource(R.drawable
                                    .play_icon_pause);

                            mediaPlayer.getPlayerControl().start();
                            // On resume, a hide is scheduled only if no earlier one is still
                            // pending, as in the surface tap.
                            if (is_recived_message) {
                                is_recived_message = false;
                                Message message = handler.obtainMessage();
                                message.what = 1;
                                handler.sendMessageDelayed(message,
                                        HIDDEN_TIME);
                            }

                        }
                    }

                    break;
                default:
                    break;
            }
        }

        /**
         * Caches the child views of one inflated card, so getView does not look them up again on
         * reuse.
         */
        private class ViewHolder {
            private TextView tv_rank;
            private TextView textview_vote;
            private ImageView my_concern_imageview_topic;
            private RelativeLayout rl_activitys;
            private RelativeLayout rl_addresss;
            private ProgressBar video_progress;
            private RelativeLayout rl_progress;
            private RelativeLayout rl_userinfo;
            private ImageView iv_pause;
            private TextView textView_playtime, textView_totaltime;
            private SeekBar seekbar;
            private TextView tv_video_name;
            private RelativeLayout ll_video_view;
            private TextView tv_video_name1;
            private LinearLayout ll_head_address0;
            private TextView tv_address1;
            private TextView tv_address;
            private ImageView imgHead;
            private TextView tv_nickname;
            private TextView tv_time;
            private LinearLayout ll_head_address;
            private ImageView iv_sex;

            protected TextureView surface_view;
            private ImageView imgLoading;
            private ImageView iv_video_cover;
            private ImageView iv_play;
            private LinearLayout llComment;
            private ImageView iv_zan;
            private TextView tv_activity_name;
            private LinearLayout ll_like;
            private LinearLayout llShare;
            private TextView tvZan;
            private TextView tvComment;
            private TextView tvShare;
            private RelativeLayout rl_video_total_time;
            private TextView tv_video_total_times;
            private ImageView img_full;

        }

    }


    /**
     * Builds a player only when none exists, seeks to playerPosition, and prepares it once. On
     * every call it attaches the given surface and applies playWhenReady.
     */
    private void preparePlayer(boolean playWhenReady, Surface surface) {
        // A new player gets this activity as its state, caption and metadata listener, plus a
        // fresh EventLogger for info and internal errors.
        if (mediaPlayer == null) {
            mediaPlayer = new DemoPlayer(getRendererBuilder(uri));
            mediaPlayer.addListener(this);
            mediaPlayer.setCaptionListener(this);
            mediaPlayer.setMetadataListener(this);
            // The seek happens before prepare, so playback begins at the saved offset rather than
            // at 0.
            mediaPlayer.seekTo(playerPosition);
            playerNeedsPrepare = true;
            eventLogger = new EventLogger();
            eventLogger.startSession();
            mediaPlayer.addListener(eventLogger);
            mediaPlayer.setInfoListener(eventLogger);
            mediaPlayer.setInternalErrorListener(eventLogger);

        }
        // Prepare runs once per player. Later calls on the same player only swap the surface and
        // the play flag.
        if (playerNeedsPrepare) {
            mediaPlayer.prepare();
            playerNeedsPrepare = false;
        }

        mediaPlayer.setSurface(surface);

        mediaPlayer.setPlayWhenReady(playWhenReady);
    }

    /**
     * Set when a player is created and cleared right after its first prepare.
     */
    private boolean playerNeedsPrepare;

    // 0、2: HLS，1: SmoothStreaming，3: 其他格式
    private int contentType = Util.TYPE_OTHER;
    /**
     * Picks the renderer builder for the content type. contentType is not reassigned in this
     * class, so every player gets the same builder; any value outside the listed cases throws.
     */
    private DemoPlayer.RendererBuilder getRendererBuilder(Uri uri) {
        // The user agent sent with the media requests, built by ExoPlayer's Util.
        String userAgent = Util.getUserAgent(context, "ExoPlayerDemo");
        switch (contentType) {
            case 1:
                return new SmoothStreamingRendererBuilder(context, userAgent, uri.toString(),
                        new SmoothStreamingTestMediaDrmCallback());

            case 3:
                return new ExtractorRendererBuilder(context, userAgent, uri);

            case 0:
            case 2:
                return new HlsRendererBuilder(context, userAgent, uri.toString());

            default:
                throw new IllegalStateException("Unsupported type: " +
                        contentType);
        }
    }

    /**
     * Fetches the next page of the followed feed and appends it to hotVideos. page is incremented
     * up front and rolled back on failure or on an empty extra page, so it always names the last
     * page actually loaded.
     */
    private void Load_data() {
        // For example, page 2 becomes 3 and the URL asks for page 3; if that fails, it goes back
        // to 2.
        page++;
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname +
                "msg?cmd=queryDynamic&browseUserID=" + userid + "&page=" +
                page + "&size=" + pagesize;

        FDDebug.i("url", url);
        // Without a connection no request is made. The error state is shown and the increment is
        // undone.
        if (DeviceUtils.isConn(this)) {

            hot_videoStringRequest = new SessionCookieStringRequest(url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Ends the refresh animation first, whatever the response contains.
                            gv_hot_video.onRefreshComplete();
                            // With is_upload set, the first item is flagged to show upload
                            // progress on both success and error.
                            if (hotVideos != null && hotVideos.size() > 0
                                    && is_upload) {
                                hotVideos.get(0).setIs_show_progress
                                        (true);
                                hotVideos.get(0).setIs_from_db(false);
                                videoAdapter.notifyDataSetChanged();
                            }
                            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            FDDebug.i("testresponse", "success" + response);

                            // Parses the response into beans; a null or empty result means there
                            // is nothing more to show.
                            List<HotScenicVideo> videos =
                                    HotScenicVideo
                                            .getBeans(MyConcern.this,
                                                    response);
                            // An empty first page keeps page at 1 and leaves the list's empty view
                            // visible. An empty later page shows a "no more" toast and undoes the
                            // increment.
                            if (videos == null || videos.size() == 0) {
                                if (1 != page) {
                                    Toast.makeText(MyConcern.this, "没有更多啦", Toast
                                            .LENGTH_SHORT).show();
                                    page = page - 1;

                                }
                            } else {
                                // Appends rather than replaces. A pull-down clears the list before
                                // requesting page 1, so pages are never duplicated.
                                hotVideos.addAll(videos);
                                videoAdapter.notifyDataSetChanged();

                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error screen is shown only when there is nothing to list; if items
                    // already exist it is hidden again.
                    mErrorLayout.setErrorType
                            (EmptyLayout.NETWORK_ERROR);
                    if (hotVideos.size() > 0) {
                        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    }
                    // Undoes the increment so the next pull-up retries the same page.
                    page = page - 1;
                    gv_hot_video.onRefreshComplete();
                    FDDebug.i
                            ("errorresponse",
                                    "错误");
                    if (hotVideos != null && hotVideos.size() > 0
                            && is_upload) {
                        hotVideos.get(0).setIs_show_progress
                                (true);
                        hotVideos.get(0).setIs_from_db(false);
                        videoAdapter.notifyDataSetChanged();
                    }

                }
            });
            // Cancels any earlier feed request still pending before queuing this one, so only the
            // latest page's callbacks run.
            hot_videoStringRequest.setTag("hot_videoStringRequest");
            mRequestQueue.cancelAll("hot_videoStringRequest");
            mRequestQueue.add(hot_videoStringRequest);

        } else {
            // 1- 网络错误 2- 加载中
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            // Undoes the increment, as in the error callback.
            page = page - 1;
            gv_hot_video.onRefreshComplete();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 202:
                is_from_fill = true;
                // Keeps the current playerPosition when the result carries none.
                playerPosition = data.getLongExtra("playerPosition", playerPosition);
                FDDebug.i("onResume", "onResume");
                int position = data.getIntExtra("position", 0);
                // The returned position is checked against the list size before the comment count
                // is written back, so a shorter list is left alone.
                if (hotVideos != null && hotVideos.size() > position) {
                    int comment = data.getIntExtra("comment", 0);
                    hotVideos.get(position).setCommens(comment);
                    videoAdapter.notifyDataSetChanged();
                }
                // Re-encodes the last played path, so onResume sees a non-empty utf_8_path and
                // rebuilds playback.
                if (!StringUtils.isEmpty(path)) {
                    try {
                        // 编码路径，保留 : 和 /
                        utf_8_path = Uri.encode(path);
                        utf_8_path = utf_8_path.replace("%3A", ":");
                        utf_8_path = utf_8_path.replace("%2F", "/");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    FDDebug.i("utf_8_path", utf_8_path);


                }
                break;
        }

    }

    /**
     * Screen density from FDDisplayManagerUtil, set in onCreate. It converts the dp margins and
     * corner radius in this class to pixels.
     */
    float midu;

}
