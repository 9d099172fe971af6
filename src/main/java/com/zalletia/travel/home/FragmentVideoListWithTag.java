/*
 * Shows one tag's videos as a paged pull-to-refresh list, merges advertisement entries into it,
 * and plays at most one clip inline inside its row. Load_data requests a page of videos and then
 * that page's ads, and the combined entries land in hotVideos, the list the adapter reads. Tapping
 * a normal video cover points the fragment's player-control fields at that row's views, stores its
 * index in play_ing_possion and prepares a DemoPlayer on the row's TextureView surface. From then
 * on, onStateChanged and MyInnerHandler drive the loading animation, the progress ticker and the
 * auto-hiding controls. The player is released when the row scrolls out of range, when the
 * fragment stops being visible, in onResume unless a 202 result just arrived, and in onPause on
 * API 23 and below.
 */
package com.zalletia.travel.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.zalletia.travel.activity.BannerDetails;
import com.zalletia.travel.activity.ScenicDetailActivity;
import com.zalletia.travel.activity.UserVideoPlayActivity;
import com.zalletia.travel.activity.VideoPlayActivity;
import com.zalletia.travel.activity.WebActivity;
import com.zalletia.travel.bean.AdActivity;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.bean.VideoTag;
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
import com.zalletia.travel.util.customview.ShuoMClickableSpan;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment registers itself with DemoPlayer for state, caption and ID3 callbacks, but only
 * state changes and video size changes act. The annotation silences the lint check that the
 * second, non-default constructor would trigger.
 */
@SuppressLint("ValidFragment")
public class FragmentVideoListWithTag extends Fragment implements DemoPlayer.Listener, DemoPlayer.CaptionListener, DemoPlayer.Id3MetadataListener {
    /**
     * Filled in onCreate from getContext(), so it stays null until then; setUserVisibleHint checks
     * it for that reason.
     */
    private Context context;
    /**
     * Read from the "video_tag" argument in onCreate. Load_data, both refresh callbacks and
     * onDestroy dereference it, so the fragment needs that argument before it loads anything.
     */
    private VideoTag video_tag;
    private VideoAdapter videoAdapter;
    /**
     * The same list object is handed to VideoAdapter, so clear, addAll and the ad merge here show
     * up in the list once the adapter is notified. It holds HotScenicVideo entries and AdActivity
     * entries mixed together.
     */
    private List<Object> hotVideos=new ArrayList<>();
    private SessionCookieStringRequest hot_videoStringRequest;
    /**
     * Overlay that shows loading, network error, no-data or nothing; tapping it reloads page 1.
     */
    protected EmptyLayout mErrorLayout;
    /**
     * Set true on the first STATE_READY and not reset by anything in this class; it gates seeking,
     * the pause button and the surface taps.
     */
    private boolean is_prepared = false;
    private View view;
    /**
     * Screen density, used to turn dp values into pixels (for example midu * 10 is 10 dp).
     */
    float midu;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Adapter index of the row that plays inline, or -1 when none does; getView reads it to pick
     * surface versus cover for each row.
     */
    private int play_ing_possion = -1;
    /**
     * True once message 1 or 3 has been handled. A surface tap or a play press schedules a new
     * hide message only while it is true, so repeated taps do not stack several pending hides.
     */
    private boolean is_recived_message = false;
    /**
     * Tracks whether the inline clip should be running; the pause button flips it and message 3
     * sets it.
     */
    private boolean is_playing = false;
    /**
     * The handler keeps the fragment only weakly, so messages still queued do not hold it in
     * memory.
     */
    MyInnerHandler handler = new MyInnerHandler(this);
    /**
     * Drives the loading animation by posting message 109 to the handler every 50 ms until the
     * runnable is removed.
     */
    MyInnerRunnable runnable = new MyInnerRunnable(handler);
    /**
     * Phone number saved under the "tel" preference, appended to the list, like and unlike URLs;
     * refreshed on pull-down and on the error retry.
     */
    private String userid = "";
    /**
     * Holds the latest like or unlike request; all of them share the tag "dian_zan_Request", so a
     * new one cancels an older one still queued.
     */
    private SessionCookieStringRequest dian_zan_Request;


    /**
     * Saves the inline path and, only while playback is set to run, the current position narrowed
     * from long to int under the key "possion".
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("videoPath", path);
        if(mediaPlayer!=null){
            boolean flag=mediaPlayer.getPlayWhenReady();
            if(flag){
                long playerPosition_current=mediaPlayer.getCurrentPosition();
                outState.putInt("possion",(int)playerPosition_current);
            }
        }
    }

    /**
     * Handles the 202 results sent by the comment and fullscreen screens. It copies back the play
     * position and comment count, then restarts inline playback of the same clip. Results for 201
     * and 205 fall through untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FDDebug.i("onActivityResult", "这是我想要的log");
        if (requestCode == 202) {
            // Android delivers onActivityResult before onResume, so this flag keeps the onResume
            // that follows from releasing the player and clearing the playing row; onPause clears
            // it again.
            is_from_fill = true;
            // If the extra is absent, the previous playerPosition is kept; preparePlayer seeks to
            // this value when it builds a new player.
            playerPosition = data.getLongExtra("playerPosition", playerPosition);
            FDDebug.i("onResume", "onResume");
            int position = data.getIntExtra("position", 0);
            if (hotVideos != null&&hotVideos.size()>=position) {
                int comment=data.getIntExtra("comment",0);
                Object o=hotVideos.get(position);
                if(o instanceof HotScenicVideo){

                }
                // The entry at the returned position is treated as a video, its comment count is
                // replaced by the count the other screen reports, and the list is redrawn.
                HotScenicVideo hotScenicVideo= (HotScenicVideo) o;
                hotScenicVideo.setCommens(comment);
                videoAdapter.notifyDataSetChanged();
            }
            // path is non-empty only after an inline play that no 205 click has cleared since, so
            // only that case resumes playback here.
            if (!StringUtils.isEmpty(path)) {
                String utf_8_path="";
                try {
                    utf_8_path = Uri.encode(path);
                    utf_8_path=utf_8_path.replace("%3A",":");
                    utf_8_path=utf_8_path.replace("%2F","/");
                }catch (Exception e){
                    e.printStackTrace();
                }
                FDDebug.i("utf_8_path",utf_8_path);
                uri = Uri.parse(utf_8_path);
                // A new player is needed when onPause released it (API 23 and below) or it is
                // already null, and the surface from the earlier inline play must still exist to
                // draw on.
                if ((Util.SDK_INT <= 23 || mediaPlayer == null) && surface1 != null) {
                    iv_pause.setImageResource(R.drawable.play_icon_pause);
                    preparePlayer(true, surface1);
                }
            }
        }
    }

    /**
     * Runs all UI updates that are triggered by time. Code 0 refreshes the progress, 1 and 3
     * switch between the full controls and the thin progress bar, 101 shows a network toast, and
     * 109 advances the loading animation one frame.
     */
    static class MyInnerHandler extends Handler {
        WeakReference<FragmentVideoListWithTag> mFrag;

