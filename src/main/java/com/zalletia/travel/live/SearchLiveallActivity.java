/*
 * Searches the server for live and scenic videos by a typed keyword and shows the results in a
 * pull-to-refresh list of thumbnails. Submitting a word in the title bar resets the page counter
 * and calls Load_data, which builds a paged query URL and sends it through the activity's own
 * Volley queue. On response it replaces or extends hotVideos, the list that MyAdapter reads
 * directly. Pull-down, the error layout, the reload button and message 200 restart at the first
 * page, while pull-up and the network-restored broadcast continue from the current page. Tapping a
 * row reports a view to the server and opens VideoPlayActivity with that item's details.
 */
package com.zalletia.travel.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.base.util.StringUtil;
import com.netease.entertainment.activity.ASActivity;
import com.umeng.analytics.dplus.UMADplus;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.activity.VideoPlayActivity;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.base.CheckNetServerReceiver;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.bean.RecomTrace;
import com.zalletia.travel.custominterface.OnHomePageMoreCallback;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The page field and the hotVideos list are shared by the search handlers, the Volley callbacks
 * and MyAdapter; all of them run on the main thread, because Volley delivers responses there.
 */
public class SearchLiveallActivity extends BaseActivity {
    private StringRequest hot_trace_Request, dian_zan_Request, hot_videoStringRequest, video_dian_zan_Request;
    private TextView title_detail_tv, detail_right_tv;
    private OnHomePageMoreCallback homePageMore;
    private PullToRefreshListView gv_hot_video;
    /**
     * Backing list for MyAdapter, which holds this same instance, so Load_data changes it in place
     * and then calls notifyDataSetChanged rather than handing over a new list.
     */
    private List<HotScenicVideo> hotVideos = new ArrayList<>();
    private RequestQueue mRequestQueue;
    /**
     * Screen size in pixels from DeviceUtils; width sizes every thumbnail in MyAdapter.getView, so
     * it is read before the list first draws.
     */
    float width, height;
    boolean isSrollBottom;
    private List<RecomTrace> recomTraces;
    private View titleView;
    MyAdapter myAdapter;
    /**
     * Last submitted search keyword; every reload path reuses it, and Load_data only stops the
     * refresh indicator when StringUtils.isEmpty reports it empty.
     */
    String word;
    protected EmptyLayout mErrorLayout;
    EditText search_et;
    /**
     * Message 200 restarts the current search from the first page; the no-argument Handler binds
     * to the looper of the thread that creates the activity, which is the main thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    page = 0;
                    Load_data(word);
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * page holds the number of the last page requested: Load_data increments it before building
     * the URL and the failure paths decrement it again, so after a successful first search it is
     * 1.
     */
    private int page = 0, pagesize = 20;
    private StringRequest Review_video_Request;
    private boolean update = true;
    private RelativeLayout ll_fill_screen;
    /**
     * Reload overlay, inflated at most once by add_reload_view and hidden at the start of each
     * Load_data call.
     */
    private View reload_view;
    /**
     * Set when a search request fails with a Volley error and cleared on a successful response;
     * add_reload_view shows the overlay only while it is true.
     */
    private boolean reload_video = false;
    private Context context;
    /**
     * Registered only between onResume and onPause; when the broadcast reports the network open it
     * repeats the current search without resetting page, so the request asks for the page after
     * the last counted one.
     */
    private final CheckNetServerReceiver checkNetReceiver = new CheckNetServerReceiver() {
        @Override
        public void onValue(int type) {
            if (type == CheckNetServerReceiver.STATUS_Open) {
                FDDebug.i("checkNetReceiver", "重新加载");
                Load_data(word);
            }
        }
    };
    /**
     * Room identifier taken from the getchat response in getRoomID and passed on to ASActivity.
     */
    String roomId;

    /**
     * The request queue and screen width are set before init creates the adapter, and init must
     * run before initIndicator because it assigns gv_hot_video; initTitle wires the search field
     * last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_live_all);
        context = this;
        mRequestQueue = Volley.newRequestQueue(context);
        mRequestQueue.start();
        width = DeviceUtils.getScreenWidth(context);
        height = DeviceUtils.getScreenHeight(context);
        init();
        initIndicator();
        initTitle();
    }

    /**
     * Wires the title bar: the back control and ll_search both close the activity, and the
     * keyboard action submits the search.
     */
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

