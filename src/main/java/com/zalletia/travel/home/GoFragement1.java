/*
 * Shows a destination screen: a pull-to-refresh list whose first row holds an auto-scrolling theme
 * banner and three ranking tabs, followed by ranked scenic spots. Loading runs as a chain.
 * getTheme fetches the themes and, when some arrive, builds MyAdapter and then calls getRankTitle
 * and getRank for the current type. Every request goes through a Volley queue created in
 * onCreateView and stopped in onDestroyView. The fragment and MyAdapter share the rankList object,
 * the type field and the three title strings, and MyAdapter sets viewPager_ to the banner pager
 * that the handler advances. A self-reposting runnable sends message 101 every four seconds while
 * is_send_message is true, and touches on the banner pause and restart it; tapping a ranked spot
 * asks the server which screen to open.
 */
package com.zalletia.travel.home;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.dplus.UMADplus;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.activity.ScenicDetailActivity;
import com.zalletia.travel.activity.SearchByCityActivity;
import com.zalletia.travel.activity.WebActivity;
import com.zalletia.travel.activity.WebThemeActivity;
import com.zalletia.travel.adapter.GoAdAdapter;
import com.zalletia.travel.adapter.GoBannerAdapter;
import com.zalletia.travel.base.BaseFragment;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.bean.ScenicRankInfo;
import com.zalletia.travel.bean.ThemeInfo;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.GifView;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.RoundedCornersTransformation;
import com.zalletia.travel.util.ScreenUtil;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.customview.CircleIndicator;
import com.zalletia.travel.util.customview.DecoratorViewPager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 去哪儿---主界面
 */
public class GoFragement1 extends BaseFragment implements View.OnClickListener {

    View v;
    private ViewPager vPager = null;
    private static int offset = 0;

    private static int lineWidth = 0;
    /**
     * Root view kept across view recreation, so onCreateView inflates the layout only the first
     * time.
     */
    View view;
    /**
     * Pull-to-refresh list. Request callbacks end its refresh animation, so initView must have set
     * it before any request is sent.
     */
    PullToRefreshListView lv;

    /**
     * Created anew in each onCreateView and stopped in onDestroyView; every fetch in this class is
     * added here under a fixed tag.
     */
    private RequestQueue mRequestQueue;
    LinearLayout ll_search;
    private View head_view;
    private View foot_view;

    private TextView rank_one, rank_two, rank_three;
    /**
     * Overlay for the loading, no-data and network-error states. getTheme's callbacks switch it,
     * and tapping it restarts loading.
     */
    EmptyLayout mErrorLayout;
    MyAdapter adapter;
    RankAdapter rankAdapter;
    List<HotScenicVideo> liveVideos;

    GifView gif1, gif2;

    /**
     * Page counter, zeroed by pull-down and by error-layout taps and decremented when a theme
     * fetch returns nothing; the "no more" toast shows only while it is above 1.
     */
    int page;
    /**
     * Banner pager last bound by MyAdapter.getView. It stays null until the header row is first
     * drawn, which is why handleMessage checks it before scrolling.
     */
    private DecoratorViewPager viewPager_;

