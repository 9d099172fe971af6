/*
 * Shows scenic-spot live videos in two pull-to-refresh lists: a left list of scenic spots loaded
 * 20 per page, and a right list of videos. The right list shows all videos, or, once a spot is
 * picked, videos near that spot's longitude and latitude. Both lists are filled by Volley string
 * requests on one queue owned by the activity, and each response is parsed into beans that are
 * appended to a shared list the matching adapter also holds. The fields position, page and
 * pageLeft carry state between clicks, pulls and responses, and callers reset page to 0 before a
 * fresh load because getVideo increments it before building the URL. Tapping a video sends a
 * view-count request and opens VideoPlayActivity with the video's details.
 */
package com.zalletia.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.dplus.UMADplus;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.bean.ScenicInfo;
import com.zalletia.travel.bean.adapter.FeatureSpotAdapter;
import com.zalletia.travel.bean.json.Province;
import com.zalletia.travel.net.Requests;
import com.zalletia.travel.util.EmptyLayout;
import com.zalletia.travel.util.NetUrl;

import java.util.ArrayList;
import java.util.List;

public class ScenicVideosActivity extends BaseActivity{
	private PullToRefreshListView expandableListView;
	private PullToRefreshListView listView;
	private List<Province> provinces;
	private FeatureSpotAdapter mFeatureSpotAdapter;
    private StringRequest mrequest, request, recomend_request, scenicStringRequest;
    private View titleView;
	private LinearLayout detail_back_ll;
	Context con;
	private String cityID;
	private String priviceID;
	boolean isCity;
	String lat,lon;
	MyAdapter videoAdapter;
	private MyAdapter mSceneryAdapter;
	ScenicAdapter scenicAdapter;
	List<ScenicInfo> scenicInfo = new ArrayList<ScenicInfo>();
	/**
	 * Index of the selected scenic spot in scenicInfo; -1 means no spot is selected, and getVideo
	 * then loads the unfiltered list.
	 */
	int position = -1;
	private String province_id = "";
    private List<HotScenicVideo> scenicBeans = new ArrayList<HotScenicVideo>();
    private View emptyView = null;
    private boolean clickGroup = false;
    private String provinceName = null;
    private boolean isHeraderShow = true;
    TextView tvAll;
    /**
     * Number of the last scenic page requested; getScenic increments it before use and its error
     * handler rolls it back, so a failed page is fetched again on the next pull.
     */
    int pageLeft = 0;
    /**
     * Last video page requested. Every fresh load sets it to 0 first, because getVideo increments
     * it before building the URL, so the first request asks for page 1.
     */
    int page = 1;
	EmptyLayout mErrorLayout;
    private RequestQueue mRequestQueue;
    /**
     * Tag put on every video-list request, so getVideo can cancel a pending one before queuing the
     * next and an older response cannot append to the list after a reset.
     */
    private static final String VIDEO_TAG = "video_request";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scenic_videos);
		con = this;
		// The views must be looked up in initView before initIndicator configures the lists, and
		// the queue must exist before initData, whose requests are added to it.
		initTitle();
		initView();
        initIndicator();
        mRequestQueue = Volley.newRequestQueue(this);
        mRequestQueue.start();
		initData();
	}
	@Override
	protected void onDestroy() {
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onDestroy();
	}
	public void initView(){
		mErrorLayout = (EmptyLayout) findViewById(R.id.error_layout);
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                // Retrying from the error layout restarts the video list at page 1 for whichever
                // spot, or none, is currently selected.
                page = 0;
                scenicBeans.clear();
                getVideo(position);
            }
        });
		mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvAll = (TextView)findViewById(R.id.tvAll);
		tvAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDialog();
				// Showing all videos clears the selection: position -1 removes the spot highlight
				// and sends getVideo down the unfiltered branch, while page 0 makes it fetch page
				// 1.
				page = 0;
				position = -1;
				if(scenicAdapter!=null){
					scenicAdapter.setClickPosition(position);
				}
				tvAll.setBackgroundResource(R.drawable.more_bg);
				tvAll.setTextColor(getResources().getColor(R.color.font_black));
				scenicBeans.clear();
				getVideo(position);
			}
		});
		emptyView = View.inflate(getContext(), R.layout.list_empty, null);
		((ImageView) emptyView.findViewById(R.id.imageView3)).setImageResource(R.drawable.page_icon_no_defaut);
		((TextView) emptyView.findViewById(R.id.txt_empty)).setText(R.string.nodata_defaut);
		expandableListView = (PullToRefreshListView)findViewById(R.id.leftListView);
		expandableListView.setScrollingWhileRefreshingEnabled(true);
		listView = (PullToRefreshListView)findViewById(R.id.listView);
		listView.setScrollingWhileRefreshingEnabled(true);
		expandableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int mposition, long id) {
				// The pull-to-refresh list puts its header row ahead of the adapter rows, so the
				// adapter index is one less than the clicked row; the first spot arrives as 1 and
				// maps to index 0.
				position = mposition -1;
				tvAll.setBackgroundResource(R.color.scenery_commentary_bg);
				tvAll.setTextColor(getResources().getColor(R.color.font_gray));
				scenicAdapter.setClickPosition(position);
				if(scenicInfo!=null){
					// The coordinates are stored in fields because the filtered branch of getVideo
					// reads lon and lat from them, not from the position it is passed.
					lon = scenicInfo.get(position).getLongitude();
					lat = scenicInfo.get(position).getLatitude();
					page = 0;
					scenicBeans.clear();
					showDialog();
					getVideo(position);
				}
			}
		});
		expandableListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down restarts the spot list; getScenic raises pageLeft to 1 and its
				// response appends to the emptied list.
				pageLeft = 0;
				scenicInfo.clear();
				if (scenicAdapter != null) {
					scenicAdapter.notifyDataSetChanged();
				}
				getScenic();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				FDDebug.i("onPullUpToRefresh", "onPullUpToRefresh");
				// Pulling up keeps pageLeft, so getScenic asks for the next page and appends it.
				getScenic();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int mposition, long id) {

				// Same header offset as the spot list; this local shadows the activity's position
				// field, which still holds the selected spot.
				int position = mposition -1;
					Intent intent = new Intent(con, VideoPlayActivity.class);
					// With no videos loaded the intent carries no extras, yet the player is still
					// started below.
					if (null != scenicBeans && scenicBeans.size()!=0) {
						//点击次数
						videoClcik(scenicBeans.get(position).getId());

						// Paths already starting with http are used as they are; others are
						// treated as relative and prefixed with NetUrl.BASEURL.
						if(scenicBeans.get(position).getVideoPath().startsWith("http")){
							intent.putExtra("videourl", scenicBeans.get(position).getVideoPath());
						}else{
							intent.putExtra("videourl", NetUrl.BASEURL + scenicBeans.get(position).getVideoPath());
						}
						intent.putExtra("picurl1", scenicBeans.get(position).getVideoPic());
						intent.putExtra("titlename", scenicBeans.get(position).getVideoName());
						intent.putExtra("lon", scenicBeans.get(position).getLon());
						intent.putExtra("lat", scenicBeans.get(position).getLat());
						intent.putExtra("id", scenicBeans.get(position).getId());
						intent.putExtra("scename", scenicBeans.get(position).getSceName());
						Bundle mBundle = new Bundle();
						// The bean is also passed whole, which relies on HotScenicVideo
						// implementing Parcelable; otherwise this cast throws at run time.
						mBundle.putParcelable("hotScenicVideo",(Parcelable) scenicBeans.get(position));
						intent.putExtras(mBundle);
					}
					UMADplus.track(ScenicVideosActivity.this,"今日美景-更多-点击直播",null);
					startActivity(intent);
			}
		});
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 0;
				// Clearing and redrawing at once empties the visible list while the first page
				// loads, since the adapter holds this same list object.
				scenicBeans.clear();
				refreshVideos(scenicBeans);
				getVideo(position);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling up fetches the next page, either for the current spot or for all videos,
				// and appends it.
				getVideo(position);
			}
		});
	}
	private void initIndicator() {
		// BOTH lets the video list refresh from the top and load more from the bottom; the spot
		// list's mode is not set here, and only its bottom labels are blanked.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout proxy = listView.getLoadingLayoutProxy(true, false);
		proxy.setPullLabel("下拉刷新");
		proxy.setRefreshingLabel("正在刷新");
		proxy.setReleaseLabel("放开刷新");
		proxy = listView.getLoadingLayoutProxy(false, true);
		proxy.setPullLabel("加载更多");
		proxy.setRefreshingLabel("正在加载");
		proxy.setReleaseLabel("加载更多");
		proxy = expandableListView.getLoadingLayoutProxy(false, true);
		proxy.setPullLabel("");
		proxy.setRefreshingLabel("");
		proxy.setReleaseLabel("");
	}

	public void initData(){
		getScenic();
		// The scenic and video requests run side by side on the queue; page 0 makes the first
		// video request ask for page 1 of all videos, since position starts at -1.
		page = 0;
		getVideo(position);
	}
	public void getScenic(){
        pageLeft++;
        // Asks for 20 spots per page; for example, the first call after a reset sends page=1 and
        // the next pull-up sends page=2.
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo +
                "cmd=getAllSceInfor&page="+pageLeft+"&size=20";
		FDDebug.i("url", url);
        request = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        expandableListView.onRefreshComplete();
						FDDebug.i("url", response);
						List<ScenicInfo> sInfo = ScenicInfo.getBeans(ScenicVideosActivity.this, response);
						// New spots are appended, so the list grows page by page; only pull-down
						// clears it.
						scenicInfo.addAll(sInfo);
						DimissDialog();
						if(scenicInfo!=null){
							refreshScenic(scenicInfo);
						}
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
				FDDebug.i("url", "onErrorResponse");
				// Undo the increment so the same page is requested next time.
				pageLeft--;
				expandableListView.onRefreshComplete();
            }
        });
        mRequestQueue.add(request);
	}
	/**
	 * The adapter is created on the first call only; later calls hand it the same list and redraw.
	 * Because the list object is shared, clearing the activity's list also empties the adapter.
	 */
	void refreshScenic(List<ScenicInfo> scenicInfo){
		if(scenicAdapter==null){
			scenicAdapter = new ScenicAdapter(scenicInfo);
			expandableListView.setAdapter(scenicAdapter);
		}else{
			scenicAdapter.setData(scenicInfo);
			scenicAdapter.notifyDataSetChanged();
		}
	}
	void refreshVideos(List<HotScenicVideo> scenicBeans){
		// Same lazy setup as refreshScenic, for the video list.
		if(videoAdapter==null){
			videoAdapter = new MyAdapter(scenicBeans);
			listView.setAdapter(videoAdapter);
		}else{
			videoAdapter.setData(scenicBeans);
			videoAdapter.notifyDataSetChanged();
		}
	}
	public void getVideo(int position){

		// Dropping any pending video request first means only the latest load appends; for
		// example, a spot tapped while the all-videos page is still loading replaces that load.
		mRequestQueue.cancelAll(VIDEO_TAG);
		// Incrementing before the request means a reset to 0 yields page 1 and a pull-up from page
		// 1 yields page 2; the error handlers decrement it so a failed page is retried.
		page ++;
		// -1 requests all videos, 10 per page; any other position requests 20 per page near the
		// stored lon and lat.
		if(-1 == position){
			FDDebug.i("url",  NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=getAllLCVideoS&page="+page+"&size=10&videoType=6&isOfficial=0&type=0");
			request = new StringRequest( NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=getAllLCVideoS&page="+page+"&size=10&videoType=6&isOfficial=0&type=0",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							DimissDialog();
							// A successful response hides the loading or error layout before the
							// list is drawn.
							mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
							List<HotScenicVideo> sBeans = HotScenicVideo.getBeans(ScenicVideosActivity.this,response);
							scenicBeans.addAll(sBeans);
							// An empty list after appending means neither this page nor earlier
							// ones had videos, so the error layout switches to its no-data state
							// with video-specific text and image.
							if(scenicBeans==null||scenicBeans.size()==0){
								Toast.makeText(con, "暂无数据", Toast.LENGTH_SHORT).show();
								mErrorLayout.setErrorType(EmptyLayout.NODATA);
								mErrorLayout.setErrorMessage(getString(R.string.nodata_video));
								mErrorLayout.setErrorImag(R.drawable.page_icon_no_video);
							}
							refreshVideos(scenicBeans);listView.onRefreshComplete();
						}
					}, new com.android.volley.Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					DimissDialog();
					page--;
					// Only the all-videos branch shows the network error layout, whose click
					// handler retries the load.
					mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
					listView.onRefreshComplete();
				}
			} );
			request.setTag(VIDEO_TAG);
			mRequestQueue.add(request);
		}else{
			request = new StringRequest( NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo +
					"cmd=getLCVideoBySce&videoType=6&isOfficial=0&type=0&page="+ page + "&size=20&lon="+ lon + "&lat=" + lat,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							DimissDialog();
							List<HotScenicVideo> mBeans = HotScenicVideo.getBeans(ScenicVideosActivity.this,response);
							scenicBeans.addAll(mBeans);
							// In the filtered branch an empty result shows the inflated empty view
							// inside the list instead of the error layout.
							if(scenicBeans==null||scenicBeans.size()==0){
								Toast.makeText(con, "暂无数据", Toast.LENGTH_SHORT).show();
								listView.setEmptyView(emptyView);
							}
							refreshVideos(scenicBeans);listView.onRefreshComplete();
						}
					}, new com.android.volley.Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					DimissDialog();
					// A failure here rolls back the page but leaves the layout unchanged.
					page--;
					listView.onRefreshComplete();
				}
			} );
			request.setTag(VIDEO_TAG);
			mRequestQueue.add(request);
		}
	}
	public void initTitle(){
		titleView = findViewById(R.id.scenit_list_tittle);
		TextView titleNameTv = (TextView)titleView.findViewById(R.id.title_detail_tv);
		titleNameTv.setText("景区直播");
		// Tapping the title bar's back area closes the activity.
		titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	/**
	 * Chooses the province request when clickGroup is set, and otherwise the city request with 20
	 * per page; nothing is sent if the needed name or IDs are null. Both pass the activity itself
	 * as the last argument.
	 */
	private void setData(int page){
		if (clickGroup){
			if (provinceName != null) {
				Requests.getInstance(this).requestProvinceLvyouList(provinceName, page, this);
			}
		}else{
			if (priviceID != null && cityID != null){
				Requests.getInstance(this).requestCityLvyouList(priviceID, cityID, 20, page, this);
			}
		}
	}
    /**
     * Reports one view of the tapped video by id with num=1; the response is parsed for its flag
     * and otherwise only logged.
     */
    void videoClcik(String id){
		final String Review_video ="Review_video_Request";
		StringRequest Review_video_Request = new StringRequest( NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo +
				"cmd=ReviewsLCVideo&id=" + id+ "&num=1",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if(response != null){
							FDDebug.i("testresponse", "success" + response);
							JSONObject re_json = JSON.parseObject(response);
							String flag_re = re_json.getString("flag");
							if ("1".equals(flag_re)){
								//查看量成功
							}
						}
					}
				}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				FDDebug.i("testresponse", "错误");
			}
		} );
		Review_video_Request.setTag(Review_video);
		// Any view-count request still pending under this tag is cancelled before the new one is
		// queued, so only the newest one delivers a response.
		mRequestQueue.cancelAll(Review_video);
		mRequestQueue.add(Review_video_Request);
    }
	/**
	 * Adapter for the spot list; its own position field holds the highlighted row, -1 for none,
	 * and is changed through setClickPosition.
	 */
	class ScenicAdapter extends BaseAdapter {
		private List<ScenicInfo> scenicInfo ;
		int position = -1;
		ScenicAdapter(List<ScenicInfo> scenicInfo){
			this.scenicInfo = scenicInfo;
		}
		public void setData(List<ScenicInfo> scenicInfo){
			this.scenicInfo = scenicInfo;
			notifyDataSetChanged();
		}
		public void setClickPosition(int position){
			this.position = position;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			// Counts the list it was given, so additions to the activity's scenicInfo show up once
			// the adapter is notified.
			return scenicInfo.size();
		}

		@Override
		public Object getItem(int positiong) {
			return scenicInfo.get(positiong);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(ScenicVideosActivity.this).inflate(R.layout.item_children_scenic_video, null);
				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) convertView.findViewById(R.id.expandber_group);
				convertView .setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// A selected row gets the highlighted background and black text and every other row is
			// gray; with no selection all rows are gray. Every branch sets the style because
			// recycled views keep the last one applied.
			if(scenicInfo!=null&&scenicInfo.size()!=0){
				viewHolder.name.setText(scenicInfo.get(position).getSceName());
				if(-1!=this.position){
					if(this.position == position){
						viewHolder.name.setBackgroundResource(R.drawable.more_bg);
						viewHolder.name.setTextColor(getResources().getColor(R.color.black));
					}else{
						viewHolder.name.setBackgroundResource(R.color.scenery_commentary_bg);
						viewHolder.name.setTextColor(getResources().getColor(R.color.font_gray));
					}
				}else{
					viewHolder.name.setBackgroundResource(R.color.scenery_commentary_bg);
					viewHolder.name.setTextColor(getResources().getColor(R.color.font_gray));
				}
				
			}
			return convertView;
		}
		class ViewHolder {
			public ImageView icon;
			public TextView name;
			public TextView level;
			public ImageView ratingbar;
			public TextView ticket;
		}
	}
	/**
	 * Adapter for the video list, backed by the activity's scenicBeans list.
	 */
	class MyAdapter extends BaseAdapter {
		private List<HotScenicVideo> scenicBeans ;
		
		MyAdapter(List<HotScenicVideo> scenicBeans){
			this.scenicBeans = scenicBeans;
		}
		public void setData(List<HotScenicVideo> scenicBeans){
			this.scenicBeans = scenicBeans;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return scenicBeans.size();
		}

		@Override
		public Object getItem(int positiong) {
			return scenicBeans.get(positiong);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(ScenicVideosActivity.this).inflate(R.layout.item_scenic_video, null);
				viewHolder = new ViewHolder();
				viewHolder.iv_video = (ImageView)convertView.findViewById(R.id.iv_video);
				viewHolder.tv_tittle = (TextView)convertView.findViewById(R.id.tv_tittle);
                viewHolder.tv_watch_times = (TextView)convertView.findViewById(R.id.tv_watch_times);
                viewHolder.tv_loaction = (TextView)convertView.findViewById(R.id.tv_loaction);

				viewHolder.tv_address = (TextView)convertView.findViewById(R.id.tv_address);
				viewHolder.iv_live = (ImageView)convertView.findViewById(R.id.iv_live);
				convertView .setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
 
			// Each row shows the video's name, and its score in the watch-count field.
			viewHolder.tv_tittle.setText(scenicBeans.get(position).getVideoName());
            viewHolder.tv_watch_times.setText(scenicBeans.get(position).getScore());

			//视频类型 1 与 5 显示各自的角标，其余隐藏
			if("1".equals(scenicBeans.get(position).getVideoType())){
				viewHolder.iv_live.setVisibility(View.VISIBLE);
				viewHolder.iv_live.setImageResource(R.drawable.icon_scenic_label);
			}else if("5".equals(scenicBeans.get(position).getVideoType())){
				viewHolder.iv_live.setVisibility(View.VISIBLE);
				viewHolder.iv_live.setImageResource(R.drawable.icon_playback_abel_small);
			}else{
				viewHolder.iv_live.setVisibility(View.GONE);
			}
            // Cover images load from the server's root path plus the relative picture path; the
            // same placeholder shows while loading and on failure.
            Glide.with(ScenicVideosActivity.this).load(NetUrl.ip + NetUrl.port + NetUrl.proname+scenicBeans.get(position).getVideoPic())
                    .centerCrop()
                    .placeholder(R.drawable.pic_placeholder_littile)
                    .error(R.drawable.pic_placeholder_littile)
                    .crossFade()
                    .into(viewHolder.iv_video);
			return convertView;
		}

		class ViewHolder {
			public ImageView iv_video;
			public TextView tv_tittle;
            public TextView tv_watch_times;
            public TextView tv_loaction;
            public TextView tv_address;
			private ImageView iv_live;
		}
	}
}
