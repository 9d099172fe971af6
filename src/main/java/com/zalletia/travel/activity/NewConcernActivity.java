/*
 * Shows a paged, pull-to-refresh list of new-follow messages fetched from the server and lets the
 * user mark them read or delete them. Load_data bumps the page counter, requests that page, and
 * then either replaces the list (page 1) or appends to it, rolling the counter back when the
 * request fails or returns nothing. Pull-down, a tap on the error layout, the reload button,
 * handler message 201 and the network-open broadcast all set page to 0 before calling Load_data,
 * so each of them requests page 1. The popup menu, dialogs and item clicks send setmsg or delmsg
 * commands through the one Volley queue. Each change to the shared hotVideos list is followed by
 * notifyDataSetChanged so the adapter redraws.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.adapter.MyConcernNewAdapter;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.base.CheckNetServerReceiver;
import com.zalletia.travel.bean.NewConcernBean;
import com.zalletia.travel.bean.RecomTrace;
import com.zalletia.travel.custominterface.OnHomePageMoreCallback;
import com.zalletia.travel.personal_center.PersonalHomePage;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.ToastUtils;
import com.zalletia.travel.util.customview.PopWindowDeatilMessages;
import com.zalletia.travel.util.customview.PopWindowDeatilMessages.OnPopItemClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives clicks as an OnClickListener and popup menu choices through onItemPosition.
 */