                finish();

            }
        });
        search_et.addTextChangedListener(mTextWatcher);
        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_ACTION_SEND covers soft keyboards that report the send action; the Enter
                // check covers hardware keys, where event is non-null. Returning false lets the
                // editor run its default handling as well.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    word = search_et.getText().toString();
                    // An empty entry shows a toast and leaves the current list and page untouched.
                    if (StringUtil.isEmpty(word)) {
                        ToastUtils.showMessage(context, "输入不能为空");

                    } else {
                        // A new search starts at page 0 so that Load_data's increment requests
                        // page 1 and the response clears the old results.
                        page = 0;
                        Load_data(word);
                    }

                }
                return false;
            }
        });
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @SuppressLint("NewApi")
        @Override
        public void afterTextChanged(Editable arg0) {

        }
    };

    /**
     * Loads one page of results for the given word and merges it into hotVideos. Trace: a new
     * search sets page to 0, this call raises it to 1 and requests page=1; a pull-up raises it to
     * 2; if page 2 comes back empty the empty branch lowers it to 1 and keeps the list, and if
     * page 1 comes back empty page drops to 0 and the no-data screen replaces the list.
     */
    private void Load_data(String word) {
        // The increment happens before any check, so each path that gets no data has to undo it.
        page++;
        if (reload_view != null)
            reload_view.setVisibility(View.GONE);
        // With no keyword there is nothing to query, so only the pull-to-refresh spinner is
        // stopped.
        if (StringUtils.isEmpty(word)) {
            gv_hot_video.onRefreshComplete();
        } else {
            String ketword = StringUtils.encode(word);

            // The keyword goes through StringUtils.encode before being appended as the serchName
            // query value; the size parameter is fixed at 20 in the URL itself.
            String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "livideo?cmd=queryCameraByTag&page=" + page + "&size=20&videoTag=0&serchName=" + ketword;
            FDDebug.i("url", url);
            // Without a connection no request is made; the else branch rolls page back and shows
            // the network error layout.
            if (DeviceUtils.isConn(context)) {
                hot_videoStringRequest = new SessionCookieStringRequest(url, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The refresh indicator is stopped on every successful response, whether
                        // or not it carries data.
                        gv_hot_video.onRefreshComplete();
                        reload_video = false;
                        // A first page with items replaces the list; a later page is appended
                        // to it.
                        FDDebug.i("response", "success" + response);

                        // HotScenicVideo.getBeans turns the response body into beans; a null or
                        // empty result takes the empty branch.
                        List<HotScenicVideo> videos = HotScenicVideo.getBeans(context, response);
                        if (videos != null && videos.size() != 0) {
                            mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            // Page 1 means a fresh search or refresh, so old rows are dropped
                            // before the new ones are added.
                            if (page == 1) {
                                hotVideos.clear();
                            }
                            hotVideos.addAll(videos);
                            if (page == 0) {
                                hotVideos.clear();


                            }


                            myAdapter.notifyDataSetChanged();

                        } else {
                            // Rolling page back means the next pull-up asks for the same page
                            // number again rather than skipping one.
                            page = page - 1;
                            if (page == 0) {
                                mErrorLayout.setErrorType(EmptyLayout.NODATA);
                                mErrorLayout.setErrorMessage(getString(R.string.nodata_search));
                                mErrorLayout.setErrorImag(R.drawable.page_icon_no_search_data);
                                hotVideos.clear();
                                myAdapter.notifyDataSetChanged();
                            }
                        }


                    }

                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The failed page is uncounted so that a retry requests it again, and
                        // reload_video records the failure for add_reload_view.
                        page = page - 1;
                        mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                        gv_hot_video.onRefreshComplete();
                        reload_video = true;

                        FDDebug.i("errorresponse", "错误");

                    }

                });


                // Cancelling every request with this tag before adding the new one leaves only the
                // latest search in flight; a cancelled Volley request delivers neither response
                // nor error, so an older search cannot overwrite newer results.
                hot_videoStringRequest.setTag("hot_videoStringRequest");
                mRequestQueue.cancelAll("hot_videoStringRequest");
                mRequestQueue.add(hot_videoStringRequest);
            } else {
                page = page - 1;
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                gv_hot_video.onRefreshComplete();
                FDDebug.i("errorresponse", "没有网络错误");
            }
        }


    }

    /**
     * Shows a centered reload button over rl_fill after a failed request. The view is inflated and
     * added on the first call only; later calls just make it visible again, and Load_data hides it
     * when the next request starts.
     */
    private void add_reload_view() {
        if (reload_video) {
            if (reload_view != null) {
                reload_view.setVisibility(View.VISIBLE);
            } else {
                reload_view = LayoutInflater.from(context).inflate(R.layout.disconnect_server, null);
                Button id_reload = (Button) reload_view.findViewById(R.id.id_reload);
                id_reload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping reload restarts the current word from the first page.
                        page = 0;
                        Load_data(word);

                    }
                });
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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

    /**
     * Finds the list and error views, attaches the pull listeners and the item click handler, and
     * creates MyAdapter over hotVideos.
     */
    private void init() {
        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the error layout retries from the first page, but only when a keyword
                // has been entered; otherwise it only resets page.
                page = 0;
                if (!StringUtils.isEmpty(word)) {
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                    Load_data(word);
                }
            }
        });
        ll_fill_screen = (RelativeLayout) findViewById(R.id.rl_fill);

        gv_hot_video = (PullToRefreshListView) findViewById(R.id.lv_hot_video);

        // Lets the user keep scrolling the list while a page is loading.
        gv_hot_video.setScrollingWhileRefreshingEnabled(true);

        gv_hot_video.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

                Log.d("pulldown", "pulldown");
                // Pull-down resets page so the response replaces the list; pull-up leaves page as
                // it is, so Load_data fetches the next page and the response is appended.
                page = 0;
                {

                    Load_data(word);
                }
            }


            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                Log.d("pullup", "pullup");

                Load_data(word);

            }
        });
        myAdapter = new MyAdapter(hotVideos);
        gv_hot_video.setAdapter(myAdapter);
        gv_hot_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list's header view shifts item positions by one
                int mposition = position - 1;


                Intent intent = new Intent(context, VideoPlayActivity.class);
                if (hotVideos != null && hotVideos.size() != 0) {
                    // The view-count report is sent before the player opens and runs on its own,
                    // apart from the navigation.
                    videoClcik(hotVideos.get(mposition).getId());
                    // Paths that already start with http are used unchanged; any other path is
                    // treated as relative and prefixed with NetUrl.BASEURL, so videos/a.mp4
                    // becomes BASEURL followed by videos/a.mp4.
                    if (hotVideos.get(mposition).getVideoPath().startsWith("http")) {
                        intent.putExtra("videourl", hotVideos.get(mposition).getVideoPath());


                    } else {
                        intent.putExtra("videourl", NetUrl.BASEURL + hotVideos.get(mposition).getVideoPath());

                    }
                    intent.putExtra("picurl1", hotVideos.get(mposition).getVideoPic());
                    intent.putExtra("titlename", hotVideos.get(mposition).getVideoName());
                    intent.putExtra("lon", hotVideos.get(mposition).getLon());
                    intent.putExtra("lat", hotVideos.get(mposition).getLat());
                    intent.putExtra("id", hotVideos.get(mposition).getId());
                    intent.putExtra("scename", hotVideos.get(mposition).getSceName());
                    Bundle mBundle = new Bundle();
                    // The whole bean is passed as a Parcelable, so HotScenicVideo must implement
                    // Parcelable or this cast throws ClassCastException.
                    mBundle.putParcelable("hotScenicVideo", (Parcelable) hotVideos.get(mposition));
                    intent.putExtras(mBundle);
                }

                // Records a click event with the Umeng analytics tracker before starting the
                // player.
                UMADplus.track(context, "美景直播搜索-点击直播", null);

                startActivity(intent);
            }
        });
    }


    /**
     * Enables pulling from both ends and sets their labels: the start proxy covers the pull-down
     * header, the end proxy the pull-up footer.
     */
    private void initIndicator() {


        gv_hot_video.setMode(PullToRefreshBase.Mode.BOTH);
        ILoadingLayout startLabels = gv_hot_video.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("放开以刷新...");


        ILoadingLayout endLabels = gv_hot_video.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("加载更多...");
        endLabels.setRefreshingLabel("正在加载...");
        endLabels.setReleaseLabel("放开加载更多...");

    }

    /**
     * Handles result code 2009: reads the click, comment, zan and viewtimes counts and the row
     * position, each defaulting to 0 when absent, and logs them only when position falls inside
     * hotVideos.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent Data) {

        super.onActivityResult(requestCode, resultCode, Data);
        FDDebug.i("onActivityResult", "mostnew");
        switch (resultCode) {
            case 2009:

                if (Data != null) {
                    int click = Data.getIntExtra("click", 0);
                    int comment = Data.getIntExtra("comment", 0);
                    int zan = Data.getIntExtra("zan", 0);
                    int position = Data.getIntExtra("position", 0);
                    int viewtimes = Data.getIntExtra("viewtimes", 0);

                    Data.getIntExtra("ac_vote", 0);


                    if (position >= 0 && position < hotVideos.size()) {
                        FDDebug.i("onActivityResult", "click" + click + "\ncomment" + comment + "zan" + zan + "\nviews" + viewtimes);

                    }

                }


                break;

            default:
                break;
        }
    }

    /**
     * Registration here and unregistration in onPause keep the network receiver active only while
     * the activity is in the foreground; the two calls must stay paired so the receiver is not
     * left registered.
     */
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
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads when the activity is destroyed, so queued requests
        // are no longer sent.
        mRequestQueue.stop();
    }

    /**
     * Reports one view (num=1) of the video with the given id to the server. The request is
     * tagged, so a second tap before the first finishes cancels the earlier report; the reply is
     * only logged and parsed for its flag.
     */
    void videoClcik(String id) {
        StringRequest Review_video_Request = new StringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=ReviewsLCVideo&id=" + id + "&num=1", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (response != null) {
                    FDDebug.i("testresponse", "success" + response);
                    JSONObject dataJsonObject = JSON.parseObject(response);
                    if ("1".equals(dataJsonObject.getString("flag"))) {
                    }

                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                FDDebug.i("testresponse", "错误");
            }
        });
        Review_video_Request.setTag("Review_video_Request");
        mRequestQueue.cancelAll("Review_video_Request");
        mRequestQueue.add(Review_video_Request);
    }

    /**
     * Derives a channel id from a live video path, asks the server for the matching chat room and
     * opens ASActivity in that room. When no id can be found it shows a toast and sends no
     * request.
     */
    private void getRoomID(final String videoPath, final String videoPic, final String videoUrl, final String videoName) {
        String cid = "";
        String[] acid;
        FDDebug.i("videoPath", videoPath + "");

        if (videoPath.endsWith(".m3u8")) {

            // For a path ending in live/abc123/playlist.m3u8, splitting on live/ leaves
            // abc123/playlist.m3u8, splitting that on /playlist gives abc123 and .m3u8, and cid
            // becomes abc123. A path without live/ keeps a single part and fails the length check
            // below.
            String[] parts = videoPath.split("live/");
            acid = parts.length > 1 ? parts[1].split("/playlist") : parts;


            if (acid.length > 1) {
                cid = acid[0];

            } else {
                ToastUtils.showMessage(context, "进入直播间失败");
                return;
            }
        } else {

            // For other paths the segment after live/ is the id, so a path ending in live/abc123
            // yields abc123.
            acid = videoPath.split("live/");


            if (acid.length > 1) {
                cid = acid[1];

            } else {
                ToastUtils.showMessage(context, "进入直播间失败");
                return;
            }

        }
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "cloudvideo?cmd=getchat&cid=" + cid;
        FDDebug.i("url", url);
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                FDDebug.i("res", response);
                JSONObject dataJsonObject = JSON.parseObject(response);
                // Only flag 1 counts as success; the room id is read from the first object of the
                // result array.
                if ("1".equals(dataJsonObject.getString("flag"))) {


                    JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
                    roomId = jsonArray.getJSONObject(0).getString("RoomID");
                    Intent intent = new Intent();
                    intent.setClass(context, ASActivity.class);
                    intent.putExtra("ROOM_ID", roomId);
                    intent.putExtra("EXTRA_URL", videoPath);
                    intent.putExtra("fromparent", "andience");
                    intent.putExtra("videopic", videoPic);
                    intent.putExtra("videoUrl", videoUrl);
                    intent.putExtra("videoName", videoName);
                    // SINGLE_TOP reuses ASActivity when it is already on top of the
                    // stack, instead of stacking a second copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    FDDebug.i("res", roomId + ";" + videoPath);


                } else {
                    ToastUtils.showMessage(context, "开启直播失败，请稍后重试");
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showMessage(context, "开启直播失败，请稍后重试");

            }

        });

        // Same tag-and-cancel pattern as the search request, so only the latest room lookup can
        // open ASActivity.
        stringRequest.setTag("stringRequest");
        mRequestQueue.cancelAll("stringRequest");
        mRequestQueue.add(stringRequest);

    }

    /**
     * Adapter over the list it is given, which is the activity's hotVideos, so its count follows
     * that list directly; item ids are simply positions.
     */
    class MyAdapter extends BaseAdapter {
        private List<HotScenicVideo> scenicBeans;

        MyAdapter(List<HotScenicVideo> scenicBeans) {
            this.scenicBeans = scenicBeans;
        }

        /**
         * Replaces the backing list and redraws; after this call the adapter no longer follows
         * hotVideos.
         */
        public void setData(List<HotScenicVideo> scenicBeans) {
            this.scenicBeans = scenicBeans;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return scenicBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return scenicBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through a ViewHolder stored as the view tag, so child views are looked
         * up only when a new row is inflated.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = convertView;
            ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_live_video, null);
                viewHolder = new ViewHolder();
                viewHolder.iv_video = (ImageView) view.findViewById(R.id.iv_video);
                viewHolder.tv_tittle = (TextView) view.findViewById(R.id.tv_tittle);
                viewHolder.tv_watch_times = (TextView) view.findViewById(R.id.tv_watch_times);
                viewHolder.tv_loaction = (TextView) view.findViewById(R.id.tv_loaction);
                viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_address);
                viewHolder.iv_live = (ImageView) view.findViewById(R.id.iv_live);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tv_tittle.setText(scenicBeans.get(position).getVideoName());
            viewHolder.tv_watch_times.setText(scenicBeans.get(position).getRemark());
            // videoType 1 shows the scenic badge, 5 the playback badge, and any other value hides
            // the badge so that a recycled row does not keep a previous one.
            if ("1".equals(scenicBeans.get(position).getVideoType())) {
                viewHolder.iv_live.setVisibility(View.VISIBLE);
                viewHolder.iv_live.setImageResource(R.drawable.icon_scenic_label);
            } else if ("5".equals(scenicBeans.get(position).getVideoType())) {
                viewHolder.iv_live.setVisibility(View.VISIBLE);
                viewHolder.iv_live.setImageResource(R.drawable.icon_playback_abel_small);
            } else {
                viewHolder.iv_live.setVisibility(View.GONE);
            }


            // The thumbnail spans the screen width at a 2:1 ratio: on a screen 1080 pixels wide it
            // becomes 1080 by 540.
            final ViewGroup.LayoutParams para = viewHolder.iv_video.getLayoutParams();
            para.width = (int) width;
            para.height = para.width / 2;
            viewHolder.iv_video.setLayoutParams(para);
            // The picture path is relative to the server base built from NetUrl; the placeholder
            // shows while loading and also when loading fails.
            Glide.with(context)
                    .load(NetUrl.ip + NetUrl.port + NetUrl.proname + scenicBeans.get(position).getVideoPic())
                    .centerCrop()
                    .placeholder(R.drawable.pic_placeholder_littile)
                    .error(R.drawable.pic_placeholder_littile)
                    .crossFade()
                    .into(viewHolder.iv_video);
            return view;
        }

        /**
         * Caches a row's child views so getView skips findViewById on recycled rows.
         */
        class ViewHolder {
            public ImageView iv_video;
            public TextView tv_tittle;
            public TextView tv_watch_times;
            public TextView tv_loaction;
            public TextView tv_address;
            private ImageView iv_live;

        }
    }

}
