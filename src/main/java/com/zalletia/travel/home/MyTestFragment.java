/*
 * Shows a home-page video list in a RecyclerView fed by two Volley requests. getScenic fetches a
 * short list of featured scenic videos and copies them into the adapter's hot-video list.
 * Load_data pages through live videos twenty at a time into liveVideos, the list handed to the
 * adapter at construction. The root view is inflated and wired in onCreate and wired again in
 * onViewCreated, after which initData starts both requests. Scrolling to the exact top resets page
 * to 0 and reloads both, scrolling to the exact bottom asks for the next page, and the
 * is_refreshing and is_loading_more flags stop repeated scroll callbacks from queuing duplicate
 * loads.
 */
package com.zalletia.travel.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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
import com.zalletia.travel.util.service.LocalTraceServer;

import java.util.ArrayList;
import java.util.List;

public class MyTestFragment extends Fragment implements View.OnClickListener {
    private Context context;
    /**
     * Screen density read in onCreateView and passed to the adapter; it is still 0 during the
     * initView call made from onCreate.
     */
    float midu;
    /**
     * Live videos gathered across pages; cleared only when a first-page response actually carries
     * items, so old rows stay visible until their replacement arrives.
     */
    private List<HotScenicVideo> liveVideos = new ArrayList<>();
    /**
     * Replaced by each featured response; onClick indexes into this list, not the adapter's copy,
     * to build player extras.
     */
    private List<HotScenicVideo> hotScenicVideo = new ArrayList<>();
    /**
     * Created in onCreateView and stopped in onDestroyView; both requests are tagged on it so a
     * newer request can cancel a pending one of the same kind.
     */
    private RequestQueue mRequestQueue;
    private StringRequest hot_videoStringRequest, hot_liveStringRequest;

    /**
     * page is the last page requested, with 0 meaning none yet; Load_data increments it before
     * building the URL and steps it back by one when a load yields nothing. pagesize is only read
     * by noNetInfo.
     */
    private int page = 0, pagesize = 4;
    /**
     * is_loading_more blocks bottom-scroll loads while a page request is pending, is_refreshing
     * blocks top-scroll refreshes, and reload_video records whether the last response was an
     * error, which add_reload_view checks.
     */
    private boolean is_loading_more = false, is_refreshing = false, update = true, reload_video = false;
    private StringRequest Review_video_Request;

    private int mScrollThreshold;
    String videourl;
    /**
     * Built lazily by add_reload_view and hidden again at the start of every load.
     */
    private View reload_view;
    /**
     * Root inflated in onCreate with no parent; onCreateView returns this same instance instead of
     * inflating.
     */
    View v;
    RecyclerView recyclerView;
    EmptyLayout mErrorLayout;
    GifView gif1, gif2;

