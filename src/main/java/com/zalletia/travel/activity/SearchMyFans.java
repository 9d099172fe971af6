/*
 * Runs a paged keyword search over fans and shows the results in a pull-to-refresh list, with an
 * error/empty layout over it. The word comes from the title bar's text field. The keyboard action,
 * pull-down, the error layout, the reconnect receiver and adapter messages each reset page to 0
 * and call Load_data, which advances page before building the request. Pull-up calls Load_data
 * without the reset to get the next page. Page 1 replaces the list and later pages append to it,
 * while failures or empty pages step page back so that page is requested again.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索粉丝
 *
 */
public class SearchMyFans extends BaseActivity {
    /**
     * Reload prompt created lazily by add_reload_view; Load_data hides it at the start of every
     * request.
     */
    private View reload_view;
    private RequestQueue mRequestQueue;
    /**
     * Backing list shared with gridViewAdapter; it is changed in place and followed by
     * notifyDataSetChanged, so the adapter keeps the same list reference.
     */
    private List<MyFansBean> hotVideos = new ArrayList<MyFansBean>();
    private MyFansAdapter gridViewAdapter;
    private List<RecomTrace> recomTraces;
    private StringRequest hot_videoStringRequest,hot_trace_Request,Review_video_Request,video_dian_zan_Request,dian_zan_Request;
    private PullToRefreshListView gv_hot_video;
    private OnHomePageMoreCallback homePageMore;
    protected EmptyLayout mErrorLayout;
    private RelativeLayout ll_fill_screen;
    private Activity context;
    /**
     * The adapter is given this handler; message code 200 restarts the current word from page 1.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 200:
                    page=0;
                    Load_data(word);
                    break;
            }
        }
    };
    /**
     * Number of the last requested page. Callers set 0 for a fresh search and Load_data increments
     * before use, so the first request asks for page 1.
     */
    private int page = 0;
    /**
     * Page size sent as the size parameter of every request.
     */
    private int pagesize = 20;
    private boolean update =true;
    boolean isSrollBottom;
    /**
     * Set when the last request failed with a Volley error and cleared on success; add_reload_view
     * shows the reload prompt only while it is true.
     */
    private boolean reload_video = false;

