/*
 * Searches the users the current user follows by keyword and shows the matches in a
 * pull-to-refresh list that pages through the server results. The search word is taken from the
 * title bar's text field. A request is sent only when the keyboard's send or enter action fires,
 * or when the list, the error layout, the adapter's handler or the network-restored broadcast asks
 * for a reload. Every load goes through Load_data, which advances the shared page counter, builds
 * the query URL, and then either replaces or extends hotVideos, the list the adapter renders,
 * depending on whether page 1 came back. Tapping a row opens that user's personal home page.
 */
package com.zalletia.travel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.zalletia.travel.adapter.MyConcernAdapter;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.base.CheckNetServerReceiver;
import com.zalletia.travel.bean.MyFansBean;
import com.zalletia.travel.bean.RecomTrace;
import com.zalletia.travel.custominterface.OnHomePageMoreCallback;
import com.zalletia.travel.personal_center.PersonalHomePage;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchMyConcern extends BaseActivity {

    /**
     * Counter used only to number searches in the debug log.
     */
    int i;
    EditText search_et;
    /**
     * Current search text, kept in sync by mTextWatcher; set to an empty string whenever the field
     * is cleared.
     */
    String word;
    private View reload_view;
    private RequestQueue mRequestQueue;
    private Activity context;

    private List<RecomTrace> recomTraces;
    private MyConcernAdapter gridViewAdapter;
    /**
     * Rows shown by gridViewAdapter. The adapter is built on this same list instance, so the list
     * is changed in place and followed by notifyDataSetChanged rather than reassigned.
     */
    private List<MyFansBean> hotVideos = new ArrayList<MyFansBean>();
    boolean isSrollBottom;
    protected EmptyLayout mErrorLayout;
    private RelativeLayout ll_fill_screen;
    private View titleView;
    private PullToRefreshListView gv_hot_video;
    private StringRequest hot_trace_Request;
    private StringRequest hot_videoStringRequest;
    private OnHomePageMoreCallback homePageMore;
    /**
     * Receives messages from MyConcernAdapter; what 201 restarts the current search from the first
     * page.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 201:
                    page = 0;
                    Load_data(word);
                    break;
            }


        }
    };
    /**
     * Last page requested. Callers set it to 0 before a fresh search, so the increment in
     * Load_data makes it 1. A failed or empty load decrements it, so the next pull-up asks for the
     * same page again.
     */
    private int page = 0;
    private int pagesize = 20;
    private boolean update = true;
    private boolean reload_video = false;

    private final CheckNetServerReceiver checkNetReceiver = new CheckNetServerReceiver() {
        @Override
        public void onValue(int value) {
            // Only value 2 triggers a reload; it searches the current word again from page 1.
            if (value == CheckNetServerReceiver.STATUS_Open) {
                FDDebug.i("checkNetReceiver", "重新加载");
                page = 0;

                Load_data(word);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_my_fans);
        context = this;
        mRequestQueue = Volley.newRequestQueue(context);
        mRequestQueue.start();
        // init must run before initIndicator, because init looks up gv_hot_video and initIndicator
        // configures it.
        init();
        initIndicator();
        initTitle();

    }

    public void initTitle() {
        titleView = findViewById(R.id.rl_tittle);
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        search_et = (EditText) titleView.findViewById(R.id.search_et);
        LinearLayout ll_search = (LinearLayout) titleView.findViewById(R.id.ll_search);
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchMyConcern.this.finish();
            }
        });
        search_et.addTextChangedListener(mTextWatcher);
        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Soft keyboard actions can pass a null event, so the enter-key check is guarded.
                // Returning false lets the editor keep its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    if (StringUtil.isEmpty(SearchMyConcern.this.word)) {
                        ToastUtils.showMessage(context, "输入不能为空");
                    } else {
                        FDDebug.i("url", "i:" + i++);
                        // Reset so this search starts again at page 1 instead of continuing the
                        // previous word's paging.
                        page = 0;
                        Load_data(SearchMyConcern.this.word);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Only afterTextChanged does work: it copies the field into word, so typing alone never sends
     * a request.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @SuppressLint("NewApi")
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                word = "";
            } else {
                word = s.toString();
            }
        }
    };

    private void Load_data(String word) {
        // The page is advanced before anything else, even for an empty word, so callers must first
        // set page to one below the page they want.
        page++;
        if (reload_view != null) {//重新加载控件
            reload_view.setVisibility(View.GONE);
        }
        // With no word there is nothing to search; only the pull indicator is released, so the
        // list does not stay in its refreshing state.
        if (StringUtils.isEmpty(word)) {
            gv_hot_video.onRefreshComplete();
        } else {
            // Example: a fresh search builds the NetUrl host parts followed by
            // cmd=shout&word=<encoded word>&page=1&size=20.
            String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.userinfo +
                    "cmd=shout&word=" + StringUtils.encode(word) + "&page=" + page + "&size=" + pagesize;

            FDDebug.i("url", url);
            if (DeviceUtils.isConn(context)) {
                hot_videoStringRequest = new SessionCookieStringRequest(
                        url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                gv_hot_video.onRefreshComplete();
                                reload_video = false;
                                FDDebug.i("response", "success" + response);
                                List<MyFansBean> videos = MyFansBean.getBeans(context, response);
                                // An empty page 1 means no match: the old rows are dropped and the
                                // no-data message and image are shown. An empty later page only
                                // rolls page back; for example, an empty page 3 leaves page at 2
                                // and the rows already shown stay.
                                if (videos == null || videos.size() == 0) {
                                    if (page == 1) {
                                        hotVideos.clear();
                                        gridViewAdapter.notifyDataSetChanged();
                                        mErrorLayout.setErrorType(EmptyLayout.NODATA);
                                        mErrorLayout.setErrorMessage(getString(R.string.nodata_search));
                                        mErrorLayout.setErrorImag(R.drawable.page_icon_no_search_data);
                                    }
                                    page = page - 1;
                                } else {
                                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                    // Page 1 replaces the list; later pages append to it.
                                    if (page == 1) {
                                        hotVideos.clear();
                                    }
                                    hotVideos.addAll(videos);
                                    gridViewAdapter.notifyDataSetChanged();
                                }


                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                                gv_hot_video.onRefreshComplete();
                                reload_video = true;
                                // Undo the increment so a retry asks for the same page.
                                page = page - 1;
                                FDDebug.i("errorresponse", "错误");
                            }
                        });
                try {
                    hot_videoStringRequest.getHeaders();
                } catch (AuthFailureError e) {
                    e.printStackTrace();
                }
                // Tagging the request and cancelling by that tag keeps at most one search in
                // flight. Volley does not deliver responses for cancelled requests, so an older
                // search cannot overwrite or append to newer results.
                hot_videoStringRequest.setTag("hot_videoStringRequest");
                mRequestQueue.cancelAll("hot_videoStringRequest");
                mRequestQueue.add(hot_videoStringRequest);
            } else {
                // With no connection no request is sent; the error layout is shown and the page
                // increment is rolled back, as in the error listener.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                gv_hot_video.onRefreshComplete();
                page = page - 1;
                FDDebug.i("errorresponse", "没有网络错误");
            }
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
                // Retries from page 1, but only when there is a word; with an empty word the tap
                // only resets page.
                page = 0;
                if (!StringUtils.isEmpty(word)) {
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    Load_data(word);
                }
            }
        });
        ll_fill_screen = (RelativeLayout) findViewById(R.id.rl_fill);
        gv_hot_video = (PullToRefreshListView) findViewById(R.id.gv_hot_video);
        // Lets the user keep scrolling the list while a load is running.
        gv_hot_video.setScrollingWhileRefreshingEnabled(true);
        gv_hot_video.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.d("pulldown", "pulldown");
                // Pull-down restarts from page 1, while pull-up below keeps page as it is so
                // Load_data fetches the next one.
                page = 0;
                Load_data(word);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.d("pullup", "pullup");
                Load_data(word);
            }
        });
        // The adapter gets the handler so it can post message 201 to rerun the search.
        gridViewAdapter = new MyConcernAdapter(hotVideos, context, handler);
        gv_hot_video.setAdapter(gridViewAdapter);
        gv_hot_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchMyConcern.this, PersonalHomePage.class);
                // The pull-to-refresh list puts its header at position 0, so adapter rows start at
                // 1 and are shifted back by one to index hotVideos.
                intent.putExtra("tourid", hotVideos.get(position - 1).getUsrid());
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化标签
     */
    private void initIndicator() {
        // BOTH enables pull-down refresh and pull-up load-more. The first proxy sets the header
        // labels and the second sets the footer labels.
        gv_hot_video.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = gv_hot_video.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开以刷新...");// 下拉达到一定距离时，显示的提示
        // 刚上滑是的显示标签
        ILoadingLayout endLabels = gv_hot_video.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("加载更多...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 刷新时
        endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FDDebug.i("onActivityResult", "mostnew");
        // Only result code 2009 with non-null data is handled. The extras are read and logged when
        // position falls within the current rows; nothing in the list is changed.
        switch (resultCode) {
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
                    break;
                }

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The network receiver is registered here and unregistered in onPause, so reloads on
        // network recovery happen only while the activity is in the foreground.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(
                context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CheckNetServerReceiver.getActionBroadcast());
        broadcastManager.registerReceiver(checkNetReceiver, intentFilter);
    }


    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(
                context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CheckNetServerReceiver.getActionBroadcast());
        // Pairs with the registration in onResume; unregistering needs only the receiver instance.
        broadcastManager.unregisterReceiver(checkNetReceiver);
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending search so its listeners do not touch the views of a destroyed
        // activity, then stops the queue created in onCreate.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll("hot_videoStringRequest");
            mRequestQueue.stop();
        }
        super.onDestroy();
    }
}