    TextView search_et;
    LinearLayout line_tv_netValue;
    private MultipleItemAdapter multipleItemAdapter;
    private OnHomePageMoreCallback homePageMore;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Sets the host activity window to a translucent pixel format before the view is handed
        // back.
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        context = getActivity();
        midu = FDDisplayManagerUtil.getdensity(context);
        // A new queue is made each time the view is created, matching the stop in onDestroyView.
        mRequestQueue = Volley.newRequestQueue(getActivity());
        mRequestQueue.start();
        return v;

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs initView a second time on the same root, so listeners, gif resources and the
        // adapter are all replaced; the new adapter now receives the real density.
        initView(v);
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check skips the banner update when the hint arrives before initView has bound
        // line_tv_netValue; otherwise the banner shows only while there is no network.
        if (getUserVisibleHint() && line_tv_netValue != null) {
            if (DeviceUtils.isNetworkConnected(context)) {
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

    /**
     * Both loads are asynchronous, so the featured and live responses may arrive in either order.
     */
    private void initData() {
        getScenic();
        Load_data();
    }

    /**
     * Refreshes the no-network banner, then requests the featured list; success clears the error
     * layout, failure or no connection shows the network error.
     */
    private void getScenic() {
        if (DeviceUtils.isNetworkConnected(context)) {
            line_tv_netValue.setVisibility(View.GONE);
            FDDebug.i("setUserVisibleHint", "setUserVisibleHint GONE");
        } else {
            line_tv_netValue.setVisibility(View.VISIBLE);
            FDDebug.i("setUserVisibleHint", "setUserVisibleHint VISIBLE");
        }
        //悬浮窗口
        if (reload_view != null) {
            reload_view.setVisibility(View.GONE);
        }

        // Page and size are fixed at 1 and 4 here, so this request never follows the page field.
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname +
                "livideo?cmd=getAllLCVideoS&page=" + 1 + "&size=" + 4 + "&videoType=6&isOfficial=1&type=1";

        FDDebug.i(url);
        if (DeviceUtils.isConn(getActivity())) {
            hot_videoStringRequest = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    reload_video = false;
                    FDDebug.i("testresponse", "success" + response);
                    hotScenicVideo = HotScenicVideo.getBeans(context, response);
                    // A null or empty result leaves the adapter's featured list as it was, so
                    // earlier items stay on screen.
                    if (hotScenicVideo == null || hotScenicVideo.size() == 0) {
                    } else {
                        // Copies into the adapter's own list rather than swapping references,
                        // because the field was just reassigned to a new list the adapter never
                        // saw.
                        multipleItemAdapter.getHotVideos().clear();
                        multipleItemAdapter.getHotVideos().addAll(hotScenicVideo);
                        multipleItemAdapter.notifyDataSetChanged();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Marks the failure so add_reload_view will show the reload prompt.
                    reload_video = true;
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                }
            });
            hot_videoStringRequest.setTag("hot_videoStringRequest");
            // Cancelling by tag before adding drops any still-pending featured request; doing it
            // after add would cancel the new one too.
            mRequestQueue.cancelAll("hot_videoStringRequest");
            mRequestQueue.add(hot_videoStringRequest);
        } else {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    void showScenic(List<HotScenicVideo> hotVideos) {
        if (hotVideos != null && hotVideos.size() == 0) {
        }
    }

    /**
     * Worked example: with page 0 the refresh flag is set, page becomes 1 and page=1 is requested.
     * If page 3 comes back empty, a "no more" toast shows and page returns to 2, so the next
     * bottom scroll asks for page 3 again.
     */
    private void Load_data() {
        // Set before the request so bottom-scroll callbacks are ignored until a response, error or
        // missing connection clears it.
        is_loading_more = true;
        if (page == 0) {
            is_refreshing = true;
        }
        page++;
        //悬浮窗口
        if (reload_view != null) {
            reload_view.setVisibility(View.GONE);
        }
        if (DeviceUtils.isConn(getActivity())) {
            String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo +
                    "cmd=getAllLCVideoS&page=" + page + "&size=" + 20 + "&videoType=4&isOfficial=0&type=1";
            FDDebug.i(url);
            hot_liveStringRequest = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    gif2.setVisibility(View.GONE);
                    gif1.setVisibility(View.GONE);
                    is_loading_more = false;
                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    reload_video = false;
                    FDDebug.i("testresponse", "success" + response);
                    List<HotScenicVideo> liveVideo = HotScenicVideo.getBeans(context, response);
                    if (liveVideo == null || liveVideo.size() == 0) {
                        // The toast is skipped for page 1, so an empty refresh stays silent.
                        if (page > 1) {
                            Toast.makeText(context, "没有更多啦", Toast.LENGTH_SHORT).show();
                        }
                        is_refreshing = false;
                        page = page - 1;
                    } else {
                        // Only a first-page response clears the list, so later pages append after
                        // what is already loaded.
                        if (page == 1) {
                            liveVideos.clear();
                            is_refreshing = false;
                        }
                        liveVideos.addAll(liveVideo);
                        if (liveVideos == null || liveVideos.size() == 0) {
                            Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                        multipleItemAdapter.notifyDataSetChanged();

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // An error hides both spinners, clears both flags and rolls page back, letting
                    // the same page be retried by the next scroll.
                    gif2.setVisibility(View.GONE);
                    gif1.setVisibility(View.GONE);
                    is_refreshing = false;
                    page = page - 1;
                    is_loading_more = false;
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    reload_video = true;
                    FDDebug.i("errorresponse", "错误");
                }
            });
            hot_liveStringRequest.setTag("hot_liveStringRequest");
            // Same tag-then-add order as the featured request: an older pending page request is
            // dropped in favour of this one.
            mRequestQueue.cancelAll("hot_liveStringRequest");
            mRequestQueue.add(hot_liveStringRequest);
        } else {
            // Without a connection nothing is sent; the rollback mirrors the error path so page
            // again names the last page that loaded.
            is_refreshing = false;
            is_loading_more = false;
            gif1.setVisibility(View.GONE);
            gif2.setVisibility(View.GONE);
            page = page - 1;
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * Asks LocalTraceServer for pagesize cached hot videos using the zero-based page index page -
     * 1, and falls back to the reload prompt when none come back.
     */
    private void noNetInfo(int page) {
        List<HotVideo> videos = LocalTraceServer.getLocalVideoData(pagesize, page - 1, "hot");
        if (videos == null || videos.size() == 0) {
            int i = page - 1;
            add_reload_view();
        }
    }

    /**
     * Acts only after a failed load. On later calls it just re-shows the existing view; the first
     * call inflates it, wires its button and gives it centred RelativeLayout parameters.
     */
    private void add_reload_view() {
        if (reload_video) {
            if (reload_view != null) {
                if (reload_view != null)
                    reload_view.setVisibility(View.VISIBLE);
            } else {
                reload_view = LayoutInflater.from(context).inflate(R.layout.disconnect_server, null);
                Button id_reload = (Button) reload_view.findViewById(R.id.id_reload);
                id_reload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Resetting page to 0 makes Load_data treat the retry as a refresh, so a
                        // successful response replaces rather than appends.
                        page = 0;
                        Load_data();
                    }
                });

                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rlp.addRule(RelativeLayout.CENTER_VERTICAL);
                reload_view.setLayoutParams(rlp);
            }
        }
    }