    private TextView title_detail_tv;
    EditText search_et;
    String word;
    private TextView detail_right_tv;
    private View titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_my_fans);
        context = this;

        // A queue owned by this screen; onDestroy cancels the search tag and stops it.
        mRequestQueue = Volley.newRequestQueue(context);
        mRequestQueue.start();
        // init must run before initIndicator, because initIndicator configures gv_hot_video, which
        // init looks up.
        init();
        initIndicator();
        initTitle();

    }
    public void initTitle(){

        titleView = findViewById(R.id.rl_tittle);
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search_et= (EditText) titleView.findViewById(R.id.search_et);
        LinearLayout ll_search = (LinearLayout) titleView.findViewById(R.id.ll_search);
        // Tapping the search area closes the screen, just as the back button does.
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        search_et.addTextChangedListener(mTextWatcher);
        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Searches on the send action or on an Enter key event; event is null for plain
                // IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                {
                    // word is kept up to date by mTextWatcher after each edit, so it holds the
                    // field's current text.
                    if(StringUtil.isEmpty(word)){
                        ToastUtils.showMessage(context, "输入不能为空");
                    }else{
                        page = 0;
                        Load_data(word);

                    }
                }
                // Returning false leaves the event unconsumed, so the default handling still runs.
                return false;
            }
        });
    }
    TextWatcher mTextWatcher = new TextWatcher() {
        @SuppressLint("NewApi")
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field stores an empty word, which Load_data treats as nothing to search.
            int length = s.toString().length();
            if(length==0){
                word = "";
            }else{
                word = s.toString();
            }
        }

    };

    /**
     * Builds the shin query from the URL-encoded word, page and size, and sends it through the
     * queue. Example: after a fresh search page is 1; a pull-up makes it 2, and if page 2 comes
     * back empty it drops back to 1, so the next pull-up asks for page 2 again.
     */
    private void Load_data(String word) {
        page++;
        if(reload_view!=null){
            reload_view.setVisibility(View.GONE);
        }
        // With no word there is nothing to request, but the pull gesture still has to be closed.
        if(StringUtils.isEmpty(word)){
            gv_hot_video.onRefreshComplete();
        }else{
            String url = NetUrl.ip+NetUrl.port+NetUrl.proname+NetUrl.userinfo+"cmd=shin&word="+ StringUtils.encode(word)+"&page="+page+"&size="+pagesize;
            FDDebug.i("url", url);
            if(DeviceUtils.isConn(context)){
                hot_videoStringRequest =new SessionCookieStringRequest(url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        gv_hot_video.onRefreshComplete();
                        reload_video = false;
                        FDDebug.i("response", "success"+response);

                        List<MyFansBean> videos = MyFansBean.getBeans(context, response);
                        if(videos!=null&&videos.size()!=0){
                            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                            // Page 1 means a new search, so the old results are dropped before the
                            // new ones are added.
                            if(page==1){
                                hotVideos.clear();
                            }
                            hotVideos.addAll(videos);
                            gridViewAdapter.notifyDataSetChanged();
                        }else{
                            // An empty first page clears the list and shows the no-result message
                            // and image; an empty later page leaves the list as it is.
                            if(page==1){
                                hotVideos.clear();
                                gridViewAdapter.notifyDataSetChanged();
                                mErrorLayout.setErrorType(EmptyLayout.NODATA);
                                mErrorLayout.setErrorMessage(getString(R.string.nodata_search));
                                mErrorLayout.setErrorImag(R.drawable.page_icon_no_search_data);
                            }
                            page  = page -1;
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A Volley error shows the network-error layout and sets the reload flag;
                        // page is stepped back so a retry asks for the same page.
                        mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        gv_hot_video.onRefreshComplete();
                        reload_video = true;
                        page = page -1;
                        FDDebug.i("errorresponse", "错误");
                    }
                });
                try {
                    hot_videoStringRequest.getHeaders();
                } catch (AuthFailureError e) {
                    e.printStackTrace();
                }
                // Tagging the request and cancelling that tag before adding keeps only one search
                // in flight, so a response for an older word or page is not delivered after a
                // newer request is sent.
                hot_videoStringRequest.setTag("hot_videoStringRequest");
                mRequestQueue.cancelAll("hot_videoStringRequest");
                mRequestQueue.add(hot_videoStringRequest);
            }else{
                // Without a connection no request is made; the error layout is shown and page is
                // stepped back.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                gv_hot_video.onRefreshComplete();
                page = page -1;
                FDDebug.i("errorresponse", "没有网络错误");
            }
        }



    }
    /**
     * Shows the reload prompt after a failed request. It is inflated once and centered in
     * ll_fill_screen, and later calls only make it visible again. Its button restarts the search
     * from page 1.
     */
    private void add_reload_view(){
        if(reload_video){
            if(reload_view!=null){
                reload_view.setVisibility(View.VISIBLE);
            }else{
                reload_view = LayoutInflater.from(context).inflate(R.layout.disconnect_server, null);
                Button id_reload = (Button) reload_view.findViewById(R.id.id_reload);
                id_reload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        page =0;
                        Load_data(word);
                    }
                });
                RelativeLayout.LayoutParams rlp = new  RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                rlp.addRule(RelativeLayout.CENTER_VERTICAL);

                reload_view.setLayoutParams(rlp);
                ll_fill_screen.addView(reload_view);
            }
        }

    }
    public void setOnHomeFunctionBtnCallback(OnHomePageMoreCallback homePageMore) {
        this.homePageMore = homePageMore;
    }
    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        // Tapping the error layout retries from page 1 and shows the loading state, but only when
        // a word has been entered.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page=0;
                if(!StringUtils.isEmpty(word)){
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    Load_data(word);
                }
            }
        });
        ll_fill_screen = (RelativeLayout) findViewById(R.id.rl_fill);
        gv_hot_video =(PullToRefreshListView) findViewById(R.id.gv_hot_video);
        // Lets the list scroll while a refresh is running.
        gv_hot_video.setScrollingWhileRefreshingEnabled(true);
        gv_hot_video.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                Log.d("pulldown","pulldown");
                page = 0;
                Load_data(word);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                Log.d("pullup","pullup");
                // page is not reset here: Load_data increments it, so this fetches the page after
                // the last one loaded.
                Load_data(word);
            }

        });
        gridViewAdapter = new MyFansAdapter(hotVideos, context,handler);
        gv_hot_video.setAdapter(gridViewAdapter);

        gv_hot_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                Intent intent = new Intent(SearchMyFans.this,PersonalHomePage.class);
                // The clicked position is one ahead of the index in hotVideos, so one is
                // subtracted before reading the user id passed to the profile screen.
                intent.putExtra("tourid", hotVideos.get(position - 1).getUsrid());
                startActivity(intent);
            }
        });

    }
    private void initIndicator() {
        // BOTH enables the pull-down refresh and pull-up load-more gestures; the two proxies below
        // label the start layout and the end layout respectively.
        gv_hot_video.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = gv_hot_video
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开以刷新...");// 下来达到一定距离时，显示的提示
        ILoadingLayout endLabels = gv_hot_video.getLoadingLayoutProxy(false,
                true);
        endLabels.setPullLabel("加载更多...");// 刚下拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 刷新时
        endLabels.setReleaseLabel("放开加载更多...");// 下来达到一定距离时，显示的提示
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FDDebug.i("onActivityResult", "mostnew");
        // Only result code 2009 is handled. The returned counters are read and are logged when
        // position is within hotVideos, and the list itself is left unchanged.
        switch (resultCode) {
            case 2009:
                if (data != null) {
                    int click = data.getIntExtra("click", 0);
                    int comment = data.getIntExtra("comment", 0);
                    int zan = data.getIntExtra("zan", 0);
                    int position = data.getIntExtra("position", 0);
                    int viewtimes = data.getIntExtra("viewtimes", 0);
                    data.getIntExtra("ac_vote",0);
                    // 这里会出现position超出范围的情况，但是数据没有增加
                    if(position>=0&&position<hotVideos.size()){
                        FDDebug.i("onActivityResult", "click" + click + "\ncomment"
                                + comment + "zan" + zan + "\nviews"+viewtimes);
                    }

                }
                break;

            default:
                break;
        }
    }

    private final CheckNetServerReceiver checkNetReceiver = new CheckNetServerReceiver() {

        @Override
        public void onValue(int value) {
            // Value 2 searches the current word again from page 1.
            if (value == CheckNetServerReceiver.STATUS_Open) {
                FDDebug.i("checkNetReceiver", "重新加载");
                page = 0;

                Load_data(word);
            }
        }
    };
    /**
     * The reconnect receiver is registered here and unregistered in onPause, so reloads happen
     * only while the screen is in the foreground.
     */
    public void onResume() {
        super.onResume();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CheckNetServerReceiver.getActionBroadcast());
        broadcastManager.registerReceiver(checkNetReceiver, intentFilter);
    };
    public void onPause() {
        super.onPause();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CheckNetServerReceiver.getActionBroadcast());
        broadcastManager.unregisterReceiver(checkNetReceiver);
    };
    protected void onDestroy() {
        // Cancels any pending search before stopping the queue, so no listener touches the views
        // once the screen is gone.
        mRequestQueue.cancelAll("hot_videoStringRequest");
        mRequestQueue.stop();
        super.onDestroy();
    }


}
