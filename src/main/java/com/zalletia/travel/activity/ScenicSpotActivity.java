/*
 * Shows one scenic area on a Baidu map centred on the latitude and longitude strings passed in the
 * starting Intent, and draws over it the area's named points, audio guide markers, video markers
 * and route strategies fetched from the server with Volley. Picture URLs are fetched once in
 * onCreate; once the map reports it has loaded, the point list is fetched and drawn, and that
 * response chains into the audio list, while video, strategy and weather data are fetched on taps.
 * Each point, audio or video response clears the map and redraws the point markers first, so
 * scenicPointBeans, senicMarkers, videos and videoMarkers stay index-aligned with the markers
 * built from them. One shared MediaPlayer plays one audio at a time through MarkerClick, which
 * both map taps and the auto-guide pass call. While auto-play is on, a worker thread posts a
 * message every five seconds and the main-thread handler picks audios by their distance from the
 * device fix that the Baidu location client keeps updating.
 */
package com.zalletia.travel.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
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
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.ActionItem;
import com.zalletia.travel.bean.MyAudio;
import com.zalletia.travel.bean.MyVideo;
import com.zalletia.travel.bean.ScenicPointBean;
import com.zalletia.travel.bean.ScenicStrategy;
import com.zalletia.travel.bean.ScenicStrategy.ListEntity;
import com.zalletia.travel.bean.ThreeDayWeather;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.customview.MyToast;
import com.zalletia.travel.util.customview.TitlePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/*
 * 景点详情
 */
