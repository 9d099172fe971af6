/*
 * Lets the user pick a place for a video and sends it back to the caller. When the screen opens,
 * Baidu location runs, and the first fix is reverse-geocoded to learn the city and fill the list
 * with nearby points of interest. A keyword typed in the search box runs a city search, 20 results
 * per page. Pull-down reloads page 0 and pull-up loads the next page. Every callback writes into
 * the shared allpoiInfos list that the adapter shows. Tapping a row, choosing "none" or a
 * forwarded child result all put coordinates and an address on the launching intent, set result
 * code 999 and finish.
 */
package com.zalletia.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.base.util.StringUtil;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseVideoAddress extends BaseActivity implements OnGetGeoCoderResultListener {
    /**
     * Kept in a field so the same instance registered with the location client in onCreate can be
     * unregistered in onDestroy.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    LocationClient mLocClient;
    LatLng ll;
    /**
     * Cleared on the first fix so the reverse geocode runs only once, even though the client keeps
     * delivering a fix every second.
     */
    boolean isFirstLoc = true;// 是否首次定位
    private TextView title_detail_tv;
    private View scenit_list_tittle;
    private PullToRefreshListView lv_address;
    private Intent intent;
    private ImageView iv_center;
    private MyAdapter myAdapter;
    private int choose_possion;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private BitmapDescriptor mCurrentMarker;
    private BDLocation myLocation;
    private RelativeLayout rl_not_choose;
    private EditText search_et;
    PoiSearch mPoiSearch;
    SearchAdapter sAdapter;
    private GeoCoder mSearch = null;
     /**
      * The one list owned by the activity. MyAdapter holds a reference to it, not a copy, so
      * adding to it or clearing it here changes what the list shows after notifyDataSetChanged.
      * The item click handler indexes into it directly.
      */
     private List<PoiInfo> allpoiInfos = new ArrayList<>();
    /**
     * Empty until a location fix or reverse geocode supplies a city. Used as the search city and
     * as the address prefix when a chosen POI has no city of its own.
     */
    String city = "";
    String keyword = "";
    /**
     * Zero-based page of the current keyword search. It is reset to 0 for a new search or a
     * pull-down and raised by one on each pull-up.
     */
    int page_index = 0;
    /**
     * Handles each city-search page. Any refresh spinner is ended first so it stops even when the
     * result is null. Pages are appended, not replaced, so page 0 and then page 1 with 20 hits
     * each give 40 rows.
     */
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            FDDebug.i("mPoiSearch", "onGetReverseGeoCodeResult");
            if(lv_address != null && lv_address.isRefreshing()){
                lv_address.onRefreshComplete();
            }
            if (result == null) {
                return;
            }
            List<PoiInfo> info =  result.getAllPoi();
            if(info != null && info.size() != 0){
                allpoiInfos.addAll(info);
                // Passes the same list the adapter already holds, so the adapter stays bound to
                // allpoiInfos.
                myAdapter.setData(allpoiInfos);
                myAdapter.notifyDataSetChanged();
            }else{
                // Reached both for a first search with no hits and for a pull-up past the last
                // page.
                ToastUtils.showMessage(getContext(),"没搜索到数据");
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
        }
    };

    OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult res) {
            //获取在线建议检索结果

            if(lv_address != null && lv_address.isRefreshing()){
                lv_address.onRefreshComplete();
            }

            if (res == null || res.getAllSuggestions() == null) {
                ToastUtils.showMessage(getContext(),"no data");
                return;
            } else {
                List<SuggestionResult.SuggestionInfo> sInfo = res.getAllSuggestions();
                for (int i = 0; i < sInfo.size(); i++) {
                    PoiInfo poiInfo = new PoiInfo();
                    poiInfo.name = sInfo.get(i).key;
                    poiInfo.location = sInfo.get(i).pt;
                    allpoiInfos.add(poiInfo);
                }
                myAdapter.notifyDataSetChanged();
            }
        }
    };

    BitmapDescriptor bdb = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_mapdian2);
    private List<Marker> Possionmarkers = new ArrayList<>();
    private boolean change_map_status = true;
    private boolean should_chage = false;
    /**
     * Becomes true only after the first keyboard search. Until then there is no keyword to page
     * through, so pull gestures just close their spinner.
     */
    private boolean should_refresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent is reused as the result intent, so any extras the caller put on it
        // also come back with the chosen address.
        intent = getIntent();
        setContentView(R.layout.activity_choose_video_address);

        // Created before the editor listener can fire a search, and destroyed in onDestroy.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);


        search_et = (EditText) findViewById(R.id.search_et);

        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search action or an Enter key. When a key event exists,
                // only ACTION_DOWN counts, so one press does not search twice on down and up. With
                // a null event the IME action alone is enough.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    keyword = search_et.getText().toString();
                     // Clearing here drops the nearby POIs from the reverse geocode and any
                     // earlier pages, so the new keyword's page 0 starts a fresh list.
                     allpoiInfos.clear();
                    page_index = 0;
                    // If no fix has arrived yet, city is still empty when this request is sent.
                    mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(""+keyword).pageNum(page_index).pageCapacity(20));
                    should_refresh  = true;
                    return true;
                }
                return false;
            }

        });

        rl_not_choose = (RelativeLayout) findViewById(R.id.rl_not_choose);
        rl_not_choose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // "No location" is returned under the same result code as a real choice. The
                // caller can tell them apart only by the empty address and the zero coordinates.
                intent.putExtra("latitude", 0.0);
                intent.putExtra("longitude", 0.0);
                intent.putExtra("address", "");
                setResult(999, intent);
                finish();
            }
        });
        scenit_list_tittle = findViewById(R.id.scenit_list_tittle);
        scenit_list_tittle.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
        findViewById(R.id.ll_reight).setVisibility(View.GONE);

        iv_center = (ImageView) findViewById(R.id.iv_center);

        title_detail_tv = ((TextView) scenit_list_tittle.findViewById(R.id.title_detail_tv));
        title_detail_tv.setText("选择当前位置");

        lv_address = (PullToRefreshListView) findViewById(R.id.lv_address);
        // BOTH enables both gestures: pull-down reloads page 0 and pull-up requests the next page.
        lv_address.setMode(PullToRefreshBase.Mode.BOTH);
        lv_address.setScrollingWhileRefreshingEnabled(true);// 设置 PullToRefreshBase 在刷新时允许继续滚动

        lv_address.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
                // The list is cleared and notified before the request so old rows disappear while
                // page 0 reloads.
                if(should_refresh){
                     allpoiInfos.clear();
                    myAdapter.notifyDataSetChanged();
                    page_index =0;
                    mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(""+keyword).pageNum(page_index).pageCapacity(20));
                }else{
                    // The library keeps showing its spinner until onRefreshComplete is called, so
                    // every path that sends no request must call it.
                    lv_address.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if(should_refresh) {
                    // Incremented before the request, so after page 0 the first pull-up asks for
                    // page 1. It still increments when a page comes back empty.
                    page_index++;
                    FDDebug.i("mPoiSearch", keyword+"=="+page_index);
                    mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword("" + keyword).pageNum(page_index).pageCapacity(20));
                    FDDebug.i("mPoiSearch", keyword+page_index);
                }else{
                    lv_address.onRefreshComplete();
                }
            }
        });
        myAdapter = new MyAdapter(allpoiInfos);
        lv_address.setAdapter(myAdapter);

        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 of the wrapped ListView is the pull-to-refresh header, so positions are
                // one ahead of list indexes: tapping the first data row gives position 1 and index
                // 0.
                int i = position-1;
                choose_possion = i;
                String address = allpoiInfos.get(i).name;
                double latitude = allpoiInfos.get(i).location.latitude;
                double longitude = allpoiInfos.get(i).location.longitude;
                FDDebug.i("testaddress",address+" "+latitude+":"+longitude);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                // Uses the POI's own city when present and falls back to the current city
                // otherwise, joined with "·" to form "city·name".
                if(StringUtil.isEmpty(allpoiInfos.get(i).city)){
                    intent.putExtra("address", city+"·"+address);
                }else {
                    intent.putExtra("address", allpoiInfos.get(i).city + "·" + address);
                }
                setResult(999, intent);
                finish();
            }
        });


        // 创建GeoCoder实例对象
        mSearch = GeoCoder.newInstance();
        // 设置地址或経纬度反编码的监听
        mSearch.setOnGetGeoCodeResultListener(this);
        FDDebug.i("ChooseAddress","设置监听地图状态");
        // 开启经纬度定位客户端
        mLocClient = new LocationClient(this);

        // 注册经纬度定位监听
        mLocClient.registerLocationListener(myListener);
        // 创建包含经纬度定位各种参数的对象
        LocationClientOption option = new LocationClientOption();
        // 设置是否打开GPS进行定位
        option.setOpenGps(true);
        // 设置经纬度坐标类型，默认为gcj02
        option.setCoorType("bd09ll");

        // 设置扫描间隔，单位是毫秒，当<1000(1s)时，定时定位无效
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        // 启动经纬度的定位SDK
        mLocClient.start();

    }

    /**
     * Shows the name and address of each PoiInfo in the list it was given.
     */
    class MyAdapter extends BaseAdapter {

        private List<PoiInfo> poiInfos;

        MyAdapter(List<PoiInfo> poiInfos) {
            this.poiInfos = poiInfos;
        }
        void setData(List<PoiInfo> poiInfos){
            this.poiInfos = poiInfos;
        }
        @Override
        public int getCount() {

            return poiInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return poiInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row only when there is no recycled view. Otherwise it reuses the holder
            // stored in the view's tag to avoid repeated findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(ChooseVideoAddress.this).inflate(
                        R.layout.item_choose_video_address, null);
                viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                viewHolder.tv_detail_address = (TextView) convertView.findViewById(R.id.tv_detail_address);
                viewHolder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if(choose_possion == position){
                viewHolder.iv_status.setVisibility(View.GONE);
            }else{
                viewHolder.iv_status.setVisibility(View.GONE);
            }

            viewHolder.tv_address.setText(poiInfos.get(position).name);
            viewHolder.tv_detail_address.setText(poiInfos.get(position).address);

            return convertView;
        }

        class ViewHolder {
            public TextView tv_address;
            public TextView tv_detail_address;
            private ImageView iv_status;
        }
    }
    class SearchAdapter extends BaseAdapter {

        private List<SuggestionResult.SuggestionInfo> poiInfos;

        SearchAdapter(List<SuggestionResult.SuggestionInfo> poiInfos) {
            this.poiInfos = poiInfos;
        }
        @Override
        public int getCount() {

            return poiInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return poiInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(ChooseVideoAddress.this).inflate(
                        R.layout.item_choose_video_address, null);
                viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                viewHolder.tv_detail_address = (TextView) convertView.findViewById(R.id.tv_detail_address);
                viewHolder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if(choose_possion == position){
                viewHolder.iv_status.setVisibility(View.GONE);
            }else{
                viewHolder.iv_status.setVisibility(View.GONE);
            }
            if(poiInfos != null && poiInfos.size() != 0) {
                viewHolder.tv_address.setText(poiInfos.get(position).key);
                viewHolder.tv_detail_address.setText(poiInfos.get(position).city+poiInfos.get(position).district+poiInfos.get(position).key);
            }
            return convertView;
        }

        class ViewHolder {
            public TextView tv_address;
            public TextView tv_detail_address;
            private ImageView iv_status;
        }
    }
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }

        String strInfo = String.format("纬度：%f 经度：%f",
                result.getLocation().latitude, result.getLocation().longitude);
        Toast.makeText(this, strInfo, Toast.LENGTH_LONG).show();

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if(lv_address != null && lv_address.isRefreshing()){
            lv_address.onRefreshComplete();
        }
        if (result == null
                || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        // Overwrites city only with a non-empty value, so a city already taken from the location
        // fix is not lost.
        if (!StringUtils.isEmpty(result.getAddressDetail().city)) {
            city = result.getAddressDetail().city;
        }
        List<PoiInfo> poiInfos = result.getPoiList();
        if(poiInfos != null) {
            allpoiInfos.addAll(poiInfos);
            myAdapter.notifyDataSetChanged();
        }
    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null fixes are ignored and leave earlier state unchanged.
            if (location == null)
                return;
            myLocation = location;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            // Refreshed on every fix, so a later keyword search uses the latest known city.
            if (!StringUtils.isEmpty(location.getCity())) {
                city = location.getCity();
            }

            // Only the first non-null fix reaches this branch, so the reverse geocode and its POI
            // append happen once per screen.
            if (isFirstLoc) {
                isFirstLoc = false;
                ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdateFactory
                        .newLatLng(ll);
                ReverseGeoCodeOption mReverseGeoCodeOption = new ReverseGeoCodeOption()
                // 设置待解析的经纬度
                .location(ll);
                // 逆地理编码,根据经纬度坐标查找地址
                mSearch.reverseGeoCode(mReverseGeoCodeOption);
                FDDebug.i("ChooseAddress","定位，移动地图");
            }

        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Unregisters the listener and stops location before destroying both search objects, so no
     * callback reaches a destroyed searcher. The superclass runs last.
     */
    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        mSearch.destroy();
        mPoiSearch.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        if (888 == resultCode) {
            if (imageReturnIntent != null) {
                should_chage = true;
                String address = imageReturnIntent.getStringExtra("address");
                double latitude = imageReturnIntent.getDoubleExtra("latitude", 0);
                double longitude = imageReturnIntent.getDoubleExtra("longitude", 0);
                FDDebug.i("test",address+" "+latitude+":"+longitude);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("address", address);
                setResult(999, intent);
                finish();
            }
        }
    }
}
