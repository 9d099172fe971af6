/*
 * Shows a paged, pull-to-refresh list of user records fetched from the server for the id passed in
 * the "tid" intent extra. onCreate builds the views and then calls Load_data, which sends one
 * Volley request per call. Its response either replaces the list, when the first page comes back,
 * or appends to it. Pulling down, tapping the error layout, a REFRESH_VIEW message from the
 * adapter and a network-back broadcast all reset page to 0 before reloading, while pulling up
 * simply continues. The page counter and the hotVideos list, which is shared with the adapter, are
 * the state every path updates, and init must run before any load because Load_data dereferences
 * the views it sets.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.adapter.MyFansAdapter;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.base.CheckNetServerReceiver;
import com.zalletia.travel.bean.MyFansBean;
import com.zalletia.travel.bean.RecomTrace;
import com.zalletia.travel.custominterface.OnHomePageMoreCallback;
import com.zalletia.travel.personal_center.PersonalHomePage;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.SessionCookieStringRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the fans list of another user.
 */
public class ActivityOthersFans extends BaseActivity implements View.OnClickListener {

    /**
     * One queue per activity, created and started in onCreate and stopped in onDestroy.
     */
    private RequestQueue mRequestQueue;
    private OnHomePageMoreCallback homePageMore;
    private Activity context;
    View rl_search;
    String tid;

    private StringRequest hot_trace_Request;
    private PullToRefreshListView gv_hot_video;
    private StringRequest hot_videoStringRequest;

    private List<RecomTrace> recomTraces;
    private MyFansAdapter gridViewAdapter;
    /**
     * The same list instance is handed to the adapter in init and is never reassigned, so every
     * clear or add here must be followed by notifyDataSetChanged for the rows to update.
     */
    private List<MyFansBean> hotVideos = new ArrayList<MyFansBean>();
    private RelativeLayout ll_fill_screen;
    private TextView detail_right_tv;
    protected EmptyLayout mErrorLayout;
    private View titleView;

