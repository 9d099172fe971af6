/*
 * Shows a paged, pull-to-refresh list of fans. It lists the signed-in user's own fans, or another
 * user's when the launching intent carries a different "tid". Every load goes through Load_data,
 * which advances the shared page counter, builds the URL and sends one tagged Volley request. That
 * request's listeners merge rows into hotVideos and set the EmptyLayout state. Callers ask for the
 * first page by setting page to 0 first, while pull-up calls Load_data without a reset to get the
 * next page. Failed or empty loads step page back, and a local network broadcast, listened to only
 * between onResume and onPause, retries a load that failed.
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

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.base.util.StringUtil;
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

public class ActivityMyFans extends BaseActivity implements View.OnClickListener{
    public static final int REFRESH_VIEW = 200;
    private Activity context;
    private MyFansAdapter gridViewAdapter;
    private RequestQueue mRequestQueue;
    private PullToRefreshListView gv_hot_video;
    /**
     * Passed to MyFansAdapter in init and afterwards only changed in place (clear, addAll,
     * setFocus), each change followed by notifyDataSetChanged.
     */
    private List<MyFansBean> hotVideos = new ArrayList<MyFansBean>();
    private TextView title_detail_tv;
    private TextView detail_right_tv;
    private View titleView;
    private RelativeLayout ll_fill_screen;
    protected EmptyLayout mErrorLayout;
    private StringRequest hot_videoStringRequest;
    private StringRequest hot_trace_Request;
    private List<RecomTrace> recomTraces;
    private OnHomePageMoreCallback homePageMore;
    /**
     * Handed to MyFansAdapter; a REFRESH_VIEW message reloads the list from the first page by
     * resetting page before calling Load_data.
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
                default:
                    break;
            }
        }

    };
    /**
     * Number of the last page asked for: Load_data increments it before building the URL, so 0
     * means the next request is page 1. A successful load keeps it, and an empty or failed one
     * decrements it.
     */
    private int page = 0;
    private int pagesize = 20;
    private boolean update = true;
    // 重新加载的标记
    private boolean reload_video = false;
    boolean isSrollBottom;
    String tid;
    View rl_search;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_fans);
        context = this;
        mRequestQueue = Volley.newRequestQueue(context);
        mRequestQueue.start();
        // Null when the extra is absent; Load_data tests it with StringUtil.isEmpty before
        // comparing it with the signed-in user's id.
        tid = getIntent().getStringExtra("tid");
        init();
        initIndicator();
        initTitle();
        // Shows the loading state before the first request; the response listener replaces it with
        // the list, the no-data view or the network error view.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // 首次加载数据
        Load_data();
    }



    public void initTitle(){
        titleView = findViewById(R.id.rl_tittle);
        ((TextView)titleView.findViewById(R.id.title_detail_tv)).setText("我的粉丝");
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Requests page page+1. Example: after the first page page is 1; a pull-up makes it 2 and asks
     * for page=2&size=20. If that returns no rows page drops back to 1, so the next pull-up asks
     * for page 2 again.
     */
    private void Load_data() {
        page++;

        FDDebug.i("getChildCount", ll_fill_screen.getChildCount() + "");
        String url = null;
        // Stored id of the signed-in user, compared with tid to choose whose fans are loaded.
        String usid = PreferenceUtils.getPrefString(getApplicationContext(), "tourid",
                "");
        // 查看他人的粉丝或自己的粉丝
        if(!StringUtil.isEmpty(tid)&& !tid.equals(usid)){
            url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.userinfo+"cmd=getrel&tid="+tid+"&type=0&page=" + page + "&size="+ pagesize;
        }else {
            url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.userinfo + "cmd=getusrin&page=" + page + "&size="+ pagesize;
        }
        FDDebug.i("url", url);
        // When offline no request is sent: the else branch rolls page back and sets reload_video
        // so the network broadcast can retry.
        boolean isNetConnected = DeviceUtils.isConn(context);
        if (isNetConnected) {
            hot_videoStringRequest = new SessionCookieStringRequest(url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Ends the pull indicator on every response, whether rows came back or
                            // not.
                            gv_hot_video.onRefreshComplete();
                            // Clears the retry flag so a later network broadcast does not reload a
                            // page that already arrived.
                            reload_video = false;
                            FDDebug.i("response", "success" + response);
                            List<MyFansBean> videos = MyFansBean.getBeans(context, response);
                            if (videos != null && videos.size() != 0) {
                                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                // The first page replaces the list, and later pages append to it.
                                if (page == 1) {
                                    hotVideos.clear();
                                }
                                hotVideos.addAll(videos);
                                gridViewAdapter.notifyDataSetChanged();
                            } else {
                                // An empty first page clears the old rows and shows the no-fans
                                // view; an empty later page keeps the rows and only rolls page
                                // back.
                                if (page == 1) {
                                    hotVideos.clear();
                                    gridViewAdapter.notifyDataSetChanged();
                                    mErrorLayout.setErrorType(EmptyLayout.NODATA);
                                    mErrorLayout.setErrorMessage(getString(R.string.nodata_fans));
                                    mErrorLayout.setErrorImag(R.drawable.page_icon_no_fans);

                                }
                                // Undoes the increment so the same page number is requested next
                                // time.
                                page = page - 1;
                            }

                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    gv_hot_video.onRefreshComplete();
                    // Marks the failed load for checkNetReceiver; page is rolled back so the retry
                    // asks for the same page.
                    reload_video = true;
                    page = page - 1;
                    FDDebug.i("errorresponse", "错误");
                }
            });

            // getHeaders is declared to throw AuthFailureError, which is why the call sits in a
            // try block; a failure is only printed.
            try {
                hot_videoStringRequest.getHeaders();
            } catch (AuthFailureError e) {
                e.printStackTrace();
            }

            hot_videoStringRequest.setTag("hot_videoStringRequest");
            // Cancelling by tag before adding keeps at most one pending list request in this
            // activity's queue. Volley gives a cancelled request no listener callback, so only the
            // newest request moves page and the list.
            mRequestQueue.cancelAll("hot_videoStringRequest");
            mRequestQueue.add(hot_videoStringRequest);

        } else {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            gv_hot_video.onRefreshComplete();
            reload_video = true;
            page = page - 1;
            FDDebug.i("errorresponse", "没有网络错误");
        }
    }

    public void setOnHomeFunctionBtnCallback(OnHomePageMoreCallback homePageMore) {
        this.homePageMore = homePageMore;
    }


    private void init() {
        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        // Tapping the error or empty view shows loading again and restarts from the first page.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                page = 0;
                Load_data();
            }
        });
        ll_fill_screen = (RelativeLayout) findViewById(R.id.rl_fill);
        gv_hot_video = (PullToRefreshListView) findViewById(R.id.gv_hot_video);
        // Lets the user keep scrolling the list while a refresh is running.
        gv_hot_video.setScrollingWhileRefreshingEnabled(true);
        gv_hot_video
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        Log.d("pulldown", "pulldown");
                        // Pull-down reloads from page 1; the response handler clears the old rows
                        // once data arrives.
                        page = 0;
                        Load_data();

                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        Log.d("pullup", "pullup");
                        // No reset here, so Load_data requests the page after the last one loaded.
                        Load_data();//加载下一页
                    }
                });
        // The adapter gets the handler so it can post REFRESH_VIEW back to this activity.
        gridViewAdapter = new MyFansAdapter(hotVideos, context, handler);
        gv_hot_video.setAdapter(gridViewAdapter);
        gv_hot_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActivityMyFans.this, PersonalHomePage.class);
                // The pull-to-refresh list counts one header row at position 0, so position-1
                // indexes hotVideos. The same index is sent as update_possion and comes back in
                // onActivityResult.
                intent.putExtra("tourid", hotVideos.get(position-1).getUsrid());
                intent.putExtra("update_possion",position-1);
                // Request code 202 is passed, but onActivityResult branches only on resultCode.
                startActivityForResult(intent, 202);
            }
        });
        rl_search = findViewById(R.id.rl_search);
        rl_search.setOnClickListener(this);
    }

    private void initIndicator() {
        // BOTH turns on pull-down for refreshing and pull-up for the next page.
        gv_hot_video.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = gv_hot_video
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开以刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = gv_hot_video.getLoadingLayoutProxy(false,
                true);
        endLabels.setPullLabel("加载更多...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 刷新时
        endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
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
        // Branches on the result code set by the started activity, so any activity returning 200
        // or 2009 reaches these cases whatever the requestCode.
        switch (resultCode) {
            case REFRESH_VIEW:
                if (data != null) {

                    // The -1 default fails the range check, so a result without update_possion
                    // changes nothing. A missing focous_flag is still written as -1 when the
                    // position is valid.
                    int update_possion = data.getIntExtra("update_possion", -1);
                    int focous_flag = data.getIntExtra("focous_flag", -1);
                    if (update_possion >= 0 && update_possion < hotVideos.size()) {
                        hotVideos.get(update_possion).setFocus(focous_flag);
                        gridViewAdapter.notifyDataSetChanged();
                    }

                }
                break;
            // Reads the returned counters and only logs them, and only when position is inside the
            // list.
            case 2009:
                if (data != null) {
                int click = data.getIntExtra("click", 0);
                int comment = data.getIntExtra("comment", 0);
                int zan = data.getIntExtra("zan", 0);
                int position = data.getIntExtra("position", 0);
                int viewtimes = data.getIntExtra("viewtimes", 0);
                int ac_vote = data.getIntExtra("ac_vote",0);
                if(position>=0 && position<hotVideos.size() ){

                    FDDebug.i("onActivityResult", "click" + click + "\n"
                            + "comment" + comment + "zan" + zan + "\n"
                            + "views" + viewtimes);
                }


            }
                break;
            default:
                break;
        }


    }

    /**
     * On STATUS_Open after a failed load, the failed page is requested again without resetting page,
     * so the rows already shown are kept.
     */
    private final CheckNetServerReceiver checkNetReceiver = new CheckNetServerReceiver(){

        @Override
        public void onValue(int status) {
            // Retries only after a failed or offline attempt; page was already rolled back, so the
            // same page is asked for.
            if(status == CheckNetServerReceiver.STATUS_Open && reload_video){
                FDDebug.i("checkNetReceiver","重新加载");
               Load_data();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CheckNetServerReceiver.getActionBroadcast());
        // Registered here and removed in onPause, so network retries happen only while the screen
        // is in the foreground.
        localBroadcastManager.registerReceiver(checkNetReceiver,intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CheckNetServerReceiver.getActionBroadcast());
        localBroadcastManager.unregisterReceiver(checkNetReceiver);
    }

    @Override
    public void onDestroy() {
        // Cancels the pending list request before stopping the queue, so its listeners are not run
        // after the activity is destroyed.
        mRequestQueue.cancelAll("hot_videoStringRequest");
        mRequestQueue.stop();
        super.onDestroy();
    }
}
