/*
 * Shows a paged, pull-to-refresh list of travel traces fetched from the server for the longitude
 * and latitude passed in the launching intent, filtered by a type chosen from a top-right popup
 * menu. Every load goes through getData, which builds the URL from the shared page counter and the
 * type, queues it on the Volley queue created in initData, and appends the parsed rows to the
 * single ScenicTraceInfos list that the adapter wraps. Pull-down, the popup filter and the error
 * layout reset the counter before fetching, while pull-up fetches the next page. Opening an item
 * passes its list index as the request code, and onActivityResult uses that index to raise the
 * item's score.
 */
package com.zalletia.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.adapter.ScenicTraceAdapter;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.HotBean;
import com.zalletia.travel.bean.ScenicTraceInfo;
import com.zalletia.travel.bean.adapter.FeatureSpotAdapter;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ScenicTraceActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout detail_back_ll;
    private RequestQueue mRequestQueue;
    private StringRequest request;
    private StringRequest recomend_request;
    private StringRequest scenicStringRequest;
    private FeatureSpotAdapter mFeatureSpotAdapter;
    private ScenicTraceAdapter mSceneryAdapter;
    private String cityID;
    boolean isCity;
    private PullToRefreshListView listView;
    private String priviceID;
    private String province_id = "";// 省级ID
    /**
     * Shared backing list: getData appends each page here, the adapter wraps this same object, and
     * the click and result handlers index into it.
     */
    private List<ScenicTraceInfo> ScenicTraceInfos = new ArrayList<>();
    private StringRequest mrequest;
    private View emptyView = null;
    private boolean clickGroup = false;
    private String provinceName = null;// 省份名称
    private boolean isHeraderShow = true;


    /** 标题栏相关控件 */
    LinearLayout ll_back;
    LinearLayout ll_right;
    TextView tv_right;


    /**
     * 下拉框关联控件
     */
    int type = 0;
    TextView tv_all;
    TextView tv_hot;
    TextView tv_new;
    TextView tv_live;
    TextView tv_offical;


    /** 错误布局 */
    EmptyLayout mErrorLayout;

    View view;
    Context con;
    PopupWindow pw;
    /**
     * Number of the last page requested; getData increments it before building the URL, so after a
     * reset to 0 the next request asks for page 1, and failed or empty loads step it back.
     */
    int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scenic_trace);
        con = this;
        // initView must run before initData, because the first getData call in initData reports
        // through mErrorLayout and listView.
        initView();
        initTitle();
        initData();
    }

    public void initView() {


        // 错误布局
        mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
        // Tapping the error layout retries from the first page with the current filter; page is
        // set to 0 so getData requests page 1.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                page = 0;
                getData(type);
            }
        });
        // The loading state stays until the first response or error replaces it.
        mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);


        //设置空数据布局
        emptyView = View.inflate(getContext(), R.layout.list_empty, null);
        ((ImageView)emptyView.findViewById(R.id.imageView3)).setImageResource(R.drawable.page_icon_no_trace);
        ((TextView)emptyView.findViewById(R.id.txt_empty)).setText(R.string.nodata_travel_track);


        // 景点ListView
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reported positions run one ahead of the data indices, so position 3 maps to item
                // 2; position 0 is kept at 0 rather than becoming -1.
                int mPosition = 0;
                if (position > 0) {
                    mPosition = position - 1;
                }

                Intent intent = new Intent(con, ActivityTurismDetails.class);
                HotBean hotBean = new HotBean();
                ScenicTraceInfo info = mSceneryAdapter.getItem(mPosition);
                // The trace ID arrives as a string and must parse as an integer here.
                hotBean.setId(Integer.parseInt(info.getTraceID()));
                hotBean.setUserID(info.getUserID());
                hotBean.setTraUser(info.getUserID());
                // Keeps only the text before the first whitespace of the creation date, so a value
                // of the form "A B" becomes "A".
                hotBean.setTraceStartTime(info.getCreatDate().split("\\s+")[0]);
                hotBean.setTraTheme(info.getTraceName());
                hotBean.setUserPage(info.getPhoto());
                hotBean.setTraTitlepage(info.getPicShortPath());
                hotBean.setHotTem(info.getScore());
                hotBean.setUserName(info.getNickname());
                FDDebug.i("score", "scoresss" + info.getScore());
                intent.putExtra("HOTBEAN", hotBean);
                intent.putExtra("PSOITION", mPosition);

                // The item index doubles as the request code, which onActivityResult uses to find
                // the same item again.
                startActivityForResult(intent, mPosition);

            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1: the counter and list are cleared and the adapter
                // notified before the new request, so stale rows disappear at once.
                page = 0;
                ScenicTraceInfos.clear();
                if (mSceneryAdapter != null) {
                    mSceneryAdapter.notifyDataSetChanged();
                }
                getData(type);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps the current list and counter, so getData asks for the next page
                // and appends it.
                getData(type);
            }
        });


        // The list is replaced here, before any request is sent, so the adapter created on the
        // first response wraps this instance.
        ScenicTraceInfos = new ArrayList<ScenicTraceInfo>();
    }

    private void initTitle() {
        // Both the back area and the right title area route their clicks to onClick below.
        ll_back = (LinearLayout) findViewById(R.id.detail_back_ll);
        ll_back.setOnClickListener(this);

        ll_right = (LinearLayout) findViewById(R.id.ll_right);
        ll_right.setOnClickListener(this);
        tv_right = (TextView) findViewById(R.id.tv_right);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for every result code: the item at index requestCode, set by the item click, has
        // its string score parsed and raised by one, so "7" is stored back as "8", and then the
        // adapter redraws.
        int score = Integer.parseInt(ScenicTraceInfos.get(requestCode).getScore()) + 1;
        FDDebug.i("score", "score" + score);
        ScenicTraceInfos.get(requestCode).setScore("" + score);
        mSceneryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The back area closes the screen; the right title area opens the filter menu.
        switch (v.getId()) {
            case R.id.detail_back_ll:
                finish();
                break;
            case R.id.ll_right:
                popMenu();
                break;
        }
    }


    /**
     * 弹出右上角下拉菜单
     */
    void popMenu() {
        // A fresh popup view is inflated on each call; all three labels are reset to black, then
        // the one matching the current type (0 all, 1 newest, 2 hot) is coloured with title_bg.
        PopClick popClick = new PopClick();
        view = LayoutInflater.from(con).inflate(R.layout.popwindow_menu_scenic_trace, null);
        view.findViewById(R.id.ll_all).setOnClickListener(popClick);
        view.findViewById(R.id.ll_hot).setOnClickListener(popClick);
        view.findViewById(R.id.ll_new).setOnClickListener(popClick);
        tv_all = (TextView) view.findViewById(R.id.tv_all);
        tv_hot = (TextView) view.findViewById(R.id.tv_hot);
        tv_new = (TextView) view.findViewById(R.id.tv_new);

        initPopView();

        /**
         * 判断类型(0，1,2分别代表全部，最新，热门)
         */
        switch (type) {
            case 0:
                tv_all.setTextColor(getResources().getColor(R.color.title_bg));
                break;
            case 1:
                tv_new.setTextColor(getResources().getColor(R.color.title_bg));
                break;
            case 2:
                tv_hot.setTextColor(getResources().getColor(R.color.title_bg));
                break;
        }

        pw = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, false);

        // 设置界面获取焦点
        pw.setFocusable(true);

        pw.setAnimationStyle(R.style.slide_in_from_right);

        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);

        // The popup drops down anchored below the right title area.
        pw.showAsDropDown(ll_right);
    }


    /**
     * 初始化封装下拉菜单的View
     */
    void initPopView() {

        // Uses the label fields, so it must run after popMenu has looked them up in the newly
        // inflated view.
        tv_all.setTextColor(getResources().getColor(R.color.black));
        tv_hot.setTextColor(getResources().getColor(R.color.black));
        tv_new.setTextColor(getResources().getColor(R.color.black));

    }

    /**
     * 封装下拉菜单的点击事件
     */
    class PopClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Maps the chosen row to the title label and type code (0 all, 1 newest, 2 hot); the
            // method then dismisses the popup, clears the list and reloads from page 1 with that
            // type, as pull-down does, while showing the loading layout.
            switch (view.getId()) {
                case R.id.ll_all:// 全部
                    tv_right.setText("全部");
                    type = 0;
                    break;
                case R.id.ll_new:// 最新
                    tv_right.setText("最新");
                    type = 1;
                    break;
                case R.id.ll_hot:// 热门
                    tv_right.setText("热门");
                    type = 2;
                    break;
            }

            if (pw != null) {
                pw.dismiss();
            }
            page = 0;
            ScenicTraceInfos.clear();
            if (mSceneryAdapter != null) {
                mSceneryAdapter.notifyDataSetChanged();
            }
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            getData(type);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling every queued request (the filter accepts all) keeps their listeners from
        // being delivered after the activity is gone; the queue's dispatchers are then stopped.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> r) {
                    return true;
                }
            });
            mRequestQueue.stop();
        }
    }
    private void initData() {
        // The queue must exist before getData, which adds each request to it.
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();

        // If an extra is missing the value is null, and string concatenation in getData then
        // writes the text null into the URL.
        lon = getIntent().getStringExtra("lon");
         lat = getIntent().getStringExtra("lat");

        getData(0);
    }

    String lon;
     String lat;
    private void getData(final int type) {
        page++;
        // type here is the parameter, not the field; each request asks for up to 10 rows of the
        // given page.
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "traceSce?cmd=getLCTrace&page="+page+"&size=10&lon="+lon+"&lat="+lat+"&type="+type;
        FDDebug.i("url", url);
        try {
            mrequest = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    // Any response hides the loading or error layout and ends the refresh spinner
                    // before parsing.
                    mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                    listView.onRefreshComplete();
                   List<ScenicTraceInfo> sInfo = ScenicTraceInfo.getBeans(ScenicTraceActivity.this, response);
                    // An empty page beyond the first steps the counter back, so after page 3 comes
                    // back empty, page returns to 2 and the next pull-up asks for page 3 again.
                    if ((sInfo == null || sInfo.size() == 0) && page > 1) {
                        page = page - 1;
                    }
                    if (sInfo != null) {
                        ScenicTraceInfos.addAll(sInfo);
                    }

                    // The no-data layout appears only when the whole accumulated list is empty,
                    // not just when the latest page is.
                    if(ScenicTraceInfos.size() <= 0){
                        mErrorLayout.setErrorType(EmptyLayout.NODATA);
                        mErrorLayout.setErrorMessage(getString(R.string.nodata_travel_track));
                        mErrorLayout.setErrorImag(R.drawable.page_icon_no_trace);
                    }

                    // The adapter is built once over the same shared list and then notified on
                    // later responses; the click and result handlers read that adapter.
                    refreshListView(ScenicTraceInfos);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    listView.onRefreshComplete();
                    mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    // A failed request gives back its page number, so the next pull-up requests
                    // the same page.
                    page = page - 1;

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRequestQueue.add(mrequest);
    }

    /**
     * Only the first call uses scenicBeans to build the adapter; later calls ignore the argument
     * and just notify.
     */
    void refreshListView(List<ScenicTraceInfo> scenicBeans) {
        if (mSceneryAdapter == null) {
            mSceneryAdapter = new ScenicTraceAdapter(con,scenicBeans);
            listView.setAdapter(mSceneryAdapter);
        } else {
            mSceneryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds each trace to an item_scenic_trace row: trace name, nickname with a gender icon, a
     * relative creation time, the trace picture and a circle-cropped avatar, both images loaded by
     * Glide.
     */
    class MyAdapter extends BaseAdapter {
        private List<ScenicTraceInfo> ScenicTraceInfos;

        MyAdapter(List<ScenicTraceInfo> ScenicTraceInfos) {
            this.ScenicTraceInfos = ScenicTraceInfos;
        }

        public void setData(List<ScenicTraceInfo> ScenicTraceInfos) {
            this.ScenicTraceInfos = ScenicTraceInfos;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return ScenicTraceInfos.size();
        }

        @Override
        public String getItem(int position) {
            return ScenicTraceInfos.get(position).toString();
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are inflated once and their views cached in a ViewHolder tag, so recycled rows
            // skip the findViewById lookups.
            if (view == null) {
                view = LayoutInflater.from(ScenicTraceActivity.this).inflate(R.layout.item_scenic_trace,
                        null);
                viewHolder = new ViewHolder();

                viewHolder.icon = (ImageView) view.findViewById(R.id.feature_img);
                viewHolder.name = (TextView) view.findViewById(R.id.feature_name);
                viewHolder.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
                viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                viewHolder.imgHead = (ImageView) view.findViewById(R.id.imgHead);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // With no data the row is returned without being filled.
            if (ScenicTraceInfos == null || ScenicTraceInfos.size() == 0) {
                return view;
            }

            viewHolder.name.setText(ScenicTraceInfos.get(position).getTraceName());
            viewHolder.tv_nickname.setText(ScenicTraceInfos.get(position).getNickname());
            viewHolder.tv_time.setText(StringUtils.friendly_time(ScenicTraceInfos.get(position).getCreatDate() + ""));


            /**
             *  性别选择图标
             */
            if ("男".equals(ScenicTraceInfos.get(position).getSex())) {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_male_small);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.tv_nickname.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_female_small);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.tv_nickname.setCompoundDrawables(null, null, drawable, null);
            }


            /**
             * 设置图片
             */
            Glide.with(ScenicTraceActivity.this).load(NetUrl.ip + NetUrl.port + NetUrl.proname + ScenicTraceInfos.get(position).getPicShortPath())
                    .centerCrop()
                    .placeholder(R.drawable.pic_placeholder_littile)
                    .error(R.drawable.pic_placeholder_littile) // will be displayed if the image cannot be loaded
                    .crossFade()
                    .into(viewHolder.icon);
            Glide.with(ScenicTraceActivity.this).load(NetUrl.ip + NetUrl.port + NetUrl.proname + ScenicTraceInfos.get(position).getPhoto())
                    .centerCrop()
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.img_head) // will be displayed if the image cannot be loaded
                    .bitmapTransform(new CropCircleTransformation(con))
                    .into(viewHolder.imgHead);


            return view;
        }

        /**
         * getView fills only icon, name, tv_nickname, tv_time and imgHead.
         */
        class ViewHolder {
            public TextView level;
            public ImageView icon;
            public TextView name;
            public ImageView ratingbar;
            public TextView ticket;
            public TextView tv_nickname;
            public TextView tv_time;
            private ImageView imgHead;
        }
    }

}
