/*
 * Shows a pull-to-refresh feed that mixes user videos and picture posts, with one inline video
 * player shared by all rows. Load_data fetches pages into hotVideos, and VideoAdapter renders each
 * item either as a HotScenicVideo card with playback controls or as a TracePic picture grid.
 * Tapping a video cover copies that row's views into fragment fields, waits for the row's
 * TextureView surface and calls preparePlayer. onStateChanged and MyInnerHandler then drive the
 * loading animation, the progress display and the hiding of the control bar. Lifecycle callbacks,
 * visibility changes and scrolling release the player and set play_ing_possion back to -1 so the
 * adapter redraws covers, while onActivityResult updates comment counts, resumes playback or
 * reloads after sign-in.
 */
package com.zalletia.travel.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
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
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.exoplayer.metadata.id3.Id3Frame;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.util.Util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.dplus.UMADplus;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.activity.ActivityNewRecomendUser;
import com.zalletia.travel.activity.PicturesActivity;
import com.zalletia.travel.activity.ScenicDetailActivity;
import com.zalletia.travel.activity.TracePicsDetails;
import com.zalletia.travel.activity.UserVideoPlayActivity;
import com.zalletia.travel.activity.WebActivity;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.bean.TracePic;
import com.zalletia.travel.personal_center.PersonalHomePage;
import com.zalletia.travel.personal_center.UserLoginActivity;
import com.zalletia.travel.player.DemoPlayer;
import com.zalletia.travel.player.EventLogger;
import com.zalletia.travel.player.ExtractorRendererBuilder;
import com.zalletia.travel.player.HlsRendererBuilder;
import com.zalletia.travel.player.SmoothStreamingRendererBuilder;
import com.zalletia.travel.player.SmoothStreamingTestMediaDrmCallback;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.DialogShare;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.RoundedCornersTransformation;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.ViewUtil;
import com.zalletia.travel.util.customview.PopWindowAddPicVideo;
import com.zalletia.travel.util.customview.ShuoMClickableSpan;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Owns the feed list and is registered on the shared DemoPlayer as its state, caption and ID3
 * metadata listener. The caption and metadata callbacks have empty bodies, so only state and
 * video-size events change the UI.
 */
public class FragmentCircles extends Fragment implements DemoPlayer.Listener, DemoPlayer.CaptionListener, DemoPlayer.Id3MetadataListener {
    /**
     * Holds HotScenicVideo and TracePic items side by side. VideoAdapter is given this same list
     * object, so any change here appears after notifyDataSetChanged. A response for page 1 clears
     * the list first and later pages append to it.
     */
    private List<Object> hotVideos = new ArrayList<Object>();
    /**
     * The host Activity, captured in onCreate. Requests, Glide loads, toasts and preference reads
     * all use it.
     */
    private Activity context;
    private PullToRefreshListView pullToRefreshListView;
    private VideoAdapter videoAdapter;
    private View view;
    /**
     * One Volley queue serves every request in this fragment. Requests are tagged so that
     * cancelAll on a tag can drop a pending request of the same kind before a new one is queued.
     */
    private RequestQueue mRequestQueue_f1;
    /**
     * Points at the TextureView of the row that is playing. It is reassigned on each cover tap,
     * and onStateChanged and onVideoSizeChanged change its alpha, rotation and size.
     */
    private TextureView surface_view;
    /**
     * Wraps the SurfaceTexture of the playing row. It is released and recreated whenever a new
     * texture is bound, and onActivityResult reuses it to restart playback.
     */
    private Surface surface1;
    /**
     * Read by getRendererBuilder when preparePlayer builds a new player, so it must be set before
     * that call.
     */
    Uri uri;
    /**
     * Screen density factor that converts dp to pixels, for example 20 * midu is 60 px at density
     * 3.
     */
    float midu;
    /**
     * The latest like or unlike request. Every like request uses the tag "dian_zan_Request", so
     * sending a new one cancels any that is still pending.
     */
    private StringRequest dian_zan_Request;
    //播放用
    private boolean is_prepared = false;
    /**
     * These views belong to the row that is currently playing. They stay null until the first
     * cover tap copies them from that row's ViewHolder, and the player callbacks and
     * MyInnerHandler update them afterwards.
     */
    private TextView textView_playtime, textView_totaltime;
    private SeekBar seekbar;
    private ImageView imgLoading, iv_pause;
    private RelativeLayout rl_progress;
    private ProgressBar video_progress;
    /**
     * play_ing_possion is the adapter position of the playing row, or -1 when no row plays;
     * getView compares each position against it to choose between the surface and the cover.
     * page_index selects the current loading-animation frame.
     */
    private int play_ing_possion = -1, page_index;
    /**
     * is_recived_message becomes true once a hide message (what 1 or 3) has been handled. A tap
     * that shows the controls schedules a new hide only when it is true. is_playing mirrors the
     * pause button state.
     */
    private boolean is_recived_message = false, is_playing = false;
    /**
     * Overlay that shows the loading, network-error and no-data states for the feed.
     */
    protected EmptyLayout mErrorLayout;
    /**
     * Receives progress, hide, toast and animation messages on the looper of the thread that
     * constructs the fragment.
     */
    MyInnerHandler handler = new MyInnerHandler(this);
    /**
     * The loading-animation loop, started by onStateChanged while buffering or preparing and
     * stopped with removeCallbacks(runnable).
     */
    MyInnerRunnable runnable = new MyInnerRunnable(handler);
    /**
     * The popup opened by add_video. It is dismissed when any result arrives with result code 506.
     */
    private PopWindowAddPicVideo popWindowAddPicVideo;
    private View titleView;

    /**
     * userid comes from the "tel" preference, and an empty value is treated as signed out. It is
     * sent as browseUserID and as tel in requests. path is the URL of the inline video; some
     * clicks that open another screen clear it to "", and onActivityResult then does not restart
     * playback.
     */
    private String userid = "", path;
    private View view_not_login;

    public List<Object> getHotVideos() {
        return hotVideos;
    }

    public EmptyLayout getmErrorLayout() {
        return mErrorLayout;
    }

    /**
     * 持有Handler弱引用的加载动画Runnable, 防止内存泄露
     */
    static class MyInnerRunnable implements Runnable {
        private final WeakReference<MyInnerHandler> handler;

        MyInnerRunnable(MyInnerHandler handler) {
            this.handler = new WeakReference<MyInnerHandler>(handler);
        }

        @Override
        public void run() {
            MyInnerHandler innerHandler = handler.get();
            Message message = innerHandler.obtainMessage();
            message.what = 109;
            innerHandler.sendMessage(message);
            // The first run is posted by onStateChanged with a 41 ms delay; from then on this line
            // keeps the loop going.
            innerHandler.postDelayed(this, 50);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("videoPath", path);
        if (mediaPlayer != null) {
            if (mediaPlayer.getPlayWhenReady()) {
                outState.putInt("possion", (int) mediaPlayer.getCurrentPosition());
            }
        }

    }

    /**
     * Set by a 202 result and cleared in onPause. Activity results arrive before onResume, so
     * onResume sees true right after such a result and keeps the player instead of resetting
     * inline playback.
     */
    private boolean is_from_fill = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FDDebug.i("onActivityResult", "这是我想要的logcircles");
        if (requestCode == 202) {
            is_from_fill = true;
            // Continues from the position reported back by the launched screen. If that extra is
            // missing, the current playerPosition is kept.
            playerPosition = data.getLongExtra("playerPosition", playerPosition);
            FDDebug.i("onResume", "onResume");
            int position = data.getIntExtra("position", 0);
            // The position extra defaults to 0. The size check skips the update when the list has
            // shrunk since the screen was opened, for example after a refresh.
            if (hotVideos != null && hotVideos.size() > position) {
                int comment = data.getIntExtra("comment", 0);
                if (hotVideos.get(position) instanceof HotScenicVideo) {
                    ((HotScenicVideo) hotVideos.get(position)).setCommens(comment);
                }
                videoAdapter.notifyDataSetChanged();
            }
            // An empty path means no inline video was chosen, or that a click leaving the feed
            // cleared it, so nothing resumes.
            if (StringUtils.isEmpty(path)) return;
            String utf_8_path = "";
            try {
                utf_8_path = Uri.encode(path);
                utf_8_path = utf_8_path.replace("%3A", ":");
                utf_8_path = utf_8_path.replace("%2F", "/");
            } catch (Exception e) {
                e.printStackTrace();
            }
            FDDebug.i("utf_8_path", utf_8_path);
            uri = Uri.parse(utf_8_path);
            // On API 23 and lower, onPause has already released the player, so it is rebuilt here.
            // On newer versions it is rebuilt only when no player exists; preparePlayer would
            // otherwise keep the existing player.
            if (Util.SDK_INT <= 23 || mediaPlayer == null) {
                // surface1 is still null if no video has ever been bound to a surface, and there
                // is nowhere to render.
                if (surface1 == null) return;
                iv_pause.setImageResource(R.drawable.play_icon_pause);
                preparePlayer(true, surface1);
            }
        }
        // Back from the sign-in screen: a signed-in user gets the feed in place of the prompt.
        if (requestCode == 201) {
            userid = PreferenceUtils.getPrefString(context, "tel", "");
            if (!StringUtils.isEmpty(userid)) {
                view_not_login.setVisibility(View.GONE);
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                page = 0;
                Load_data();
            }
        }
        // Checked apart from the request code, so any screen that returns 506 closes the add
        // popup.
        if (resultCode == 506) {
            if (popWindowAddPicVideo != null)
                popWindowAddPicVideo.dissmiss();
        }
    }

