/*
 * Lets the user pick a location on a Baidu map for a trace and returns latitude, longitude and
 * address to the caller with result code 999. The trace points arrive as a Parcelable list in the
 * "Trace" extra, and addCustomElementsDemo draws them as a polyline with markers. Each time the
 * map stops moving, the centre is reverse-geocoded to refill the POI list, and it snaps to any
 * trace point within 200 metres. The result is written in one of three ways: by snapping, by the
 * confirm button from the chosen POI, or from the SetAddress screen. All three write into the same
 * launching intent.
 */
package com.zalletia.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.TraceDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives reverse-geocoding results itself through OnGetGeoCoderResultListener, which onCreate
 * registers on mSearch.
 */
public class ChooseAddress extends BaseActivity implements OnGetGeoCoderResultListener {
    private View scenit_list_tittle;
    private ImageView detail_right_iv;
    private TextView title_detail_tv;
    private BitmapDescriptor mCurrentMarker;
    private ListView lv_address;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private ImageView iv_center;
    private LinearLayout ll_search;
    /**
     * The launching intent is reused as the result intent, so the extras written here replace any
     * extras of the same name it already carried.
     */
    private Intent intent;
    private ImageView search_et;
    private Button requestLocButton;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    // 定位相关
    LocationClient mLocClient;
    /**
     * Created at field initialisation so it already exists when onCreate registers it with
     * mLocClient.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    boolean isFirstLoc = true;// 是否首次定位
    /**
     * Latest fix from the location listener. It stays null until the first fix, so the
     * return-to-location button does nothing before then.
     */
    private BDLocation myLocation;

    private GeoCoder mSearch = null; // 搜索模块