    public void setOnHomeFunctionBtnCallback(OnHomePageMoreCallback homePageMore) {
        this.homePageMore = homePageMore;
    }

    /**
     * Sets context and inflates and binds the root before onCreateView runs, so views exist as
     * soon as setUserVisibleHint can see them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        v = getLayoutInflater(savedInstanceState).inflate(
                R.layout.fragement_video_test, null);
        initView(v);
    }

    private final CheckNetServerReceiver checkNetReceiver = new CheckNetServerReceiver() {
        @Override
        public void onValue(int sta) {
            // Only the open status is logged; every other status is ignored.
            if (sta == CheckNetServerReceiver.STATUS_Open) {
                FDDebug.i("checkNetReceiver", "重新加载");
            }
        }
    };

    private void initView(View v) {
        line_tv_netValue = (LinearLayout) v.findViewById(R.id.line_tv_netValue);
        // Tapping the no-network banner opens the wireless settings screen: above SDK 10 through
        // the settings action, otherwise by naming the settings component directly.
        line_tv_netValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (Build.VERSION.SDK_INT > 10) {
                    intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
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
        gif2 = (GifView) v.findViewById(R.id.gif2);
        gif1 = (GifView) v.findViewById(R.id.gif1);
        gif1.setMovieResource(R.drawable.loading_1);
        gif2.setMovieResource(R.drawable.loading_1);
        mErrorLayout = (EmptyLayout) v.findViewById(R.id.error_layout);
        // Tapping the error layout shows the loading state, resets page and reruns both requests
        // as a full refresh.
        mErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                page = 0;
                initData();
            }
        });
        // Starts in the loading state until the first response hides it or an error replaces it.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                //第一个可见条目的索引
                int firstVisibleItem = lm.findFirstVisibleItemPosition();
                View firstVisibleItemView = lm.findViewByPosition(lm.findFirstVisibleItemPosition());
                // The first row counts as at the top only when it is position 0 and its top edge
                // sits exactly on the top padding, i.e. the list is fully scrolled up.
                if (firstVisibleItem == 0 && firstVisibleItemView.getTop() == recyclerView.getPaddingTop()) {
                    // Load_data sets is_refreshing because page is reset to 0 first, so scroll
                    // callbacks during the pending request skip this block; the flag clears on an
                    // empty first page, on the first page with data, or on error.
                    if (!is_refreshing) {
                        getScenic();
                        FDDebug.i("onScrollStateChanged", "顶部刷新");
                        gif1.setVisibility(View.VISIBLE);
                        page = 0;
                        Load_data();
                    }
                }
                //最后可见条目的索引
                int lastVisibleItem = lm.findLastVisibleItemPosition();
                View lastVisibleItemView = lm.findViewByPosition(lm.findLastVisibleItemPosition());
                // The bottom counts as reached when the last visible position is the adapter's
                // last item and its bottom edge sits exactly on the inner bottom edge.
                if (lastVisibleItem == (multipleItemAdapter.getItemCount() - 1) && lastVisibleItemView.getBottom() == recyclerView.getHeight() - recyclerView.getPaddingBottom()) {
                    FDDebug.i("onScrollStateChanged", "底部加载");
                    if (!is_loading_more) {
                        gif2.setVisibility(View.VISIBLE);
                        Load_data();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        //设置固定大小
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives both lists, the request queue and the density; notifyDataSetChanged
        // in the response callbacks refreshes what it shows.
        multipleItemAdapter = new MultipleItemAdapter(context, liveVideos, hotScenicVideo, mRequestQueue, midu);
        recyclerView.setAdapter(multipleItemAdapter);

    }

    /**
     * Opens the scenic list for showMore. Each iv_videoN opens the player for featured item N only
     * when hotScenicVideo has more than N-1 entries; otherwise it toasts a network or unavailable
     * message, depending on connectivity, and returns without starting anything.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.showMore://查看更多景点
                intent = new Intent(getActivity(),
                        ScenicVideosActivity.class);

                break;
            case R.id.iv_video1:
                if (hotScenicVideo != null && hotScenicVideo.size() != 0) {
                    intent = new Intent(getActivity(),
                            VideoPlayActivity.class);
                } else {
                    if (!DeviceUtils.isConn(getActivity())) {
                        ToastUtils.showMessage(context, "请检查您的网络");
                        return;
                    } else {
                        ToastUtils.showMessage(context, "当前视频暂无法播放");
                        return;
                    }
                }

                if (hotScenicVideo != null && hotScenicVideo.size() != 0) {
                    // Absolute paths starting with "http" are passed as they are; any other path
                    // is prefixed, e.g. "/v/a.mp4" becomes NetUrl.BASEURL + "/v/a.mp4".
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
                break;
            case R.id.iv_video2:
                // Index 1 is read below, so this branch needs at least two entries.
                if (hotScenicVideo != null && hotScenicVideo.size() > 1) {
                    intent = new Intent(getActivity(),
                            VideoPlayActivity.class);
                } else {
                    if (!DeviceUtils.isConn(getActivity())) {
                        ToastUtils.showMessage(context, "请检查您的网络");
                        return;
                    } else {
                        ToastUtils.showMessage(context, "当前视频暂无法播放");
                        return;
                    }
                }
                if (hotScenicVideo != null && hotScenicVideo.size() != 0) {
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
                }
                break;
            case R.id.iv_video3:
                // Index 2 is read below, so this branch needs at least three entries.
                if (hotScenicVideo != null && hotScenicVideo.size() > 2) {
                    intent = new Intent(getActivity(),
                            VideoPlayActivity.class);
                } else {
                    if (!DeviceUtils.isConn(getActivity())) {
                        ToastUtils.showMessage(context, "请检查您的网络");
                        return;
                    } else {
                        ToastUtils.showMessage(context, "当前视频暂无法播放");
                        return;
                    }
                }
                if (hotScenicVideo != null && hotScenicVideo.size() != 0) {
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
                }
                break;
            case R.id.iv_video4:
                // Index 3 is read below, so this branch needs at least four entries.
                if (hotScenicVideo != null && hotScenicVideo.size() > 3) {
                    intent = new Intent(getActivity(),
                            VideoPlayActivity.class);
                } else {
                    if (!DeviceUtils.isConn(getActivity())) {
                        ToastUtils.showMessage(context, "请检查您的网络");
                        return;
                    } else {
                        ToastUtils.showMessage(context, "当前视频暂无法播放");
                        return;
                    }
                }
                if (hotScenicVideo != null && hotScenicVideo.size() != 0) {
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
                }
                break;
            default:
                break;
        }
        // intent stays null only for ids outside the switch, since every video case either builds
        // one or returns early.
        if (intent != null) {
            startActivity(intent);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1637 with a non-null intent is handled, and its click and comment
        // counts, defaulting to 0, are logged.
        switch (resultCode) {
            case 1637:
                if (data != null) {
                    int click = data.getIntExtra("click", 0);
                    int comment = data.getIntExtra("comment", 0);

                    FDDebug.i("onActivityResult", "click" + click + "\n" + "comment" + comment);
                    if (requestCode <= liveVideos.size()) {

                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Stops the queue's dispatchers before the view goes away; onCreateView builds a fresh
        // queue if the view is created again.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        super.onDestroyView();
    }
}
