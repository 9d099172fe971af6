/*
 * Shows one recorded trip trace on a Baidu map with its photos and videos, and lets the user like,
 * comment on, share or edit it. When the map finishes loading, LoadMap fetches the trace points,
 * centres the map and draws the full route; that response then starts the media fetch, whose
 * points are filtered, used to thin the trace into a numbered subset, marked on the map and fed to
 * a cover-flow gallery. Map markers and gallery items are linked by list index: tapping a marker
 * selects a gallery item, and selecting an item draws a red route up to that point and moves a
 * running-figure marker there. Tapping a gallery item opens a popup listing that point's media,
 * which launches a picture or video viewer. Returning from the edit screen clears all overlays and
 * repeats the whole load.
 */
package com.zalletia.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.Application.ZalletiaApp;
import com.zalletia.travel.adapter.PopWindowGalleryAdapter;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.Trace;
import com.zalletia.travel.bean.VideoAndPicOnMap;
import com.zalletia.travel.util.CommonTools;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.customview.FancyCoverFlow;
import com.zalletia.travel.util.customview.FancyCoverFlowAdapter;
import com.zalletia.travel.util.customview.TravelPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class UserTraceActivity extends BaseActivity {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private InfoWindow mInfoWindow;
	private Marker mMarkerA;
	private Marker mMarkerD;
	private Marker m_pic_video;
	private Overlay Red_line_Overlay;
	private LinearLayout ll_dz, ll_pl, ll_bottom;
	private TextView red_point_tv, tv_comment, tv_dianzan;
	private View titleView;
	/**
	 * Like and comment counts passed in by the caller; click is raised locally after each
	 * successful like, while comment is only displayed.
	 */
	private int click, comment;
	private Intent intent;
	private StringRequest dian_zan_Request;
	/**
	 * Server index of this trace, sent as indexID for likes and comments.
	 */
	private String Commentid;
	private SessionCookieStringRequest request, request_pic_video_num;
	/**
	 * Full list of trace points parsed from the GLLT response; it is null until the first response
	 * arrives, and every drawing step after that reads it.
	 */
	private List<Trace> traces;
	/**
	 * videoAndPicOnMaps is the media list parsed from the GLLPVNT response; after
	 * deal_show_pic_video it and DealvideoAndPicOnMaps hold the same entries in the same order,
	 * which is why code indexes one list with positions taken from the other.
	 */
	private List<VideoAndPicOnMap> videoAndPicOnMaps = new ArrayList<>(),
			DealvideoAndPicOnMaps = new ArrayList<>();
	/**
	 * Media markers, one per videoAndPicOnMaps entry in the same order, so a marker's index equals
	 * its gallery position.
	 */
	private List<Marker> pic_VIDEO_markers = new ArrayList<Marker>();
	/**
	 * Numbered trace markers, one per SimpleLine entry in the same order; the marker click handler
	 * relies on this to look up a point's time.
	 */
	private List<Marker> Possionmarkers = new ArrayList<Marker>();

	/**
	 * data is the trace time key, sent as the time parameter of every trace request and passed on
	 * to the share and edit screens.
	 */
	private String data = "", tittle;
	private RequestQueue mRequestQueue;
	private VideoAndPicOnMap Gallery_videoAndPicOnMap;
	private FancyCoverFlow fancyCoverFlow;
	GalleryAdapter galleryAdapter;
	private String isuser = "";
	/**
	 * Share state string, toggled between "0" and "1" by GoSharedOther and handed to the title
	 * popup.
	 */
	public String isshow = "0";
	private PopWindowGallery popWindowGallery;
	/**
	 * Thinned copy of traces that gets the numbered markers and is sent to the edit screen.
	 */
	private List<Trace> SimpleLine = new ArrayList<Trace>();
	// 保存抽象出来的点
	private List<Integer> lsPostion = new ArrayList<Integer>();
	// 最大允许保留点数
	private final int MAX_BETWEEN_POINTS = 5;
	/**
	 * Entries for the popup gallery most recently built, rebuilt by each PopWindowGallery
	 * constructor; each map has the key "image", or the keys "video" and "VideoUrl".
	 */
	private List<HashMap<String, String>> urls;
	/**
	 * Scratch list for the red partial route, filled and cleared within one gallery selection.
	 */
	private List<Trace> RedTraces = new ArrayList<Trace>();
	private SessionCookieStringRequest url_CookieStringRequest, sharerequest;
	/**
	 * is_userparamter is appended to both trace request URLs; it stays empty unless the caller
	 * passed the is_userparamter_true flag.
	 */
	private String is_userparamter = "", is_userparamter_true = "";
	// 轨迹分享右上角popwindows
	private TravelPopup titlePopup;// 右上角popwindows
	/**
	 * Set once a non-empty trace arrives; only then do gallery selections place the running
	 * marker.
	 */
	boolean add_gif = false;

	/**
	 * Binds the header and bottom bar; it must run after click, comment and isuser are read from
	 * the intent, because it reads them once here. The like handler also uses mRequestQueue, which
	 * onCreate creates after this call but before any tap can arrive.
	 */
	public void initTitle() {
		// 评论
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		tv_comment.setText(comment + "");
		// 点赞
		tv_dianzan = (TextView) findViewById(R.id.tv_dianzan);
		tv_dianzan.setText(click + "");

		ll_dz = (LinearLayout) findViewById(R.id.ll_dz);
		ll_dz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The like request is sent only when AddGreateMap returns true for this trace id;
				// otherwise the tap does nothing.
				if (ZalletiaApp.getInstance().AddGreateMap(Commentid)) {
					dian_zan_Request = new StringRequest(NetUrl.ip
							+ NetUrl.port + NetUrl.proname + NetUrl.comment
							+ "cmd=click&type=trace&commid=&indexID="
							+ Commentid + "&comtype=1&num=1",
							new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									if (response != null) {
										FDDebug.i("testresponse", "success"
												+ response);
										JSONObject dataJsonObject = JSON
												.parseObject(response);
										// Only a flag of "1" counts as success, and the shown
										// count is then raised by one without refetching; a null
										// response body shows no message at all.
										if ("1".equals(dataJsonObject
												.getString("flag"))) {
											click = click + 1;
											tv_dianzan.setText(click + "");
											Toast.makeText(UserTraceActivity.this,
													"点赞成功！",
													Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(UserTraceActivity.this,
													"点赞失败！", Toast.LENGTH_SHORT)
													.show();
										}
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									Toast.makeText(UserTraceActivity.this,
											"点赞失败！", Toast.LENGTH_SHORT).show();
								}
							});
					mRequestQueue.add(dian_zan_Request);
				}
			}
		});
		ll_pl = (LinearLayout) findViewById(R.id.ll_pl);
		ll_pl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the comment list for this trace, identified by type "trace" and indexID.
				Intent intent = new Intent(UserTraceActivity.this,
						CommentActivity.class);
				intent.putExtra("type", "trace");

				intent.putExtra("indexID", Commentid);
				startActivity(intent);
			}
		});

		red_point_tv = (TextView) findViewById(R.id.red_point_tv);

		titleView = findViewById(R.id.scenit_list_tittle);
		TextView title_tv = (TextView) titleView.findViewById(R.id.title_detail_tv);
		title_tv.setText("轨迹");
		titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleView.setBackgroundColor(getResources().getColor(R.color.white));
		LinearLayout ll_reight = (LinearLayout) findViewById(R.id.ll_reight);
		ll_reight.setVisibility(View.VISIBLE);
		ImageView detail_right_iv = (ImageView) findViewById(R.id.detail_right_iv);
		// A null isuser (no extra given) selects share mode, with the share icon and no red hint
		// dot; any other value selects the edit icon.
		if (isuser == null) {
			red_point_tv.setVisibility(View.GONE);
			detail_right_iv.setBackgroundResource(R.drawable.share_buton_bg);
		} else {
			// The red hint dot shows only the first time this branch runs: the preference defaults
			// to true and is set to false straight after.
			if (PreferenceUtils.getPrefBoolean(this, "first_guide", true)) {
				red_point_tv.setVisibility(View.VISIBLE);
				PreferenceUtils.setPrefBoolean(this, "first_guide", false);
			} else {
				red_point_tv.setVisibility(View.GONE);
			}
			detail_right_iv.setBackgroundResource(R.drawable.edit_trace_bg);
		}
		ll_reight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isuser == null) {
					// 分享游道轨迹界面
					Log.i("UserTraceActivity", "UserTraceActivity");
					Intent intent = new Intent(UserTraceActivity.this,
							ShareActivity.class);
					intent.putExtra("time", data);
					intent.putExtra("tittle", tittle);
					startActivity(intent);
				} else {
					// In edit mode the popup opens only when isuser is exactly "isuser";
					// titlePopup is built at the end of onCreate, before any tap is possible.
					if (isuser.equals("isuser")) {
						titlePopup.showPopupWindow(findViewById(R.id.detail_right_iv));
					}
				}
			}
		});
	}

	/**
	 * 异步共享自己的游道旅迹
	 * 
	 */
	public void GoSharedOther() {
		// Flips isshow before sending, so the request carries the new value: "0" sends isshow=1,
		// and anything else, including null, sends isshow=0. Only a network error flips it back; a
		// reply whose flag is not "1" shows a failure toast but keeps the new value.
		List<String> list = new ArrayList<String>();
		list.add("cmd=share");
		list.add("&time=" + data);
		if ("0".equals(isshow)) {
			list.add("&isshow=1");
			isshow = "1";
		} else {
			list.add("&isshow=0");
			isshow = "0";
		}
		String url = CommonTools.getServerURL("trac", list);
		Log.i("共享自己旅迹：", url);
		sharerequest = new SessionCookieStringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						JSONObject dataJsonObject = JSON.parseObject(response);
						if("1".equals(dataJsonObject.getString("flag"))){
							Toast.makeText(UserTraceActivity.this,dataJsonObject.getString("result"), Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(UserTraceActivity.this, "共享旅迹失败", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Restores the value isshow had before this call.
						isshow = "0".equals(isshow) ? "1" : "0";
					}
				});
		mRequestQueue.add(sharerequest);
	}

	// 去分享
	public void GoShare() {
		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtra("time", data);
		intent.putExtra("tittle", tittle);
		startActivity(intent);
	}

	/**
	 * Opens the editor with the thinned points and the filtered media list under request code 200;
	 * whatever it returns, onActivityResult reloads the map.
	 */
	public void GoEdit() {
		Intent intent = new Intent(this, EditTraceActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("Trace", (ArrayList<Trace>) SimpleLine);
		bundle.putParcelableArrayList("deal_videos_pics",
				(ArrayList<VideoAndPicOnMap>) videoAndPicOnMaps);
		intent.putExtras(bundle);
		intent.putExtra("data", data);
		startActivityForResult(intent, 200);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores the request code and result: every return clears all overlays and both marker
		// lists, drops the references to the removed running marker and red line, then reruns the
		// same load as the first map-loaded callback.
		mBaiduMap.clear();
		Possionmarkers.clear();
		pic_VIDEO_markers.clear();
		mMarkerD = null;
		Red_line_Overlay = null;
		loadMap.onMapLoaded();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.user_trace);

		mMapView = (MapView) findViewById(R.id.bmapView);
		// Taps on the map view and on the map surface both close the media popup if one was
		// opened.
		mMapView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				FDDebug.i("clickmap", "clickmap");
				if (popWindowGallery != null) {
					popWindowGallery.dissmiss();
				}
			}
		});
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {

			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				FDDebug.i("clickmap", "map_clickmap");
				if (popWindowGallery != null) {
					popWindowGallery.dissmiss();
				}
			}
		});

		// click and comment default to 0, and the string extras may be null.
		intent = getIntent();
		tittle = intent.getStringExtra("tittle");
		isuser = intent.getStringExtra("isuser");
		Commentid = intent.getStringExtra("indexID");
		click = intent.getIntExtra("click", 0);
		comment = intent.getIntExtra("comment", 0);
		isshow = intent.getStringExtra("isshow");
		Log.i("初始化旅迹状态：", isshow);
		initTitle();

		data = intent.getStringExtra("data");
		is_userparamter_true = intent.getStringExtra("is_userparamter_true");
		// The tel parameter from NetUrl.id is added to both trace requests only when this exact
		// flag string was passed.
		if ("is_userparamter_true".equals(is_userparamter_true))// 负责从游道进来的情况下
		{
			is_userparamter = "&tel=" + NetUrl.id;
		} else {
			is_userparamter = "";
		}
		mRequestQueue = Volley.newRequestQueue(this);
		mRequestQueue.start();
		// Marker taps are matched by reference. A numbered trace marker shows its SimpleLine time
		// in an info window with a y offset of -47, and the running marker and media markers
		// select the gallery item at the matching index. Returning true consumes the tap.
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				Button button = new Button(getApplicationContext());
				button.setBackgroundResource(R.drawable.popup);
				for (int i = 0; i < Possionmarkers.size(); i++) {
					if (marker == Possionmarkers.get(i)) {
						button.setText(SimpleLine.get(i).getTime());
						final LatLng ll = marker.getPosition();
						mInfoWindow = new InfoWindow(button, ll, -47);
						mBaiduMap.showInfoWindow(mInfoWindow);
					}
				}
				// The running marker sits on a media point, so its position is compared exactly
				// against each media coordinate to find which gallery item to select.
				if (marker == mMarkerD) {
					LatLng latLng = marker.getPosition();
					for (int i = 0; i < DealvideoAndPicOnMaps.size(); i++) {
						LatLng ll = new LatLng(Double
								.parseDouble(videoAndPicOnMaps.get(i).getLat()),
								Double.parseDouble(videoAndPicOnMaps.get(i)
										.getLng()));
						if (ll.latitude == latLng.latitude
								&& ll.longitude == latLng.longitude) {
							fancyCoverFlow.setSelection(i, true);
							Toast.makeText(UserTraceActivity.this, "选中", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
				for (int i = 0; i < pic_VIDEO_markers.size(); i++) {
					if (marker == pic_VIDEO_markers.get(i)) {
						fancyCoverFlow.setSelection(i, true);
					}
				}
				return true;
			}
		});
		mBaiduMap
				.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {
					@Override
					public void onMapStatusChangeStart(MapStatus status) {

					}

					@Override
					public void onMapStatusChangeFinish(MapStatus status) {

					}

					@Override
					public void onMapStatusChange(MapStatus status) {
					}

				});
		// Starts at zoom level 14; the trace fetch begins only once the map reports that it has
		// loaded.
		MapStatus mMapStatus = new MapStatus.Builder().zoom(14).build();
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		mBaiduMap.setOnMapLoadedCallback(loadMap);

		fancyCoverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);
		fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Gallery_videoAndPicOnMap must be set before the popup is built, because the
				// constructor reads it to fill urls.
				Gallery_videoAndPicOnMap = DealvideoAndPicOnMaps.get(position);
				popWindowGallery = new PopWindowGallery(UserTraceActivity.this,
						DealvideoAndPicOnMaps);
				popWindowGallery.showAsDropDown(ll_bottom);

			}
		});
		fancyCoverFlow
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Removes the previous red route so that only one is shown.
						if (Red_line_Overlay != null) {
							Red_line_Overlay.remove();
						}
						LatLng ll = new LatLng(Double
								.parseDouble(videoAndPicOnMaps.get(position)
										.getLat()), Double
								.parseDouble(videoAndPicOnMaps.get(position)
										.getLng()));
						MapStatusUpdate u = MapStatusUpdateFactory
								.newLatLng(ll);
						// Collects trace points from the start up to and including the first one
						// whose lat and lng strings equal the selected media point. Example: a
						// match at traces[3] gives traces[0..3], four points. With no match, every
						// trace point is collected.
						for (int i = 0; i < traces.size(); i++) {
							if (traces.get(i).getLng().equals(videoAndPicOnMaps
									.get(position).getLng())
									&& traces
											.get(i)
											.getLat()
											.equals(videoAndPicOnMaps.get(
													position).getLat())) {
								RedTraces.add(traces.get(i));
								break;
							}
							RedTraces.add(traces.get(i));
						}
						// A polyline needs at least two points, so a match at traces[0] draws
						// nothing.
						if (RedTraces.size() >= 2) {
							addRed_line();
						}
						// Cleared here because addRed_line has already turned the points into the
						// overlay.
						RedTraces.clear();
						mBaiduMap.animateMapStatus(u);
						// The old running marker is removed first, so the running figure moves
						// rather than multiplies.
						if (add_gif) {
							if (mMarkerD != null) {
								mMarkerD.remove();
							}
							create_gif_marker(ll);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		// Built last; the title bar's edit button relies on it being set by the time it is tapped.
		titlePopup=new TravelPopup(this,this,isshow);
	}

	/**
	 * Fetches the media points for this trace. It is only called from the trace response, so
	 * traces is already set when init_simple_line runs here. AddDialogCount on start is paired
	 * with SubDialogCount on both success and error.
	 */
	private void get_pic_and_video() {
		showDialog();
		AddDialogCount();
		request_pic_video_num = new SessionCookieStringRequest(NetUrl.ip
				+ NetUrl.port + NetUrl.proname + NetUrl.trace
				+ "cmd=GLLPVNT&time=" + data + is_userparamter,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						Log.i("UserTraceActivity", NetUrl.ip + NetUrl.port
								+ NetUrl.proname + NetUrl.trace
								+ "cmd=GLLPVNT&time=" + data + is_userparamter
								+ "\n获取视频图片个数" + response);
						videoAndPicOnMaps = VideoAndPicOnMap.getBeans(
								UserTraceActivity.this, response);
						// Runs before filtering, so anchors come from every parsed media point,
						// including ones that deal_show_pic_video later drops.
						init_simple_line();
						// Filtering and the adapter are skipped when no media came back, and the
						// gallery keeps its previous adapter, if any.
						if (videoAndPicOnMaps.size() > 0) {
							deal_show_pic_video();
							galleryAdapter = new GalleryAdapter(
									DealvideoAndPicOnMaps);
							fancyCoverFlow.setAdapter(galleryAdapter);
						}
						// Media markers are drawn after the numbered points so that numbered
						// markers at the same spot can be taken off the map.
						init_pic_video_Overlay1();
						SubDialogCount();
						DimissDialog();
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError volleyError) {
						Log.i("UserTraceActivity",
								"=====GET====onSuccessResponse============"
										+ volleyError.getMessage());
						SubDialogCount();
						DimissDialog();
					}
				});
		mRequestQueue.add(request_pic_video_num);
	}

	/**
	 * Filters media entries in place: pictures without a short URL and videos without a short URL
	 * are removed, and an entry left with neither is removed from videoAndPicOnMaps. Kept entries
	 * are appended to DealvideoAndPicOnMaps in order, so both lists end up identical in content
	 * and order. Example: entries [A with one picture, B with only an empty video, C with one
	 * video] leave [A, C] in both lists.
	 */
	private void deal_show_pic_video() {
		DealvideoAndPicOnMaps.clear();
		int nOrgNum = videoAndPicOnMaps.size();
		boolean bAdd;
		// The index advances only when an entry is kept; on removal, the next entry slides into
		// the same index and the bound is re-read.
		for (int index = 0; index < nOrgNum;) {
			bAdd = false;
			VideoAndPicOnMap vpTmp = videoAndPicOnMaps.get(index);
			int nSubSize = vpTmp.getPicUrls().size();
			List<VideoAndPicOnMap.PicUrlsEntity> lsPic = vpTmp.getPicUrls();
			// Each sub-list uses the same pattern: keep and advance, or remove and re-read the
			// size without advancing.
			for (int i = 0; i < nSubSize;) {
				if (lsPic.get(i).getPicshrioUrl() != null
						&& !"".equals(lsPic.get(i).getPicshrioUrl())) {
					bAdd = true;
					i++;
					continue;
				} else {
					lsPic.remove(i);
					nSubSize = vpTmp.getPicUrls().size();
				}
			}

			nSubSize = vpTmp.getVideoUrls().size();
			List<VideoAndPicOnMap.VideoUrlsEntity> lsVdo = vpTmp.getVideoUrls();
			for (int i = 0; i < nSubSize;) {
				if (lsVdo.get(i).getVideoShortUrl() != null
						&& !"".equals(lsVdo.get(i).getVideoShortUrl())) {
					bAdd = true;
					i++;
					continue;
				} else {
					lsVdo.remove(i);
					nSubSize = vpTmp.getVideoUrls().size();
				}
			}

			if (bAdd) {
				DealvideoAndPicOnMaps.add(vpTmp);
				index++;
			} else {
				videoAndPicOnMaps.remove(index);
				nOrgNum = videoAndPicOnMaps.size();
			}
		}
	}

	/**
	 * Places one media marker per media point, appended to pic_VIDEO_markers in the same order as
	 * videoAndPicOnMaps.
	 */
	public void init_pic_video_Overlay1() {
		for (int i = 0; i < videoAndPicOnMaps.size(); i++) {
			LatLng llA = new LatLng(Double.parseDouble(videoAndPicOnMaps.get(i)
					.getLat()), Double.parseDouble(videoAndPicOnMaps.get(i)
					.getLng()));
			// 清除与图片视频点位置重合的轨迹点标记
			for (int j = 0; j < Possionmarkers.size(); j++) {
				// Coordinates are compared as exact doubles parsed from the same strings. Removed
				// markers stay in Possionmarkers, so its indexes still line up with SimpleLine.
				if (Possionmarkers.get(j).getPosition().latitude == llA.latitude
						&& Possionmarkers.get(j).getPosition().longitude == llA.longitude) {
					Possionmarkers.get(j).remove();
				}
			}

			OverlayOptions ooA = new MarkerOptions().position(llA)
					.icon(bdb).zIndex(9).draggable(true);
			m_pic_video = (Marker) mBaiduMap.addOverlay(ooA);
			pic_VIDEO_markers.add(m_pic_video);
		}
	}

	/**
	 * Adds a numbered marker for every point of traces, labelled by its index from 0, and appends
	 * it to Possionmarkers.
	 */
	public void init_possion_Overlay() {
		for (int i = 0; i < traces.size(); i++) {
			LatLng llA = new LatLng(Double.parseDouble(traces.get(i).getLat()),
					Double.parseDouble(traces.get(i).getLng()));
			View mainView = LayoutInflater.from(UserTraceActivity.this)
					.inflate(R.layout.item_map_strategy_step, null);
			TextView textView = (TextView) mainView
					.findViewById(R.id.number_tx);
			textView.setText(i + "");
			BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
					.fromView(mainView);
			OverlayOptions ooA = new MarkerOptions().position(llA)
					.icon(bitmapDescriptor).zIndex(9).draggable(true);
			mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
			Possionmarkers.add(mMarkerA);
		}

	}
	
	/**
	 * Same as init_possion_Overlay but over SimpleLine, so a label is the point's position in
	 * SimpleLine, not in traces. Each icon is rendered from an inflated layout view.
	 */
	private void init_simple_point(){
		for (int i = 0; i < SimpleLine.size(); i++) {
			LatLng llA = new LatLng(Double.parseDouble(SimpleLine.get(i)
					.getLat()), Double.parseDouble(SimpleLine.get(i)
					.getLng()));
			View mainView = LayoutInflater.from(UserTraceActivity.this)
					.inflate(R.layout.item_map_strategy_step, null);
			TextView textView = (TextView) mainView
					.findViewById(R.id.number_tx);
			textView.setText(i + "");
			BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
					.fromView(mainView);
			OverlayOptions ooA = new MarkerOptions().position(llA)
					.icon(bitmapDescriptor).zIndex(9).draggable(true);
			mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
			Possionmarkers.add(mMarkerA);
		}
	}
	// 简化画线方式 只画出重要点
	private void init_simple_line() {
		// Builds SimpleLine from traces. Anchors are the index of the first trace point matching
		// each media point by exact lat and lng strings, or the first and last points when there
		// is no media. The anchors are sorted, the first and last trace indexes are added if
		// missing, and each consecutive pair is thinned by SummeryPoints. With media present but
		// no matching trace point, the method returns before drawing any numbered marker.
		int nPicSize = videoAndPicOnMaps.size();
		int nAllSize = traces.size();
		SimpleLine.clear();
		lsPostion.clear();
		// 如果点的个数少于两个 只画点
		if (nAllSize < 2){ 
			SimpleLine.addAll(traces);
			init_simple_point();
		}else{
			if (nPicSize != 0) {
				int nCounter = -1;
				for (int i = 0; i < nPicSize; i++) {
					VideoAndPicOnMap tPic = videoAndPicOnMaps.get(i);
					for (int j = 0; j < nAllSize; j++) {
						Trace tc = traces.get(j);
						if (tc.getLat().equals(tPic.getLat())
								&& tc.getLng().equals(tPic.getLng())) {
							lsPostion.add(j);
							nCounter++;
							break;
						}
					}
				}
			} else {
				// With no media, the route is anchored on its first and last points; for example,
				// 50 points give anchors [0, 49].
				lsPostion.add(0, 0);
				lsPostion.add(1, nAllSize - 1);
			}
			// 加头尾两个点
			int nPosSize = lsPostion.size();// 图片点数量与历史点匹配度
			if (nPosSize == 0)
				return;
			// Sorting matters because media order need not follow trace order. Two media points on
			// the same trace point give a duplicate anchor.
			Collections.sort(lsPostion);
			// Example: anchors [7, 30] in a 50-point trace become [0, 7, 30, 49].
			if (lsPostion.get(0) != 0) {
				lsPostion.add(0, 0);
				nPosSize++;
			}
			if (nAllSize - 1 != lsPostion.get(nPosSize - 1)) {
				lsPostion.add(nAllSize - 1);
				nPosSize++;
			}

			for (int i = 0; i < nPosSize - 1; i++) {
				SummeryPoints(lsPostion.get(i), lsPostion.get(i + 1));
			}
			init_simple_point();
		}
	}
	//两个点之间抽取必要点
	private void SummeryPoints(int nStart, int nEnd) {
		// Appends to SimpleLine the points strictly between nStart and nEnd, thinned to at most
		// MAX_BETWEEN_POINTS, and then nEnd itself. nStart is appended only on the first call,
		// when the list is empty; later calls rely on the previous call having appended it as its
		// end.
		if (SimpleLine.isEmpty()) {
			SimpleLine.add(traces.get(nStart));
		}
		int nTotalNum = nEnd - nStart - 1;
		// Adjacent anchors give 0 and add only nEnd; a duplicate anchor gives -1 and appends that
		// same point again.
		if (nTotalNum <= 0) {
			SimpleLine.add(traces.get(nEnd));
		} else {
			// Example: 0 to 20 has 19 inner points, so nDelta = 19 / 6 = 3 and indexes 3, 6, 9,
			// 12, 15 and then 20 are added. 0 to 4 has 3 inner points and nDelta = 0, so all of 1,
			// 2, 3 and then 4 are added.
			int nDelta = nTotalNum / (MAX_BETWEEN_POINTS + 1);
			if (nDelta >= 1) {
				for (int i = 1; i <= MAX_BETWEEN_POINTS; i++) {
					SimpleLine.add(traces.get(i * nDelta + nStart));
				}
			} else {
				for (int i = 1; i <= nTotalNum; i++) {
					SimpleLine.add(traces.get(nStart + i));
				}
			}
			SimpleLine.add(traces.get(nEnd));
		}
	}

	// 画跑人
	private void create_gif_marker(LatLng llA) {
		// Builds an animated marker cycling the five running frames and keeps it in mMarkerD, so
		// it can be removed on the next selection and recognised on tap.
		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		giflist.add(run1);
		giflist.add(run2);
		giflist.add(run3);
		giflist.add(run4);
		giflist.add(run5);
		OverlayOptions ooD = new MarkerOptions().position(llA).icons(giflist)
				.zIndex(9).period(10);
		mMarkerD = (Marker) mBaiduMap.addOverlay(ooD);
	}

	/**
	 * Icons are created once per activity instance at field initialisation and shared by every
	 * marker that uses them.
	 */
	BitmapDescriptor bdb = BitmapDescriptorFactory
			.fromResource(R.drawable.icon_mapdian1);
	BitmapDescriptor run1 = BitmapDescriptorFactory
			.fromResource(R.drawable.pic_running1);
	BitmapDescriptor run2 = BitmapDescriptorFactory
			.fromResource(R.drawable.pic_running2);
	BitmapDescriptor run3 = BitmapDescriptorFactory
			.fromResource(R.drawable.pic_running3);
	BitmapDescriptor run4 = BitmapDescriptorFactory
			.fromResource(R.drawable.pic_running4);
	BitmapDescriptor run5 = BitmapDescriptorFactory
			.fromResource(R.drawable.pic_running5);
	/**
	 * A single callback object serves both the first map load and every reload from
	 * onActivityResult.
	 */
	LoadMap loadMap = new LoadMap();

	/***
	 * 地图加载完成回调接口
	 */
	class LoadMap implements OnMapLoadedCallback {

		@Override
		public void onMapLoaded() {
			// Fetches the full trace for data. On success it centres on the first point, enables
			// the running marker, draws the full route when there are at least two points, and
			// then starts the media fetch; on error the media fetch is never started.
			showDialog();
			AddDialogCount();
			request = new SessionCookieStringRequest(NetUrl.ip + NetUrl.port
					+ NetUrl.proname + NetUrl.trace + "cmd=GLLT&time=" + data
					+ is_userparamter, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.i("UserTraceActivity", NetUrl.ip + NetUrl.port
							+ NetUrl.proname + NetUrl.trace + "cmd=GLLT&time="
							+ data + is_userparamter
							+ "\n=====GET====onSuccessResponse============"
							+ response);
					traces = Trace.getBeans(UserTraceActivity.this, response);
					if (traces.size() > 0) {
						LatLng ll = new LatLng(Double.parseDouble(traces.get(0)
								.getLat()), Double.parseDouble(traces.get(0)
								.getLng()));
						MapStatusUpdate u = MapStatusUpdateFactory
								.newLatLng(ll);
						if (u != null && mBaiduMap != null) {
							mBaiduMap.animateMapStatus(u);
						}
						add_gif = true;
					}
					if (traces.size() > 1) {
						addCustomElementsDemo();
					}
					// Chained here so that traces is set before the media response needs it.
					get_pic_and_video();
					SubDialogCount();
					DimissDialog();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					Log.v("UserTraceActivity",
							"=====GET====onSuccessResponse============"
									+ volleyError.getMessage());
					SubDialogCount();
					DimissDialog();
				}
			});
			try {
				request.getHeaders();
			} catch (AuthFailureError e) {
				e.printStackTrace();
			}
			mRequestQueue.add(request);
		}

	}

	/**
	 * Draws the whole trace as a polyline of width 10 in line_color; the load path calls it only
	 * with at least two points.
	 */
	public void addCustomElementsDemo() {
		List<LatLng> points = new ArrayList<LatLng>();
		for (int i = 0; i < traces.size(); i++) {
			LatLng latLng = new LatLng(Double.parseDouble(traces.get(i)
					.getLat()), Double.parseDouble(traces.get(i).getLng()));
			points.add(latLng);
		}
		OverlayOptions ooPolyline = new PolylineOptions().width(10)
				.color(getResources().getColor(R.color.line_color))
				.points(points);
		mBaiduMap.addOverlay(ooPolyline);
	}

	/**
	 * Draws the partial route in RedTraces in red and keeps the overlay so the next selection can
	 * remove it.
	 */
	public void addRed_line() {
		List<LatLng> points = new ArrayList<LatLng>();
		for (int i = 0; i < RedTraces.size(); i++) {
			LatLng latLng = new LatLng(Double.parseDouble(RedTraces.get(i)
					.getLat()), Double.parseDouble(RedTraces.get(i).getLng()));
			points.add(latLng);
		}
		OverlayOptions ooPolyline = new PolylineOptions().width(10)
				.color(getResources().getColor(R.color.red)).points(points);
		Red_line_Overlay = mBaiduMap.addOverlay(ooPolyline);
	}

	public void resetClick() {
		// Redraws the full route on top of whatever is already on the map.
		addCustomElementsDemo();
	}

	public void clearClick() {
		// Removes every overlay, markers included, from the map; the marker lists and mMarkerD
		// still hold their references.
		mMapView.getMap().clear();
	}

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
		// Cancels every queued or running request so that no listener touches the map after it is
		// destroyed, then stops the queue before releasing the map view.
		mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});
		mRequestQueue.stop();
		mMapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * Cover-flow adapter over the list it is given (DealvideoAndPicOnMaps), so gallery position i
	 * is media point i.
	 */
	public class GalleryAdapter extends FancyCoverFlowAdapter {

		List<VideoAndPicOnMap> videoAndPicOnMaps;

		private GalleryAdapter(List<VideoAndPicOnMap> videoAndPicOnMaps) {
			this.videoAndPicOnMaps = videoAndPicOnMaps;
		}

		@Override
		public int getCount() {
			return videoAndPicOnMaps.size();
		}

		@Override
		public Object getItem(int i) {
			return videoAndPicOnMaps.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getCoverFlowItem(int i, View reuseableView,
				ViewGroup viewGroup) {
			ViewHolder viewHolder;
			View view = reuseableView;
			if (view == null) {
				view = LayoutInflater.from(UserTraceActivity.this).inflate(
						R.layout.item_point_picture_videos, null);
				// Items are a third of the screen wide and two thirds of that high, using integer
				// division: a 1080-pixel screen gives 360 by 240.
				int screen_width = FDDisplayManagerUtil
						.getWidth(UserTraceActivity.this);
				int item_width = screen_width / 3;
				int item_height = (item_width / 3) * 2;
				view.setLayoutParams(new FancyCoverFlow.LayoutParams(item_width,
						item_height));
				viewHolder = new ViewHolder();
				viewHolder.feature_img = (ImageView) view
						.findViewById(R.id.feature_img);
				viewHolder.iv_play = (ImageView) view.findViewById(R.id.iv_play);
				viewHolder.number_tx = (TextView) view
						.findViewById(R.id.number_tx);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// Shows the first picture's thumbnail, prefixed with the server base, when the entry
			// has pictures; a video-only entry clears any image left in a reused view and shows
			// the play icon instead.
			if (videoAndPicOnMaps.get(i).getPicUrls().size() > 0) {
				viewHolder.iv_play.setVisibility(View.GONE);
				String imag_url = videoAndPicOnMaps.get(i).getPicUrls().get(0)
						.getPicshrioUrl();
				Glide.with(UserTraceActivity.this)
						.load(NetUrl.ip + NetUrl.port + NetUrl.proname
								+ imag_url).thumbnail(0.5f).centerCrop()
						.placeholder(R.drawable.loading)
						.error(R.drawable.bg_jqmr).crossFade()
						.into(viewHolder.feature_img);
				FDDebug.i("videoAndPicOnMaps_url", NetUrl.ip + NetUrl.port
						+ NetUrl.proname + imag_url);
			} else {
				Glide.clear(viewHolder.feature_img);
				viewHolder.feature_img.setImageDrawable(null);
				viewHolder.iv_play.setVisibility(View.VISIBLE);
			}

			// Counts pictures and videos with a non-empty short URL; after filtering, this equals
			// the two list sizes.
			int number = 0;
			for (int num = 0;
					num < videoAndPicOnMaps.get(i).getPicUrls().size(); num++) {
				if (videoAndPicOnMaps.get(i).getPicUrls().get(num)
						.getPicshrioUrl() != null
						&& !"".equals(videoAndPicOnMaps.get(i).getPicUrls()
								.get(num).getPicshrioUrl())) {
					number++;
				}
			}
			for (int num = 0; num < videoAndPicOnMaps.get(i).getVideoUrls()
					.size(); num++) {
				if (videoAndPicOnMaps.get(i).getVideoUrls().get(num)
						.getVideoShortUrl() != null
						&& !""
								.equals(videoAndPicOnMaps.get(i).getVideoUrls()
										.get(num).getVideoShortUrl())) {
					number++;
				}
			}
			viewHolder.number_tx.setText("" + number);
			return view;
		}

		class ViewHolder {
			public ImageView feature_img;
			public ImageView iv_play;
			public TextView number_tx;
		}

	}

	/**
	 * Bottom popup listing one media point's pictures and videos; it reads
	 * Gallery_videoAndPicOnMap once in its constructor and fills the shared urls list that its
	 * click handler reads.
	 */
	class PopWindowGallery implements OnDismissListener, OnClickListener {
		private Context context;
		private PopupWindow popupWindow;
		private FancyCoverFlow pop_gallery;
		PopWindowGalleryAdapter popWindowGalleryAdapter;
		private List<VideoAndPicOnMap> videoAndPicOnMaps;

		public PopWindowGallery(final Context context,
				List<VideoAndPicOnMap> videoAndPicOnMaps) {
			this.context = context;
			this.videoAndPicOnMaps = videoAndPicOnMaps;
			View view = LayoutInflater.from(context).inflate(
					R.layout.popwindow_trace_pics_videos, null);
			// Full width; the height is a quarter of the screen height plus 20, so 1920 gives 500.
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					FDDisplayManagerUtil.getHeight(UserTraceActivity.this)
							/ 4 + 20);
			pop_gallery = (FancyCoverFlow) view.findViewById(R.id.pop_gallery);
			pop_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// An "image" entry opens the picture viewer over all pictures of all points;
					// otherwise the entry is a video, and its full URL, prefixed with the server
					// base, is played.
					if (urls.get(position).containsKey("image")) {
						int possion_index = 0;
						List<String> pic_urls = new ArrayList<String>();
						List<String> pic_short_urls = new ArrayList<String>();
						// Collects every picture with a non-empty full URL across all media
						// points, keeping its short URL at the same index for the matching below.
						for (int j = 0; j < PopWindowGallery.this.videoAndPicOnMaps.size(); j++) {
							VideoAndPicOnMap videoAndPicOnMap = PopWindowGallery.this.videoAndPicOnMaps
									.get(j);
							for (int i = 0; i < videoAndPicOnMap.getPicUrls()
									.size(); i++) {
								String image_url = videoAndPicOnMap
										.getPicUrls().get(i).getPicUrl();
								String image_short_url = videoAndPicOnMap
										.getPicUrls().get(i).getPicshrioUrl();
								if (image_url != null
										&& !"".equals(image_url)) {
									String fill_picurl = NetUrl.ip
											+ NetUrl.port + NetUrl.proname
											+ image_url;
									pic_urls.add(fill_picurl);
									pic_short_urls.add(image_short_url);
								}
							}
						}
						Intent intent = new Intent(UserTraceActivity.this,
								PicturesActivity.class);
						intent.putStringArrayListExtra("picurls",
								(ArrayList<String>) pic_urls);
						// The starting index is the last picture whose short URL equals the tapped
						// one, or 0 when none matches.
						for (int i = 0; i < pic_short_urls.size(); i++) {
							String image_url = urls.get(position).get("image");
							if (image_url.equals(pic_short_urls.get(i))) {
								possion_index = i;
							}
						}
						intent.putExtra("index", possion_index);
						startActivity(intent);
					} else {
						String video_short_url = urls.get(position).get(
								"VideoUrl");
						Intent intent = new Intent(UserTraceActivity.this,
								UserVideoActivity.class);
						String fill_videourl = NetUrl.ip + NetUrl.port
								+ NetUrl.proname + video_short_url;
						intent.putExtra("videourl", fill_videourl);
						startActivity(intent);
					}
				}
			});
			// Pictures are listed first, then videos; a video is listed only when both its full
			// and short URLs are non-empty.
			urls = new ArrayList<>();
			for (int i = 0; i < Gallery_videoAndPicOnMap.getPicUrls().size(); i++) {
				HashMap<String, String> stringStringHashMap = new HashMap<>();
				if (Gallery_videoAndPicOnMap.getPicUrls().get(i)
						.getPicshrioUrl() != null
						&& !""
								.equals(Gallery_videoAndPicOnMap.getPicUrls()
										.get(i).getPicshrioUrl())) {
					stringStringHashMap.put(
							"image",
							Gallery_videoAndPicOnMap.getPicUrls().get(i)
									.getPicshrioUrl());
					urls.add(stringStringHashMap);
				}
			}
			for (int i = 0; i < Gallery_videoAndPicOnMap.getVideoUrls().size(); i++) {
				if (Gallery_videoAndPicOnMap.getVideoUrls().get(i)
						.getVideoUrl() != null
						&& !""
								.equals(Gallery_videoAndPicOnMap.getVideoUrls()
										.get(i).getVideoUrl())) {
					HashMap<String, String> stringStringHashMap = new HashMap<>();
					if (Gallery_videoAndPicOnMap.getVideoUrls().get(i)
							.getVideoShortUrl() != null
							&& !""
									.equals(Gallery_videoAndPicOnMap
											.getVideoUrls().get(i)
											.getVideoShortUrl())) {
						stringStringHashMap.put(
								"video",
								Gallery_videoAndPicOnMap.getVideoUrls().get(i)
										.getVideoShortUrl());
						stringStringHashMap.put(
								"VideoUrl",
								Gallery_videoAndPicOnMap.getVideoUrls().get(i)
										.getVideoUrl());
						urls.add(stringStringHashMap);
					}
				}
			}
			popWindowGalleryAdapter = new PopWindowGalleryAdapter(urls, context);
			pop_gallery.setAdapter(popWindowGalleryAdapter);

			popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setOnDismissListener(this);
		}

		public void showAsDropDown(View parent) {
			// Shown 3 below the anchor; focus and outside touch are set after showing, so update()
			// is called to apply them.
			popupWindow.showAsDropDown(parent, 0, 3);
			popupWindow.setFocusable(true);// 设置PopupWindow可获得焦点
			popupWindow.setOutsideTouchable(true);// 设置PopupWindow外部可触摸
			popupWindow.update();
		}

		@Override
		public void onDismiss() {
		}

		public void dissmiss() {
			popupWindow.dismiss();
		}

		@Override
		public void onClick(View v) {
			v.getId();
		}

	}

	@Override
	public void onBackPressed() {
		// Closes the media popup before the default back handling.
		FDDebug.i("clickmap", "clickmap");
		if (popWindowGallery != null) {
			popWindowGallery.dissmiss();
		}
		super.onBackPressed();
	}
}