    /**
     * Shared with MyAdapter by reference: onGetReverseGeoCodeResult refills this list in place,
     * and the adapter sees the change after notifyDataSetChanged.
     */
    private List<PoiInfo> allpoiInfos=new ArrayList<>();
    private MyAdapter myAdapter;
    private List<TraceDetail> traceDetails;
    /**
     * Index into allpoiInfos of the selected POI. Each new result resets it to 0, so the first POI
     * is preselected; the confirm button and the adapter's tick icon both read it.
     */
    private int choose_possion;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        // Must be read before addCustomElementsDemo and the map listener run, because both index
        // into this list.
        traceDetails = intent.getParcelableArrayListExtra("Trace");
        setContentView(R.layout.activity_choose_address);
        //设置标题栏
        scenit_list_tittle=findViewById(R.id.scenit_list_tittle);
        scenit_list_tittle.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        detail_right_iv = (ImageView) findViewById(R.id.detail_right_iv);
        detail_right_iv.setImageResource(R.drawable.btn_dingwei_confirm);
           search_et = (ImageView) findViewById(R.id.imageViewSousuo);
        search_et.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_reight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // should_chage stays true while the centre is snapped to a trace point, so the
                // snapped result is kept. If no POIs have arrived, finishing keeps any result
                // already set by snapping.
                if(!should_chage) {
                    if (allpoiInfos.size() > 0) {
                        // Example: with three POIs and the second row tapped, choose_possion is 1,
                        // and that POI's location and name become the result.
                        LatLng latLng = allpoiInfos.get(choose_possion).location;
                        intent.putExtra("latitude", latLng.latitude);
                        intent.putExtra("longitude", latLng.longitude);
                        intent.putExtra("address", allpoiInfos.get(choose_possion).name);
                        FDDebug.i("test", allpoiInfos.get(choose_possion).name + " " + latLng.latitude + ":" + latLng.longitude);
                        setResult(999, intent);
                    }
                }
                finish();
            }
        });

        findViewById(R.id.ll_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1=new Intent(ChooseAddress.this,SetAddress.class);
                // The reply is handled in onActivityResult, which checks for result code 888
                // rather than this request code.
                startActivityForResult(intent1,888);
            }
        });

        iv_center= (ImageView) findViewById(R.id.iv_center);
        title_detail_tv= (TextView) scenit_list_tittle.findViewById(R.id.title_detail_tv);
        title_detail_tv.setText("修改位置");
        //初始化列表
        lv_address= (ListView) findViewById(R.id.lv_address);
        myAdapter=new MyAdapter(allpoiInfos);
        lv_address.setAdapter(myAdapter);
        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This only moves the map. When the animation ends, onMapStatusChangeFinish
                // reverse-geocodes the new centre, and the fresh result resets the list and
                // choose_possion to 0.
                choose_possion=position;
                LatLng ll=allpoiInfos.get(position).location;
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
            }
        });

        // 地图初始化
        mMapView = (MapView) findViewById(R.id.mMapView);
        //隐藏缩放控件
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        // Draws the trace before the zoom below is set, so zoom level 15 applies around whatever
        // centre the trace drawing chose.
        addCustomElementsDemo();
        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        // 设置地图缩放
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));

        // From here on, every pan or zoom ends in a reverse-geocode and a snap check.
        mBaiduMap.setOnMapStatusChangeListener(changeListener);
        FDDebug.i("ChooseAddress", "设置监听地图状态");

        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        //注册监听
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A fix is requested every 1000 ms. Only the first fix recentres the map; later ones just
        // move the location dot.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        // 回到当前位置的按钮
        requestLocButton = (Button) findViewById(R.id.requestLocButton);
        requestLocButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(myLocation!=null){
                    LatLng ll = new LatLng(myLocation.getLatitude(),myLocation.getLongitude());
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                    mBaiduMap.animateMapStatus(u);
                }
            }
        });
    }
   //标注点
   // 定义图标
   BitmapDescriptor bdb= BitmapDescriptorFactory.fromResource(R.drawable.icon_mapdian2);
   private List<Marker> Possionmarkers =new ArrayList<>();
     /**
      * Draws the trace only when it has more than two points. Each point with both coordinates
      * non-empty joins the polyline, and points with at least one picture or video also get a
      * draggable marker kept in Possionmarkers. Each accepted point re-issues a move to the first
      * trace point, so the map ends centred there.
      */
     public void addCustomElementsDemo(){
         List<LatLng> points = new ArrayList<LatLng>();
        if(traceDetails.size()>2) {
            FDDebug.i("points", "画点大小" + points.size());
            for (int i = 0; i < traceDetails.size(); i++) {
                if (!"".equals(traceDetails.get(i).getLat()) && !"".equals(traceDetails.get(i).getLng())) {
                    LatLng ll0 = new LatLng(Double.parseDouble(traceDetails.get(0).getLat()), Double.parseDouble(traceDetails.get(0).getLng()));
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll0);
                    mBaiduMap.animateMapStatus(u);
                   LatLng latLng = new LatLng(Double.parseDouble(traceDetails.get(i).getLat()), Double.parseDouble(traceDetails.get(i).getLng()));
                   points.add(latLng);
                    //获取线路节点的图片和视频数量
                    int picNum = traceDetails.get(i).getPicNum();
                    int videoNum = traceDetails.get(i).getVideoNum();
                    // Example: picNum 2 and videoNum 0 give 2, so the point gets a marker; 0 and 0
                    // leave it on the line only.
                    if ((picNum + videoNum) > 0) {
                        LatLng llA = new LatLng(Double.parseDouble(traceDetails.get(i).getLat()), Double.parseDouble(traceDetails.get(i).getLng()));
                        OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdb)
                                .zIndex(9).draggable(true);
                        Marker mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
                        Possionmarkers.add(mMarkerA);
                    }
                }
            }
            FDDebug.i("points", "画点大小" + points.size());
            // A polyline needs at least two points, so a single valid point gets no line.
            if (points.size() > 1) {
                //绘制折线
                OverlayOptions ooPolyline = new PolylineOptions().width(10).color(getResources().getColor(R.color.line_color)).points(points);
                mBaiduMap.addOverlay(ooPolyline);
            }
        }
     }

    /**
     * 地址编码结果
     */
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // Forward-geocode handler required by the listener interface. On success it clears every
        // overlay, including the trace line and markers, then centres on a single marker at the
        // result.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        mBaiduMap.clear();
        mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_mapyp)));
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
                .getLocation()));
        String strInfo = String.format("纬度：%f 经度：%f",
                result.getLocation().latitude, result.getLocation().longitude);
        Toast.makeText(this, strInfo, Toast.LENGTH_LONG).show();
    }

    /**
     * 逆地址编码
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On failure the list keeps its previous POIs and choose_possion is unchanged.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        List<PoiInfo> poiInfos=result.getPoiList();
        // Cleared and refilled in place rather than replaced, because MyAdapter holds this same
        // list object. A null POI list leaves it empty.
        allpoiInfos.clear();
        choose_possion=0;
        if(poiInfos!=null){
            allpoiInfos.addAll(poiInfos);
        }
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Renders allpoiInfos rows with name and address, and shows the tick icon only on the row at
     * choose_possion.
     */
    class MyAdapter extends BaseAdapter {
        private List<PoiInfo> poiInfos;

        MyAdapter(List<PoiInfo> poiInfos) {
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
            // Rows are recycled: a new row is inflated and its views are cached in a ViewHolder
            // tag only when no convertView is given.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(ChooseAddress.this).inflate(R.layout.item_choose_address, null);
                viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                viewHolder.tv_detail_address = (TextView) convertView.findViewById(R.id.tv_detail_address);
                viewHolder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Visibility is set both ways because a recycled row may still show the tick from
            // another position.
            if (choose_possion == position) {
                viewHolder.iv_status.setVisibility(View.VISIBLE);
            } else {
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
        // Forwarded to the MapView so it follows the activity's pause and resume.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        mSearch.destroy();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // Nulling the view makes MyLocationListenner drop any fix that still arrives after
        // destruction.
        mMapView = null;
        super.onDestroy();
    }

    /**
     * Drives selection from map movement. The first movement triggers an early reverse-geocode,
     * and every finished movement reverse-geocodes the centre and checks it against the trace
     * points.
     */
    private BaiduMap.OnMapStatusChangeListener changeListener = new BaiduMap.OnMapStatusChangeListener() {
        // 地图状态改变开始时
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            FDDebug.i("ChooseAddress", "onMapStatusChangeStart");
            // Only stored here; the lookup waits for the finish callback.
            center=mapStatus.target;
        }

        // 地图状态改变结束
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            FDDebug.i("ChooseAddress", "onMapStatusChangeFinish");
            center=mapStatus.target;
            // 将该经纬度转换成地址
            ReverseGeoCodeOption reverseGeoCodeOption=new ReverseGeoCodeOption();
            reverseGeoCodeOption.location(center);
            mSearch.reverseGeoCode(reverseGeoCodeOption);
            //当靠近时，吸附线路上的点
            double distance;
            int choose=-1;
            // Cleared first so that a centre away from the trace falls back to the POI list on
            // confirm.
            should_chage=false;
            // Every trace point with both coordinates is tested. When several lie within 200 m,
            // the last matching index wins, and because center is replaced by each match, later
            // points are measured from that match. Example: a centre 150 m from point 3 snaps
            // there, while a centre 250 m from every point leaves should_chage false.
            for(int i=0;i<traceDetails.size();i++){
                if(!traceDetails.get(i).getLng().equals("")&&!traceDetails.get(i).getLat().equals("")){
                    LatLng apcenter= new LatLng(Double.parseDouble(traceDetails.get(i).getLat()), Double.parseDouble(traceDetails.get(i).getLng()));
                    distance = DistanceUtil.getDistance(center,apcenter);
                    FDDebug.i("onMapStatusChangeFinish",(distance < 1000.0)+"距离"+distance);
                    if(distance<200.0){
                        choose=i;
                        center=apcenter;
                        should_chage=true;
                    }
                }
            }
            // Snapping writes the result at once, using the trace point's sub-address, so leaving
            // through the confirm button keeps it.
            if (should_chage) {
                // The centre icon shows the state: icon_dingwei1 when snapped, icon_dingwei2
                // otherwise.
                iv_center.setImageResource(R.drawable.icon_dingwei1);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(center);
                mBaiduMap.animateMapStatus(u);
                intent.putExtra("latitude", Double.parseDouble(traceDetails.get(choose).getLat()));
                intent.putExtra("longitude", Double.parseDouble(traceDetails.get(choose).getLng()));
                intent.putExtra("address", traceDetails.get(choose).getSubAdress());
                setResult(999, intent);
            }else {
                iv_center.setImageResource(R.drawable.icon_dingwei2);
            }
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
            FDDebug.i("ChooseAddress", "onMapStatusChange");
            // change_map_status starts true and is never set back to true, so only the first
            // movement after creation triggers this lookup.
            if(change_map_status) {
                change_map_status=false;
                center = mapStatus.target;
                // 将该经纬度转换成地址
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                reverseGeoCodeOption.location(center);
                mSearch.reverseGeoCode(reverseGeoCodeOption);
            }
        }

    };
    private boolean change_map_status=true;
    /**
     * Last map centre, replaced by the trace point when snapping.
     */
    private LatLng center;
    /**
     * True when the current result came from snapping or from SetAddress; the confirm button
     * checks it.
     */
    private boolean should_chage=false;
    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不再处理新接收的位置
            if (location == null || mMapView == null)
                return;
                myLocation = location;
                // Direction is fixed at 100 and accuracy comes from the fix radius. This only
                // feeds the location layer, not the chosen address.
                MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
                mBaiduMap.setMyLocationData(locData);
                // isFirstLoc limits automatic recentring to the first fix, so later fixes don't
                // pull the map away from the user's choice.
                if (isFirstLoc) {
                    isFirstLoc = false;
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                    mBaiduMap.animateMapStatus(u);
                    // setMapStatus applies the same move immediately after the animation request.
                    mBaiduMap.setMapStatus(u);
                    FDDebug.i("ChooseAddress", "定位，移动地图");
                }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        // Only result code 888 is handled, and the request code is not checked. The returned
        // address replaces the result, 0 is used for any missing coordinate, and the activity
        // closes straight away.
        if(888==resultCode){
            if(imageReturnIntent!=null) {
                should_chage=true;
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
