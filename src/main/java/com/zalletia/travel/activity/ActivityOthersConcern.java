/*
 * Shows a paged, pull-to-refresh list of the users followed by the user whose id arrives as the
 * "tid" extra. The list is fetched with Volley, 20 users per page. Load_data increments page, then
 * requests that page. A success replaces the list on page 1 and appends on later pages; an empty,
 * failed or offline result steps page back. Every full reload (pull-down, tapping the error
 * layout, handler message 200, the network-restored broadcast, the reload button) first sets page
 * to 0. Tapping a row opens that user's home page for a result, and onActivityResult writes the
 * returned focus flag back into the list.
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.adapter.MyFansAdapter;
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
 * TA关注的人
 */
public class ActivityOthersConcern extends BaseActivity implements
		View.OnClickListener {

	private Activity context;
	private PullToRefreshListView gv_hot_video;
	/**
	 * Backing list shared by reference with gridViewAdapter, so it is only changed in place and
	 * each change is followed by notifyDataSetChanged.
	 */
	private List<MyFansBean> hotVideos = new ArrayList<MyFansBean>();
	private MyFansAdapter gridViewAdapter;
	private StringRequest hot_videoStringRequest;
	private RequestQueue mRequestQueue;

	private OnHomePageMoreCallback homePageMore;
	private RelativeLayout ll_fill_screen;

	private View reload_view;
	private StringRequest hot_trace_Request;

	/**
	 * This handler is passed to MyFansAdapter; a message whose what is 200 reloads the list from
	 * the first page.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				page = 0;
				Load_data();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Number of the last page requested; 0 means none, since Load_data increments it before
	 * building the URL.
	 */
	private int page = 0;
	private int pagesize = 20;

	protected EmptyLayout mErrorLayout;

	private boolean update = true;

	private boolean reload_video = false;

	boolean isSrollBottom;

	private List<RecomTrace> recomTraces;
	private TextView title_detail_tv;
	private TextView detail_right_tv;
	private View titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_my_fans);
		context = this;
		mRequestQueue = Volley.newRequestQueue(context);
		mRequestQueue.start();
		// The tid is inserted into every request URL, so it decides whose followed users are
		// listed.
		tid = getIntent().getStringExtra("tid");

		// init must run before initIndicator and Load_data, because it looks up gv_hot_video,
		// mErrorLayout and ll_fill_screen, which those methods use.
		init();
		initIndicator();
		initTitle();

		// Shows the loading state until the first response or error replaces it.
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		Load_data();
	}




	public void initTitle() {
		titleView=findViewById(R.id.rl_tittle);
		((TextView) titleView.findViewById(R.id.title_detail_tv)).setText("TA关注的人");
		titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityOthersConcern.this.finish();
			}
		});
	}

	/**
	 * Requests page + 1 and leaves page there only on a non-empty success; every other outcome
	 * decrements it, so the next pull-up retries the same page.
	 */
	private void Load_data() {
		page++;
		FDDebug.i("getChildCount", ""+ll_fill_screen.getChildCount());
		if (reload_view != null) {
			reload_view.setVisibility(View.GONE);
		}
		PreferenceUtils.getPrefString(
				getApplicationContext(), "tourid", "");

		// With page reset to 0, the first call asks for page=1&size=20; each later pull-up asks
		// for the next page.
		String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.userinfo + "cmd=getrel&tid="+tid+"&type=1&page="+page+"&size="+pagesize;
		FDDebug.i("url", url);
		boolean isConn = DeviceUtils.isConn(context);

		if (isConn) {// 如果链接

			hot_videoStringRequest = new SessionCookieStringRequest(url,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							// Called on every outcome so the pull-down or pull-up indicator stops
							// spinning.
							gv_hot_video.onRefreshComplete();

							reload_video = false;
							FDDebug.i("response", "success" + response);
							List<MyFansBean> videos = MyFansBean.getBeans(
									context, response);
							if (videos == null || videos.size() == 0) {
								// An empty first page clears any old rows and shows the no-data
								// message instead of a blank list.
								if (page == 1) {
									hotVideos.clear();
									gridViewAdapter.notifyDataSetChanged();
									mErrorLayout
											.setErrorType(EmptyLayout.NODATA);
									mErrorLayout
											.setErrorMessage(getString(R.string.nodata_defaut));
									mErrorLayout
											.setErrorImag(R.drawable.page_icon_no_defaut);
								}

								// Example: a pull-up on page 3 that returns nothing moves page
								// from 3 back to 2, so no page number is skipped.
								page = page - 1;

							} else {
								mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
								// Page 1 replaces the list; later pages append to it.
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
							page = page - 1;
							mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
							// Set true on error and false on success; add_reload_view reads it to
							// decide whether to show the reload button.
							reload_video = true;
							FDDebug.i("errorresponse", "错误");
						}
					});
			hot_videoStringRequest.setTag("hot_videoStringRequest");
			// Cancels any earlier request with the same tag before queuing this one, so only the
			// newest request can update the list.
			mRequestQueue.cancelAll("hot_videoStringRequest");
			mRequestQueue.add(hot_videoStringRequest);
		} else {
			// When offline no request is made; the indicator is stopped and page is stepped back
			// just as in the error listener.
			gv_hot_video.onRefreshComplete();
			page = page - 1;
			mErrorLayout
					.setErrorType(EmptyLayout.NETWORK_ERROR);
			FDDebug.i("errorresponse", "没有网络错误");
		}

	}

	/**
	 * Inflates the disconnect view once and adds it centred in ll_fill_screen; later calls only
	 * make it visible again. Load_data hides it at the start of each request.
	 */
	private void add_reload_view() {
		if (reload_video) {
			if (reload_view != null) {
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
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				rlp.addRule(RelativeLayout.CENTER_VERTICAL);
				reload_view.setLayoutParams(rlp);
				ll_fill_screen.addView(reload_view);
			}
		}
	}

	public void setOnHomeFunctionBtnCallback(
			OnHomePageMoreCallback homePageMore) {
		this.homePageMore = homePageMore;
	}

	private void init() {

		mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
		// Tapping the empty or error layout shows loading again and restarts from page 1.
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mErrorLayout
						.setErrorType(EmptyLayout.NETWORK_LOADING);
				page = 0;
				Load_data();
			}
		});

		ll_fill_screen = (RelativeLayout) findViewById(R.id.rl_fill);
		gv_hot_video = (PullToRefreshListView) findViewById(R.id.gv_hot_video);
		gv_hot_video.setScrollingWhileRefreshingEnabled(true);

		gv_hot_video.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.d("pulldown", "pulldown");
				page = 0;
				Load_data();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Unlike pull-down, page is not reset, so the next page is appended.
				Log.d("pullup", "pullup");

				Load_data();
			}
		});

		gridViewAdapter = new MyFansAdapter(hotVideos, context, handler);

		gv_hot_video.setAdapter(gridViewAdapter);
		gv_hot_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(ActivityOthersConcern.this,
						PersonalHomePage.class);
				// The row position is reduced by one, so position 1 maps to hotVideos index 0.
				// That index is sent as update_possion so the result can find the row again.
				intent.putExtra("tourid", hotVideos.get(position-1).getUsrid());
				intent.putExtra("update_possion",position-1);
				ActivityOthersConcern.this.startActivityForResult(intent,202);
			}
		});

		// The search row is hidden, but its click listener is still set; onClick opens
		// SearchMyConcern when it is tapped.
		rl_search = findViewById(R.id.rl_search);
		rl_search.setVisibility(View.GONE);
		rl_search.setOnClickListener(this);

		findViewById(R.id.line).setVisibility(View.GONE);
	}

	private void initIndicator() {

		// BOTH enables pulling from the top and from the bottom, which drive onPullDownToRefresh
		// and onPullUpToRefresh.
		gv_hot_video.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置下拉刷新文本
		ILoadingLayout startLabels_all = gv_hot_video
				.getLoadingLayoutProxy(true, false);
		startLabels_all.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels_all.setRefreshingLabel("正在刷新...");// 刷新时
		startLabels_all.setReleaseLabel("放开以刷新...");// 下来达到一定距离时，显示的提示

		// 设置上拉刷新文本
		ILoadingLayout endLabels_all = gv_hot_video.getLoadingLayoutProxy(
				false, true);
		endLabels_all.setPullLabel("加载更多...");// 刚上拉时，显示的提示
		endLabels_all.setRefreshingLabel("正在加载...");// 刷新时
		endLabels_all.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示
	}


	View rl_search;



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_search:
			Intent intent = new Intent(this,
					SearchMyConcern.class);
			startActivity(intent);


			break;
		}
	}
	String tid;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		FDDebug.i("onActivityResult", "mostnew");

		// Branches on resultCode, not requestCode, so result 200 is handled whichever activity
		// returned it.
		switch (resultCode) {
		case 200:
			if (data != null) {
				int update_possion = data.getIntExtra("update_possion", -1);
				int focous_flag = data.getIntExtra("focous_flag", -1);
				// The bounds check skips a missing extra (default -1) and any index that is no
				// longer in the list after a reload.
				if (update_possion >= 0 && update_possion < hotVideos.size()) {
					hotVideos.get(update_possion).setFocus(focous_flag);
					gridViewAdapter.notifyDataSetChanged();
				}

			}

			break;


		// For result 2009 the returned counts are only logged when position is in range; the list
		// itself is not changed.
		case 2009:
			if (data != null) {
				int click = data.getIntExtra("click", 0);
				int comment = data.getIntExtra("comment", 0);
				int zan = data.getIntExtra("zan", 0);
				int position = data.getIntExtra("position", 0);
				int viewtimes = data.getIntExtra("viewtimes", 0);
				data.getIntExtra("ac_vote", 0);

				if (position >= 0 && position < hotVideos.size()) {
					FDDebug.i("onActivityResult", "click" + click + "\ncomment"
							+ comment + "zan" + zan + "\nviews" + viewtimes);

				}

			}
			break;
		default:
			break;
		}

	}



	// 网络恢复可连接服务器时重新加载
	private final CheckNetServerReceiver checkNetReceiver = new CheckNetServerReceiver() {
		@Override
		public void onValue(int val) {
			// Only STATUS_Open triggers a reload, from the first page.
			if (val == CheckNetServerReceiver.STATUS_Open) {
				FDDebug.i("checkNetReceiver", "重新加载");
				page = 0;
				Load_data();
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		LocalBroadcastManager lbm_comment = LocalBroadcastManager
				.getInstance(context);
		IntentFilter intentFilter_pl = new IntentFilter();
		intentFilter_pl.addAction(CheckNetServerReceiver.getActionBroadcast());
		// The receiver is registered only while the activity is resumed, so the network-restored
		// reload fires only in the foreground; onPause removes it.
		lbm_comment.registerReceiver(checkNetReceiver, intentFilter_pl);

	}

	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager lbm_comment = LocalBroadcastManager
				.getInstance(context);
		IntentFilter intentFilter_pl = new IntentFilter();
		intentFilter_pl.addAction(CheckNetServerReceiver.getActionBroadcast());
		lbm_comment.unregisterReceiver(checkNetReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue stops Volley's worker threads, which are tied to this activity.
		mRequestQueue.stop();
	}

}