        MyInnerHandler(FragmentVideoListWithTag aFragment) {
            mFrag = new WeakReference<FragmentVideoListWithTag>(aFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            FragmentVideoListWithTag theFrag = mFrag.get();
            switch (msg.what) {
                // Runs once per second from progressRunnable. While the position is still 0, the labels
                // and bars stay at 00:00.
                case 0:
                    if (theFrag.mediaPlayer != null) {
                        long currentPlayer = theFrag.mediaPlayer.getCurrentPosition();
                        if (currentPlayer > 0) {
                            theFrag.textView_playtime.setText(StringUtils.formatTime(currentPlayer));
                            // Position over duration as a percentage, truncated; for example 30000
                            // ms of 120000 ms gives 25. The seekbar listener turns it back with
                            // progress * duration / 100.
                            int progress = (int) ((float) currentPlayer / theFrag.mediaPlayer.getDuration() * 100);
                            theFrag.seekbar.setProgress(progress);
                            theFrag.video_progress.setProgress(progress);
                        } else {
                            theFrag.textView_playtime.setText("00:00");
                            theFrag.seekbar.setProgress(0);
                            theFrag.video_progress.setProgress(0);
                        }
                    }
                    break;
                // Sent HIDDEN_TIME after a surface tap or a play press. While playing it swaps the
                // controls for the thin bar; while paused it keeps the controls on screen.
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
                // Sent HIDDEN_TIME after STATE_READY with playWhenReady; it marks the clip as
                // playing and hides the controls.
                case 3:
                    theFrag.is_recived_message = true;
                    theFrag.is_playing = true;
                    theFrag.rl_progress.setVisibility(View.GONE);
                    theFrag.video_progress.setVisibility(View.VISIBLE);
                    break;
                case 101:
                    Toast.makeText(theFrag.context, "网络好像出现了问题，请重试", Toast.LENGTH_SHORT).show();
                    break;
                // Cycles page_index through 0..23, so ViewUtil.IMAGE_PLAY needs at least 24
                // frames; after frame 23 the next message shows frame 0.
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

    /**
     * Holds the handler weakly and reposts itself after each message, so one start yields about 20
     * frames per second. handler.removeCallbacks(runnable) stops it on READY, IDLE, ENDED and
     * scroll-away, and onDestroy clears the handler.
     */
    static class MyInnerRunnable implements Runnable {
        private final WeakReference<MyInnerHandler> handler;

        MyInnerRunnable(MyInnerHandler handler) {
            this.handler = new WeakReference<>(handler);

        }

        @Override
        public void run() {
            MyInnerHandler innerHandler = this.handler.get();
            Message s = innerHandler.obtainMessage();
            s.what = 109;
            innerHandler.sendMessage(s);
            // Reposting the same instance means a single removeCallbacks call drops the pending
            // run and ends the loop.
            innerHandler.postDelayed(this, 50);
        }
    }

    /**
     * Index of the loading-animation frame currently shown; only message 109 changes it.
     */
    int page_index;
    // For keeping track of the seek position while releasing and reinitializing the
    // player.
    private long playerPosition;
    /**
     * Set when a new DemoPlayer is built, so prepare() runs exactly once per player instance.
     */
    private boolean playerNeedsPrepare;

    /**
     * Created together with each player in preparePlayer and ended in releasePlayer, so it is
     * non-null exactly while mediaPlayer is.
     */
    private EventLogger eventLogger;
    /**
     * Nothing in this class assigns it, so it stays false and onHidden takes the release branch.
     */
    private boolean enableBackgroundAudio;
    /**
     * Full URL of the clip playing inline. Clicks that open UserVideoPlayActivity with code 205
     * reset it to "", which keeps onActivityResult from restarting inline playback.
     */
    private String path;
    /**
     * Parsed from path before each inline prepare; getRendererBuilder reads it only when
     * preparePlayer builds a new player.
     */
    Uri uri;
    /**
     * Null whenever no clip is loaded; releasePlayer sets it back to null.
     */
    private DemoPlayer mediaPlayer;
    /**
     * These view fields are repointed at the holder views of the row whose cover was last tapped.
     * The handler, onStateChanged and the pause button therefore update only that row.
     */
    private TextureView surface_view;
    private ImageView iv_pause;
    private RelativeLayout rl_progress;
    private ProgressBar video_progress;
    private SeekBar seekbar;
    private TextView textView_playtime;
    private TextView textView_totaltime;
    private ImageView imgLoading;
    /**
     * Wraps the active row's SurfaceTexture; the previous wrapper is released before a new one
     * replaces it.
     */
    private Surface surface1;
    /**
     * Delay in milliseconds before the controls hide themselves (messages 1 and 3).
     */
    private final int HIDDEN_TIME = 5000;
    /**
     * True only between a 202 result and the next onPause.
     */
    private boolean is_from_fill=false;

    /**
     * Unless a 202 result just arrived, returning to the fragment drops inline playback. The row
     * index is cleared, the player released and the rows redrawn with their covers.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!is_from_fill){
            play_ing_possion=-1;
            playerPosition=0;
            releasePlayer();
            if(videoAdapter!=null)
            videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Prepares the player.
     * <p>
     * The surface is set. if the player is null, create the player
     * and also add listener for it.
     *
     * @param playWhenReady Whether playback should proceed when ready.
     */
    private void preparePlayer(boolean playWhenReady, Surface surface) {
        if (mediaPlayer == null) {
            mediaPlayer = new DemoPlayer(getRendererBuilder(uri));
            mediaPlayer.addListener(this);
            mediaPlayer.setCaptionListener(this);
            mediaPlayer.setMetadataListener(this);
            // Seeking before prepare makes a rebuilt player start where releasePlayer saved the
            // position, or where a 202 result set it.
            mediaPlayer.seekTo(playerPosition);
            playerNeedsPrepare = true;
            eventLogger = new EventLogger();
            eventLogger.startSession();
            mediaPlayer.addListener(eventLogger);
            mediaPlayer.setInfoListener(eventLogger);
            mediaPlayer.setInternalErrorListener(eventLogger);
        }
        // Later calls on the same player skip prepare and only swap the surface and the play
        // state.
        if (playerNeedsPrepare) {
            mediaPlayer.prepare();
            playerNeedsPrepare = false;
        }
        mediaPlayer.setSurface(surface);
        mediaPlayer.setPlayWhenReady(playWhenReady);
    }

    /**
     * ContentType is always TYPE_OTHER.
     *
     * @param uri the Uri of the media stream
     * @return the renderer builder.
     */
    private DemoPlayer.RendererBuilder getRendererBuilder(Uri uri) {
        // The second argument becomes part of the user agent string that the renderer builders
        // pass on.
        String userAgent = Util.getUserAgent(context, "ExoPlayerDemo");
        DemoPlayer.RendererBuilder builder;
        // contentType is set to TYPE_OTHER in its initializer and nothing here changes it, so the
        // extractor builder is the one used.
        switch (contentType) {
            case Util.TYPE_SS:
                builder = new SmoothStreamingRendererBuilder(context, userAgent, uri.toString(),
                        new SmoothStreamingTestMediaDrmCallback());
                break;
            case Util.TYPE_DASH:
            case Util.TYPE_HLS:
                builder = new HlsRendererBuilder(context, userAgent, uri.toString());
                break;
            case Util.TYPE_OTHER:
                builder = new ExtractorRendererBuilder(context, userAgent, uri);
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
        return builder;
    }

    /**
     * On API 24 and above nothing here releases the player. The onResume reset, a visibility
     * change, scroll-away or onDestroy releases it instead.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag means the next onResume resets playback unless another 202 result
        // arrives first.
        is_from_fill = false;
        FDDebug.i("onPause", "onPausetag");
        if (Util.SDK_INT <= 23) {
            onHidden();
        }
    }

    /**
     * With enableBackgroundAudio false, the player is released and its position saved.
     */
    private void onHidden() {
        if (!enableBackgroundAudio) {
            releasePlayer();
        } else {
            mediaPlayer.setBackgrounded(true);
        }
    }

    /**
     * Release the player and save the play position
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            // The position is read before release so that the next preparePlayer can seek back to
            // it.
            playerPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.release();
            mediaPlayer = null;
            // eventLogger is non-null whenever mediaPlayer was, since preparePlayer creates both
            // together.
            eventLogger.endSession();
            eventLogger = null;
        }
    }

    /**
     * Called by the host when the page is shown or hidden. This can happen before onCreate, which
     * is why the shown branch checks video_tag and context.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (!isVisibleToUser) {
            FDDebug.i("setUserVisibleHint", "setUserVisibleHint_tag");
            // Hiding the page while a row plays clears the row, releases the player and redraws
            // the rows with their covers.
            if(play_ing_possion!=-1){
                play_ing_possion=-1;
                playerPosition=0;
                releasePlayer();
                if(videoAdapter!=null)
                    videoAdapter.notifyDataSetChanged();
            }
        }else {
            // Becoming visible only records an analytics event carrying the tag name.
            if(video_tag!=null&&context!=null){
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("分类标签",video_tag.getTagName());
                UMADplus.track(context, "\u5416\u773c-点击视频分类",map);
            }
        }

    }

    /**
     * Every request in this class is queued here, and the cancelAll calls rely on each request
     * type using a fixed tag.
     */
    private RequestQueue mRequestQueue;

    /**
     * This is where mRequestQueue is normally set; onCreate creates one when it is missing. Every
     * request in this class goes through it, and the tags used for cancelling refer to it.
     */
    public FragmentVideoListWithTag(RequestQueue mRequestQueue) {

        this.mRequestQueue=mRequestQueue;
    }

    /**
     * The system recreates fragments through this constructor; onCreate then builds its own
     * request queue.
     */
    public FragmentVideoListWithTag() {

    }

    /**
     * Items per page, sent both with the video request and with the matching ad request.
     */
    private int pagesize =20;
    /**
     * Daily vote allowance, written to the "vote_count" preference at the first vote tap on a new
     * day.
     */
    int vote_count = 10;
    private int contentType = Util.TYPE_OTHER;

    /**
     * Ticks once a second by sending message 0; onStateChanged posts it on STATE_READY, and
     * onDestroy clears it with the other handler posts.
     */
    private Runnable progressRunnable = new Runnable() {

        @Override
        public void run() {
            handler.sendEmptyMessage(0);
            // 1s执行一次
            handler.postDelayed(this, 1000);
        }

    };

    /**
     * Sizes a row's video box from the clip's stored width and height. The box is screen width
     * minus 20 dp wide; the surface and cover are centered in it with the clip's aspect ratio.
     */
    private void show_video_size(HotScenicVideo hotScenicVideo, RelativeLayout ll_video_view, TextureView surface_view, ImageView imageView) {
        int width = FDDisplayManagerUtil.getWidth(context);
        int height = FDDisplayManagerUtil.getHeight(context);
        // The 20 dp taken off equals the two 10 dp side margins set below, so box plus margins
        // span the screen width exactly.
        int max_video_height = width - (int) (midu * 20);
        double d_width = (double) width;
        double d_height = (double) height;
        double real_x = (double) hotScenicVideo.getVideoWidth();
        double real_y = (double) hotScenicVideo.getVideoHeight();
        // ten_dp is applied as the left and right margin in every branch.
        int ten_dp = (int) (midu * 10);
        // Applied on each bind, so the screen stays on while any bound row's texture view is
        // shown.
        surface_view.setKeepScreenOn(true);
        // A width or height of zero or less falls to the last branch, which uses a square.
        if (real_y > 0 && real_x > 0) {
            double proportion_real = real_x / real_y;
            // Portrait clip: height is fixed at the box size and width follows the ratio. On a
            // 1080 px screen at density 3, the box is 1020, and a 720x1280 clip (ratio 0.5625)
            // gets a 573 x 1020 view in a 1020 x 1020 box.
            if (proportion_real < 1) {
                int video_width = (int) (max_video_height * proportion_real);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(video_width, max_video_height);
                FDDebug.i("layoutParams", "layoutParams" + width + "  " + max_video_height);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                // The cast needs the row layout to place ll_video_view inside a LinearLayout.
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) ll_video_view.getLayoutParams();
                layoutParams1.height = max_video_height;
                layoutParams1.width = max_video_height;
                FDDebug.i("layoutParams", "layoutParams1" + width + "  " + max_video_height);
                layoutParams1.setMargins(ten_dp, 0, ten_dp, 0);
                ll_video_view.setLayoutParams(layoutParams1);
                surface_view.setLayoutParams(layoutParams);
                imageView.setLayoutParams(layoutParams);
            } else {
                //锁定宽度
                int video_height = (int) (max_video_height / proportion_real);
                // For a landscape or square clip, the height follows the box width. A 1920x1080
                // clip on a 1080 px screen gives 1020 / 1.778 = 573, so the view is 1020 x 573.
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
        } else {
            //锁定宽度
            int video_height = max_video_height;
            // No size known: the surface and cover are a max_video_height square that fills the
            // box.
            int video_width = max_video_height;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(video_width, video_height);
            FDDebug.i("layoutParams", "layoutParams" + video_width + "  " + video_height);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) ll_video_view.getLayoutParams();
            layoutParams1.height = video_height;
            layoutParams1.width = max_video_height;
            FDDebug.i("layoutParams", "layoutParams1" + width + "  " + video_height);
            layoutParams1.setMargins(ten_dp, 0, ten_dp, 0);
            ll_video_view.setLayoutParams(layoutParams1);
            surface_view.setLayoutParams(layoutParams);
            imageView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds the whole UI here rather than in onCreateView: the request queue, the adapter, the
     * inflated layout and the list listeners. It then starts the first page load.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // Falls back to an app-wide queue when the no-argument constructor was used.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        // Empty string when nobody is logged in; it is still sent in the list URL.
        userid = PreferenceUtils.getPrefString(context, "tel", "");
        midu = FDDisplayManagerUtil.getdensity(context);
        // Without arguments video_tag stays null, and the first Load_data below dereferences it.
        if(getArguments()!=null){
            video_tag=getArguments().getParcelable("video_tag");
        }
        // Passing hotVideos shares the list with the adapter instead of copying it.
        videoAdapter = new VideoAdapter(context, hotVideos);
        // Inflated once with no parent; onCreateView returns this same instance.
        view = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_video_withtag, null);

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.datalistView);
        // BOTH enables pull-down to reload from page 1 and pull-up to append the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The list can keep scrolling while a refresh is running.
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Re-reads the login phone so that a login made elsewhere takes effect on refresh.
                userid = PreferenceUtils.getPrefString(context, "tel", "");
                Map<String, Object> map = new HashMap<>();
                map.put("分类名称", video_tag.getTagName());
                map.put("页码", "0");
                UMADplus.track(context,"\u5416\u773c-下拉刷新", map);
                // Load_data increments first, so resetting to 0 requests page 1, and page 1's
                // response clears the list.
                page = 0;
                Load_data();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Map<String, Object> map = new HashMap<>();
                map.put("分类名称", video_tag.getTagName());
                // page still holds the last loaded page here; Load_data asks for page + 1.
                map.put("页码", page);
                UMADplus.track(context,"\u5416\u773c-加载更多",map);
                Load_data();
            }
        });
        // Releases inline playback once the playing row leaves the visible range. The two index
        // checks test each edge of the visible positions reported by the list view.
        pullToRefreshListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int first_visible= pullToRefreshListView.getRefreshableView().getFirstVisiblePosition();
                int last_visible= pullToRefreshListView.getRefreshableView().getLastVisiblePosition();
                FDDebug.i("play_ing_possion",play_ing_possion+"=="+first_visible+"=="+ last_visible);
                if(play_ing_possion!=-1){
                    // Example: with play_ing_possion 3, playback stops once the first visible
                    // position reaches 5 or more.
                    if(play_ing_possion+1<first_visible){
                        FDDebug.i("play_ing_possion",play_ing_possion+"=="+first_visible+"=="+ last_visible);
                        play_ing_possion=-1;
                        playerPosition=0;
                        releasePlayer();
                        videoAdapter.notifyDataSetChanged();
                        if(rl_progress!=null){
                            rl_progress.setVisibility(View.GONE);
                            handler.removeCallbacks(runnable);
                        }
                    }
                    // Example: with play_ing_possion 3, playback stops once the last visible
                    // position is 3 or lower.
                    if(play_ing_possion>=last_visible){
                        FDDebug.i("play_ing_possion",play_ing_possion+"=="+first_visible+"=="+ last_visible);
                        play_ing_possion=-1;
                        playerPosition=0;
                        releasePlayer();
                        videoAdapter.notifyDataSetChanged();
                        if(rl_progress!=null){
                            rl_progress.setVisibility(View.GONE);
                            handler.removeCallbacks(runnable);
                        }
                    }
                }
            }


        });
        // The pull-to-refresh wrapper passes the adapter on to its inner ListView.
        pullToRefreshListView.setAdapter(videoAdapter);
        mErrorLayout = (EmptyLayout) view.findViewById(R.id.error_layout);
        // Tapping the overlay shows loading again and reloads from page 1.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userid = PreferenceUtils.getPrefString(context, "tel", "");
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                page = 0;
                Load_data();
            }
        });
        // First load when the fragment is created; the overlay shows loading until a response
        // arrives.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        page = 0;
        Load_data();
    }

    /**
     * Returns the view that onCreate built.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return view;
    }

    private int page = 0;

    /**
     * Loads the next page of this tag's videos and then the ads for the same page. The ad response
     * merges ads into hotVideos and updates the overlay and the list, so the adapter is notified
     * only when the second request succeeds.
     */
    private void Load_data() {
        // Incremented before the request and undone on failure, so page always names the last page
        // asked for.
        page++;
        // Show type 1 sends type=0; any other show type sends type=2.
        int type=2;
        if(video_tag.getShowType()==1){
            type=0;
        }
        // Besides the page, size and tag id, the list query carries fixed parameters and the
        // browsing user's phone.
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=getAllLCVideoA&page=" + page + "&size=" + pagesize + "&videoType=9&isOfficial=0&type="+type+"&videoTag=" + video_tag.getId() + "&browseUserID=" + userid;
        FDDebug.i("testresponse", video_tag.getTagName() + "===" + url);
        hot_videoStringRequest = new SessionCookieStringRequest(url,


                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Stops the pull spinner as soon as the video page arrives, before the ad
                        // request runs.
                        pullToRefreshListView.onRefreshComplete();
                        FDDebug.i("testresponse", video_tag.getTagName() + "===" + "success" + response);
                        List<HotScenicVideo> videos = HotScenicVideo.getBeans(context, response);
                        FDDebug.i("testresponse", video_tag.getTagName() + "===" + "success" + response);
                        FDDebug.i("EmptyLayout.NODATA", "EmptyLayout.HIDE_LAYOUT");
                        // Page 1 replaces the list (pull-down, first load, retry), while later
                        // pages append.
                        if (page == 1) {
                            hotVideos.clear();
                        }
                        // Videos are appended now; ads for this page are inserted into the same
                        // list once the second request returns.
                        hotVideos.addAll(videos);
                        String ad_url= NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.operation + "cmd=queryActivityByCamerSize&page=" + page + "&size=" + pagesize+"&videoTag="+video_tag.getId();
                        StringRequest stringRequest = new SessionCookieStringRequest(ad_url, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // The ad response is parsed into entries, which are then inserted
                                // into hotVideos among the videos.
                                List<Object> objects=HotScenicVideo.get_video_and_Advertisement(context,response);
                                HotScenicVideo.inseart_ad_to_video(hotVideos,objects);
                                // An empty list shows the no-data overlay only on page 1; an empty
                                // later page just hides the overlay.
                                if (hotVideos != null && hotVideos.size() != 0) {
                                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                } else if (page == 1) {
                                    FDDebug.i("EmptyLayout.NODATA", "EmptyLayout.NODATA");
                                    mErrorLayout.setErrorType(EmptyLayout.NODATA);
                                    mErrorLayout.setErrorMessage(getString(R.string.nodata_video));
                                    mErrorLayout.setErrorImag(R.drawable.page_icon_no_video);
                                } else {
                                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                }
                                pullToRefreshListView.onRefreshComplete();

                                videoAdapter.notifyDataSetChanged();
                            }
                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                                pullToRefreshListView.onRefreshComplete();
                                FDDebug.i("errorresponse", "错误");

                            }
                        });
                        // The ad tag derives from the tag id, so a newer ad request for this tag
                        // cancels the older one still queued.
                        stringRequest.setTag(video_tag.getId()+"advertisement");
                        mRequestQueue.cancelAll(video_tag.getId()+"advertisement");
                        mRequestQueue.add(stringRequest);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        pullToRefreshListView.onRefreshComplete();
                        FDDebug.i("errorresponse", "错误");
                        // Undoing the increment lets the next pull retry the same page: page 2
                        // fails at 3, drops back to 2, and the next pull asks for 3 again. A
                        // failed ad request does not undo it.
                        page--;

                    }
                });
        try {
            // The header map is not used; an AuthFailureError is only printed and the request is
            // still queued.
            hot_videoStringRequest.getHeaders();
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        // Tagging with the tag id and cancelling that tag first leaves only the newest list
        // request for this tag in flight.
        hot_videoStringRequest.setTag(video_tag.getId());
        mRequestQueue.cancelAll(video_tag.getId());
        mRequestQueue.add(hot_videoStringRequest);
    }

    /**
     * Maps player states onto the active row's views. Preparing and buffering start the loading
     * animation; ready reveals the picture, starts the ticker and schedules the hide; ended
     * rewinds and pauses; idle drops the inline row.
     */
    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            // Clears the playing row so every row shows its cover again, shows a network toast,
            // and stops the loading animation.
            case ExoPlayer.STATE_IDLE:
                play_ing_possion = -1;
                videoAdapter.notifyDataSetChanged();
                Toast.makeText(context, "当前网络不好，请重试", Toast.LENGTH_SHORT).show();
                rl_progress.setVisibility(View.GONE);
                handler.removeCallbacks(runnable);
                break;
            // The animation starts 41 ms later; removeCallbacks on READY drops every pending post
            // of runnable, even if several buffering states started it.
            case ExoPlayer.STATE_BUFFERING:
                imgLoading.setVisibility(View.VISIBLE);
                handler.postDelayed(runnable, 41);
                break;
            // Rewinds to 0 and pauses, so the next play press starts from the beginning with the
            // play icon shown.
            case ExoPlayer.STATE_ENDED:
                rl_progress.setVisibility(View.GONE);
                handler.removeCallbacks(runnable);
                iv_pause.setImageResource(R.drawable.play_icon_run);
                is_playing = false;
                mediaPlayer.seekTo(0);
                mediaPlayer.getPlayerControl().pause();
                FDDebug.i("onStateChanged", "播放完毕");
                break;
            // The surface was made transparent when playback started, so alpha 1 here is when the
            // picture first appears.
            case ExoPlayer.STATE_READY:
                surface_view.setAlpha(1);
                textView_totaltime.setText(StringUtils.formatTime(mediaPlayer.getDuration()));
                if (!is_prepared) {
                    is_prepared = true;
                }
                imgLoading.setVisibility(View.GONE);
                handler.removeCallbacks(runnable);
                // The 1 s progress ticker starts right away, and while playback is set to run,
                // message 3 hides the controls HIDDEN_TIME (5 s) later.
                handler.postDelayed(progressRunnable, 0);
                // Removing older 3 messages leaves just one pending hide, timed from the latest
                // READY.
                handler.removeMessages(3);
                if (playWhenReady) {
                    Message message = handler.obtainMessage();
                    message.what = 3;
                    handler.sendMessageDelayed(message, HIDDEN_TIME);
                }
                break;
            case ExoPlayer.STATE_PREPARING:
                imgLoading.setVisibility(View.VISIBLE);
                handler.postDelayed(runnable, 41);
                break;
        }
    }

    @Override
    public void onError(Exception e) {

    }

    /**
     * ExoPlayer reports rotation it did not apply itself; this code corrects it by hand only below
     * API 21. Example: a 573 x 1020 view rotated 90 degrees first gets 1020 x 573 params, so it
     * shows 573 wide and 1020 tall after rotation.
     */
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

    /**
     * Cancels the list, ad and like requests by tag, releases the player and drops every pending
     * handler post, which stops the progress ticker and the loading animation. The references are
     * cleared after that.
     */
    @Override
    public void onDestroy() {
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        FDDebug.i("onDestroyfdfsdfgdcg", "onDestroy");
        mRequestQueue.cancelAll(video_tag.getId());
        mRequestQueue.cancelAll(video_tag.getId()+"advertisement");
        mRequestQueue.cancelAll("dian_zan_Request");
        releasePlayer();

        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        // The handler was emptied just above, so nothing queued can still run these runnables.
        runnable=null;
        progressRunnable=null;
        pullToRefreshListView=null;
        videoAdapter=null;
        mErrorLayout=null;
        view=null;
        super.onDestroy();
    }

    @Override
    public void onCues(List<Cue> cues) {

    }

    @Override
    public void onId3Metadata(List<Id3Frame> id3Frames) {

    }

    /**
     * Binds one row for each entry in hotVideos, video or ad. convertView rows are reused, so
     * every listener is set again on each bind to capture the current position and entry. It also
     * serves as the click listener for the pause button.
     */
    class VideoAdapter extends BaseAdapter implements View.OnClickListener {
        private Context context;
        private List<Object> hotVideos;

        /**
         * Keeps the list reference the fragment passed in, not a copy.
         */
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
            // Ids are list positions, so they change when ads are inserted or page 1 is reloaded.
            return position;
        }

        /**
         * Video entries get the user, address, like, comment, share and vote sections plus an
         * inline player or a banner image. Ad entries get only a title and a banner image that
         * opens BannerDetails.
         */
        @Override
        public View getView(final int position, View convert, ViewGroup parent) {
            View convertView  = convert;
            ViewHolder holder;

            // A new row is inflated only when no row is recycled; its views are looked up once and
            // cached in a ViewHolder stored as the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_video_in_tag, null);
                holder = new ViewHolder();
                holder.textview_vote = (TextView) convertView.findViewById(R.id.textview_vote);
                holder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
                holder.imageview_topic = (ImageView) convertView.findViewById(R.id.imageview_topic);
                holder.rl_activitys = (RelativeLayout) convertView.findViewById(R.id.rl_activitys);
                holder.rl_addresss = (RelativeLayout) convertView.findViewById(R.id.rl_addresss);
                holder.video_progress = (ProgressBar) convertView.findViewById(R.id.video_progress);
                holder.rl_progress = (RelativeLayout) convertView.findViewById(R.id.rl_progress);
                holder.rl_userinfo = (RelativeLayout) convertView.findViewById(R.id.rl_userinfo);
                holder.iv_pause = (ImageView) convertView.findViewById(R.id.iv_pause);
                holder.img_full = (ImageView) convertView.findViewById(R.id.img_full);
                holder.textView_totaltime = (TextView) convertView.findViewById(R.id.textView_totaltime);
                holder.seekbar = (SeekBar) convertView.findViewById(R.id.seekbar);
                holder.textView_playtime = (TextView) convertView.findViewById(R.id.textView_playtime);
                holder.tv_video_name = (TextView) convertView.findViewById(R.id.tv_video_name);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                holder.ll_head_address0 = (LinearLayout) convertView.findViewById(R.id.ll_head_address0);
                holder.tv_address1 = (TextView) convertView.findViewById(R.id.tv_address1);
                holder.ll_head_address = (LinearLayout) convertView.findViewById(R.id.ll_head_address);
                holder.imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
                holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
                holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                holder.ll_video_view = (RelativeLayout) convertView.findViewById(R.id.ll_video_view);
                holder.imgLoading = (ImageView) convertView.findViewById(R.id.imgLoading);
                holder.surface_view = (TextureView) convertView.findViewById(R.id.surface_view);
                holder.iv_video_cover = (ImageView) convertView.findViewById(R.id.iv_video_cover);
                holder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
                holder.llShare = (LinearLayout) convertView.findViewById(R.id.llShare);
                holder.llComment = (LinearLayout) convertView.findViewById(R.id.llComment);
                holder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
                holder.ll_like = (LinearLayout) convertView.findViewById(R.id.ll_like);
                holder.tv_activity_name = (TextView) convertView.findViewById(R.id.tv_activity_name);
                holder.tvZan = (TextView) convertView.findViewById(R.id.tvZan);
                holder.tvComment = (TextView) convertView.findViewById(R.id.tvComment);
                holder.tvShare = (TextView) convertView.findViewById(R.id.tvShare);
                holder.rl_video_total_time = (RelativeLayout) convertView.findViewById(R.id.rl_video_total_time);
                holder.tv_video_total_times = (TextView) convertView.findViewById(R.id.tv_video_total_times);
                holder.rl_address_share = (RelativeLayout) convertView.findViewById(R.id.rl_address_share);
                holder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
                holder.llSex = (LinearLayout) convertView.findViewById(R.id.llSex);
                holder.tv_video_play_times = (TextView) convertView.findViewById(R.id.tv_video_play_times);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Entries that are not videos are cast to AdActivity in the else branch.
            if(hotVideos.get(position) instanceof HotScenicVideo){
                final HotScenicVideo hotScenicVideo = (HotScenicVideo) hotVideos.get(position);
                holder.tv_video_play_times.setText(StringUtils.getReviewTimesInt(hotScenicVideo.getFictitiousReviews()));
                // 1 makes a banner-style card whose taps open VideoPlayActivity; 0 makes a normal
                // card whose cover tap plays inline.
                final int isBanner = hotScenicVideo.getIsBanner();
                // Hidden on every bind; only the active row's loading image, referenced by the
                // fragment field, is shown again by the player states.
                holder.imgLoading.setVisibility(View.GONE);
                // The activity thumbnail row appears only when the video carries an activity id.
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
                            .bitmapTransform(new RoundedCornersTransformation(context.getApplicationContext(), (int) (midu * 2), 0, RoundedCornersTransformation.CornerType.ALL)).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(holder.imageview_topic);
                }

                holder.tv_video_total_times.setText(hotScenicVideo.getHour_long());
                // A count of zero or below shows a text label in place of the number; the same
                // applies to comments and shares.
                if (hotScenicVideo.getVote() > 0) {
                    holder.tvZan.setText(hotScenicVideo.getVote() + "");
                }else {
                    holder.tvZan.setText("点赞");
                }
                if (hotScenicVideo.getCommens() > 0) {
                    holder.tvComment.setText(hotScenicVideo.getCommens() + "");
                }else {
                    holder.tvComment.setText("评论");
                }
                // The share count is stored as a string and parsed to compare it with 0.
                if (Integer.parseInt(hotScenicVideo.getShareNum()) > 0) {
                    holder.tvShare.setText(hotScenicVideo.getShareNum());
                }else {
                    holder.tvShare.setText("分享");
                }
                holder.tv_rank.setText(hotScenicVideo.getAcIndex());
                holder.textview_vote.setText(hotScenicVideo.getActivityVote());
                // The activity title is decoded from HTML before it is wrapped in quotes.
                String father_name="Ta正在参加“"+android.text.Html.fromHtml(hotScenicVideo.getActitleName()).toString()+"”活动";
                // The prefix before the title is 7 characters, so for a 4-character title the
                // clickable span covers characters 7 to 11.
                SpannableString activity_span = new SpannableString(father_name);
                ClickableSpan activity_click = new ShuoMClickableSpan(father_name,context);
                // the span covers the decoded title inside the quotes
                activity_span.setSpan(activity_click, 7, 7 + android.text.Html.fromHtml(hotScenicVideo.getActitleName()).toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tv_activity_name.setText(activity_span);

                // The filled heart marks a video this user has already liked.
                if (hotScenicVideo.isIsVote()) {
                    holder.iv_zan.setImageResource(R.drawable.icon_like_already);
                }else {
                    holder.iv_zan.setImageResource(R.drawable.icon_like);
                }

                // Final copy of the holder so that the listeners below can reach this row's views.
                final ViewHolder holder1 =holder;
                // Toggles the like. A "not_login" session opens the login screen with code 201;
                // otherwise it sends unlike or like depending on the current state. The button
                // stays disabled until the answer arrives, and flag "1" updates the local count
                // and redraws.
                holder.ll_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fast repeated taps are ignored.
                        if(!ViewUtil.isFastDoubleClick()){
                            String JSESSIONID = PreferenceUtils.getPrefString(context, "JSESSIONID", "");
                            // The string "not_login" in the JSESSIONID preference is the only
                            // logged-out marker checked here.
                            if (JSESSIONID.equals("not_login")) {
                                Intent intent = new Intent(context, UserLoginActivity.class);
                                startActivityForResult(intent, 201);
                            } else {
                                final String url;
                                if (hotScenicVideo.isIsVote()) {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("视频名称", hotScenicVideo.getVideoName());
                                    UMADplus.track(context, "视频卡片-取消点赞", map);

                                    url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=cancelVideoVote&videoID=" + hotScenicVideo.getId() + "&tel=" + userid;
                                    FDDebug.i("getdata", url);
                                    // Disabled here; both the success and the error callbacks
                                    // enable it again.
                                    holder1.ll_like.setClickable(false);
                                    dian_zan_Request = new SessionCookieStringRequest(url,
                                            new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {
                                                    holder1.ll_like.setClickable(true);
                                                    if (response != null) {
                                                        FDDebug.i("getdata", response);
                                                        JSONObject jsonObject = JSON.parseObject(response);
                                                        String state = jsonObject.getString("flag");
                                                        // Only flag "1" changes the local state; unliking
                                                        // lowers the count by one and clears the mark.
                                                        if ("1".equals(state)) {
                                                            hotScenicVideo.setIsVote(false);
                                                            hotScenicVideo.setVote(hotScenicVideo.getVote() - 1);
                                                            notifyDataSetChanged();

                                                        }

                                                    }

                                                }

                                            },
                                            new Response.ErrorListener() {

                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    holder1.ll_like.setClickable(true);
                                                    FDDebug.i("testresponse", "错误");
                                                    Toast.makeText(context,"点赞失败！",Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                    try {
                                        dian_zan_Request.getHeaders();
                                    } catch (AuthFailureError authFailureError) {
                                        authFailureError.printStackTrace();
                                    }
                                    // A newer like or unlike request cancels one still queued
                                    // under the same tag.
                                    dian_zan_Request.setTag("dian_zan_Request");
                                    mRequestQueue.cancelAll("dian_zan_Request");
                                    mRequestQueue.add(dian_zan_Request);
                                } else {
                                    Map<String, Object> map = new HashMap<String, Object>();
                                    map.put("视频名称", hotScenicVideo.getVideoName());
                                    UMADplus.track(context,"视频卡片-点赞",map);

                                    url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=VoteLCVideo&num=1&id=" + hotScenicVideo.getId() + "&tel=" + userid;
                                    FDDebug.i("getdata", url);
                                    holder1.ll_like.setClickable(false);
                                    dian_zan_Request = new SessionCookieStringRequest(url,
                                            new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {
                                                    holder1.ll_like.setClickable(true);
                                                    if (response != null) {
                                                        FDDebug.i("getdata", response);
                                                        JSONObject jsonObject = JSON.parseObject(response);
                                                        String state = jsonObject.getString("flag");
                                                        // On success the like is marked and the count goes
                                                        // up by one; any other flag shows a failure toast.
                                                        if ("1".equals(state)) {
                                                            Toast.makeText(context,"点赞成功！",Toast.LENGTH_SHORT).show();
                                                            hotScenicVideo.setIsVote(true);
                                                            hotScenicVideo.setVote(hotScenicVideo.getVote() + 1);
                                                            notifyDataSetChanged();
                                                        } else {
                                                            Toast.makeText(context,"点赞失败！",Toast.LENGTH_SHORT).show();
                                                        }

                                                    }

                                                }

                                            },
                                            new Response.ErrorListener() {

                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    holder1.ll_like.setClickable(true);
                                                    FDDebug.i("testresponse", "错误");
                                                    Toast.makeText(context,"点赞失败！",Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                    try {
                                        dian_zan_Request.getHeaders();
                                    } catch (AuthFailureError authFailureError) {
                                        authFailureError.printStackTrace();
                                    }
                                    dian_zan_Request.setTag("dian_zan_Request");
                                    mRequestQueue.cancelAll("dian_zan_Request");
                                    mRequestQueue.add(dian_zan_Request);
                                }
                            }
                        }
                    }
                });
                // Opens the share dialog for this video, anchored to the bottom, full width, with
                // a slide-in animation, dismissable by touching outside.
                holder.llShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UMADplus.track(context,"视频卡片-分享",null);

                        DialogShare dialogShare = new DialogShare(context, hotScenicVideo.getId(), hotScenicVideo.getVideoName(), hotScenicVideo.getVideoPic(), "", "", "uservideo");

                        dialogShare.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        android.view.Window window4 = dialogShare.getWindow();
                        // The gravity and then the size are applied to the window before show, so
                        // the dialog opens at the bottom at full width.
                        WindowManager.LayoutParams params4 = new WindowManager.LayoutParams();
                        params4.gravity = Gravity.BOTTOM;
                        window4.setAttributes(params4);
                        window4.getDecorView().setPadding(0, 0, 0, 0);
                        android.view.WindowManager.LayoutParams lp4 = window4.getAttributes();
                        lp4.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        lp4.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        window4.setAttributes(lp4);
                        window4.setWindowAnimations(R.style.slide_in_from_bottom);
                        dialogShare.show();
                        dialogShare.setCanceledOnTouchOutside(true);
                    }
                });
                // Only the playing row's surface is visible, so the tap acts on the fragment's
                // active views. It shows the controls when they are hidden and hides them when
                // they are shown.
                holder.surface_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (is_prepared) {
                            if (rl_progress.getVisibility() == View.GONE) {
                                rl_progress.setVisibility(View.VISIBLE);
                                video_progress.setVisibility(View.GONE);
                                // Schedules one hide after HIDDEN_TIME; clearing the flag below
                                // stops further taps from queueing more before that message
                                // arrives.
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
                // Opens the comment view of the full player with code 202, passing the row
                // position, the comment count and the current play position. onActivityResult
                // reads them back.
                holder.llComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UMADplus.track(context,"视频卡片-点击评论", null);

                        if(!ViewUtil.isFastDoubleClick()){
                            String JSESSIONID = PreferenceUtils.getPrefString(context, "JSESSIONID", "");
                            if (JSESSIONID.equals("not_login")) {
                                Intent intent = new Intent(context, UserLoginActivity.class);
                                startActivityForResult(intent, 201);
                            } else {
                                Intent intent = new Intent(context, UserVideoPlayActivity.class);
                                // The local play count rises at once; the shown count updates on
                                // the next redraw.
                                hotScenicVideo.setFictitiousReviews(hotScenicVideo.getFictitiousReviews() + 1);
                                // A full http path is passed as it is, together with the cover
                                // URL; a relative path is joined with BASEURL and sent without a
                                // cover URL.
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
                                if (mediaPlayer != null)
                                    intent.putExtra("playerPosition", mediaPlayer.getCurrentPosition());
                                FDDebug.i("视频网络处理后", playerPosition + "时dd长");
                                intent.putExtra("comment",hotScenicVideo.getCommens());
                                intent.putExtra("position",position);
                                // Code 202 sends the result to onActivityResult, which writes the
                                // new comment count back and resumes inline playback.
                                startActivityForResult(intent, 202);
                            }
                        }
                    }
                });
                // Banner cards open VideoPlayActivity with location extras. Normal cards open
                // UserVideoPlayActivity with code 205, and the same route is used by
                // rl_address_share and rl_userinfo.
                holder.tv_video_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isBanner == 1) {
                            Intent intent = new Intent(context, VideoPlayActivity.class);
                            if (hotScenicVideo.getVideoPath().startsWith("http")) {
                                intent.putExtra("videourl", hotScenicVideo.getVideoPath());
                            } else {
                                intent.putExtra("videourl", NetUrl.BASEURL + hotScenicVideo.getVideoPath());
                            }
                            intent.putExtra("picurl1", hotScenicVideo.getVideoPic());
                            intent.putExtra("titlename", hotScenicVideo.getVideoName());
                            intent.putExtra("lon", hotScenicVideo.getLon());
                            intent.putExtra("lat", hotScenicVideo.getLat());
                            intent.putExtra("id", hotScenicVideo.getId());
                            Bundle mBundle = new Bundle();
                            mBundle.putParcelable("hotScenicVideo", hotScenicVideo);
                            intent.putExtras(mBundle);
                            startActivity(intent);

                        } else {
                            FDDebug.i("onItemClick", "onItemClick" + position);
                            // Clearing path keeps onActivityResult from restarting inline
                            // playback. Code 205 is not matched there, so the next onResume
                            // releases the player.
                            path = "";
                            hotScenicVideo.setFictitiousReviews(hotScenicVideo.getFictitiousReviews() + 1);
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
                            intent.putExtra("position",position);
                            intent.putExtra("comment", hotScenicVideo.getCommens());

                            Bundle mBundle = new Bundle();
                            mBundle.putParcelable("hotScenicVideo", hotScenicVideo);
                            intent.putExtras(mBundle);
                            if (mediaPlayer != null)
                                intent.putExtra("playerPosition", mediaPlayer.getCurrentPosition());
                            FDDebug.i("视频网络处理后", playerPosition + "时dd长");
                            // The current play position is passed only when a player exists.
                            startActivityForResult(intent, 205);
                        }
                    }
                });

                // The cover tap either opens the banner player or starts inline playback in this
                // row. The inline path records a view, repoints the fragment's control fields,
                // releases any earlier player and prepares a new one on this row's surface.
                holder.iv_video_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isBanner == 1) {
                            Intent intent = new Intent(context, VideoPlayActivity.class);
                            if (hotScenicVideo.getVideoPath().startsWith("http")) {
                                intent.putExtra("videourl", hotScenicVideo.getVideoPath());
                            } else {
                                intent.putExtra("videourl", NetUrl.BASEURL + hotScenicVideo.getVideoPath());
                            }
                            intent.putExtra("picurl1", hotScenicVideo.getVideoPic());
                            intent.putExtra("titlename", hotScenicVideo.getVideoName());
                            intent.putExtra("lon", hotScenicVideo.getLon());
                            intent.putExtra("lat", hotScenicVideo.getLat());
                            intent.putExtra("id", hotScenicVideo.getId());
                            Bundle mBundle = new Bundle();
                            mBundle.putParcelable("hotScenicVideo", hotScenicVideo);
                            intent.putExtras(mBundle);
                            startActivity(intent);

                        } else if (isBanner == 0) {
                            // Records a view with a plain request whose answer is only logged; the
                            // fixed tag cancels an earlier one still queued.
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
                            mRequestQueue.cancelAll("viewStringRequest");
                            mRequestQueue.add(viewStringRequest);

                            hotScenicVideo.setFictitiousReviews(hotScenicVideo.getFictitiousReviews() + 1);
                            UMADplus.track(context,"\u5416\u773c-点击视频卡片",null);

                            // From here on the handler, the state callbacks and the pause button
                            // drive this row's views.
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
                            // Setting the index before redrawing lets getView show this row's
                            // surface and turn every other row back into a cover.
                            play_ing_possion = position;
                            releasePlayer();
                            // This must come after releasePlayer, which overwrites playerPosition
                            // with the old clip's position; the new clip starts at 0.
                            playerPosition = 0;
                            // Inline playback plays a full http path as it is and joins a relative
                            // one with BASEIMGURL, while the screens opened by other clicks get
                            // BASEURL.
                            if (hotScenicVideo.getVideoPath().startsWith("http"))
                                path = hotScenicVideo.getVideoPath();
                            else
                                path = NetUrl.BASEIMGURL + hotScenicVideo.getVideoPath();
                            FDDebug.i("视频网络处理后", path);
                            // TextureView creates its SurfaceTexture only once it is attached and
                            // drawn, so a view that was GONE has none yet. In that case the view
                            // is shown and the player prepared from the listener.
                            SurfaceTexture surfaceTexture = surface_view.getSurfaceTexture();
                            if (surfaceTexture == null) {
                                // Alpha 0 keeps the empty surface invisible until STATE_READY sets
                                // alpha back to 1.
                                surface_view.setVisibility(View.VISIBLE);
                                surface_view.setAlpha(0);
                                holder1.surface_view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                                    @Override
                                    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                                        String utf_8_path="";
                                        try {
                                            utf_8_path = Uri.encode(path);
                                            utf_8_path=utf_8_path.replace("%3A",":");
                                            utf_8_path=utf_8_path.replace("%2F","/");
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        FDDebug.i("视频网络处理后","onSurfaceTextureAvailable"+utf_8_path);
                                        uri = Uri.parse(utf_8_path);
                                        uri=Uri.parse(path);
                                        if (Util.SDK_INT <= 23 || mediaPlayer == null) {

                                            // The previous wrapper is released before a new one is
                                            // made on the new texture.
                                            if (surface1 != null) surface1.release();
                                            // The player draws into this Surface; the cover stays
                                            // on top until getView hides it for the playing row.
                                            surface1 = new Surface(surface);
                                            preparePlayer(true, surface1);
                                            // The redraw swaps this row from cover to surface and
                                            // controls, and any row that played before back to its
                                            // cover.
                                            notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                                        FDDebug.i("视频网络处理后","onSurfaceTextureAvailableonSurfaceTextureSizeChanged");

                                    }

                                    @Override
                                    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                                        FDDebug.i("视频网络处理后","onSurfaceTextureAvailableonSurfaceTextureDestroyed");

                                        // Returning true lets TextureView release the
                                        // SurfaceTexture itself when the view goes away.
                                        return true;
                                    }

                                    @Override
                                    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                                        FDDebug.i("视频网络处理后","onSurfaceTextureAvailableonSurfaceTextureUpdated");

                                    }
                                });
                            } else {
                                // The view is hidden here and made visible again by getView during
                                // the redraw below, since this row is now play_ing_possion.
                                surface_view.setVisibility(View.GONE);
                                surface_view.setAlpha(0);
                                // A texture already exists, so the Surface is created at once
                                // instead of waiting for the listener.
                                if (surface1 != null) surface1.release();
                                surface1 = new Surface(surfaceTexture);

                                String utf_8_path="";
                                try {
                                    utf_8_path = Uri.encode(path);
                                    utf_8_path=utf_8_path.replace("%3A",":");
                                    utf_8_path=utf_8_path.replace("%2F","/");
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                FDDebug.i("视频网络处理后","onSurfaceTextureAvailable"+utf_8_path);
                                uri = Uri.parse(utf_8_path);
                                uri=Uri.parse(path);
                                if (Util.SDK_INT <= 23 || mediaPlayer == null) {
                                    preparePlayer(true, surface1);
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
                // Only drags by the user seek; the handler's setProgress calls pass fromUser
                // false, so the ticker does not trigger seeks.
                holder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser && is_prepared) {
                            // Inverse of the ticker's percentage: progress 25 of a 120000 ms clip
                            // seeks to 30000 ms.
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
                // With a scenic name the tappable scenic header shows; without one the plain
                // address header shows.
                if (StringUtils.isEmpty(hotScenicVideo.getSceName())) {
                    holder.ll_head_address.setVisibility(View.GONE);
                    holder.ll_head_address0.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_head_address.setVisibility(View.VISIBLE);
                    holder.ll_head_address0.setVisibility(View.GONE);
                }
                // Records an analytics event and checks the scenic spot's contract before choosing
                // the screen to open.
                holder.ll_head_address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("视频名称", hotScenicVideo.getVideoName());
                        map.put("景区名称", hotScenicVideo.getSceName());
                        UMADplus.track(context, "视频分类中点击进入景区", map);
                        gotoScenic(hotScenicVideo.getLon(),hotScenicVideo.getLat(),hotScenicVideo);
                    }
                });
                holder.tv_address.setText(android.text.Html.fromHtml(hotScenicVideo.getVideoAdress()));
                holder.tv_address1.setText(android.text.Html.fromHtml(hotScenicVideo.getVideoAdress()));
                // The exact unknown-address placeholder text hides the address row.
                if (hotScenicVideo.getVideoAdress().equals("未知地址")) {
                    holder.rl_addresss.setVisibility(View.GONE);
                } else {
                    holder.rl_addresss.setVisibility(View.VISIBLE);
                }
                holder.tv_time.setText(StringUtils.friendly_time(hotScenicVideo.getCreatDate()));
                // Opens the uploader's profile by tourist id.
                holder.imgHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent_goto_personal_hoempage = new Intent(context, PersonalHomePage.class);
                        intent_goto_personal_hoempage.putExtra("tourid", hotScenicVideo.getTouristID());
                        startActivity(intent_goto_personal_hoempage);

                    }
                });
                Glide.with(context).load(NetUrl.ip + NetUrl.port + NetUrl.proname + hotScenicVideo.getPhoto()).centerCrop().
                        placeholder(R.drawable.user_pic_unknown)
                        .error(R.drawable.user_pic_unknown)
                        .crossFade().bitmapTransform(new CropCircleTransformation(context))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.imgHead);
                holder.tv_nickname.setText(hotScenicVideo.getNickname());
                holder.iv_sex.setVisibility(View.VISIBLE);
                // An official account shows the official badge with no age and a transparent
                // background; other accounts get a male or female badge.
                if (!StringUtils.isEmpty(hotScenicVideo.getYSofficial())) {
                    holder.iv_sex.setBackgroundResource(R.drawable.icon_official_small
                    );
                    holder.tv_age.setVisibility(View.GONE);
                    holder.llSex.setBackgroundResource(R.color.transparent);
                } else {
                    // Only the exact male value gives the male style; any other value, empty
                    // included, gets the female style.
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
                    // INVISIBLE keeps the age slot's space when no age is given.
                    if (StringUtils.isEmpty(hotScenicVideo.getAge())) {
                        holder.tv_age.setVisibility(View.INVISIBLE);
                    } else {
                        holder.tv_age.setVisibility(View.VISIBLE);
                    }
                }
                // Replaces the bare vote count set earlier in the bind with the count followed by
                // the unit text.
                holder.textview_vote.setText(hotScenicVideo.getActivityVote() + "票");
                // Casts an activity vote, limited to vote_count a day through two preferences. The
                // first tap on a new day resets the allowance; each accepted vote stores today's
                // date and lowers the count by one. Example: ten accepted votes bring the count
                // from 10 to 0, and the next tap that day is refused.
                convertView.findViewById(R.id.ll_vote).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String old_vote_date = PreferenceUtils.getPrefString(context, "vote_date", "2015-01-01");
                        String vote_date = StringUtils.getDataTime("yyyy-MM-dd");
                        FDDebug.i("stringRequest", vote_date + "==" + old_vote_date);
                        // The saved date must end with today's date for the remaining count to
                        // apply; before any vote the stored default date does not match, so the
                        // allowance is reset.
                        if (old_vote_date.endsWith(vote_date)) {
                            int current_vote = PreferenceUtils.getPrefInt(context, "vote_count", 0);
                            if (current_vote <= 0) {
                                Toast.makeText(context, "今日投票已经用完！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            // If this vote then fails, the date is not saved, so the next tap
                            // resets the allowance again.
                            PreferenceUtils.setPrefInt(context, "vote_count", vote_count);
                        }
                        FDDebug.i("stringRequest", NetUrl.BASEIMGURL + NetUrl.livideo + "cmd=actVote&id=" + hotScenicVideo.getId());
                        // The vote goes to the BASEIMGURL base with no tag, so several taps can
                        // queue several votes.
                        SessionCookieStringRequest vote_stringRequest = new SessionCookieStringRequest(NetUrl.BASEIMGURL + NetUrl.livideo + "cmd=actVote&id=" + hotScenicVideo.getId(), new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                FDDebug.i("stringRequest", response);
                                try {
                                    JSONObject jsonObject = JSON.parseObject(response);
                                    if (jsonObject != null && "1".equals(jsonObject.getString("flag"))) {
                                        // The activity vote count is stored as a string; a parse
                                        // error falls into the catch and shows the failure toast.
                                        int vote = Integer.parseInt(hotScenicVideo.getActivityVote()) + 1;
                                        hotScenicVideo.setActivityVote(vote + "");
                                        String vote_date = StringUtils.getDataTime("yyyy-MM-dd");
                                        PreferenceUtils.setPrefString(context, "vote_date", vote_date);
                                        FDDebug.i("vote_date", "=" + vote_date);
                                        int current_vote = PreferenceUtils.getPrefInt(context, "vote_count", 0);
                                        // Today's date was saved just above, so the decremented
                                        // count applies to the rest of the day.
                                        PreferenceUtils.setPrefInt(context, "vote_count", --current_vote);
                                        VideoAdapter.this.notifyDataSetChanged();
                                    }
                                } catch (Exception e1) {
                                    Toast.makeText(context, "投票失败！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(context, "投票失败！", Toast.LENGTH_SHORT).show();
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
                // An empty listener still makes the view clickable, so taps on the activity row do
                // not reach the views beneath it.
                holder.rl_activitys.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // The pause button is handled by the adapter's onClick, which acts on the
                // fragment's active views.
                holder.iv_pause.setOnClickListener(this);
                // Opens the full player with code 202 and the current position, so
                // onActivityResult resumes inline playback where the full player stopped.
                holder.img_full.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UMADplus.track(context, "视频卡片-点击全屏",null);

                        hotScenicVideo.setFictitiousReviews(hotScenicVideo.getFictitiousReviews() + 1);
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
                        // Marks the launch as coming from this list card.
                        intent.putExtra("is_finish_fill_video",true);
                        intent.putExtra("playerPosition", mediaPlayer.getCurrentPosition());
                        FDDebug.i("视频网络处理后", playerPosition + "时dd长");
                        intent.putExtra("position",position);
                        intent.putExtra("comment",hotScenicVideo.getCommens());
                        startActivityForResult(intent, 202);
                    }
                });
                // Same route as a tap on a normal card's title.
                holder.rl_address_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FDDebug.i("onItemClick", "onItemClick" + position);
                        path = "";
                        hotScenicVideo.setFictitiousReviews(hotScenicVideo.getFictitiousReviews() + 1);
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
                        intent.putExtra("position",position);
                        intent.putExtra("comment", hotScenicVideo.getCommens());

                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable("hotScenicVideo", hotScenicVideo);
                        intent.putExtras(mBundle);
                        if (mediaPlayer != null)
                            intent.putExtra("playerPosition", mediaPlayer.getCurrentPosition());
                        FDDebug.i("视频网络处理后", playerPosition + "时dd长");
                        startActivityForResult(intent, 205);
                    }
                });
                // Same route as a tap on a normal card's title.
                holder.rl_userinfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FDDebug.i("onItemClick", "onItemClick" + position);
                        path = "";
                        hotScenicVideo.setFictitiousReviews(hotScenicVideo.getFictitiousReviews() + 1);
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
                        intent.putExtra("position",position);
                        intent.putExtra("comment", hotScenicVideo.getCommens());
                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable("hotScenicVideo", hotScenicVideo);
                        intent.putExtras(mBundle);
                        if (mediaPlayer != null)
                            intent.putExtra("playerPosition", mediaPlayer.getCurrentPosition());
                        FDDebug.i("视频网络处理后", playerPosition + "时dd长");
                        startActivityForResult(intent, 205);
                    }
                });
                // Banner card: user, duration, address and play icon are hidden, and a 150 dp box
                // shows the banner image scaled to fit.
                if (1 == isBanner) {
                    holder.rl_userinfo.setVisibility(View.GONE);
                    holder.tv_video_name.setText(hotScenicVideo.getTitleName());
                    holder.rl_video_total_time.setVisibility(View.GONE);
                    holder.iv_video_cover.setVisibility(View.VISIBLE);
                    holder.rl_address_share.setVisibility(View.GONE);
                    holder.iv_play.setVisibility(View.GONE);
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.ll_video_view.getLayoutParams();
                    // 150 dp converted to pixels; at density 3 that is 450 px.
                    layoutParams1.height = (int) (150 * midu);
                    holder.ll_video_view.setLayoutParams(layoutParams1);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    holder.iv_video_cover.setLayoutParams(layoutParams);
                    Glide.with(context.getApplicationContext())
                            .load(NetUrl.ip + NetUrl.port + NetUrl.proname + hotScenicVideo.getPagepic())
                            .fitCenter()
                            .placeholder(R.drawable.pic_placeholder_littile)
                            .error(R.drawable.pic_placeholder_littile)
                            .crossFade()
                            .into(holder.iv_video_cover);
                    FDDebug.i("广告图片", NetUrl.ip + NetUrl.port + NetUrl.proname + hotScenicVideo.getActpagepic());
                } else {

                    holder.tv_video_name.setText(hotScenicVideo.getVideoName());
                    holder.rl_userinfo.setVisibility(View.VISIBLE);
                    holder.rl_address_share.setVisibility(View.VISIBLE);
                    // The playing row shows its surface and full controls; every other video row
                    // shows the cover, duration and play icon with the thin bar.
                    if (position == play_ing_possion) {
                        holder.iv_video_cover.setVisibility(View.GONE);
                        holder.rl_video_total_time.setVisibility(View.GONE);
                        holder.iv_play.setVisibility(View.GONE);
                        holder.surface_view.setVisibility(View.VISIBLE);
                        holder.rl_progress.setVisibility(View.VISIBLE);
                        holder.video_progress.setVisibility(View.GONE);
                    } else {
                        holder.iv_video_cover.setVisibility(View.VISIBLE);
                        holder.rl_video_total_time.setVisibility(View.VISIBLE);
                        holder.iv_play.setVisibility(View.VISIBLE);
                        holder.surface_view.setVisibility(View.GONE);
                        holder.rl_progress.setVisibility(View.GONE);
                        holder.video_progress.setVisibility(View.VISIBLE);
                    }
                    // The box must be sized first, because the cover's params read just below
                    // supply the decode size for the image request.
                    show_video_size(hotScenicVideo, holder.ll_video_view, holder.surface_view, holder.iv_video_cover);
                    // These are the pixel sizes that show_video_size just set, so the cover is
                    // decoded at the box size.
                    ViewGroup.LayoutParams layoutParams = holder.iv_video_cover.getLayoutParams();
                    Glide.with(context).load(NetUrl.ip + NetUrl.port + NetUrl.proname + hotScenicVideo.getVideoPic())
                            .override(layoutParams.width, layoutParams.height)
                            .centerCrop()
                            .placeholder(R.drawable.pic_placeholder_littile)
                            .error(R.drawable.pic_placeholder_littile)
                            .crossFade()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.iv_video_cover);
                }
            }else {
                // Ad entry: laid out like a banner card, with a tap that opens BannerDetails with
                // the ad's URL and the ad object.
                holder.rl_activitys.setVisibility(View.GONE);
                final AdActivity adActivity= (AdActivity) hotVideos.get(position);
                holder.rl_userinfo.setVisibility(View.GONE);
                holder.tv_video_name.setText(adActivity.getTitleName());
                holder.rl_video_total_time.setVisibility(View.GONE);
                holder.rl_address_share.setVisibility(View.GONE);
                holder.iv_play.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.ll_video_view.getLayoutParams();
                layoutParams1.height = (int) (150 * midu);
                holder.ll_video_view.setLayoutParams(layoutParams1);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                holder.iv_video_cover.setLayoutParams(layoutParams);
                Glide.with(context.getApplicationContext())
                        .load(NetUrl.ip + NetUrl.port + NetUrl.proname + adActivity.getPagepic())
                        .fitCenter()
                        .placeholder(R.drawable.pic_placeholder_littile)
                        .error(R.drawable.pic_placeholder_littile)
                        .crossFade()
                        .into(holder.iv_video_cover);
                holder.iv_video_cover.setVisibility(View.VISIBLE);
                // Replaces any cover listener left from a video bound earlier to this recycled
                // row.
                holder.iv_video_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, BannerDetails.class);
                        intent.putExtra("url", adActivity.getUrlpath());
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("activity", adActivity);
                        intent.putExtras(bundle);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("banner名称", adActivity.getTitleName());
                        UMADplus.track(getActivity(),"首页-点击banner", map);
                        startActivity(intent);
                    }
                });
            }

            return convertView;
        }
        /**
         * Asks the server whether the place at lon/lat has a signed contract. Flag "1" with state
         * true opens the returned url in WebActivity; any other answer opens ScenicDetailActivity.
         * A failed request shows a short message, and the shared tag cancels an earlier check still queued.
         */
        void gotoScenic(final String lon, final String lat,final HotScenicVideo info) {
            // The lon and lat are sent as passed.
            String url1 = NetUrl.ip + NetUrl.port + NetUrl.proname + "operation?cmd=querySignContract&lon=" + lon + "&lat=" + lat;
            FDDebug.i("url",url1);
            StringRequest checkStringRequest1 = new StringRequest(url1, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    boolean isSign = false;
                    String url = "";
                    JSONObject dataJsonObject = JSONObject.parseObject(response);
                    String flag = dataJsonObject.getString("flag");

                    // Only flag "1" is checked for a result; any other flag leaves isSign false
                    // and leads to the scenic detail screen.
                    if ("1".equals(flag)) {
                        String res = dataJsonObject.getString("result");
                        JSONObject rJsonObject = JSONObject.parseObject(res);
                        isSign = rJsonObject.getBoolean("state");
                        url = rJsonObject.getString("url");
                    }
                    // A signed spot opens the URL returned by the server in WebActivity.
                    if (isSign) {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url",url);
                        startActivity(intent);

                    }else
                    {

                        Intent intent_custom = new Intent(context, ScenicDetailActivity.class);
                        intent_custom.putExtra("lat", lat);
                        intent_custom.putExtra("lon", lon);
                        intent_custom.putExtra("titlename", info.getSceName());
                        intent_custom.putExtra("picurl1", info.getVideoPic());
                        intent_custom.putExtra("id", info.getId());

                        startActivity(intent_custom);


                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "网络好像出现了问题，请重试", Toast.LENGTH_SHORT).show();

                }
            });
            checkStringRequest1.setTag("checkStringRequest");
            mRequestQueue.cancelAll("checkStringRequest");
            mRequestQueue.add(checkStringRequest1);
        }
        /**
         * Toggles play and pause on the active player once it has been prepared, swapping the
         * button icon and recording an analytics event.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_pause:
                    // Presses before the first STATE_READY do nothing.
                    if (is_prepared) {
                        if (is_playing) {
                            is_playing = false;
                            iv_pause.setImageResource(R.drawable.play_icon_run);
                            mediaPlayer.getPlayerControl().pause();
                            UMADplus.track(context,"视频卡片-点击暂停", null);

                            FDDebug.i("handler", "handler_pause" + is_playing);
                        } else {
                            FDDebug.i("handler", "handler_pause" + is_playing);
                            UMADplus.track(context,"视频卡片-点击播放",null);

                            is_playing = true;
                            iv_pause.setImageResource(R.drawable.play_icon_pause);
                            mediaPlayer.getPlayerControl().start();
                            // Resuming schedules a hide of the controls after HIDDEN_TIME, only if
                            // the last hide message has already been handled.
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
     * Caches one row's views so a recycled row skips the findViewById lookups; getView stores it
     * as the row's tag.
     */
    public static class ViewHolder {
        public ProgressBar video_progress;
        public RelativeLayout rl_activitys;
        public ImageView iv_zan;
        public LinearLayout ll_like,llShare,llComment;
        public TextView tv_activity_name;
        public TextView textview_vote;
        public TextView tv_rank;
        public RelativeLayout rl_addresss;
        public TextView tv_address1;
        public ImageView imgHead;
        public ImageView iv_sex;
        public TextView tv_nickname;
        public TextView tv_time;
        public TextView tv_video_name;
        public LinearLayout ll_head_address0;
        public LinearLayout ll_head_address;
        public TextView tv_address;
        public RelativeLayout rl_video_total_time;
        public ImageView iv_video_cover;
        public ImageView iv_play;
        public TextureView surface_view;
        public RelativeLayout rl_progress;
        public RelativeLayout rl_userinfo;
        public ImageView iv_pause;
        public TextView textView_playtime;
        public TextView textView_totaltime;
        public SeekBar seekbar;
        public RelativeLayout ll_video_view;
        public ImageView img_full;
        public ImageView imgLoading;
        public RelativeLayout rl_address_share;
        private TextView tv_age;
        private LinearLayout llSex;
        public ImageView imageview_topic;
        private TextView tv_video_play_times;
        public TextView tvZan,tvComment,tvShare,tv_video_total_times;
    }
}
