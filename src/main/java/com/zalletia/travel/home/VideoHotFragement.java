/*
 * Shows a video home screen with two parts: a header of four official scenic videos, and below it
 * a paged list of user videos inside a pull-to-refresh scroll view. Tapping either kind reports a
 * view to the server and opens a player. onCreateView builds one Volley queue and wires the views
 * in initView, and initIndicator sets the refresh labels. initData then sends the header request
 * (getScenic) and the first list page (Load_data) side by side. Each getScenic response replaces
 * hotScenicVideo whole, and onClick reads it, while liveVideos and the page counter are shared by
 * Load_data, pull-to-refresh and the row click. Every request is tagged, and that tag is cancelled
 * just before a new request with the same tag is queued, so only the newest request of each kind
 * delivers its callback.
 */
package com.zalletia.travel.home;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.activity.ScenicVideosActivity;
import com.zalletia.travel.activity.UserVideoPlayActivity;
import com.zalletia.travel.activity.VideoPlayActivity;
import com.zalletia.travel.adapter.HotVideoGridViewAdapter;
import com.zalletia.travel.base.CheckNetServerReceiver;
import com.zalletia.travel.bean.BannerInfo;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.bean.HotVideo;
import com.zalletia.travel.bean.RecomTrace;
import com.zalletia.travel.custominterface.OnHomePageMoreCallback;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.RoundedCornersTransformation;
import com.zalletia.travel.util.ToastUtils;
import com.zalletia.travel.util.customview.MyAdGallery;
import com.zalletia.travel.util.service.LocalTraceServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the four header slots and the show-more row; list rows use a
 * separate item listener set in initView.
 */
public class VideoHotFragement extends Fragment implements View.OnClickListener {

