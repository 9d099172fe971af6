/*
 * Shows a paged list of video and picture posts fetched for the stored "tel" value, and plays one
 * video at a time inline on the tapped row with a DemoPlayer. Load_data fills the shared hotVideos
 * list, which VideoAdapter renders as cards. Tapping a video cover points the fragment's control
 * fields at that row, sets play_ing_possion and prepares the player on the row's TextureView
 * surface. Player state callbacks and MyInnerHandler drive a loading animation, a once-a-second
 * progress update and the delayed hiding of the control bar. Scrolling the row away, hiding the
 * fragment, resuming without a request-code-202 result, onPause on API 23 and below, and onDestroy
 * each release the player.
 */
package com.zalletia.travel.personal_center;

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
import com.zalletia.travel.activity.PicturesActivity;
import com.zalletia.travel.activity.ScenicDetailActivity;
import com.zalletia.travel.activity.TracePicsDetails;
import com.zalletia.travel.activity.UserVideoPlayActivity;
import com.zalletia.travel.activity.WebActivity;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.bean.TracePic;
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

public class FavoriteVideoFragment extends Fragment implements DemoPlayer.Listener, DemoPlayer.CaptionListener, DemoPlayer.Id3MetadataListener {
    /**
     * The hosting activity, captured in onCreate. It serves every request queue, preference read,
     * toast, Glide load and intent in this class, and the adapter is given the same object.
     */
    private Activity context;
    protected EmptyLayout mErrorLayout;
    private View view;
    /**
     * Chooses in onHidden between releasing the player and only backgrounding it. Nothing in this
     * class assigns it, so it keeps its default false and onHidden releases.
     */
    private boolean enableBackgroundAudio;
    /**
     * The single inline player shared by every row. It is null whenever nothing is prepared;
     * releasePlayer nulls it and preparePlayer builds a new one on the next start.
     */
    private DemoPlayer mediaPlayer;
    /**
     * True from the moment a new DemoPlayer is built until preparePlayer has called prepare on it,
     * so prepare runs once per player instance.
     */
    private boolean playerNeedsPrepare;
    /**
     * Parsed video location that getRendererBuilder reads when preparePlayer builds a new player,
     * so it has to be set for the row before the first preparePlayer call.
     */
    Uri uri;
    /**
     * Millisecond offset that a newly built player seeks to before preparing. releasePlayer stores
     * the released player's position here, and onActivityResult can replace it with the position
     * sent back by the full-screen screen.
     */
    private long playerPosition;
    /**
     * This field and the other control views below belong to whichever row was last started from
     * its cover. The cover click rebinds them, and onStateChanged, the handler and the pause
     * button act on them, so they stay null until the first inline play.
     */
    private ImageView iv_pause;
    private TextureView surface_view;
    private RelativeLayout rl_progress;
    private SeekBar seekbar;
    private TextView textView_playtime;
    private TextView textView_totaltime;
    private ImageView imgLoading;
    /**
     * Screen density from FDDisplayManagerUtil, used as a dp-to-pixel factor. For example, 20 *
     * midu is a 20 dp margin, which is 60 px at density 3.
     */
    float midu;
    /**
     * Frame index of the loading animation. Message 109 steps it through 0..23 and wraps back to
     * 0, then picks the frame image from ViewUtil.IMAGE_PLAY.
     */
    int page_index;
    private EventLogger eventLogger;
    /**
     * Full video location of the row playing inline: the stored path when it starts with "http",
     * else NetUrl.BASEIMGURL plus the path. Several click handlers clear it, and onActivityResult
     * skips re-preparing when it is empty.
     */
    private String path;
    /**
     * Holds HotScenicVideo and TracePic items in server order. The same list object is handed to
     * VideoAdapter, so Load_data's clear and addAll change what the adapter shows once
     * notifyDataSetChanged runs.
     */
    private List<Object> hotVideos = new ArrayList<Object>();
    private VideoAdapter videotAdapter;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Set the first time the player reaches STATE_READY and not cleared anywhere in this class.
     * Surface taps, the seek bar and the pause button do nothing until it is true.
     */
    private boolean is_prepared = false;
    /**
     * Adapter position of the row playing inline, or -1 for none. getView shows the TextureView
     * and control bar only at this position, so each change is paired with notifyDataSetChanged.
     */
    private int play_ing_possion = -1;
    /**
     * Set when the handler processes message 1 or 3, and cleared when a surface tap or a play
     * press queues a new message 1. A new delayed message 1 is only queued after an earlier
     * message 1 or 3 has run.
     */
    private boolean is_recived_message = false;
    /**
     * Playing flag read by the pause button and by message 1. Message 3 and a play press set it; a
     * pause press and STATE_ENDED clear it.
     */
    private boolean is_playing = false;
    /**
     * Main-thread handler shared by the animation loop, the progress loop and the auto-hide
     * messages. It reaches the fragment only through a weak reference.
     */
    MyInnerHandler handler = new MyInnerHandler(this);
    /**
     * Loading-animation loop. Once posted it sends message 109 and reposts itself every 50 ms,
     * until handler.removeCallbacks(runnable) stops it.
     */
    MyInnerRunnable runnable = new MyInnerRunnable(handler);
    /**
     * The "tel" preference value. Load_data and some click handlers reread it before use; it goes
     * into request URLs and serves as the signed-in check in onCreate and setUserVisibleHint.
     */
    private String userid = "";
    private ProgressBar video_progress;
    private PopWindowAddPicVideo popWindowAddPicVideo;
    /**
     * The latest like or unlike request. Every one of them carries the same tag, and the code
     * cancels that tag before adding a new one, so sending one drops any still pending.
     */
    private StringRequest dian_zan_Request;
    /**
     * True from a request-code-202 result until the next onPause, which makes onResume keep the
     * inline player instead of resetting it.
     */
    private boolean is_from_fill = false;
    /**
     * Volley queue created in onCreate for this fragment. onDestroy cancels the list and like tags
     * on it.
     */
    private RequestQueue mRequestQueue;
    private SessionCookieStringRequest hot_videoStringRequest;
    /**
     * Daily vote allowance, written to the "vote_count" preference whenever the stored vote day
     * differs from today.
     */
    int vote_count = 10;

    /**
     * Returns the live list, not a copy, so a caller that changes it must also refresh the
     * adapter.
     */
    public List<Object> getHotVideos() {
        return hotVideos;
    }

    public EmptyLayout getmErrorLayout() {
        return mErrorLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the current path and, only while the player is set to play, its position cast to
        // int. A position above Integer.MAX_VALUE milliseconds would wrap in that cast.
        super.onSaveInstanceState(outState);
        outState.putString("videoPath", path);
        if (mediaPlayer != null && mediaPlayer.getPlayWhenReady())
            outState.putInt("possion", (int) mediaPlayer.getCurrentPosition());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FDDebug.i("onActivityResult", "这是我想要的logcircles");
        if (requestCode == 202) {
            is_from_fill = true;
            // The extra defaults to the current playerPosition, so a result without it resumes
            // where releasePlayer left off.
            playerPosition = data.getLongExtra("playerPosition", playerPosition);
            FDDebug.i("onResume", "onResume");
            int position = data.getIntExtra("position", 0);
            // The returned position is an adapter index. The size check skips the update when the
            // list has since shrunk; for example, position 5 with three items changes nothing.
            if (hotVideos != null && hotVideos.size() > position) {
                int comment = data.getIntExtra("comment", 0);
                if (hotVideos.get(position) instanceof HotScenicVideo) {
                    ((HotScenicVideo) hotVideos.get(position)).setCommens(comment);
                }
                videotAdapter.notifyDataSetChanged();
            }
            if (StringUtils.isEmpty(path))
                return;
            // Percent-encodes path, then restores ':' and '/' so only the other characters stay
            // escaped. For example, "/v/a b.mp4" becomes "%2Fv%2Fa%20b.mp4" and then
            // "/v/a%20b.mp4".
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
            // On API 23 and below onPause has already released the player, so it is rebuilt here.
            // Above 23 an existing player keeps running and only a missing one is rebuilt.
            if (Util.SDK_INT <= 23 || mediaPlayer == null) {
                // videoSurface is set only after a video was started inline. Without it there is
                // nothing to attach the player to.
                if (videoSurface == null)
                    return;
                iv_pause.setImageResource(R.drawable.play_icon_pause);
                // A new DemoPlayer seeks to playerPosition before preparing, so playback resumes
                // at the position the other screen returned.
                preparePlayer(true, videoSurface);
            }
        }
        // Checked for any request code, after the 202 handling; the popup is dismissed only if one
        // is stored.
        if (resultCode == 506) {
            if (popWindowAddPicVideo != null)
                popWindowAddPicVideo.dissmiss();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!is_from_fill) {
            play_ing_possion = -1;
            playerPosition = 0;
            releasePlayer();
            if (videotAdapter != null)
                videotAdapter.notifyDataSetChanged();
        }
    }

