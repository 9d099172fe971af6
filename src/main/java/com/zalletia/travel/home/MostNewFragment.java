/*
 * Shows a paged grid of videos fetched from the server, with pull-down reloading from the first
 * page and pull-up appending the next one. onCreateView builds the views, starts a Volley queue
 * and calls Load_data, which raises page before each request and lowers it again on an empty
 * reply, an error or no connection, so page tracks the last page that actually arrived. Tapping a
 * tile sends a view-count request and opens one of two player activities, whose results patch that
 * item's counters in onActivityResult. A local broadcast receiver, registered between onResume and
 * onPause, triggers a load when it reports the server as open.
 */
package com.zalletia.travel.home;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.activity.UserVideoPlayActivity;
import com.zalletia.travel.activity.VideoPlayActivity;
import com.zalletia.travel.adapter.VideoGridviewAdapter;
import com.zalletia.travel.base.BaseFragment;
import com.zalletia.travel.base.CheckNetServerReceiver;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.bean.RecomTrace;
import com.zalletia.travel.custominterface.OnHomePageMoreCallback;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.NetUrl;

import java.util.ArrayList;
import java.util.List;

public class MostNewFragment extends BaseFragment implements OnClickListener{
	private TextView detail_right_tv;
	private TextView title_detail_tv;
	private RelativeLayout ll_fill_screen;
	private Activity context;
	private StringRequest Review_video_Request,hot_videoStringRequest,hot_trace_Request,dian_zan_Request,video_dian_zan_Request;
	private VideoGridviewAdapter gridViewAdapter;
	/**
	 * Backing list for the grid; the code only changes it in place with clear and addAll, each
	 * time followed by notifyDataSetChanged.
	 */
	private List<HotScenicVideo> hotVideos=new ArrayList<HotScenicVideo>();
	private List<RecomTrace> recomTraces;
	/**
	 * 0 means nothing loaded yet; Load_data increments before building the URL, so after a reset
	 * to 0 the request asks for page 1.
	 */
	private int page=0;
	private int pagesize=20;
	private RequestQueue mRequestQueue;
	private PullToRefreshGridView gv_hot_video;
	protected EmptyLayout mErrorLayout;
	boolean isSrollBottom;
	private boolean update=true;
	/**
	 * Set true when a list request fails and false when one succeeds; add_reload_view only shows
	 * its reload view while this is true.
	 */
	private boolean reload_video=false;
	private OnHomePageMoreCallback homePageMore;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
		context=getActivity();
		View v=inflater.inflate(R.layout.fragement_home_most_new,null);
		// The queue belongs to this fragment; onDestroyView cancels everything in it and stops it.
		mRequestQueue=Volley.newRequestQueue(getActivity());
		mRequestQueue.start();
		init(v);
		initIndicator();
		// 2: loading
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);	
		Load_data();
		return v;
	}
	
	/**
	 * Callers wanting a fresh list set page to 0 first; calling it without a reset fetches the
	 * page after the last one loaded.
	 */
	private void Load_data() {
		page++;
		FDDebug.i("getChildCount", ll_fill_screen.getChildCount() + "");
		if (reload_view!=null)
			reload_view.setVisibility(View.GONE);
		// With page 1 and pagesize 20 the query ends in
		// page=1&size=20&videoType=9&isOfficial=0&type=2.
		String url = NetUrl.ip + NetUrl.port + NetUrl.proname
				+ NetUrl.livideo + "cmd=getAllLCVideoS&page=" + page
				+ "&size=" + pagesize + "&videoType=9&isOfficial=0&type=2";
		FDDebug.i("clcik_video", url);
		if (DeviceUtils.isConn(getActivity())) {
			hot_videoStringRequest = new StringRequest(url,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							// The pull-to-refresh indicator is stopped on every outcome: success,
							// error and the no-connection branch.
							gv_hot_video.onRefreshComplete();
							reload_video=false;
							FDDebug.i("testresponse","success" + response);
							List<HotScenicVideo> videos = HotScenicVideo
									.getBeans(context, response);
							if (videos != null && videos.size() != 0) {
								// 4: hide the error layout
								mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
								// Only a first-page reply replaces the list, so pull-down
								// refreshes rather than duplicates, while later pages are
								// appended.
								if (page == 1) {
									hotVideos.clear();
								}
								hotVideos.addAll(videos);
								gridViewAdapter.notifyDataSetChanged();
							} else {
								// An empty reply means no such page: pulling up after page 3 asks
								// for 4, gets nothing and drops back to 3, so the next pull
								// retries 4; an empty page 1 drops to 0 and shows the no-data
								// state.
								page = page - 1;
								// the first page came back empty
								if (page==0) {
									// 3: no data
									mErrorLayout.setErrorType(EmptyLayout.NODATA);
									mErrorLayout.setErrorMessage(getString(R.string.nodata_video));
									mErrorLayout.setErrorImag(R.drawable.page_icon_no_video);
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// 1: network error
							mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
							gv_hot_video.onRefreshComplete();
							// Undoes the increment from the start of the method so a retry asks
							// for the same page again.
							page = page - 1;
							reload_video=true;
							FDDebug.i("errorresponse", "错误");			
						}
					});
			hot_videoStringRequest.setTag("hot_videoStringRequest");
			// Any still-pending list request with this tag is cancelled before the new one is
			// queued, so only the newest response is applied to the grid.
			mRequestQueue.cancelAll("hot_videoStringRequest");
			mRequestQueue.add(hot_videoStringRequest);
		}else {
			// No connection: the page counter is rolled back and the error layout is shown without
			// sending anything.
			page = page - 1;
			gv_hot_video.onRefreshComplete();
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
			FDDebug.i("errorresponse", "没有网络错误");
		}
		
	}
	private View reload_view;
	/**
	 * The reload view is inflated and attached only once, then just made visible again; Load_data
	 * hides it at its start.
	 */
	private void add_reload_view() {
		if (reload_video) {
			if (reload_view!=null) {
				reload_view.setVisibility(View.VISIBLE);
			}else {
				reload_view=LayoutInflater.from(context).inflate(R.layout.disconnect_server, null);
				Button id_reload = (Button) reload_view.findViewById(R.id.id_reload);
				id_reload.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reload restarts from the first page so the list is replaced, not
						// appended to.
						page=0;
						Load_data();
					}
				});
				RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
				rlp.addRule(RelativeLayout.CENTER_VERTICAL);
				reload_view.setLayoutParams(rlp);
				// Centred inside the full-screen container, over the grid.
				ll_fill_screen.addView(reload_view);
			}
		}
	}
	/**
	 * On STATUS_Open it calls Load_data without resetting page, so it requests the page after the
	 * last loaded one.
	 */
	private final CheckNetServerReceiver checkNetReceiver = new CheckNetServerReceiver() {

		@Override
		public void onValue(int value) {
			if(value==CheckNetServerReceiver.STATUS_Open){
				FDDebug.i("checkNetReceiver","重新加载");
				Load_data();
			}
		}
	};
	public void setOnHomeFunctionBtnCallback(OnHomePageMoreCallback homePageMore) {
		this.homePageMore = homePageMore;
	}
	private void init(View v){
		mErrorLayout = (EmptyLayout)v.findViewById(R.id.error_layout);
		// Tapping the error or no-data layout shows the loading state and reloads from page 1.
		mErrorLayout.setOnLayoutClickListener(new OnClickListener(){
					
					@Override
					public void onClick(View v) {
						mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
						page=0;
						Load_data();
					}
				});
		ll_fill_screen=(RelativeLayout) v.findViewById(R.id.rl_fill);
		gv_hot_video=(PullToRefreshGridView) v.findViewById(R.id.gv_hot_video);
		gv_hot_video.setScrollingWhileRefreshingEnabled(true);
        gv_hot_video.setOnRefreshListener(new OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            	Log.d("pulldown", "pulldown");
            	// Pull-down resets to page 0 so the reply replaces the list; pull-up at 207 keeps
            	// page and appends.
            	page=0;
				Load_data();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            	Log.d("pullup", "pullup");
            	Load_data();
				
            }
            });
		gridViewAdapter=new VideoGridviewAdapter(hotVideos,context);
		gv_hot_video.setAdapter(gridViewAdapter);
		gv_hot_video.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				// Each tap sends a view-count request; on flag "1" the count of the tapped video is
				// raised by one locally, even if the list was reloaded meanwhile.
				final HotScenicVideo video = hotVideos.get(position);
				// The view-count request sends the item's getCityID value as indexID.
				Review_video_Request = new StringRequest(NetUrl.ip
						+ NetUrl.port + NetUrl.proname + NetUrl.comment
						+ "cmd=review&type=video&commid=&indexID="
						+ hotVideos.get(position).getCityID()
						+ "&comtype=1&num=1",
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								// The reply is parsed as a JSON object and only a flag of "1"
								// bumps the count; other flags change nothing.
								if (response != null) {
									FDDebug.i("testresponse","success" + response);
									JSONObject objectL;
									String text = "";
									objectL = JSON.parseObject(response);
									text = objectL.getString("flag");
									if ("1".equals(text)) {
										int review = video.getReviews() + 1;
										video.setReviews(review);
										gridViewAdapter.notifyDataSetChanged();
									}
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(
									VolleyError error) {
							 FDDebug.i("testresponse","错误");
							}
						});
				Review_video_Request.setTag("Review_video_Request");
				// Cancelling earlier view-count requests by tag means a fast second tap drops the
				// first tap's pending update.
				mRequestQueue.cancelAll("Review_video_Request");
				mRequestQueue.add(Review_video_Request);
				// Video types "1" and "5" open VideoPlayActivity with request code 10 from the
				// fragment; every other type opens UserVideoPlayActivity.
				if (hotVideos.get(position).getVideoType()
						.equals("1")
						|| hotVideos.get(position)
								.getVideoType()
								.equals("5")) {
					Intent intent = new Intent(context,
							VideoPlayActivity.class);
					if (hotVideos != null
							&& hotVideos.size() != 0) {
						// A path starting with "http" is passed as-is together with the thumbnail
						// URL; any other path is prefixed with NetUrl.BASEURL and no thumbnail is
						// sent.
						if (hotVideos.get(position)
								.getVideoPath()
								.startsWith("http")) {
							intent.putExtra(
									"videourl",
									hotVideos.get(position)
											.getVideoPath());
							intent.putExtra(
									"picurl1",
									hotVideos.get(position)
											.getVideoPic());
						} else {
							intent.putExtra(
									"videourl",
									NetUrl.BASEURL
											+ hotVideos
													.get(position)
													.getVideoPath());
						}
						intent.putExtra("titlename",
								hotVideos.get(position)
										.getVideoName());
						intent.putExtra("lon", hotVideos
								.get(position).getLon());
						intent.putExtra("lat", hotVideos
								.get(position).getLat());
						Bundle mBundle = new Bundle();
						mBundle.putParcelable(
								"hotScenicVideo",
								hotVideos.get(position));
						intent.putExtras(mBundle);
						startActivityForResult(
								intent, 10);
					}
				} else {
					Intent intent = new Intent(
							context,
							UserVideoPlayActivity.class);
					if (hotVideos.get(position)
							.getVideoPath()
							.startsWith("http")) {
						intent.putExtra(
								"videourl",
								hotVideos
										.get(position)
										.getVideoPath());
						intent.putExtra(
								"picurl1",
								hotVideos
										.get(position)
										.getVideoPic());
					} else {
						intent.putExtra(
								"videourl",
								NetUrl.BASEURL
										+ hotVideos
												.get(position)
												.getVideoPath());
					}
					intent.putExtra("type", "video");
					intent.putExtra(
							"titlename",
							hotVideos.get(position)
									.getVideoName());
					intent.putExtra("id",
							hotVideos.get(position)
									.getId());
					// The grid position goes along so the returned result can name the item whose
					// counters changed.
					intent.putExtra("position", position);
					Bundle mBundle = new Bundle();
					mBundle.putParcelable(
							"hotScenicVideo",
							hotVideos.get(position));
					intent.putExtras(mBundle);
					// Started through the host activity with code 101, so Android delivers its
					// result to the activity's onActivityResult rather than directly to this
					// fragment's.
					context.startActivityForResult(intent,101);
				}
			}				
		});
				}
		 
    
    private void initIndicator() {
        // BOTH enables both pull-down and pull-up, and the two loading-layout proxies below label
        // each end separately.
        gv_hot_video.setMode(PullToRefreshBase.Mode.BOTH);
        final ILoadingLayout startLabels = gv_hot_video
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开以刷新...");// 下拉达到一定距离时，显示的提示

        final ILoadingLayout endLabels = gv_hot_video
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("加载更多...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 加载时
        endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示
    }
	@Override
	public void onClick(View view) {
		int id=view.getId();
		switch (id) {
		case R.id.detail_right_tv:

			break;
		default:
			break;
		}
	}
	 @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        FDDebug.i("onActivityResult", "mostnew");
	        // Dispatch is on resultCode, not requestCode, so any child returning 2009 updates the
	        // list whichever request started it.
	        switch (resultCode) {
			case 2009:
				if (data!=null) {
			        // Missing extras default to 0; the click value is only logged.
			        int click=data.getIntExtra("click", 0);
			        int comment=data.getIntExtra("comment", 0);
			        int zan=data.getIntExtra("zan", 0);
			        int position=data.getIntExtra("position", 0);
			        int viewtimes=data.getIntExtra("viewtimes", 0);
			        int ac_vote=data.getIntExtra("ac_vote", 0);
			        // Position defaults to 0 and is bounds-checked because the list may have been
			        // reloaded or shortened while the player was open.
			        if (position>=0&&position<hotVideos.size()) {
			        	hotVideos.get(position).setCommens(comment);
			        	hotVideos.get(position).setVote(zan);
			        	hotVideos.get(position).setVote(zan);
			        	hotVideos.get(position).setReviews(viewtimes);
			        	hotVideos.get(position).setAcVote(ac_vote);
			        	gridViewAdapter.notifyDataSetChanged();
				        FDDebug.i("onActivityResult","click"+click+"\ncomment"+comment+"zan"+zan+"\nviews"+viewtimes);
					}
				}
				break;

			default:
				break;
			}
	 }
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A filter that accepts every request cancels all pending calls, so no response callback
		// touches the views after they are destroyed.
		mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});
		mRequestQueue.stop();
	}

	@Override
	public void onResume() {
		super.onResume();
		 LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
   	 	 IntentFilter intentFilter = new IntentFilter();
   	 		intentFilter.addAction(CheckNetServerReceiver.getActionBroadcast());
   	 	// Registered here and unregistered in onPause, so status broadcasts trigger loads only
   	 	// while the fragment is resumed.
   	 	localBroadcastManager.registerReceiver(checkNetReceiver, intentFilter);
	}

	@Override
	public void onPause() {
		super.onPause();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
	 	 IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(CheckNetServerReceiver.getActionBroadcast());
	 	localBroadcastManager.unregisterReceiver(checkNetReceiver);
	}
}
