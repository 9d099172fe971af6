/*
 * Shows a paged, pull-to-refresh list of upcoming live broadcasts fetched from the server, twenty
 * per page. onCreate inflates the layout once and wires the list, refresh gestures and empty-state
 * view through initView; onCreateView returns that same view and creates the Volley queue, and
 * onViewCreated then starts the first load, so both the views and the queue exist before Load_data
 * runs. Load_data keeps a page counter in step with what was actually loaded, and the inner
 * adapter renders rows from the shared liveVideos list and opens the audience activity for a
 * tapped cover. onDestroy cancels tagged requests and releases the queue.
 */
package com.zalletia.travel.live;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.entertainment.activity.AudienceScenicActivity;
import com.umeng.analytics.dplus.UMADplus;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.base.CheckNetServerReceiver;
import com.zalletia.travel.bean.AdActivity;
import com.zalletia.travel.bean.LiveMoblieBean;
import com.zalletia.travel.bean.json.AdSubject;
import com.zalletia.travel.custominterface.OnHomePageMoreCallback;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveForeshowFragment extends Fragment {
    float midu;
	LinearLayout line_tv_netValue;
	private ImageView iv_add1, iv_add2, iv_add3;
	private int current_possion;
	private Context context;
	private RequestQueue mRequestQueue;
	View v;
	private VideoAdapter videoAdapter;
	PullToRefreshListView pullToRefreshListView;

	private StringRequest hot_liveStringRequest;
	private List<LiveMoblieBean> liveVideos = new ArrayList<>();
	private List<AdActivity> adActivities = new ArrayList<>();
	private List<AdSubject> adSubjects = new ArrayList<>();
	private int page = 0;
	private int mScrollThreshold;
	private boolean is_send_message = true;
	private boolean update = true;
	private boolean reload_video = false;
	private StringRequest bannerStringRequest, Review_video_Request;
	private final CheckNetServerReceiver checkNetReceiver = new CheckNetServerReceiver() {
		@Override
		public void onValue(int value) {
			if (value == CheckNetServerReceiver.STATUS_Open) {
				FDDebug.i("checkNetReceiver", "重新加载");
			}
		}
	};
	private StringRequest AddSubjectStringRequest;
	TextView search_et;
	EmptyLayout mErrorLayout;
	private OnHomePageMoreCallback homePageMore;

	/**
	 * Inflating here rather than in onCreateView means the view and its listeners are built once
	 * per fragment instance; onCreateView later hands back this same view.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		v = getLayoutInflater(savedInstanceState).inflate(R.layout.live_foreshow_fragement, null);

		// The adapter holds a reference to liveVideos itself, so later additions to that list show
		// up after notifyDataSetChanged.
		videoAdapter = new VideoAdapter(context, liveVideos);


		initView(v);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);// 让Surface支持透明
		midu = FDDisplayManagerUtil.getdensity(context);
		// The request queue is created once and reused each time the view is requested again.
		// Requests tagged below are cancelled within this queue.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getActivity());
			mRequestQueue.start();
		}
		return v;
	}

    String roomId;
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The first load runs here because by now initView has set mErrorLayout and the list, and
		// onCreateView has created mRequestQueue, all of which Load_data uses.
		Load_data();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The null check covers hint changes that arrive before onCreate has run initView; once
		// the view exists, the no-network banner is shown or hidden to match the current
		// connection each time the page becomes visible.
		if (getUserVisibleHint() && line_tv_netValue != null) {
			if (DeviceUtils.isNetworkConnected(context)) {
				line_tv_netValue.setVisibility(View.GONE);
				FDDebug.i("setUserVisibleHint", "setUserVisibleHint GONE");
			} else {
				line_tv_netValue.setVisibility(View.VISIBLE);
				FDDebug.i("setUserVisibleHint", "setUserVisibleHint VISIBLE");
			}

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		is_send_message = true;

	}

	/**
	 * 加载直播预告列表（分页）
	 */
	private void Load_data() {
		if (hot_liveStringRequest != null) {
			// A list request still pending is dropped and its page is asked for again.
			hot_liveStringRequest.cancel();
			hot_liveStringRequest = null;
			// Stepping back here and forward below leaves page unchanged: with page 2 pending,
			// page stays 2 and page 2 is requested again; after a pull-down reset page is already
			// 0, so the guard keeps it from reaching -1 and page 1 is requested.
			if (page > 0) {
				page = page - 1;
			}
		}
		// After this step page names the page being requested, counting from 1; every failure path
		// below steps it back so it again names the last page that was loaded.
		page += 1;
		if (DeviceUtils.isConn(getActivity())) {

			// 网络已连接
			String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "cloudvideo?cmd=schsce&page=" + page + "&size=20" + "&search=-1&type=vstate";
			FDDebug.i("url", "===" + url);
			hot_liveStringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// Clearing the field marks that no list request is pending, which is
							// how the next Load_data call knows not to cancel and rewind.
							hot_liveStringRequest = null;
							pullToRefreshListView.onRefreshComplete();
							reload_video = false;
							FDDebug.i("dfgdgdfbxse", "success" + response);
							List<LiveMoblieBean> liveVideo = LiveMoblieBean.getBeans(context, response);
							// An empty result on page 1 means there is nothing at all, so the
							// no-data view is shown; on later pages it only means the end of the
							// list, so the existing rows stay and the empty view is hidden. Either
							// way page is rewound so the next pull-up asks for the same page
							// again.
							if (liveVideo == null || liveVideo.size() == 0) {
								if (page == 1) {
									mErrorLayout.setErrorType(EmptyLayout.NODATA);
									mErrorLayout.setErrorMessage(getString(R.string.nodata_defaut));
									mErrorLayout.setErrorImag(R.drawable.page_icon_no_defaut);
								} else {
									mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
								}
								page = page - 1;
							} else {
								mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
								// When page 1 arrives, for example after a pull-down, an
								// error-view tap or the first load, the old rows are replaced
								// instead of appended.
								if (page == 1) {
									liveVideos.clear();
								}
								liveVideos.addAll(liveVideo);
								videoAdapter.setData(liveVideos);
								videoAdapter.notifyDataSetChanged();
							}
						}

					}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					// On a failed request page is rewound, for example from 3 to 2, so the next
					// pull-up asks for page 3 again.
					hot_liveStringRequest = null;
					pullToRefreshListView.onRefreshComplete();
					page = page - 1;
					mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
					reload_video = true;
					FDDebug.i("errorresponse", "错误");
				}
			});
			hot_liveStringRequest.setTag("hot_liveStringRequest");
			// Cancelling everything under this tag before adding leaves at most one list request
			// in the queue.
			mRequestQueue.cancelAll("hot_liveStringRequest");
			mRequestQueue.add(hot_liveStringRequest);
		} else {
			// Without a connection no request is made and the counter is rewound at once.
			page = page - 1;
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}

	}

	public void setOnHomeFunctionBtnCallback(OnHomePageMoreCallback homePageMore){
		this.homePageMore = homePageMore;
	}

	private void initView(View v) {
		//主体
		pullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.recycler_view);
		pullToRefreshListView.setAdapter(videoAdapter);
        /*设置Mode为BOTH，同时支持向上拉和向下拉 */
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Scrolling stays enabled during a refresh; Load_data itself cancels a pending request
		// when a new pull starts.
		pullToRefreshListView.setScrollingWhileRefreshingEnabled(true);

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				FDDebug.i("onScrollStateChanged", "顶部刷新");
				// Resetting to 0 makes Load_data request page 1, which clears the list when it
				// arrives.
				page = 0;
				Load_data();
				UMADplus.track(context, "首页-下拉刷新", null);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up leaves page as is, so Load_data requests the next page and appends it.
				Load_data();
				UMADplus.track(context, "首页-加载更多", null);
			}
		});
		//无网络状态下直接跳转到网络设置界面的按钮
		line_tv_netValue = (LinearLayout) v.findViewById(R.id.line_tv_netValue);
		line_tv_netValue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				// On API levels above 10 the wireless settings action is used; older levels get an
				// explicit intent naming the system settings component.
				if (Build.VERSION.SDK_INT > 10) {
					intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
				} else {
					intent = new Intent();
					ComponentName component = new ComponentName(
							"com.android.settings",
							"com.android.settings.WirelessSettings");
					intent.setComponent(component);
					intent.setAction("android.intent.action.VIEW");
				}
				startActivity(intent);
			}
		});
		//  EmptyLayout的初始化
		//主页面无网络连接
		mErrorLayout = (EmptyLayout) v.findViewById(R.id.error_layout);
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				FDDebug.i("mErrorLayoutonClick", "mErrorLayoutonClick");
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				// Tapping the error or empty view shows the loading state and reloads from page 1.
				page = 0;
				Load_data();
			}
		});
		// The list starts in the loading state until the first response or error replaces it.
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Requests under both tags used in this class are cancelled before the queue is stopped
		// and dropped.
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll("hot_liveStringRequest");
			mRequestQueue.cancelAll("stringRequest");
			mRequestQueue.stop();
			mRequestQueue = null;
		}
		pullToRefreshListView = null;
		videoAdapter = null;
		mErrorLayout = null;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
			case 1637:
				if (data != null) {
					int click = data.getIntExtra("click", 0);
					int comment = data.getIntExtra("comment", 0);

					FDDebug.i("onActivityResult", "click" + click + "\ncomment" + comment);
					if (requestCode <= liveVideos.size()) {
					}
				}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		is_send_message = false;
	}

	/**
	 * Renders rows for the fragment's liveVideos: both the constructor and setData receive that
	 * same list, so getCount and getView read one list.
	 */
	class VideoAdapter extends BaseAdapter {
		private Context context;
		private List<LiveMoblieBean> hotVideos;

		public VideoAdapter(Context context, List<LiveMoblieBean> hotVideos) {
			this.context = context;
			this.hotVideos = hotVideos;
		}

		public void setData(List<LiveMoblieBean> hotVideos) {
			this.hotVideos = hotVideos;
		}

		@Override
		public int getCount() {
			return hotVideos.size();
		}

		@Override
		public Object getItem(int position) {
			return hotVideos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convert, ViewGroup parent) {
			ViewHolder holder;
			View convertView;
			// Rows are inflated only when no recycled view is offered; a recycled view carries its
			// ViewHolder in its tag, so findViewById runs once per row view.
			if (convert == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_live_foreshow, null);
				holder = new ViewHolder();
				holder.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
				holder.iv_live = (ImageView) convertView.findViewById(R.id.iv_live);
				holder.tv_starttime = (TextView) convertView.findViewById(R.id.tv_starttime);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				convertView = convert;
				holder = (ViewHolder) convertView.getTag();
			}

			final LiveMoblieBean liveMoblieBean = liveVideos.get(position);

			holder.tv_starttime.setText(liveMoblieBean.getStartTime());
			holder.tv_title.setText(liveMoblieBean.getName());
			holder.iv_live.setImageResource(R.drawable.icon_yugao_label);

			// The cover path from the bean is appended to the server base address; the same
			// drawable is shown while loading and on failure, and the source image is kept in the
			// disk cache.
			Glide.with(context.getApplicationContext())
					.load(NetUrl.ip + NetUrl.port + NetUrl.proname + liveMoblieBean.getCover())
					.centerCrop()
					.placeholder(R.drawable.pic_placeholder_littile)
					.error(R.drawable.pic_placeholder_littile)
					.crossFade()
					.skipMemoryCache(false)
					.diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(holder.iv_video);

			// The listener is set again on every bind so a recycled row opens the bean of its
			// current position; the bean goes to the audience activity as a parcelable along with
			// a marker naming this list as the source.
			holder.iv_video.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, AudienceScenicActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putParcelable("bean", liveMoblieBean);
					mBundle.putString("fromparent", "live_foreshow");
					intent.putExtras(mBundle);
					context.startActivity(intent);
				}
			});


			return convertView;
		}

		private class ViewHolder {
			private ImageView iv_video;
			private ImageView iv_live;
			private TextView tv_title;
			private TextView tv_starttime;
		}
	}

	String videourl;
	String cid ="";
	private void getRoomID(final String videoPath, final String videoPic, final String videoUrl, final String videoName,
						   final String shareUrl, final String id) {
		FDDebug.i("videoPath", "" + videoPath);
		if (videoPath.endsWith(".m3u8")) {
			String[] parts = videoPath.split("live/");
			String[] acid = parts.length > 1 ? parts[1].split("/playlist") : parts;
			if (acid.length > 1) {
				cid = acid[0];
			} else {
				ToastUtils.showMessage(context, "进入直播间失败");
				return;
			}
		} else {
			String[] acid = videoPath.split("live/");
			if (acid.length > 1) {
				cid = acid[1];
			} else {
				ToastUtils.showMessage(context, "进入直播间失败");
				return;
			}
		}
		String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "cloudvideo?cmd=getchat&cid=" + cid;
		FDDebug.i("url", url);
		StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				FDDebug.i("res", s);
				JSONObject dataJsonObject = JSON.parseObject(s);
				if("1".equals(dataJsonObject.getString("flag"))){
					JSONArray jsonArray = JSON.parseArray(dataJsonObject.getString("result"));
					roomId = jsonArray.getJSONObject(0).getString("RoomID");
					Intent intent = new Intent();
					intent.setClass(context, AudienceScenicActivity.class);
					intent.putExtra("ROOM_ID", roomId);
					intent.putExtra("EXTRA_URL", videoPath);
					intent.putExtra("fromparent", "live_foreshow");
					intent.putExtra("videopic", videoPic);
					intent.putExtra("videoUrl", videoUrl);
					intent.putExtra("videoName", videoName);
					intent.putExtra("shareUrl", shareUrl);
					intent.putExtra("cid", cid);
					intent.putExtra("id", id);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					context.startActivity(intent);
					FDDebug.i("res", roomId + ";" + videoPath);
				}else {
					ToastUtils.showMessage(context, "开启直播失败，请稍后重试");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				ToastUtils.showMessage(context, "开启直播失败，请稍后重试");
			}
		});
		stringRequest.setTag("stringRequest");
		mRequestQueue.cancelAll("stringRequest");
		mRequestQueue.add(stringRequest);
	}


}
