/*
 * Shows a paged, pull-to-refresh list of new users recommended to the signed-in user, each row
 * opening that user's profile. Load_data advances the shared page counter and requests
 * cmd=queryNewUser with the user's id. Its listeners merge rows into hotVideos and set the
 * EmptyLayout state. onResume resets page and reloads the first page each time the screen comes to
 * the foreground, so the list is fetched at start and again after every return from a profile. A
 * profile that reports a follow removes that user from the list locally before the reload answers.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.zalletia.travel.adapter.NewUserAdapter;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.NewUser;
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

public class ActivityNewRecomendUser extends BaseActivity implements View.OnClickListener{
    public static final int REFRESH_VIEW = 200;
    private Activity context;
    private NewUserAdapter newUserAdapter;
    private RequestQueue mRequestQueue;
    private PullToRefreshListView gv_hot_video;
    /**
     * Passed to NewUserAdapter in init and only changed in place afterwards, each change followed
     * by notifyDataSetChanged.
     */
    private List<NewUser> hotVideos = new ArrayList<NewUser>();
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
     * A REFRESH_VIEW message restarts the list from page 1 by resetting page before Load_data.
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
     * Last page number requested: Load_data increments it before building the URL, so 0 means the
     * next request is page 1. Empty or failed loads step it back.
     */
    private int page = 0;
    private int pagesize = 20;
    private boolean update = true;
    boolean isSrollBottom;
    private String oneselfID;
    View rl_search;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_recomend);
        context = this;
        mRequestQueue = Volley.newRequestQueue(context);
        mRequestQueue.start();
        // Read once here and sent as oneselfID on every request while this activity lives.
        oneselfID = PreferenceUtils.getPrefString(this, "tourid", "");
        init();
        initIndicator();
        initTitle();
        // 数据在 onResume 中加载
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
    }



    public void initTitle(){
        titleView = findViewById(R.id.rl_tittle);
        ((TextView)titleView.findViewById(R.id.title_detail_tv)).setText("新人推荐");
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ((ImageView)titleView.findViewById(R.id.detail_right_iv)).setImageResource(R.drawable.icon_sousuo);
        // The title's right button opens the new-user search screen, since init hides the
        // rl_search row.
        titleView.findViewById(R.id.ll_reight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityNewRecomendUser.this, ActivitySearchNewUser.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Requests page page+1. Example: with page at 1, a pull-up makes it 2 and asks for
     * page=2&size=20. An empty answer puts page back to 1, so the next pull-up asks for page 2
     * again.
     */
    private void Load_data() {
        page++;

        FDDebug.i("getChildCount", ll_fill_screen.getChildCount() + "");
        String url = null;
        String usid = PreferenceUtils.getPrefString(getApplicationContext(), "tourid",
                "");
        // Only page changes between calls; the command and oneselfID stay fixed.
        url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.tour+"cmd=queryNewUser&oneselfID="+ oneselfID+"&page=" + page + "&size="+ pagesize;

        FDDebug.i("url", url);
        boolean isNetConnected = DeviceUtils.isConn(context);
        // When offline no request is sent. There is no automatic retry on this screen, so the user
        // must pull, tap the error view or return to the screen.
        if (isNetConnected) {
            hot_videoStringRequest = new SessionCookieStringRequest(url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Ends the pull indicator on every response, with or without rows.
                            gv_hot_video.onRefreshComplete();
                            FDDebug.i("response", "success" + response);
                            List<NewUser> videos = NewUser.getBeans(context, response);
                            if (videos != null && videos.size() != 0) {
                                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                // The first page replaces the list, and later pages append to it.
                                if (page == 1) {
                                    hotVideos.clear();
                                }
                                hotVideos.addAll(videos);
                                newUserAdapter.notifyDataSetChanged();
                            } else {
                                // An empty first page shows the no-data view but leaves hotVideos
                                // as it was; an empty later page only rolls page back.
                                if (page == 1) {
                                    mErrorLayout.setErrorType(EmptyLayout.NODATA);
                                    mErrorLayout.setErrorMessage(getString(R.string.nodata_defaut));
                                    mErrorLayout.setErrorImag(R.drawable.page_icon_no_defaut);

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
                    // Rolls page back so the next pull-up asks for the page that failed.
                    page = page - 1;
                    FDDebug.i("errorresponse", "错误");
                }
            });

            hot_videoStringRequest.setTag("hot_videoStringRequest");
            // Cancelling by tag first keeps one pending list request in this queue. Volley gives a
            // cancelled request no callback, so an older request cannot overwrite the result of a
            // newer one.
            mRequestQueue.cancelAll("hot_videoStringRequest");
            mRequestQueue.add(hot_videoStringRequest);

        } else {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            gv_hot_video.onRefreshComplete();
            page = page - 1;
            FDDebug.i("errorresponse", "没有网络错误");
        }
    }

    public void setOnHomeFunctionBtnCallback(OnHomePageMoreCallback homePageMore) {
        this.homePageMore = homePageMore;
    }


    private void init() {
        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Tapping the error or empty view shows loading again and restarts from page 1.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                page = 0;
                Load_data();
            }
        });
        ll_fill_screen = (RelativeLayout) findViewById(R.id.rl_fill);
        gv_hot_video = (PullToRefreshListView) findViewById(R.id.gv_hot_video);
        gv_hot_video.setScrollingWhileRefreshingEnabled(true);
        gv_hot_video
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        Log.d("pulldown", "pulldown");
                        // Pull-down reloads from page 1; the response clears the old rows.
                        page = 0;
                        Load_data();

                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        Log.d("pullup", "pullup");
                        // No reset, so Load_data requests the page after the last one loaded.
                        Load_data();//加载下一页
                    }
                });
        newUserAdapter = new NewUserAdapter(hotVideos, context, mRequestQueue,"newRecommend");
        gv_hot_video.setAdapter(newUserAdapter);
        gv_hot_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActivityNewRecomendUser.this, PersonalHomePage.class);
                // The pull-to-refresh list counts one header row at position 0, so position-1
                // indexes hotVideos. That index travels as update_possion and is read back in
                // onActivityResult.
                intent.putExtra("tourid", hotVideos.get(position-1).getTouristID());
                intent.putExtra("update_possion",position-1);
                startActivityForResult(intent, 202);
            }
        });
        rl_search = findViewById(R.id.rl_search);
        // Hides the search row and its divider, so the rl_search case in onClick runs only if the
        // row is shown again.
        rl_search.setVisibility(View.GONE);
        rl_search.setOnClickListener(this);
        findViewById(R.id.line).setVisibility(View.GONE);
    }

    private void initIndicator() {
        // BOTH enables pull-down for refresh and pull-up for the next page; the proxies below set
        // header and footer labels separately.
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
        // Branches on the result code set by the returning activity, not on the 202 request code.
        switch (resultCode) {
            case REFRESH_VIEW:
                if (data != null) {

                    int update_possion = data.getIntExtra("update_possion", -1);
                    int focous_flag = data.getIntExtra("focous_flag", -1);
                    // Android delivers onActivityResult before onResume, so the row removed below
                    // disappears at once. The onResume reload of page 1 then replaces the whole
                    // list when it answers.
                    if (update_possion >= 0 && update_possion < hotVideos.size()) {
                        // 已关注的用户从推荐列表中移除
                        if(focous_flag==1){
                            // Removal shifts later rows up by one, and notifyDataSetChanged below
                            // redraws them.
                            hotVideos.remove(update_possion);
                        }
                        newUserAdapter.notifyDataSetChanged();
                    }

                }
                break;
            // Reads the returned counters and only logs them when position lies inside the list.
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

    @Override
    public void onResume() {
        super.onResume();
        // Resetting page makes Load_data ask for page 1. This runs after onCreate and after each
        // return from a started activity, and the cancel-by-tag in Load_data drops any older
        // request still pending.
        page = 0;
        Load_data();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        // Stops the queue created in onCreate before the activity is torn down.
        mRequestQueue.stop();
        super.onDestroy();
    }
}
