/*
 * Shows a paged grid of videos fetched from the server for the coordinates passed in the launching
 * intent, with a popup menu that picks one of five listing filters. Load_data turns the filter in
 * type into query values and advances page, and its callback appends each page to hotScenicVideo,
 * which GridViewAdapter holds by reference and draws. Pull-down, a popup pick, the empty-state
 * layout and the reload button reset page and load again; pull-up and a network-restored broadcast
 * fetch the next page. Tapping a cell reports a view to the server and then opens one of two
 * player activities, chosen by the video type.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.base.CheckNetServerReceiver;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.bean.HotVideo;
import com.zalletia.travel.bean.RecomTrace;
import com.zalletia.travel.custominterface.OnHomePageMoreCallback;
import com.zalletia.travel.personal_center.PersonalHomePage;
import com.zalletia.travel.util.CreateDialog;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.service.LocalTraceServer;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for the back and filter buttons in the title bar; popup
 * rows use PopClick instead.
 */
public class VideoListActivity extends Activity implements View.OnClickListener {
    /**
     * Public identifier string; the item-click path passes the same text as the literal fromParent
     * extra rather than reading this constant.
     */
    public static final String FLAG = "VideoListActivity";
    private OnHomePageMoreCallback homePageMore;
    private PullToRefreshGridView gv_hot_video;
    private TextView detail_right_tv;
    private Context con;
    private Dialog dialog;
    private GridViewAdapter gridViewAdapter;
    private List<RecomTrace> recomTraces;
    /**
     * The grid's backing list; initView hands this same instance to the adapter, so clearing or
     * appending here and then calling notifyDataSetChanged is what updates the screen. It is
     * created eagerly because the adapter needs it before any load.
     */
    private List<HotScenicVideo> hotScenicVideo = new ArrayList<>();
    private StringRequest Review_video_Request;
    private StringRequest dian_zan_Request, hot_videoStringRequest, video_dian_zan_Request;
    private StringRequest hot_trace_Request;
    private RequestQueue mRequestQueue;
    /**
     * Count of outstanding requests for dialog purposes: Load_data and hotClick raise it, and
     * their callbacks or the offline path lower it. hotClick and noNetInfo dismiss the dialog only
     * when it is back at zero.
     */
    private int show_dialog_count = 0;
    private TextView title_detail_tv;
    private View reload_view;
    private View emptyView = null;
    private RelativeLayout showMore;
    LinearLayout ll_back, ll_all, ll_hot, ll_new, ll_offical, ll_live, ll_right;
    TextView tv_right, tv_all, tv_hot, tv_new, tv_offical, tv_live;
    PopupWindow pw;
    /**
     * Selected filter, 1 to 5, matching the popup rows in order (all, hot, newest, official,
     * live); starting at 1 makes the first load list everything.
     */
    int type = 1;
    View view;
    EmptyLayout mErrorLayout;//空界面
    TextView search_et;
    /**
     * Default coordinates; initData overwrites both from the intent extras before the first
     * request is built.
     */
    String lon = "103.579492", lat = "30.903334";
    String videourl;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };

    /**
     * page is the 1-based number of the last requested page. Load_data increments it before
     * building the URL, so setting it to 0 makes the next request ask for page 1. pagesize only
     * feeds the local cache query in noNetInfo; the server URL carries its own size=20.
     */
    private int page = 0, pagesize = 20;
    private boolean update = true;
    /**
     * Set true when a server request fails and false when one succeeds; add_reload_view does
     * nothing unless it is true.
     */
    private boolean reload_video = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_list_activity);
        con = this;
        // Loading dialog built once here; the request callbacks and the offline path dismiss it.
        dialog = CreateDialog.createLoadingDialog(con, con.getString(R.string.loading));
        // Per-activity Volley queue, started here and stopped in onDestroy, so pending requests no
        // longer run once the activity is gone.
        mRequestQueue = Volley.newRequestQueue(con);
        mRequestQueue.start();
        // initView must run first: it binds gv_hot_video, which initIndicator configures, and
        // creates mErrorLayout and gridViewAdapter, which the Load_data callbacks touch.
        initView();
        initIndicator();
        initData();
    }

    private void initData() {
        // The intent's coordinates replace the defaults and are sent with every page request.
        lon = getIntent().getStringExtra("lon");
        lat = getIntent().getStringExtra("lat");
        Load_data(type);
    }

    /**
     * Inflates a new full-screen popup on every press of the filter button, wires all five rows to
     * one PopClick, colours the row matching the current type with the title colour and anchors it
     * below ll_right.
     */
    void popMenu() {
        PopClick popClick = new PopClick();
        view = LayoutInflater.from(con).inflate(R.layout.popwindow_menu_scenic_video, null);
        view.findViewById(R.id.ll_all).setOnClickListener(popClick);
        view.findViewById(R.id.ll_hot).setOnClickListener(popClick);
        view.findViewById(R.id.ll_new).setOnClickListener(popClick);
        view.findViewById(R.id.ll_offical).setOnClickListener(popClick);
        view.findViewById(R.id.ll_live).setOnClickListener(popClick);

        tv_all = (TextView) view.findViewById(R.id.tv_all);
        tv_hot = (TextView) view.findViewById(R.id.tv_hot);
        tv_new = (TextView) view.findViewById(R.id.tv_new);
        tv_offical = (TextView) view.findViewById(R.id.tv_offical);
        tv_live = (TextView) view.findViewById(R.id.tv_live);

        // Sets all five labels to black so that only the row chosen by the switch below stands
        // out.
        if (type != 0) {
            initPopView();
        }
        switch (type) {
            case 1:
                tv_all.setTextColor(getResources().getColor(R.color.title_bg));
                break;
            case 2:
                tv_hot.setTextColor(getResources().getColor(R.color.title_bg));
                break;
            case 3:
                tv_new.setTextColor(getResources().getColor(R.color.title_bg));
                break;
            case 4:
                tv_offical.setTextColor(getResources().getColor(R.color.title_bg));
                break;
            case 5:
                tv_live.setTextColor(getResources().getColor(R.color.title_bg));
                break;
        }


        // Focusable, with a background drawable set and outside touches enabled, so a tap outside
        // the content or the back key closes the popup.
        pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        pw.setFocusable(true);
        pw.setAnimationStyle(R.style.slide_in_from_right);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);


        pw.showAsDropDown(ll_right);

    }

    void initPopView() {
        tv_all.setTextColor(getResources().getColor(R.color.black));
        tv_hot.setTextColor(getResources().getColor(R.color.black));
        tv_new.setTextColor(getResources().getColor(R.color.black));
        tv_offical.setTextColor(getResources().getColor(R.color.black));
        tv_live.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Handles the five popup rows: each closes the popup, shows its label in the title bar and
     * stores the matching type.
     */
    class PopClick implements View.OnClickListener {


        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_all:
                    if (pw != null) {
                        pw.dismiss();
                    }
                    tv_right.setText("全部");
                    type = 1;
                    break;
                case R.id.ll_hot:
                    if (pw != null) {
                        pw.dismiss();
                    }
                    tv_right.setText("热门");
                    type = 2;
                    break;

                case R.id.ll_new:
                    if (pw != null) {
                        pw.dismiss();
                    }
                    tv_right.setText("最新");
                    type = 3;
                    break;

                case R.id.ll_offical:
                    if (pw != null) {
                        pw.dismiss();
                    }
                    tv_right.setText("官方");
                    type = 4;
                    break;

                case R.id.ll_live:
                    if (pw != null) {
                        pw.dismiss();
                    }
                    tv_right.setText("直播");
                    type = 5;
                    break;
            }

            // Any pick, including the filter already active, throws away the loaded pages: page
            // goes back to 0, the shared list is emptied and redrawn, the empty layout is shown
            // while waiting, and page 1 of the chosen filter is requested.
            if (type != 0) {
                page = 0;
                hotScenicVideo.clear();
                gridViewAdapter.notifyDataSetChanged();
                mErrorLayout.setVisibility(View.VISIBLE);
                Load_data(type);
            }
        }

    }

    /**
     * Maps the filter to three query values. For example, type 3 sends videoType=3, isOfficial=0,
     * type=2, and type 4 sends videoType=0, isOfficial=2, type=1; a type outside 1 to 5 leaves all
     * three at 0.
     */
    private void Load_data(int type) {
        int videoType = 0, isOfficial = 0, type2 = 0;
        switch (type) {
            case 1:
                videoType = 0;
                isOfficial = 0;
                type2 = 1;
                break;
            case 2:
                videoType = 3;
                isOfficial = 0;
                type2 = 1;
                break;
            case 3:
                videoType = 3;
                isOfficial = 0;
                type2 = 2;
                break;
            case 4:
                videoType = 0;
                isOfficial = 2;
                type2 = 1;
                break;
            case 5:
                videoType = 8;
                isOfficial = 0;
                type2 = 1;
                break;
        }
        // The page advances before the request. An empty success (only when page > 1), an error
        // and the offline path each step it back, so the next pull-up asks for the same page
        // again. Example: page 3 comes back empty, page falls to 2, and the next pull-up requests
        // 3 again.
        page++;
        // Hides the reconnect view, if one was built, while a new attempt runs.
        if (reload_view != null) {
            reload_view.setVisibility(View.GONE);
        }
        show_dialog_count++;
        // Server paging URL with the current page, the fixed size, the three filter values and the
        // stored coordinates.
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=getLCVideoBySce&page=" + page + "&size=20&videoType=" + videoType + "&isOfficial="
                + isOfficial + "&type=" + type2 + "&lon=" + lon + "&lat=" + lat + "&isMap=yes";
        FDDebug.i("url", url);
        // Without a connection, nothing is queued: the page and counter increments are undone and
        // the dialog closed, leaving the list as it was.
        if (DeviceUtils.isConn(con)) {
            hot_videoStringRequest = new StringRequest(url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Any successful reply first hides the loading or error layout; the
                            // no-data check below may show it again.
                            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            show_dialog_count = show_dialog_count - 1;
                            reload_video = false;
                            List<HotScenicVideo> list = HotScenicVideo.getBeans(con, response);
                            // An empty page keeps page 1 as its floor, so a first load that
                            // returns nothing still leaves page at 1.
                            if (list == null || list.size() == 0) {
                                if (page > 1) {
                                    page--;
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                            if (list != null) {
                                hotScenicVideo.addAll(list);
                            }
                            // The no-data state appears only when nothing at all has been loaded,
                            // so an empty later page leaves the existing cells on screen.
                            if (hotScenicVideo.size() <= 0) {
                                mErrorLayout.setErrorType(EmptyLayout.NODATA);
                                mErrorLayout.setErrorMessage(getString(R.string.nodata_video));
                                mErrorLayout.setErrorImag(R.drawable.page_icon_no_video);
                            }
                            // Reassigns the same list instance the adapter already holds, then
                            // redraws.
                            gridViewAdapter.hotVideos = hotScenicVideo;
                            gridViewAdapter.notifyDataSetChanged();
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A failed request shows the network-error state, flags reload_video
                            // for add_reload_view and rolls the page back unconditionally.
                            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                            reload_video = true;
                            page--;
                            FDDebug.i("errorresponse", "错误");
                            show_dialog_count = show_dialog_count - 1;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
            // Cancelling by tag before queuing drops any still-pending page request, so a
            // pull-down right after a pull-up delivers only the newer response.
            hot_videoStringRequest.setTag("hot_videoStringRequest");
            mRequestQueue.cancelAll("hot_videoStringRequest");
            mRequestQueue.add(hot_videoStringRequest);
        } else {
            page--;
            show_dialog_count--;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }


    /**
     * Reads one page of locally cached "hot" entries, turning the 1-based page into the 0-based
     * index the cache takes. When the cache has nothing, the dialog is closed only if no request
     * is outstanding, and the reconnect view is prepared.
     */
    private void noNetInfo(int page) {
        List<HotVideo> list = LocalTraceServer.getLocalVideoData(pagesize, (page - 1), "hot");
        if (list == null || list.size() == 0) {
            page = page - 1;
            if (show_dialog_count == 0) {
                dialog.dismiss();
            }
            add_reload_view();
        }
    }

    /**
     * Acts only after a server failure: it shows the existing reconnect view again, or inflates
     * one with RelativeLayout rules that centre it. Its button restarts the current filter at page
     * 1.
     */
    private void add_reload_view() {
        if (reload_video) {
            if (reload_view != null) {
                reload_view.setVisibility(View.VISIBLE);
            } else {
                reload_view = LayoutInflater.from(con).inflate(R.layout.disconnect_server, null);
                Button id_reload = (Button) reload_view.findViewById(R.id.id_reload);
                id_reload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        page = 0;
                        Load_data(type);
                    }
                });
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rlp.addRule(RelativeLayout.CENTER_VERTICAL);
                reload_view.setLayoutParams(rlp);
            }
        }
    }

    /**
     * Stores the home-page callback passed in by a caller.
     */
    public void setOnHomeFunctionBtnCallback(OnHomePageMoreCallback homePageMore) {
        this.homePageMore = homePageMore;
    }

    /**
     * 控件事件初始化
     */
    private void initView() {
        // Tapping the empty or error layout switches it to loading and requests page 1 of the
        // current filter again.
        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                page = 0;
                Load_data(type);
            }
        });
        // The layout starts in the loading state until the first reply hides it or switches it to
        // no-data or network error.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // Empty view with the default no-data picture and text.
        emptyView = View.inflate(con, R.layout.list_empty, null);
        ((ImageView) emptyView.findViewById(R.id.imageView3)).setImageResource(R.drawable.page_icon_no_defaut);
        ((TextView) emptyView.findViewById(R.id.txt_empty)).setText(R.string.nodata_defaut);
        ll_back = (LinearLayout) findViewById(R.id.detail_back_ll);
        ll_back.setOnClickListener(this);
        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        ll_right.setOnClickListener(this);
        tv_right = (TextView) findViewById(R.id.tv_right);
        gv_hot_video = (PullToRefreshGridView) findViewById(R.id.gv_hot_video);
        // Keeps the grid scrollable while a refresh indicator is showing.
        gv_hot_video.setScrollingWhileRefreshingEnabled(true);
        gv_hot_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Every tap first reports a view for the video, then picks a player: types "1" and
                // "5" go to VideoPlayActivity with location and cover, and any other type goes to
                // UserVideoPlayActivity.
                videoClcik(hotScenicVideo.get(position).getId());
                if (!"1".equals(hotScenicVideo.get(position).getVideoType()) && !"5".equals(hotScenicVideo.get(position).getVideoType())) {
                    Intent intent = new Intent(con, UserVideoPlayActivity.class);
                    // Paths starting with http are used as they are; others get NetUrl.BASEURL
                    // prepended. In this branch the cover URL is passed only for absolute paths.
                    if (hotScenicVideo.get(position).getVideoPath().startsWith("http")) {
                        intent.putExtra("videourl", hotScenicVideo.get(position).getVideoPath());
                        intent.putExtra("picurl1", hotScenicVideo.get(position).getVideoPic());
                    } else {
                        intent.putExtra("videourl", NetUrl.BASEURL + hotScenicVideo.get(position).getVideoPath());
                    }
                    intent.putExtra("type", "video");
                    intent.putExtra("titlename", hotScenicVideo.get(position).getVideoName());
                    intent.putExtra("id", hotScenicVideo.get(position).getId());
                    Bundle mBundle = new Bundle();
                    // Besides the single extras, the whole item is passed as a Parcelable so the
                    // player has every field.
                    mBundle.putParcelable("hotScenicVideo", hotScenicVideo.get(position));
                    intent.putExtras(mBundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(con, VideoPlayActivity.class);
                    if (hotScenicVideo.get(position).getVideoPath().startsWith("http")) {
                        intent.putExtra("videourl", hotScenicVideo.get(position).getVideoPath());
                    } else {
                        intent.putExtra("videourl", NetUrl.BASEURL + hotScenicVideo.get(position).getVideoPath());
                    }
                    intent.putExtra("picurl1", hotScenicVideo.get(position).getVideoPic());
                    intent.putExtra("titlename", hotScenicVideo.get(position).getVideoName());
                    intent.putExtra("lon", hotScenicVideo.get(position).getLon());
                    intent.putExtra("lat", hotScenicVideo.get(position).getLat());
                    intent.putExtra("id", hotScenicVideo.get(position).getId());
                    // Tells the player which screen opened it.
                    intent.putExtra("fromParent", "VideoListActivity");
                    Bundle mBundle = new Bundle();
                    mBundle.putParcelable("hotScenicVideo", hotScenicVideo.get(position));
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            }
        });

        // Both ends of the grid can be pulled: the top reloads and the bottom loads more.
        gv_hot_video.setMode(PullToRefreshBase.Mode.BOTH);
        gv_hot_video.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-down empties the list and restarts at page 1. The counter is lowered before
                // Load_data raises it: from 0 it goes to -1, back to 0 when the request is
                // counted, then to -1 when its reply arrives.
                hotScenicVideo.clear();
                gridViewAdapter.notifyDataSetChanged();
                page = 0;
                show_dialog_count = show_dialog_count - 1;
                Load_data(type);
                // The refresh indicator is closed right after queuing, not in the callback, so it
                // disappears before the data arrives.
                gv_hot_video.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-up requests the next page for the current filter; its reply is appended to
                // the list.
                Load_data(type);
                gv_hot_video.onRefreshComplete();
            }
        });
        // The adapter gets the same list instance that every load writes into.
        gridViewAdapter = new GridViewAdapter(hotScenicVideo);
        gv_hot_video.setAdapter(gridViewAdapter);
    }

    /**
     * Sends a review request keyed by the user id of the item at the given grid position, and
     * redraws the grid when the JSON reply has flag "1". The dialog is closed only once
     * show_dialog_count, raised before queuing, falls back to zero. It shares the
     * Review_video_Request field and tag with videoClcik, so either call cancels the other's
     * pending request.
     */
    void hotClick(final int position) {
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.comment + "cmd=review&type=video&commid=&indexID=" + hotScenicVideo.get(position).getUserID()
                + "&comtype=1&num=1";
        Review_video_Request = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            FDDebug.i("testresponse", "success" + response);
                            JSONObject jsonObject = JSON.parseObject(response);
                            if ("1".equals(jsonObject.getString("flag"))) {
                                gridViewAdapter.notifyDataSetChanged();
                            }
                        }
                        show_dialog_count = show_dialog_count - 1;
                        if (show_dialog_count == 0) {
                            dialog.dismiss();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        FDDebug.i("testresponse", "错误");
                    }
                });
        show_dialog_count++;
        Review_video_Request.setTag("Review_video_Request");
        mRequestQueue.cancelAll("Review_video_Request");
        mRequestQueue.add(Review_video_Request);
    }

    /**
     * 设置指示器
     */
    private void initIndicator() {
        // Separate label sets for the top and bottom indicators; the two booleans passed to
        // getLoadingLayoutProxy choose which end each proxy controls.
        gv_hot_video.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = gv_hot_video
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开以刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = gv_hot_video
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("加载更多...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 加载时
        endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
//          点击返回
            case R.id.detail_back_ll:
                finish();
                break;
            case R.id.ll_right:
                popMenu();
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Draws hotVideos, the same list as hotScenicVideo; the item id is simply the position.
     */
    class GridViewAdapter extends BaseAdapter {
        public List<HotScenicVideo> hotVideos;

        private GridViewAdapter(List<HotScenicVideo> hotVideos) {
            this.hotVideos = hotVideos;

        }

        @Override
        public int getCount() {
            return hotVideos.size();
        }

        @Override
        public Object getItem(int i) {
            return hotVideos.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View converView, ViewGroup viewGroup) {
            View view = converView;
            ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(con).inflate(R.layout.item_video, null);
                viewHolder = new ViewHolder();
                viewHolder.iv_video = (ImageView) view.findViewById(R.id.iv_video);

                viewHolder.tv_tittle = (TextView) view.findViewById(R.id.tv_tittle);
                viewHolder.tv_watch_times = (TextView) view.findViewById(R.id.tv_watch_times);

                viewHolder.tv_loaction = (TextView) view.findViewById(R.id.tv_loaction);
                viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_address);
                viewHolder.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
                viewHolder.tv_hots = (TextView) view.findViewById(R.id.tv_hots);
                viewHolder.imgHead = (ImageView) view.findViewById(R.id.imgHead);
                viewHolder.tv_time_before = (TextView) view.findViewById(R.id.tv_time_before);
                viewHolder.tv_times = (TextView) view.findViewById(R.id.tv_times);
                viewHolder.iv_live = (ImageView) view.findViewById(R.id.iv_live);
                viewHolder.tv_age = (TextView) view.findViewById(R.id.tv_age);
                viewHolder.llSex = (LinearLayout) view.findViewById(R.id.llSex);
                viewHolder.iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            if (hotVideos != null && hotVideos.size() != 0) {
                // Video types "1", "5" and "2" each show their own label icon and hide the
                // duration; every other type hides the icon and shows getHour_long in tv_times.
                if (hotVideos.get(i).getVideoType().equals("1")) {
                    viewHolder.iv_live.setImageDrawable(getResources().getDrawable(R.drawable.icon_scenic_label));
                    viewHolder.iv_live.setVisibility(View.VISIBLE);
                    viewHolder.tv_times.setVisibility(View.GONE);
                } else if (hotVideos.get(i).getVideoType().equals("5")) {
                    viewHolder.iv_live.setImageDrawable(getResources().getDrawable(R.drawable.icon_playback_abel_small));
                    viewHolder.iv_live.setVisibility(View.VISIBLE);
                    viewHolder.tv_times.setVisibility(View.GONE);
                } else if (hotVideos.get(i).getVideoType().equals("2")) {
                    viewHolder.iv_live.setImageDrawable(getResources().getDrawable(R.drawable.icon_user_label_small));
                    viewHolder.iv_live.setVisibility(View.VISIBLE);
                    viewHolder.tv_times.setVisibility(View.GONE);
                } else {
                    viewHolder.iv_live.setVisibility(View.GONE);
                    viewHolder.tv_times.setVisibility(View.VISIBLE);
                    viewHolder.tv_times.setText(hotVideos.get(i).getHour_long());
                }
                // Creation date shown as a relative time through StringUtils.friendly_time.
                viewHolder.tv_time_before.setText(StringUtils.friendly_time(hotVideos.get(i).getCreatDate()));
                if (hotVideos.size() > 0) {

                    viewHolder.tv_tittle.setText(hotVideos.get(i).getVideoName());
                    viewHolder.tv_address.setText(hotVideos.get(i).getVideoName());
                    viewHolder.tv_nickname.setText(hotVideos.get(i).getNickname());
                    // Official items ("2") show the official badge as the image with no
                    // background, hide the age and make the container transparent.
                    if ("2".equals(hotVideos.get(i).getIsOfficial())) {
                        //如果为官方
                        viewHolder.iv_sex.setImageResource(R.drawable.icon_official_small);
                        viewHolder.iv_sex.setBackgroundResource(0);
                        viewHolder.tv_age.setVisibility(View.GONE);
                        viewHolder.llSex.setBackgroundResource(R.color.transparent);
                    } else {
                        // Any sex value other than "男", including null, gets the female styling.
                        // The sex icon is a background, so a recycled official badge is cleared.
                        viewHolder.iv_sex.setImageDrawable(null);
                        if ("男".equals(hotVideos.get(i).getSex())) {
                            viewHolder.iv_sex.setBackgroundResource(R.drawable.icon_male);
                            viewHolder.tv_age.setVisibility(View.VISIBLE);
                            viewHolder.tv_age.setText(hotVideos.get(i).getAge() + "");
                            viewHolder.llSex.setBackgroundResource(R.drawable.shape_male_200);
                        } else {
                            viewHolder.iv_sex.setBackgroundResource(R.drawable.icon_female);
                            viewHolder.tv_age.setVisibility(View.VISIBLE);
                            viewHolder.tv_age.setText(hotVideos.get(i).getAge() + "");
                            viewHolder.llSex.setBackgroundResource(R.drawable.shape_female_200);
                        }
                    }

                    viewHolder.tv_hots.setText(hotVideos.get(i).getVideoAdress());
                    // Avatar loaded from the server path, cropped to a circle, with the
                    // unknown-user picture used while loading and on error.
                    Glide.with(con)
                            .load(NetUrl.ip + NetUrl.port + NetUrl.proname + hotVideos.get(i).getPhoto())
                            .centerCrop()
                            .placeholder(R.drawable.user_pic_unknown)
                            .error(R.drawable.user_pic_unknown)
                            .bitmapTransform(new CropCircleTransformation(con))
                            .into(viewHolder.imgHead);
                    // A new listener is made on each bind and captures this position, so a
                    // recycled cell opens the profile of the item it now shows.
                    viewHolder.imgHead.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent_goto_personal_hoempage = new Intent(VideoListActivity.this,
                                    PersonalHomePage.class);
                            intent_goto_personal_hoempage.putExtra("tourid", hotVideos.get(i).getTouristID());
                            startActivity(intent_goto_personal_hoempage);
                        }
                    });
                    // Image height comes from screen width: width minus an eleventh, halved, then
                    // three quarters of that. Example: 1080 px gives (1080 - 98) / 2 = 491 wide
                    // and 491 - 122 = 369 high.
                    int width1 = (FDDisplayManagerUtil.getWidth(con) - FDDisplayManagerUtil.getWidth(con) / 11) / 2;
                    int height1 = width1 - width1 / 4;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height1);
                    viewHolder.iv_video.setLayoutParams(layoutParams);
                    // Cover picture from the server path, centre-cropped with a small placeholder
                    // and a cross-fade.
                    Glide.with(con)
                            .load(NetUrl.ip + NetUrl.port + NetUrl.proname + hotVideos.get(i).getVideoPic())
                            .centerCrop()
                            .placeholder(R.drawable.pic_placeholder_littile)
                            .error(R.drawable.pic_placeholder_littile)
                            .crossFade()
                            .into(viewHolder.iv_video);
                    FDDebug.i("hotVideos" + NetUrl.ip + NetUrl.port + NetUrl.proname + hotVideos.get(i).getVideoPic());
                }
            }
            return view;
        }

        /**
         * Holds one cell's views so getView looks them up only when it inflates a new cell.
         */
        class ViewHolder {
            public ImageView iv_video;
            public TextView tv_tittle, tv_loaction, tv_time_before, tv_times;
            public TextView tv_watch_times, tv_address, tv_hots, tv_nickname;
            private ImageView imgHead, iv_live, iv_sex;
            private LinearLayout llSex;
            private TextView tv_age;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1637:
                if (data != null) {
                    int click = data.getIntExtra("click", 0);
                    int comment = data.getIntExtra("comment", 0);
                    FDDebug.i("onActivityResult", "click" + click + "\n" + "comment" + comment);
                    if (requestCode <= hotScenicVideo.size()) {
                        gridViewAdapter.notifyDataSetChanged();
                    }
                }
                break;

        }
    }

    /**
     * When the network-status broadcast reports STATUS_Open, the next page for the current filter
     * is requested; page and the list are not reset first.
     */
    private final CheckNetServerReceiver checkNetReceiver = new CheckNetServerReceiver() {
        @Override
        public void onValue(int value) {
            if (value == CheckNetServerReceiver.STATUS_Open) {
                FDDebug.i("checkNetReceiver", "重新加载");
                Load_data(type);
            }

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered in onResume and unregistered in onPause, so broadcasts act
        // only while the screen is in the foreground.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(con);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CheckNetServerReceiver.getActionBroadcast());
        lbm.registerReceiver(checkNetReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(con);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CheckNetServerReceiver.getActionBroadcast());
        lbm.unregisterReceiver(checkNetReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue ends its dispatch threads once the activity is destroyed.
        mRequestQueue.stop();
    }

    /**
     * Reports one view of the given video id to the server. The reply is parsed, but a flag of "1"
     * changes nothing here, and errors are ignored. It reuses the Review_video_Request field and
     * tag, so it cancels any pending hotClick request.
     */
    void videoClcik(String id) {
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=ReviewsLCVideo&id=" + id + "&num=1";
        Review_video_Request = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            FDDebug.i("testresponse", "success" + response);
                            JSONObject jsonObject = JSON.parseObject(response);
                            if ("1".equals(jsonObject.getString("flag"))) {
                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        Review_video_Request.setTag("Review_video_Request");
        mRequestQueue.cancelAll("Review_video_Request");
        mRequestQueue.add(Review_video_Request);
    }

}