    // Player
    private void preparePlayer(boolean playWhenReady, Surface surface) {
        // Builds the player lazily with the renderer builder for the current uri. It registers
        // this fragment and a fresh EventLogger as listeners, and seeks before preparing so the
        // first frames come from playerPosition.
        if (mediaPlayer == null) {
            mediaPlayer = new DemoPlayer(getRendererBuilder(uri));
            mediaPlayer.addListener(this);
            mediaPlayer.setCaptionListener(this);
            mediaPlayer.setMetadataListener(this);
            mediaPlayer.seekTo(playerPosition);
            playerNeedsPrepare = true;
            eventLogger = new EventLogger();
            eventLogger.startSession();
            mediaPlayer.addListener(eventLogger);
            mediaPlayer.setInfoListener(eventLogger);
            mediaPlayer.setInternalErrorListener(eventLogger);
        }
        // Prepare runs once per player instance. Later calls on the same player only change the
        // surface and the play flag.
        if (playerNeedsPrepare) {
            mediaPlayer.prepare();
            playerNeedsPrepare = false;
        }
        // Setting the surface on every call lets a caller move playback to a new Surface without
        // rebuilding the player.
        mediaPlayer.setSurface(surface);
        mediaPlayer.setPlayWhenReady(playWhenReady);
    }

    /**
     * Picks a renderer builder by contentType. contentType is only set at its declaration, to
     * Util.TYPE_OTHER, which ExoPlayer defines as 3, so the ExtractorRendererBuilder branch is
     * taken. An unmatched value throws IllegalStateException.
     */
    private DemoPlayer.RendererBuilder getRendererBuilder(Uri contentUri) {
        // Util.getUserAgent combines the given name with the app version and platform details for
        // the HTTP requests the builders make.
        String userAgent = Util.getUserAgent(context, "ExoPlayerDemo");
        DemoPlayer.RendererBuilder builder;
        switch (contentType) {
            case 1:
                builder = new SmoothStreamingRendererBuilder(context, userAgent, contentUri.toString(),
                        new SmoothStreamingTestMediaDrmCallback());
                break;
            case 0:
            case 2:
                builder = new HlsRendererBuilder(context, userAgent, contentUri.toString());
                break;
            case 3:
                builder = new ExtractorRendererBuilder(context, userAgent, contentUri);
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
        return builder;
    }

    @Override
    public void onPause() {
        // Clears is_from_fill so the next resume without a 202 result resets playback. On API 23
        // and below the player is released here. Above that, it keeps running until onResume,
        // setUserVisibleHint, scrolling or onDestroy releases it.
        super.onPause();
        is_from_fill = false;
        FDDebug.i("onPause", "onPausetag");
        if (Util.SDK_INT <= 23) {
            onHidden();
        }
    }

    /**
     * With enableBackgroundAudio false, the player is released and its position saved. Otherwise
     * the player is only switched to its backgrounded state.
     */
    private void onHidden() {
        if (!enableBackgroundAudio) {
            releasePlayer();
        } else {
            mediaPlayer.setBackgrounded(true);
        }
    }

    /**
     * Saves the current position into playerPosition before releasing, so a caller that wants a
     * fresh start must zero playerPosition after this call, as the cover click does. The
     * EventLogger session that began with the player ends here, and both references are nulled so
     * preparePlayer builds anew. With no player the call does nothing.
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the fragment stops being visible to the user, a user is signed in and a row is
        // playing, the inline row is cleared and the player released. Becoming visible changes
        // nothing here.
        if (!isVisibleToUser) {
            if (!StringUtils.isEmpty(userid)) {
                FDDebug.i("setUserVisibleHint", "setUserVisibleHint_tag");
                if (play_ing_possion != -1) {
                    play_ing_possion = -1;
                    playerPosition = 0;
                    releasePlayer();
                    if (videotAdapter != null)
                        videotAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // The whole view is built here rather than in onCreateView, so the list, adapter and
        // listeners exist once per fragment instance. The first page loads right away only when a
        // "tel" value is stored.
        super.onCreate(bundle);
        context = getActivity();
        mRequestQueue = Volley.newRequestQueue(context);
        userid = PreferenceUtils.getPrefString(context, "tel", "");
        midu = FDDisplayManagerUtil.getdensity(context);
        videotAdapter = new VideoAdapter(context, hotVideos);
        // Inflated with no parent; onCreateView hands back this same object each time.
        view = getLayoutInflater(bundle).inflate(R.layout.favorite_video_list, null);
        pullToRefreshListView = ((PullToRefreshListView) view.findViewById(R.id.datalistView));
        // 设置上拉或下拉
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Scrolling stays enabled during a refresh, so the list can be browsed while a page loads.
        pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);
        // 设置监听器
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pull-down starts over: page 0 makes Load_data ask for page 1, and a
                        // successful page 1 replaces the list instead of appending.
                        userid = PreferenceUtils.getPrefString(
                                context, "tel", "");
                        page = 0;
                        Load_data();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        // Pull-up leaves page as it is, so Load_data asks for the next page and
                        // appends it; an empty answer steps page back down.
                        Load_data();

                    }
                });
        pullToRefreshListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Stops inline playback once the playing row scrolls out of view. For playing row
                // 3, a first visible position of 5 gives 4 < 5 and stops it, while 4 does not; a
                // last visible position of 3 or lower also stops it.
                int first_visible = pullToRefreshListView.getRefreshableView().getFirstVisiblePosition();
                int last_visible = pullToRefreshListView.getRefreshableView().getLastVisiblePosition();
                FDDebug.i("play_ing_possion", play_ing_possion + "==" + first_visible + "==" + last_visible);
                if (play_ing_possion != -1) {
                    if (play_ing_possion + 1 < first_visible) {
                        FDDebug.i("play_ing_possion", play_ing_possion + "==" + first_visible + "==" + last_visible);
                        play_ing_possion = -1;
                        playerPosition = 0;
                        releasePlayer();
                        videotAdapter.notifyDataSetChanged();
                        // rl_progress stays null until a row has been started from its cover,
                        // hence the check; removing the runnable ends the loading animation along
                        // with the controls.
                        if (rl_progress != null) {
                            rl_progress.setVisibility(View.GONE);
                            handler.removeCallbacks(runnable);
                        }
                    }
                    if (play_ing_possion >= last_visible) {
                        FDDebug.i("play_ing_possion", play_ing_possion + "==" + first_visible + "==" + last_visible);
                        play_ing_possion = -1;
                        playerPosition = 0;
                        releasePlayer();
                        videotAdapter.notifyDataSetChanged();
                        if (rl_progress != null) {
                            rl_progress.setVisibility(View.GONE);
                            handler.removeCallbacks(runnable);
                        }
                    }

                }
            }
        });

        pullToRefreshListView.setAdapter(videotAdapter);
        mErrorLayout = ((EmptyLayout) view.findViewById(R.id.error_layout));
        // Tapping the error layout retries from the first page with the loading state shown.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                userid = PreferenceUtils.getPrefString(
                        context, "tel", "");
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                page = 0;
                Load_data();
            }
        });
        page = 0;
        FDDebug.i("userid", "userid" + userid);
        // Only a stored "tel" value triggers the first load; an empty value leaves the list empty
        // until a refresh.
        if (!StringUtils.isEmpty(userid)) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            Load_data();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FDDebug.i("onCreateView", "onCreateView 第二次加载");
        return view;
    }

    /**
     * Last page requested, counting from 1. Load_data raises it before requesting and lowers it
     * again on an empty page or an error, so after such a failure it is back at the last page that
     * returned data, or 0.
     */
    private int page = 0;
    /**
     * Number of items requested per page.
     */
    private int pagesize = 20;
    private int contentType = Util.TYPE_OTHER;
    /**
     * Surface that wraps the playing row's SurfaceTexture. The previous one is released before a
     * new one replaces it.
     */
    private Surface videoSurface;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Requests the next page for the stored "tel" value. Success with items hides the error layout
     * and either replaces the list (page 1) or appends to it. An empty result shows the no-data
     * layout on page 1, or just hides the layout on later pages, and lowers page by one. A network
     * error shows the error layout and also lowers page.
     */
    public void Load_data() {
        page++;
        userid = PreferenceUtils.getPrefString(context, "tel", "");
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname
                + NetUrl.livideo + "cmd=getOnselVideoCollectLog&tel="
                + userid + "&page=" + page + "&size="
                + pagesize;
        FDDebug.i("urlcircles", url);
        hot_videoStringRequest = new SessionCookieStringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        pullToRefreshListView.onRefreshComplete();
                        // get_video_pics1 turns the response into the mixed item list. A null list
                        // and an empty list both count as no data.
                        List<Object> videos = HotScenicVideo
                                .get_video_pics1(context, response);
                        if (videos != null && videos.size() != 0) {
                            FDDebug.i("EmptyLayout.NODATA",
                                    "EmptyLayout.HIDE_LAYOUT");
                            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            if (page == 1) {
                                hotVideos.clear();
                            }
                            hotVideos.addAll(videos);
                            videotAdapter.notifyDataSetChanged();
                        } else {
                            if (page == 1) {
                                FDDebug.i("EmptyLayout.NODATA",
                                        "EmptyLayout.NODATA");
                                mErrorLayout.setErrorType(EmptyLayout.NODATA);
                                mErrorLayout.setErrorMessage(getString(R.string.nodata_defaut));
                                mErrorLayout.setErrorImag(R.drawable.page_icon_no_defaut);
                            } else
                                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            page--;
                        }
                        // A stored session value of "not_login" hides the error layout whatever
                        // the outcome above.
                        String s = PreferenceUtils.getPrefString(context, "JSESSIONID", "");
                        if ("not_login".equals(s)) {
                            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                pullToRefreshListView.onRefreshComplete();
                page--;
                FDDebug.i("errorresponse", "错误");
            }
        });
        // Any AuthFailureError from getHeaders is only logged; the request is queued regardless.
        try {
            hot_videoStringRequest.getHeaders();
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        hot_videoStringRequest.setTag("hot_videoStringRequest_circles");
        // Cancelling by tag before adding leaves at most one list request pending from this
        // fragment; the cancelled one delivers neither callback.
        mRequestQueue.cancelAll("hot_videoStringRequest_circles");
        mRequestQueue.add(hot_videoStringRequest);
    }


    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case ExoPlayer.STATE_PREPARING:
            case ExoPlayer.STATE_BUFFERING:
                imgLoading.setVisibility(View.VISIBLE);
                // The first frame is posted after 41 ms; after that the runnable repeats itself
                // every 50 ms.
                handler.postDelayed(runnable, 41);
                break;
            case ExoPlayer.STATE_ENDED:
                // At the end the player is rewound to 0 and paused, not released, so a play press
                // starts it again from the beginning; the icon switches to the play image.
                rl_progress.setVisibility(View.GONE);
                handler.removeCallbacks(runnable);
                iv_pause.setImageResource(R.drawable.play_icon_run);
                is_playing = false;
                mediaPlayer.seekTo(0);
                mediaPlayer.getPlayerControl().pause();
                FDDebug.i("onStateChanged", "播放完毕");