    // 广告轮播图handler
    public Handler handler = new Handler() {

        // Acts only on message 101 and only while auto-scroll is on. It steps the banner one page
        // and wraps from the last theme back to page 0, so with three themes the pages go 0, 1, 2,
        // 0.
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            if (viewPager_ != null) {
                if (is_send_message && msg.what == 101) {
                    if (viewPager_.getCurrentItem() == themeInfos.size() - 1) {
                        viewPager_.setCurrentItem(0);
                    } else {
                        viewPager_.setCurrentItem(viewPager_.getCurrentItem() + 1);
                    }
                }
            }
        }
    };
    /**
     * Fragment-wide auto-scroll flag read by both runnable1 and handleMessage. The banner's touch
     * listener clears and sets it, and onResume sets it again.
     */
    private boolean is_send_message = true;
    private Runnable runnable1 = new Runnable() {
        public void run() {
            // Reposts itself every 4000 ms while the flag is true. The first run that sees the
            // flag false ends the chain; setting the flag back does not restart it, so lifting a
            // finger off the banner posts it again.
            if (is_send_message) {
                handler.sendEmptyMessage(101);
                handler.postDelayed(this, 4000);
                FDDebug.i("主页广告","主页广告");
            }
        }
    };

    /**
     * Screen width in pixels from DeviceUtils, stored after initView has run.
     */
    int width;

    /**
     * Restarts the banner cycle first. Removing runnable1 before posting it with no delay keeps a
     * single chain running even when the view is created again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        handler.removeCallbacks(runnable1);
        handler.postDelayed(runnable1, 0);
        context = getActivity();
        midu = FDDisplayManagerUtil.getdensity(context);
        // A reused view may still be attached to its old container, so it is detached here; adding
        // a view that already has a parent throws IllegalStateException.
        if (view == null) {
            view = inflater.inflate(R.layout.fragement_go_where1, container, false);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // A fresh queue for each created view. onDestroyView stops it, so the two must stay
        // paired.
        mRequestQueue = Volley.newRequestQueue(getActivity());
        mRequestQueue.start();

        // initView must run before getTheme because the response callbacks use lv and
        // mErrorLayout.
        initView(view);
        width = DeviceUtils.getScreenWidth(getActivity());
        getTheme();
        return view;
    }

    /**
     * Screen density from FDDisplayManagerUtil; RankAdapter multiplies it to get the image corner
     * radius in pixels.
     */
    float midu;
    /**
     * Replaced wholesale by each theme response. handleMessage reads its size to know where the
     * banner wraps.
     */
    List<ThemeInfo> themeInfos = new ArrayList<>();
    /**
     * Shared with MyAdapter through its constructor and setRankTitle; getRankTitle appends the
     * three tab titles to it on each successful call.
     */
    List<String> rankTitle = new ArrayList<>();
    /**
     * Same list object as MyAdapter.rankList, since the adapter gets it from its constructor or
     * from getRank's setRankList. This means OnClick's clear() also empties the fragment's copy
     * that onItemClick reads.
     */
    List<ScenicRankInfo> rankList = new ArrayList<>();

    /**
     * 获取主题
     */
    private void getTheme() {
        // Fetches the banner themes. This is the start of the loading chain used on first
        // creation, on pull-down and on error-layout taps.
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "operation?cmd=querySubJectByApp&typeID=1";
        FDDebug.i(url);
        StringRequest themeStringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        FDDebug.i("testresponse", "success" + response);

                                // A null or empty list shows the no-data state and ends the
                                // refresh without building an adapter or fetching ranks.
                                themeInfos = ThemeInfo.getBeans(context, response);
                                if (themeInfos == null || themeInfos.size() == 0) {
                                    mErrorLayout.setErrorType(EmptyLayout.NODATA);
                                    mErrorLayout.setErrorMessage(getString(R.string.nodata_defaut));
                                    mErrorLayout.setErrorImag(R.drawable.page_icon_no_defaut);
                                    if (page > 1) {
                                        Toast.makeText(context, "没有更多啦", Toast.LENGTH_SHORT).show();
                                    }
                                    page = page - 1;
                                    lv.onRefreshComplete();
                                } else {
                                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                    // A new adapter is built on each successful fetch and set on
                                    // the list. It takes the fragment's own rankTitle and rankList
                                    // objects, so later changes to those lists appear after
                                    // notifyDataSetChanged.
                                    adapter = new MyAdapter(themeInfos, rankTitle, rankList);
                                    lv.setAdapter(adapter);
                                    // Both follow-up fetches start only after the adapter exists,
                                    // because their callbacks call methods on it.
                                    getRankTitle();
                                    getRank(type);
                                }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                FDDebug.i("errorresponse", "错误");
                lv.onRefreshComplete();

                // A network failure ends the refresh and switches the overlay to the network-error
                // state, where a tap retries.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        });
        // Cancelling by tag before adding leaves only the newest theme request in the queue, so
        // repeated pull-downs do not deliver an older result. The other fetches use the same
        // pattern with their own tags.
        themeStringRequest.setTag("themeStringRequest");
        mRequestQueue.cancelAll("themeStringRequest");
        mRequestQueue.add(themeStringRequest);
    }

    /**
     * Fetches the three ranking-tab titles. The response needs flag "1" and a non-empty result
     * string. The titles then go into the fields the header row binds and are appended to
     * rankTitle before the adapter redraws. A failure only logs, and the tabs keep their previous
     * labels.
     */
    private void getRankTitle() {
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "operation?cmd=queryTerminiTag";

        FDDebug.i(url);
        StringRequest titleStringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        FDDebug.i("testresponse", "success" + response);
                        JSONObject dataJsonObject = JSON.parseObject(response);

                        if ("1".equals(dataJsonObject.getString("flag"))
                                && !StringUtils.isEmpty(dataJsonObject.getString("result"))) {
                            JSONObject obj = JSON.parseObject(dataJsonObject.getString("result"));
                            oneTitle = obj.getString("oneTitle");
                            twoTitle = obj.getString("twoTitle");
                            threeTitle = obj.getString("threeTitle");

                            rankTitle.add(oneTitle);
                            rankTitle.add(twoTitle);
                            rankTitle.add(threeTitle);
                            adapter.setRankTitle(rankTitle);

                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                FDDebug.i("errorresponse", "错误");
            }
        });
        titleStringRequest.setTag("titleStringRequest");
        mRequestQueue.cancelAll("titleStringRequest");
        mRequestQueue.add(titleStringRequest);
    }

    /**
     * Selected ranking tab, 1 to 3, set by MyAdapter.OnClick. getTheme reloads the ranking for
     * this value, so a refresh keeps the chosen tab.
     */
    int type = 1;
    /**
     * Tab labels written by getRankTitle and read by the header row in MyAdapter.getView.
     */
    String oneTitle = "";
    String twoTitle = "";
    String threeTitle = "";

    /**
     * Loads the ranked spots for one tab, passing the type in the query string. The refresh
     * animation is ended on both success and error because the pull-down chain finishes with this
     * request.
     */
    private void getRank(int type) {
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "operation?cmd=queryAllSceTermini&type=" + type;

        FDDebug.i("url", url);
        StringRequest rankStringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        lv.onRefreshComplete();
                        FDDebug.i("testresponse", "success" + response);

                        // The fragment's field and the adapter only take the new list when it has
                        // items. An empty result keeps the previous rows on screen.
                        List<ScenicRankInfo> newRankList = ScenicRankInfo.getBeans(context, response);
                        if (newRankList != null && newRankList.size() != 0) {
                            rankList = newRankList;
                            adapter.setRankList(rankList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                FDDebug.i("errorresponse", "错误");
                lv.onRefreshComplete();
            }
        });
        rankStringRequest.setTag("rankStringRequest");
        mRequestQueue.cancelAll("rankStringRequest");
        mRequestQueue.add(rankStringRequest);
    }

    /**
     * Wires the list, the search bar, the refresh listener and the error-layout listener, then
     * puts the overlay into the loading state. It runs on every onCreateView, so the listeners are
     * set again on a reused view.
     */
    private void initView(View v) {
        lv = (PullToRefreshListView) v.findViewById(R.id.lv);
        v.findViewById(R.id.ll_search).setOnClickListener(this);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions below 2 are ignored, and position 2 maps to rankList index 0, the item
                // the adapter draws at its row 1. List positions therefore run one ahead of
                // adapter rows.
                if (position < 2) {
                    return;
                }
                String lat_lon = rankList.get(position - 2).getAllSceID();
                String lat = "", lon = "";
                // getAllSceID carries a coordinate pair joined by "+", longitude first, so
                // "120.1+30.2" gives lon "120.1" and lat "30.2". The split pattern puts "+" in a
                // character class because a bare "+" is a regex quantifier. Without a "+", both
                // stay empty and are still sent.
                if (lat_lon.contains("+")) {
                    lon = lat_lon.split("[+]")[0];
                    lat = lat_lon.split("[+]")[1];
                }
                gotoScenic(lon, lat, rankList.get(position - 2));
            }
        });
        lv.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Pull-down resets page and reruns the whole chain from getTheme; pull-up only logs.
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.d("pulldown", "pulldown");
                page = 0;
                getTheme();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                Log.d("pullup", "pullup");
            }
        });
        mErrorLayout = (EmptyLayout) v.findViewById(R.id.error_layout);
        // 给一个监听器
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the overlay after an error shows the loading state and reruns the full
                // chain from getTheme.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

                //初始化数据
                page = 0;
                getTheme();


            }
        });
        // The overlay starts in loading and stays that way until a getTheme callback switches it
        // to hidden, no data or network error.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stops the banner cycle and drops any queued message 101. It then cancels every request with
     * a filter that accepts all and stops the queue, so pending callbacks are not delivered to the
     * destroyed view. The next onCreateView builds a new queue.
     */
    @Override
    public void onDestroyView() {
        handler.removeCallbacks(runnable1);
        handler.removeMessages(101);
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
            mRequestQueue.stop();
        }
        super.onDestroyView();
    }

    /**
     * Turns auto-scroll back on but does not repost runnable1. If the chain ended while the flag
     * was false, the banner moves again only after onCreateView or a touch release posts it.
     */
    @Override
    public void onResume() {
        super.onResume();
        is_send_message = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Asks the server whether the spot at lon/lat has a signed contract. With flag "1" and state
     * true it opens WebActivity at the returned URL. In any other successful response, including
     * one whose flag is not "1", it records an analytics event with the spot name and opens
     * ScenicDetailActivity with the coordinates, name, picture URL and id from info.
     */
    void gotoScenic(String lon, String lat, final ScenicRankInfo info) {

        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "operation?cmd=querySignContract&lon=" + lon + "&lat=" + lat;
        FDDebug.i("url", url);
        StringRequest checkStringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        boolean state = false;
                        String urlDetail = "";
                        JSONObject dataJsonObject = JSON.parseObject(response);
                        if ("1".equals(dataJsonObject.getString("flag"))) {
                            JSONObject rJsonObject = JSON.parseObject(dataJsonObject.getString("result"));
                            state = rJsonObject.getBoolean("state");
                            urlDetail = rJsonObject.getString("url");
                        }
                        if (state) {
                            Intent intent = new Intent(getActivity(), WebActivity.class);

                            intent.putExtra("url", urlDetail);
                            startActivity(intent);
                        } else {

                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("景区名称", info.getTitleName());
                            UMADplus.track(context, "点击目的地景区", params);
                            Intent intent = new Intent(getActivity(), ScenicDetailActivity.class);
                            intent.putExtra("lat", lat);
                            intent.putExtra("lon", lon);

                            intent.putExtra("titlename", info.getTitleName());
                            intent.putExtra("picurl1", info.getPicUrl());
                            intent.putExtra("id", info.getId());
                            startActivity(intent);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                FDDebug.i("errorresponse", "错误");
                // A failed check opens no screen; it only ends any running refresh animation.
                lv.onRefreshComplete();
            }
        });
        checkStringRequest.setTag("checkStringRequest");
        mRequestQueue.cancelAll("checkStringRequest");
        mRequestQueue.add(checkStringRequest);
    }

    /**
     * Sets the static lineWidth to half the screen width in pixels, so a 1080 px wide screen gives
     * 540.
     */
    private void initImageView(View v) {

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        Matrix matrix = new Matrix();

        lineWidth = screenWidth / 2;
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(
                lineWidth, ScreenUtil.dip2px(getActivity(), 3));
    }

    /**
     * Fragment-level click handler. Only the search bar registers it, and a tap there opens
     * SearchByCityActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                Intent i = new Intent(getActivity(), SearchByCityActivity.class);
                startActivity(i);
                break;
            default:
                break;
        }
    }

    /**
     * Resets all three ranking tabs to the unselected look, a transparent bottom drawable with
     * black text. OnClick calls this first and then marks the chosen tab, so a single tab looks
     * selected. setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
     * from its minimum size before use.
     */
    void initChoose(MyAdapter.ViewHolder1 holder){
        Drawable undrawable = getResources().getDrawable(android.R.color.transparent);
        undrawable.setBounds(0,0,undrawable.getMinimumWidth(),undrawable.getMinimumHeight());
        holder.rank_one.setCompoundDrawables(null,null,null,undrawable);
        holder.rank_two.setCompoundDrawables(null,null,null,undrawable);
        holder.rank_three.setCompoundDrawables(null,null,null,undrawable);
        holder.rank_one.setTextColor(getResources().getColor(R.color.font_black));
        holder.rank_two.setTextColor(getResources().getColor(R.color.font_black));
        holder.rank_three.setTextColor(getResources().getColor(R.color.font_black));
  }

    /**
     * Adapter for the main list. Row 0 is the header (banner pager, indicator and three ranking
     * tabs), and rows 1 to n show rankList items 0 to n-1. For that reason getCount is
     * rankList.size() + 1, and the header still shows when the ranking is empty.
     */
    class MyAdapter extends BaseAdapter {

        private int current_possion;
        /**
         * View types returned by getItemViewType. getViewTypeCount must stay at 2 so ListView
         * recycles header and rank rows separately and the holder casts in getView match the tag.
         */
        final int TYPE_1 = 0, TYPE_2 = 1;
        private List<ThemeInfo> themeInfos = new ArrayList<>();
        List<ScenicRankInfo> rankList = new ArrayList<>();
        private List<String> rankTitle = new ArrayList<>();
        LayoutInflater inflater;

        private int[] mImgIds;
        private GoAdAdapter goAdAdapter;
        GoBannerAdapter goBannerAdapter;
        private boolean is_send_message = true;

        /**
         * Keeps the lists it is given rather than copies, which is how the fragment and adapter
         * share them.
         */
        MyAdapter(List<ThemeInfo> themeInfos, List<String> rankTitle, List<ScenicRankInfo> rankList) {
            this.themeInfos = themeInfos;
            this.rankTitle = rankTitle;
            this.rankList = rankList;
        }

        public void setThemeInfo(List<ThemeInfo> themeInfos) {
            this.themeInfos = themeInfos;
        }

        public void setRankTitle(List<String> rankTitle) {
            this.rankTitle = rankTitle;
        }

        public void setRankList(List<ScenicRankInfo> rankList) {
            this.rankList = rankList;
        }

        @Override
        public int getItemViewType(int position) {
            int itemPosition = position;
            return itemPosition == 0 ? TYPE_1 : TYPE_2;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            return rankList.size() + 1;
        }

        @Override
        public Object getItem(int position) {

            Object o;
            switch (type) {
                case 0:
                    o = themeInfos.get(position);
                    break;
                case 1:
                    o = rankList.get(position);
                    break;
                default:
                    o = themeInfos.get(position);
                    break;
            }


            return o;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * New views are inflated and tagged with a holder, recycled views give their holder back,
         * and both are then bound according to their view type.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder1 = null;
            ViewHolder2 holder2 = null;
            int type = getItemViewType(position);
            if (convertView == null) {
                inflater = LayoutInflater.from(context);
                switch (type) {
                    case TYPE_1:
                        convertView = inflater.inflate(R.layout.layout_go_ad, null);
                        holder1 = new ViewHolder1();
                        holder1.viewPager = (DecoratorViewPager) convertView.findViewById(R.id.viewPager);

                        holder1.circleIndicator = (CircleIndicator) convertView.findViewById(R.id.circleIndicator);
                        holder1.rank_one = ((TextView) convertView.findViewById(R.id.rank_one));
                        holder1.rank_two = ((TextView) convertView.findViewById(R.id.rank_two));
                        holder1.rank_three = ((TextView) convertView.findViewById(R.id.rank_three));

                        // One OnClick per header view, holding that view's holder so the tab
                        // handlers restyle the tabs in the row that was tapped.
                        OnClick onClick = new OnClick(holder1);
                        holder1.rank_one.setOnClickListener(onClick);
                        holder1.rank_two.setOnClickListener(onClick);
                        holder1.rank_three.setOnClickListener(onClick);
                        convertView.setTag(holder1);
                        break;
                    case TYPE_2:
                        convertView = inflater.inflate(R.layout.item_rank_scenic, null);
                        holder2 = new ViewHolder2();
                        holder2.icon = (ImageView) convertView.findViewById(R.id.feature_img);
                        holder2.scenic = (TextView) convertView.findViewById(R.id.scenic);
                        holder2.name = (TextView) convertView.findViewById(R.id.feature_name);
                        holder2.tvLike = (TextView) convertView.findViewById(R.id.tvLike);
                        holder2.imageview_live = (ImageView) convertView.findViewById(R.id.imageview_live);
                        holder2.iv_rank = (TextView) convertView.findViewById(R.id.iv_rank);
                        holder2.rlItem = (RelativeLayout) convertView.findViewById(R.id.rlItem);
                        // Makes the row background mostly transparent, at alpha 50 out of 255.
                        holder2.rlItem.getBackground().setAlpha(50);
                        convertView.setTag(holder2);
                        break;
                }
            } else {
                switch (type) {
                    case TYPE_1:
                        holder1 = (ViewHolder1) convertView.getTag();
                        break;
                    case TYPE_2:
                        holder2 = (ViewHolder2) convertView.getTag();
                        break;
                }

            }
            switch (type) {
                case TYPE_1:
                    // Without themes the header row is returned unbound.
                    if (themeInfos.size() == 0) {
                        return convertView;
                    }
                    holder1.rank_one.setText("" + oneTitle);
                    holder1.rank_two.setText("" + twoTitle);
                    holder1.rank_three.setText("" + threeTitle);


                    // Each bind builds a fresh GoAdAdapter from the current themes and replaces
                    // the touch listener. The last bound pager becomes viewPager_, so the handler
                    // scrolls the banner on screen.
                    goAdAdapter = new GoAdAdapter((FragmentActivity) context, themeInfos);
                    FDDebug.i("GoAdAdapter","GoAdAdapter"+themeInfos.size());
                    holder1.viewPager.setAdapter(goAdAdapter);
                    holder1.viewPager.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            FDDebug.i("onTouch","onTouchviewpager");
                            switch (event.getAction()) {

                                case MotionEvent.ACTION_DOWN:
                                    // Pressing or dragging the banner clears the fragment's
                                    // auto-scroll flag. Lifting or cancelling sets it again and
                                    // restarts the cycle.
                                    GoFragement1.this.is_send_message = false;
                                    break;

                                // Release reposts the cycle after a full 4000 ms. Removing any
                                // pending runnable1 first keeps two chains from running at once.
                                case MotionEvent.ACTION_UP:
                                    GoFragement1.this.is_send_message = true;
                                    handler.removeCallbacks(runnable1);
                                    handler.postDelayed(runnable1, 4000);

                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    GoFragement1.this.is_send_message = false;
                                    break;
                                case MotionEvent.ACTION_CANCEL:
                                    GoFragement1.this.is_send_message = true;
                                    handler.removeCallbacks(runnable1);
                                    handler.postDelayed(runnable1, 4000);
                                    break;

                                default:
                                    break;
                            }
                            // The event is still passed to the pager so it swipes, and returning
                            // true marks the touch as consumed.
                            v.onTouchEvent(event);
                            return true;
                        }
                    });

                    holder1.circleIndicator.setViewPager(holder1.viewPager);
                    viewPager_ = holder1.viewPager;

                    break;
                case TYPE_2:
                    if (rankList.size() == 0) {
                        return convertView;
                    }
                    // Rows are shifted by one for the header, so row 1 shows rankList index 0.
                    holder2.name.setText(rankList.get(position - 1).getTitleName());
                    holder2.scenic.setText(rankList.get(position - 1).getRemark());
                    // Rows 1 to 3 get their own medal backgrounds. From row 4 on, a shared icon
                    // shows the row number, so row 5 reads "5".
                    switch (position) {
                        case 1:
                            holder2.iv_rank.setBackgroundResource(R.drawable.icon_1st);

                            holder2.iv_rank.setText("1");
                            break;
                        case 2:
                            holder2.iv_rank.setBackgroundResource(R.drawable.icon_2nd);

                            holder2.iv_rank.setText("2");
                            break;
                        case 3:
                            holder2.iv_rank.setBackgroundResource(R.drawable.icon_3rd);

                            holder2.iv_rank.setText("3");
                            break;
                        default:
                            holder2.iv_rank.setBackgroundResource(R.drawable.icon_4th);

                            holder2.iv_rank.setText(position + "");
                            break;
                    }

                    int num = rankList.get(position - 1).getWantGo();
                    DecimalFormat df = new DecimalFormat("#.0");
                    // Counts above 10000 are shown in units of ten thousand. The division is on a
                    // double, so 25300 becomes 2.53 and "#.0" prints "2.5万人想去". Exactly 10000
                    // still takes the plain branch.
                    if (num > 10000) {
                        double wan = num / 10000.0;

                        holder2.tvLike.setText(df.format(wan) + "万人想去");
                    } else {
                        holder2.tvLike.setText(rankList.get(position - 1).getWantGo() + "人想去");
                    }
                    // Picture paths from the server are appended to the same host, port and
                    // project path as the API calls.
                    Glide.with(context.getApplicationContext())
                            .load(NetUrl.ip + NetUrl.port + NetUrl.proname + rankList.get(position - 1).getPicUrl())
                            .centerCrop()
                            .placeholder(R.drawable.pic_placeholder_littile)
                            .error(R.drawable.pic_placeholder_littile)
                            .crossFade()
                            .into(holder2.icon);

                    // The else branch is needed because a recycled row keeps whatever badge
                    // visibility it last had.
                    if (rankList.get(position - 1).isIsLive()) {
                        holder2.imageview_live.setVisibility(View.VISIBLE);
                    } else {
                        holder2.imageview_live.setVisibility(View.GONE);
                    }
                    break;
            }
            return convertView;
        }

        /**
         * Views of the header row, found once at inflation and reused when the row is recycled.
         */
        class ViewHolder1 {
            public ImageView ratingbar;
            LinearLayout view_item;
            public TextView tvRemark;

            public DecoratorViewPager viewPager;
            public CircleIndicator circleIndicator;
            public TextView rank_one, rank_two, rank_three;

        }

        /**
         * Handles taps in one header row. A tab tap stores the tab type in the fragment, restyles
         * the tabs, empties the shared rank list and redraws so only the header remains, then
         * fetches that tab's ranking.
         */
        class OnClick implements View.OnClickListener {

            ViewHolder1 holder1;

            public OnClick(ViewHolder1 holder1) {
                this.holder1 = holder1;
            }

            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.rank_one:
                        GoFragement1.this.type = 1;
                        initChoose(holder1);
                        Drawable undrawable = getResources().getDrawable(R.drawable.line_green);
                        undrawable.setBounds(0,0,undrawable.getMinimumWidth(),undrawable.getMinimumHeight());
                        holder1.rank_one.setCompoundDrawables(null,null,null,undrawable);
                        holder1.rank_one.setTextColor(getResources().getColor(R.color.title_bg));
                        // This is the adapter's list, which is also the fragment's object, so the
                        // fragment's copy is emptied too while the new ranking loads.
                        rankList.clear();
                        notifyDataSetChanged();
                        getRank(1);
                        break;
                    case R.id.rank_two:
                        GoFragement1.this.type = 2;
                        initChoose(holder1);
                        Drawable undrawable2 = getResources().getDrawable(R.drawable.line_green);
                        undrawable2.setBounds(0,0,undrawable2.getMinimumWidth(),undrawable2.getMinimumHeight());
                        holder1.rank_two.setCompoundDrawables(null,null,null,undrawable2);
                        holder1.rank_two.setTextColor(getResources().getColor(R.color.title_bg));
                        rankList.clear();
                        notifyDataSetChanged();
                        getRank(2);
                        break;
                    case R.id.rank_three:
                        GoFragement1.this.type = 3;
                        initChoose(holder1);
                        Drawable undrawable3 = getResources().getDrawable(R.drawable.line_green);
                        undrawable3.setBounds(0,0,undrawable3.getMinimumWidth(),undrawable3.getMinimumHeight());
                        holder1.rank_three.setCompoundDrawables(null,null,null,undrawable3);
                        holder1.rank_three.setTextColor(getResources().getColor(R.color.title_bg));
                        rankList.clear();
                        notifyDataSetChanged();
                        getRank(3);
                        break;
                    // Opens the theme page for the first theme. It passes the theme's picture URL,
                    // title and remark, a column URL built from banner_ip and the theme id, and
                    // its scenic list as a parcelable list.
                    case R.id.iv_ad1:
                        if (themeInfos.size() > 0) {
                            Intent intent = new Intent(getActivity(), WebThemeActivity.class);
                            //传递参数
                            intent.putExtra("trace_page", NetUrl.ip + NetUrl.port + NetUrl.proname + themeInfos.get(0).getPicUrl());
                            intent.putExtra("title", "" + themeInfos.get(0).getTitleName());
                            intent.putExtra("remark", "" + themeInfos.get(0).getRemark());
                            intent.putExtra("url", NetUrl.banner_ip + "/operate/app/column.html?id=" + themeInfos.get(0).getId() + "&key=" + "1");
                            intent.putParcelableArrayListExtra("scenics", (ArrayList) themeInfos.get(0).getAllSceID());
                            startActivity(intent);
                        }
                        break;
                    // Same as the case above, for the theme at index 1.
                    case R.id.iv_ad2:
                        if (themeInfos.size() > 0) {
                            Intent intent = new Intent(getActivity(), WebThemeActivity.class);
                            //传递参数
                            intent.putExtra("trace_page", NetUrl.ip + NetUrl.port + NetUrl.proname + themeInfos.get(1).getPicUrl());
                            intent.putExtra("title", "" + themeInfos.get(1).getTitleName());
                            intent.putExtra("remark", "" + themeInfos.get(1).getRemark());
                            intent.putExtra("url", NetUrl.banner_ip + "/operate/app/column.html?id=" + themeInfos.get(1).getId() + "&key=" + "1");
                            intent.putParcelableArrayListExtra("scenics", (ArrayList) themeInfos.get(1).getAllSceID());
                            startActivity(intent);
                        }
                        break;


                    default:
                        break;
                }

            }
        }

        /**
         * Views of one ranked-spot row, found once at inflation and reused when the row is
         * recycled.
         */
        class ViewHolder2 {
            public ImageView icon, imageview_live;
            public TextView name;
            public ImageView ratingbar;
            public TextView scenic;
            public TextView tvLike;
            public TextView iv_rank;
            public RelativeLayout rlItem;
        }
    }

    /**
     * Plain list adapter over a ScenicRankInfo list. It binds the same row layout as MyAdapter's
     * rank rows, but without rank badges, and it rounds the image corners.
     */
    class RankAdapter extends BaseAdapter {

        private List<ScenicRankInfo> scenicBeans;

        RankAdapter(List<ScenicRankInfo> scenicBeans) {
            this.scenicBeans = scenicBeans;
        }

        public void setData(List<ScenicRankInfo> scenicBeans) {
            this.scenicBeans = scenicBeans;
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_rank_scenic, null);
                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.feature_img);
                viewHolder.scenic = (TextView) convertView.findViewById(R.id.scenic);
                viewHolder.name = (TextView) convertView.findViewById(R.id.feature_name);
                viewHolder.tvLike = (TextView) convertView.findViewById(R.id.tvLike);
                viewHolder.imageview_live = (ImageView) convertView.findViewById(R.id.imageview_live);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (scenicBeans == null || scenicBeans.size() == 0) {
                return convertView;
            }
            viewHolder.name.setText(scenicBeans.get(position).getTitleName());
            viewHolder.scenic.setText(scenicBeans.get(position).getRemark());
            int num = scenicBeans.get(position).getWantGo();
            DecimalFormat df = new DecimalFormat("#.0");
            // Same rule as the main adapter: 25300 becomes 2.53 and is printed as "2.5万人想去".
            // Counts of 10000 and below are printed as the raw number.
            if (num > 10000) {

                double wan = num / 10000.0;
                viewHolder.tvLike.setText(df.format(wan) + "万人想去");
            } else {
                viewHolder.tvLike.setText(scenicBeans.get(position).getWantGo() + "人想去");
            }

            // The corner radius is 3 dp converted to pixels. Density 3.0 gives 9 px, and the cast
            // drops any fraction, so density 2.625 gives 7.875 and then 7.
            Glide.with(context.getApplicationContext())
                    .load(NetUrl.ip + NetUrl.port + NetUrl.proname + scenicBeans.get(position).getPicUrl())
                    .centerCrop()
                    .placeholder(R.drawable.pic_placeholder_littile)
                    .error(R.drawable.pic_placeholder_littile)
                    .crossFade()
                    .bitmapTransform(new RoundedCornersTransformation(
                            context,
                            (int) (3 * midu),
                            0,
                            RoundedCornersTransformation.CornerType.ALL))
                    .into(viewHolder.icon);
            return convertView;

        }

        class ViewHolder {
            public ImageView icon;
            public TextView name;
            public ImageView ratingbar;
            public TextView scenic;
            public TextView tvLike;
            public ImageView imageview_live;
        }
    }

    /**
     * Sets a ListView's height so every row fits without the list scrolling on its own. Each row
     * view is created fresh and measured with spec 0, which is UNSPECIFIED with size 0, so rows
     * report their natural height. Three rows of 100 px with a 2 px divider give 300 + 2 × 2 =
     * 304.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {

            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

}