public class ScenicSpotActivity extends BaseActivity {
	/**
	 * Map controller taken from mMapView; every overlay, info window and location dot goes through
	 * it, and clear() on it removes all markers that the marker lists still reference.
	 */
	BaiduMap mBaiduMap;
	MapView mMapView;
	LocationClient mLocClient;
	/**
	 * Receives location fixes from mLocClient once onCreate registers it.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	private RequestQueue requestQueue;
	private Intent intent;
	RelativeLayout rl_tittle;
	private ImageView iv_more;
	private PopWindowSetting popWindowSetting;
	private TextView tv_secname;
	/**
	 * mMarkerA only holds the most recent scenic point marker that initOverlay added; the full set
	 * lives in senicMarkers.
	 */
	private Marker mMarkerA, mMarkerB, Mvideo;
	/**
	 * Last fix from the location listener; null until the first fix arrives, which the locate
	 * button and startNavi both check for.
	 */
	private BDLocation myLocation;
	/**
	 * Requests are kept in fields and rebuilt on each tap; only the video, audio and strategy
	 * requests get tags that cancelAll can match.
	 */
	private StringRequest VideoStringRequest, mrequest, audioRequest, WeatherRequest, pic_urls_Request, GongLvRequest;
	BitmapDescriptor mCurrentMarker;
	/**
	 * 当前定位模式
	 */
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private InfoWindow mInfoWindow;
	private PopWindowWeather popWindowWeather;
	private Button talk_to_someone;
	/**
	 * Scenic spot coordinates as the raw strings from the Intent; they are parsed for the map and
	 * sent unchanged in every server query.
	 */
	String latitude;
	/**
	 * Set by the strategy response and indexed by the popup item position kept in strage_index.
	 */
	private List<ScenicStrategy> scenicStrategies;
	private List<ThreeDayWeather> threeDayWeathers;
	String longitude;
	/**
	 * Device position from the latest fix, boxed so auto_play can tell no fix yet (null) from a
	 * real one.
	 */
	private Double Latitude, Longitude;
	/**
	 * Bound to the view R.id.rl_tittle in onCreate; both popups offset their drop-down by its
	 * height.
	 */
	private RelativeLayout rl_bottom;
	private LinearLayout rl_guide;
	private List<LatLng> latLngs;
	boolean isFirstLoc = true;// 是否首次定位
	ImageButton requestLocButton;
	BitmapDescriptor pointIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_mappt);
	BitmapDescriptor shipIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_mapship);
	/**
	 * idleIcons holds the single icon of an audio marker that is not playing; giflist holds the
	 * four icons cycled on a playing one, both filled in onCreate.
	 */
	ArrayList<BitmapDescriptor> idleIcons = new ArrayList<BitmapDescriptor>();
	ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
	BitmapDescriptor audio1 = BitmapDescriptorFactory.fromResource(R.drawable.icon_mapyp2);
	BitmapDescriptor audio2 = BitmapDescriptorFactory.fromResource(R.drawable.icon_mapyp3);
	BitmapDescriptor audio3 = BitmapDescriptorFactory.fromResource(R.drawable.icon_mapyp4);
	BitmapDescriptor audio4 = BitmapDescriptorFactory.fromResource(R.drawable.icon_mapyp);
	/**
	 * Replaced by each point response; index i here matches index i in senicMarkers because
	 * initOverlay adds one marker per bean in list order.
	 */
	private List<ScenicPointBean> scenicPointBeans = new ArrayList<>();
	/**
	 * Each MyAudio carries its own marker and play flag; the list is replaced by each audio
	 * response.
	 */
	private List<MyAudio> audios = new ArrayList<>();
	/**
	 * Index i here matches index i in videoMarkers, which MarkerClick relies on to pick the URL of
	 * a tapped video.
	 */
	private List<MyVideo> videos = new ArrayList<>();
	private boolean is_video = true;
	private TitlePopup titlePopup;
	private View titleView;
	/**
	 * Position of the chosen strategy; stays -1 until a popup item is tapped, and the strategy
	 * info window reads it.
	 */
	private int strage_index = -1;
	/**
	 * Start and end markers of the drawn strategy route; emptied along with the map when another
	 * route is chosen.
	 */
	private List<Marker> pic_markers = new ArrayList<Marker>();
	// 起点图标
	BitmapDescriptor start_Descriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_qidian);
	BitmapDescriptor end_Descriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_zhongdain);
	private LinearLayout detail_back_ll;
	/**
	 * Draws the chosen strategy: it wipes every overlay, audio and video markers included, then
	 * adds the route line and its start and end markers.
	 */
	private TitlePopup.OnItemOnClickListener onitemClick = new TitlePopup.OnItemOnClickListener() {
		@Override
		public void onItemClick(ActionItem item, int position) {
			// Set before the markers exist, because tapping them shows the time and distance of
			// scenicStrategies.get(strage_index).
			strage_index = position;
			mBaiduMap.clear();
			pic_markers.clear();
			addCustomElementsDemo(position);
			init_possion_Overlay(position);
		}
	};
	/**
	 * Created in request_scenic_point, so it is null until the map has loaded.
	 */
	private List<Marker> videoMarkers;
	private List<Marker> senicMarkers = new ArrayList<Marker>();
	private int zoomSize = 3;
	/**
	 * Raw body of the pictures response, parsed again whenever the pictures entry is tapped to
	 * read flag, result and SceWords; stays empty until that response arrives.
	 */
	private String picresponse = "";
	private LinearLayout ll_left_bottom_;
	private ImageButton imgbnt_zoom_add;
	private ImageButton imgbnt_zoom_minus;
	private int play_possion;
	/**
	 * Index in audios of the audio last started; the completion and error listeners use it to
	 * reset that audio's marker and flag.
	 */
	private int finished_play_mark = 0;
	/**
	 * One player shared by all audio markers, so starting one audio replaces whatever was loaded;
	 * released in finish and onDestroy.
	 */
	private MediaPlayer mediaPlayer;
	MarkerClick markerClick = new MarkerClick();
	/**
	 * Handles every marker tap by testing the marker against each marker list in turn, and also
	 * serves as the player's error and prepared listener; auto_play calls onMarkerClick directly
	 * to start or stop audio as if tapped.
	 */
	public class MarkerClick implements OnMarkerClickListener, OnErrorListener, OnPreparedListener {
		@Override
		public boolean onMarkerClick(final Marker marker) {
			if (marker != null) {
				// 攻略
				for (int i = 0; i < pic_markers.size(); i++) {
					// A strategy start or end marker shows an info window with the chosen
					// strategy's time and distance, raised 47 pixels above the point.
					if (marker == pic_markers.get(i)) {
						View view = LayoutInflater.from(ScenicSpotActivity.this).inflate(
								R.layout.item_scenis_strater_info, null);
						TextView tv_vime = (TextView) view.findViewById(R.id.tv_time);
						tv_vime.setText("时间：" + scenicStrategies.get(strage_index).getTime());
						TextView tv_distance = (TextView) view.findViewById(R.id.tv_distance);
						tv_distance.setText("距离：" + scenicStrategies.get(strage_index).getDistance());
						LatLng ll = marker.getPosition();
						mInfoWindow = new InfoWindow(view, ll, -47);
						mBaiduMap.showInfoWindow(mInfoWindow);
					}
				}
				// 视频
				for (int i = 0; i < videoMarkers.size(); i++) {
					// videoMarkers and videos share indices, so index i picks the URL of the
					// tapped video.
					if (marker == videoMarkers.get(i)) {
						// Stops any guide audio before leaving for the video screen.
						mediaPlayer.stop();
						Intent intent = new Intent(ScenicSpotActivity.this, PlayScenicVideoActivity.class);
						// Absolute http URLs pass through unchanged; anything else is treated as a
						// path under NetUrl.BASEIMGURL.
						if (videos.get(i).getURL().startsWith("http")) {
							intent.putExtra("videourl", videos.get(i).getURL());
						} else {
							intent.putExtra("videourl", NetUrl.BASEIMGURL + videos.get(i).getURL());
						}
						startActivity(intent);
					}
				}
				// 景区点名称
				for (int i = 0; i < senicMarkers.size(); i++) {
					// Point markers share indices with scenicPointBeans; the name window is raised
					// by one twentieth of what FDDisplayManagerUtil.getHeight returns, so 1920
					// gives 96 pixels.
					if (marker == senicMarkers.get(i)) {
						View view = LayoutInflater.from(ScenicSpotActivity.this).inflate(
								R.layout.item_scenisc_name_onmap, null);
						TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
						tv_name.setText("" + scenicPointBeans.get(i).getSceName());
						LatLng ll = marker.getPosition();
						int height = FDDisplayManagerUtil.getHeight(ScenicSpotActivity.this) / 20;
						mInfoWindow = new InfoWindow(view, ll, -height);
						mBaiduMap.showInfoWindow(mInfoWindow);
					}
				}
				// 音频
				for (int i = 0; i < audios.size(); i++) {
					// Audio markers toggle: a tapped playing audio stops, a tapped idle one
					// starts, and every other audio in the list is forced idle, so at most one
					// carries the playing flag afterwards.
					if (marker == audios.get(i).getMarker()) {
						if (audios.get(i).isIsplay()) {
							audios.get(i).setIsplay(false);
							audios.get(i).getMarker().setIcons(idleIcons);
							mediaPlayer.stop();
						} else {
							// Start branch: the marker switches to the animated icons at once,
							// before the player has prepared.
							audios.get(i).getMarker().setIcons(giflist);
							try {
								// reset() returns the shared player to its idle state so a new
								// data source can be set whatever it was doing before.
								mediaPlayer.reset();
								// Audio paths are always joined onto the server base of ip, port
								// and proname, unlike video URLs, which may already be absolute.
								mediaPlayer.setDataSource(
										ScenicSpotActivity.this,
										Uri.parse(NetUrl.ip + NetUrl.port + NetUrl.proname + audios.get(i).getURL()));
								FDDebug.i("audio_url", NetUrl.ip + NetUrl.port + NetUrl.proname + audios.get(i).getURL());
								mediaPlayer.setOnErrorListener(this);
								// prepareAsync returns at once; playback only begins in
								// onPrepared.
								mediaPlayer.prepareAsync();
								mediaPlayer.setOnPreparedListener(this);
								audios.get(i).setIsplay(true);
								// Remembered so onCompletion and onError know which audio to
								// reset.
								finished_play_mark = i;
							} catch (Exception e) {
								// If setting the source or preparing throws, a toast is shown and
								// the play flag stays false, since it is only set after
								// prepareAsync.
								Toast.makeText(ScenicSpotActivity.this, getString(R.string.play_error),
										Toast.LENGTH_SHORT).show();
								FDDebug.i("test_aduio", "播放异常");
							}
						}

					} else {
						// Every audio that was not tapped is set idle here, including one that was
						// playing; the shared player itself is only reset when another audio
						// starts.
						audios.get(i).setIsplay(false);
						audios.get(i).getMarker().setIcons(idleIcons);
					}
					FDDebug.i("test_aduio", "循环 " + i);
				}
			}
			// Returning true marks the tap as handled by this listener.
			return true;
		}

		/**
		 * Called once prepareAsync has finished; starts playback.
		 */
		@Override
		public void onPrepared(MediaPlayer mp) {
			mp.start();
		}

		/**
		 * Shows a toast, clears the flag of the audio at finished_play_mark and resets the player;
		 * returning false lets the player also call its completion listener, which restores the
		 * idle icon.
		 */
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			MyToast.show_toast(ScenicSpotActivity.this, "播放失败！", "播发结果");
			FDDebug.i("test_aduio", "出现错误");
			if (mediaPlayer != null) {
				audios.get(finished_play_mark).setIsplay(false);
				mediaPlayer.reset();
			}
			return false;
		}

	}

	/**
	 * Absolute picture URLs built from the pictures response and handed to PicturesActivity.
	 */
	private List<String> pic_urls = new ArrayList<String>();
	/**
	 * auto_play is polled by Mythread and written by the settings toggle and the guide button;
	 * firstplay lets auto_play start audio 0 only once.
	 */
	private boolean auto_play = false, firstplay = true;;
	/**
	 * Audio that the auto-guide last started; begins as a new MyAudio so calls on it work before
	 * any choice is made.
	 */
	MyAudio playing_audio = new MyAudio();
	/**
	 * Audios that passed the distance test in the latest auto_play pass; each is added at most
	 * once and removed when it no longer passes.
	 */
	private List<MyAudio> should_playMyAudios = new ArrayList<MyAudio>();
	private Map<String, Marker> PlayingAudiomap = new HashMap<String, Marker>();
	/**
	 * Message code that Mythread posts to ask the handler for one auto-play pass.
	 */
	private static final int INSERT_NOTES = 1;
	/**
	 * Threshold compared with DistanceUtil results in auto_play; it starts at 17100 and grows by 5
	 * on every Mythread cycle while auto-play is on, so after 10 cycles it is 17150.
	 */
	private int mindistance = 1710 * 10;
	/**
	 * volatile because onDestroy writes it on the main thread while Mythread reads it in its loop.
	 */
	volatile boolean finish_thread = false;
	/**
	 * Created during construction on the main thread, so auto_play runs there and may touch the
	 * map and player, which the worker thread does not do itself.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INSERT_NOTES:
				FDDebug.i("DistanceUtil", "收到消息！");
				auto_play(auto_play);
				break;
			}
		}
	};
	/**
	 * Started in onCreate and stopped in onDestroy; a Thread object can only be started once.
	 */
	Mythread mythread = new Mythread();

	/**
	 * Builds the map, location client, player, zoom and menu buttons, queues the pictures request
	 * and starts the auto-play thread; the point and audio data wait for the map-loaded callback.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scenic_spot_activity);
		// 初始化
		giflist.add(audio1);
		giflist.add(audio2);
		giflist.add(audio3);
		giflist.add(audio4);
		// idleIcons gets one icon while giflist gets four; both must be filled before any audio
		// marker is drawn or tapped.
		idleIcons.add(audio4);
		requestQueue = Volley.newRequestQueue(this);
		requestQueue.start();
		// On completion the audio at finished_play_mark gets its idle icon and flag back; the size
		// check skips this when no audio list has loaded.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				if (audios.size() > 0) {
					audios.get(finished_play_mark).getMarker().setIcons(idleIcons);
					audios.get(finished_play_mark).setIsplay(false);
				}
			}
		});
		intent = getIntent();
		ll_left_bottom_ = (LinearLayout) findViewById(R.id.ll_left_bottom_);
		tv_secname = (TextView) findViewById(R.id.tv_secname);
		// The title comes from the secname extra.
		tv_secname.setText(intent.getStringExtra("secname"));
		iv_more = (ImageView) findViewById(R.id.iv_more);
		// Each tap builds a fresh settings popup and drops it below the icon.
		iv_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mBaiduMap.setTrafficEnabled(false);
				popWindowSetting = new PopWindowSetting(ScenicSpotActivity.this);
				popWindowSetting.showAsDropDown(v);
			}
		});
		// Both extras must be present and numeric: parseDouble throws on null or malformed text,
		// which ends onCreate.
		latitude = intent.getStringExtra("latitude");
		longitude = intent.getStringExtra("longitude");
		LatLng ll = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
		// Centring update built here but only applied once the map is set up.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		// 定位初始化
		requestLocButton = (ImageButton) findViewById(R.id.button1);
		// Normal mode for the location layer; the value is kept in mCurrentMode.
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		// Recentres the map on the last fix, or shows a toast while no fix has arrived.
		OnClickListener btnClickListener = new OnClickListener() {
			public void onClick(View v) {
				if (myLocation == null) {
					Toast.makeText(ScenicSpotActivity.this, "定位失败 ", Toast.LENGTH_SHORT).show();
				} else {
					LatLng ll = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
					if (ll == null) {
						Toast.makeText(ScenicSpotActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
					} else {
						MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
						mBaiduMap.animateMapStatus(u);
					}
				}
			}
		};
		requestLocButton.setOnClickListener(btnClickListener);
		talk_to_someone = (Button) findViewById(R.id.talk_to_someone);
		talk_to_someone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		mMapView = (MapView) findViewById(R.id.bmapView);
		// Built-in zoom controls are hidden; the two image buttons set up below replace them.
		mMapView.showZoomControls(false);
		// 地图初始化
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setTrafficEnabled(false);
		// Centres on the spot first, then sets zoom level 18.
		mBaiduMap.animateMapStatus(u);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(18).build()));
		// Every marker tap on this map goes to markerClick.
		mBaiduMap.setOnMarkerClickListener(markerClick);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		// Fixes arrive in myListener, which feeds the location dot, myLocation and the Latitude
		// and Longitude fields.
		mLocClient.registerLocationListener(myListener);
		// GPS on, bd09ll coordinates to match the map, and a fix requested every 1000 ms, which
		// keeps the position fresh for auto_play.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
		// The auto-play thread runs from here until onDestroy, whether or not auto-play is on.
		mythread.start();
		mBaiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {

			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {

			}
		});
		detail_back_ll = (LinearLayout) findViewById(R.id.detail_back_ll);
		detail_back_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Both popups read this view's height when positioning themselves.
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_tittle);
		// The point request waits for this callback, so point, audio and video markers are only
		// drawn on a loaded map.
		mBaiduMap.setOnMapLoadedCallback(new LoadMap());
		// Asks for the spot's pictures by coordinates; when flag is 1, each ScePic path in result
		// becomes an absolute URL in pic_urls.
		pic_urls_Request = new StringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + "adapt?cmd=ScePics&lng="
				+ longitude + "&lat=" + latitude,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						FDDebug.i("ScenicSpotActivity", NetUrl.ip + NetUrl.port + NetUrl.proname
								+ "adapt?cmd=ScePics&lng=" + longitude + "&lat=" + latitude + "\n" + response);
						// The raw body is kept even when flag is not 1, so the pictures tap can
						// report the result text.
						picresponse = response;
						JSONObject jsonObject = JSON.parseObject(response);
						if ("1".equals(jsonObject.getString("flag"))) {
							JSONArray jsonArray = JSON.parseArray(jsonObject.getString("result"));
							if (jsonArray != null) {
								for (int i = 0; i < jsonArray.size(); i++) {
									JSONObject iJsonObject = jsonArray.getJSONObject(i);
									String picurl = NetUrl.ip + NetUrl.port + NetUrl.proname
											+ iJsonObject.getString("ScePic");
									pic_urls.add(picurl);
								}
							}
						}
						// Both the success and error paths decrement the loading count and close
						// the dialog, balancing the increment made before the request was queued.
						SubDialogCount();
						DimissDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						SubDialogCount();
						DimissDialog();
					}
				});
		// super is needed because this class overrides showDialog with the install-Baidu-Map
		// prompt.
		super.showDialog();
		AddDialogCount();
		requestQueue.add(pic_urls_Request);
		// Seeds zoomSize from the zoom level just applied.
		zoomSize = (int) mBaiduMap.getMapStatus().zoom;
		imgbnt_zoom_add = (ImageButton) findViewById(R.id.imgbnt_zoom_add);
		imgbnt_zoom_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Example: at zoom 18.6 the cast gives 18 and level 19 is applied; a result above
				// 21 applies nothing and sets zoomSize to 20.
				zoomSize = (int) mBaiduMap.getMapStatus().zoom + 1;
				if (zoomSize > 21) {
					zoomSize = 20;
				} else {
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
							.zoom(zoomSize).build()));
				}
			}
		});
		imgbnt_zoom_minus = (ImageButton) findViewById(R.id.imgbnt_zoom_minus);
		imgbnt_zoom_minus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Example: at zoom 3.4 the cast gives 3, minus one is 2, so zoomSize is held at 3
				// and the map is left unchanged.
				zoomSize = (int) mBaiduMap.getMapStatus().zoom - 1;
				if (zoomSize < 3) {
					zoomSize = 3;
				} else {
					mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
							.zoom(zoomSize).build()));
				}
			}
		});
		// Built once here so onClickWeather can fill and reuse it; the settings popup's weather
		// entry builds its own each time.
		popWindowWeather = new PopWindowWeather(this);
		// 设置音频和视频
		intView();
	}

	/**
	 * Fetches the scenic points once the map has loaded, redraws them, then chains into the audio
	 * request so audio markers show by default.
	 */
	private void request_scenic_point() {
		// A new list on each call, so video markers from an earlier load are dropped.
		videoMarkers = new ArrayList<Marker>();
		mrequest = new StringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.adapt + "cmd=SceMap&lng="
				+ longitude + "&lat=" + latitude,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						FDDebug.i("ScenicSpotActivity", response);
						// Order matters: the map is wiped and senicMarkers emptied before
						// initOverlay so marker i again matches bean i, and onClickAideo then
						// loads audio that replaces matching point markers.
						scenicPointBeans = ScenicPointBean.getBeans(ScenicSpotActivity.this, response);
						mBaiduMapClaer();
						senicMarkers.clear();
						initOverlay();
						onClickAideo(null);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(ScenicSpotActivity.this, "获取景点失败！", Toast.LENGTH_SHORT).show();
					}
				});
		requestQueue.add(mrequest);
	}

	/**
	 * Adds start and end markers for strategy possion from its first and last points and records
	 * them in pic_markers so taps show the route info; with one point both markers sit on the same
	 * spot, and an empty point list throws.
	 */
	public void init_possion_Overlay(int possion) {
		List<ListEntity> scenicPointBeans = scenicStrategies.get(possion).getList();
		LatLng ll0 = new LatLng(Double.parseDouble(scenicPointBeans.get(0).getLat()), Double.parseDouble(scenicPointBeans
				.get(0).getLng()));
		OverlayOptions ooA = new MarkerOptions().position(ll0).icon(start_Descriptor).zIndex(9).draggable(true);
		Marker startMarker = (Marker) (mBaiduMap.addOverlay(ooA));
		pic_markers.add(startMarker);
		int end_indes = scenicPointBeans.size() - 1;
		LatLng llend = new LatLng(Double.parseDouble(scenicPointBeans.get(end_indes).getLat()), Double
				.parseDouble(scenicPointBeans.get(end_indes).getLng()));
		OverlayOptions end = new MarkerOptions().position(llend).icon(end_Descriptor).zIndex(9).draggable(true);
		Marker endMarker = (Marker) (mBaiduMap.addOverlay(end));
		pic_markers.add(endMarker);
	}

	/**
	 * Draws strategy possion as a 10-pixel polyline through its points in list order, then pans to
	 * the first point; each point needs numeric lat and lng strings.
	 */
	public void addCustomElementsDemo(int possion) {
		List<ListEntity> scenicPointBeans = scenicStrategies.get(possion).getList();
		List<LatLng> points = new ArrayList<LatLng>();
		for (int i = 0; i < scenicPointBeans.size(); i++) {
			LatLng latLng = new LatLng(Double.parseDouble(scenicPointBeans.get(i).getLat()),
					Double.parseDouble(scenicPointBeans.get(i).getLng()));
			points.add(latLng);
		}
		OverlayOptions ooPolyline = new PolylineOptions().width(10).color(getResources().getColor(R.color.line_color))
				.points(points);
		mBaiduMap.addOverlay(ooPolyline);
		LatLng ll = new LatLng(Double.parseDouble(scenicPointBeans.get(0).getLat()), Double.parseDouble(scenicPointBeans
				.get(0).getLng()));
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * Hands navigation to the Baidu Map app from the current fix to the scenic spot; if the app
	 * cannot navigate, the overridden showDialog offers to install it.
	 */
	public void startNavi() {
		// 尚未定位成功时无法导航
		if (myLocation == null) {
			Toast.makeText(ScenicSpotActivity.this, "定位失败", Toast.LENGTH_SHORT).show();
			return;
		}
		LatLng llstart = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
		LatLng ll = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
		// Start is the device position and end is the spot from the Intent; both names are left
		// empty.
		NaviParaOption para = new NaviParaOption().startPoint(ll).endPoint(llstart).startName("").endName("");
		try {
			BaiduMapNavigation.openBaiduMapNavi(para, ScenicSpotActivity.this);
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
			showDialog();
		}
	}

	/**
	 * Replaces the base dialog with a prompt whose confirm button opens the latest Baidu Map app
	 * through OpenClientUtil and whose cancel button only dismisses.
	 */
	@Override
	public void showDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				OpenClientUtil.getLatestBaiduMapApp(ScenicSpotActivity.this);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Adds one marker per scenic point in list order, each a bitmap rendered from an inflated
	 * label view; markers are appended to senicMarkers, so callers clear it first to keep indices
	 * aligned with scenicPointBeans.
	 */
	public void initOverlay() {
		for (int i = 0; i < scenicPointBeans.size(); i++) {
			LatLng llA = new LatLng(Double.parseDouble(scenicPointBeans.get(i).getLat()), Double
					.parseDouble(scenicPointBeans.get(i).getLng()));
			View mainView = LayoutInflater.from(this).inflate(R.layout.item_map_secnic_name, null);
			TextView textView = (TextView) mainView.findViewById(R.id.tv_name);
			// The name is only shown when Ishowl equals "1"; getIshowl must not return null here.
			if (scenicPointBeans.get(i).getIshowl().equals("1")) {
				textView.setVisibility(View.VISIBLE);
				textView.setText(scenicPointBeans.get(i).getSceName());
			}
			// The label view is captured into a bitmap, so later changes to textView do not reach
			// the marker.
			BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(mainView);
			// 给覆盖物设置图标和文字
			OverlayOptions ooA = new MarkerOptions().position(llA).icon(bitmapDescriptor).zIndex(9).draggable(true);
			if (ooA != null && mBaiduMap != null) {
				mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
				senicMarkers.add(mMarkerA);
			}
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		/**
		 * Runs for each fix, about once a second given the scan span; the location dot uses a
		 * fixed direction of 100 rather than one from the fix.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					// 方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			// Kept for auto_play's distance checks.
			Latitude = location.getLatitude();
			Longitude = location.getLongitude();
			mBaiduMap.setMyLocationData(locData);
			// Saved for the locate button and startNavi.
			myLocation = location;
			if (isFirstLoc) {
				isFirstLoc = false;
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * Draws one marker per audio after removing any scenic point marker whose lat and lng strings
	 * equal the audio's, so the audio takes the point's place; the match is textual, so "30.1" and
	 * "30.10" do not match.
	 */
	private void add_video_to_map() {
		mBaiduMap.getProjection();
		for (int i = 0; i < audios.size(); i++) {
			LatLng picLatLng = new LatLng(Double.parseDouble(audios.get(i).getLat()), Double.parseDouble(audios.get(i)
					.getLng()));
			for (int j = 0; j < scenicPointBeans.size(); j++) {
				if (scenicPointBeans.get(j).getLat().equals(audios.get(i).getLat())
						&& scenicPointBeans.get(j).getLng().equals(audios.get(i).getLng())) {
					// remove() takes the marker off the map but leaves it in senicMarkers, keeping
					// indices aligned with scenicPointBeans.
					senicMarkers.get(j).remove();
				}
			}
			// A playing audio gets the animated icons at zIndex 10, an idle one the single icon at
			// zIndex 5, and each marker is stored on its bean for MarkerClick to compare.
			if (audios.get(i).isIsplay()) {
				OverlayOptions ooB = new MarkerOptions().position(picLatLng).icons(giflist).zIndex(10);
				Marker Maudio = (Marker) (mBaiduMap.addOverlay(ooB));
				audios.get(i).setMarker(Maudio);
			} else {
				OverlayOptions ooB = new MarkerOptions().position(picLatLng).icons(idleIcons).zIndex(5);
				Marker Maudio = (Marker) (mBaiduMap.addOverlay(ooB));
				audios.get(i).setMarker(Maudio);
			}
		}
	}

	/**
	 * Highlights the video tab when videos exist, empties videoMarkers and adds one ship-icon
	 * marker per video in order, so marker i stands for video i; point markers at the same
	 * coordinates are removed as for audio.
	 */
	private void init_video_marker() {
		if (videos.size() > 0) {
			setVideoView(true);
		}
		mBaiduMap.getProjection();
		videoMarkers.clear();
		for (int i = 0; i < videos.size(); i++) {
			LatLng picLatLng = new LatLng(Double.parseDouble(videos.get(i).getLat()), Double.parseDouble(videos.get(i)
					.getLng()));
			for (int j = 0; j < scenicPointBeans.size(); j++) {
				if (scenicPointBeans.get(j).getLat().equals(videos.get(i).getLat())
						&& scenicPointBeans.get(j).getLng().equals(videos.get(i).getLng())) {
					senicMarkers.get(j).remove();
				}
			}
			OverlayOptions ooB = new MarkerOptions().position(picLatLng).icon(shipIcon).zIndex(10);
			Marker Maudio = (Marker) (mBaiduMap.addOverlay(ooB));
			videoMarkers.add(Maudio);
		}

	}

	/**
	 * Releases the shared player and cancels pending video and audio requests when leaving; the
	 * empty catch covers isPlaying throwing in some player states.
	 */
	@Override
	public void finish() {
		super.finish();
		if (mediaPlayer != null) {
			try {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
			} catch (Exception e) {
			}
			mediaPlayer.release();
		}
		if (requestQueue != null) {
			// Only tagged requests can be cancelled this way; the picture, point and weather
			// requests carry no tag.
			requestQueue.cancelAll("VideoStringRequest");
			requestQueue.cancelAll("audioRequest");
		}
	}

	/**
	 * Settings drop-down from the more icon: its entries open strategies, weather, pictures and
	 * navigation, and its toggle switches auto-play.
	 */
	class PopWindowSetting implements OnDismissListener, OnClickListener {
		private PopupWindow popupWindow;
		private Context context;
		private LinearLayout ll_strategy;
		private ToggleButton toggleButton;
		private LinearLayout ll_weather;
		private LinearLayout ll_pictures;
		private LinearLayout ll_plants_anmial;
		private LinearLayout ll_audios;
		private LinearLayout ll_videos;

		public PopWindowSetting(Context context) {
			this.context = context;
			View view = LayoutInflater.from(this.context).inflate(R.layout.popwindow_map_sec_setting, null);
			ll_strategy = (LinearLayout) view.findViewById(R.id.ll_strategy);
			// Opens the strategy screen for the same coordinates.
			ll_strategy.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ScenicSpotActivity.this, ScenicSpotStrategyActivity.class);
					intent.putExtra("latitude", latitude);
					intent.putExtra("longitude", longitude);
					startActivity(intent);
				}
			});
			ll_weather = (LinearLayout) view.findViewById(R.id.ll_weather);
			ll_weather.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					FDDebug.i("ScenicSpotActivity", NetUrl.ip + NetUrl.port + NetUrl.proname
							+ "city?cmd=GETweather&lng=" + longitude + "&lat=" + latitude + "\n");
					// Each tap builds a new weather popup from the response; temperatures are
					// split on '-', part 0 shown as the high plus ℃ and part 1 as the low, so
					// "25-18" gives 25℃ and 18, while text without '-' throws and the catch shows
					// a toast.
					WeatherRequest = new StringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname
							+ "city?cmd=GETweather&lng=" + longitude + "&lat=" + latitude,
							new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							threeDayWeathers = ThreeDayWeather.getBeans(ScenicSpotActivity.this, response);
							if (threeDayWeathers != null && threeDayWeathers.size() > 0) {
								try {
									popWindowWeather = new PopWindowWeather(ScenicSpotActivity.this);
									popWindowWeather.tv_tittle_temperature.setText(threeDayWeathers.get(0)
											.getFirstTmp());
									popWindowWeather.tv_tittle_weather.setText(threeDayWeathers.get(0)
											.getFirstWeather());
									popWindowWeather.tv_tittle_wind.setText(threeDayWeathers.get(0).getFirstWind());
									popWindowWeather.tv_today_weather.setText(threeDayWeathers.get(0)
											.getFirstWeather());
									popWindowWeather.tv_min_tem.setText(threeDayWeathers.get(0).getFirstTmp()
											.split("-")[1]);
									popWindowWeather.tv_max_tem.setText(threeDayWeathers.get(0).getFirstTmp()
											.split("-")[0]
											+ "℃");

									popWindowWeather.tv_today_weather1.setText(threeDayWeathers.get(0)
											.getSecondWeather());
									popWindowWeather.tv_min_tem1.setText(threeDayWeathers.get(0).getSecondTmp()
											.split("-")[1]);
									popWindowWeather.tv_max_tem1.setText(threeDayWeathers.get(0).getSecondTmp()
											.split("-")[0]
											+ "℃");

									popWindowWeather.tv_today_weather2.setText(threeDayWeathers.get(0)
											.getThirdWeather());
									popWindowWeather.tv_min_tem2.setText(threeDayWeathers.get(0).getThirdTmp()
											.split("-")[1]);
									popWindowWeather.tv_max_tem2.setText(threeDayWeathers.get(0).getThirdTmp()
											.split("-")[0]
											+ "℃");
									popWindowWeather.showAsDropDown(iv_more);
								} catch (Exception e) {
									Toast.makeText(ScenicSpotActivity.this, getString(R.string.no_weather),
											Toast.LENGTH_SHORT).show();
								}
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {

						}
					});
					requestQueue.add(WeatherRequest);
				}
			});
			ll_pictures = (LinearLayout) view.findViewById(R.id.ll_pictures);
			ll_pictures.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Reads the stored pictures body: no parsed object means no pictures, flag 1
					// with URLs opens the gallery with SceWords, flag 1 without URLs shows the
					// no-pictures toast, and any other flag shows result.
					JSONObject jsonObject = JSON.parseObject(picresponse);
					if (jsonObject == null) {
						Toast.makeText(ScenicSpotActivity.this, "该景区没有图集！", Toast.LENGTH_SHORT).show();
					} else {
						if ("1".equals(jsonObject.getString("flag"))) {
							if (pic_urls.size() != 0) {
								Intent intent = new Intent(ScenicSpotActivity.this, PicturesActivity.class);
								intent.putStringArrayListExtra("picurls", (ArrayList<String>) pic_urls);
								intent.putExtra("SceWords", jsonObject.getString("SceWords"));
								FDDebug.i("SceWords", jsonObject.getString("SceWords"));
								startActivity(intent);
							} else {
								Toast.makeText(ScenicSpotActivity.this, "该景区没有图集！", Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(ScenicSpotActivity.this, "获取失败：" + jsonObject.getString("result"),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			ll_plants_anmial = (LinearLayout) view.findViewById(R.id.ll_plants_anmial);
			ll_plants_anmial.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			ll_audios = (LinearLayout) view.findViewById(R.id.ll_audios);
			ll_videos = (LinearLayout) view.findViewById(R.id.ll_videos);
			toggleButton = (ToggleButton) view.findViewById(R.id.toggleButton);
			// The toggle writes auto_play directly, which Mythread polls; gravity and background
			// are its only visual state.
			toggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					auto_play = isChecked;
					if (isChecked) {
						toggleButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
						toggleButton.setBackgroundResource(R.drawable.icon_down);
					} else {
						toggleButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
						toggleButton.setBackgroundResource(R.drawable.icon_up);
					}

				}
			});
			toggleButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			rl_guide = (LinearLayout) view.findViewById(R.id.rl_guide);
			rl_guide.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startNavi();
				}
			});
			// 20-pixel side margins around the popup content.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(20, 0, 20, 0);
			view.setLayoutParams(layoutParams);
			popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			popupWindow.setAnimationStyle(R.style.popWindow_anim_style_secnic);
			// Transparent background, color 0.
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setOnDismissListener(this);
		}

		public void showAsDropDown(View parent) {
			// The popup drops by the height of rl_bottom less the anchor's height: with 120 and 48
			// it sits 72 pixels lower than a plain drop-down.
			int height = rl_bottom.getHeight();
			int parentheight = parent.getHeight();
			popupWindow.showAsDropDown(parent, 0, height - parentheight);
			// Focus and outside-touch flags are set after showing, so update() is what applies
			// them to the window already on screen.
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}

		public void dissmiss() {
			popupWindow.dismiss();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			}
		}

		@Override
		public void onDismiss() {
		}
	}

	/**
	 * The Baidu MapView must receive the activity's pause and resume calls.
	 */
	@Override
	protected void onPause() {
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
		// 停止定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// mMapView is set to null after its own onDestroy so any late location callback returns
		// early.
		mMapView.onDestroy();
		mMapView = null;
		// Stops Mythread: the flag ends its loop and the interrupt wakes it from sleep.
		finish_thread = true;
		mythread.interrupt();
		mythread = null;
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();

	}

	/**
	 * Bottom-bar pictures button, with the same checks as the settings popup's pictures entry.
	 */
	public void onClickPhoto(View view) {
		JSONObject jsonObject = JSON.parseObject(picresponse);
		if (jsonObject == null) {
			Toast.makeText(ScenicSpotActivity.this, "该景区没有图集！", Toast.LENGTH_SHORT).show();
		} else {
			if ("1".equals(jsonObject.getString("flag"))) {
				if (pic_urls.size() != 0) {
					Intent intent = new Intent(ScenicSpotActivity.this, PicturesActivity.class);
					intent.putStringArrayListExtra("picurls", (ArrayList<String>) pic_urls);
					intent.putExtra("SceWords", jsonObject.getString("SceWords"));
					FDDebug.i("SceWords", jsonObject.getString("SceWords"));
					startActivity(intent);
				} else {
					Toast.makeText(ScenicSpotActivity.this, "该景区没有图集！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(ScenicSpotActivity.this, "获取失败：" + jsonObject.getString("result"), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Fills the weather popup built in onCreate; it reuses that instance and only shows it when
	 * not already showing, so a second tap refreshes the text in place.
	 */
	public void onClickWeather(View view) {
		FDDebug.i("ScenicSpotActivity", NetUrl.ip + NetUrl.port + NetUrl.proname + "city?cmd=GETweather&lng="
				+ longitude + "&lat=" + latitude + "\n");
		WeatherRequest = new StringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + "city?cmd=GETweather&lng="
				+ longitude + "&lat=" + latitude, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				threeDayWeathers = ThreeDayWeather.getBeans(ScenicSpotActivity.this, response);
				if (threeDayWeathers != null && threeDayWeathers.size() > 0) {
					try {
						popWindowWeather.tv_tittle_temperature.setText(threeDayWeathers.get(0).getFirstTmp());
						popWindowWeather.tv_tittle_weather.setText(threeDayWeathers.get(0).getFirstWeather());
						popWindowWeather.tv_tittle_wind.setText(threeDayWeathers.get(0).getFirstWind());
						popWindowWeather.tv_today_weather.setText(threeDayWeathers.get(0).getFirstWeather());
						popWindowWeather.tv_min_tem.setText(threeDayWeathers.get(0).getFirstTmp().split("-")[1]);
						popWindowWeather.tv_max_tem.setText(threeDayWeathers.get(0).getFirstTmp().split("-")[0] + "℃");

						popWindowWeather.tv_today_weather1.setText(threeDayWeathers.get(0).getSecondWeather());
						popWindowWeather.tv_min_tem1.setText(threeDayWeathers.get(0).getSecondTmp().split("-")[1]);
						popWindowWeather.tv_max_tem1.setText(threeDayWeathers.get(0).getSecondTmp().split("-")[0] + "℃");

						popWindowWeather.tv_today_weather2.setText(threeDayWeathers.get(0).getThirdWeather());
						popWindowWeather.tv_min_tem2.setText(threeDayWeathers.get(0).getThirdTmp().split("-")[1]);
						popWindowWeather.tv_max_tem2.setText(threeDayWeathers.get(0).getThirdTmp().split("-")[0] + "℃");
						if (!popWindowWeather.isShow()) {
							popWindowWeather.showAsDropDown(iv_more);
						}
					} catch (Exception e) {
						showToask(getResources().getString(R.string.no_weather));
					}
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		requestQueue.add(WeatherRequest);
	}

	public void onClickDaoHang(View view) {
		startNavi();
	}

	/**
	 * Bottom tab bar: icon, label and container for the video, audio, strategy and guide tabs.
	 */
	private TextView txt_video, txt_aideo, txt_gonglve, txt_daoyou;
	private ImageView img_video, img_aideo, img_gonglve, img_daoyou;
	private LinearLayout lin_video, lin_aideo, lin_gonglve, lin_daoyou;

	private void intView() {
		lin_video = (LinearLayout) findViewById(R.id.lin_video);
		lin_aideo = (LinearLayout) findViewById(R.id.lin_aideo);
		lin_gonglve = (LinearLayout) findViewById(R.id.lin_gonglve);
		lin_daoyou = (LinearLayout) findViewById(R.id.lin_daoyou);
		img_video = (ImageView) findViewById(R.id.img_video);
		img_aideo = (ImageView) findViewById(R.id.img_aideo);
		img_gonglve = (ImageView) findViewById(R.id.img_gonglve);
		img_daoyou = (ImageView) findViewById(R.id.img_daoyou);
		txt_video = (TextView) findViewById(R.id.txt_video);
		txt_aideo = (TextView) findViewById(R.id.txt_aideo);
		txt_gonglve = (TextView) findViewById(R.id.txt_gonglve);
		txt_daoyou = (TextView) findViewById(R.id.txt_daoyou);
	}

	/**
	 * Video and audio tabs are exclusive: true highlights video and dims audio, false the reverse,
	 * using title_bg for the selected label.
	 */
	private void setVideoView(boolean isHave) {
		if (isHave) {
			img_video.setImageResource(R.drawable.icon_shipin_s);
			txt_video.setTextColor(getResources().getColor(R.color.title_bg));
			img_aideo.setImageResource(R.drawable.icon_yinpin_n);
			txt_aideo.setTextColor(getResources().getColor(R.color.dialog_text_color));
		} else {
			img_video.setImageResource(R.drawable.icon_shipin_n);
			txt_video.setTextColor(getResources().getColor(R.color.dialog_text_color));
			img_aideo.setImageResource(R.drawable.icon_yinpin_s);
			txt_aideo.setTextColor(getResources().getColor(R.color.title_bg));
		}
	}

	/**
	 * Highlights or dims the guide tab to match guide mode.
	 */
	private void setDaoYouView(boolean isHave) {
		if (isHave) {
			img_daoyou.setImageResource(R.drawable.icon_daoyou_s);
			txt_daoyou.setTextColor(getResources().getColor(R.color.title_bg));
		} else {
			img_daoyou.setImageResource(R.drawable.icon_daoyou_n);
			txt_daoyou.setTextColor(getResources().getColor(R.color.dialog_text_color));
		}
	}

	/**
	 * Loads the video list; on success or failure the map is wiped and points redrawn, and when
	 * videos exist their markers replace matching point markers.
	 */
	public void onClickVideo(View view) {
		is_video = true;
		setGongLvView(false);
		VideoStringRequest = new StringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + "vide?cmd=GLV&lng="
				+ longitude + "&lat=" + latitude,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						FDDebug.i("ScenicSpotActivity", NetUrl.ip + NetUrl.port + NetUrl.proname
								+ "vide?cmd=GLV&lng=" + longitude + "&lat=" + latitude + "\n" + response);
						videos = MyVideo.getBeans(ScenicSpotActivity.this, response);
						mBaiduMapClaer();
						senicMarkers.clear();
						initOverlay();
						if (videos != null && videos.size() != 0) {
							init_video_marker();
						} else {
							Toast.makeText(ScenicSpotActivity.this, "该景区数据还在建设中！", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(ScenicSpotActivity.this, "获取视频失败！", Toast.LENGTH_SHORT).show();
						mBaiduMapClaer();
						senicMarkers.clear();
						initOverlay();
					}
				});
		// Cancelling both tags before queueing leaves only this media request pending, so an
		// earlier, slower audio or video response cannot redraw the map afterwards.
		VideoStringRequest.setTag("VideoStringRequest");
		requestQueue.cancelAll("VideoStringRequest");
		requestQueue.cancelAll("audioRequest");
		requestQueue.add(VideoStringRequest);
		// The tab is highlighted at once, before any response.
		setVideoView(true);
	}

	/**
	 * Loads the audio list; also called with null from the point response so audio is drawn by
	 * default, and it cancels pending video and audio requests just as onClickVideo does.
	 */
	public void onClickAideo(View view) {
		setGongLvView(false);
		setVideoView(false);
		is_video = false;
		audioRequest = new StringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.audio + "cmd=GLA&lng="
				+ longitude + "&lat=" + latitude,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						FDDebug.i("ScenicSpotActivity", NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.audio
								+ "cmd=GLA&lng=" + longitude + "&lat=" + latitude + "\n" + response);
						audios = MyAudio.getBeans(ScenicSpotActivity.this, response);
						mBaiduMapClaer();
						senicMarkers.clear();
						initOverlay();
						if (audios != null && audios.size() != 0) {
							add_video_to_map();
						} else {
							Toast.makeText(ScenicSpotActivity.this, "该景区数据还在建设中！", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(ScenicSpotActivity.this, "获取音频失败！", Toast.LENGTH_SHORT).show();
						mBaiduMapClaer();
						senicMarkers.clear();
						initOverlay();
					}
				});
		audioRequest.setTag("audioRequest");
		requestQueue.cancelAll("audioRequest");
		requestQueue.cancelAll("VideoStringRequest");
		requestQueue.add(audioRequest);
	}

	/**
	 * Fetches strategies and, when any exist, opens a title popup listing them anchored on
	 * ll_left_bottom_; choosing one draws it through onitemClick.
	 */
	public void onClickGongLve(View view) {
		setGongLvView(true);
		GongLvRequest = new StringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.adapt + "cmd=SceStg&lng="
				+ longitude + "&lat=" + latitude, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				FDDebug.i("scenicStrategies", response);
				scenicStrategies = ScenicStrategy.getBeans(ScenicSpotActivity.this, response);
				if (scenicStrategies.size() > 0) {
					inint(ll_left_bottom_);
				} else {
					Toast.makeText(ScenicSpotActivity.this, "还没有攻略呢！", Toast.LENGTH_SHORT).show();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(ScenicSpotActivity.this, "还没有攻略呢！", Toast.LENGTH_SHORT).show();
			}
		});
		GongLvRequest.setTag("GongLvRequest");
		requestQueue.cancelAll("GongLvRequest");
		requestQueue.add(GongLvRequest);
	}

	/**
	 * true selects the strategy tab and dims the other three; false only dims the strategy tab.
	 */
	private void setGongLvView(boolean isHave) {
		if (isHave) {
			img_gonglve.setImageResource(R.drawable.icon_gonglue_s);
			txt_gonglve.setTextColor(getResources().getColor(R.color.title_bg));
			img_video.setImageResource(R.drawable.icon_shipin_n);
			txt_video.setTextColor(getResources().getColor(R.color.dialog_text_color));
			img_aideo.setImageResource(R.drawable.icon_yinpin_n);
			txt_aideo.setTextColor(getResources().getColor(R.color.dialog_text_color));
			img_daoyou.setImageResource(R.drawable.icon_daoyou_n);
			txt_daoyou.setTextColor(getResources().getColor(R.color.dialog_text_color));
		} else {
			img_gonglve.setImageResource(R.drawable.icon_gonglue_n);
			txt_gonglve.setTextColor(getResources().getColor(R.color.dialog_text_color));
		}
	}

	private boolean isDaoYou = false;

	/**
	 * Toggles guide mode and auto_play together, so Mythread starts or stops posting passes; the
	 * settings toggle writes auto_play without changing isDaoYou.
	 */
	public void onClickDaoYou(View view) {
		setGongLvView(false);
		if (isDaoYou) {
			setDaoYouView(false);
			isDaoYou = false;
			auto_play = false;
		} else {
			setDaoYouView(true);
			isDaoYou = true;
			auto_play = true;
		}
	}

	/**
	 * Builds a fresh popup each time with one item per strategy in list order, so an item's
	 * position is its index in scenicStrategies.
	 */
	private void inint(View view) {
		titlePopup = new TitlePopup(this, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titlePopup.setItemOnClickListener(onitemClick);
		for (int i = 0; i < scenicStrategies.size(); i++) {
			titlePopup.addAction(new ActionItem(this, scenicStrategies.get(i).getName()));
		}
		titlePopup.show(view);
	}

	/**
	 * Weather drop-down with a header of temperature, weather and wind and three day rows, filled
	 * from the first ThreeDayWeather bean by the weather handlers.
	 */
	class PopWindowWeather implements OnDismissListener, OnClickListener {
		private PopupWindow popupWindow;
		private Context context;
		public ImageView iv1, iv2, iv3;
		public TextView tv_tittle_temperature, tv_tittle_weather, tv_tittle_wind;
		public TextView tv_today_weather, tv_max_tem, tv_min_tem, tv_today_weather1, tv_max_tem1, tv_min_tem1,
				tv_today_weather2, tv_max_tem2, tv_min_tem2;

		public PopWindowWeather(Context context) {
			this.context = context;
			View view = LayoutInflater.from(this.context).inflate(R.layout.popwindow_map_weather, null);
			iv1 = (ImageView) view.findViewById(R.id.iv1);
			// Fixed transparency for the three row images.
			iv1.setAlpha(0.8f);
			iv2 = (ImageView) view.findViewById(R.id.iv2);
			iv2.setAlpha(0.5f);
			iv3 = (ImageView) view.findViewById(R.id.iv3);
			iv3.setAlpha(0.5f);
			tv_tittle_temperature = (TextView) view.findViewById(R.id.tv_tittle_temperature);
			tv_tittle_weather = (TextView) view.findViewById(R.id.tv_tittle_weather);
			tv_tittle_wind = (TextView) view.findViewById(R.id.tv_tittle_wind);
			tv_today_weather = (TextView) view.findViewById(R.id.tv_today_weather);
			tv_max_tem = (TextView) view.findViewById(R.id.tv_max_tem);
			tv_min_tem = (TextView) view.findViewById(R.id.tv_min_tem);
			tv_today_weather1 = (TextView) view.findViewById(R.id.tv_today_weather1);
			tv_max_tem1 = (TextView) view.findViewById(R.id.tv_max_tem1);
			tv_min_tem1 = (TextView) view.findViewById(R.id.tv_min_tem1);
			tv_today_weather2 = (TextView) view.findViewById(R.id.tv_today_weather2);
			tv_max_tem2 = (TextView) view.findViewById(R.id.tv_max_tem2);
			tv_min_tem2 = (TextView) view.findViewById(R.id.tv_min_tem2);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(20, 0, 20, 0);
			view.setLayoutParams(layoutParams);
			popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			popupWindow.setAnimationStyle(R.style.popWindow_anim_style_secnic);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setOnDismissListener(this);
		}

		public boolean isShow() {
			return popupWindow.isShowing();
		}

		public void showAsDropDown(View parent) {
			int height = rl_bottom.getHeight();
			int parentheight = parent.getHeight();
			popupWindow.showAsDropDown(parent, 0, height - parentheight);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}

		public void dissmiss() {
			popupWindow.dismiss();
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			}
		}

		@Override
		public void onDismiss() {
		}
	}

	/**
	 * Worker loop that, while auto-play is on, raises mindistance by 5, sleeps 5 seconds and posts
	 * INSERT_NOTES; the pass itself runs on the main thread through handler.
	 */
	public class Mythread extends Thread {

		@Override
		public void run() {
			while (!finish_thread) {
				if (auto_play) {
					// Raised before the sleep, once per cycle.
					mindistance = mindistance + 5;
					try {
						sleep(5000);
						Message message = handler.obtainMessage();
						message.what = INSERT_NOTES;
						handler.sendMessage(message);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Removes every overlay when the map exists; a NullPointerException from clear is logged and
	 * ignored.
	 */
	public void mBaiduMapClaer() {
		if (mBaiduMap != null) {
			try {
				mBaiduMap.clear();
			} catch (NullPointerException e) {
				FDDebug.i("test", "地图异常" + e.toString());
			}
		}
	}

	/**
	 * One auto-guide pass: it needs auto-play on and a fix, compares the distance from the device
	 * to every audio with mindistance, then starts, switches or stops audio through markerClick,
	 * which toggles like a tap.
	 */
	private void auto_play(boolean b) {
		if (b && Latitude != null && Longitude != null) {
			LatLng center = new LatLng(Latitude, Longitude);
			// Audios farther than mindistance join should_playMyAudios once and the rest are
			// removed: with mindistance 17100, an audio at 20000 joins and one at 500 is dropped.
			for (int i = 0; i < audios.size(); i++) {
				LatLng acenter = new LatLng(Double.parseDouble(audios.get(i).getLat()), Double.parseDouble(audios.get(i)
						.getLng()));
				double d = DistanceUtil.getDistance(center, acenter);
				FDDebug.i("DistanceUtil", "距离为" + d + "==" + mindistance + "==" + (d > mindistance));
				if (d > mindistance) {
					FDDebug.i("DistanceUtili", "满足距离条件的" + i);
					if (!should_playMyAudios.contains(audios.get(i))) {
						should_playMyAudios.add(audios.get(i));
					}
					// On the first audio that passes, audio 0 is tapped and kept as playing_audio
					// whether or not audio 0 passed; firstplay then stays false.
					if (firstplay) {
						if (audios.size() > 0) {

							markerClick.onMarkerClick(audios.get(0).getMarker());
							playing_audio = audios.get(0);
							firstplay = false;
							FDDebug.i("firstpaly", "firstpaly");
						}
					}
				} else {
					if (should_playMyAudios.contains(audios.get(i))) {
						should_playMyAudios.remove(audios.get(i));
						FDDebug.i("REMOVE", "REMOVE" + i);
					}
				}
			}
			// If the current audio still passes and has stopped, a random passing audio is tapped;
			// with three candidates nextInt(3) gives 0, 1 or 2, so the same audio may come back.
			if (should_playMyAudios.contains(playing_audio)) {
				FDDebug.i("firstpaly", "firstpaly——playing_audio"+should_playMyAudios.size()+ (playing_audio.isIsplay()==false));
				Random r = new Random();
				int index = r.nextInt(should_playMyAudios.size()); // 随机选取一个待播放音频的索引
				if (!playing_audio.isIsplay()) {
					markerClick.onMarkerClick(should_playMyAudios.get(index).getMarker());
					FDDebug.i("firstpaly", "播放" + index + "======" + should_playMyAudios.size());
					playing_audio = should_playMyAudios.get(index);
				}
			} else {
				// Nothing passes: a still-playing current audio is tapped again, which stops it.
				if (should_playMyAudios.size() < 1) { // 待播放的为空
					if (playing_audio.isIsplay()) {
						markerClick.onMarkerClick(playing_audio.getMarker());
						
					}
				} else { // 待播放的不为空
					// The current audio no longer passes but others do: one is picked at random
					// and tapped; since onMarkerClick toggles, tapping one that is already playing
					// stops it.
					Random r = new Random();
					int index = r.nextInt(should_playMyAudios.size()); // 随机选取一个待播放音频的索引
					markerClick.onMarkerClick(should_playMyAudios.get(index).getMarker());
					FDDebug.i("firstpaly", "播放" + index + "======" + should_playMyAudios.size());
					FDDebug.i("REMOVE", "REMOVE播放");
					playing_audio = should_playMyAudios.get(index);
				}
			}
		}
	}

	/**
	 * Defers the scenic point request until the map reports that it has loaded.
	 */
	class LoadMap implements BaiduMap.OnMapLoadedCallback {
		@Override
		public void onMapLoaded() {
			request_scenic_point();
		}
	}
}
