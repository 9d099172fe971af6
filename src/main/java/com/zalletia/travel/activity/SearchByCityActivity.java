/*
 * Lets the user search scenic spots by name, by province and city, and by grade, and shows the
 * results as a paged pull-to-refresh list. The current filters live in shared fields (sceName,
 * provinceId, cityId, gradeId, page). init_data reads these fields to build each querySceAll
 * request and appends what comes back to scenicBeans, which MyAdapter renders. A search, a city
 * choice, a grade choice and pull-down each follow the same steps: set page to 0, clear
 * scenicBeans, notify the adapter, then load. Two lazily built popups supply the filters: one
 * loads provinces and then that province's cities, the other loads grades. Tapping a result first
 * asks the server about the spot's coordinates, then opens either a web page or the native detail
 * screen.
 */
package com.zalletia.travel.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.GradeInfo;
import com.zalletia.travel.bean.ScenicSearchInfo;
import com.zalletia.travel.bean.adapter.FeatureSpotAdapter;
import com.zalletia.travel.bean.json.City;
import com.zalletia.travel.bean.json.Province;
import com.zalletia.travel.net.Requests;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.RoundedCornersTransformation;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen that owns one Volley queue for all its requests and keeps the filter and paging state
 * that its popups and list callbacks share.
 */
