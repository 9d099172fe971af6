/*
 * Shows a Baidu map of nearby scenic spots, follows the device position and heading, and reloads
 * spots for the visible area when the map stops moving. onCreateView inflates the layout once,
 * then sets up the map, the location client and the orientation listener. Location fixes and
 * heading changes both rebuild the my-location data from the shared latitude, longitude and
 * accuracy fields. When a pan or zoom ends in trip mode, a request is built from the zoom and
 * visible bounds; the reply is parsed into scenicBeans, setIsTrip(true) clears the map and
 * rebuilds marker options, and the cluster draws them.
 */
package com.zalletia.travel.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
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
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.eltedor.traveltesti.R;
import com.eltedor.traveltesti.mapcluster.Cluster;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.activity.ScenicSelectByCityActivity;
import com.zalletia.travel.activity.ScenicSpotActivity;
import com.zalletia.travel.base.BaseFragment;
import com.zalletia.travel.bean.ScenicBean;
import com.zalletia.travel.util.NetUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reuses mainView across onCreateView calls, so the map and its listeners are wired only once.
 * initBaiduMap must run before initview and before the Cluster is built, because both read
 * baiduMap.
 */
public class MapFragment extends BaseFragment implements View.OnClickListener {
	

	private static ColorDrawable TRANSPARENT_DRAWABLE;
	ImageView addIv;
	private BaiduMap baiduMap;
	private MapView baidumapview;
	private MyLocationConfiguration.LocationMode mCurrentMode;

	public ImageView locationIv;
	ImageView searchIv;
	TextView title_detail;

	/**
	 * Selects the map mode. When true, the end of each status change triggers a network reload and
	 * the search button opens city selection. When false, the status is only remembered in
	 * scenicStatus.
	 */
	boolean isTrip=true;
	
	/**
	 * level, star and type are filled from the fragment arguments in onCreateView;
	 * Bundle.getString gives null for a missing key.
	 */
	public String level="";
	/**
	 * Passed unchanged to the Cluster constructor as its last argument.
	 */
	private double mDistance = 600000;//最大聚合距离
	//网格的大小
	private Integer mGridSize = 60;
	
	private List<Marker> markers=new ArrayList<Marker>();

	public String star="";
	public String type="";

	/**
	 * Rebuilt on every onCreateView call; both network replies hand it the freshly rebuilt
	 * markerOptions and scenicBeans.
	 */
	private Cluster cluster;

	public void startDrawnMap(String cmd) {
	}

	/**
	 * Latest fix, written by the location listener and read by the orientation callback, which has
	 * no position of its own; all three stay zero until the first fix.
	 */
	private double mCurrentLantitude;
	private double mCurrentLongitude;
	private float mCurrentAccracy;

	private TextView search_tv;

	LoadMap loadMap = new LoadMap();

	/**
	 * Latest map status, overwritten by every status change; LoadMap builds its request from it
	 * only after checking that the bounds and both corners are non-null.
	 */
	private MapStatus mapStatus;
	/**
	 * Saved camera for each mode; both start as the zoom-10 update, and setIsTrip(true) restores
	 * tripStatus.
	 */
	MapStatusUpdate scenicStatus;
	MapStatusUpdate tripStatus;

	/**
	 * 第一次定位标示；
	 */
	boolean isFirstLoc = true;
	
	
	/**
	 * Null until the first fix, which is why the locate button does nothing before then.
	 */
	private BDLocation myLocation;
	private MyOrientationListener myOrientationListener;
	
	/**
	 * Heading truncated to whole degrees, e.g. 123.7 becomes 123; both location-data builders use
	 * it as the direction.
	 */
	private int mXDirection;
	

	/**
	 * Gets the map through the SupportMapFragment with id map from getFragmentManager, sets zoom
	 * 10 and the gesture options, and registers the status listener. It then starts location
	 * updates and installs the marker-click handler. It needs mainView already inflated, because
	 * it looks up locationIv there.
	 */
	private void initBaiduMap() {

		MapStatusUpdate statusUpdate = MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().overlook(0).zoom(10)
						.build());
		mapStatus = new MapStatus.Builder().overlook(0).zoom(15).build();
		scenicStatus = statusUpdate;
		tripStatus = statusUpdate;
		// spmap is kept so that onPause and onResume can forward to it.
		spmap = (SupportMapFragment) getFragmentManager().findFragmentById(
				R.id.map);
		baiduMap = spmap.getBaiduMap();
		baidumapview=spmap.getMapView();
		baiduMap.setMapStatus(statusUpdate);
		UiSettings uiSettings = baiduMap.getUiSettings();
		// 关掉指南针
		uiSettings.setCompassEnabled(false);
		// 关掉3D图片展示功能
		uiSettings.setOverlookingGesturesEnabled(false);
		locationIv = (ImageView) mainView.findViewById(R.id.locationIv);
		locationIv.setOnClickListener(this);

		baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
		baiduMap.setTrafficEnabled(false);
		// 开启定位图层
		baiduMap.setMyLocationEnabled(true);
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.FOLLOWING, true, null));

		baiduMap.setOnMapStatusChangeListener(changeListener);
		// 开启定位图层
		
		baiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(getActivity());
		// myListener is a field initialised when the object is built, so it already exists here
		// even though it is declared further down.
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for a new fix every 1000 ms.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// From here on the mode is NORMAL, replacing the FOLLOWING configuration set above; the
		// later listeners reuse mCurrentMode together with a custom icon.
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		baiduMap.setMyLocationConfigeration(
                new MyLocationConfiguration(mCurrentMode, true, null));


		
		// Sends the marker position as strings, e.g. latitude 39.9 becomes "39.9", and the name
		// from its extra info as secname. Returning true consumes the click.
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				Intent intent = new Intent(getActivity(),
						ScenicSpotActivity.class);
				LatLng lat = marker.getPosition();
				intent.putExtra("latitude", lat.latitude + "");
				intent.putExtra("longitude", lat.longitude + "");
				Bundle bundle = marker.getExtraInfo();
				FDDebug.i("onMarkerClick", bundle.get("name").toString());
				if (bundle.get("name").toString() == null) {
					intent.putExtra("secname", " ");
				} else {
					intent.putExtra("secname", bundle.get("name").toString());
				}
				startActivity(intent);
				return true;
			}
		});

	}

	SupportMapFragment spmap;

	private void showTipSound() {

	}

	/**
	 * The orientation listener runs only between onStart and onStop. It exists by then because
	 * onCreateView, which creates it, runs before onStart.
	 */
	@Override
	public void onStop() {
		myOrientationListener.stop();
		super.onStop();
	}

	
	@Override
	public void onStart() {
		myOrientationListener.start();
		super.onStart();
	}

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.locationIv:
			// 尚未定位时不移动地图
			if (myLocation == null) {
				break;
			}
			LatLng ll = new LatLng(myLocation.getLatitude(),
					myLocation.getLongitude());
			// newLatLng moves only the centre and keeps the current zoom.
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			baiduMap.animateMapStatus(u);
			break;

		case R.id.search_iv:
			// Only trip mode opens city selection; the other mode just shows a toast.
			if (isTrip) {
				Intent intent = new Intent(getActivity(),
						ScenicSelectByCityActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "列表！", Toast.LENGTH_SHORT).show();
				;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * On each heading change, rebuilds the location data from the stored fix with the new
	 * direction and reapplies the configuration with the custom icon. Before any fix, this plots
	 * the point at zero latitude and longitude.
	 */
	private void initOritationListener() {
		myOrientationListener = new MyOrientationListener(getActivity());
		myOrientationListener
				.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
					@Override
					public void onOrientationChanged(float x) {
						mXDirection = (int) x;

						// 构造定位数据
						MyLocationData locData = new MyLocationData.Builder()
								.accuracy(mCurrentAccracy)
								// 此处设置开发者获取到的方向信息，顺时针0-360
								.direction(mXDirection)
								.latitude(mCurrentLantitude)
								.longitude(mCurrentLongitude).build();
						// 设置定位数据
						baiduMap.setMyLocationData(locData);
						// 设置自定义图标
						BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
								.fromResource(R.drawable.navi_map_gps_locked);
						MyLocationConfiguration config = new MyLocationConfiguration(
								mCurrentMode, true, mCurrentMarker);
						baiduMap.setMyLocationConfigeration(config);

					}
				});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The queue is created once and survives view recreation, because it is only built while
		// null.
		if (mRequestQueue == null) {
			mRequestQueue=Volley.newRequestQueue(getActivity());
			mRequestQueue.start();
		}

		mainW = FDDisplayManagerUtil.getWidth(getActivity());
		mainH = FDDisplayManagerUtil.getHeight(getActivity());
		// Inflated once; later calls return the same view, so initBaiduMap and initview do not run
		// twice.
		if (mainView == null) {
			mainView = LayoutInflater.from(getActivity()).inflate(
					R.layout.fragment_homemap, null);
			initBaiduMap();
			initview(mainView);
		}

		// Built after the inflate check, so a new Cluster is made on every call, always over the
		// same baiduMap.
		cluster = new Cluster(getActivity(), baiduMap, mGridSize, isAverageCenter,mGridSize,mDistance);
		// 监听地图加载完毕;
		baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			// This callback only logs; the spot request on load comes from loadMap through
			// setUserVisibleHint.
			@Override
			public void onMapLoaded() {

				FDDebug.i("onMapLoaded", "地图加载完毕");
			}

		});
		// Used by setIsTrip to render each marker icon.
		mapView = MapViewFactory1.getInstance(getActivity());

		Bundle bundle = getArguments();
		if (bundle != null) {
			level = bundle.getString("attractions_level");
			type = bundle.getString("type_id");
			star = bundle.getString("star");
		}

			// Runs on every onCreateView call and replaces the previous listener; onStart starts
			// whichever one is current.
			initOritationListener();


			return mainView;
	}

	/**
	 * Wires the search text and the two zoom buttons. Each zoom step starts from the map's live
	 * zoom rather than from zoomSize.
	 */
	private void initview(View mainView) {
		//当前位置搜索按钮
		search_tv = (TextView) mainView.findViewById(R.id.search_tv);
		search_tv.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(),
						ScenicSelectByCityActivity.class);
				startActivity(intent);
			}
			
		});
		// Read after initBaiduMap has applied zoom 10; each button press then steps from the map's
		// current zoom, so a pinch in between is taken into account.
		zoomSize = (int) baiduMap.getMapStatus().zoom;
		//添加放大控件
		imgbnt_zoom_add = (ImageButton) mainView
				.findViewById(R.id.imgbnt_zoom_add);
		imgbnt_zoom_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The zoom is truncated and then stepped, e.g. 14.6 becomes 15. A result above 21
				// is not applied, and zoomSize is set to 20.
				zoomSize = (int) baiduMap.getMapStatus().zoom + 1;
				if (zoomSize > 21) {
					zoomSize = 20;
				} else {
					baiduMap.setMapStatus(MapStatusUpdateFactory
							.newMapStatus(new MapStatus.Builder().zoom(
									zoomSize).build()));
				}
			}
		});
		//缩小控件
		imgbnt_zoom_minus = (ImageButton) mainView
				.findViewById(R.id.imgbnt_zoom_minus);
		imgbnt_zoom_minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, 14.6 becomes 13. A result below 3 leaves the map unchanged, and
				// zoomSize is set to 3.
				zoomSize = (int) baiduMap.getMapStatus().zoom - 1;
				if (zoomSize < 3) {
					zoomSize = 3;
				} else {
					baiduMap.setMapStatus(MapStatusUpdateFactory
							.newMapStatus(new MapStatus.Builder().zoom(
									zoomSize).build()));
				}
			}
		});
	}



	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		/**
		 * Stores the fix in the shared fields, pushes new location data with the current heading,
		 * and on the first fix only, animates the camera to it.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || baidumapview == null || baiduMap==null) {
				Toast.makeText(getActivity(), "相关地图元素为空！", Toast.LENGTH_SHORT).show();
				return;
			}

			MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mXDirection)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // These fields feed the orientation callback, which repeats this data with a new
            // direction.
            mCurrentAccracy=location.getRadius();
			myLocation = location;
            mCurrentLantitude = location.getLatitude();
            mCurrentLongitude = location.getLongitude();
            BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                    .fromResource(R.drawable.navi_map_gps_locked);
            MyLocationConfiguration config = new MyLocationConfiguration(
                    mCurrentMode, true, mCurrentMarker);
            baiduMap.setMyLocationConfigeration(config);
            baiduMap.setMyLocationData(locData);
			// Only the first fix recentres the map, so later fixes every second do not pull the
			// camera back while the user pans.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				if(ll!=null){
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
					if(u!=null){
						baiduMap.animateMapStatus(u);
					}
				}
			
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Stops location polling and turns off the location layer before the fragment is torn down.
	 */
	@Override
	public void onDestroy() {
		mLocClient.stop();
		// 关闭定位图层
		baiduMap.setMyLocationEnabled(false);

		super.onDestroy();
	}

	/**
	 * Forwards pause and resume to the map fragment.
	 */
	@Override
	public void onPause() {
		super.onPause();
		spmap.onPause();
	}

	@Override
	public void onResume() {
		try {
			super.onResume();
			spmap.onResume();

		} catch (Exception e) {
		}

	}

	protected boolean isVisible;
	
	private int mainW;
	private int mainH;
	LocationClient mLocClient;
	private StringRequest request;
	/**
	 * URL of the last request sent after a status change. A repeated URL skips the network call,
	 * and an error clears it so the same view can retry.
	 */
	private String lastTripUrl;
	/**
	 * onMapStatusChange fires repeatedly during motion and only records the status; network work
	 * waits for onMapStatusChangeFinish.
	 */
	private BaiduMap.OnMapStatusChangeListener changeListener = new BaiduMap.OnMapStatusChangeListener() {

		@Override
		public void onMapStatusChangeStart(MapStatus arg0) {

		}

		@Override
		public void onMapStatusChange(MapStatus mapStatus) {
			MapFragment.this.mapStatus = mapStatus;
			FDDebug.i("onMapStatusChange", "onMapStatusChange");
		}

		@Override
		public void onMapStatusChangeFinish(final MapStatus mapStatus) {
			MapFragment.this.mapStatus = mapStatus;

			if (isTrip) {
				tripStatus = MapStatusUpdateFactory
						.newMapStatus(mapStatus);
				String TAG = "MapFragment";
				FDDebug.i(TAG,NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.adapt
						+ "cmd=adapt&zoom=" + (int) mapStatus.zoom
						+ "&LDP.lat=" + mapStatus.bound.southwest.latitude
						+ "&LDP.lng=" + mapStatus.bound.southwest.longitude
						+ "&RUP.lat=" + mapStatus.bound.northeast.latitude
						+ "&RUP.lng=" + mapStatus.bound.northeast.longitude);
				// For example, zoom 12.8 gives zoom=12; the southwest corner fills the LDP pair
				// and the northeast corner fills the RUP pair.
				String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.adapt
						+ "cmd=adapt&zoom=" + (int) mapStatus.zoom
						+ "&LDP.lat=" + mapStatus.bound.southwest.latitude
						+ "&LDP.lng=" + mapStatus.bound.southwest.longitude
						+ "&RUP.lat=" + mapStatus.bound.northeast.latitude
						+ "&RUP.lng=" + mapStatus.bound.northeast.longitude;
				if (url.equals(lastTripUrl)) {
					return;
				}
				lastTripUrl = url;
				request = new StringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname +NetUrl.adapt
						+ "cmd=adapt&zoom=" + (int) mapStatus.zoom
						+ "&LDP.lat=" + mapStatus.bound.southwest.latitude
						+ "&LDP.lng=" + mapStatus.bound.southwest.longitude
						+ "&RUP.lat=" + mapStatus.bound.northeast.latitude
						+ "&RUP.lng=" + mapStatus.bound.northeast.longitude, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						FDDebug.i("MapFragment", ""+response);
						// setIsTrip must run before createCluster, because it clears the map and
						// refills markerOptions from the new scenicBeans.
						scenicBeans = ScenicBean.getBeans(getActivity(), response);
						setIsTrip(true);
						FDDebug.i("clusterdebug","添加所有覆盖物！"+overlayOptionses.size()+"\nmarkeroptions"+markerOptions.size()+"\n集合大小"+scenicBeans.size());
						cluster.createCluster(markerOptions, scenicBeans);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						lastTripUrl = null;
						FDDebug.v("ScenicSelecvity", "=====GET====onSuccessResponse============" + error.getMessage());
					}
				});
				// Cancelling requests with the same tag means Volley delivers no reply for an
				// earlier region, so only the latest view's spots are drawn.
				request.setTag("maprequest");
				mRequestQueue.cancelAll("maprequest");
				mRequestQueue.add(request);
			} else {
				// Outside trip mode the camera is only remembered, and nothing is loaded.
				scenicStatus = MapStatusUpdateFactory
						.newMapStatus(mapStatus);
			}
		}
	};
	private MyLocationListenner myListener = new MyLocationListenner();
	private RequestQueue mRequestQueue;
	List<OverlayOptions> overlayOptionses = new ArrayList<OverlayOptions>();

	


	public void trips(String ldplat, String ldplng, String rtlat,
			String rtlng, String zoom, String adcode, String type,
			String tag, String el) {
	}

	/**
	 * Passed to Cluster as its fourth argument.
	 */
	private Boolean isAverageCenter = false;//聚合点是否为所有聚合覆盖物的平均值

	/**
	 * Clears the markers list and everything drawn on the map. In trip mode it also updates the
	 * title and search icon, restores tripStatus, and rebuilds markerOptions with one entry per
	 * bean, at z-index 9, with an icon rendered from the bean's index and name. It does not draw
	 * the markers; callers pass markerOptions to the cluster. A lat or lng string that is not a
	 * number makes parseDouble throw NumberFormatException.
	 */
	public void setIsTrip(boolean isTrip) {
		this.isTrip = isTrip;
		markers.clear();
		if (baiduMap != null)
			baiduMap.clear();

		if (isTrip) {
			if (title_detail != null) {
				title_detail.setText(getResources()
						.getString(R.string.nearby_scenic));
			}
			if (searchIv != null) {
				searchIv.setBackgroundResource(R.drawable.home_search_btn_bg);
			}
			if (tripStatus != null && baiduMap != null) {
				baiduMap.setMapStatus(tripStatus);
				markerOptions.clear();
				for(int i=0;i<scenicBeans.size();i++){
					LatLng latLng = new LatLng(
							Double.parseDouble(scenicBeans.get(i).getLat()),
							Double.parseDouble(scenicBeans.get(i).getLng()));
					View view = mapView.createDefaultView(i, 0, scenicBeans.get(i).getSceName());
					BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
					MarkerOptions markerOption = new MarkerOptions().position(latLng).icon(bitmapDescriptor).zIndex(9);
					markerOptions.add(markerOption);
				}
			}

		}
	}

	/**
	 * Filled only by setIsTrip and read by the cluster.
	 */
	ArrayList<MarkerOptions> markerOptions = new ArrayList<MarkerOptions>();
	private List<ScenicBean> scenicBeans = new ArrayList<ScenicBean>();
	MapViewFactory1 mapView;
	private ImageButton imgbnt_zoom_add;
	private ImageButton imgbnt_zoom_minus;

	/**
	 * Sends the same request as the status-change path, but without the lastTripUrl check or the
	 * reset on error.
	 */
	class LoadMap implements BaiduMap.OnMapLoadedCallback {
		@Override
		public void onMapLoaded() {
			String TAG = "MapFragment";
			if (mapStatus != null && mapStatus.bound != null
					&& mapStatus.bound.southwest != null
					&& mapStatus.bound.northeast != null) {
				FDDebug.i(TAG,NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.adapt
						+ "cmd=adapt&zoom=" + (int) mapStatus.zoom
						+ "&LDP.lat=" + mapStatus.bound.southwest.latitude
						+ "&LDP.lng=" + mapStatus.bound.southwest.longitude
						+ "&RUP.lat=" + mapStatus.bound.northeast.latitude
						+ "&RUP.lng=" + mapStatus.bound.northeast.longitude);
				request = new StringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname +NetUrl.adapt
						+ "cmd=adapt&zoom=" + (int) mapStatus.zoom
						+ "&LDP.lat=" + mapStatus.bound.southwest.latitude
						+ "&LDP.lng=" + mapStatus.bound.southwest.longitude
						+ "&RUP.lat=" + mapStatus.bound.northeast.latitude
						+ "&RUP.lng=" + mapStatus.bound.northeast.longitude, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						FDDebug.i("MapFragment", ""+response);
						scenicBeans = ScenicBean.getBeans(getActivity(), response);
						setIsTrip(true);
						cluster.createCluster(markerOptions,scenicBeans);
						FDDebug.i("clusterdebug","添加所有覆盖物！");
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						FDDebug.v("ScenicSelecvity", "=====GET====onSuccessResponse============" + error.getMessage());
					}
				});
				request.setTag("maprequest");
				mRequestQueue.cancelAll("maprequest");
				mRequestQueue.add(request);
			}
		}
	}

	private HashMap<String, BitmapDescriptor> BitmapDescriptorHashMap = new HashMap<String, BitmapDescriptor>();

	/**
	 * Every time the fragment becomes visible, spots for the current status are requested again
	 * through loadMap.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {// 可见
			loadMap.onMapLoaded();
		}
	}

	public interface HomeCallback {
		void onOpenAdd();

		void onMapListChange(boolean isTrip);
	}

	/**
	 * Overwritten in initview with the map's starting zoom.
	 */
	private int zoomSize = 3;
}