public class NewConcernActivity extends BaseActivity implements OnClickListener,
		OnPopItemClick {

	/**
	 * Pull-to-refresh list that initIndicator switches to pull in both directions: down reloads,
	 * up loads the next page.
	 */
	private PullToRefreshListView gv_hot_video;
	
	

	/**
	 * Message list handed to the adapter at construction and changed in place, so the adapter sees
	 * every change once notified.
	 */
	private List<NewConcernBean> hotVideos = new ArrayList<NewConcernBean>();
	private MyConcernNewAdapter gridViewAdapter;
	private Activity context;
	/**
	 * Number of the last page requested. Load_data increments it before building the URL, so a
	 * reset to 0 requests page 1. Example: page is 2, a pull-up requests 3, an empty reply rolls
	 * it back to 2, and the next pull-up asks for 3 again.
	 */
	private int page = 0;
	/**
	 * Sent as the size parameter of every page request.
	 */
	private int pagesize = 20;
	protected EmptyLayout mErrorLayout;
	private RequestQueue mRequestQueue;
	private boolean update = true;
	private StringRequest hot_trace_Request;
	private PopWindowDeatilMessages popWindowDeatilMessages;
	private StringRequest hot_videoStringRequest;
	/**
	 * Set true by a failed load and false by a successful one; add_reload_view shows the reload
	 * button only while it is true.
	 */
	private boolean reload_video = false;
	private RelativeLayout ll_fill_screen;
	/**
	 * Created on first use by add_reload_view, then hidden at the start of every Load_data and
	 * shown again after a failure.
	 */
	private View reload_view;
	private OnHomePageMoreCallback homePageMore;
	private TextView title_detail_tv;
	private View titleView;
	private List<RecomTrace> recomTraces;
	private TextView detail_right_tv;
	View rl_search;

	/**
	 * Handed to the adapter; message 201 resets page to 0 so the list reloads from page 1.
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
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_my_concern_new);
		context = this;
		// The activity owns this queue; onDestroy stops it.
		mRequestQueue = Volley.newRequestQueue(context);
		mRequestQueue.start();
		popWindowDeatilMessages = new PopWindowDeatilMessages(this);
		popWindowDeatilMessages.setOnPopItemClick(this);
		// init must run before Load_data because Load_data reads ll_fill_screen, gv_hot_video and
		// mErrorLayout, which init looks up.
		init();
		initIndicator();
		initTitle();
		// Shows the loading state until the first response replaces it.
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		Load_data();
	}

	public void initTitle() {
		titleView = findViewById(R.id.rl_tittle);
		TextView tvTitle= (TextView) titleView.findViewById(R.id.title_detail_tv);
		tvTitle.setText("新增关注");
		titleView.findViewById(R.id.detail_back_ll).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		final ImageView imageView=(ImageView) titleView.findViewById(R.id.detail_right_iv);
		imageView
				.setImageResource(R.drawable.nav_icon_more2);
		imageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						popWindowDeatilMessages.showAsDropDown(imageView);
					}
				});
		
	}

	/**
	 * Requests the next page and merges it into hotVideos. The counter is raised first and lowered
	 * again on an empty page, a network error or no connection, so a retry asks for the same page.
	 */
	private void Load_data() {
		page++;
		FDDebug.i("getChildCount", ll_fill_screen.getChildCount() + "");
		if (reload_view != null)
			reload_view.setVisibility(View.GONE);

		// The page number and page size are appended to the user-info endpoint with cmd=msg.
		String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.userinfo
				+ "cmd=" + "msg" + "&page=" + page + "&size=" + pagesize;
		FDDebug.i("url", url);

		// Without a connection no request is built; the else branch shows the network error and
		// rolls page back.
		if (DeviceUtils.isConn(context)) {
			hot_videoStringRequest = new SessionCookieStringRequest(url,
					new Listener<String>() {

						@Override
						public void onResponse(String response) {
							// Ends the pull indicator whether or not the reply held any items.
							gv_hot_video.onRefreshComplete();
							reload_video = false;
							FDDebug.i("response", "success" + response);
							List<NewConcernBean> videos = NewConcernBean
									.getBeans(context, response);
							if (videos != null && videos.size() != 0) {
								mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
								// Page 1 replaces the whole list; later pages are appended after
								// the current items.
								if (page == 1) {
									hotVideos.clear();
								}
								hotVideos.addAll(videos);
								gridViewAdapter.notifyDataSetChanged();
							} else {
								// An empty first page clears the list and shows the no-data state.
								// An empty later page leaves the list unchanged, so the user
								// simply reaches the end.
								if (page == 1) {
									
									mErrorLayout
											.setErrorType(EmptyLayout.NODATA);
									mErrorLayout
											.setErrorMessage(getString(R.string.nodata_concern));
									mErrorLayout.setErrorImag(R.drawable.page_icon_no_focous);
									hotVideos.clear();
									gridViewAdapter.notifyDataSetChanged();
								}
								// The empty page is not counted, so the next pull-up asks for the
								// same page again.
								page--;
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
							gv_hot_video.onRefreshComplete();
							reload_video = true;
							// Undoes the increment so the next load retries the page that failed.
							page--;
							FDDebug.i("errorresponse", "错误");
						}
					});
			try {
				hot_videoStringRequest.getHeaders();
			} catch (AuthFailureError e) {
				e.printStackTrace();
			}

			hot_videoStringRequest.setTag("hot_videoStringRequest");
			// Cancels any load still pending under this tag, so a newer pull replaces an older one
			// instead of both landing in the list.
			mRequestQueue.cancelAll("hot_videoStringRequest");
			mRequestQueue.add(hot_videoStringRequest);
		} else {
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			gv_hot_video.onRefreshComplete();
			page--;
			FDDebug.i("errorresponse", "没有网络错误");
		}
	}

	@Override
	public void onItemPosition(int position) {

		switch (position) {
		case 0:
			// 标为已读
			FDDebug.i("onItemPosition", position + "点击");
			String setlike_url = NetUrl.ip + NetUrl.port + NetUrl.proname
					+ NetUrl.userinfo + "cmd=" + "setmsg" + "&type=1";
			FDDebug.i("onItemPosition", setlike_url);
			StringRequest setLikeStringRequest = new SessionCookieStringRequest(
					setlike_url, new Listener<String>() {

						@Override
						public void onResponse(String response) {
							FDDebug.i("onItemPosition", response);
							JSONObject jsonObject = JSON.parseObject(response);
							// Only a reply whose flag is 1 marks the local items read. The popup
							// closes after any reply, but stays open on a network error.
							if(jsonObject!=null&&jsonObject.getIntValue("flag")==1){
								for (int i = 0; i < hotVideos.size(); i++) {
									hotVideos.get(i).setRead("1");
								}
								gridViewAdapter.notifyDataSetChanged();
							}
							popWindowDeatilMessages.dissmiss();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							FDDebug.i("errorresponse", "错误");
						}
					});
			setLikeStringRequest.setTag("setLikeStringRequest");
			mRequestQueue.cancelAll("setLikeStringRequest");
			mRequestQueue.add(setLikeStringRequest);

			break;
		case 1:
			// 清空
			tipDialog();
			break;

		}

	}

	/**
	 * Confirmation dialog for clearing all messages. Only the save button sends delmsg with
	 * type=1; cancel or a tap outside closes it without a request.
	 */
	void tipDialog() {
		final Dialog dialog = new Dialog(context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_delete_msg, null);
		((TextView) view.findViewById(R.id.tvTips)).setText("确定清空页面？");
		view.findViewById(R.id.tv_save).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = NetUrl.ip + NetUrl.port + NetUrl.proname
								+ NetUrl.userinfo + "cmd=" + "delmsg"
								+ "&type=1";
						FDDebug.i("onItemPosition", url);
						StringRequest delLikeRequest = new SessionCookieStringRequest(
								url, new Listener<String>() {

									@Override
									public void onResponse(String response) {
										FDDebug.i("onItemPosition", response);
										JSONObject jsonObject = JSON.parseObject(response);
										// The list is emptied only when flag is 1. The dialog
										// closes after any reply and also on a network error.
										if(jsonObject!=null&&jsonObject.getIntValue("flag")==1){
											hotVideos.clear();
											gridViewAdapter.notifyDataSetChanged();
										}
										popWindowDeatilMessages.dissmiss();
										dialog.dismiss();
									}
								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(
											VolleyError error) {
										FDDebug.i("errorresponse", "错误");
										dialog.dismiss();
									}
								});
						delLikeRequest.setTag("delLikeRequest");
						mRequestQueue.cancelAll("delLikeRequest");
						mRequestQueue.add(delLikeRequest);
					}
				});
		view.findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.setCanceledOnTouchOutside(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.show();

	}

	/**
	 * Shows a centred reload button in ll_fill_screen, but only while reload_video is true. It is
	 * inflated and added once, then only shown again; its button reloads from page 1.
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
				id_reload.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						page = 0;
						Load_data();
					}
				});
				android.widget.RelativeLayout.LayoutParams rlp = new android.widget.RelativeLayout.LayoutParams(
						android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
						android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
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
		// Tapping the error or empty layout shows the loading state again and reloads from page 1.
		mErrorLayout
				.setOnLayoutClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
						page = 0;
						Load_data();
					}
				});
		ll_fill_screen = (RelativeLayout) findViewById(R.id.rl_fill);
		gv_hot_video = (PullToRefreshListView) findViewById(R.id.gv_hot_video);
		// Lets the user keep scrolling while a refresh is still in progress.
		gv_hot_video.setScrollingWhileRefreshingEnabled(true);
		gv_hot_video
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.d("pulldown", "pulldown");
						// Pull-down restarts from page 1, while pull-up below leaves page alone so
						// Load_data fetches the next page.
						page = 0;
						Load_data();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.d("pullup", "pullup");
						Load_data();
					}
				});

		// The adapter receives the handler, which is how it can ask for a reload with message 201.
		gridViewAdapter = new MyConcernNewAdapter(hotVideos, context, handler);
		gv_hot_video.setAdapter(gridViewAdapter);
		gv_hot_video.getRefreshableView().setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// List positions here count one row ahead of hotVideos, so position 1 is
						// index 0; delDialog receives the index already adjusted.
						delDialog(position-1);
						return true;
					}
				});
		gv_hot_video.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Marks a single message read by sending its user id as tid, its type as msgtype,
				// and type=0.
				String url = NetUrl.ip + NetUrl.port + NetUrl.proname
						+ NetUrl.userinfo + "cmd=" + "setmsg" + "&tid="
						+ hotVideos.get(position-1).getUsrid() + "&msgtype="
						+ hotVideos.get(position-1).getType() + "&type=0";
				FDDebug.i("url", url);
	
				StringRequest cStringRequest = new SessionCookieStringRequest(url,
						new Listener<String>() {
							@Override
							public void onResponse(String response) {
								FDDebug.i("url", response);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								FDDebug.i("errorresponse", "错误");
							}
						});
	
				cStringRequest
						.setTag("cStringRequest");
				mRequestQueue.cancelAll("cStringRequest");
				mRequestQueue.add(cStringRequest);
				// The item is marked read locally right away, without waiting for the server's
				// reply.
				hotVideos.get(position-1).setRead("1");
				gridViewAdapter.notifyDataSetChanged();
				// 进入个人主页

				Intent intent = new Intent(NewConcernActivity.this,
						PersonalHomePage.class);
				// Opens the sender's personal home page, passing the message's user id as tourid.
				intent.putExtra("tourid", hotVideos.get(position-1).getUsrid());
				startActivity(intent);
				
			}
			
		});

	}

	/**
	 * Confirms and deletes the single message at this index in hotVideos. The item is removed and
	 * the dialog closed only when the reply's flag is 1; any other flag shows a toast and leaves
	 * the dialog open so the user can retry.
	 */
	void delDialog(final int position) {
		final Dialog dialog = new Dialog(context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_delete_msg, null);
		view.findViewById(R.id.tv_save).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String url = NetUrl.ip + NetUrl.port + NetUrl.proname
								+ NetUrl.userinfo + "cmd=" + "delmsg" + "&tid="
								+ hotVideos.get(position).getUsrid() + "&msgtype="
								+ hotVideos.get(position).getType() + "&type=0";
						FDDebug.i("onItemPosition", url);
						StringRequest delLikeRequest = new SessionCookieStringRequest(
								url, new Listener<String>() {

									@Override
									public void onResponse(String response) {
										FDDebug.i("onItemPosition", response);
										JSONObject jsonObject = JSON.parseObject(response);
										if(jsonObject!=null&&jsonObject.getIntValue("flag")==1){
											hotVideos.remove(position);
											gridViewAdapter.notifyDataSetChanged();
											dialog.dismiss();
										}else{
											ToastUtils.showMessage(context,"删除失败");
										}
									}
								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(
											VolleyError error) {
										FDDebug.i("errorresponse", "错误");
									}
								});
						delLikeRequest.setTag("delLikeRequest");
						mRequestQueue.cancelAll("delLikeRequest");
						mRequestQueue.add(delLikeRequest);
					}
				});
		view.findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.setCanceledOnTouchOutside(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.show();

	}

	private void initIndicator() {
		// BOTH turns on pull-down refresh and pull-up paging, which the two listener callbacks in
		// init rely on.
		gv_hot_video.setMode(Mode.BOTH);
		// The arguments (true, false) select the header labels and (false, true) the footer
		// labels.
		ILoadingLayout startLabels = gv_hot_video.getLoadingLayoutProxy(true,
				false);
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
		// Only the rl_search id opens the search screen; clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.rl_search:
			// 搜索
			Intent intent=new Intent(this,SearchMyConcern.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	boolean isSrollBottom;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FDDebug.i("onActivityResult", "mostnew");
		// Only result code 2009 is handled. Each extra defaults to 0, and the values are logged
		// only when position is a valid index into hotVideos.
		switch (resultCode) {
		case 2009:
			if (data != null) {
				int click = data.getIntExtra("click", 0);
				int comment = data.getIntExtra("comment", 0);
				int zan = data.getIntExtra("zan", 0);
				int position = data.getIntExtra("position", 0);
				int viewtimes = data.getIntExtra("viewtimes", 0);
				int ac_vote = data.getIntExtra("ac_vote", 0);
				if (position >= 0 && position < hotVideos.size()) {
					FDDebug.i("onActivityResult", "click" + click + "\ncomment"
							+ comment + "zan" + zan + "\nviews" + viewtimes);
				}
			}
			break;
		}
	}

	@Override
	public void onResume() {
		// The receiver is registered here and unregistered in onPause, so network broadcasts are
		// handled only while this screen is in the foreground.
		super.onResume();
		LocalBroadcastManager broadcastManager = LocalBroadcastManager
				.getInstance(context);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CheckNetServerReceiver.getActionBroadcast());
		broadcastManager
				.registerReceiver(checkNetReceiver, intentFilter);
	}

	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager broadcastManager = LocalBroadcastManager
				.getInstance(context);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CheckNetServerReceiver.getActionBroadcast());
		broadcastManager
				.unregisterReceiver(checkNetReceiver);
	}

	/**
	 * When a broadcast reports the STATUS_Open state, the list reloads from page 1; any other
	 * value is ignored.
	 */
	private final CheckNetServerReceiver checkNetReceiver = new CheckNetServerReceiver() {
		@Override
		public void onValue(int value) {
			if (value == CheckNetServerReceiver.STATUS_Open) {// 网络状态为 2 时重新加载
				FDDebug.i("checkNetReceiver", "重新加载");
				page = 0;
				Load_data();// 重新加载
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Hides the error layout and stops the queue so pending requests are no longer dispatched
		// after the activity is gone.
		super.onDestroy();
		if (mErrorLayout != null)
			mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		if (mRequestQueue != null)
			mRequestQueue.stop();
	}

}