public class SearchByCityActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout detail_back_ll;
    private PullToRefreshListView listView;
    EditText search_et;
    TextView tv_all;
    TextView tv_hot;
    TextView tv_new;
    TextView tv_offical;
    TextView tv_live;
    LinearLayout ll_search;
    LinearLayout llLable;
    List<ScenicSearchInfo> beans;
    Context con;
    private MyAdapter mSceneryAdapter;
    View view;
    View viewGarde;
    View titleView;
    PopupWindow pw;
    PopupWindow popGrade;
    int width;
    int height;
    int type;
    boolean isCity;
    LinearLayout rl_bacgrand;
    private FeatureSpotAdapter mFeatureSpotAdapter;
    private RequestQueue mRequestQueue;
    private StringRequest request;
    private StringRequest mrequest;
    private StringRequest recomend_request;
    private StringRequest scenicStringRequest;
    TextView tvDengji;
    TextView tvProvince;
    TextView tvLeixing;
    EditText searchEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Screen density, kept for the rounded-corner radius of result images in
        // MyAdapter.getView.
        this.midu = FDDisplayManagerUtil.getdensity(this);
        setContentView(R.layout.activity_search_by_city);
        con = this;
        // Views and the result adapter must exist before initData runs, because the search
        // response callback calls listView and mSceneryAdapter.
        initView();
        width = DeviceUtils.getScreenWidth(con);
        height = DeviceUtils.getScreenHeight(con);
        // The queue must be created before initData, since init_data adds its request to
        // mRequestQueue right away.
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        initData();
        // Analytics event for opening this screen; there are no extra properties.
        UMADplus.track(this, "进入目的地搜索", null);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue created in onCreate so that no further queued requests are dispatched
        // once the screen is gone.
        mRequestQueue.stop();
        super.onDestroy();
    }

    /**
     * Only delegates to init_data. The grade popup calls this and the other paths call init_data
     * directly, with the same effect.
     */
    private void initData() {
        init_data();
    }

    /**
     * Name keyword for the search. The search button sets it from the text field, and the text
     * watcher resets it to empty when the field is cleared.
     */
    String sceName="";
    /**
     * Requests the next page for the current filters. page is increased before the URL is built,
     * so the first call after a reset asks for page 1 and each pull-up asks for the page after it.
     */
    private void init_data() {
        String utf_string = "";
        try {
            // The name is percent-encoded because it may contain non-ASCII text. Java always
            // supports UTF-8, so the catch leaves utf_string empty only in theory.
            utf_string = URLEncoder.encode(sceName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        page++;
        // Ids come from server data and are trimmed before they are placed in the query.
        provinceId = provinceId.trim();
        cityId = cityId.trim();
        // Empty filters keep their parameter with no value. Example: with the default state this
        // ends in "sceName=&gradeID=&ProvinceID=&CityID=&page=1&size=20". Only the name is
        // encoded; the ids are inserted as they are.
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "operation?" +
                "cmd=querySceAll" +
                "&sceName=" + utf_string + "" +
                "&gradeID=" + gradeId + "&ProvinceID=" + provinceId +
                "&CityID=" + cityId + "" +
                "&page=" + page +
                "&size=20";

        FDDebug.i("url",url);
        Map<String, Object> stringObjectMap1 = new HashMap<>();
        // Analytics event for each search request, carrying the current city id, which may be
        // empty.
        stringObjectMap1.put("城市id", cityId);
        UMADplus.track(this, "目的地搜索景区", stringObjectMap1);
        StringRequest scenicStringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Ends the pull animation no matter what started the load: a pull, the
                        // search button or a filter choice.
                        listView.onRefreshComplete();
                        DimissDialog();
                        FDDebug.i("res", "success" + response);
                        List<ScenicSearchInfo> liveVideo = ScenicSearchInfo.getBeans(con, response);
                        // An empty or unparsable page undoes the earlier increment, so the next
                        // pull-up asks for the same page again. Example: page 3 comes back empty,
                        // page drops to 2, and the next pull-up requests 3 again.
                        if (liveVideo == null || liveVideo.size() == 0) {
                            // The no-more toast appears only past the first page. An empty first
                            // page leaves the list empty, so the empty view shows instead.
                            if (page > 1) {
                                Toast.makeText(con, "没有更多啦", Toast.LENGTH_SHORT).show();
                            }
                            page = page - 1;
                        } else {
                            // Appends rather than replaces, because every reset path clears
                            // scenicBeans before it loads page 1.
                            scenicBeans.addAll(liveVideo);
                        }
                        // Notified on both branches so that the list or its empty view always
                        // matches scenicBeans.
                        mSceneryAdapter.notifyDataSetChanged();
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the refresh animation and the loading dialog are ended, the
                        // same as on success.
                        listView.onRefreshComplete();
                        page = page - 1;
                        DimissDialog();
                        page = page - 1;
                        FDDebug.i("errorresponse", "错误");
                    }
                });
        // The shared tag lets cancelAll drop a search that is still pending before the new one is
        // queued. A late reply to an older filter therefore cannot be appended after a reset,
        // because Volley does not deliver cancelled requests.
        scenicStringRequest.setTag("scenicStringRequest");
        mRequestQueue.cancelAll("scenicStringRequest");
        mRequestQueue.add(scenicStringRequest);
    }

    /**
     * Grade list shared in place with GradeAdapter. The response handler clears it and refills it
     * rather than replacing it.
     */
    List<GradeInfo> grades=new ArrayList<>();
    /**
     * Fetches the first page of grades, up to 10 of them. It runs each time the grade popup opens,
     * so the popup always shows fresh data.
     */
    private void getDengji() {
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "operation?" +
                "cmd=querySceGread&type=0&page=1&size=10";
        FDDebug.i("url",url);
        StringRequest gradeStringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Cleared before the reply is checked. An empty reply leaves no grades and
                        // only shows a toast, without calling refreshGrade.
                        grades.clear();
                        FDDebug.i("res", "success" + response);
                        List<GradeInfo> grade = GradeInfo.getBeans(con, response);
                        if (grade != null && grade.size() != 0) {
                            grades.addAll(grade);
                            refreshGrade(grades);
                        } else {
                            Toast.makeText(con, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        FDDebug.i("errorresponse", "错误");
                    }
                });
        // Same cancel-then-add pattern as the search, so opening the popup again replaces a grade
        // request that is still pending.
        gradeStringRequest.setTag("gradeStringRequest");
        mRequestQueue.cancelAll("gradeStringRequest");
        mRequestQueue.add(gradeStringRequest);
    }

    /**
     * Handles the search button and the two filter headers. Each header flips its own arrow up and
     * resets the other header before it opens its popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                sceName=search_et.getText().toString().trim();
                // An empty query is rejected here. Clearing the name filter happens through the
                // text watcher instead, and takes effect on the next load.
                if(StringUtils.isEmpty(sceName)){
                    ToastUtils.showMessage(con,"输入不能为空");
                    return;
                }
                // Standard reset: show the loading dialog, empty the list, set page to 0 so that
                // init_data requests page 1.
                showDialog();
                scenicBeans.clear();
                mSceneryAdapter.notifyDataSetChanged();
                page = 0;
                init_data();
                break;
            case R.id.tvProvince:
                Drawable updrawable = getResources().getDrawable(R.drawable.arrows_icon_up);
                // setCompoundDrawables only draws a drawable whose bounds are set, so the bounds
                // are taken from its minimum size first.
                updrawable.setBounds(0, 0, updrawable.getMinimumWidth(), updrawable.getMinimumHeight());
                tvProvince.setCompoundDrawables(null,null,updrawable,null);
                tvProvince.setTextColor(getResources().getColor(R.color.title_bg));

                Drawable undrawable = getResources().getDrawable(R.drawable.arrows_icon_down);
                undrawable.setBounds(0, 0, undrawable.getMinimumWidth(), undrawable.getMinimumHeight());
                tvDengji.setCompoundDrawables(null,null,undrawable,null);
                tvDengji.setTextColor(getResources().getColor(R.color.black));
                popMenu();
                break;
            case R.id.tvDengji:
                // Mirror of the province case: the province header gets the down arrow and black
                // text, and the grade header gets the up arrow and highlight color.
                undrawable = getResources().getDrawable(R.drawable.arrows_icon_down);
                undrawable.setBounds(0, 0, undrawable.getMinimumWidth(), undrawable.getMinimumHeight());
                tvProvince.setCompoundDrawables(null,null,undrawable,null);
                tvProvince.setTextColor(getResources().getColor(R.color.black));

                updrawable = getResources().getDrawable(R.drawable.arrows_icon_up);
                updrawable.setBounds(0, 0, updrawable.getMinimumWidth(), updrawable.getMinimumHeight());
                tvDengji.setCompoundDrawables(null,null,updrawable,null);
                tvDengji.setTextColor(getResources().getColor(R.color.title_bg));
                popDengji();
                break;
        }
    }


    private ExpandableListView expandableListView;
    float midu;
    private boolean isHeraderShow = true;

    /**
     * Builds a map from province index to that province's cities and gives it to
     * FeatureSpotAdapter together with provinces. Example: provinces [A, B] gives {0: A's cities,
     * 1: B's cities}.
     */
    private void initCityList() {
        HashMap<Integer, List<City>> citiesByProvince = new HashMap<>();
        for (int i = 0; i < provinces.size(); i++) {
            citiesByProvince.put(i, provinces.get(i).getCities());
        }

        mFeatureSpotAdapter = new FeatureSpotAdapter(this, provinces, citiesByProvince);
        expandableListView.setAdapter(mFeatureSpotAdapter);
        mFeatureSpotAdapter.setSelectedItem(0, -1);
    }
    /**
     * Only afterTextChanged does anything. When the field becomes empty, sceName is cleared, so
     * later page or filter loads drop the name filter without a new search click.
     */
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
            if (s.length() == 0) {
                sceName="";
            }
        }
    };
    /**
     * Binds the views, wires the click listeners and builds the result list. It must run before
     * any load, because the load callbacks use listView and mSceneryAdapter.
     */
    public void initView() {
        search_et = (EditText) findViewById(R.id.search_et);
        search_et.addTextChangedListener(mTextWatcher);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_search.setOnClickListener(this);
        llLable = (LinearLayout) findViewById(R.id.llLable);
        tvProvince = (TextView) findViewById(R.id.tvProvince);
        tvDengji = (TextView) findViewById(R.id.tvDengji);
        tvProvince.setOnClickListener(this);
        tvDengji.setOnClickListener(this);
        findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Empty view with a no-results image and text. The list shows it whenever scenicBeans is
        // empty.
        emptyView = View.inflate(getContext(), R.layout.list_empty, null);
        ImageView mImg = (ImageView) emptyView.findViewById(R.id.imageView3);
        mImg.setImageResource(R.drawable.page_icon_no_search_data);
        TextView mTextView = (TextView) emptyView.findViewById(R.id.txt_empty);
        mTextView.setText(R.string.nodata_search);

        // Same view as search_et, reached through a second field.
        searchEt = (EditText) findViewById(R.id.search_et);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        // The adapter keeps this exact list instance. Every later change works on it in place
        // (clear, addAll), so scenicBeans must not be reassigned after this point.
        scenicBeans = new ArrayList<>();
        mSceneryAdapter = new MyAdapter(scenicBeans);

        listView.setAdapter(mSceneryAdapter);
        listView.setEmptyView(emptyView);

        // Lets the user keep scrolling while a page is loading.
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down runs the standard reset with the current filters and reloads from page
                // 1.
                page = 0;
                scenicBeans.clear();
                mSceneryAdapter.notifyDataSetChanged();
                init_data();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                FDDebug.i("onPullUpToRefresh", "onPullUpToRefresh");
                // Pull-up continues from the current page, because init_data increments page
                // itself.
                init_data();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The code treats position 0 as the pull-to-refresh header and maps position p to
                // scenicBeans index p - 1. Example: tapping the first result gives position 1 and
                // index 0.
                if (position > 0) {
                    // Only entries that have latitude, longitude and a name lead anywhere; a tap
                    // on any other entry does nothing.
                    if (scenicBeans.get(position - 1).getLatitude() != null
                            && scenicBeans.get(position - 1).getLongitude() != null
                            && scenicBeans.get(position-1).getSceName()!=null) {
                        gotoScenic(scenicBeans.get(position - 1).getLongitude(),
                                scenicBeans.get(position - 1).getLatitude(),
                                scenicBeans.get(position - 1));
                    }
                }
            }
        });
    }
    /**
     * Asks querySignContract about the spot's coordinates. If flag is "1" and state is true,
     * WebActivity opens with the returned url. Any other reply opens ScenicDetailActivity with the
     * spot's coordinates, name, picture and id. A failed request opens nothing.
     */
    void gotoScenic(final String lon, final String lat, final ScenicSearchInfo info){
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "operation?cmd=querySignContract&lon=" + lon + "&lat="+lat;
        FDDebug.i("url",url);
        StringRequest checkStringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        boolean state = false;
                        String urlDetail="";
                        JSONObject dataJsonObject = JSON.parseObject(response);
                        // state stays false unless flag equals "1", so any other flag falls
                        // through to the native detail screen.
                        if ("1".equals(dataJsonObject.getString("flag"))) {
                            JSONObject rJsonObject = JSON.parseObject(dataJsonObject.getString("result"));
                            state = rJsonObject.getBoolean("state");
                            urlDetail = rJsonObject.getString("url");
                        }
                        if(state) {
                            Intent intent = new Intent(con, WebActivity.class);
                            intent.putExtra("url", urlDetail);
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(con, ScenicDetailActivity.class);
                            intent.putExtra("lat", lat);
                            intent.putExtra("lon", lon);
                            intent.putExtra("titlename", info.getSceName());
                            intent.putExtra("picurl1", info.getPicUrl());
                            intent.putExtra("id", info.getSceID());
                            startActivity(intent);
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        // Cancelling by tag drops an earlier check that is still pending, so quick repeated taps
        // navigate only for the last one.
        checkStringRequest.setTag("checkStringRequest");
        mRequestQueue.cancelAll("checkStringRequest");
        mRequestQueue.add(checkStringRequest);
    }
    /**
     * Result list shared with MyAdapter. It is reassigned once in initView and only changed in
     * place after that.
     */
    private List<ScenicSearchInfo> scenicBeans = new ArrayList<>();
    /**
     * Number of the last page requested; 0 means nothing has been requested since the last reset.
     */
    int page = 0;
    /**
     * An empty id means no filter. cityId is also set to empty when the synthetic all-cities
     * entry, id "0", is chosen.
     */
    String provinceId="";
    String cityId="";
    /**
     * Province name shown on the header when all cities are chosen. setData also uses it for its
     * by-province request.
     */
    String provinceName="四川";
    String cityName="";
    private String province_id="";
    private List<Province> provinces = new ArrayList<>();
    private View emptyView = null;
    /**
     * Selects which request setData sends.
     */
    private boolean clickGroup = false;
    /**
     * When clickGroup is true, lists by province name. Otherwise lists by province and city ids
     * with a page size of 20. Both pass this activity to Requests.
     */
    private void setData(int page) {
        if (clickGroup) {
            if (provinceName != null) {
                Requests.getInstance(this).requestProvinceLvyouList(provinceName, page, this);
            }
        } else {
            if (provinceId != null && cityId != null) {
                Requests.getInstance(this).requestCityLvyouList(provinceId, cityId, 20, page, this);
            }
        }
    }
    /**
     * Opens a new instance of this screen when the view with the search field's id is clicked.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.search_et:
                    nextActivity(SearchByCityActivity.class);
                    break;
            }
        }
    };

    /**
     * Renders one result row per ScenicSearchInfo. It reads the same list that the activity fills,
     * so every change needs notifyDataSetChanged.
     */
    class MyAdapter extends BaseAdapter {
        private List<ScenicSearchInfo> scenicBeans;

        MyAdapter(List<ScenicSearchInfo> scenicBeans) {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row once and caches its child views in a ViewHolder tag, so recycled rows
            // skip the findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(SearchByCityActivity.this).inflate(R.layout.item_search_scenic, null);
                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.feature_img);
                viewHolder.level = (TextView) convertView.findViewById(R.id.level);//等级
                viewHolder.ratingbar = (ImageView) convertView.findViewById(R.id.scenery_ratingbar_iv);
                viewHolder.name = (TextView) convertView.findViewById(R.id.feature_name);
                viewHolder.scenic = (TextView) convertView.findViewById(R.id.scenic);
                viewHolder.tvLike= (TextView) convertView.findViewById(R.id.tvLike);
                viewHolder.tvStar= (TextView) convertView.findViewById(R.id.tvStar);
                viewHolder.imageview_live=(ImageView)convertView.findViewById(R.id.imageview_live);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (scenicBeans != null && scenicBeans.size() != 0) {
                String sceRemark = scenicBeans.get(position).getSceRemark();
                viewHolder.name.setText(scenicBeans.get(position).getSceName());
                viewHolder.scenic.setText(sceRemark);
                // The live badge is set on both branches, because recycled rows keep the
                // visibility they had before.
                if (scenicBeans.get(position).isLive()) {
                    viewHolder.imageview_live.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.imageview_live.setVisibility(View.GONE);
                }
                // getStars must be a numeric string. Values 1 to 5 become A through AAAAA labels;
                // for example "3" shows the AAA label. Other numbers leave tvStar unchanged.
                int num = Integer.parseInt(scenicBeans.get(position).getStars());
                switch (num) {
                    case 1:
                        viewHolder.tvStar.setText("A景区");
                        break;
                    case 2:
                        viewHolder.tvStar.setText("AA景区");
                        break;
                    case 3:
                        viewHolder.tvStar.setText("AAA景区");
                        break;
                    case 4:
                        viewHolder.tvStar.setText("AAAA景区");
                        break;
                    case 5:
                        viewHolder.tvStar.setText("AAAAA景区");
                        break;
                }
                // picUrl is relative and gets the server base put in front of it. The corner
                // radius is 2 dp converted to pixels; for example a density of 3 gives 6 px.
                Glide.with(SearchByCityActivity.this)
                        .load(NetUrl.ip + NetUrl.port + NetUrl.proname + scenicBeans.get(position).getPicUrl())
                        .centerCrop()
                        .bitmapTransform(new RoundedCornersTransformation(SearchByCityActivity.this, (int) (midu * 2), 0, RoundedCornersTransformation.CornerType.ALL))
                        .placeholder(R.drawable.pic_placeholder_littile)
                        .error(R.drawable.pic_placeholder_littile)
                        .crossFade()
                        .into(viewHolder.icon);
            }
            return convertView;
        }

        class ViewHolder {
            public ImageView icon;
            public TextView name;
            public TextView scenic;
            public TextView level;
            public ImageView ratingbar;
            public ImageView imageview_live;
            public TextView tvLike;
            public TextView tvStar;
        }
    }
    /**
     * Index of the highlighted province. It starts at 0, which matches getProvince loading the
     * first province's cities when no province is set.
     */
    int currentProvincePos;
    /**
     * Builds the province and city popup on the first call only and reuses it afterwards. Each
     * opening calls getProvince again, so the lists are refreshed every time.
     */
    void popMenu(){
        if(pw == null){
            view = LayoutInflater.from(con).inflate(R.layout.popwindow_select_city,null);
            rl_bacgrand = (LinearLayout) view.findViewById(R.id.rl_bacgrand);
            // A tap on the dimmed background closes the popup without changing any filter.
            rl_bacgrand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw.dismiss();
                }
            });
            lvProvince = (ListView) view.findViewById(R.id.lvProvince);
            lvCity = (ListView) view.findViewById(R.id.lvCity);
            // Starts over the current provinces list. getProvince later replaces provinces and
            // passes the new list in through refreshProvince.
            provinceAdapter=new ProvinceAdapter(provinces);
            lvProvince.setAdapter(provinceAdapter);
            lvProvince.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing a province sets provinceId at once, which affects the next load
                    // even before a city is picked. It then empties the city list and fetches that
                    // province's cities.
                    currentProvincePos=position;
                    provinceAdapter.notifyDataSetChanged();
                    provinceId=provinces.get(position).getProvinceId();
                    provinceName=provinces.get(position).getProvinceName();
                    citys.clear();
                    refreshCity(citys);
                    getCity(provinceId);
                }
            });
            lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    cityId=citys.get(position).getCityID();
                    cityName=citys.get(position).getCityName();
                    // "0" is the synthetic all-cities entry added by getCity. It becomes an empty
                    // cityId, so the search covers the whole province, and the header shows the
                    // province name.
                    if("0".equals(cityId)){
                        cityId="";
                        tvProvince.setText(""+provinceName);
                    }else {
                        tvProvince.setText(""+cityName);
                    }
                    // Standard reset and reload with the new city. The header is then set back to
                    // its closed look.
                    showDialog();
                    page=0;
                    scenicBeans.clear();
                    mSceneryAdapter.notifyDataSetChanged();
                    init_data();
                    pw.dismiss();
                    Drawable undrawable = getResources().getDrawable(R.drawable.arrows_icon_down);
                    undrawable.setBounds(0, 0, undrawable.getMinimumWidth(), undrawable.getMinimumHeight());
                    tvProvince.setCompoundDrawables(null,null,undrawable,null);
                    tvProvince.setTextColor(getResources().getColor(R.color.black));
                }
            });
            // The popup fills the screen. Focusable plus a background drawable lets back presses
            // and outside touches dismiss it.
            pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,false);
            pw.setFocusable(true);
            pw.setBackgroundDrawable(new BitmapDrawable());
            pw.setOutsideTouchable(true);
        }
        // Drops down under the label bar that holds the two filter headers.
        pw.showAsDropDown(llLable);
        getProvince();
    }
    ProvinceAdapter provinceAdapter;
    CityAdapter cityAdapter;
    ListView lvProvince;
    ListView lvCity;
    /**
     * Lists province names and highlights the row at currentProvincePos. The item click handler in
     * popMenu notifies it when that index changes.
     */
    class ProvinceAdapter extends BaseAdapter {
        private List<Province> scenicBeans;

        ProvinceAdapter(List<Province> scenicBeans) {
            this.scenicBeans = scenicBeans;
        }
        /**
         * Replaces the backing list and redraws.
         */
        public void setData(List<Province> scenicBeans){
            this.scenicBeans=scenicBeans;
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(SearchByCityActivity.this).inflate(R.layout.item_province, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Both branches set a background, because recycled rows keep their earlier color.
            if(position==currentProvincePos){
                viewHolder.title.setBackgroundResource(R.color.gray_eee);
            }else{
                viewHolder.title.setBackgroundResource(R.color.white);
            }
            viewHolder.title.setText(scenicBeans.get(position).getProvinceName());
            return convertView;
        }

        class ViewHolder {
            public TextView title;
        }
    }
    /**
     * Lists city names. Its setData does not notify, so refreshCity calls notifyDataSetChanged
     * itself.
     */
    class CityAdapter extends BaseAdapter {
        private List<City> scenicBeans;

        CityAdapter(List<City> scenicBeans) {
            this.scenicBeans = scenicBeans;
        }
        public void setData(List<City> cities){
            this.scenicBeans=cities;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(SearchByCityActivity.this).inflate(R.layout.item_city, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.title.setText(scenicBeans.get(position).getCityName());
            return convertView;
        }

        class ViewHolder {
            public TextView title;
        }
    }
    GradeAdapter gradeAdapter;
    /**
     * Lists grade names for the grade popup. Its setData replaces the list and notifies.
     */
    class GradeAdapter extends BaseAdapter {
        private List<GradeInfo> scenicBeans;

        GradeAdapter(List<GradeInfo> scenicBeans) {
            this.scenicBeans = scenicBeans;
        }
        public void setData(List<GradeInfo> cities){
            this.scenicBeans=cities;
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(SearchByCityActivity.this).inflate(R.layout.item_grade, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.title.setText(scenicBeans.get(position).getGradeName());
            return convertView;
        }

        class ViewHolder {
            public TextView title;
        }
    }
    /**
     * Creates the adapter on first use. Otherwise it hands over the new list, which is needed
     * because getProvince assigns a fresh list to provinces.
     */
    void refreshProvince(List<Province> beans){
        if(provinceAdapter==null){
            provinceAdapter=new ProvinceAdapter(beans);
            lvProvince.setAdapter(provinceAdapter);
        }else{
            provinceAdapter.setData(beans);
        }
    }
    /**
     * The first call binds the adapter to the list it is given, normally the shared citys list.
     * Later in-place changes to citys show after the notify.
     */
    void refreshCity(List<City> citys){
        if(cityAdapter==null){
            cityAdapter=new CityAdapter(citys);
            lvCity.setAdapter(cityAdapter);
        }else{
            cityAdapter.setData(citys);
            cityAdapter.notifyDataSetChanged();
        }
    }
    /**
     * lvDengji must already be bound. popDengji does this before it calls getDengji.
     */
    void refreshGrade(List<GradeInfo> grades){
        if(gradeAdapter==null){
            gradeAdapter=new GradeAdapter(grades);
            lvDengji.setAdapter(gradeAdapter);
        }else{
            gradeAdapter.setData(grades);
        }
    }
    /**
     * Builds a new type popup on every call, 260 px tall and anchored under the label bar, and
     * stores it in pw.
     */
    void popType(){
        view = LayoutInflater.from(con).inflate(R.layout.popwindow_type,null);
        pw = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,260,false);
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        pw.setOutsideTouchable(true);
        pw.showAsDropDown(llLable);
    }
    /**
     * Sets all five type labels back to black. The tv_* fields must be bound before this is
     * called.
     */
    void initPopView() {
        tv_all.setTextColor(getResources().getColor(R.color.black));
        tv_hot.setTextColor(getResources().getColor(R.color.black));
        tv_new.setTextColor(getResources().getColor(R.color.black));
        tv_offical.setTextColor(getResources().getColor(R.color.black));
        tv_live.setTextColor(getResources().getColor(R.color.black));
    }
    /**
     * Grade filter for init_data; empty means all grades.
     */
    String gradeId="";
    /**
     * Builds the grade popup on the first call only. The "all" row clears gradeId, and a list row
     * sets the grade's id. Both dismiss the popup and run the standard reset and reload.
     */
    void popDengji(){
        if(popGrade == null){
            viewGarde = LayoutInflater.from(con).inflate(R.layout.popwindow_dengji, null);
            viewGarde.findViewById(R.id.tv_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gradeId="";
                    popGrade.dismiss();
                    showDialog();
                    page=0;
                    scenicBeans.clear();
                    mSceneryAdapter.notifyDataSetChanged();
                    initData();
                }
            });
            lvDengji = (ListView) viewGarde.findViewById(R.id.lvDengji);
            lvDengji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // grades matches the rows shown, because GradeAdapter reads the same list
                    // instance.
                    gradeId=grades.get(position).getId();
                    showDialog();
                    page=0;
                    scenicBeans.clear();
                    mSceneryAdapter.notifyDataSetChanged();
                    initData();
                    popGrade.dismiss();
                    Drawable undrawable = getResources().getDrawable(R.drawable.arrows_icon_down);
                    undrawable.setBounds(0, 0, undrawable.getMinimumWidth(), undrawable.getMinimumHeight());
                    tvDengji.setCompoundDrawables(null,null,undrawable,null);
                    tvDengji.setTextColor(getResources().getColor(R.color.black));
                }
            });
            // Width fills the screen and height wraps the grade list. Focusable plus a background
            // drawable lets outside touches dismiss it.
            popGrade = new PopupWindow(viewGarde,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,false);
            popGrade.setFocusable(true);
            popGrade.setBackgroundDrawable(new BitmapDrawable());
            popGrade.setOutsideTouchable(true);
        }
        popGrade.showAsDropDown(llLable);
        // Reloads grades each time the popup opens.
        getDengji();
    }

    /**
     * Loads all provinces and replaces the provinces field with the parsed list. It then loads
     * cities for the chosen province, or for the first province when none is chosen. Example:
     * provinceId "" loads the cities of provinces[0].
     */
    void getProvince(){
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "operation?cmd=querySceProvince";
        FDDebug.i("url", "" + url);
        StringRequest provinceRequest=new StringRequest(url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        provinces=Province.getBeans(SearchByCityActivity.this,s);
                        if(provinces!=null&&provinces.size()!=0){
                            refreshProvince(provinces);
                            // Matches the default highlight of index 0 in ProvinceAdapter.
                            if(StringUtils.isEmpty(provinceId)) {
                                getCity(provinces.get(0).getProvinceId());
                            }else{
                                getCity(provinceId);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });
        mRequestQueue.add(provinceRequest);
    }
    /**
     * City list shared in place with CityAdapter. The city item click reads the same indexes that
     * the rows show.
     */
    List<City> citys=new ArrayList<>();
    /**
     * Builds the city list with the synthetic all-cities entry, id "0", first, followed by the
     * server's cities. Example: a reply of [X, Y] gives [all, X, Y], and tapping position 0 clears
     * the city filter.
     */
    void getCity(String ProvinceID){
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "operation?cmd=querySceCity&ProvinceID="+ProvinceID;
        FDDebug.i("url", "" + url);
        StringRequest cityRequest=new StringRequest(url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String s) {
                        // Cleared and refilled in place so that the adapter's reference stays
                        // valid.
                        citys.clear();
                        List<City> city=City.getBeans(SearchByCityActivity.this,s);
                        City c = new City();
                        c.setCityID("0");
                        c.setCityName("全部");
                        citys.add(c);
                        citys.addAll(city);
                        refreshCity(citys);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }
                });
        // Cancelling an earlier city request makes quick province taps end up showing only the
        // last province's cities.
        cityRequest.setTag("cityRequest");
        mRequestQueue.cancelAll("cityRequest");
        mRequestQueue.add(cityRequest);
    }
    /**
     * Grade list inside the grade popup, bound in popDengji.
     */
    ListView lvDengji;
}
