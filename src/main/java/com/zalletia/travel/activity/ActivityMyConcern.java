/*
 * Shows a paged, pull-to-refresh list of followed users, either for the user whose id arrives in
 * the "tid" extra or for the id stored under the "tourid" preference. Load_data advances the
 * shared page counter, builds the request URL and queues one tagged Volley request. Its callbacks
 * replace the list on page 1, append on later pages, or roll the counter back on empty or failed
 * results. Pull-down, the error layout, the reload button, handler message 201 and the network
 * receiver all set page to 0 before calling Load_data, so that fetch asks for page 1.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.base.util.StringUtil;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.adapter.MyConcernAdapter;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.base.CheckNetServerReceiver;
import com.zalletia.travel.bean.MyFansBean;
import com.zalletia.travel.bean.RecomTrace;
import com.zalletia.travel.custominterface.OnHomePageMoreCallback;
import com.zalletia.travel.personal_center.PersonalHomePage;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.SessionCookieStringRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的人页面
 */
public class ActivityMyConcern extends BaseActivity implements
		View.OnClickListener {

	private StringRequest hot_videoStringRequest;
	private StringRequest hot_trace_Request;
	/**
	 * Backing list handed to the adapter; it is changed in place and followed by
	 * notifyDataSetChanged, so reassigning it would detach the adapter from the data.
	 */
	private List<MyFansBean> hotVideos = new ArrayList<MyFansBean>();
	private List<RecomTrace> recomTraces;
	private MyConcernAdapter gridViewAdapter;
	private PullToRefreshListView gv_hot_video;
	private Activity context;
	/**
	 * Passed to the adapter; message 201 clears page to 0 so the following Load_data refetches
	 * from page 1.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 201:
				page = 0;
				Load_data();
				break;
			}
		}
	};
	private RequestQueue mRequestQueue;
	/**
	 * Number of the last requested page. Load_data increments it first, and every empty or failed
	 * result decrements it. Example: after pages 1 and 2 load, page is 2; pull-up asks for 3; an
	 * empty answer sets it back to 2.
	 */
	private int page = 0;// 当前页
	private int pagesize = 20;// 每页载入的数目
	private boolean update = true;
	/**
	 * True after a failed request and false after a successful one; add_reload_view only shows the
	 * reload button while it is true.
	 */
	private boolean reload_video = false;
	/**
	 * Inflated once by add_reload_view and then only shown or hidden.
	 */
	private View reload_view;
	private RelativeLayout ll_fill_screen;
	protected EmptyLayout mErrorLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_my_fans);

		this.context = this;
		this.mRequestQueue = Volley.newRequestQueue(this.context);
		this.mRequestQueue.start();
		// May be null; Load_data checks it with StringUtil.isEmpty before comparing it to the
		// stored id.
		tid = getIntent().getStringExtra("tid");
		init();
		initIndicator();
		initTitle();
		// Shows the loading state before the first fetch so the screen is not blank while it
		// waits.
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		Load_data();
	}

	public void initTitle() {
		titleView = findViewById(R.id.rl_tittle);
		TextView textView = (TextView) titleView
				.findViewById(R.id.title_detail_tv);
		textView.setText("我关注的人");
		titleView.findViewById(R.id.detail_back_ll).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	private void Load_data() {
		// After this increment, page holds the number being requested, so all failure paths below
		// must undo it.
		page++;
		FDDebug.i("getChildCount",
				"" + ll_fill_screen.getChildCount());
		if (null != reload_view) {
			reload_view.setVisibility(View.GONE);
		}
		String usid = PreferenceUtils.getPrefString(getApplicationContext(),
				"tourid", "");

		String url = null;

		// A non-empty tid that differs from the stored id requests that user's relations with
		// type=1; otherwise the own list is requested with getusrout.
		if (!StringUtil.isEmpty(tid) && !tid.equals(usid)) {

			url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.userinfo
					+ "cmd=getrel&tid=" + tid + "&type=1" + "&page=" + page
					+ "&size=" + pagesize;
		} else {
			url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.userinfo
					+ "cmd=getusrout" + "&page=" + page + "&size=" + pagesize;
		}

		FDDebug.i("url", url);
		if (DeviceUtils.isConn(context)) {
			hot_videoStringRequest = new SessionCookieStringRequest(url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							// Ends the pull indicator whether or not any rows arrived.
							gv_hot_video.onRefreshComplete();
							reload_video = false;
							FDDebug.i("response", "success" + response);
							List<MyFansBean> videos = MyFansBean.getBeans(
									context, response);
							// An empty page 1 clears the list and shows the no-data state. An
							// empty later page leaves the rows as they are. Either way the counter
							// rolls back, so the next pull-up asks for the same page again.
							if (videos == null || videos.size() == 0) {
								if (page == 1) {
									hotVideos.clear();
									gridViewAdapter.notifyDataSetChanged();
									mErrorLayout
											.setErrorType(EmptyLayout.NODATA);
									mErrorLayout
											.setErrorMessage(getString(R.string.nodata_concern));
									mErrorLayout
											.setErrorImag(R.drawable.page_icon_no_focous);
								}
								page--;
							} else {
								mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
								// Page 1 replaces the rows, which covers every reset path; later
								// pages are appended.
								if (page == 1) {
									hotVideos.clear();
								}

								hotVideos.addAll(videos);
								gridViewAdapter.notifyDataSetChanged();
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							gv_hot_video.onRefreshComplete();
							// Rolls back the counter and marks the failure so add_reload_view can
							// offer a retry.
							page--;
							mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
							reload_video = true;
							FDDebug.i("errorresponse", "错误");
						}
					});
			try {
				// Header retrieval is called before queuing; an AuthFailureError here is only
				// printed and the request is still added.
				hot_videoStringRequest.getHeaders();
			} catch (AuthFailureError e) {
				e.printStackTrace();
			}
			hot_videoStringRequest.setTag("hot_videoStringRequest");
			// Cancelling by tag before adding leaves at most one list request pending; Volley does
			// not deliver responses for cancelled requests.
			mRequestQueue.cancelAll("hot_videoStringRequest");
			mRequestQueue.add(hot_videoStringRequest);
		} else {
			// With no connection nothing is sent; the counter is rolled back as on a request
			// error, but reload_video is left unchanged.
			gv_hot_video.onRefreshComplete();
			page--;
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			FDDebug.i("errorresponse", "没有网络错误");
		}

	}

	/**
	 * Acts only after a failed request. The first call inflates the disconnect layout, centres it
	 * in ll_fill_screen and wires its button to reload from page 1; later calls just make it
	 * visible.
	 */
	private void add_reload_view() {
		if (reload_video) {
			if (null != reload_view) {
				reload_view.setVisibility(View.VISIBLE);
			} else {
				reload_view = LayoutInflater.from(context).inflate(
						R.layout.disconnect_server, null);
				Button id_reload = (Button) reload_view
						.findViewById(R.id.id_reload);
				id_reload.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						page = 0;
						Load_data();
					}
				});

				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				rlp.addRule(RelativeLayout.CENTER_VERTICAL);
				reload_view.setLayoutParams(rlp);
				ll_fill_screen.addView(reload_view);
			}

		}

	}

	private OnHomePageMoreCallback homePageMore;
	String tid;
	View rl_search;
	private View titleView;
	private TextView title_detail_tv;
	private TextView detail_right_tv;
	boolean isSrollBottom;

	public void setOnHomeFunctionBtnCallback(OnHomePageMoreCallback c) {
		this.homePageMore = c;
	}

	private void init() {

		// Tapping the error layout shows the loading state and restarts from page 1.
		mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
				page = 0;
				Load_data();
			}
		});

		ll_fill_screen = (RelativeLayout) findViewById(R.id.rl_fill);
		gv_hot_video = (PullToRefreshListView) findViewById(R.id.gv_hot_video);
		gv_hot_video.setScrollingWhileRefreshingEnabled(true);
		gv_hot_video
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.d("pulldown", "pulldown");
						// Pull-down resets the counter so the list is replaced with page 1.
						page = 0;
						Load_data();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.d("pullup", "pullup");
						// Pull-up keeps the counter, so Load_data requests the page after the last
						// one loaded.
						Load_data();
					}

				});
		gridViewAdapter = new MyConcernAdapter(hotVideos, context, handler);
		gv_hot_video.setAdapter(gridViewAdapter);
		gv_hot_video
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(ActivityMyConcern.this,
								PersonalHomePage.class);
						// List positions are one higher than indexes in hotVideos, so position - 1
						// picks the user and is also sent back as update_possion.
						intent.putExtra("tourid", hotVideos.get(position - 1)
								.getUsrid());
						intent.putExtra("update_possion", position - 1);
						// The result is matched on resultCode in onActivityResult; this request
						// code is not checked.
						startActivityForResult(intent,
								202);

					}
				});
		rl_search = findViewById(R.id.rl_search);
		rl_search.setOnClickListener(this);
	}

	/**
	 * 初始化指示器样式
	 */
	private void initIndicator() {
		// BOTH enables pull-down refresh and pull-up loading on the same list.
		gv_hot_video.setMode(PullToRefreshBase.Mode.BOTH

		);
		ILoadingLayout startLabels = gv_hot_video
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels.setReleaseLabel("放开以刷新...");// 下拉达到一定距离时，显示的提示

		ILoadingLayout endLabels = gv_hot_video.getLoadingLayoutProxy(false,
				true);
		endLabels.setPullLabel("加载更多...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在加载...");// 加载时
		endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_search:
			Intent intent = new Intent(this, SearchMyConcern.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FDDebug.i("onActivityResult", "mostnew");
		// Cases are chosen by resultCode, not by requestCode.
		switch (resultCode) {

		case 200:
			if (data != null) {
				int update_possion = data.getIntExtra("update_possion", -1);
				int focous_flag = data.getIntExtra("focous_flag", -1);
				// The -1 defaults make missing extras fail the checks, so a row is removed only
				// for a valid index with focous_flag 0. Example: update_possion 3 in a 10-row list
				// with flag 0 removes the fourth row.
				if (update_possion >= 0 && update_possion < hotVideos.size() && focous_flag == 0) {
					hotVideos.remove(update_possion);
					gridViewAdapter.notifyDataSetChanged();
				}
			}
			break;
		case 2009:

			if (data != null) {
				int click = data.getIntExtra("click", 0);
				int comment = data.getIntExtra("comment", 0);
				int zan = data.getIntExtra("zan", 0);
				int position = data.getIntExtra("position", 0);
				int viewtimes = data.getIntExtra("viewtimes", 0);
				int ac_vote = data.getIntExtra("ac_vote", 0);
				// Values are only logged for an in-range position; the list itself is not changed
				// in this case.
				if (position >= 0 && position < hotVideos.size()) {
					FDDebug.i(
							"onActivityResult",
							"click" + click + "\n" + "comment" + comment
									+ "zan" + zan + "\n" + "views" + viewtimes);
				}
			}
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
				.getInstance(this.context);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CheckNetServerReceiver.getActionBroadcast());
		// The receiver is registered only while the screen is resumed, so network changes during a
		// pause do not trigger a reload.
		localBroadcastManager.registerReceiver(checkNetReceiver, intentFilter);
	}

	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
				.getInstance(this.context);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CheckNetServerReceiver.getActionBroadcast());
		localBroadcastManager.unregisterReceiver(checkNetReceiver);
	}

	@Override
	protected void onDestroy() {
		// Pending list requests are cancelled before the queue stops so no callback touches views
		// after destruction.
		mRequestQueue.cancelAll("hot_videoStringRequest");
		mRequestQueue.stop();
		super.onDestroy();
	}

	/**
	 * Reacts only to STATUS_Open, reloading from page 1 when the network check reports the
	 * connection open again.
	 */
	private final CheckNetServerReceiver checkNetReceiver = new CheckNetServerReceiver() {
		@Override
		public void onValue(int status_new) {
			// 网络从断开恢复为连接时重新加载
			if (status_new == CheckNetServerReceiver.STATUS_Open) {
				FDDebug.i("checkNetReceiver", "重新加载");
				page = 0;
				Load_data();
			}
		}
	};
}