    /**
     * Header slot images; slot n opens hotScenicVideo entry n-1 in onClick.
     */
    ImageView iv_video1, iv_video2, iv_video3, iv_video4;
    private RelativeLayout showMore;
    /**
     * Per-slot badges, made visible only for video type "1" or "5" in showScenic.
     */
    ImageView iv_live1, iv_live2, iv_live3, iv_live4;
    TextView tv_tittle1, tv_tittle2, tv_tittle3, tv_tittle4;
    /**
     * showScenic puts each entry's getScore value into these views.
     */
    TextView tv_watch_time1, tv_watch_time2, tv_watch_time3, tv_watch_time4;
    private Context context;
    //直播。。。。。。。。。。。。。。。。。。。。。
    PullToRefreshScrollView view_parent;
    /**
     * Shows liveVideos; its adapter is replaced each time a non-empty page arrives.
     */
    ListView gv_video;
    /**
     * Stays null until the first non-empty page, which is why the pull-down handler checks it
     * before notifying.
     */
    private HotVideoGridViewAdapter gridViewAdapter;
    /**
     * Created in onCreateView and stopped in onDestroyView; every request in this class goes
     * through it.
     */
    private RequestQueue mRequestQueue;
    private StringRequest hot_liveStringRequest;
    private StringRequest video_dian_zan_Request, hot_videoStringRequest;
    private StringRequest dian_zan_Request;
    private StringRequest banner_Request;
    private StringRequest Review_video_Request;
    private List<RecomTrace> recomTraces;
    /**
     * Grows by addAll on each banner response and is not cleared here, so the handler always
     * rebuilds its arrays from the full accumulated list.
     */
    private List<BannerInfo> banners = new ArrayList<BannerInfo>();
    /**
     * Message code that getBanner posts to mHandler once banners hold at least one entry.
     */
    public final static int GET_BANNERS_OK = 998;
    private MyAdGallery gallery;
    /**
     * Filled index by index with urlpath, so mris[i] and urlpath[i] belong to the same banner.
     */
    private String[] mris;//轮播图片网址
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * GET_BANNERS_OK is the only message it handles.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case GET_BANNERS_OK:
                    if (!(banners == null || banners.size() == 0)) {

                        // Both arrays are sized to the banner count. Example: 3 banners give
                        // mris[0..2] of base URL plus page picture, and urlpath[0..2] of link
                        // paths.
                        mris = new String[banners.size()];
                        urlpath = new String[banners.size()];

                        for (int i = 0; i < banners.size(); i++) {
                            mris[i] = NetUrl.ip + NetUrl.port + NetUrl.proname + banners.get(i).getPagepic();
                            urlpath[i] = banners.get(i).getUrlpath();
                        }

                        gallery.start(getActivity(), mris, imageId, 3000, ovalLayout, R.drawable.change_dot_checked, R.drawable.change_dot_unchecked);
                    }
                    break;
            }
        }
    };

    LinearLayout ovalLayout;
    private String[] urlpath;
    /**
     * Number of the last list page requested. Load_data increments it before sending, so resetting
     * it to 0 makes the next request ask for page 1.
     */
    private int page = 0;
    /**
     * Used only by noNetInfo as the page size for local data.
     */
    private int pagesize = 4;
    private boolean update = true;
    /**
     * True after a failed request and false after a successful one; add_reload_view does nothing
     * unless it is true.
     */
    private boolean reload_video = false;
    /**
     * Inflated lazily by add_reload_view; getScenic and Load_data hide it before they start.
     */
    private View reload_view;
    private TextView title_detail_tv;
    private TextView detail_right_tv;
    /**
     * Screen density, used for the corner radius (int) (midu * 2). Example: density 2.75 gives a
     * radius of 5.
     */
    float midu;

    /**
     * Pages of list videos in server order. It is cleared on pull-down and when page 1 arrives,
     * and row positions index into it directly.
     */
    private List<HotScenicVideo> liveVideos = new ArrayList<HotScenicVideo>();

    /**
     * Three local drawables handed to the banner gallery together with the remote URLs.
     */
    private int[] imageId = new int[]{R.drawable.bg_gjyp2, R.drawable.bg_gjyp2, R.drawable.bg_gjyp2};

    /**
     * Overlay driven only by getScenic's outcome (hidden, no data, or network error); Load_data
     * never changes it.
     */
    EmptyLayout mErrorLayout;
    /**
     * Stored by setOnHomeFunctionBtnCallback.
     */
    private OnHomePageMoreCallback homePageMore;
    /**
     * Replaced by each getScenic response and may become null if parsing yields null; onClick
     * checks null and size before indexing.
     */
    private List<HotScenicVideo> hotScenicVideo = new ArrayList<HotScenicVideo>();
    TextView search_et;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        context = getActivity();
        midu = FDDisplayManagerUtil.getdensity(context);
        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied.
        View v = inflater.inflate(R.layout.fragement_video_hot, null);
        // One queue per created view. It is started explicitly here and stopped in onDestroyView,
        // so a recreated view gets a fresh queue.
        mRequestQueue = Volley.newRequestQueue(getActivity());
        mRequestQueue.start();
        // initView must run first: initIndicator uses view_parent, and the request callbacks
        // started by initData use mErrorLayout and view_parent.
        initView(v);
        initIndicator();
        initData();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue's dispatcher threads when the view goes away.
        mRequestQueue.stop();
    }

    /**
     * Sends both requests without waiting on each other; each one updates its own part of the
     * screen when it returns.
     */
    private void initData() {
        getScenic();
        Load_data();
    }

    /**
     * Fetches activity banners, appends them to banners and signals mHandler to build the gallery.
     * A success also clears reload_video and a failure sets it.
     */
    private void getBanner() {
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "livideo?cmd=getActivity";
        banner_Request = new StringRequest(url, new Response.Listener<String>() {
            public void onResponse(String response) {
                reload_video = false;
                FDDebug.i("testresponse", "success" + response);
                List<BannerInfo> banner = BannerInfo.getBeans(context, response);
                if (!(banner == null || banner.size() == 0)) {
                    banners.addAll(banner);
                    if (!(banners == null || banners.size() == 0)) {
                        // The handler then rebuilds mris and urlpath from every banner collected
                        // so far.
                        mHandler.sendEmptyMessage(GET_BANNERS_OK);
                    }
                }
            }

        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                reload_video = true;
            }
        });
        banner_Request.setTag("bannerRequest");
        // Cancelling before adding drops any banner request still pending without touching the new
        // one.
        mRequestQueue.cancelAll("bannerRequest");
        mRequestQueue.add(banner_Request);
    }

    /**
     * Loads the four header entries. The query is fixed and does not use the page field, so
     * pull-down always asks for the same first four.
     */
    private void getScenic() {
        if (reload_view != null) {
            reload_view.setVisibility(View.GONE);
        }
        // Fixed query: page 1, size 4, videoType 6, official videos only, type 1.
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "livideo?cmd=getAllLCVideoS&page=" + "1"
                + "&size=" + "4" + "&videoType=" + "6" + "&isOfficial=1&type=1";
        FDDebug.i(url);
        // When offline, no request is sent and the overlay switches straight to the network error
        // state.
        if (DeviceUtils.isConn(getActivity())) {
            hot_videoStringRequest = new StringRequest(url, new Response.Listener<String>() {
                public void onResponse(String response) {
                    // The overlay is hidden first and then switched to the no-data state if the
                    // response parses to nothing.
                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    reload_video = false;
                    FDDebug.i("testresponse", "success" + response);
                    // Replaces the header list that onClick indexes into, even when the new list
                    // is empty or null.
                    hotScenicVideo = HotScenicVideo.getBeans(context, response);
                    // On an empty result the slot views keep whatever an earlier response put in
                    // them.
                    if (hotScenicVideo == null || hotScenicVideo.size() == 0) {
                        mErrorLayout.setErrorType(EmptyLayout.NODATA);
                        mErrorLayout.setErrorMessage(context.getString(R.string.nodata_video));
                        mErrorLayout.setErrorImag(R.drawable.page_icon_no_video);
                    } else {
                        showScenic(hotScenicVideo);
                    }
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    // A failed header request shows the network error overlay, which reloads
                    // everything when clicked.
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    reload_video = true;
                }
            });
            hot_videoStringRequest.setTag("hot_videoStringRequest");
            // Cancels a pending header request so that, after a quick second pull-down, only the
            // latest response fills the slots.
            mRequestQueue.cancelAll("hot_videoStringRequest");
            mRequestQueue.add(hot_videoStringRequest);
        } else {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    void showScenic(List<HotScenicVideo> hotVideos) {
        // Slots 0 to 3 are filled only from a list of at least four entries (getScenic asks the
        // server for size=4); a shorter list leaves the slots as they are.
        if (!(hotVideos == null || hotVideos.size() < 4)) {
            tv_tittle1.setText(hotVideos.get(0).getVideoName());
            tv_tittle2.setText(hotVideos.get(1).getVideoName());
            tv_tittle3.setText(hotVideos.get(2).getVideoName());
            tv_tittle4.setText(hotVideos.get(3).getVideoName());
            // The score string is what the watch-time view displays.
            tv_watch_time1.setText(hotVideos.get(0).getScore());
            tv_watch_time2.setText(hotVideos.get(1).getScore());
            tv_watch_time3.setText(hotVideos.get(2).getScore());
            tv_watch_time4.setText(hotVideos.get(3).getScore());
            // Image paths are relative and get the server base prefixed. Placeholder and error use
            // the same drawable, and the rounded corners use a density-scaled radius with margin
            // 0.
            Glide.with(context)
                    .load(NetUrl.ip + NetUrl.port + NetUrl.proname + hotVideos.get(0).getVideoPic())

                    .centerCrop()
                    .placeholder(R.drawable.pic_placeholder_littile)
                    .error(R.drawable.pic_placeholder_littile)
                    .crossFade()
                    .bitmapTransform(new RoundedCornersTransformation(context, (int) (midu * 2), 0, RoundedCornersTransformation.CornerType.ALL))
                    .into(iv_video1);
            Glide.with(context)
                    .load(NetUrl.ip + NetUrl.port + NetUrl.proname + hotVideos.get(1).getVideoPic())

                    .centerCrop()
                    .placeholder(R.drawable.pic_placeholder_littile)
                    .error(R.drawable.pic_placeholder_littile)
                    .crossFade()
                    .bitmapTransform(new RoundedCornersTransformation(context, (int) (midu * 2), 0, RoundedCornersTransformation.CornerType.ALL))
                    .into(iv_video2);
            Glide.with(context)
                    .load(NetUrl.ip + NetUrl.port + NetUrl.proname + hotVideos.get(2).getVideoPic())

                    .centerCrop()
                    .placeholder(R.drawable.pic_placeholder_littile)
                    .error(R.drawable.pic_placeholder_littile)
                    .crossFade()
                    .bitmapTransform(new RoundedCornersTransformation(context, (int) (midu * 2), 0, RoundedCornersTransformation.CornerType.ALL))
                    .into(iv_video3);
            Glide.with(context)
                    .load(NetUrl.ip + NetUrl.port + NetUrl.proname + hotVideos.get(3).getVideoPic())

                    .centerCrop()
                    .placeholder(R.drawable.pic_placeholder_littile)
                    .error(R.drawable.pic_placeholder_littile)
                    .crossFade()
                    .bitmapTransform(new RoundedCornersTransformation(context, (int) (midu * 2), 0, RoundedCornersTransformation.CornerType.ALL))
                    .into(iv_video4);
            // Badge rule: type "1" shows the scenic label, "5" shows the playback label, and
            // anything else hides the badge. The literal-first equals sends a null type to the
            // hidden branch.
            if ("1".equals(hotVideos.get(0).getVideoType()))
            {

                iv_live1.setVisibility(View.VISIBLE);
                iv_live1.setImageResource(R.drawable.icon_scenic_label); //景点视频
            } else if ("5".equals(hotVideos.get(0).getVideoType())) {
                iv_live1.setVisibility(View.VISIBLE);
                iv_live1.setImageResource(R.drawable.icon_playback_abel_small);
            } else {
                iv_live1.setVisibility(View.GONE);
            }

            if ("1".equals(hotVideos.get(1).getVideoType())) {
                iv_live2.setVisibility(View.VISIBLE);
                iv_live2.setImageResource(R.drawable.icon_scenic_label);
            } else if ("5".equals(hotVideos.get(1).getVideoType())) {
                iv_live2.setVisibility(View.VISIBLE);
                iv_live2.setImageResource(R.drawable.icon_playback_abel_small);
            } else {
                iv_live2.setVisibility(View.GONE);
            }


            if ("1".equals(hotVideos.get(2).getVideoType())) {
                iv_live3.setVisibility(View.VISIBLE);
                iv_live3.setImageResource(R.drawable.icon_scenic_label);
            } else if ("5".equals(hotVideos.get(2).getVideoType())) {
                iv_live3.setVisibility(View.VISIBLE);
                iv_live3.setImageResource(R.drawable.icon_playback_abel_small);
            } else {
                iv_live3.setVisibility(View.GONE);
            }

            if ("1".equals(hotVideos.get(3).getVideoType())) {
                iv_live4.setVisibility(View.VISIBLE);
                iv_live4.setImageResource(R.drawable.icon_scenic_label);
            } else if ("5".equals(hotVideos.get(3).getVideoType())) {
                iv_live4.setVisibility(View.VISIBLE);
                iv_live4.setImageResource(R.drawable.icon_playback_abel_small);
            } else {
                iv_live4.setVisibility(View.GONE);
            }
        }
    }

    private void Load_data() {
        // The page advances before the request is sent, and an empty or failed response steps it
        // back.
        // Example: page 2 comes back empty, shows the "no more" toast and returns page to 1, so
        // the next pull-up asks for page 2 again. An empty first page shows no toast.
        if (reload_view != null) {
            reload_view.setVisibility(View.GONE);
        }
        // When offline, only the refresh animation is ended; page is not incremented, so nothing
        // has to be undone.
        if (DeviceUtils.isConn(getActivity())) {
            page++;
            // Paged list query: the current page, 40 per page, videoType 4, non-official videos,
            // type 1.
            String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=getAllLCVideoS&page=" + page
                    + "&size=" + "40" + "&videoType=" + "4" + "&isOfficial=0&type=1";
            FDDebug.i(url);
            hot_liveStringRequest = new StringRequest(url, new Response.Listener<String>() {
                public void onResponse(String response) {
                    // Ending the refresh in every callback stops the pull indicator from spinning
                    // whatever the outcome.
                    view_parent.onRefreshComplete();
                    reload_video = false;
                    FDDebug.i("testresponse", "success" + response);
                    List<HotScenicVideo> liveVideo = HotScenicVideo.getBeans(context, response);
                    if (!(liveVideo == null || liveVideo.size() == 0)) {
                        // Page 1 replaces the list instead of appending, so a reload via the error
                        // layout or reload button does not duplicate rows.
                        if (page == 1) {
                            liveVideos.clear();
                        }
                        liveVideos.addAll(liveVideo);
                        if (liveVideos == null || liveVideos.size() == 0) {
                            Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                        // Each non-empty page builds a new adapter over the shared liveVideos list
                        // and sets it, instead of notifying the previous adapter.
                        gridViewAdapter = new HotVideoGridViewAdapter(liveVideos, getActivity());
                        gv_video.setAdapter(gridViewAdapter);
                    } else {
                        if (page > 1) {
                            Toast.makeText(context, "没有更多啦", Toast.LENGTH_SHORT).show();
                        }
                        page--;
                    }
                }

            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    view_parent.onRefreshComplete();
                    // A failure steps page back as well. Example: page 3 fails, page returns to 2,
                    // and the next pull-up asks for page 3 again.
                    page--;
                    reload_video = true;      //无数据的情况下显示，加载的view
                    FDDebug.i("errorresponse", "错误");
                }
            });

            hot_liveStringRequest.setTag("hot_liveStringRequest");
            // Cancels a list request still pending under this tag before the new one is queued.
            mRequestQueue.cancelAll("hot_liveStringRequest");
            mRequestQueue.add(hot_liveStringRequest);
        } else {
            view_parent.onRefreshComplete();
        }
    }

    /**
     * Asks LocalTraceServer for "hot" videos using pagesize and page - 1, and shows the reload
     * view only when that returns nothing.
     */
    private void noNetInfo(int page) {
        List<HotVideo> videos = LocalTraceServer.getLocalVideoData(pagesize, page - 1, "hot");
        if (videos == null || videos.size() == 0) {
            add_reload_view();
        }

    }

    /**
     * Only acts after a failed request. The first call inflates the reload layout and centres it
     * with RelativeLayout rules, and later calls just make it visible again.
     */
    private void add_reload_view() {
        if (reload_video) {

            if (reload_view != null) {
                reload_view.setVisibility(View.VISIBLE);
            } else {
                reload_view = LayoutInflater.from(context)
                        .inflate(R.layout.disconnect_server, null);
                Button id_reload = (Button) reload_view
                        .findViewById(R.id.id_reload);
                id_reload
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                // Resetting page to 0 makes Load_data request page 1, and the page
                                // 1 response clears the old rows.
                                page = 0;
                                Load_data();
                            }
                        });
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rlp.addRule(RelativeLayout.CENTER_VERTICAL);
                reload_view.setLayoutParams(rlp);
            }
        }
    }

    public void setOnHomeFunctionBtnCallback(OnHomePageMoreCallback callback) {
        this.homePageMore = callback;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView(View v) {
        mErrorLayout = (EmptyLayout) v.findViewById(R.id.error_layout);
        // Clicking the overlay shows the loading state, resets the page counter and reruns both
        // header and list requests.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击重新加载
                mErrorLayout
                        .setErrorType(EmptyLayout.NETWORK_LOADING);
                page = 0;
                initData();
            }
        });

        // The overlay starts in the loading state and stays there until getScenic reports an
        // outcome or finds no connection.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        iv_video1 = (ImageView) v.findViewById(R.id.iv_video1);
        iv_video2 = (ImageView) v.findViewById(R.id.iv_video2);
        iv_video3 = (ImageView) v.findViewById(R.id.iv_video3);
        iv_video4 = (ImageView) v.findViewById(R.id.iv_video4);
        iv_video1.setOnClickListener(this);
        iv_video2.setOnClickListener(this);
        iv_video3.setOnClickListener(this);
        iv_video4.setOnClickListener(this);
        iv_live1 = (ImageView) v.findViewById(R.id.iv_live1);
        iv_live2 = (ImageView) v.findViewById(R.id.iv_live2);
        iv_live3 = (ImageView) v.findViewById(R.id.iv_live3);
        iv_live4 = (ImageView) v.findViewById(R.id.iv_live4);
        tv_tittle1 = (TextView) v.findViewById(R.id.tv_tittle1);
        tv_tittle2 = (TextView) v.findViewById(R.id.tv_tittle2);
        tv_tittle3 = (TextView) v.findViewById(R.id.tv_tittle3);
        tv_tittle4 = (TextView) v.findViewById(R.id.tv_tittle4);

        tv_watch_time1 = (TextView) v.findViewById(R.id.tv_watch_time1);
        tv_watch_time2 = (TextView) v.findViewById(R.id.tv_watch_time2);
        tv_watch_time3 = (TextView) v.findViewById(R.id.tv_watch_time3);
        tv_watch_time4 = (TextView) v.findViewById(R.id.tv_watch_time4);
        showMore = (RelativeLayout) v.findViewById(R.id.showMore);
        showMore.setOnClickListener(this);
        gv_video = (ListView) v.findViewById(R.id.gv_video);
        // The scroll callbacks only log the first visible position.
        gv_video.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                FDDebug.i("diyige", "======"+firstVisibleItem);
            }
        });

        // Splits scrolling between the list and the view two levels above it. Example: on
        // ACTION_DOWN with first visible position 3 the ancestor is told not to intercept, so the
        // list scrolls itself; at position 0 the ancestor may take the gesture. ACTION_UP always
        // releases the ancestor again.
        gv_video.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
              switch (event.getAction()){
                  case MotionEvent.ACTION_DOWN:
                      FDDebug.i("diyige", ""+gv_video.getFirstVisiblePosition());
                      if (gv_video.getFirstVisiblePosition() >= 1) {
                          v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                      }else{
                          v.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                      }
                  break;
                  case MotionEvent.ACTION_UP:
                      v.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                      break;
              }
                // The event is passed to the list here, and returning false means the list's own
                // touch handling also runs after this listener.
                v.onTouchEvent(event);
                return false;
            }
        });




        gv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Reports a view of the tapped row before opening the player; the report's outcome
                // does not affect the navigation.
                videoClcik(liveVideos.get(position).getId());

                Intent intent = new Intent(getActivity(), UserVideoPlayActivity.class);
                // Absolute http paths are passed as is, together with the picture URL. Relative
                // paths get NetUrl.BASEURL prefixed and no picurl1 extra.
                if (liveVideos.get(position).getVideoPath().startsWith("http")) {
                    intent.putExtra("videourl", liveVideos.get(position).getVideoPath());
                    intent.putExtra("picurl1", liveVideos.get(position).getVideoPic());
                } else {
                    intent.putExtra("videourl", NetUrl.BASEURL + liveVideos.get(position).getVideoPath());
                }

                intent.putExtra("type", "video");
                intent.putExtra("titlename", liveVideos.get(position).getVideoName());
                intent.putExtra("id", liveVideos.get(position).getId());
                intent.putExtra("scename", liveVideos.get(position).getSceName());

                // The whole row object is also parcelled under "hotScenicVideo", which requires
                // HotScenicVideo to be Parcelable.
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("hotScenicVideo", liveVideos.get(position));
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        });
        gv_video.setFocusable(false);

        view_parent = (PullToRefreshScrollView) v.findViewById(R.id.view_parent);
        // BOTH enables the pull-down (reload) and pull-up (next page) gestures handled below.
        view_parent.setMode(PullToRefreshBase.Mode.BOTH);
        view_parent.setScrollingWhileRefreshingEnabled(true);
        view_parent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Clearing the list and notifying the adapter right away removes the old rows
                // before the new page arrives; page 0 makes Load_data ask for page 1.
                liveVideos.clear();
                if (gridViewAdapter != null) {
                    gridViewAdapter.notifyDataSetChanged();
                }
                page=0;
                getScenic(); //加载myscenic
                Load_data();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up asks for page + 1. An empty or failed response steps page back inside
                // Load_data.
                Load_data();
            }
        });
    }

    /**
     * getLoadingLayoutProxy(true, false) targets the pull-down header and (false, true) targets
     * the pull-up footer, so each gets its own set of labels.
     */
    private void initIndicator() {
        view_parent.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = view_parent.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开以刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = view_parent.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("加载更多...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 加载时
        endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示
    }

    /**
     * The four slot taps each report a view and open VideoPlayActivity for their entry. If the
     * scenic list has no entry for the slot, no activity is started: a toast says why, offline
     * returns early, and online leaves intent null.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // The show-more row always opens the full scenic video list.
            case R.id.showMore:
                intent = new Intent(getActivity(), ScenicVideosActivity.class);
                break;
            case R.id.iv_video1:
                // Slot 1 only requires a non-empty list, while the other slots require more
                // entries than their index. Unlike slots 2 to 4, slot 1 adds no parcelled item
                // under "hotScenicVideo".
                if (hotScenicVideo != null && hotScenicVideo.size() != 0) {
                    videoClcik(hotScenicVideo.get(0).getId());
                    intent = new Intent(getActivity(), VideoPlayActivity.class);
                    if (!(hotScenicVideo == null || hotScenicVideo.size() == 0)) {
                        // Same path rule as the list rows: http paths pass through, and other
                        // paths get NetUrl.BASEURL prefixed.
                        if (hotScenicVideo.get(0).getVideoPath().startsWith("http")) {
                            intent.putExtra("videourl", hotScenicVideo.get(0).getVideoPath());
                        } else {
                            intent.putExtra("videourl", NetUrl.BASEURL + hotScenicVideo.get(0).getVideoPath());
                        }
                        intent.putExtra("picurl1", hotScenicVideo.get(0).getVideoPic());
                        intent.putExtra("titlename", hotScenicVideo.get(0).getVideoName());
                        intent.putExtra("scename", hotScenicVideo.get(0).getSceName());
                        intent.putExtra("lon", hotScenicVideo.get(0).getLon());
                        intent.putExtra("lat", hotScenicVideo.get(0).getLat());
                        intent.putExtra("id", hotScenicVideo.get(0).getId());
                        intent.putExtra("watchNum", hotScenicVideo.get(0).getWatchNum());
                        intent.putExtra("scename", hotScenicVideo.get(0).getSceName());
                    }
                } else {
                    if (DeviceUtils.isConn(getActivity())) {
                        ToastUtils.showMessage(context, "当前视频暂无法播放");
                    } else {
                        ToastUtils.showMessage(context, "请检查您的网络");
                        return;
                    }
                }


                break;
            case R.id.iv_video2:
                // size > 1 guarantees that index 1 exists before any get(1) call.
                if (hotScenicVideo != null && hotScenicVideo.size() > 1) {
                    videoClcik(hotScenicVideo.get(1).getId());
                    intent = new Intent(getActivity(), VideoPlayActivity.class);
                    if (!(hotScenicVideo == null || hotScenicVideo.size() == 0)) {
                        if (hotScenicVideo.get(1).getVideoPath().startsWith("http")) {
                            intent.putExtra("videourl", hotScenicVideo.get(1).getVideoPath());
                        } else {
                            intent.putExtra("videourl", NetUrl.BASEURL + hotScenicVideo.get(1).getVideoPath());
                        }
                        intent.putExtra("picurl1", hotScenicVideo.get(1).getVideoPic());
                        intent.putExtra("titlename", hotScenicVideo.get(1).getVideoName());
                        intent.putExtra("lon", hotScenicVideo.get(1).getLon());
                        intent.putExtra("lat", hotScenicVideo.get(1).getLat());
                        intent.putExtra("id", hotScenicVideo.get(1).getId());
                        intent.putExtra("watchNum", hotScenicVideo.get(1).getWatchNum());
                        intent.putExtra("scename", hotScenicVideo.get(1).getSceName());

                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable("hotScenicVideo", hotScenicVideo.get(1));
                        intent.putExtras(mBundle);
                    }
                } else {
                    if (DeviceUtils.isConn(getActivity())) {
                        ToastUtils.showMessage(context, "当前视频暂无法播放");
                    } else {
                        ToastUtils.showMessage(context, "请检查您的网络");
                        return;
                    }
                }

                break;
            case R.id.iv_video3:
                // size > 2 guarantees that index 2 exists.
                if (hotScenicVideo != null && hotScenicVideo.size() > 2) {
                    videoClcik(hotScenicVideo.get(2).getId());
                    intent = new Intent(getActivity(), VideoPlayActivity.class);
                    if (!(hotScenicVideo == null || hotScenicVideo.size() == 0)) {
                        if (hotScenicVideo.get(2).getVideoPath().startsWith("http")) {
                            intent.putExtra("videourl", hotScenicVideo.get(2).getVideoPath());
                        } else {
                            intent.putExtra("videourl", NetUrl.BASEURL + hotScenicVideo.get(2).getVideoPath());
                        }
                        intent.putExtra("picurl1", hotScenicVideo.get(2).getVideoPic());
                        intent.putExtra("titlename", hotScenicVideo.get(2).getVideoName());
                        intent.putExtra("lon", hotScenicVideo.get(2).getLon());
                        intent.putExtra("lat", hotScenicVideo.get(2).getLat());
                        intent.putExtra("id", hotScenicVideo.get(2).getId());
                        intent.putExtra("scename", hotScenicVideo.get(2).getSceName());
                        intent.putExtra("watchNum", hotScenicVideo.get(2).getWatchNum());

                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable("hotScenicVideo", hotScenicVideo.get(2));
                        intent.putExtras(mBundle);
                    }
                } else {
                    if (DeviceUtils.isConn(getActivity())) {
                        ToastUtils.showMessage(context, "当前视频暂无法播放");
                    } else {
                        ToastUtils.showMessage(context, "请检查您的网络");
                        return;
                    }
                }

                break;
            case R.id.iv_video4:
                // size > 3 guarantees that index 3 exists.
                if (hotScenicVideo != null && hotScenicVideo.size() > 3) {
                    videoClcik(hotScenicVideo.get(3).getId());
                    intent = new Intent(getActivity(), VideoPlayActivity.class);
                    if (!(hotScenicVideo == null || hotScenicVideo.size() == 0)) {
                        if (hotScenicVideo.get(3).getVideoPath().startsWith("http")) {
                            intent.putExtra("videourl", hotScenicVideo.get(3).getVideoPath());
                        } else {
                            intent.putExtra("videourl", NetUrl.BASEURL + hotScenicVideo.get(3).getVideoPath());
                        }
                        intent.putExtra("picurl1", hotScenicVideo.get(3).getVideoPic());
                        intent.putExtra("titlename", hotScenicVideo.get(3).getVideoName());
                        intent.putExtra("lon", hotScenicVideo.get(3).getLon());
                        intent.putExtra("lat", hotScenicVideo.get(3).getLat());
                        intent.putExtra("id", hotScenicVideo.get(3).getId());
                        intent.putExtra("watchNum", hotScenicVideo.get(3).getWatchNum());
                        intent.putExtra("scename", hotScenicVideo.get(3).getSceName());
                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable("hotScenicVideo", hotScenicVideo.get(3));
                        intent.putExtras(mBundle);
                    }
                } else {
                    if (DeviceUtils.isConn(getActivity())) {
                        ToastUtils.showMessage(context, "当前视频暂无法播放");
                    } else {
                        ToastUtils.showMessage(context, "请检查您的网络");
                        return;
                    }
                }
                break;
        }
        // intent stays null when a slot was tapped with no entry loaded for it, so nothing is started.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1637 with non-null data is handled. It reads the click and comment
        // counts, logs them, and refreshes the list adapter when requestCode is at most the number
        // of loaded rows. Example: requestCode 5 with 40 rows refreshes it.
        switch (resultCode) {
            case 1637:
                if (data != null) {
                    int click = data.getIntExtra("click", 0);
                    int comment = data.getIntExtra("comment", 0);
                    FDDebug.i("onActivityResult", "click" + click + "\n" + "comment" + comment);
                    if (requestCode <= liveVideos.size()) {
                        gridViewAdapter.notifyDataSetChanged();
                    }
                }
                break;


        }
    }

    /***********************   监听网络   *****************************/


    @Override
    public void onPause() {
        // Unregisters checkNetReceiver from the local broadcast manager when the fragment pauses.
        super.onPause();

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction(CheckNetServerReceiver.getActionBroadcast());
        broadcastManager.unregisterReceiver(checkNetReceiver);
    }

    /**
     * Reacts only to the STATUS_Open status, and only by logging; other statuses are ignored.
     */
    private final CheckNetServerReceiver checkNetReceiver = new CheckNetServerReceiver() {
        @Override
        public void onValue(int type) {
            if (type == CheckNetServerReceiver.STATUS_Open) {
                FDDebug.i("checkNetReceiver", "重新加载");
            }
        }
    };

    /**
     * Sends a ReviewsLCVideo report with num=1 for the given id. The reply's "flag" is read but
     * changes nothing, and errors are ignored.
     */
    void videoClcik(String id) {
        Review_video_Request = new StringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=ReviewsLCVideo&id=" + id + "&num=1", new Response.Listener<String>() {
            public void onResponse(String response) {

                if (response != null) {
                    FDDebug.i("testresponse", "success" + response);
                    JSONObject object = JSON.parseObject(response);
                    String flag = object.getString("flag");
                    if ("1".equals(flag)) {
                    }
                }
            }

        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
            }
        });
        Review_video_Request.setTag("Review_video_Request");
        // A second tap before the first report is sent cancels the pending one, so only the latest
        // report is queued.
        mRequestQueue.cancelAll("Review_video_Request");
        mRequestQueue.add(Review_video_Request);
    }
}