    /**
     * Passed to the adapter in init, so adapter code can post REFRESH_VIEW to reload from the
     * first page; the handler is built on the main thread and so handles messages there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_VIEW:
                    page = 0;
                    Load_data();
                    break;
            }
        }

    };
    /**
     * Holds the number of the last page requested; Load_data increments it before building the
     * URL, so 0 means the next load fetches page 1.
     */
    private int page = 0;
    /**
     * Sent as the size parameter of each page request.
     */
    private int pagesize = 20;
    public static final int REFRESH_VIEW = 200;
    private boolean update = true;
    boolean isSrollBottom;
    private boolean reload_video = false;
    private TextView title_detail_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ac_my_fans);
        context = this;
        mRequestQueue = Volley.newRequestQueue(context);
        mRequestQueue.start();
        tid = getIntent().getStringExtra("tid");
        // Must precede initIndicator and Load_data, which use gv_hot_video, ll_fill_screen and
        // mErrorLayout assigned in init.
        init();
        initIndicator();

        initTitle();
        // NETWORK_LOADING is shown while a load is pending. Failure switches to NETWORK_ERROR, an
        // empty first page to NODATA, and loaded data to HIDE_LAYOUT.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        Load_data();
    }

    public void initTitle() {
        titleView = findViewById(R.id.rl_tittle);
        TextView tv = (TextView) titleView.findViewById(R.id.title_detail_tv);
        tv.setText("TA的粉丝");

        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityOthersFans.this.finish();
            }
        });
    }

    private void Load_data() {
        // Worked example: starting from 0 this requests page 1, and a pull-up then requests 2; if
        // page 2 comes back empty or fails, the later decrement returns page to 1, so the next
        // pull-up asks for page 2 again.
        page++;
        FDDebug.i("getChildCount", "" + ll_fill_screen.getChildCount());
        PreferenceUtils.getPrefString(getApplicationContext(), "tourid", "");

        // With page 1 and the default size this ends in "&type=0&page=1&size=20".
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.userinfo + "cmd=getrel" + "&tid=" + tid + "&type=0" + "&page=" + page + "&size=" + pagesize;


        FDDebug.i("url", url);
        if (DeviceUtils.isConn(context)) {
            hot_videoStringRequest = new SessionCookieStringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Clears the pull indicator whether or not data arrived, so the list leaves
                    // its refreshing state on every response.
                    gv_hot_video.onRefreshComplete();
                    reload_video = false;
                    FDDebug.i("response", "success" + response);
                    List<MyFansBean> videos = MyFansBean.getBeans(context, response);
                    // An empty result on the first page clears the list and shows the no-data
                    // layout; on a later page the rows already loaded stay and only the page
                    // increment is undone.
                    if (videos == null || videos.size() == 0) {//data is empty
                        if (page == 1) {
                            hotVideos.clear();
                            gridViewAdapter.notifyDataSetChanged();
                            mErrorLayout.setErrorType(EmptyLayout.NODATA);
                            mErrorLayout.setErrorMessage(getString(R.string.nodata_defaut));
                            mErrorLayout.setErrorImag(R.drawable.page_icon_no_defaut);
                        }
                        page--;
                    } else {
                        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        // Page 1 replaces the contents rather than appending, so a pull-down or
                        // retry does not duplicate rows.
                        if (page == 1) {
                            hotVideos.clear();
                        }
                        hotVideos.addAll(videos);
                        gridViewAdapter.notifyDataSetChanged();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Undoing the increment below makes a later pull-up or retry request the same
                    // page again.
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    gv_hot_video.onRefreshComplete();
                    reload_video = true;
                    page--;
                    FDDebug.i("errorresponse", "错误");
                }
            });
            // The tag lets cancelAll drop any earlier load still in flight before this one is
            // queued, so only the most recent request's listener runs.
            hot_videoStringRequest.setTag("hot_videoStringRequest");
            mRequestQueue.cancelAll("hot_videoStringRequest");
            mRequestQueue.add(hot_videoStringRequest);
        } else {
            // With no connection nothing is sent, but the same error layout and page rollback
            // apply as for a failed request.
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            gv_hot_video.onRefreshComplete();
            page--;
            FDDebug.i("errorresponse", "没有网络错误");
        }
    }

    public void setOnHomeFunctionBtnCallback(OnHomePageMoreCallback homePageMore) {
        this.homePageMore = homePageMore;
    }

    private void init() {
        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error or no-data layout shows the loading state and restarts from
                // page 1.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                page = 0;
                Load_data();
            }
        });
        ll_fill_screen = (RelativeLayout) findViewById(R.id.rl_fill);

        gv_hot_video = (PullToRefreshListView) findViewById(R.id.gv_hot_video);
        // Lets the user keep scrolling the list while a refresh is in progress.
        gv_hot_video.setScrollingWhileRefreshingEnabled(true);
        gv_hot_video.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.d("pulldown", "pulldown");
                // Pull-down restarts at page 1, whereas pull-up below keeps page so the next page
                // is appended.
                page = 0;
                Load_data();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.d("pullup", "pullup");
                Load_data();
            }
        });

        gridViewAdapter = new MyFansAdapter(hotVideos, context, handler);
        gv_hot_video.setAdapter(gridViewAdapter);
        gv_hot_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActivityOthersFans.this, PersonalHomePage.class);
                // The clicked position is offset by one from the hotVideos index because the list
                // reports a header row at position 0; the same index is sent as "update_possion"
                // so the result can name the row.
                intent.putExtra("tourid", hotVideos.get(position - 1).getUsrid());
                intent.putExtra("update_possion", position - 1);
                startActivityForResult(intent, 202);
            }
        });


        rl_search = findViewById(R.id.rl_search);
        // The search row starts hidden, so the onClick path for rl_search runs only if the row is
        // made visible again.
        rl_search.setVisibility(View.GONE);
        rl_search.setOnClickListener(this);
        findViewById(R.id.line).setVisibility(View.GONE);


    }

    private void initIndicator() {
        // BOTH enables the pull-down and pull-up gestures; the labels below are set separately for
        // the top proxy and the bottom proxy.
        gv_hot_video.setMode(PullToRefreshBase.Mode.BOTH);

        ILoadingLayout startLabels = gv_hot_video.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开以刷新...");// 下拉达到一定距离时，显示的提示

        ILoadingLayout endLabels = gv_hot_video.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("加载更多...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 加载时
        endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search:
                Intent intent = new Intent(this, SearchMyFans.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FDDebug.i("onActivityResult", "mostnew");
        // Results are told apart by resultCode, not by the request code 202 used in onItemClick.
        switch (resultCode) {
            // This branch only reads the returned counters and logs them when the position is in
            // range; it changes no list data.
            case 2009:

                if (data != null) {
                    int click = data.getIntExtra("click", 0);
                    int comment = data.getIntExtra("comment", 0);
                    int zan = data.getIntExtra("zan", 0);
                    int position = data.getIntExtra("position", 0);
                    int viewtimes = data.getIntExtra("viewtimes", 0);
                    data.getIntExtra("ac_vote", 0);
                    if (position >= 0 && position < hotVideos.size()) {
                        FDDebug.i("onActivityResult", "click" + click + "\ncomment" + comment + "zan" + zan + "\nviews" + viewtimes);
                    }
                }
                break;
            // Applies the returned focus flag to the row at update_possion, the index sent in
            // onItemClick; the -1 default or any index outside the list is ignored.
            case 200:
                if (data != null) {
                    int update_possion = data.getIntExtra("update_possion", -1);
                    int focous_flag = data.getIntExtra("focous_flag", -1);
                    if (update_possion >= 0 && update_possion < hotVideos.size()) {
                        hotVideos.get(update_possion).setFocus(focous_flag);
                        gridViewAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    /**
     * Registered in onResume and unregistered in onPause, so network-back reloads happen only
     * while this screen is in the foreground.
     */
    private final CheckNetServerReceiver checkNetReceiver = new CheckNetServerReceiver() {
        @Override
        public void onValue(int value) {
            // reload once the network is back
            if (value == CheckNetServerReceiver.STATUS_Open) {
                FDDebug.i("checkNetReceiver", "重新加载");
                page = 0;
                Load_data();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CheckNetServerReceiver.getActionBroadcast());
        broadcastManager.registerReceiver(checkNetReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CheckNetServerReceiver.getActionBroadcast());
        broadcastManager.unregisterReceiver(checkNetReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the dispatcher threads of the queue started in onCreate.
        mRequestQueue.stop();
    }


}
