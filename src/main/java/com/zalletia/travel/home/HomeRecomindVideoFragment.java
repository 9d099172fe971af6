/*
 * Shows a paged, pull-to-refresh list of live videos from the server and a block of hot videos
 * whose cards open a player. onCreate inflates the root view and the loading header and footer,
 * and initView wires up the refresh layout, the offline banner, the error layout and the adapter.
 * onCreateView then builds the Volley queue, and onViewCreated reruns initView and starts the
 * first page load. Load_data and getScenic each send one tagged StringRequest and write the parsed
 * beans into lists the adapter reads. The page counter, the two lists and the shared request queue
 * are state that the loaders and click handlers all depend on.
 */
package com.zalletia.travel.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.activity.ScenicVideosActivity;
import com.zalletia.travel.activity.VideoPlayActivity;
import com.zalletia.travel.adapter.MultipleItemAdapter;
import com.zalletia.travel.base.CheckNetServerReceiver;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.bean.HotVideo;
import com.zalletia.travel.custominterface.OnHomePageMoreCallback;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.GifView;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.ToastUtils;
import com.zalletia.travel.util.customview.SuperSwipeRefreshLayout;
import com.zalletia.travel.util.service.LocalTraceServer;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页标签推荐直播视频界面
 */
public class HomeRecomindVideoFragment extends Fragment implements View.OnClickListener {
    /**
     * Loading animations for the pull header and the push footer. Each comes from its own
     * inflation of the same layout, so each has its own GifView.
     */
    GifView gif1;
    GifView gif2;
    private View head_view;
    private View foot_view;
    private Context context;
    RecyclerView recyclerView;
    TextView search_et;
    /**
     * Passed by reference to the adapter in initView. Load_data fills this same list and then
     * calls notifyDataSetChanged, so it has to be mutated in place rather than reassigned to stay
     * in step with the adapter.
     */
    private List<HotScenicVideo> liveVideos = new ArrayList<>();//热门视频集合
    /**
     * Handed to the adapter in initView, but getScenic later reassigns this field to a freshly
     * parsed list. onClick reads this field, while the adapter receives the items through
     * getHotVideos.
     */
    private List<HotScenicVideo> hotScenicVideo = new ArrayList<>();//景区视频列表

    /**
     * Number of the last live-video page requested. A value of 0 means the next Load_data is a
     * refresh. Load_data increments it before sending, and every failed or empty load decrements
     * it again, so a later load-more retries the same page.
     */
    private int page = 0;
    /**
     * Page size used only by noNetInfo for the local cache; server requests write their sizes
     * directly into their URLs.
     */
    private int pagesize = 4;
    private boolean is_loading_more = false;//是否正在加载更多
    private boolean is_refreshing = false;//是否在刷新
    private boolean update = true;
    /**
     * Set when the last request failed and cleared by any successful reply. add_reload_view shows
     * the reload view only while this is true.
     */
    private boolean reload_video = false;

