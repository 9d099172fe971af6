/*
 * Shows a paged, pull-to-refresh list of recommended users fetched from the server, lets the user
 * tap rows to toggle a per-user flag, and reports the flagged users back to the server when
 * leaving. Load_data and the pull and retry handlers share the page counter and the hotVideos
 * list. MyAdapter holds that same list instance, so row toggles and appended pages show up after
 * notifyDataSetChanged. The back arrow, right button and back key all call concernAll. It sends
 * the IDs of flagged users in one request, and a JSON-object reply sets result 200 and finishes
 * the activity. onCreate must create the request queue and run init before the first Load_data,
 * because every request path uses the queue, the list view and the error layout.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.dplus.UMADplus;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.RecomTrace;
import com.zalletia.travel.bean.RecomendBean;
import com.zalletia.travel.custominterface.OnHomePageMoreCallback;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.ToastUtils;
import com.zalletia.travel.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityRecomendFriend extends BaseActivity {
    private Activity context;
    private PullToRefreshListView gv_hot_video;
    private StringRequest hot_videoStringRequest;
    private StringRequest hot_trace_Request;
    private MyAdapter gridViewAdapter;
    /**
     * Built once and handed to MyAdapter in init, so the adapter renders and concernAll reads this
     * very list; only its contents are cleared or appended, never the reference.
     */
    private List<RecomendBean> hotVideos = new ArrayList<>();
    private List<RecomTrace> recomTraces;
    private RelativeLayout ll_fill_screen;
    private RequestQueue mRequestQueue;
    /**
     * Page most recently requested. Load_data increments it before sending, and every failure path
     * decrements it, so after a failure it again names the last page that loaded.
     */
    private int page = 0;
    private int pagesize = 20;
    private boolean update = true;
    protected EmptyLayout mErrorLayout;
    private View titleView;
    private TextView title_detail_tv;
    private TextView detail_right_tv;
    boolean isSrollBottom;
    View rl_search;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_recomend_concern);
        context = this;
        // Created before init and Load_data because every request in this class is added to this
        // queue; onDestroy stops it.
        mRequestQueue = Volley.newRequestQueue(context);
        mRequestQueue.start();
        initTitle();
        // init assigns gv_hot_video and mErrorLayout, which initIndicator and Load_data
        // dereference, so it has to run first.
        init();
        initIndicator();
        // The loading state stays visible until a response, error or missing connection replaces
        // it in Load_data.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        Load_data();
    }
    /**
     * Requests page page+1 and either replaces the list (page 1) or appends to it. For example,
     * with pages 1 and 2 loaded, a pull-up asks for page 3; if that comes back empty, page returns
     * to 2 and the next pull-up asks for 3 again.
     */
    private void Load_data()
    {   page++;

        String usid= PreferenceUtils.getPrefString(getApplicationContext(), "tourid", "");
        // The page size sent is 20. The user ID comes from preferences under "tourid", with the
        // preference default used when it is absent.
        String url= NetUrl.ip+NetUrl.port+NetUrl.proname+NetUrl.tour+"cmd=queryRecommendUser&oneselfID="+usid+"&page="+page+"&size="+20;
        FDDebug.i("url",url);
        // Without a connection no request is sent and only the network error layout is shown. The
        // pull-to-refresh spinner is stopped and the page increment rolled back on this path.
        if (DeviceUtils.isConn(context)) {
            hot_videoStringRequest = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    FDDebug.i("response", "success" + response);
                    // Stops the header or footer spinner whether the page turned out empty or not.
                    gv_hot_video.onRefreshComplete();
                    List<RecomendBean> hotVideo = RecomendBean.getBeans(context,response);
                    // An empty or unparseable-to-list reply shows the no-data layout only on the
                    // first page; on later pages the current rows stay and only the counter is
                    // rolled back.
                    if (hotVideo == null || hotVideo.size() == 0) {
                        if (page == 1) {
                            mErrorLayout.setErrorType(EmptyLayout.NODATA);
                            mErrorLayout.setErrorMessage(getString(R.string.nodata_defaut));
                            mErrorLayout.setErrorImag(R.drawable.page_icon_no_defaut);
                        }
                        page--;

                    } else {
                        mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        // Page 1 replaces the rows instead of appending, so pull-down refresh and
                        // retry do not duplicate users.
                        if (page == 1) {
                            hotVideos.clear();
                        }
                        hotVideos.addAll(hotVideo);
                        // setData points the adapter at the same list, and notifyDataSetChanged
                        // makes the list view redraw the new rows.
                        gridViewAdapter.setData(hotVideos);
                        gridViewAdapter.notifyDataSetChanged();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    gv_hot_video.onRefreshComplete();
                    // Rolling back lets the next pull request the same page again instead of
                    // skipping it.
                    page--;
                    FDDebug.i("errorresponse", "错误");
                }
            });
            hot_videoStringRequest.setTag("hot_videoStringRequest");
            // Cancelling by tag before adding leaves at most one list request pending, so a
            // cancelled earlier request can no longer deliver its page out of order.
            mRequestQueue.cancelAll("hot_videoStringRequest");
            mRequestQueue.add(hot_videoStringRequest);
        }
            else{
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                gv_hot_video.onRefreshComplete();
                page--;
                FDDebug.i("errorresponse", "没有网络错误");
            }
    }
    private OnHomePageMoreCallback homePageMore;
    public void setOnHomeFunctionBtnCallback(OnHomePageMoreCallback fc) {
        homePageMore = fc;
    }
    private void initIndicator() {


        // BOTH enables pulling down (handled by onPullDownToRefresh) and pulling up (handled by
        // onPullUpToRefresh) on the same list.
        gv_hot_video.setMode(PullToRefreshBase.Mode.BOTH);
        // The (true, false) proxy targets only the top loading layout; the (false, true) proxy
        // below targets only the bottom one.
        ILoadingLayout startLabels = gv_hot_video
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开以刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = gv_hot_video.getLoadingLayoutProxy(
                false, true);
        endLabels.setPullLabel("加载更多...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 加载时
        endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示
    }
    public void initTitle() {
        // The title's back area sends the same request as the right button, but without the toast
        // or analytics event.
        findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                concernAll();
            }
        });
        findViewById(R.id.btnRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps within the utility's double-click window are ignored, so at most
                // one tap in that window queues a request and a tracking event.
                if (!ViewUtil.isFastDoubleClick()) {
                    concernAll();
                    // The toast appears as soon as the request is queued, before any server reply.
                    ToastUtils.showMessage(context, "关注成功");
                    Map<String, Object> stringObjectMapregiest = new HashMap<>();
                    stringObjectMapregiest.put("操作", "推荐关注");
                    // Records an analytics event with a single key/value property map.
                    UMADplus.track(context, "推荐关注", stringObjectMapregiest);
                }
            }
        });
    }

    /**
     * Gathers the touristIDs of all rows whose isNoConcern flag is true and sends them in one
     * request, whose reply decides whether the activity finishes.
     */
    void concernAll(){
        String usid= PreferenceUtils.getPrefString(getApplicationContext(), "tourid", "");
        List<String> list=new ArrayList<>();
        // Rows the user toggled to isNoConcern true are the ones drawn with radio_unsel; only they
        // are collected.
        for(int i=0;i<hotVideos.size();i++){
            if(hotVideos.get(i).isNoConcern()){
                list.add(hotVideos.get(i).getTouristID());
            }
        }
        String url=NetUrl.ip+NetUrl.port+NetUrl.proname
                +"tour?cmd=batchRemoveUser&oneselfID="+usid+"&userIDs="+ JSON.toJSONString(list);
        FDDebug.i("url",url);
        SessionCookieStringRequest sRequest = new SessionCookieStringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                FDDebug.i("response", "success" + response);
                // The parsed result is discarded. A response that is not a JSON object shows the
                // error layout instead, and setResult and finish do not run.
                try {
                    JSON.parseObject(response);
                } catch (Exception e) {
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    return;
                }
                // Result code 200 tells the calling activity the request succeeded before this
                // screen closes.
                ActivityRecomendFriend.this.setResult(200);
                ActivityRecomendFriend.this.finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        });
        sRequest.setTag("sRequest");
        // Same tag-and-cancel pattern as the list request: repeated calls keep only the latest
        // pending request.
        mRequestQueue.cancelAll("sRequest");
        mRequestQueue.add(sRequest);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // The request is queued before the default back-key handling in super runs.
            concernAll();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending list request so its listener does not run after the activity is gone;
        // the queue is then stopped.
        mRequestQueue.cancelAll("hot_videoStringRequest");
        mRequestQueue.stop();
        super.onDestroy();
    }



    private void init() {

        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error layout resets page to 0, so Load_data requests page 1 and
                // replaces the list.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                page=0;
                Load_data();
            }
        });

        ll_fill_screen = (RelativeLayout) findViewById(R.id.rl_fill);

        gv_hot_video = (PullToRefreshListView) findViewById(R.id.gv_hot_video);
        gridViewAdapter = new MyAdapter(hotVideos, context);
        gv_hot_video.setAdapter(gridViewAdapter);
        gv_hot_video.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.d("pulldown", "pulldown");
                // Resetting to 0 makes Load_data request page 1, which clears and refills the
                // list.
                page = 0;
                Load_data();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.d("pullup", "pullup");
                // page is left as is, so Load_data asks for the next page and appends it.
                Load_data();
            }
        });

        gv_hot_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int mposition, long id) {
                // the list's header view occupies position 0
                int position=mposition-1;
                FDDebug.i("ckConcern",""+position+hotVideos.get(position).isNoConcern());
                // Flips the flag in place on the shared list; getView then draws radio_unsel for
                // true and radio_sel for false.
                if (hotVideos.get(position).isNoConcern()) {
                hotVideos.get(position).setNoConcern(false);
                }else{
                    hotVideos.get(position).setNoConcern(true);
                }

                gridViewAdapter.setData(hotVideos);
                gridViewAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Adapter over the list it is given; getView draws one user row with a selection mark, name,
     * signature, sex and age or official badge, and a circular avatar.
     */
    public class MyAdapter extends BaseAdapter {
        private List<RecomendBean> RecomendBeans;
        private String usid="";

        public MyAdapter(List<RecomendBean> RecomendBeans, Context context) {
            this.RecomendBeans = RecomendBeans;
            this.context = context;
            usid=PreferenceUtils.getPrefString(context,"tourid","");
        }

        /**
         * Only swaps the reference; callers must still call notifyDataSetChanged for the view to
         * redraw.
         */
        public void setData(List<RecomendBean> RecomendBeans) {
            this.RecomendBeans = RecomendBeans;
        }

        @Override
        public int getCount() {
            return RecomendBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return RecomendBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Set by the constructor and used to inflate rows, read string resources and start image
         * loads.
         */
        private Context context;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder viewHolder;
            // A row layout is inflated only when there is no recycled view; the ViewHolder stored
            // in the tag saves repeated findViewById lookups on reuse.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_recomend_concern, null);
                viewHolder = new ViewHolder();
                viewHolder.iv_video = (ImageView) view.findViewById(R.id.iv_video);
                viewHolder.tv_tittle = (TextView) view.findViewById(R.id.tv_tittle);
                viewHolder.ckConcern = (ImageView) view.findViewById(R.id.ckConcern);
                viewHolder.tv_loaction = (TextView) view.findViewById(R.id.tv_loaction);

                viewHolder.iv_live = (ImageView) view.findViewById(R.id.iv_live);
                viewHolder.tv_username = (TextView) view.findViewById(R.id.tv_username);
                viewHolder.iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
                viewHolder.tv_age = (TextView) view.findViewById(R.id.tv_age);
                viewHolder.llSex = (LinearLayout) view.findViewById(R.id.llSex);
                viewHolder.iv_user_head = (ImageView) view.findViewById(R.id.iv_user_head);
                viewHolder.tv_discribe = (TextView) view.findViewById(R.id.tv_discribe);
                view.setTag(viewHolder);
            } else {
                FDDebug.i("viewHolder", "gridview_回收了");
                viewHolder = (ViewHolder) view.getTag();
            }
            // With no data nothing is bound and the view is returned as inflated or recycled.
            if (RecomendBeans == null || RecomendBeans.size() == 0) {
            } else {
                FDDebug.i("ckConcern",""+RecomendBeans.get(position).isNoConcern());
                if(RecomendBeans.get(position).isNoConcern()){
                    viewHolder.ckConcern.setBackgroundResource(R.drawable.radio_unsel);
                }else{
                    viewHolder.ckConcern.setBackgroundResource(R.drawable.radio_sel);
                }

                viewHolder.tv_username.setText(RecomendBeans.get(position).getNickname());
                // An empty value falls back to the no_signature string resource.
                if(StringUtils.isEmpty(RecomendBeans.get(position).getKidneyname())){
                    viewHolder.tv_discribe.setText(context.getResources().getString(R.string.no_signature));
                }else{
                    viewHolder.tv_discribe.setText(RecomendBeans.get(position).getKidneyname());
                }

                // An empty latlon marks a regular user, who gets a sex icon and optional age; a
                // non-empty latlon shows the fixed official label with no sex icon.
                if(StringUtils.isEmpty(RecomendBeans.get(position).getLatlon())){
                    viewHolder.iv_sex.setVisibility(View.VISIBLE);
                    // Only an exact match selects the male icon and backgrounds; any other value,
                    // including null, is drawn as female.
                    if("男".equals(RecomendBeans.get(position).getSex())) {
                        viewHolder.iv_sex.setBackgroundResource(R.drawable.icon_male);

                        // An age of "0" or empty hides the age text and uses the circular
                        // background; any other value is shown with the wider background, e.g.
                        // "25" shows 25 on shape_male_200.
                        if("0".equals(RecomendBeans.get(position).getAge1())||StringUtils.isEmpty(RecomendBeans.get(position).getAge1())){
                        viewHolder.tv_age.setVisibility(View.GONE);
                            viewHolder.tv_age.setText("");
                        viewHolder.llSex.setBackgroundResource(R.drawable.shape_male_circal);
                        }else{
                            viewHolder.tv_age.setVisibility(View.VISIBLE);
                            viewHolder.tv_age.setText(""+RecomendBeans.get(position).getAge1());
                        viewHolder.llSex.setBackgroundResource(R.drawable.shape_male_200);
                        }
                    }else{
                        viewHolder.iv_sex.setBackgroundResource(R.drawable.icon_female);
                        if("0".equals(RecomendBeans.get(position).getAge1())||StringUtils.isEmpty(RecomendBeans.get(position).getAge1())){
                            viewHolder.tv_age.setVisibility(View.GONE);
                            viewHolder.tv_age.setText("");
                        viewHolder.llSex.setBackgroundResource(R.drawable.shape_female_circal);
                        }else{
                        viewHolder.tv_age.setVisibility(View.VISIBLE);
                        viewHolder.tv_age.setText(""+RecomendBeans.get(position).getAge1());
                        viewHolder.llSex.setBackgroundResource(R.drawable.shape_female_200);
                    }}
                }else{
                    viewHolder.iv_sex.setVisibility(View.GONE);
                    viewHolder.tv_age.setVisibility(View.VISIBLE);
                    viewHolder.tv_age.setText("官方");
                    viewHolder.llSex.setBackgroundResource(R.drawable.shape_offical_200);
                }
                // The avatar URL is the server base plus the photo path. It is center-cropped, cut
                // to a circle, cached on disk in all forms, and falls back to user_pic_unknown
                // while loading or on error.
                Glide.with(context)
                        .load(NetUrl.ip + NetUrl.port + NetUrl.proname + RecomendBeans.get(position).getPhoto())
                        .centerCrop()
                        .placeholder(R.drawable.user_pic_unknown).error(R.drawable.user_pic_unknown)
                        .crossFade()
                        .bitmapTransform(new CropCircleTransformation(context))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(viewHolder.iv_user_head);
                FDDebug.i("hotVideos" + NetUrl.ip + NetUrl.port + NetUrl.proname + RecomendBeans.get(position).getPhoto());

            }
            return view;
        }

        /**
         * Caches the row's child views so a recycled row can be rebound without lookups.
         */
        class ViewHolder {
            public ImageView iv_video;
            public TextView tv_tittle;
            ImageView ckConcern;
            public TextView tv_loaction;
            private View view_read_view;
            private ImageView iv_live;
            public TextView tv_username;
            private ImageView iv_sex;
            private TextView tv_age;
            private LinearLayout llSex;
            private ImageView iv_user_head;
            private TextView tv_discribe;
        }
    }



}