                break;
            case ExoPlayer.STATE_IDLE:
                // Idle clears play_ing_possion so the rebind shows the cover, and it stops the
                // control bar and the animation; the player object itself is kept.
                play_ing_possion = -1;
                videotAdapter.notifyDataSetChanged();
                Toast.makeText(context, "当前网络不好，请重试", Toast.LENGTH_SHORT).show();
                rl_progress.setVisibility(View.GONE);
                handler.removeCallbacks(runnable);
                break;

            case ExoPlayer.STATE_READY:
                // The surface was made transparent when the cover was tapped; readiness makes it
                // opaque so no empty frame is shown before the picture.
                surface_view.setAlpha(1);
                textView_totaltime.setText(StringUtils.formatTime(mediaPlayer.getDuration()));
                if (!is_prepared)
                    is_prepared = true;
                imgLoading.setVisibility(View.GONE);
                handler.removeCallbacks(runnable);
                // progressRunnable sends message 0 at once and then every 1000 ms.
                handler.postDelayed(progressRunnable, 0);
                // The hide that marks the card as playing is only scheduled while it plays.
                handler.removeMessages(3);
                if (playWhenReady) {
                    Message message = handler.obtainMessage();
                    message.what = 3;
                    handler.sendMessageDelayed(message, 5000);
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
        // Below API 21 the renderer leaves the rotation unapplied, so the view rotates itself. For
        // 90 or 270 degrees, width and height are swapped first; for example, 1020x573 becomes
        // 573x1020. From API 21 on nothing changes here.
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
     * Cancels the list and like requests by tag and releases the player, which onPause leaves
     * alone above API 23. removeCallbacksAndMessages(null) drops every pending runnable and
     * message, which stops the periodic animation and progress loops before the views are
     * released.
     */
    @Override
    public void onDestroy() {
        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        FDDebug.i("onDestroyfdfsdfgdcg", "onDestroy");
        mRequestQueue.cancelAll("hot_videoStringRequest_circles");
        mRequestQueue.cancelAll("dian_zan_Request");
        releasePlayer();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        // These are nulled after the callbacks are removed, which drops the fragment's own
        // references to its runnables, adapter and view tree.
        runnable = null;
        progressRunnable = null;
        pullToRefreshListView = null;
        videotAdapter = null;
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

    /**
     * Renders hotVideos as video cards (HotScenicVideo) or picture-grid cards (any other item,
     * cast to TracePic) and reuses row views through ViewHolder. Listeners are set again on every
     * bind so a recycled row never keeps the previous item's handlers. The adapter also serves as
     * the pause buttons' click listener and sends the scenic-area checks.
     */
    class VideoAdapter extends BaseAdapter implements View.OnClickListener {
        private Context context;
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
            // Ids are positions, so an item's id changes when items are inserted before it.
            return position;
        }

        @Override
        public View getView(final int position, View convert, ViewGroup parent) {
            View convertView = convert;
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_video_in_tag, null);
                holder = new ViewHolder();
                holder.textview_vote = ((TextView) convertView
                        .findViewById(R.id.textview_vote));
                holder.tv_rank = ((TextView) convertView.findViewById(R.id.tv_rank));
                holder.imageview_topic = ((ImageView) convertView
                        .findViewById(R.id.imageview_topic));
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
                holder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
                holder.llSex = (LinearLayout) convertView.findViewById(R.id.llSex);
                holder.rl_address_share = (RelativeLayout) convertView.findViewById(R.id.rl_address_share);
                holder.tv_video_play_times = (TextView) convertView.findViewById(R.id.tv_video_play_times);
                holder.gl_pics = (GridLayout) convertView.findViewById(R.id.gl_pics);
                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }
            // Anything that is not a HotScenicVideo is cast to TracePic, so the list may contain
            // only these two types.
            if (hotVideos.get(position) instanceof HotScenicVideo) {
                holder.gl_pics.setVisibility(View.GONE);
                holder.ll_video_view.setVisibility(View.VISIBLE);
                final HotScenicVideo hotScenicVideo = (HotScenicVideo) (hotVideos.get(position));
                holder.tv_video_play_times.setText(StringUtils.getReviewTimesInt(hotScenicVideo.getFictitiousReviews()));
                holder.imgLoading.setVisibility(View.GONE);
                // Cards without an activity id hide the activity strip. The badge image loads with
                // 2 dp rounded corners, which is 6 px at density 3.
                if (StringUtils.isEmpty(hotScenicVideo.getAcid())) {
                    holder.rl_activitys.setVisibility(View.GONE);
                } else {
                    holder.rl_activitys.setVisibility(View.VISIBLE);
                    Glide.with(context.getApplicationContext())
                            .load(NetUrl.ip + NetUrl.port + NetUrl.proname
                                    + hotScenicVideo.getAcpagepic())
                            .centerCrop()
                            .placeholder(R.drawable.pic_placeholder_littile)
                            .error(R.drawable.pic_placeholder_littile)
                            .crossFade()
                            .bitmapTransform(new RoundedCornersTransformation(context.getApplicationContext(), (int) (2 * midu), 0, RoundedCornersTransformation.CornerType.ALL))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.imageview_topic);

                }
                holder.tv_video_total_times.setText(hotScenicVideo.getHour_long());
                // A count of zero or less shows a fixed label in place of the number; the same
                // holds for comments and shares below.
                if (hotScenicVideo.getVote() > 0)
                    holder.tvZan.setText("" + hotScenicVideo.getVote());
                else
                    holder.tvZan.setText("点赞");

                if (hotScenicVideo.getCommens() > 0)
                    holder.tvComment.setText("" + hotScenicVideo.getCommens());
                else
                    holder.tvComment.setText("评论");

                // The share count is text and has to parse as an integer; Integer.parseInt throws
                // for any other value, including an empty one.
                if (Integer.parseInt(hotScenicVideo.getShareNum()) > 0)
                    holder.tvShare.setText(hotScenicVideo.getShareNum());
                else
                    holder.tvShare.setText("分享");
                holder.tv_rank.setText(hotScenicVideo.getAcIndex());
                holder.textview_vote.setText(hotScenicVideo.getActivityVote());
                // Html.fromHtml decodes markup in the activity title before it is wrapped in the
                // fixed prefix and suffix.
                String father_name = "Ta正在参加“" + Html.fromHtml(hotScenicVideo.getActitleName()).toString() + "”活动";
                SpannableString activity_span = new SpannableString(father_name);
                ClickableSpan activity_click = new ShuoMClickableSpan(father_name, context);
                // The span starts after the seven-character prefix "Ta正在参加“" and ends before the
                // closing "”活动", so it covers the decoded title.
                activity_span.setSpan(activity_click, 7,
                        father_name.length() - 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tv_activity_name.setText(activity_span);
                //点赞的状态
                if (hotScenicVideo.isIsVote()) {
                    holder.iv_zan.setImageResource(R.drawable.icon_like_already);
                } else {
                    holder.iv_zan.setImageResource(R.drawable.icon_like);
                }
                final ViewHolder holder1 = holder;
                // Likes need a session: a stored JSESSIONID of "not_login" opens the login screen
                // with request code 201. Otherwise the call matching the current state goes out
                // (an unlike when already liked). The button is disabled until an answer or error
                // arrives. A "1" flag flips isVote, moves the vote count by one and rebinds.
                holder.ll_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isFastDoubleClick filters rapid repeat taps so one tap sends one
                        // request.
                        if (!ViewUtil.isFastDoubleClick()) {
                            String s_can_paly = PreferenceUtils.getPrefString(context, "JSESSIONID", "");
                            if (s_can_paly.equals("not_login")) {
                                Intent intent = new Intent(context, UserLoginActivity.class);
                                FavoriteVideoFragment.this.startActivityForResult(intent, 201);
                            } else {
                                if (hotScenicVideo.isIsVote()) {
                                    Map<String, Object> stringObjectMap = new HashMap<String, Object>();
                                    stringObjectMap.put("视频名称", hotScenicVideo.getVideoName());
                                    // Like, share, comment, full-screen and area taps also record
                                    // an analytics event with UMADplus.track, some with the video
                                    // name attached.
                                    UMADplus.track(context, "视频卡片-取消点赞", stringObjectMap);
                                    String url = NetUrl.ip + NetUrl.port
                                            + NetUrl.proname + NetUrl.livideo
                                            + "cmd=cancelVideoVote&videoID=" + hotScenicVideo.getId() + "&tel=" + userid;
                                    FDDebug.i("getdata", url);
                                    holder1.ll_like.setClickable(false);
                                    dian_zan_Request = new StringRequest(url,
                                            new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {
                                                    holder1.ll_like.setClickable(true);
                                                    if (response != null) {
                                                        FDDebug.i("getdata", response);
                                                        JSONObject jsonObject = JSON.parseObject(response);
                                                        if ("1".equals(jsonObject.getString("flag"))) {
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
                                            Toast.makeText(context, "点赞失败！", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    dian_zan_Request.setTag("dian_zan_Request");
                                    mRequestQueue.cancelAll("dian_zan_Request");
                                    mRequestQueue.add(dian_zan_Request);
                                } else {
                                    Map<String, Object> stringObjectMap = new HashMap<String, Object>();
                                    stringObjectMap.put("视频名称", hotScenicVideo.getVideoName());
                                    UMADplus.track(context, "视频卡片-点赞", stringObjectMap);
                                    String url = NetUrl.ip + NetUrl.port
                                            + NetUrl.proname + NetUrl.livideo
                                            + "cmd=VoteLCVideo&num=1&id="
                                            + hotScenicVideo.getId() + "&tel=" + userid;
                                    FDDebug.i("getdata", url);
                                    holder1.ll_like.setClickable(false);
                                    dian_zan_Request = new StringRequest(url,
                                            new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {
                                                    holder1.ll_like.setClickable(true);
                                                    if (response != null) {
                                                        FDDebug.i("getdata", response);
                                                        JSONObject jsonObject = JSON.parseObject(response);
                                                        if ("1".equals(jsonObject.getString("flag"))) {
                                                            Toast.makeText(context, "点赞成功！", Toast.LENGTH_SHORT).show();
                                                            hotScenicVideo.setIsVote(true);
                                                            hotScenicVideo.setVote(hotScenicVideo.getVote() + 1);
                                                            VideoAdapter.this.notifyDataSetChanged();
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
                // The share dialog is pinned to the bottom at full width with no decor padding;
                // its window attributes are applied before show.
                holder.llShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UMADplus.track(context, "视频卡片-分享", null);
                        DialogShare dialogShare = new DialogShare(context, hotScenicVideo.getId(), hotScenicVideo.getVideoName(), hotScenicVideo.getVideoPic(),
                                "", "", "uservideo");
                        dialogShare.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        Window window4 = dialogShare.getWindow();
                        WindowManager.LayoutParams params4 = new WindowManager.LayoutParams();
                        params4.gravity = Gravity.BOTTOM;
                        window4.setAttributes(params4);
                        window4.getDecorView().setPadding(0, 0, 0, 0);
                        WindowManager.LayoutParams lp4 = window4.getAttributes();
                        lp4.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp4.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window4.setAttributes(lp4);
                        window4.setWindowAnimations(R.style.slide_in_from_bottom);
                        dialogShare.show();
                        dialogShare.setCanceledOnTouchOutside(true);
                    }
                });

                // Only the playing position shows the TextureView and the control bar. Every other
                // row, including a recycled view that played before, gets the cover, the play icon
                // and the thin progress bar.
                if (position == play_ing_possion) {
                    holder.iv_video_cover.setVisibility(View.GONE);
                    holder.rl_video_total_time.setVisibility(View.GONE);
                    holder.iv_play.setVisibility(View.GONE);
                    holder.surface_view.setVisibility(View.VISIBLE);
                    //播放逻辑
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
                // A tap on the playing surface switches between the full control bar and the thin
                // progress bar. When the bar is shown and the last auto-hide has already run, a
                // new message 1 is queued 5 s later to apply it again.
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
                                    handler.sendMessageDelayed(message, 5000);
                                }
                                is_recived_message = false;
                            } else {
                                rl_progress.setVisibility(View.GONE);
                                video_progress.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
                // Opens the full-screen player with request code 205 after clearing path. Only 202
                // is handled in onActivityResult, so the next onResume releases the inline player.
                // The local view count goes up by one.
                holder.rl_address_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FDDebug.i("onItemClick", "onItemClick" + position);
                        path = "";
                        Intent intent = new Intent(context, UserVideoPlayActivity.class);
                        //这里将播放量加一
                        hotScenicVideo.setFictitiousReviews(hotScenicVideo.getFictitiousReviews() + 1);
                        // Stored paths that start with "http" are passed as they are, together
                        // with the cover location; any other path gets NetUrl.BASEURL in front.
                        if (hotScenicVideo.getVideoPath().startsWith("http")) {
                            intent.putExtra("videourl", hotScenicVideo.getVideoPath());
                            intent.putExtra("picurl1", hotScenicVideo.getVideoPic());
                        } else
                            intent.putExtra("videourl",
                                    NetUrl.BASEURL
                                            + hotScenicVideo.getVideoPath());
                        intent.putExtra("type", "video");
                        intent.putExtra("titlename", hotScenicVideo.getVideoName());
                        intent.putExtra("id", hotScenicVideo.getId());
                        intent.putExtra("position", position);
                        intent.putExtra("comment", hotScenicVideo.getCommens());

                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable("hotScenicVideo", hotScenicVideo);
                        intent.putExtras(mBundle);
                        // The inline player's position is passed when a player exists, so the
                        // full-screen screen can continue from it.
                        if (mediaPlayer != null)
                            intent.putExtra("playerPosition", mediaPlayer.getCurrentPosition());
                        FDDebug.i("视频网络处理后", playerPosition + "时dd长");
                        startActivityForResult(intent, 205);
                    }
                });
                // Works like the name tap, but it needs a session, sets is_from_comment and uses
                // request code 202. The result of that code restores the comment count and resumes
                // inline playback.
                holder.llComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UMADplus.track(context, "视频卡片-点击评论", null);
                        if (!ViewUtil.isFastDoubleClick()) {
                            String s_can_paly = PreferenceUtils.getPrefString(context, "JSESSIONID", "");
                            if (s_can_paly.equals("not_login")) {
                                Intent intent = new Intent(context, UserLoginActivity.class);
                                FavoriteVideoFragment.this.startActivityForResult(intent, 201);
                            } else {
                                Intent intent = new Intent(context, UserVideoPlayActivity.class);
                                //这里将播放量加一
                                hotScenicVideo.setFictitiousReviews(hotScenicVideo.getFictitiousReviews() + 1);
                                if (hotScenicVideo.getVideoPath().startsWith("http")) {
                                    intent.putExtra("videourl", hotScenicVideo.getVideoPath());
                                    intent.putExtra("picurl1", hotScenicVideo.getVideoPic());
                                } else
                                    intent.putExtra("videourl",
                                            NetUrl.BASEURL
                                                    + hotScenicVideo.getVideoPath());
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
                                intent.putExtra("comment", hotScenicVideo.getCommens());
                                intent.putExtra("position", position);
                                startActivityForResult(intent, 202);
                            }
                        }
                    }
                });
                // Starts inline playback for this row. The tap reports a view to the server under
                // its own tag and bumps the local count. It then points the fragment's shared
                // control fields at this row's views before releasing any earlier player, so the
                // handler and state callbacks act on this row from now on.
                holder.iv_video_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //刷新观看次数
                        String view_url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo
                                + "cmd=ReviewsLCVideo&id="
                                + hotScenicVideo.getId() + "&num=1";
                        StringRequest viewStringRequest = new StringRequest(view_url,
                                new Response.Listener<String>() {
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
                        UMADplus.track(context, "吖眼-点击视频卡片", null);
                        //播放逻辑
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
                        // play_ing_possion is set before the rebind below, so getView shows the
                        // player for this row and the cover for all others.
                        play_ing_possion = position;
                        // Releasing stores the old player's position, so playerPosition is zeroed
                        // after it and the new video starts from the beginning.
                        releasePlayer();
                        playerPosition = 0;
                        // Inline playback plays a stored path that starts with "http" as it is,
                        // as the full-screen player does, and builds any other from
                        // NetUrl.BASEIMGURL.
                        if (hotScenicVideo.getVideoPath().startsWith("http"))
                            path = hotScenicVideo.getVideoPath();
                        else
                            path = NetUrl.BASEIMGURL + hotScenicVideo.getVideoPath();
                        FDDebug.i("视频网络处理后", path);

                        // A TextureView has a SurfaceTexture only once it is attached and visible.
                        // Without one, the view is made visible but fully transparent and playback
                        // starts from onSurfaceTextureAvailable. With one, a Surface is made from
                        // the existing texture right away.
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
                                    if (Util.SDK_INT <= 23 || mediaPlayer == null) {
                                        // Releases the previous row's Surface before wrapping this
                                        // texture, so one Surface is held at a time.
                                        if (videoSurface != null) videoSurface.release();
                                        videoSurface = new Surface(surface);
                                        preparePlayer(true, videoSurface);
                                        // The rebind applies the play_ing_possion layout: the
                                        // cover hides and the controls show for this row.
                                        notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                                    FDDebug.i("视频网络处理后", "onSurfaceTextureAvailable" + "onSurfaceTextureSizeChanged");
                                }

                                @Override
                                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                                    // Logs only; the inline player keeps the Surface object that
                                    // wrapped this texture.
                                    FDDebug.i("视频网络处理后", "onSurfaceTextureAvailable" + "onSurfaceTextureDestroyed");
                                    // Returning true lets the TextureView release the
                                    // SurfaceTexture itself once it is destroyed.
                                    return true;
                                }

                                @Override
                                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                                    FDDebug.i("视频网络处理后", "onSurfaceTextureAvailable" + "onSurfaceTextureUpdated");
                                }
                            });
                        } else {
                            //不为空 正常的时候
                            surface_view.setVisibility(View.GONE);
                            surface_view.setAlpha(0);
                            if (videoSurface != null) videoSurface.release();
                            videoSurface = new Surface(surfaceTexture);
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
                                preparePlayer(true, videoSurface);
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
                // Sizes the video area, surface and cover for this video's proportions on every
                // bind, because a recycled row may have held a video with another shape.
                show_video_size(hotScenicVideo, holder.ll_video_view, holder.surface_view, holder.iv_video_cover);
                holder.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Only drags by the user seek. A progress of 25 with a 120000 ms duration
                        // gives 25 * 120000 / 100 = 30000 ms. The setProgress calls from message 0
                        // pass fromUser false and are ignored here.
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
                // Cards without a scenic-area name show the other address header instead.
                if (StringUtils.isEmpty(hotScenicVideo.getSceName())) {
                    holder.ll_head_address.setVisibility(View.GONE);
                    holder.ll_head_address0.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_head_address.setVisibility(View.VISIBLE);
                    holder.ll_head_address0.setVisibility(View.GONE);
                }
                // Opens the area through gotoScenic with this video's coordinates; the fallback
                // screen gets the video's area name, cover and id.
                holder.ll_head_address.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> stringObjectMap = new HashMap<String, Object>();
                        stringObjectMap.put("视频名称", hotScenicVideo.getVideoName());
                        stringObjectMap.put("景区名称", hotScenicVideo.getSceName());
                        UMADplus.track(context, "视频分类中点击进入景区", stringObjectMap);
                        gotoScenic(hotScenicVideo.getLon(),
                                hotScenicVideo.getLat(), hotScenicVideo);
                    }
                });
                holder.tv_address.setText(Html.fromHtml(hotScenicVideo.getVideoAdress()));
                holder.tv_address1.setText(Html.fromHtml(hotScenicVideo.getVideoAdress()));
                // The address row is hidden only when the address equals the fixed unknown-address
                // text exactly.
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
                // The avatar is loaded with a circular crop; a missing or failed image shows the
                // unknown-user drawable.
                Glide.with(context)
                        .load(NetUrl.ip + NetUrl.port + NetUrl.proname
                                + hotScenicVideo.getPhoto()).centerCrop()
                        .placeholder(R.drawable.user_pic_unknown)
                        .error(R.drawable.user_pic_unknown)
                        .crossFade()
                        .bitmapTransform(new CropCircleTransformation(context))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.imgHead);
                // show_video_size has just set these params, so the cover is decoded at the
                // display size; for example, a portrait video on a 1080 px, density-3 screen loads
                // at 573x1020.
                ViewGroup.LayoutParams layoutParams = holder.iv_video_cover.getLayoutParams();
                Glide.with(context.getApplicationContext())
                        .load(NetUrl.ip + NetUrl.port + NetUrl.proname
                                + hotScenicVideo.getVideoPic())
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
                // A non-empty official mark replaces the gender badge and hides the age. Otherwise
                // "男" picks the male badge and any other value picks the female one. An empty age
                // is made invisible and keeps its space.
                if (!StringUtils.isEmpty(hotScenicVideo.getYSofficial())) {
                    holder.iv_sex
                            .setBackgroundResource(R.drawable.icon_official_small);
                    holder.tv_age.setVisibility(View.GONE);
                    holder.llSex
                            .setBackgroundResource(R.color.transparent);
                } else {
                    if ("男".equals(hotScenicVideo.getSex())) {
                        holder.iv_sex.setBackgroundResource(R.drawable.icon_male);
                        holder.tv_age.setVisibility(View.VISIBLE);
                        holder.tv_age.setText("" + hotScenicVideo.getAge());
                        holder.llSex.setBackgroundResource(R.drawable.shape_male_200);
                    } else {
                        holder.iv_sex.setBackgroundResource(R.drawable.icon_female);
                        holder.tv_age.setVisibility(View.VISIBLE);
                        holder.tv_age.setText("" + hotScenicVideo.getAge());
                        holder.llSex.setBackgroundResource(R.drawable.shape_female_200);
                    }
                    if (StringUtils.isEmpty(hotScenicVideo.getAge())) {
                        holder.tv_age.setVisibility(View.INVISIBLE);
                    } else {
                        holder.tv_age.setVisibility(View.VISIBLE);
                    }

                }
                holder.textview_vote.setText(hotScenicVideo.getActivityVote() + "票");
                // The vote area is looked up on every bind because ViewHolder does not cache it.
                // Voting is limited per day through the "vote_date" and "vote_count" preferences.
                convertView.findViewById(R.id.ll_vote).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String old_vote_date = PreferenceUtils.getPrefString(context, "vote_date", "2015-01-01");
                        String vote_date = StringUtils.getDataTime("yyyy-MM-dd");
                        FDDebug.i("stringRequest", vote_date + "==" + old_vote_date);
                        // Both dates are written as yyyy-MM-dd, so this endsWith check matches
                        // only when the stored day is today; then a remaining count of 0 or less
                        // stops the vote with a toast.
                        if (old_vote_date.endsWith(vote_date)) {
                            int current_vote = PreferenceUtils.getPrefInt(context, "vote_count", 0);
                            if (current_vote <= 0) {
                                Toast.makeText(context, "今日投票已经用完！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            // On a new day the allowance is reset to vote_count, which is 10,
                            // before the vote is sent.
                            PreferenceUtils.setPrefInt(context, "vote_count", vote_count);
                        }
                        FDDebug.i("stringRequest", NetUrl.BASEIMGURL + NetUrl.livideo
                                + "cmd=actVote&id="
                                + hotScenicVideo.getId());
                        SessionCookieStringRequest vote_stringRequest = new SessionCookieStringRequest(
                                NetUrl.BASEIMGURL + NetUrl.livideo
                                        + "cmd=actVote&id="
                                        + hotScenicVideo.getId(),
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        FDDebug.i("stringRequest", response);
                                        try {
                                            JSONObject jsonObject = JSON
                                                    .parseObject(response);
                                            if (jsonObject != null
                                                    && "1".equals(jsonObject
                                                    .getString("flag"))) {
                                                // Success adds one to the card's activity votes,
                                                // stores today as the vote day and spends one vote:
                                                // with 10 left, a success leaves 9. A non-numeric
                                                // vote count throws, and the catch shows the failure
                                                // toast.
                                                int vote = (Integer.parseInt(hotScenicVideo.getActivityVote()) + 1);
                                                hotScenicVideo
                                                        .setActivityVote(""
                                                                + vote);
                                                String vote_date = StringUtils.getDataTime("yyyy-MM-dd");
                                                PreferenceUtils.setPrefString(context, "vote_date", vote_date);
                                                FDDebug.i("vote_date", "=" + vote_date);
                                                int current_vote = PreferenceUtils.getPrefInt(context, "vote_count", 0);
                                                current_vote = current_vote - 1;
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
                        try {
                            vote_stringRequest.getHeaders();
                        } catch (AuthFailureError e) {
                            e.printStackTrace();
                        }
                        // Vote requests carry no tag, so, unlike likes, several may be pending at
                        // once.
                        mRequestQueue.add(vote_stringRequest);
                    }
                });
                holder.rl_activitys.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // Every row's pause button goes to the adapter's onClick, which acts on the player
                // and the icon bound by the last cover tap.
                holder.iv_pause.setOnClickListener(this);
                // Opens the full-screen player with request code 202 and the inline position,
                // keeping path. On return, onActivityResult restores the comment count and resumes
                // inline playback from the returned position.
                holder.img_full.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UMADplus.track(context, "视频卡片-点击全屏", null);
                        Intent intent = new Intent(context, UserVideoPlayActivity.class);
                        //这里将播放量加一
                        hotScenicVideo.setFictitiousReviews(hotScenicVideo.getFictitiousReviews() + 1);
                        if (hotScenicVideo.getVideoPath().startsWith("http")) {
                            intent.putExtra("videourl", hotScenicVideo.getVideoPath());
                            intent.putExtra("picurl1", hotScenicVideo.getVideoPic());
                        } else
                            intent.putExtra("videourl",
                                    NetUrl.BASEURL
                                            + hotScenicVideo.getVideoPath());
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
                holder.tv_video_name.setText(hotScenicVideo.getVideoName());
                // Opens the same full-screen launch as the address area, with request code 205.
                holder.tv_video_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FDDebug.i("onItemClick", "onItemClick" + position);
                        path = "";
                        Intent intent = new Intent(context, UserVideoPlayActivity.class);
                        //这里将播放量加一
                        hotScenicVideo.setFictitiousReviews(hotScenicVideo.getFictitiousReviews() + 1);
                        if (hotScenicVideo.getVideoPath().startsWith("http")) {
                            intent.putExtra("videourl", hotScenicVideo.getVideoPath());
                            intent.putExtra("picurl1", hotScenicVideo.getVideoPic());
                        } else
                            intent.putExtra("videourl",
                                    NetUrl.BASEURL
                                            + hotScenicVideo.getVideoPath());
                        intent.putExtra("type", "video");
                        intent.putExtra("titlename", hotScenicVideo.getVideoName());
                        intent.putExtra("id", hotScenicVideo.getId());
                        intent.putExtra("position", position);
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
                // Opens the same full-screen launch as the address area, with request code 205.
                holder.rl_userinfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FDDebug.i("onItemClick", "onItemClick" + position);
                        path = "";
                        Intent intent = new Intent(context, UserVideoPlayActivity.class);
                        //这里将播放量加一
                        hotScenicVideo.setFictitiousReviews(hotScenicVideo.getFictitiousReviews() + 1);
                        if (hotScenicVideo.getVideoPath().startsWith("http")) {
                            intent.putExtra("videourl", hotScenicVideo.getVideoPath());
                            intent.putExtra("picurl1", hotScenicVideo.getVideoPic());
                        } else
                            intent.putExtra("videourl",
                                    NetUrl.BASEURL
                                            + hotScenicVideo.getVideoPath());
                        intent.putExtra("type", "video");
                        intent.putExtra("titlename", hotScenicVideo.getVideoName());
                        intent.putExtra("id", hotScenicVideo.getId());
                        intent.putExtra("position", position);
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

            } else {
                // Picture posts reuse the video card layout: the video area and the activity strip
                // are hidden, and the picture grid is rebuilt on each bind.
                final TracePic tracePic = (TracePic) (hotVideos.get(position));
                if (tracePic.getUserPictureVo().getCommens() > 0)
                    holder.tvComment.setText("" + tracePic.getUserPictureVo().getCommens());
                else
                    holder.tvComment.setText("评论");
                // The avatar for a picture post skips the explicit cache settings used for video
                // cards.
                holder.tv_nickname.setText(tracePic.getNickname());

                Glide.with(context)
                        .load(NetUrl.ip + NetUrl.port + NetUrl.proname
                                + tracePic.getPhoto()).centerCrop()
                        .placeholder(R.drawable.user_pic_unknown)
                        .error(R.drawable.user_pic_unknown)
                        .crossFade()
                        .bitmapTransform(new CropCircleTransformation(context))
                        .into(holder.imgHead);
                if (!StringUtils.isEmpty(tracePic.getYSofficial())) {
                    holder.iv_sex
                            .setBackgroundResource(R.drawable.icon_official_small);
                    holder.tv_age.setVisibility(View.GONE);
                    holder.llSex
                            .setBackgroundResource(R.color.transparent);
                } else {
                    if ("男".equals(tracePic.getSex())) {
                        holder.iv_sex.setBackgroundResource(R.drawable.icon_male);
                        holder.tv_age.setVisibility(View.VISIBLE);
                        holder.tv_age.setText("" + tracePic.getAge());
                        holder.llSex.setBackgroundResource(R.drawable.shape_male_200);
                    } else {
                        holder.iv_sex.setBackgroundResource(R.drawable.icon_female);
                        holder.tv_age.setVisibility(View.VISIBLE);
                        holder.tv_age.setText("" + tracePic.getAge());
                        holder.llSex.setBackgroundResource(R.drawable.shape_female_200);
                    }
                    if (StringUtils.isEmpty(tracePic.getAge())) {
                        holder.tv_age.setVisibility(View.GONE);
                    } else {
                        holder.tv_age.setVisibility(View.VISIBLE);
                    }

                }
                // Tapping the grid background, the title or the user area opens the picture post
                // details with the whole TracePic parcelled in.
                holder.gl_pics.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, TracePicsDetails.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable("tracePic", tracePic);
                        intent.putExtras(mBundle);
                        startActivity(intent);
                    }
                });
                // Comments on picture posts need a session. With one, the details screen opens
                // with is_comment set; without one, login opens with request code 201.
                holder.llComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ViewUtil.isFastDoubleClick()) {
                            String s_can_paly = PreferenceUtils.getPrefString(context, "JSESSIONID", "");
                            if (s_can_paly.equals("not_login")) {
                                Intent intent = new Intent(context, UserLoginActivity.class);
                                FavoriteVideoFragment.this.startActivityForResult(intent, 201);
                            } else {
                                Intent intent = new Intent(context, TracePicsDetails.class);
                                Bundle mBundle = new Bundle();
                                mBundle.putParcelable("tracePic", tracePic);
                                intent.putExtras(mBundle);
                                intent.putExtra("is_comment", true);
                                startActivity(intent);
                            }
                        }
                    }
                });
                if (tracePic.isVote()) {
                    holder.iv_zan.setImageResource(R.drawable.icon_like_already);
                } else {
                    holder.iv_zan.setImageResource(R.drawable.icon_like);
                }
                final ViewHolder holder1 = holder;
                holder.ll_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picture likes go through the userinfo endpoint with num=1 or num=-1 and
                        // type 0. On a "1" flag they update isVote and the heart icon directly
                        // instead of rebinding the whole list.
                        if (!ViewUtil.isFastDoubleClick()) {
                            userid = PreferenceUtils.getPrefString
                                    (context, "tel", "");
                            String s_can_paly = PreferenceUtils.getPrefString(context, "JSESSIONID", "");
                            if (s_can_paly.equals("not_login")) {
                                Intent intent = new Intent(context, UserLoginActivity.class);
                                FavoriteVideoFragment.this.startActivityForResult(intent, 201);
                            } else {
                                if (tracePic.isVote()) {
                                    String url = NetUrl.ip + NetUrl.port
                                            + NetUrl.proname + NetUrl.userinfo +
                                            "cmd=addUserVideoAndPicNum&num=-1&id="
                                            + tracePic.getUserPictureVo().getId() + "&tel=" + userid + "&type=" + 0;
                                    FDDebug.i("getdata", url);
                                    holder1.ll_like.setClickable(false);
                                    dian_zan_Request = new StringRequest(url,
                                            new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {
                                                    holder1.ll_like.setClickable(true);
                                                    if (response != null) {
                                                        FDDebug.i("getdata", response);
                                                        JSONObject jsonObject = JSON.parseObject(response);
                                                        if ("1".equals(jsonObject.getString("flag"))) {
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
                                            Toast.makeText(context, "点赞失败！", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    dian_zan_Request.setTag("dian_zan_Request");
                                    mRequestQueue.cancelAll("dian_zan_Request");
                                    mRequestQueue.add(dian_zan_Request);
                                } else {
                                    String url = NetUrl.ip + NetUrl.port
                                            + NetUrl.proname + NetUrl.userinfo +
                                            "cmd=addUserVideoAndPicNum&num=1&id="
                                            + tracePic.getUserPictureVo().getId() + "&tel=" + userid + "&type=" + 0;
                                    FDDebug.i("getdata", url);
                                    holder1.ll_like.setClickable(false);
                                    dian_zan_Request = new StringRequest(url,
                                            new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {
                                                    holder1.ll_like.setClickable(true);
                                                    if (response != null) {
                                                        FDDebug.i("getdata", response);
                                                        JSONObject jsonObject = JSON.parseObject(response);
                                                        if ("1".equals(jsonObject.getString("flag"))) {
                                                            tracePic.setIsVote(true);
                                                            holder1.iv_zan.setImageResource(R.drawable.icon_like_already);
                                                            Toast.makeText(context, "点赞成功！", Toast.LENGTH_SHORT).show();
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
                        HashMap<String, Object> stringObjectMap = new HashMap<String, Object>();
                        // Picture posts have no cover or id for the area screen, so empty strings
                        // are passed for both.
                        gotoScenic(tracePic.getUserPictureVo().getLon(),
                                tracePic.getUserPictureVo().getLat(), tracePic.getUserPictureVo().getSceName(), "", "");
                    }
                });
                // The address is shown through Html.fromHtml in both headers, and the address row
                // hides for the exact unknown-address text.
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
                // removeAllViews clears the images a recycled row still holds before the new set
                // is added.
                holder.gl_pics.removeAllViews();
                holder.ll_video_view.setVisibility(View.GONE);
                final List<TracePic.PicListBean> picListBeen = tracePic.getPicList();
                // Columns are 2 for four pictures (a 2x2 grid), 1 for a single picture and 3
                // otherwise; for example, five pictures fill one row of three and one of two.
                holder.gl_pics.setRowCount(3);
                if (picListBeen.size() == 4)
                    holder.gl_pics.setColumnCount(2);
                else if (picListBeen.size() == 1)
                    holder.gl_pics.setColumnCount(1);
                else
                    holder.gl_pics.setColumnCount(3);

                for (int i = 0; i < picListBeen.size(); i++) {
                    View contains_image = View.inflate(context,
                            R.layout.grid_item_only_image, null);
                    final ImageView imageView = (ImageView) contains_image.findViewById(R.id.id_item_image);
                    // Every third picture (i = 2, 5, 8) loses its right margin so the last column
                    // ends flush.
                    if ((i + 1) % 3 == 0) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                        layoutParams.rightMargin = 0;
                        imageView.setLayoutParams(layoutParams);
                    }
                    // A single picture is fetched as a full bitmap and sized from its proportions.
                    // Two or more use the short thumbnail locations, center-cropped with a
                    // placeholder.
                    if (picListBeen.size() == 1) {
                        Glide.with(context.getApplicationContext())
                                .load(NetUrl.ip + NetUrl.port + NetUrl.proname + picListBeen.get(i).getPicURL())
                                .asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap>
                                    glideAnimation) {
                                // The local midu is the picture's width-to-height ratio, not the
                                // screen density. On a 1080 px, density-3 screen the cap is 756
                                // px. An 800x1200 picture gets 504x756. A 2000x1000 picture gets
                                // 1020x510. One no taller than the cap keeps wrap_content.
                                double height = resource
                                        .getHeight();
                                double width = resource.getWidth();
                                double midu = width / height;
                                int max_height = (int) (FDDisplayManagerUtil.getWidth(context) * 0.7);
                                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                                layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                layoutParams.rightMargin = 0;
                                layoutParams.topMargin = 0;
                                if (height > max_height) {//超出最大高度
                                    if (midu > 1) {//横着的
                                        layoutParams.width = (int) (FDDisplayManagerUtil.getWidth(context) - 20 * FDDisplayManagerUtil.getdensity(context));
                                        layoutParams.height = (int) (layoutParams.width / midu);
                                    } else {
                                        layoutParams.width = (int) (max_height * midu);
                                        layoutParams.height = max_height;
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
                    // finalI captures the loop index for the click, which opens the picture viewer
                    // at that index with every full-size location from getPics.
                    final int finalI = i;
                    contains_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FDDebug.i("picListBeen", picListBeen.get(finalI).getPicURL());
                            Intent intent = new Intent(context, PicturesActivity.class);
                            intent.putStringArrayListExtra("picurls", getPics(picListBeen));
                            intent.putExtra("index", finalI);
                            startActivity(intent);
                        }
                    });
                    holder.gl_pics.addView(contains_image);
                }
            }

            return convertView;
        }

        /**
         * Asks the server whether the location has a contract page. If the flag is "1" and state
         * is true, the returned URL opens in WebActivity. Any other parsed result opens
         * ScenicDetailActivity. A network error is reported with a short message. A shared tag
         * cancels any earlier check.
         */
        void gotoScenic(final String lon, final String lat, final String scename, final String picurl, final String id) {
            String url = NetUrl.ip + NetUrl.port + NetUrl.proname
                    + "operation?cmd=querySignContract&lon=" + lon + "&lat="
                    + lat;
            FDDebug.i("url", url);
            StringRequest checkStringRequest = new StringRequest(url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            boolean state = false;
                            String urlDetail = "";
                            JSONObject dataJsonObject = JSON
                                    .parseObject(response);
                            if ("1".equals(dataJsonObject.getString("flag"))) {
                                JSONObject rJsonObject = JSON
                                        .parseObject(dataJsonObject
                                                .getString("result"));
                                state = rJsonObject.getBoolean("state");
                                urlDetail = rJsonObject.getString("url");
                            }
                            if (state) {
                                Intent intent = new Intent(context,
                                        WebActivity.class);
                                intent.putExtra("url", urlDetail);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(context,
                                        ScenicDetailActivity.class);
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
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "网络好像出现了问题，请重试", Toast.LENGTH_SHORT).show();
                }
            });
            checkStringRequest.setTag("checkStringRequest");
            mRequestQueue.cancelAll("checkStringRequest");
            mRequestQueue.add(checkStringRequest);
        }

        /**
         * Performs the same contract check as the other overload, but the fallback area screen
         * gets the name, cover location and id from the video.
         */
        void gotoScenic(final String lon, final String lat, final HotScenicVideo info) {
            String url = NetUrl.ip + NetUrl.port + NetUrl.proname
                    + "operation?cmd=querySignContract&lon=" + lon + "&lat="
                    + lat;
            FDDebug.i("url", url);
            StringRequest checkStringRequest = new StringRequest(url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            boolean state = false;
                            String urlDetail = "";
                            JSONObject dataJsonObject = JSON
                                    .parseObject(response);
                            if ("1".equals(dataJsonObject.getString("flag"))) {
                                JSONObject rJsonObject = JSON
                                        .parseObject(dataJsonObject
                                                .getString("result"));
                                state = rJsonObject.getBoolean("state");
                                urlDetail = rJsonObject.getString("url");
                            }
                            if (state) {
                                Intent intent = new Intent(context,
                                        WebActivity.class);
                                intent.putExtra("url", urlDetail);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(context,
                                        ScenicDetailActivity.class);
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
                    Toast.makeText(context, "网络好像出现了问题，请重试", Toast.LENGTH_SHORT).show();
                }
            });
            checkStringRequest.setTag("checkStringRequest");
            mRequestQueue.cancelAll("checkStringRequest");
            mRequestQueue.add(checkStringRequest);
        }

        /**
         * Builds full-size picture locations in list order by putting the server base in front of
         * each; an empty list gives an empty result.
         */
        private ArrayList<String> getPics(List<TracePic.PicListBean> picListBeen) {
            ArrayList<String> imgs = new ArrayList<>();
            for (int i = 0; i < picListBeen.size(); i++)
                imgs.add(NetUrl.ip + NetUrl.port + NetUrl.proname+picListBeen.get(i).getPicURL());
            return imgs;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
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
                                handler.sendMessageDelayed(message, 5000);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fits the video area to the stored video size inside a square whose side is the screen width
     * minus 20 dp, with 10 dp side margins. The surface and the cover share one centered params
     * object. The surface is also set to keep the screen on.
     */
    private void show_video_size(HotScenicVideo hotScenicVideo, RelativeLayout ll_video_view, final TextureView surface_view, ImageView imageView) {
        int width = FDDisplayManagerUtil.getWidth(context);
        int height = FDDisplayManagerUtil.getHeight(context);
        int max_video_height = width - (int) (20 * midu);
        double real_video_width_h;
        double d = width;
        double d1 = height;
        double real_x = hotScenicVideo.getVideoWidth();
        double real_y = hotScenicVideo.getVideoHeight();
        int ten_dp = (int) (10 * midu);
        surface_view.setKeepScreenOn(true);
        //这里重新计算播放器的宽度
        if (real_y > 0 && real_x > 0) {
            // With a 1080 px, density-3 screen the side is 1020. A 720x1280 video (ratio 0.5625)
            // gets a 573x1020 picture in a 1020x1020 container.
            real_video_width_h = real_x / real_y;
            if (real_video_width_h < 1) {
                int video_width = (int) (max_video_height * real_video_width_h);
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
                // Wider-than-tall videos take their height from the full screen width: 1280x720 on
                // a 1080 px screen gives 1080 / 1.778 = 607, so the picture and the container are
                // 1020x607.
                int video_height = (int) (width / real_video_width_h);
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
            // An unknown or zero size falls back to the full square, for example 1020x1020.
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
        }
    }

    /**
     * Caches one row's child views so getView avoids repeated findViewById; the fields are filled
     * once, when the row is inflated.
     */
    public static class ViewHolder {
        public TextureView surface_view;
        public RelativeLayout rl_activitys;
        public ImageView imageview_topic;
        public TextView textview_vote;
        public TextView tv_rank;
        private TextView tv_video_play_times;
        public ImageView iv_video_cover;
        public ImageView iv_play;
        public ImageView img_full;
        public RelativeLayout rl_addresss;
        public LinearLayout ll_head_address;
        public ImageView iv_pause;
        public ProgressBar video_progress;
        public RelativeLayout rl_progress;
        public SeekBar seekbar;
        public TextView textView_playtime;
        public TextView textView_totaltime;
        public TextView tv_video_total_times;
        public ImageView imgHead;
        public ImageView iv_sex;
        private TextView tv_age;
        public TextView tv_nickname;
        public TextView tv_time;
        public TextView tv_address;
        public TextView tv_address1;
        public TextView tv_video_name;
        public LinearLayout ll_head_address0;
        public ImageView imgLoading;
        public RelativeLayout ll_video_view;
        public LinearLayout llShare;
        public LinearLayout llComment;
        public ImageView iv_zan;
        public LinearLayout ll_like;
        public TextView tv_activity_name;
        public TextView tvZan;
        public TextView tvComment;
        public TextView tvShare;
        public RelativeLayout rl_video_total_time;
        public RelativeLayout rl_address_share;
        private LinearLayout llSex;
        public GridLayout gl_pics;
        public RelativeLayout rl_userinfo;
    }

    /**
     * Same length as the 5000 ms delays for messages 1 and 3, which are written as literal values.
     */
    private final int HIDDEN_TIME = 5000;


    // 内部类实现Runnable接口
    static class MyInnerRunnable implements Runnable {

        // 弱引用
        private final WeakReference<MyInnerHandler> handler;

        /**
         * Holds the handler weakly, so a pending run does not keep the handler reachable.
         */
        MyInnerRunnable(MyInnerHandler handler) {
            this.handler = new WeakReference<>(handler);
        }

        @Override
        public void run() {
            // Each run sends message 109 for one animation frame and posts itself again after 50
            // ms, which is about 20 frames a second.
            MyInnerHandler Message1 = handler.get();
            Message message = Message1.obtainMessage();
            message.what = 109;
            Message1.sendMessage(message);
            Message1.postDelayed(this, 50);
        }
    }

    // 静态的Handler内部类
    static class MyInnerHandler extends Handler {

        /**
         * Weak link to the fragment, so queued messages do not keep it reachable; onDestroy also
         * removes every pending message.
         */
        WeakReference<FavoriteVideoFragment> mFrag;

        MyInnerHandler(FavoriteVideoFragment aFragment) {
            mFrag = new WeakReference<FavoriteVideoFragment>(aFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            FavoriteVideoFragment theFrag = mFrag.get();
            switch (msg.what) {
                case 109:
                    // The index runs 0..23 and then wraps, so a value of 23 becomes 0 and selects
                    // the first frame again.
                    if (theFrag.page_index < 23)
                        theFrag.page_index++;
                    else
                        theFrag.page_index = 0;
                    theFrag.imgLoading.setImageResource(ViewUtil.IMAGE_PLAY[theFrag.page_index]);
                    FDDebug.i("handleMessage加载动画", "handleMessage加载动画");
                    break;
                case 101:
                    Toast.makeText(theFrag.context, "网络好像出现了问题，请重试", Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    // Only runs while a player exists; a position of zero or less resets the time
                    // text and both bars.
                    if (theFrag.mediaPlayer != null) {
                        long currentPlayer = theFrag.mediaPlayer.getCurrentPosition();
                        if (currentPlayer > 0) {
                            theFrag.textView_playtime.setText(StringUtils.formatTime(currentPlayer));
                            // Float division keeps the fraction: 30000 ms of 120000 gives 0.25 *
                            // 100 = 25 on both the seek bar and the thin bar.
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
                // While playing, the full control bar hides and the thin bar shows; while paused,
                // the full bar stays visible.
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
                // Sent 5 s after STATE_READY with play requested; it sets is_playing without a
                // button press.
                case 3:
                    theFrag.is_recived_message = true;
                    theFrag.is_playing = true;
                    theFrag.rl_progress.setVisibility(View.GONE);
                    theFrag.video_progress.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends message 0 at once when run and repeats every 1000 ms. STATE_READY starts it, and in
     * this class only removeCallbacksAndMessages in onDestroy stops it.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
            handler.postDelayed(this, 1000);
        }
    };

}