    LinearLayout line_tv_netValue;
    float midu;
    String videourl;
    private RequestQueue mRequestQueue;
    private StringRequest Review_video_Request;
    private StringRequest hot_videoStringRequest;
    private StringRequest hot_liveStringRequest;
    EmptyLayout mErrorLayout;
    private MultipleItemAdapter multipleItemAdapter;
    private OnHomePageMoreCallback homePageMore;
    private View reload_view;
    private int mScrollThreshold;
    private SuperSwipeRefreshLayout swipe_refresh;
    /**
     * Reacts only to the STATUS_Open code, and then it only logs.
     */
    private final CheckNetServerReceiver checkNetReceiver = new CheckNetServerReceiver() {

        @Override
        public void onValue(int code) {
            if (code == CheckNetServerReceiver.STATUS_Open) {
                FDDebug.i("checkNetReceiver", "重新加载");
            }
        }
    };
    View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Changes the pixel format of the host activity's whole window, not just this fragment's
        // views.
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        context = getActivity();
        // Screen density, handed to the adapter when it is built.
        midu = FDDisplayManagerUtil.getdensity(context);
        // The Volley queue is built once per fragment and kept across view recreations. The
        // adapter below is handed this queue.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
            mRequestQueue.start();
        }
        // Returns the root inflated once in onCreate instead of inflating a new one, so the same
        // view and widgets are handed back each time the system asks for the view.
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView already ran in onCreate, before mRequestQueue existed. This second run rebinds
        // the listeners and builds a new adapter that receives the queue created in onCreateView.
        initView(v);
        // On first creation page is 0, so Load_data treats this as a refresh and requests page 1.
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check matters because a pager can call this before onCreate has run initView.
        // Once the view exists, each time the fragment becomes visible the offline banner is shown
        // or hidden according to the current connection state.
        if (getUserVisibleHint() && line_tv_netValue != null) {
            if (DeviceUtils.isNetworkConnected(context)) {//有网络
                line_tv_netValue.setVisibility(View.GONE);
                FDDebug.i("setUserVisibleHint", "setUserVisibleHint GONE");
            } else {
                line_tv_netValue.setVisibility(View.VISIBLE);
                FDDebug.i("setUserVisibleHint", "setUserVisibleHint VISIBLE");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        Load_data();
    }

    //热门
    private void getScenic() {
        if (DeviceUtils.isNetworkConnected(context)) {//有网络
            line_tv_netValue.setVisibility(View.GONE);
            FDDebug.i("setUserVisibleHint", "setUserVisibleHint GONE");
        } else {
            line_tv_netValue.setVisibility(View.VISIBLE);
            FDDebug.i("setUserVisibleHint", "setUserVisibleHint VISIBLE");
        }
        if (reload_view != null)
            reload_view.setVisibility(View.GONE);
        // Always asks for page 1 with four items (videoType 6, official only), so each call
        // refetches the same block rather than paging.
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "livideo"
                    + "?cmd="
                    + "getAllLCVideoS&page="
                    + 1
                    + "&size="
                    + 4
                    + "&videoType=6&isOfficial=1&type=1";
        FDDebug.i(url);
            if (DeviceUtils.isConn(getActivity())) {
                hot_videoStringRequest = new StringRequest(url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Any reply hides the error layout and clears reload_video before
                                // parsing, so a reply that parses to nothing still counts as a
                                // success here.
                                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                reload_video = false;
                                FDDebug.i("testresponse", "success" + response);
                                hotScenicVideo = HotScenicVideo.getBeans(context, response);
                                // The adapter's hot list is cleared and refilled only when at
                                // least one bean was parsed; otherwise the adapter keeps its
                                // previous items.
                                if (hotScenicVideo != null && hotScenicVideo.size() != 0) {
                                    multipleItemAdapter.getHotVideos().clear();
                                    multipleItemAdapter.getHotVideos().addAll(hotScenicVideo);
                                    multipleItemAdapter.notifyDataSetChanged();
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        reload_video = true;
                        mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                });
                hot_videoStringRequest.setTag("hot_videoStringRequest");
                // Cancelling by tag before adding keeps at most one hot-video request pending.
                // Volley does not deliver a response for a request cancelled on the main thread,
                // so an older reply cannot land after a newer one.
                mRequestQueue.cancelAll("hot_videoStringRequest");
                mRequestQueue.add(hot_videoStringRequest);
            } else {

                // With no connection no request is sent, and the error layout switches to its
                // network-error state; tapping it restarts loading through initData.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
    }

    void showScenic(List<HotScenicVideo> hotScenicVideo) {
        if (hotScenicVideo != null && hotScenicVideo.size() == 0) {
        }

    }

    // 分页加载直播视频
    private void Load_data() {
        is_loading_more = true;
        // A page of 0 means this call comes from a pull-to-refresh, the reload button, the error
        // layout or the first load.
        if (page == 0) {
            is_refreshing = true;
        }
        // For example, after pages 1 and 2 have loaded, page is 2. A load-more raises it to 3, and
        // the URL then asks for page 3 with 20 items.
        page++;
        if (reload_view != null)
            reload_view.setVisibility(View.GONE);
            if (DeviceUtils.isConn(getActivity())) {
                String url = NetUrl.ip + NetUrl.port + NetUrl.proname
                        + NetUrl.livideo + "cmd=" + "getAllLCVideoS" + "&page=" + page + "&size=" + 20 + "&videoType=4&isOfficial=0&type=1";
                FDDebug.i(url);
                hot_liveStringRequest = new StringRequest(url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Both indicators are stopped on every reply, because this one
                                // method serves both the pull refresh and the push load-more.
                                swipe_refresh.setRefreshing(false);
                                swipe_refresh.setLoadMore(false);
                                is_loading_more = false;
                                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                reload_video = false;
                                FDDebug.i("testresponse", "success" + response);
                                List<HotScenicVideo> liveVideo = HotScenicVideo.getBeans(context, response);
                                // A null or empty parse goes to the else branch, and the list is
                                // left untouched.
                                if (liveVideo != null && liveVideo.size() != 0) {
                                    // Page 1 is a refresh, so the old items are dropped and
                                    // replaced by the reply; later pages are appended.
                                    if (page == 1) {
                                        liveVideos.clear();
                                        is_refreshing = false;
                                    }

                                    liveVideos.addAll(liveVideo);
                                    if (liveVideos == null || liveVideos.size() == 0) {
                                        Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
                                    }
                                    multipleItemAdapter.notifyDataSetChanged();
                                } else {
                                    if (page > 1) {
                                        Toast.makeText(context, "没有更多啦", Toast.LENGTH_SHORT).show();
                                    }
                                    // An empty page is not kept. If page 3 comes back empty, page
                                    // returns to 2 and the next load-more asks for page 3 again.
                                    // An empty page 1 shows no toast and returns page to 0.
                                    page = page - 1;
                                }
                            }
                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        swipe_refresh.setRefreshing(false);
                        swipe_refresh.setLoadMore(false);
                        is_refreshing = false;
                        // Rolls back the increment so a retry requests the same page. Setting
                        // reload_video lets add_reload_view show its retry view.
                        page = page - 1;
                        is_loading_more = false;
                        mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        reload_video = true;
                        FDDebug.i("errorresponse", "错误");
                    }
                });
                hot_liveStringRequest.setTag("hot_liveStringRequest");
                // Same rule as in getScenic: a new refresh or load-more cancels any page request
                // still pending, keeping only the newest one.
                mRequestQueue.cancelAll("hot_liveStringRequest");
                mRequestQueue.add(hot_liveStringRequest);
            } else {
                is_refreshing = false;
                is_loading_more = false;
                // Without a connection the increment is undone at once, before any request is
                // built.
                page = page - 1;
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }


    }

    /**
     * Reads cached hot videos from LocalTraceServer, using pagesize (4) and passing page - 1 as
     * the page argument. If nothing is cached, it falls back to the reload view.
     */
    private void noNetInfo(int page) {
        List<HotVideo> videos = LocalTraceServer.getLocalVideoData(pagesize,
                page - 1, "hot");
        if (videos == null || videos.size() == 0) {
            page = page - 1;
            add_reload_view();
        }

    }

    /**
     * 没有网络的时候在底层添加重新加载视图
     */
    private void add_reload_view() {
        // Does nothing unless the last request failed. The reload view is inflated once without a
        // parent and reused afterwards; later calls only make it visible again.
        if (reload_video) {
            if (reload_view != null) {
                reload_view.setVisibility(View.VISIBLE);
            } else {
                reload_view = LayoutInflater.from(context).inflate(
                        R.layout.disconnect_server, null);
                Button id_reload = (Button) reload_view
                        .findViewById(R.id.id_reload);
                id_reload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resets paging so Load_data treats this as a refresh and requests page 1.
                        page = 0;
                        Load_data();
                    }
                });
                // Layout params that centre the reload view both ways in a RelativeLayout parent.
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);// 创建布局参数对象
                rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rlp.addRule(RelativeLayout.CENTER_VERTICAL);
                reload_view.setLayoutParams(rlp);
            }
        }
    }


    public void setOnHomeFunctionBtnCallback(OnHomePageMoreCallback homePageMore) {
        this.homePageMore = homePageMore;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is set here as well as in onCreateView, because initView below hands it to
        // the adapter before onCreateView runs.
        context = getActivity();
        // The header and footer must exist before initView, which installs them into the refresh
        // layout.
        head_view = getLayoutInflater(savedInstanceState).inflate(R.layout.layout_head, null);
        foot_view = getLayoutInflater(savedInstanceState).inflate(R.layout.layout_head, null);
        gif1 = (GifView) head_view.findViewById(R.id.gif1);
        gif2 = (GifView) foot_view.findViewById(R.id.gif1);
        gif1.setMovieResource(R.drawable.loading_1);
        gif2.setMovieResource(R.drawable.loading_1);
        // Inflated without a parent; onCreateView returns this same view.
        v = getLayoutInflater(savedInstanceState).inflate(R.layout.home_page_recomind_video_fragement, null);

        initView(v);
    }

    private void initView(View v) {
        swipe_refresh = (SuperSwipeRefreshLayout) v.findViewById(R.id.swipe_refresh);
        swipe_refresh.setTargetScrollWithLayout(true);
        swipe_refresh.setHeaderView(head_view);
        swipe_refresh.setFooterView(foot_view);
        swipe_refresh.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                FDDebug.i("onScrollStateChanged", "顶部刷新");
                // A pull from the top restarts paging, so page 1 replaces the list.
                page = 0;
                Load_data();
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        swipe_refresh.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more leaves page as it is, so Load_data advances to the next page.
                Load_data();
            }

            @Override
            public void onPushDistance(int distance) {

            }

            @Override
            public void onPushEnable(boolean enable) {

            }
        });
        line_tv_netValue = (LinearLayout) v
                .findViewById(R.id.line_tv_netValue);
        line_tv_netValue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent;
                // API levels above 10 open the system wireless settings through the public
                // Settings action. Older levels target the Settings app's WirelessSettings
                // component directly.
                if (Build.VERSION.SDK_INT > 10) {
                    intent = new Intent(
                            android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                } else {
                    intent = new Intent();
                    ComponentName component = new ComponentName(
                            "com.android.settings",
                            "com.android.settings.WirelessSettings");
                    intent.setComponent(component);
                    intent.setAction("android.intent.action.VIEW");
                }

                startActivity(intent);
            }
        });
        mErrorLayout = (EmptyLayout) v.findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the error layout shows the loading state and restarts from page 1.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                page = 0;
                initData();
            }
        });
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a full
        // layout pass.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter shares both list references and the request queue. When initView runs from
        // onCreate, the queue field is still null at this point.
        multipleItemAdapter = new MultipleItemAdapter(context, liveVideos, hotScenicVideo, mRequestQueue, midu);
        recyclerView.setAdapter(multipleItemAdapter);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // showMore opens the full scenic video list. Each iv_video case opens the player for the
        // hot video at the matching index, 0 to 3.
        switch (v.getId()) {
            case R.id.showMore:
                //跳转到热门列表
                intent = new Intent(getActivity(),
                        ScenicVideosActivity.class);
                break;
            case R.id.iv_video1:
                // With no hot videos, a toast says either that the connection is down or that the
                // video can't play, and the method returns without starting anything.
                if (hotScenicVideo == null || hotScenicVideo.size() == 0) {
                    if (!DeviceUtils.isConn(getActivity())) {
                        ToastUtils.showMessage(context, "请检查您的网络");
                    } else {
                        ToastUtils.showMessage(context, "当前视频暂无法播放");
                    }
                    return;
                }

                intent = new Intent(getActivity(),
                        VideoPlayActivity.class);
                if (hotScenicVideo == null || hotScenicVideo.size() == 0) {
                    break;
                }
                // Paths that already start with http are used as they are; any other path is
                // joined to NetUrl.BASEURL, so "/a.mp4" becomes BASEURL + "/a.mp4".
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
                intent.putExtra("scename",
                        hotScenicVideo.get(0).getSceName());
                Bundle mBundle = new Bundle();
                // The whole bean also travels as a Parcelable under "hotScenicVideo", alongside
                // the separate extras.
                mBundle.putParcelable("hotScenicVideo", hotScenicVideo.get(0));
                intent.putExtras(mBundle);
                break;
            case R.id.iv_video2:
                if (hotScenicVideo == null || hotScenicVideo.size() == 0) {
                    if (!DeviceUtils.isConn(getActivity())) {
                        ToastUtils.showMessage(context, "请检查您的网络");
                    } else {
                        ToastUtils.showMessage(context, "当前视频暂无法播放");
                    }
                    return;
                }
                intent = new Intent(getActivity(),
                        VideoPlayActivity.class);
                if (hotScenicVideo == null || hotScenicVideo.size() == 0) {
                    break;
                }
                // Index 1 needs at least two hot videos; the check above only rules out an empty
                // list.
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
                intent.putExtra("scename",
                        hotScenicVideo.get(1).getSceName());
                mBundle = new Bundle();
                mBundle.putParcelable("hotScenicVideo", hotScenicVideo.get(1));
                intent.putExtras(mBundle);
                break;
            case R.id.iv_video3:
                if (hotScenicVideo == null || hotScenicVideo.size() == 0) {
                    if (!DeviceUtils.isConn(getActivity())) {
                        ToastUtils.showMessage(context, "请检查您的网络");
                    } else {
                        ToastUtils.showMessage(context, "当前视频暂无法播放");
                    }
                    return;
                }
                intent = new Intent(getActivity(),
                        VideoPlayActivity.class);
                if (hotScenicVideo == null || hotScenicVideo.size() == 0) {
                    break;
                }
                // Index 2 needs at least three hot videos loaded.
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
                mBundle = new Bundle();
                mBundle.putParcelable("hotScenicVideo", hotScenicVideo.get(2));
                intent.putExtras(mBundle);
                break;
            case R.id.iv_video4:
                if (hotScenicVideo == null || hotScenicVideo.size() == 0) {
                    if (!DeviceUtils.isConn(getActivity())) {
                        ToastUtils.showMessage(context, "请检查您的网络");
                    } else {
                        ToastUtils.showMessage(context, "当前视频暂无法播放");
                    }
                    return;
                }
                intent = new Intent(getActivity(),
                        VideoPlayActivity.class);
                if (hotScenicVideo == null || hotScenicVideo.size() == 0) {
                    break;
                }
                // Index 3 needs all four hot videos that getScenic requests.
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
                intent.putExtra("scename",
                        hotScenicVideo.get(3).getSceName());
                break;
            default:
                break;
        }

        // intent stays null for any view id not listed, so those clicks start nothing.
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int click = 0;
        int comment = 0;
        // Only result code 1637 is handled. The click and comment counts sent back by the
        // returning activity are read, defaulting to 0, and logged.
        switch (resultCode) {
            case 1637:
                if (data != null) {
                    click = data.getIntExtra("click", 0);
                    comment = data.getIntExtra("comment", 0);
                    FDDebug.i("onActivityResult", "click" + click + "\ncomment" + comment);
                    if (requestCode <= liveVideos.size()) {
                    }
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mRequestQueue != null) {
            // A filter that accepts every request cancels everything still pending, so no pending
            // reply is delivered to this fragment. stop then halts the queue's dispatcher threads.
            mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            mRequestQueue.stop();
        }
        super.onDestroy();
    }
}