    //播放用
    @Override
    public void onResume() {
        super.onResume();
        if (!is_from_fill) {
            play_ing_possion = -1;
            playerPosition = 0;
            releasePlayer();
            if (videoAdapter != null) {
                videoAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * One player instance is shared by all rows; it is null when nothing is loaded.
     */
    private DemoPlayer mediaPlayer;
    private EventLogger eventLogger;
    /**
     * Makes prepare() run once for each newly built player, while later calls only change the
     * surface and the play flag.
     */
    private boolean playerNeedsPrepare;
    /**
     * Start position in milliseconds that a newly built player seeks to before it is prepared.
     */
    private long playerPosition;

    /**
     * Builds a player when none exists, attaching this fragment and an EventLogger as listeners
     * and seeking to playerPosition. It then prepares the player once, attaches the surface and
     * sets the play flag. When a player already exists, the call only moves it to the given
     * surface and play state.
     */
    private void preparePlayer(boolean playWhenReady, Surface surface) {
        if (mediaPlayer == null) {
            mediaPlayer = new DemoPlayer(getRendererBuilder(uri));
            mediaPlayer.addListener(this);
            mediaPlayer.setCaptionListener(this);
            mediaPlayer.setMetadataListener(this);
            // The seek is applied before prepare(), so a rebuilt player starts at the saved
            // position. For example, 30000 resumes 30 s in.
            mediaPlayer.seekTo(playerPosition);
            playerNeedsPrepare = true;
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
        mediaPlayer.setSurface(surface);
        mediaPlayer.setPlayWhenReady(playWhenReady);
    }


    private static final int CONTENT_TYPE_HLS = 2;
    private static final int CONTENT_TYPE_SS = 1;
    private static final int CONTENT_TYPE_DASH = 0;
    private static final int CONTENT_TYPE_OTHER = 3;
    /**
     * contentType is not reassigned in this class, so getRendererBuilder takes the
     * CONTENT_TYPE_OTHER branch and uses the extractor builder.
     */
    private int contentType = CONTENT_TYPE_OTHER;


    /**
     * Chooses a renderer builder from contentType. Both DASH and HLS use the HLS builder, and any
     * value outside the four constants throws IllegalStateException.
     */
    private DemoPlayer.RendererBuilder getRendererBuilder(Uri contentUri) {
        String userAgent = Util.getUserAgent(context, "ExoPlayerDemo");
        switch (contentType) {
            case CONTENT_TYPE_SS:
                return new SmoothStreamingRendererBuilder(context, userAgent, contentUri.toString(),
                        new SmoothStreamingTestMediaDrmCallback());
            case CONTENT_TYPE_DASH:
            case CONTENT_TYPE_HLS:
                return new HlsRendererBuilder(context, userAgent, contentUri.toString());
            case CONTENT_TYPE_OTHER:
                return new ExtractorRendererBuilder(context, userAgent, contentUri);
            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        is_from_fill = false;
        FDDebug.i("onPause", "onPausetag");
        if (Util.SDK_INT <= 23) {
            onHidden();
        }
    }

    /**
     * Never set to true in this class, so onHidden always takes the release branch.
     */
    private boolean enableBackgroundAudio;

    /**
     * Releases the player unless background audio is enabled, in which case the player is only
     * marked as backgrounded.
     */
    private void onHidden() {
        if (!enableBackgroundAudio) {
            releasePlayer();
        } else {
            mediaPlayer.setBackgrounded(true);
        }
    }

    /**
     * Copies the current position into playerPosition before releasing, so a later preparePlayer
     * resumes there unless the caller sets playerPosition afterwards. It does nothing when there
     * is no player.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            playerPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.release();
            mediaPlayer = null;
            // eventLogger is created together with mediaPlayer in preparePlayer, so it is non-null
            // whenever this branch runs.
            eventLogger.endSession();
            eventLogger = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (!isVisibleToUser && !StringUtils.isEmpty(userid)) {
            // 不可见
            FDDebug.i("setUserVisibleHint", "setUserVisibleHint_tag");
            if (play_ing_possion != -1) {
                play_ing_possion = -1;
                playerPosition = 0;
                releasePlayer();
                if (videoAdapter != null) {
                    videoAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Applies UI updates for the playing row. It holds the fragment through a WeakReference.
     * Codes: 0 updates progress, 1 and 3 hide the control bar, 101 shows a network toast, and 109
     * advances the loading animation.
     */
    static class MyInnerHandler extends Handler {
        WeakReference<FragmentCircles> mFrag;

        MyInnerHandler(FragmentCircles aFragment) {
            mFrag = new WeakReference<FragmentCircles>(aFragment);
        }

        @Override
        public void handleMessage(Message msg) {

            FragmentCircles theFrag = mFrag.get();
            switch (msg.what) {
                // Sent once per second by progressRunnable. It shows elapsed time and a 0 to 100
                // progress value on both the seek bar and the thin progress bar. A position of 0
                // or less resets them to "00:00" and 0.
                case 0:
                    if (theFrag.mediaPlayer != null) {
                        long currentPlayer = theFrag.mediaPlayer.getCurrentPosition();
                        if (currentPlayer > 0) {
                            theFrag.textView_playtime.setText(StringUtils.formatTime(currentPlayer));
                            // The float division keeps the fraction. For example, 30000 ms of
                            // 120000 ms gives 0.25 * 100 = 25.
                            int progress = (int) ((currentPlayer / (float) theFrag.mediaPlayer.getDuration()) * 100);
                            theFrag.seekbar.setProgress(progress);
                            theFrag.video_progress.setProgress(progress);
                        } else {
                            theFrag.textView_playtime.setText("00:00");
                            theFrag.seekbar.setProgress(0);
                            theFrag.video_progress.setProgress(0);
                        }
                    }
                    break;
                // Sent HIDDEN_TIME after a tap shows the controls. While playing, it swaps the
                // control bar for the thin progress bar; while paused, the bar stays visible.
                case 1:
                    theFrag.is_recived_message = true;
                    FDDebug.i("handler", "handler" + theFrag.is_playing);
                    if (theFrag.is_playing) {
                        theFrag.rl_progress.setVisibility(View.GONE);
                        theFrag.video_progress.setVisibility(View.VISIBLE);
                    } else {
                        theFrag.rl_progress.setVisibility(View.VISIBLE);
                        theFrag.video_progress.setVisibility(View.GONE);
                    }
                    break;
                // Sent HIDDEN_TIME after a STATE_READY with playback set to run. It marks the
                // player as playing and hides the control bar.
                case 3:
                    theFrag.is_recived_message = true;
                    theFrag.is_playing = true;
                    theFrag.rl_progress.setVisibility(View.GONE);
                    theFrag.video_progress.setVisibility(View.VISIBLE);
                    break;
                case 101:
                    Toast.makeText(theFrag.context, "网络好像出现了问题，请重试", Toast.LENGTH_SHORT).show();
                    break;
                // Cycles page_index through 0 to 23, wrapping from 23 back to 0, so the animation
                // shows 24 frames from ViewUtil.IMAGE_PLAY.
                case 109:
                    if (theFrag.page_index < 23) {
                        theFrag.page_index++;
                    } else {
                        theFrag.page_index = 0;
                    }
                    theFrag.imgLoading.setImageResource(ViewUtil.IMAGE_PLAY[theFrag.page_index]);
                    FDDebug.i("handleMessage加载动画", "handleMessage加载动画");
                    break;
            }
        }
    }

    //播放控制栏5秒后隐藏
    private final int HIDDEN_TIME = 5 * 1000;
    /**
     * Sends progress message 0 and reposts itself every 1000 ms. It is started with no delay at
     * STATE_READY and stopped only when the handler is cleared in onDestroy.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
            handler.postDelayed(this, 1000);
        }
    };

    public View getView_not_login() {
        return view_not_login;
    }

    public View getTitleView() {
        return titleView;
    }

    public ImageView getAdd_video() {
        return add_video;
    }

    /**
     * Button that opens the add-picture-or-video popup. It is hidden while that popup is open.
     */
    private ImageView add_video;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        mRequestQueue_f1 = Volley.newRequestQueue(context);
        //获取缓存的手机号
        userid = PreferenceUtils.getPrefString(context, "tel", "");
        midu = FDDisplayManagerUtil.getdensity(context);
        videoAdapter = new VideoAdapter(context, hotVideos);
        // Inflated without a parent because onCreateView hands the view to the container later.
        view = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_circles, null);
        titleView = view.findViewById(R.id.rl_tittle);
        ((TextView) titleView.findViewById(R.id.title_detail_tv)).setText("朋友圈");
        // Sends a signed-out user to sign-in with request code 201 and a signed-in user to
        // ActivityNewRecomendUser with code 523; code 523 has no branch in onActivityResult. The
        // "tel" preference is re-read first so a sign-in made elsewhere counts.
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userid = PreferenceUtils.getPrefString(context, "tel", "");
                if (StringUtils.isEmpty(userid)) {
                    Intent intent = new Intent(context, UserLoginActivity.class);
                    startActivityForResult(intent, 201);
                } else {
                    Intent intent = new Intent(context, ActivityNewRecomendUser.class);
                    startActivityForResult(intent, 523);
                }

            }
        });
        add_video = (ImageView) view.findViewById(R.id.add_video);
        // Re-reads the "tel" preference so a sign-in done after onCreate is seen, then either asks
        // for sign-in (201) or opens the add popup anchored under the button.
        add_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userid = PreferenceUtils.getPrefString(context, "tel", "");
                if (StringUtils.isEmpty(userid)) {
                    Intent intent = new Intent(context, UserLoginActivity.class);
                    startActivityForResult(intent, 201);
                } else {
                    add_video.setVisibility(View.GONE);
                    popWindowAddPicVideo = new PopWindowAddPicVideo(getActivity(), add_video);
                    popWindowAddPicVideo.showAsDropDown(add_video);
                }
            }
        });
        view_not_login = view.findViewById(R.id.view_not_login);
        view_not_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserLoginActivity.class);
                startActivityForResult(intent, 201);
            }
        });

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.datalistView);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                userid = PreferenceUtils.getPrefString(context, "tel", "");
                // Set to 0 because Load_data increments page before building the URL, so the
                // request asks for page 1.
                page = 0;
                Load_data();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Load_data();
            }
        });
        // Stops the inline video once its row leaves the screen, then redraws rows, hides the
        // control bar and stops the loading loop.
        pullToRefreshListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int first_visible = pullToRefreshListView.getRefreshableView().getFirstVisiblePosition();
                int last_visible = pullToRefreshListView.getRefreshableView().getLastVisiblePosition();
                FDDebug.i("play_ing_possion", play_ing_possion + "==" + first_visible + "==" + last_visible);
                if (play_ing_possion != -1) {
                    // Compares against list positions. For example, a video at adapter position 4
                    // is stopped once the first visible list position reaches 6.
                    if (play_ing_possion + 1 < first_visible) {
                        FDDebug.i("play_ing_possion", play_ing_possion + "==" + first_visible + "==" + last_visible);
                        play_ing_possion = -1;
                        playerPosition = 0;
                        releasePlayer();
                        videoAdapter.notifyDataSetChanged();
                        // rl_progress stays null until the first cover tap, so this check prevents
                        // a null dereference when nothing has played yet.
                        if (rl_progress != null) {
                            rl_progress.setVisibility(View.GONE);
                            handler.removeCallbacks(runnable);
                        }

                    }
                    // Fires when the playing position is at or past the last visible list
                    // position, for example play_ing_possion 9 with last_visible 9.
                    if (play_ing_possion >= last_visible) {
                        FDDebug.i("play_ing_possion", play_ing_possion + "==" + first_visible + "==" + last_visible);
                        play_ing_possion = -1;
                        playerPosition = 0;
                        releasePlayer();
                        videoAdapter.notifyDataSetChanged();
                        if (rl_progress != null) {
                            rl_progress.setVisibility(View.GONE);
                            handler.removeCallbacks(runnable);
                        }
                    }
                }

            }
        });
        pullToRefreshListView.setAdapter(videoAdapter);
        mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        // Tapping the error overlay retries from page 1 and shows the loading state while the
        // request runs.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userid = PreferenceUtils.getPrefString(context, "tel", "");
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                page = 0;
                Load_data();
            }
        });
        page = 0;
        FDDebug.i("userid", "userid" + userid);
        // A signed-out user sees the sign-in prompt and no request is sent. A signed-in user gets
        // the loading overlay and the first page request.
        if (StringUtils.isEmpty(userid)) {
            view_not_login.setVisibility(View.VISIBLE);
            add_video.setVisibility(View.VISIBLE);
            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        } else {
            add_video.setVisibility(View.VISIBLE);
            view_not_login.setVisibility(View.GONE);
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            Load_data();

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onCreate, so a recreated view keeps its adapter, listeners and
        // scroll content.
        FDDebug.i("onCreateView", "onCreateView 第二次加载");
        return view;
    }

    /**
     * Number of feed items requested per page.
     */
    private int pagesize = 20;
    /**
     * Daily vote allowance written to preferences on the first vote of a new day.
     */
    int vote_count = 10;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * The last page that returned items. Load_data increments it before the request and decrements
     * it again after an empty or failed response.
     */
    private int page = 0;

    private SessionCookieStringRequest hot_videoStringRequest;

    /**
     * Requests the next page for the current user. For example, with page 2 loaded a pull-up asks
     * for page 3; if that page is empty or fails, page drops back to 2 and the next pull-up asks
     * for 3 again.
     */
    public void Load_data() {
        page++;
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "msg?cmd=queryDynamic&browseUserID=" + userid + "&page=" + page + "&size=" + pagesize;
        FDDebug.i("urlcircles", url);
        hot_videoStringRequest = new SessionCookieStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Ends the refresh animation before parsing, so it stops even when no items are
                // returned.
                pullToRefreshListView.onRefreshComplete();
                List<Object> videos = HotScenicVideo.get_video_pics1(context, response);
                if (videos != null && videos.size() != 0) {
                    FDDebug.i("EmptyLayout.NODATA", "EmptyLayout.HIDE_LAYOUT");
                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    // Page 1 replaces the list so that a reload does not duplicate items, and
                    // later pages append.
                    if (page == 1) {
                        hotVideos.clear();
                    }
                    hotVideos.addAll(videos);
                    videoAdapter.notifyDataSetChanged();
                } else {
                    // An empty first page shows the no-data overlay, while an empty later page
                    // just hides the overlay and keeps the loaded items.
                    if (page == 1) {
                        FDDebug.i("EmptyLayout.NODATA", "EmptyLayout.NODATA");
                        mErrorLayout.setErrorType(EmptyLayout.NODATA);
                        mErrorLayout.setErrorMessage(getString(R.string.nodata_defaut));
                        mErrorLayout.setErrorImag(R.drawable.page_icon_no_defaut);
                    } else {
                        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    }
                    page = page - 1;
                }
                // A stored session value of "not_login" brings back the sign-in prompt over
                // whatever was loaded.
                String s = PreferenceUtils.getPrefString(context, "JSESSIONID", "");
                if ("not_login".equals(s)) {
                    view_not_login.setVisibility(View.VISIBLE);
                    add_video.setVisibility(View.VISIBLE);
                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                pullToRefreshListView.onRefreshComplete();
                page = page - 1;
                FDDebug.i("errorresponse", "错误");
            }
        });
        try {
            // getHeaders is called once before queueing and its return value is not used; an
            // AuthFailureError is only printed.
            hot_videoStringRequest.getHeaders();
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        hot_videoStringRequest.setTag("hot_videoStringRequest_circles");
        // Cancelling by tag before adding drops any feed request still in flight, so the response
        // of an earlier pull is not delivered after the new one is queued.
        mRequestQueue_f1.cancelAll("hot_videoStringRequest_circles");
        mRequestQueue_f1.add(hot_videoStringRequest);

    }

    /**
     * Binds feed items to rows and also serves as the click listener for each row's pause button.
     * Its outer class supplies the shared player, the request queue and the playing-row fields.
     */
    class VideoAdapter extends BaseAdapter implements View.OnClickListener {
        private Context context;
        /**
         * The same list object as the fragment's hotVideos, so the fragment's clear and addAll
         * calls are visible here.
         */
        private List<Object> hotVideos;

        public VideoAdapter(Context context, List<Object> hotVideos) {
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
            return position;
        }

        @Override
        public View getView(final int position, View convert, ViewGroup parent) {
            ViewHolder holder;
            if (convert == null) {
                convert = LayoutInflater.from(context).inflate(R.layout.item_video_in_tag, null);
                holder = new ViewHolder();
                holder.textview_vote = (TextView) convert.findViewById(R.id.textview_vote);
                holder.tv_rank = (TextView) convert.findViewById(R.id.tv_rank);
                holder.imageview_topic = (ImageView) convert.findViewById(R.id.imageview_topic);
                holder.rl_activitys = (RelativeLayout) convert.findViewById(R.id.rl_activitys);
                holder.rl_addresss = (RelativeLayout) convert.findViewById(R.id.rl_addresss);
                holder.video_progress = (ProgressBar) convert.findViewById(R.id.video_progress);
                holder.rl_progress = (RelativeLayout) convert.findViewById(R.id.rl_progress);
                holder.rl_userinfo = (RelativeLayout) convert.findViewById(R.id.rl_userinfo);
                holder.iv_pause = (ImageView) convert.findViewById(R.id.iv_pause);
                holder.img_full = (ImageView) convert.findViewById(R.id.img_full);
                holder.textView_totaltime = (TextView) convert.findViewById(R.id.textView_totaltime);
                holder.seekbar = (SeekBar) convert.findViewById(R.id.seekbar);
                holder.textView_playtime = (TextView) convert.findViewById(R.id.textView_playtime);
                holder.tv_video_name = (TextView) convert.findViewById(R.id.tv_video_name);
                holder.tv_time = (TextView) convert.findViewById(R.id.tv_time);
                holder.tv_address = (TextView) convert.findViewById(R.id.tv_address);
                holder.ll_head_address0 = (LinearLayout) convert.findViewById(R.id.ll_head_address0);
                holder.tv_address1 = (TextView) convert.findViewById(R.id.tv_address1);
                holder.ll_head_address = (LinearLayout) convert.findViewById(R.id.ll_head_address);
                holder.imgHead = (ImageView) convert.findViewById(R.id.imgHead);
                holder.iv_sex = (ImageView) convert.findViewById(R.id.iv_sex);
                holder.tv_nickname = (TextView) convert.findViewById(R.id.tv_nickname);
                holder.ll_video_view = (RelativeLayout) convert.findViewById(R.id.ll_video_view);
                holder.imgLoading = (ImageView) convert.findViewById(R.id.imgLoading);
                holder.surface_view = (TextureView) convert.findViewById(R.id.surface_view);
                holder.iv_video_cover = (ImageView) convert.findViewById(R.id.iv_video_cover);
                holder.iv_play = (ImageView) convert.findViewById(R.id.iv_play);
                holder.llShare = (LinearLayout) convert.findViewById(R.id.llShare);
                holder.llComment = (LinearLayout) convert.findViewById(R.id.llComment);
                holder.iv_zan = (ImageView) convert.findViewById(R.id.iv_zan);
                holder.ll_like = (LinearLayout) convert.findViewById(R.id.ll_like);
                holder.tv_activity_name = (TextView) convert.findViewById(R.id.tv_activity_name);
                holder.tvZan = (TextView) convert.findViewById(R.id.tvZan);
                holder.tvComment = (TextView) convert.findViewById(R.id.tvComment);
                holder.tvShare = (TextView) convert.findViewById(R.id.tvShare);
                holder.rl_video_total_time = (RelativeLayout) convert.findViewById(R.id.rl_video_total_time);
                holder.tv_video_total_times = (TextView) convert.findViewById(R.id.tv_video_total_times);
                holder.tv_age = (TextView) convert.findViewById(R.id.tv_age);
                holder.llSex = (LinearLayout) convert.findViewById(R.id.llSex);
                holder.rl_address_share = (RelativeLayout) convert.findViewById(R.id.rl_address_share);
                holder.tv_video_play_times = (TextView) convert.findViewById(R.id.tv_video_play_times);
                holder.gl_pics = (GridLayout) convert.findViewById(R.id.gl_pics);
                convert.setTag(holder);
            } else {
                holder = (ViewHolder) convert.getTag();
            }
            if (hotVideos.get(position) instanceof HotScenicVideo) {
                // Hides the picture grid and shows the video area, since the recycled row may last
                // have shown a picture post.
                holder.gl_pics.setVisibility(View.GONE);
                holder.ll_video_view.setVisibility(View.VISIBLE);
                final HotScenicVideo hotScenicVideo = (HotScenicVideo) hotVideos.get(position);
                holder.tv_video_play_times.setText(StringUtils.getReviewTimesInt(hotScenicVideo.getFictitiousReviews()));
                holder.imgLoading.setVisibility(View.GONE);
                // An empty activity id hides the activity strip; otherwise the activity cover
                // loads with corners rounded by 2 dp.
                if (StringUtils.isEmpty(hotScenicVideo.getAcid())) {
                    holder.rl_activitys.setVisibility(View.GONE);
                } else {
                    holder.rl_activitys.setVisibility(View.VISIBLE);
                    Glide.with(context.getApplicationContext())
                            .load(NetUrl.ip + NetUrl.port + NetUrl.proname + hotScenicVideo.getAcpagepic())
                            .centerCrop()
                            .placeholder(R.drawable.pic_placeholder_littile)
                            .error(R.drawable.pic_placeholder_littile)
                            .crossFade()
                            .bitmapTransform(new RoundedCornersTransformation(context.getApplicationContext(), (int) (midu * 2), 0, RoundedCornersTransformation.CornerType.ALL))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)                 //设置缓存
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(holder.imageview_topic);
                }
                holder.tv_video_total_times.setText(hotScenicVideo.getHour_long());
                //点赞数量
                if (hotScenicVideo.getVote() > 0) {
                    holder.tvZan.setText(hotScenicVideo.getVote() + "");
                } else {
                    holder.tvZan.setText("点赞");
                }
                //评论数量
                if (hotScenicVideo.getCommens() > 0) {
                    holder.tvComment.setText(hotScenicVideo.getCommens() + "");
                } else {
                    holder.tvComment.setText("评论");
                }
                //分享数量
                if (Integer.parseInt(hotScenicVideo.getShareNum()) > 0) {
                    holder.tvShare.setText(hotScenicVideo.getShareNum());
                } else {
                    holder.tvShare.setText("分享");
                }
                //排行
                holder.tv_rank.setText(hotScenicVideo.getAcIndex());
                holder.textview_vote.setText(hotScenicVideo.getActivityVote());
                // Html.fromHtml decodes any markup or entities in the activity title before it is
                // placed inside the surrounding text.
                String father_name = "Ta正在参加“" + Html.fromHtml(hotScenicVideo.getActitleName()).toString() + "”活动";
                SpannableString activity_span = new SpannableString(father_name);
                ClickableSpan activity_click = new ShuoMClickableSpan(father_name, context);
                // The prefix "Ta正在参加“" is 7 characters long, so the clickable span starts at index
                // 7. It ends before the closing "”活动", so it covers the decoded activity title.
                activity_span.setSpan(activity_click, 7, father_name.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tv_activity_name.setText(activity_span);
                if (hotScenicVideo.isIsVote()) {
                    holder.iv_zan.setImageResource(R.drawable.icon_like_already);
                } else {
                    holder.iv_zan.setImageResource(R.drawable.icon_like);
                }
                // Gives the callbacks below a final reference to this row's views.
                final ViewHolder holder1 = holder;
                // Debounces double taps and sends a signed-out session to sign-in. Otherwise it
                // sends cancelVideoVote or VoteLCVideo depending on the current like state, and
                // updates the count only when the server answers with flag "1".
                holder.ll_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ViewUtil.isFastDoubleClick()) {
                            String s = PreferenceUtils.getPrefString(VideoAdapter.this.context, "JSESSIONID", "");
                            if (s.equals("not_login")) {
                                Intent intent = new Intent(VideoAdapter.this.context, UserLoginActivity.class);
                                startActivityForResult(intent, 201);
                                return;
                            }
                            if (hotScenicVideo.isIsVote()) {
                                Map<String, Object> stringObjectMap = new HashMap<>();
                                stringObjectMap.put("视频名称", hotScenicVideo.getVideoName());
                                UMADplus.track(VideoAdapter.this.context, "视频卡片-取消点赞", stringObjectMap);
                                String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=cancelVideoVote&videoID=" + hotScenicVideo.getId() + "&tel=" + userid;
                                FDDebug.i("getdata", url);
                                // Blocks further taps on the like area until the response or the
                                // error re-enables it.
                                holder1.ll_like.setClickable(false);
                                dian_zan_Request = new StringRequest(url, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        holder1.ll_like.setClickable(true);
                                        if (response != null) {
                                            FDDebug.i("getdata", response);
                                            JSONObject json = JSON.parseObject(response);
                                            // On flag "1" the local state flips and the count
                                            // drops by one, for example from 5 to 4. At 0 the
                                            // redraw shows the text label again.
                                            if ("1".equals(json.getString("flag"))) {
                                                hotScenicVideo.setIsVote(false);
                                                hotScenicVideo.setVote(hotScenicVideo.getVote() - 1);
                                                VideoAdapter.this.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        holder1.ll_like.setClickable(true);
                                        FDDebug.i("testresponse", "错误");
                                        Toast.makeText(VideoAdapter.this.context, "点赞失败！", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                dian_zan_Request.setTag("dian_zan_Request");
                                // Every row uses this tag, so a new like request cancels any
                                // pending one, from this row or another.
                                mRequestQueue_f1.cancelAll("dian_zan_Request");
                                mRequestQueue_f1.add(dian_zan_Request);
                            } else {
                                Map<String, Object> stringObjectMap = new HashMap<>();
                                stringObjectMap.put("视频名称", hotScenicVideo.getVideoName());
                                UMADplus.track(VideoAdapter.this.context, "视频卡片-点赞", stringObjectMap);
                                String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=VoteLCVideo&num=1&id=" + hotScenicVideo.getId() + "&tel=" + userid;
                                FDDebug.i("getdata", url);
                                holder1.ll_like.setClickable(false);
                                dian_zan_Request = new StringRequest(url, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        holder1.ll_like.setClickable(true);
                                        if (response != null) {
                                            FDDebug.i("getdata", response);
                                            JSONObject json = JSON.parseObject(response);
                                            if ("1".equals(json.getString("flag"))) {
                                                Toast.makeText(VideoAdapter.this.context, "点赞成功！", Toast.LENGTH_SHORT).show();
                                                hotScenicVideo.setIsVote(true);
                                                hotScenicVideo.setVote(hotScenicVideo.getVote() + 1);
                                                VideoAdapter.this.notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(VideoAdapter.this.context, "点赞失败！", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        holder1.ll_like.setClickable(true);
                                        FDDebug.i("testresponse", "错误");
                                        Toast.makeText(VideoAdapter.this.context, "点赞失败！", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                dian_zan_Request.setTag("dian_zan_Request");
                                mRequestQueue_f1.cancelAll("dian_zan_Request");
                                mRequestQueue_f1.add(dian_zan_Request);
                            }
                        }


                    }
                });
                // Opens the share dialog as a full-width sheet anchored to the bottom with no
                // decor padding and a slide-in animation. It can be closed by touching outside.
                holder.llShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UMADplus.track(VideoAdapter.this.context, "视频卡片-分享", null);
                        DialogShare dlgshare = new DialogShare(VideoAdapter.this.context, hotScenicVideo.getId(), hotScenicVideo.getVideoName(), hotScenicVideo.getVideoPic(), "", "", "uservideo");
                        dlgshare.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        Window window = dlgshare.getWindow();
                        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
                        wl.gravity = Gravity.BOTTOM;
                        window.setAttributes(wl);
                        window.getDecorView().setPadding(0, 0, 0, 0);
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(lp);
                        window.setWindowAnimations(R.style.slide_in_from_bottom); // 添加动画
                        dlgshare.show();
                        dlgshare.setCanceledOnTouchOutside(true);

                    }
                });
                //当前播放项显示播放控件，其余显示封面
                if (position == play_ing_possion) {
                    //显示播放控制栏
                    holder.iv_video_cover.setVisibility(View.GONE);
                    holder.rl_video_total_time.setVisibility(View.GONE);
                    holder.iv_play.setVisibility(View.GONE);
                    holder.surface_view.setVisibility(View.VISIBLE);
                    holder.rl_progress.setVisibility(View.VISIBLE);
                    // The thin progress bar is hidden while the full control bar shows;
                    // MyInnerHandler swaps them later.
                    holder.video_progress.setVisibility(View.GONE);
                } else {
                    //显示开始播放按钮和视频封面
                    holder.iv_video_cover.setVisibility(View.VISIBLE);
                    holder.rl_video_total_time.setVisibility(View.VISIBLE);
                    holder.iv_play.setVisibility(View.VISIBLE);
                    holder.surface_view.setVisibility(View.GONE);
                    holder.rl_progress.setVisibility(View.GONE);
                    holder.video_progress.setVisibility(View.VISIBLE);
                }
                // Toggles the control bar of the playing row, which the fragment fields point at.
                // Showing it schedules a hide after HIDDEN_TIME, but only if the previous hide
                // message has already been handled. The toggle is ignored before the first
                // STATE_READY.
                holder.surface_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (is_prepared) {
                            if (rl_progress.getVisibility() == View.GONE) {
                                rl_progress.setVisibility(View.VISIBLE);
                                video_progress.setVisibility(View.GONE);
                                if (is_recived_message) {
                                    handler.removeMessages(1);
                                    Message message = handler.obtainMessage();
                                    message.what = 1;
                                    handler.sendMessageDelayed(message, HIDDEN_TIME);
                                }
                                is_recived_message = false;
                            } else {
                                rl_progress.setVisibility(View.GONE);
                                video_progress.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                // Opens the full-screen player with request code 205, which has no branch in
                // onActivityResult. It clears path and adds one to the local view count before
                // starting.
                holder.rl_address_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FDDebug.i("onItemClick", "onItemClick" + position);
                        path = "";
                        hotScenicVideo.setFictitiousReviews(hotScenicVideo.getFictitiousReviews() + 1);
                        Intent intent = new Intent(VideoAdapter.this.context, UserVideoPlayActivity.class);
                        // Absolute http URLs are passed as they are, together with the cover URL,
                        // while relative paths get the NetUrl.BASEURL prefix.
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
                        // Passes the inline position so the full-screen player can continue from
                        // it, but only when a player exists.
                        if (mediaPlayer != null) intent.putExtra("playerPosition", mediaPlayer.getCurrentPosition());
                        FDDebug.i("视频网络处理后", playerPosition + "时dd长");
                        startActivityForResult(intent, 205);

                    }
                });
                // Opens the same player screen in comment mode with request code 202, so returning
                // updates this row's comment count and can resume the inline video.
                holder.llComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UMADplus.track(VideoAdapter.this.context, "视频卡片-点击评论", null);
                        if (!ViewUtil.isFastDoubleClick()) {
                            String s = PreferenceUtils.getPrefString(VideoAdapter.this.context, "JSESSIONID", "");
                            if (s.equals("not_login")) {
                                Intent intent = new Intent(VideoAdapter.this.context, UserLoginActivity.class);
                                startActivityForResult(intent, 201);
                                return;
                            }
                            Intent intent = new Intent(VideoAdapter.this.context, UserVideoPlayActivity.class);
                            hotScenicVideo.setFictitiousReviews(hotScenicVideo.getFictitiousReviews() + 1);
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
                            if (mediaPlayer != null) intent.putExtra("playerPosition", mediaPlayer.getCurrentPosition());
                            FDDebug.i("视频网络处理后", playerPosition + "时dd长");
                            intent.putExtra("comment", hotScenicVideo.getCommens());
                            intent.putExtra("position", position);
                            startActivityForResult(intent, 202);
                        }
                    }
                });
                // Starts inline playback for this row. It reports one view to the server without
                // waiting for the answer, points the fragment's playback fields at this row's
                // views, marks the row as playing and replaces any old player. It then binds the
                // row's surface, either at once or when the TextureView first gets a texture.
                holder.iv_video_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //上报播放次数
                        String view_url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=ReviewsLCVideo&id=" + hotScenicVideo.getId() + "&num=1";
                        StringRequest viewStringRequest = new StringRequest(view_url, new Response.Listener<String>() {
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
                        // A new view report cancels one still pending under the same tag.
                        mRequestQueue_f1.cancelAll("viewStringRequest");
                        mRequestQueue_f1.add(viewStringRequest);
                        hotScenicVideo.setFictitiousReviews(hotScenicVideo.getFictitiousReviews() + 1);
                        UMADplus.track(VideoAdapter.this.context, "吖眼-点击视频卡片", null);
                        //切换播放状态
                        iv_pause = holder1.iv_pause;
                        iv_pause.setImageResource(R.drawable.play_icon_pause);
                        rl_progress = holder1.rl_progress;
                        video_progress = holder1.video_progress;
                        seekbar = holder1.seekbar;
                        textView_playtime = holder1.textView_playtime;
                        textView_totaltime = holder1.textView_totaltime;
                        imgLoading = holder1.imgLoading;
                        surface_view = holder1.surface_view;
                        surface_view.setBackgroundResource(R.color.black);
                        // play_ing_possion is set before the redraw so getView shows the surface
                        // for this row. playerPosition is zeroed after releasePlayer because
                        // releasePlayer writes the previous video's position into it.
                        play_ing_possion = position;
                        releasePlayer();
                        playerPosition = 0;
                        // Relative paths are prefixed with NetUrl.BASEIMGURL here, while the
                        // full-screen intents use NetUrl.BASEURL.
                        if (hotScenicVideo.getVideoPath().startsWith("http"))
                            path = hotScenicVideo.getVideoPath();
                        else
                            path = NetUrl.BASEIMGURL + hotScenicVideo.getVideoPath();
                        FDDebug.i("视频网络处理后", path);
                        // A TextureView has no SurfaceTexture until it has been attached and
                        // drawn. When none exists, the view is made visible but fully transparent
                        // and playback starts from onSurfaceTextureAvailable; STATE_READY later
                        // sets alpha back to 1.
                        SurfaceTexture surfaceTexture = surface_view.getSurfaceTexture();
                        if (surfaceTexture == null) {
                            surface_view.setVisibility(View.VISIBLE);
                            surface_view.setAlpha(0);
                            holder1.surface_view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                                @Override
                                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                                    String utf_8_path = "";
                                    try {
                                        utf_8_path = Uri.encode(path);
                                        utf_8_path = utf_8_path.replace("%3A", ":");
                                        utf_8_path = utf_8_path.replace("%2F", "/");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    FDDebug.i("视频网络处理后", "onSurfaceTextureAvailable" + utf_8_path);
                                    uri = Uri.parse(utf_8_path);
                                    uri = Uri.parse(path);
                                    // Uses the same API-level rule as onActivityResult: on API 23
                                    // and lower, or when no player exists, a new surface is
                                    // wrapped and the player is prepared.
                                    if (Util.SDK_INT <= 23 || mediaPlayer == null) {
                                        // The previous Surface wrapper is released before the new
                                        // texture is wrapped.
                                        if (surface1 != null) surface1.release();
                                        surface1 = new Surface(surface);
                                        preparePlayer(true, surface1);
                                        // Redraws the rows so getView shows the surface and
                                        // controls for play_ing_possion.
                                        VideoAdapter.this.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                                    FDDebug.i("视频网络处理后", "onSurfaceTextureAvailable" + "onSurfaceTextureSizeChanged");
                                }

                                @Override
                                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                                    FDDebug.i("视频网络处理后", "onSurfaceTextureAvailable" + "onSurfaceTextureDestroyed");
                                    // Returning true lets the view release the SurfaceTexture
                                    // itself.
                                    return true;
                                }

                                @Override
                                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                                    FDDebug.i("视频网络处理后", "onSurfaceTextureAvailable" + "onSurfaceTextureUpdated");
                                }
                            });
                        } else {
                            // The texture already exists, so it is wrapped and playback is
                            // prepared at once. The GONE set here is overridden by getView after
                            // notifyDataSetChanged, which shows the surface for the playing row,
                            // and it stays transparent until STATE_READY.
                            surface_view.setVisibility(View.GONE);
                            surface_view.setAlpha(0);
                            if (surface1 != null) surface1.release();
                            surface1 = new Surface(surfaceTexture);
                            String utf_8_path = "";
                            try {
                                utf_8_path = Uri.encode(path);
                                utf_8_path = utf_8_path.replace("%3A", ":");
                                utf_8_path = utf_8_path.replace("%2F", "/");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            FDDebug.i("视频网络处理后", "onSurfaceTextureAvailable" + utf_8_path);
                            uri = Uri.parse(utf_8_path);
                            uri = Uri.parse(path);
                            if (Util.SDK_INT <= 23 || mediaPlayer == null) {
                                preparePlayer(true, surface1);
                                VideoAdapter.this.notifyDataSetChanged();
                            }
                        }
                    }
                });
                // Sizes the video box before the cover image loads, because the cover's Glide
                // request reads the layout params set here.
                show_video_size(hotScenicVideo, holder.ll_video_view, holder.surface_view, holder.iv_video_cover);
                holder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Maps the 0 to 100 seek bar onto milliseconds, for example progress 25 of
                        // a 120000 ms video seeks to 30000. fromUser excludes the updates that
                        // message 0 makes, and the seek is ignored before the first STATE_READY.
                        if (fromUser && is_prepared) {
                            int playtime = (int) (progress * mediaPlayer.getDuration() / 100);
                            mediaPlayer.seekTo(playtime);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                // Without a scenic name the non-clickable header is shown; with one, the clickable
                // header opens the scenic area.
                if (StringUtils.isEmpty(hotScenicVideo.getSceName())) {
                    holder.ll_head_address.setVisibility(View.GONE);
                    holder.ll_head_address0.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_head_address.setVisibility(View.VISIBLE);
                    holder.ll_head_address0.setVisibility(View.GONE);
                }
                holder.ll_head_address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> stringObjectMap = new HashMap<>();
                        stringObjectMap.put("视频名称", hotScenicVideo.getVideoName());
                        stringObjectMap.put("景区名称", hotScenicVideo.getSceName());
                        UMADplus.track(VideoAdapter.this.context, "视频分类中点击进入景区", stringObjectMap);

                        gotoScenic(hotScenicVideo.getLon(), hotScenicVideo.getLat(), hotScenicVideo);
                    }
                });
                holder.tv_address.setText(Html.fromHtml(hotScenicVideo.getVideoAdress()));
                holder.tv_address1.setText(Html.fromHtml(hotScenicVideo.getVideoAdress()));
                // The fixed placeholder address hides the address row; any other address shows it.
                if (hotScenicVideo.getVideoAdress().equals("未知地址")) {
                    holder.rl_addresss.setVisibility(View.GONE);
                } else {
                    holder.rl_addresss.setVisibility(View.VISIBLE);
                }
                holder.tv_time.setText(StringUtils.friendly_time(hotScenicVideo.getCreatDate()));
                holder.imgHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent_goto_personal_hoempage = new Intent(context, PersonalHomePage.class);
                        intent_goto_personal_hoempage.putExtra("tourid", hotScenicVideo.getTouristID());
                        startActivity(intent_goto_personal_hoempage);
                    }
                });
                Glide.with(context)
                        .load(NetUrl.ip + NetUrl.port + NetUrl.proname + hotScenicVideo.getPhoto())
                        .centerCrop()
                        .placeholder(R.drawable.user_pic_unknown)
                        .error(R.drawable.user_pic_unknown)
                        .crossFade()
                        .bitmapTransform(new CropCircleTransformation(context))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.imgHead);
                // Reads the cover size that show_video_size has just set, so Glide decodes the
                // cover at the box size in pixels.
                ViewGroup.LayoutParams layoutParams = holder.iv_video_cover.getLayoutParams();
                Glide.with(context.getApplicationContext())
                        .load(NetUrl.ip + NetUrl.port + NetUrl.proname + hotScenicVideo.getVideoPic())
                        .override(layoutParams.width, layoutParams.height)
                        .centerCrop()
                        .placeholder(R.drawable.pic_placeholder_littile)
                        .error(R.drawable.pic_placeholder_littile)
                        .crossFade()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(holder.iv_video_cover);
                holder.tv_nickname.setText(hotScenicVideo.getNickname());
                holder.iv_sex.setVisibility(View.VISIBLE);
                // A non-empty official marker replaces the sex and age badge with the official
                // icon on a transparent background.
                if (!StringUtils.isEmpty(hotScenicVideo.getYSofficial())) {
                    holder.iv_sex.setBackgroundResource(R.drawable.icon_official_small);
                    holder.tv_age.setVisibility(View.GONE);
                    holder.llSex.setBackgroundResource(R.color.transparent);
                } else {
                    if ("男".equals(hotScenicVideo.getSex())) {
                        holder.iv_sex.setBackgroundResource(R.drawable.icon_male);
                        holder.tv_age.setVisibility(View.VISIBLE);
                        holder.tv_age.setText(hotScenicVideo.getAge() + "");
                        holder.llSex.setBackgroundResource(R.drawable.shape_male_200);
                    } else {
                        holder.iv_sex.setBackgroundResource(R.drawable.icon_female);
                        holder.tv_age.setVisibility(View.VISIBLE);
                        holder.tv_age.setText(hotScenicVideo.getAge() + "");
                        holder.llSex.setBackgroundResource(R.drawable.shape_female_200);
                    }

                    // An empty age hides the age text but keeps its space (INVISIBLE), while the
                    // picture branch uses GONE.
                    if (StringUtils.isEmpty(hotScenicVideo.getAge())) {
                        holder.tv_age.setVisibility(View.INVISIBLE);
                    } else {
                        holder.tv_age.setVisibility(View.VISIBLE);
                    }
                }
                holder.textview_vote.setText(hotScenicVideo.getActivityVote() + "票");
                // Limits voting per day using two preferences. If the stored date ends with
                // today's yyyy-MM-dd, a count of 0 or less blocks the vote; on a new day the count
                // is reset to vote_count. For example, the first vote of a day sets the count to
                // 10, a success stores today's date and lowers it to 9, and after ten successes
                // the next tap shows the used-up toast.
                convert.findViewById(R.id.ll_vote).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String old_vote_date = PreferenceUtils.getPrefString(VideoAdapter.this.context, "vote_date", "2015-01-01");
                        String vote_date = StringUtils.getDataTime("yyyy-MM-dd");
                        FDDebug.i("stringRequest", vote_date + "==" + old_vote_date);
                        if (old_vote_date.endsWith(vote_date)) {
                            int current_vote = PreferenceUtils.getPrefInt(VideoAdapter.this.context, "vote_count", 0);
                            if (current_vote <= 0) {
                                Toast.makeText(VideoAdapter.this.context, "今日投票已经用完！", Toast.LENGTH_SHORT).show();
                                return;
                            }

                        } else {
                            PreferenceUtils.setPrefInt(VideoAdapter.this.context, "vote_count", vote_count);
                        }
                        FDDebug.i("stringRequest", NetUrl.BASEIMGURL + NetUrl.livideo + "cmd=actVote&id=" + hotScenicVideo.getId());
                        SessionCookieStringRequest vote_stringRequest = new SessionCookieStringRequest(NetUrl.BASEIMGURL + NetUrl.livideo + "cmd=actVote&id=" + hotScenicVideo.getId(), new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                FDDebug.i("stringRequest", response);
                                try {
                                    JSONObject jsonObject = JSONObject.parseObject(response);
                                    if (jsonObject != null) {
                                        if ("1".equals(jsonObject.getString("flag"))) {
                                            // ActivityVote is stored as text, so it is parsed,
                                            // increased by one and written back; a non-numeric
                                            // value throws and is caught as a failed vote.
                                            int vote = Integer.parseInt(hotScenicVideo.getActivityVote()) + 1;
                                            hotScenicVideo.setActivityVote(vote + "");
                                            String vote_date = StringUtils.getDataTime("yyyy-MM-dd");
                                            PreferenceUtils.setPrefString(VideoAdapter.this.context, "vote_date", vote_date);
                                            FDDebug.i("vote_date", "=" + vote_date);
                                            int current_vote = PreferenceUtils.getPrefInt(VideoAdapter.this.context, "vote_count", 0);
                                            current_vote--;
                                            PreferenceUtils.setPrefInt(VideoAdapter.this.context, "vote_count", current_vote);
                                            VideoAdapter.this.notifyDataSetChanged();
                                        }
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(VideoAdapter.this.context, "投票失败！", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(VideoAdapter.this.context, "投票失败！", Toast.LENGTH_SHORT).show();
                            }
                        });
                        try {
                            vote_stringRequest.getHeaders();
                        } catch (AuthFailureError e) {
                            e.printStackTrace();
                        }
                        // Vote requests carry no tag and are never cancelled, so several taps can
                        // each send a vote.
                        mRequestQueue_f1.add(vote_stringRequest);
                    }
                });
                holder.rl_activitys.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                // All rows share the adapter's onClick for the pause button, which acts on the
                // fragment's current iv_pause and player.
                holder.iv_pause.setOnClickListener(this);
                // Opens the full-screen player with request code 202 and is_finish_fill_video set,
                // passing the inline position, position and comment count so onActivityResult can
                // sync the row and resume.
                holder.img_full.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UMADplus.track(VideoAdapter.this.context, "视频卡片-点击全屏", null);
                        Intent intent = new Intent(VideoAdapter.this.context, UserVideoPlayActivity.class);
                        hotScenicVideo.setFictitiousReviews(hotScenicVideo.getFictitiousReviews() + 1);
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
                        intent.putExtra("is_finish_fill_video", true);
                        intent.putExtra("playerPosition", mediaPlayer.getCurrentPosition());
                        FDDebug.i("视频网络处理后", playerPosition + "时dd长");
                        intent.putExtra("position", position);
                        intent.putExtra("comment", hotScenicVideo.getCommens());
                        startActivityForResult(intent, 202);

                    }
                });
                //视频名称
                holder.tv_video_name.setText(hotScenicVideo.getVideoName());
                // Both the title and the user-info area open the full-screen player with request
                // code 205, clearing path and adding one to the local view count first.
                holder.tv_video_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FDDebug.i("onItemClick", "onItemClick" + position);
                        path = "";
                        Intent intent = new Intent(VideoAdapter.this.context, UserVideoPlayActivity.class);
                        hotScenicVideo.setFictitiousReviews(hotScenicVideo.getFictitiousReviews() + 1);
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
                        if (mediaPlayer != null) intent.putExtra("playerPosition", mediaPlayer.getCurrentPosition());
                        FDDebug.i("视频网络处理后", playerPosition + "时dd长");
                        startActivityForResult(intent, 205);

                    }
                });
                holder.rl_userinfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FDDebug.i("onItemClick", "onItemClick" + position);
                        path = "";
                        Intent intent = new Intent(VideoAdapter.this.context, UserVideoPlayActivity.class);
                        hotScenicVideo.setFictitiousReviews(hotScenicVideo.getFictitiousReviews() + 1);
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
                        if (mediaPlayer != null) intent.putExtra("playerPosition", mediaPlayer.getCurrentPosition());
                        FDDebug.i("视频网络处理后", playerPosition + "时dd长");
                        startActivityForResult(intent, 205);

                    }
                });
            } else {
                // Any item that is not a HotScenicVideo is cast to TracePic. A null item returns
                // the recycled row without rebinding it.
                final TracePic tracePic = (TracePic) hotVideos.get(position);
                if (tracePic == null) return convert;
                holder.tv_time.setText(StringUtils.friendly_time(tracePic.getCreatDate()));
                holder.imgHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent_goto_personal_hoempage = new Intent(context, PersonalHomePage.class);
                        intent_goto_personal_hoempage.putExtra("tourid", tracePic.getTouristID());
                        startActivity(intent_goto_personal_hoempage);
                    }
                });

                holder.gl_pics.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, TracePicsDetails.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable("tracePic", tracePic);
                        intent.putExtras(mBundle);
                        startActivity(intent);
                    }
                });
                //评论数量
                if (tracePic.getUserPictureVo().getCommens() > 0) {
                    holder.tvComment.setText(tracePic.getUserPictureVo().getCommens() + "");
                } else {
                    holder.tvComment.setText("评论");
                }
                holder.tv_nickname.setText(tracePic.getNickname());
                Glide.with(context)
                        .load(NetUrl.ip + NetUrl.port + NetUrl.proname + tracePic.getPhoto())
                        .centerCrop()
                        .placeholder(R.drawable.user_pic_unknown)
                        .error(R.drawable.user_pic_unknown)
                        .crossFade()
                        .bitmapTransform(new CropCircleTransformation(context))
                        .into(holder.imgHead);
                if (!StringUtils.isEmpty(tracePic.getYSofficial())) {
                    holder.iv_sex.setBackgroundResource(R.drawable.icon_official_small);
                    holder.tv_age.setVisibility(View.GONE);
                    holder.llSex.setBackgroundResource(R.color.transparent);
                } else {
                    if ("男".equals(tracePic.getSex())) {
                        holder.iv_sex.setBackgroundResource(R.drawable.icon_male);
                        holder.tv_age.setVisibility(View.VISIBLE);
                        holder.tv_age.setText(tracePic.getAge() + "");
                        holder.llSex.setBackgroundResource(R.drawable.shape_male_200);
                    } else {
                        holder.iv_sex.setBackgroundResource(R.drawable.icon_female);
                        holder.tv_age.setVisibility(View.VISIBLE);
                        holder.tv_age.setText(tracePic.getAge() + "");
                        holder.llSex.setBackgroundResource(R.drawable.shape_female_200);
                    }

                    if (StringUtils.isEmpty(tracePic.getAge())) {
                        holder.tv_age.setVisibility(View.GONE);
                    } else {
                        holder.tv_age.setVisibility(View.VISIBLE);
                    }
                }
                // Debounces taps, sends a signed-out session to sign-in, and otherwise opens the
                // picture detail screen in comment mode.
                holder.llComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ViewUtil.isFastDoubleClick()) {
                            String s = PreferenceUtils.getPrefString(VideoAdapter.this.context, "JSESSIONID", "");
                            if (s.equals("not_login")) {
                                Intent intent = new Intent(VideoAdapter.this.context, UserLoginActivity.class);
                                startActivityForResult(intent, 201);
                                return;
                            }
                            Intent intent = new Intent(VideoAdapter.this.context, TracePicsDetails.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putParcelable("tracePic", tracePic);
                            intent.putExtras(mBundle);
                            intent.putExtra("is_comment", true);
                            startActivity(intent);
                        }
                    }
                });
                if (tracePic.isVote()) {
                    holder.iv_zan.setImageResource(R.drawable.icon_like_already);
                } else {
                    holder.iv_zan.setImageResource(R.drawable.icon_like);
                }
                final ViewHolder holder1 = holder;
                // Toggles the picture like through addUserVideoAndPicNum with num=-1 or num=1 and
                // type=0, re-reading userid first. On flag "1" it updates the icon directly on
                // holder1 rather than redrawing the list.
                holder.ll_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ViewUtil.isFastDoubleClick()) {
                            userid = PreferenceUtils.getPrefString(VideoAdapter.this.context, "tel", "");
                            String s = PreferenceUtils.getPrefString(VideoAdapter.this.context, "JSESSIONID", "");
                            if (s.equals("not_login")) {
                                Intent intent = new Intent(VideoAdapter.this.context, UserLoginActivity.class);
                                startActivityForResult(intent, 201);
                                return;
                            }
                            if (tracePic.isVote()) {
                                String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.userinfo + "cmd=addUserVideoAndPicNum&num=-1&id=" + tracePic.getUserPictureVo().getId() + "&tel=" + userid + "&type=0";
                                FDDebug.i("getdata", url);
                                holder1.ll_like.setClickable(false);
                                dian_zan_Request = new StringRequest(url, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        holder1.ll_like.setClickable(true);
                                        if (response != null) {
                                            FDDebug.i("getdata", response);
                                            JSONObject json = JSON.parseObject(response);
                                            if ("1".equals(json.getString("flag"))) {
                                                tracePic.setIsVote(false);
                                                holder1.iv_zan.setImageResource(R.drawable.icon_like);
                                            }
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        holder1.ll_like.setClickable(true);
                                        FDDebug.i("testresponse", "错误");
                                        Toast.makeText(VideoAdapter.this.context, "点赞失败！", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                dian_zan_Request.setTag("dian_zan_Request");
                                mRequestQueue_f1.cancelAll("dian_zan_Request");
                                mRequestQueue_f1.add(dian_zan_Request);
                            } else {
                                String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.userinfo + "cmd=addUserVideoAndPicNum&num=1&id=" + tracePic.getUserPictureVo().getId() + "&tel=" + userid + "&type=0";
                                FDDebug.i("getdata", url);
                                holder1.ll_like.setClickable(false);
                                dian_zan_Request = new StringRequest(url, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        holder1.ll_like.setClickable(true);
                                        if (response != null) {
                                            FDDebug.i("getdata", response);
                                            JSONObject json = JSON.parseObject(response);
                                            if ("1".equals(json.getString("flag"))) {
                                                tracePic.setIsVote(true);
                                                holder1.iv_zan.setImageResource(R.drawable.icon_like_already);
                                                Toast.makeText(VideoAdapter.this.context, "点赞成功！", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(VideoAdapter.this.context, "点赞失败！", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        holder1.ll_like.setClickable(true);
                                        FDDebug.i("testresponse", "错误");
                                        Toast.makeText(VideoAdapter.this.context, "点赞失败！", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                dian_zan_Request.setTag("dian_zan_Request");
                                mRequestQueue_f1.cancelAll("dian_zan_Request");
                                mRequestQueue_f1.add(dian_zan_Request);
                            }
                        }
                    }
                });

                // The scenic name for a picture post comes from the nested getUserPictureVo; an
                // empty name shows the non-clickable header.
                if (StringUtils.isEmpty(tracePic.getUserPictureVo().getSceName())) {
                    holder.ll_head_address.setVisibility(View.GONE);
                    holder.ll_head_address0.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_head_address.setVisibility(View.VISIBLE);
                    holder.ll_head_address0.setVisibility(View.GONE);
                }
                holder.ll_head_address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> stringObjectMap = new HashMap<>();
                        gotoScenic(tracePic.getUserPictureVo().getLon(), tracePic.getUserPictureVo().getLat(), tracePic.getUserPictureVo().getSceName(), "", "");
                    }
                });
                String address = tracePic.getAdress();
                holder.tv_address.setText(Html.fromHtml(address));
                holder.tv_address1.setText(Html.fromHtml(address));
                if (address.equals("未知地址")) {
                    holder.rl_addresss.setVisibility(View.GONE);
                } else {
                    holder.rl_addresss.setVisibility(View.VISIBLE);
                }
                holder.tv_video_name.setText(tracePic.getTitle());
                holder.tv_video_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, TracePicsDetails.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable("tracePic", tracePic);
                        intent.putExtras(mBundle);
                        startActivity(intent);
                    }
                });
                holder.rl_userinfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, TracePicsDetails.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable("tracePic", tracePic);
                        intent.putExtras(mBundle);
                        startActivity(intent);
                    }
                });
                holder.rl_activitys.setVisibility(View.GONE);
                holder.gl_pics.setVisibility(View.VISIBLE);
                // Clears the grid because a recycled row may still hold images from another post.
                holder.gl_pics.removeAllViews();
                holder.ll_video_view.setVisibility(View.GONE);
                final List<TracePic.PicListBean> picListBeen = tracePic.getPicList();
                // Four pictures get a 2x2 grid and a single picture gets one column; every other
                // count uses three columns, so five pictures fill two rows of three.
                holder.gl_pics.setRowCount(3);
                if (picListBeen.size() == 4) {
                    holder.gl_pics.setColumnCount(2);
                } else if (picListBeen.size() == 1) {
                    holder.gl_pics.setColumnCount(1);
                } else {
                    holder.gl_pics.setColumnCount(3);
                }
                for (int i = 0; i < picListBeen.size(); i++) {
                    View contains_image = View.inflate(context, R.layout.grid_item_only_image, null);
                    final ImageView imageView = (ImageView) contains_image.findViewById(R.id.id_item_image);
                    // Indexes 2, 5 and 8 end a row of three, so their right margin is removed to
                    // keep the row edge flush.
                    if ((i + 1) % 3 == 0) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        layoutParams.rightMargin = 0;
                        imageView.setLayoutParams(layoutParams);
                    }
                    // A single picture is loaded as a full Bitmap so it can be sized by its aspect
                    // ratio; grids use the short-URL thumbnail, center-cropped.
                    if (picListBeen.size() == 1) {
                        Glide.with(context.getApplicationContext())
                                .load(NetUrl.ip + NetUrl.port + NetUrl.proname + picListBeen.get(i).getPicURL())
                                .asBitmap()
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                        double height = resource.getHeight();
                                        double width = resource.getWidth();
                                        double aspectRatio = width / height;
                                        int desiredWidth = (int) (FDDisplayManagerUtil.getWidth(context) * 0.7);
                                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        layoutParams.rightMargin = 0;
                                        layoutParams.topMargin = 0;
                                        // Leaves images no taller than 70% of screen width at
                                        // their natural size. On a 1080 px screen the limit is
                                        // 756: a 600x900 portrait picture becomes 504x756, and at
                                        // density 3 a 1600x1000 landscape picture becomes 1020
                                        // wide and 637 tall.
                                        if (height <= desiredWidth) {
                                            //不改
                                        } else {
                                            //大于最大值
                                            if (aspectRatio <= 1) {
                                                //宽小于高
                                                layoutParams.width = (int) (desiredWidth * aspectRatio);
                                                layoutParams.height = desiredWidth;
                                            } else {
                                                //高小于宽
                                                layoutParams.width = (int) (FDDisplayManagerUtil.getWidth(context) - FDDisplayManagerUtil.getdensity(context) * 20);
                                                layoutParams.height = (int) (layoutParams.width / aspectRatio);
                                            }
                                        }
                                        imageView.setLayoutParams(layoutParams);
                                        imageView.setImageBitmap(resource);
                                        FDDebug.i("onResourceReady", resource.getWidth() + "==" + resource.getHeight());
                                    }
                                });
                    } else {
                        Glide.with(context.getApplicationContext())
                                .load(NetUrl.ip + NetUrl.port + NetUrl.proname + picListBeen.get(i).getShrotPicURL())
                                .centerCrop()
                                .placeholder(R.drawable.pic_placeholder_littile)
                                .error(R.drawable.pic_placeholder_littile)
                                .crossFade()
                                .into(imageView);
                    }
                    // A final copy of the loop index for the click handler, which opens the viewer
                    // at that picture.
                    final int finalI = i;
                    contains_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FDDebug.i("picListBeen", picListBeen.get(finalI).getPicURL());
                            Intent intent = new Intent(context, PicturesActivity.class);
                            // The viewer receives every full-size URL of the post plus the tapped
                            // index.
                            intent.putStringArrayListExtra("picurls", getPics(picListBeen));
                            intent.putExtra("index", finalI);
                            startActivity(intent);
                        }
                    });
                    holder.gl_pics.addView(contains_image);
                }

            }
            return convert;
        }

        /**
         * 跳转到景区
         *
         * @param lon    经度
         * @param lat    纬度
         * @param scename 景区名称
         * @param picurl  图片地址
         * @param id      景区id
         */
        void gotoScenic(String lon, String lat, final String scename, final String picurl, final String id) {
            //先判断是否签约，已签约跳转到h5页面，否则跳转景区详情
            String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "operation?cmd=querySignContract&lon=" + lon + "&lat=" + lat;
            // Asks the server whether the coordinates belong to a signed scenic area and then
            // opens either the returned web page or the scenic detail screen.
            FDDebug.i("url", url);
            StringRequest checkStringRequest = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    boolean state = false;
                    String url = "";
                    JSONObject dataJsonObject = com.alibaba.fastjson.JSON.parseObject(response);
                    // Only flag "1" reads state and url from the nested result object; otherwise
                    // state stays false and the detail screen opens with the given name, picture
                    // and id.
                    if ("1".equals(dataJsonObject.getString("flag"))) {
                        JSONObject rJsonObject = com.alibaba.fastjson.JSON.parseObject(dataJsonObject.getString("result"));
                        state = rJsonObject.getBoolean("state");
                        url = rJsonObject.getString("url");
                    }
                    if (state) {
                        Intent intent = new Intent(VideoAdapter.this.context, WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(VideoAdapter.this.context, ScenicDetailActivity.class);
                        intent.putExtra("lat", lat);
                        intent.putExtra("lon", lon);
                        intent.putExtra("titlename", scename);
                        intent.putExtra("picurl1", picurl);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toast.makeText(VideoAdapter.this.context, "网络好像出现了问题，请重试", Toast.LENGTH_SHORT).show();

                }
            });
            checkStringRequest.setTag("checkStringRequest");
            mRequestQueue_f1.cancelAll("checkStringRequest");
            mRequestQueue_f1.add(checkStringRequest);
        }

        /**
         * Same lookup as the five-argument gotoScenic, but the detail extras come from the video:
         * its scenic name, video cover and the video's own id.
         */
        void gotoScenic(String lon, String lat, final HotScenicVideo info) {
            //先判断是否签约，已签约跳转到h5页面，否则跳转景区详情
            String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "operation?cmd=querySignContract&lon=" + lon + "&lat=" + lat;
            FDDebug.i("url", url);
            StringRequest checkStringRequest = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    boolean state = false;
                    String url = "";
                    JSONObject dataJsonObject = com.alibaba.fastjson.JSON.parseObject(response);
                    if ("1".equals(dataJsonObject.getString("flag"))) {
                        JSONObject rJsonObject = com.alibaba.fastjson.JSON.parseObject(dataJsonObject.getString("result"));
                        state = rJsonObject.getBoolean("state");
                        url = rJsonObject.getString("url");
                    }
                    if (state) {
                        Intent intent = new Intent(VideoAdapter.this.context, WebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(VideoAdapter.this.context, ScenicDetailActivity.class);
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
                public void onErrorResponse(VolleyError volleyError) {
                    Toast.makeText(VideoAdapter.this.context, "网络好像出现了问题，请重试", Toast.LENGTH_SHORT).show();

                }
            });
            checkStringRequest.setTag("checkStringRequest");
            mRequestQueue_f1.cancelAll("checkStringRequest");
            mRequestQueue_f1.add(checkStringRequest);
        }

        /**
         * Builds absolute full-size picture URLs in list order, matching the index passed to the
         * viewer.
         */
        private ArrayList<String> getPics(List<TracePic.PicListBean> picListBeen) {
            ArrayList<String> imgs = new ArrayList<>();
            for (int i = 0; i < picListBeen.size(); i++) {
                imgs.add(NetUrl.ip + NetUrl.port + NetUrl.proname + picListBeen.get(i).getPicURL());
            }
            return imgs;
        }

        /**
         * Toggles play and pause on the shared player once it is prepared, switching the icon.
         * Resuming also schedules a hide of the control bar after HIDDEN_TIME, provided the
         * previous hide message has already been handled.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_pause:
                    if (is_prepared) {
                        if (is_playing) {
                            is_playing = false;
                            iv_pause.setImageResource(R.drawable.play_icon_run);
                            mediaPlayer.getPlayerControl().pause();
                            UMADplus.track(context, "视频卡片-点击暂停", null);
                            FDDebug.i("handler", "handler_pause" + is_playing);
                        } else {
                            FDDebug.i("handler", "handler_pause" + is_playing);
                            UMADplus.track(context, "视频卡片-点击播放", null);
                            is_playing = true;
                            iv_pause.setImageResource(R.drawable.play_icon_pause);
                            mediaPlayer.getPlayerControl().start();
                            if (is_recived_message) {
                                handler.removeMessages(1);
                                is_recived_message = false;
                                Message message = handler.obtainMessage();
                                message.what = 1;
                                handler.sendMessageDelayed(message, HIDDEN_TIME);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Sizes the video container, the surface and the cover from the item's video dimensions.
     * Unknown or portrait sizes get a square box of max_video_height; landscape keeps the full
     * width and derives the height. With 10 dp side margins the box spans the screen, for example
     * 30 + 1020 + 30 = 1080 px at density 3.
     */
    private void show_video_size(HotScenicVideo hotScenicVideo, RelativeLayout ll_video_view, TextureView surface_view, ImageView imageView) {
        int width = FDDisplayManagerUtil.getWidth(context);
        int height = FDDisplayManagerUtil.getHeight(context);
        int max_video_height = width - (int) (20 * midu);
        double d_width = width;
        double d_height = height;
        double real_x = hotScenicVideo.getVideoWidth();
        double real_y = hotScenicVideo.getVideoHeight();
        int ten_dp = (int) (10 * midu);
        // Keeps the display on while the surface is attached and visible.
        surface_view.setKeepScreenOn(true);
        // A missing or non-positive video width or height falls back to a square box with the
        // surface and cover filling it.
        if (real_y <= 0 || real_x <= 0) {
            int video_width = max_video_height;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(video_width, max_video_height);
            FDDebug.i("layoutParams", "layoutParams" + video_width + "  " + max_video_height);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) ll_video_view.getLayoutParams();
            layoutParams1.height = max_video_height;
            layoutParams1.width = max_video_height;
            FDDebug.i("layoutParams", "layoutParams1" + width + "  " + max_video_height);
            layoutParams1.setMargins(ten_dp, 0, ten_dp, 0);
            ll_video_view.setLayoutParams(layoutParams1);
            surface_view.setLayoutParams(layoutParams);
            imageView.setLayoutParams(layoutParams);
            return;
        }
        //已拿到数据
        double proportion_real = real_x / real_y; // 宽比高 < 1 竖屏，>= 1 横屏
        // A portrait video keeps the full height and narrows the width. For example, 720x1280
        // gives a ratio of 0.5625 and a 573x1020 surface centered in a 1020x1020 container.
        if (proportion_real < 1) {
            int video_width = (int) (max_video_height * proportion_real);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(video_width, max_video_height);
            FDDebug.i("layoutParams", "layoutParams" + width + "  " + max_video_height);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) ll_video_view.getLayoutParams();
            layoutParams1.height = max_video_height;
            layoutParams1.width = max_video_height;
            FDDebug.i("layoutParams", "layoutParams1" + width + "  " + max_video_height);
            layoutParams1.setMargins(ten_dp, 0, ten_dp, 0);
            ll_video_view.setLayoutParams(layoutParams1);
            surface_view.setLayoutParams(layoutParams);
            imageView.setLayoutParams(layoutParams);
        } else {
            // Landscape height is derived from max_video_height, which is also the width used.
            // For example, a 1080 px screen at density 3 with a 1920x1080 video gives a ratio of
            // about 1.78 and a height of 1020 / 1.78 = 573, so the box is 1020x573.
            int video_height = (int) (max_video_height / proportion_real);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(max_video_height, video_height);
            FDDebug.i("layoutParams", "layoutParams" + video_height + "  " + max_video_height);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) ll_video_view.getLayoutParams();
            layoutParams1.height = video_height;
            layoutParams1.width = max_video_height;
            FDDebug.i("layoutParams===", "layoutParams1" + max_video_height + "  " + video_height + "\n" + width + "  " + video_height);
            layoutParams1.setMargins(ten_dp, 0, ten_dp, 0);
            ll_video_view.setLayoutParams(layoutParams1);
            surface_view.setLayoutParams(layoutParams);
            imageView.setLayoutParams(layoutParams);
        }


    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case DemoPlayer.STATE_BUFFERING:
                imgLoading.setVisibility(View.VISIBLE);
                handler.postDelayed(runnable, 41);
                break;
            // On end the player seeks to 0 and pauses, so the next tap on the pause button replays
            // from the start.
            case DemoPlayer.STATE_ENDED:
                rl_progress.setVisibility(View.GONE);
                handler.removeCallbacks(runnable);
                iv_pause.setImageResource(R.drawable.play_icon_run);
                is_playing = false;
                mediaPlayer.seekTo(0);
                mediaPlayer.getPlayerControl().pause();
                FDDebug.i("onStateChanged", "播放完毕");
                break;
            case DemoPlayer.STATE_IDLE:
                // Clearing play_ing_possion and redrawing turns the row back into its cover.
                play_ing_possion=-1;
                videoAdapter.notifyDataSetChanged();
                Toast.makeText(context, "当前网络不好，请重试", Toast.LENGTH_SHORT).show();
                rl_progress.setVisibility(View.GONE);
                handler.removeCallbacks(runnable);
                break;
            case DemoPlayer.STATE_PREPARING:
                imgLoading.setVisibility(View.VISIBLE);
                handler.postDelayed(runnable, 41);
                break;
            case DemoPlayer.STATE_READY:
                //设置总时间
                surface_view.setAlpha(1);
                textView_totaltime.setText(StringUtils.formatTime(mediaPlayer.getDuration()));
                if (!is_prepared) {
                    is_prepared = true;
                }
                imgLoading.setVisibility(View.GONE);
                handler.removeCallbacks(runnable);
                // Starts the once-per-second progress refresh. While playback is set to run, the
                // hide of the controls is scheduled after HIDDEN_TIME; a paused player drops it.
                handler.postDelayed(progressRunnable, 0);
                handler.removeMessages(3);
                if (playWhenReady) {
                    Message message = handler.obtainMessage();
                    message.what = 3;
                    handler.sendMessageDelayed(message, HIDDEN_TIME);
                }
                break;
            default:
                break;
        }

    }


    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        if (Util.SDK_INT < 21) {
            FDDebug.i("onVideoSizeChanged", "需要旋转" + unappliedRotationDegrees);
            if (unappliedRotationDegrees == 90 || unappliedRotationDegrees == 270) {
                ViewGroup.LayoutParams layoutParams = surface_view.getLayoutParams();
                int weiht = layoutParams.width;
                layoutParams.width = layoutParams.height;
                layoutParams.height = weiht;
                surface_view.setRotation(unappliedRotationDegrees);
                surface_view.setLayoutParams(layoutParams);
            } else {
                surface_view.setRotation(unappliedRotationDegrees);
            }
        }
    }

    @Override
    public void onDestroy() {
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        FDDebug.i("onDestroyfdfsdfgdcg", "onDestroy");
        mRequestQueue_f1.cancelAll("hot_videoStringRequest_circles");
        mRequestQueue_f1.cancelAll("dian_zan_Request");
        releasePlayer();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        runnable = null;
        progressRunnable = null;
        pullToRefreshListView = null;
        videoAdapter = null;
        mErrorLayout = null;
        view = null;
        super.onDestroy();
    }

    @Override
    public void onCues(List<Cue> cues) {

    }

    @Override
    public void onId3Metadata(List<Id3Frame> id3Frames) {

    }


    //end 播放部分用

    public static class ViewHolder {
        public TextView textview_vote;
        public TextView tv_rank;
        public ImageView imageview_topic;
        public RelativeLayout rl_activitys;
        public RelativeLayout rl_addresss;
        public ImageView imgLoading;
        public RelativeLayout rl_progress;
        public ProgressBar video_progress;
        public ImageView iv_pause;

        public ImageView img_full;
        public TextView textView_totaltime;
        public SeekBar seekbar;
        public TextView textView_playtime;
        public ImageView iv_zan;
        public TextView tv_activity_name;
        public ImageView imgHead;
        public TextView tv_video_name;
        public TextView tv_time;
        public ImageView iv_sex;
        private LinearLayout llSex;
        private TextView tv_age;
        public TextView tv_nickname;
        public TextView tv_address, tv_address1;
        public RelativeLayout ll_video_view;
        public LinearLayout ll_head_address;
        public LinearLayout ll_head_address0;
        public TextureView surface_view;
        public ImageView iv_video_cover;
        public ImageView iv_play;
        public LinearLayout llShare;
        public LinearLayout llComment;
        public LinearLayout ll_like;
        public TextView tvZan;
        public TextView tvComment;
        public TextView tvShare;
        public RelativeLayout rl_video_total_time;
        public TextView tv_video_total_times;
        public RelativeLayout rl_userinfo;
        public RelativeLayout rl_address_share;
        private TextView tv_video_play_times;
        public TextView tv_video_total_times_unused_placeholder_removed;
        public GridLayout gl_pics;
    }
}
