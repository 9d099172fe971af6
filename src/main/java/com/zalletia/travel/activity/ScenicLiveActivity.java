/*
 * Lets the user pick a province or one of its cities from an expandable list and shows that area's
 * scenic spots in a paged XListView, with a keyword search that fills the same list. onCreate
 * loads the province/city tree with Volley, fills the expandable list and starts a refresh for the
 * first province. Each refresh or load-more goes through setData, which reads clickGroup to choose
 * a province or a city request from Requests. The results come back through onRefresh(int,
 * Object...) and onEnd. The fields scenicBeans, mSceneryAdapter and page are shared by all of
 * these paths, and tapping a row opens ScenicSpotActivity for that spot.
 */
package com.zalletia.travel.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.libjph.xlistview.XListView;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.ScenicBean;
import com.zalletia.travel.bean.adapter.FeatureSpotAdapter;
import com.zalletia.travel.bean.json.City;
import com.zalletia.travel.bean.json.Province;
import com.zalletia.travel.net.Requests;
import com.zalletia.travel.util.Json;
import com.zalletia.travel.util.NetUrl;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScenicLiveActivity extends BaseActivity implements XListView.XListViewListener {


    private ExpandableListView expandableListView;
    private XListView listView;
    private FeatureSpotAdapter mFeatureSpotAdapter;
    /**
     * Set together with priviceID when a city row is clicked; setData sends the city request only
     * when both are non-null.
     */
    private String cityID;
    private String priviceID;
    /**
     * Created in onCreate and stopped in onDestroy; search requests are also added to it, so
     * searchScenery needs onCreate to have run first.
     */
    private RequestQueue mRequestQueue;
    private StringRequest request;
    private List<Province> provinces;
    private StringRequest scenicStringRequest;
    /**
     * Holds the latest search request, so the next keystroke can cancel it before its response
     * replaces the list.
     */
    private StringRequest mrequest;
    boolean isCity;


    /**
     * Wraps the same list object that the scenicBeans field points to; every place that reassigns
     * one reassigns the other, so clear/addAll on scenicBeans followed by notifyDataSetChanged
     * shows up on screen.
     */
    private MyAdapter mSceneryAdapter;
    private StringRequest recomend_request;
    private LinearLayout detail_back_ll;
    View titleView;
    EditText searchEt;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.search_et://搜索
                    nextActivity(ScenicLiveActivity.class);
                    break;
                default:
                    break;

            }
        }
    };
    private String province_id = "";
    /**
     * Only onTextChanged does anything; text that is empty after trimming sends no request and
     * leaves the current list as it is.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String keyword = s.toString().trim();
            if (!keyword.isEmpty()) {
                // Search results arrive in a single response, so pull-to-refresh and load-more are
                // switched off while a keyword is being searched.
                listView.setPullRefreshEnable(false);
                listView.setPullLoadEnable(false);
                searchScenery(keyword);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            
        }
    };

    /**
     * Builds the search URL from the NetUrl parts plus cmd=searchscenic and the keyword
     * URL-encoded as UTF-8, so a keyword such as "west lake" is sent as sceName=west+lake.
     */
    @SuppressLint("NewApi")
    private void searchScenery(String keyword) {

        String url = null;
        try {
            url = NetUrl.ip +
                    NetUrl.port + NetUrl.proname + NetUrl.city +
                    "cmd=searchscenic&sceName=" + URLEncoder.encode(keyword,
                            "UTF-8");

            // Cancelling the earlier request keeps a slower response for an older keyword from
            // overwriting the results for the newer one.
            if (mrequest != null) {
                mrequest.cancel();
            }
            mrequest = new StringRequest(
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Replaces the scenicBeans field with the parsed list and wraps it in
                            // a new adapter, so later refreshes clear and refill this new list.
                            scenicBeans = ScenicBean.getBeans(ScenicLiveActivity.this,response);
                            mSceneryAdapter = new MyAdapter(scenicBeans);

                            listView.setAdapter(mSceneryAdapter);
                            // The empty view is attached only when the search returns no spots.
                            if (scenicBeans.size() <= 0){
                                listView.setEmptyView(emptyView);
                            }
                            // Logs the raw, unencoded keyword together with the response body.
                            FDDebug.i("ScenicSelectByCityActivity", NetUrl.ip +
                                    NetUrl.port + NetUrl.proname + NetUrl.city +
                                    "cmd=searchscenic&sceName=" + keyword + "\n" + response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure the current list is emptied and the empty view is shown
                            // in its place.
                            scenicBeans.clear();
                            mSceneryAdapter.notifyDataSetChanged();
                            listView.setEmptyView(emptyView);
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRequestQueue.add(mrequest);

    }

    private void currentCityScenery() {

    }

    private void getNetData() {


    }

    private List<ScenicBean> scenicBeans = new ArrayList<ScenicBean>();
    private View emptyView = null;


    /**
     * Maps each province index to its city list, which gives FeatureSpotAdapter its
     * group-to-children shape; for example, provinces A with 3 cities and B with 5 give {0: A's 3
     * cities, 1: B's 5 cities}.
     */
    private void initCityList() {
        HashMap<Integer, List<City>> subitems = new HashMap<Integer, List<City>>();


        for (int i = 0; i < provinces.size(); i++) {
            subitems.put(i, provinces.get(i).getCities());


        }


        mFeatureSpotAdapter = new FeatureSpotAdapter(this, provinces, subitems);
        expandableListView.setAdapter(mFeatureSpotAdapter);
        // Child -1 highlights province 0 without any city, which matches the province request that
        // onCreate starts.
        mFeatureSpotAdapter.setSelectedItem(0, -1);

    }

    public void initView(){
        findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // Inflated once and added to the list's parent container so that setEmptyView can show it
        // beside the list.
        emptyView = View.inflate(getContext(), R.layout.list_empty, null);
        searchEt = (EditText) findViewById(R.id.search_et);
        searchEt.addTextChangedListener(mTextWatcher);
        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);


        listView = (XListView) findViewById(R.id.listView);
        listView.setEnableScrollLoad(true);
        // Load-more stays off until a result handler sees a full page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        // The list and adapter are created together so that both refer to the same list object.
        scenicBeans = new ArrayList<ScenicBean>();
        mSceneryAdapter = new MyAdapter(scenicBeans);

        listView.setAdapter(mSceneryAdapter);


        // A city click sets clickGroup to false, so the next setData sends the city request with
        // the trimmed province and city IDs.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                mFeatureSpotAdapter.setSelectedItem(groupPosition, childPosition);
                clickGroup = false;
                if (provinces != null && provinces.get(groupPosition) != null && provinces.get(groupPosition).getProvinceId() != null) {
                    priviceID = provinces.get(groupPosition).getProvinceId().trim();
                    cityID = provinces.get(groupPosition).getCities().get(childPosition).getCityID().trim();

                    listView.startRefresh();
                }
                // Returning false leaves the list's own child-click handling in place.
                return false;
            }


        });

        // A province click sets clickGroup to true, so the next setData requests that province by
        // name.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                clickGroup = true;
                if (provinces != null && provinces.get(groupPosition) != null
                        && provinces.get(groupPosition).getProvinceName() != null) {
                    provinceName = provinces.get(groupPosition)
                            .getProvinceName();
                    listView.startRefresh();
                    mFeatureSpotAdapter.setSelectedItem(groupPosition, -1);

                }

                // Returning false lets ExpandableListView expand or collapse the group as usual.
                return false;
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int which, long l) {
                // Positions are shifted by one because position 0 is not a data row (onEnd scrolls
                // to 1 for the first data row); tapping the third data row gives which = 3 and
                // reads scenicBeans.get(2).
                if (which > 0) {
                    Intent intent = new Intent(ScenicLiveActivity.this,
                            ScenicSpotActivity.class);
                    // ScenicSpotActivity is opened only when latitude, longitude and name are all
                    // present; they are passed as the extras "latitude", "longitude" and
                    // "secname".
                    if (scenicBeans.get(which - 1).getLat() != null
                            && scenicBeans.get(which - 1).getLng() != null
                            && scenicBeans.get(which - 1).getSceName() != null) {
                        intent.putExtra("latitude", scenicBeans.get(which - 1)
                                .getLat());
                        intent.putExtra("longitude", scenicBeans.get(which - 1)
                                .getLng());
                        intent.putExtra("secname", scenicBeans.get(which - 1)
                                .getSceName());

                        startActivity(intent);
                    }
                }
            }

        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.scenic_live_activity);
        showDialog();
        initView();
        expandableListView.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 200);


        // The queue is built after initView and before the city-list request is added to it.
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
        // Paired with the SubDialogCount and DimissDialog calls in both the success and the error
        // listener, so the dialog closes either way.
        AddDialogCount();
        request = new StringRequest(
                NetUrl.ip +
                        NetUrl.port + NetUrl.proname + NetUrl.city +
                        "cmd=citylist",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        provinces = Province.getList(ScenicLiveActivity.this,response);
                        // Must follow the assignment to provinces, because initCityList reads
                        // provinces.
                        initCityList();
                        Log.v("Scenic", provinces.size() + "/n" + response);

                        SubDialogCount();
                        DimissDialog();
                        // Starts on the first province, matching the group-0 selection made in
                        // initCityList; an empty list falls back to the name "xx".
                        clickGroup = true;
                        if (provinces != null) {
                            if (provinces.size() > 0) {
                                provinceName = provinces.get(0).getProvinceName();
                            } else {
                                provinceName = "xx";
                            }

                            listView.startRefresh();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("Scenic", "=====GET====onSuccessResponse============" + error.getMessage());
                SubDialogCount();
                DimissDialog();
            }
        }
        );

        mRequestQueue.add(request);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRequestQueue != null) {
            // Stopping the queue here halts its dispatching when the activity is destroyed.
            mRequestQueue.stop();
        }
    }


    @Override
    public void onRefresh(XListView xListView) {
        // A pull refresh empties the list right away and restarts at page 1.
        scenicBeans.clear();
        mSceneryAdapter.notifyDataSetChanged();
        page = 1;
        xListView.setPullRefreshEnable(true);
        setData(page);
    }

    /**
     * Routes by clickGroup: provinces are requested by name and page, cities by province ID, city
     * ID, page size 20 and page; if the needed values are null, nothing is sent.
     */
    private void setData(int page) {
        if (clickGroup) {
            if (provinceName != null) {
                Requests.getInstance(this).requestProvinceLvyouList(provinceName,page,this);
            }
        } else {
            if (priviceID != null && cityID != null) {
                Requests.getInstance(this).requestCityLvyouList(priviceID, cityID,20,page,this);
            }
        }
    }

    @Override
    public void onLoadMore(XListView xListView) {
        // The page is incremented before the request, so after page 1 a load-more asks for page 2.
        page++;
        setData(page);
    }



    @Override
    public void onRefresh(int i, Object... args) {
        super.onRefresh(i, args);
        switch (i) {
            case 10007: // list by province, pages of 60
                // A first-page result replaces the list and a later page appends to it, because
                // page holds the page that was last asked for.
                if (page == 1) {
                    scenicBeans.clear();
                }
                scenicBeans.addAll(Json.StringToList(args[0].toString(),
                        ScenicBean.class));
                if (page == 1 && scenicBeans.size() <= 0){
                    listView.setEmptyView(emptyView);
                }
                mSceneryAdapter.notifyDataSetChanged();
                // Load-more stays on only while the total is a nonzero multiple of 60; for
                // example, 60 rows turn it on, and a second page of 45 gives 105 % 60 = 45, which
                // turns it off.
                if (mSceneryAdapter.getCount() % 60 == 0&&mSceneryAdapter.getCount()!=0) {
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                break;

            case 10008: // list by city, pages of 20
                if (page == 1) {
                    scenicBeans.clear();
                }
                scenicBeans.addAll(Json.StringToList(args[0].toString(),
                        ScenicBean.class));
                if (page == 1 && scenicBeans.size() <= 0){
                    listView.setEmptyView(emptyView);
                }
                mSceneryAdapter.notifyDataSetChanged();
                // The same rule with a page size of 20: 40 rows keep load-more on, while 57 turn
                // it off.
                if (mSceneryAdapter.getCount() % 20 == 0&&mSceneryAdapter.getCount()!=0) {
                    listView.setPullLoadEnable(true);
                } else {
                    listView.setPullLoadEnable(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs once a request finishes. It stops both the refresh and load-more indicators and, on page
     * 1, scrolls to position 1, the first data row.
     */
    @Override
    public void onEnd(int i) {
        super.onEnd(i);
        listView.stopRefresh();
        listView.stopLoadMore();
        // Later pages skip this scroll, so load-more leaves the list where the user had scrolled.
        if (page == 1) {
            listView.setSelection(1);
        }
    }


    /**
     * Keeps a reference to the list it is given rather than a copy, and getCount reads that list's
     * current size; item IDs are simply the positions.
     */
    class MyAdapter extends BaseAdapter {
        private List<ScenicBean> scenicBeans;

        MyAdapter(List<ScenicBean> scenicBeans) {
            this.scenicBeans = scenicBeans;
        }

        @Override
        public int getCount() {
            return scenicBeans.size();
        }

        @Override
        public Object getItem(int arg0) {

            return scenicBeans.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {

            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            // Rows are inflated only when there is no view to reuse; the holder stored as the tag
            // saves repeating the findViewById lookups when a row is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(ScenicLiveActivity.this).inflate(R.layout.item_feature, null);
                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.feature_img);
                viewHolder.level = (TextView) convertView.findViewById(R.id.level);
                viewHolder.ratingbar = (ImageView) convertView.findViewById(R.id.scenery_ratingbar_iv);
                viewHolder.name = (TextView) convertView.findViewById(R.id.feature_name);
                viewHolder.ticket = (TextView) convertView.findViewById(R.id.price);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.name.setText(scenicBeans.get(position).getSceName());
            viewHolder.ticket.setText(scenicBeans.get(position).getTicket());

            // The image URL is the server base plus the spot's picture path, and the same default
            // drawable is shown while the image loads and if it fails to load.
            Glide.with(ScenicLiveActivity.this)
                    .load(NetUrl.ip + NetUrl.port + NetUrl.proname + scenicBeans.get(position).getPicUrl()).centerCrop()
                    .placeholder(R.drawable.bg_jqmr).error(R.drawable.bg_jqmr).crossFade().into(viewHolder.icon);
            // A star value that cannot be parsed stays 0, so "4" shows star4_bg while "abc" shows
            // star1_bg; both 0 and 1 map to the one-star image.
            int i = 0;
            try {
                i = Integer.parseInt((scenicBeans.get(position).getStars()));
            } catch (Exception e) {
            }
            switch (i) {
                case 0:
                    viewHolder.ratingbar.setImageResource(R.drawable.star1_bg);
                    break;
                case 1:
                    viewHolder.ratingbar.setImageResource(R.drawable.star1_bg);
                    break;
                case 2:
                    viewHolder.ratingbar.setImageResource(R.drawable.star2_bg);
                    break;
                case 3:
                    viewHolder.ratingbar.setImageResource(R.drawable.star3_bg);
                    break;
                case 4:
                    viewHolder.ratingbar.setImageResource(R.drawable.star4_bg);
                    break;
                case 5:
                    viewHolder.ratingbar.setImageResource(R.drawable.star5_bg);
                    break;
            }

            return convertView;
        }

        /**
         * Caches the row's views so getView can fill a reused row without looking them up again.
         */
        class ViewHolder {
            public ImageView ratingbar;
            public ImageView icon;
            public TextView level;
            public TextView name;
            public TextView ticket;

        }
    }

    /* =====================数据获取==================== */
    private boolean clickGroup = false;
    /**
     * The province name sent by the province request; it is set by group clicks and by the first
     * city-list response.
     */
    private String provinceName = null;
    private boolean isHeraderShow = true;
    /**
     * The page last requested; refresh resets it to 1, load-more increments it, and the result
     * handlers read it to decide whether to clear the list.
     */
    int page = 1;


}
