/*
 * Loads video records for a location from the server page by page and shows them in a
 * pull-to-refresh list inside the dialog. Each reply is appended to the shared videos list, and
 * VideosAdapter renders that whole list. The caller's Handler is told DIMISS_LOADING after every
 * load and receives a PLAY_VIDEO message when a row is tapped. A tap also sends a separate
 * view-count request. The response callbacks use list_video and gif, which init assigns during
 * onCreate, so a load must finish only after the dialog has been created.
 */
package com.zalletia.travel.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.activity.VideoPlayActivity;
import com.zalletia.travel.bean.HotScenicVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A paged list of videos near lon/lat, ten per page. Pull down reloads from page 1 and pull up
 * fetches the next page. A tap posts PLAY_VIDEO to the handler.
 */
public class DialogVideos extends Dialog {
	Intent intent;
	String source;
	EmptyLayout mErrorLayout;
	PriorityListener listener;
	List<Map<String, Object>> listmap;
	Map<String, Object> map;
	private Button btn;
	/**
	 * The pull-to-refresh list puts a header row before the data rows, which is why tap positions
	 * are shifted by one.
	 */
	PullToRefreshListView list_video;
	View emptyView;
	String lon = "",lat = "";
	VideosAdapter videosAdapter;
	private EditText text;
	public static String content;
	/**
	 * Pages are appended here across loads. The list is cleared only by a pull-down.
	 */
	List<HotScenicVideo> videos = new ArrayList<>();
	GifView gif;
	RelativeLayout rl_fill;
	/**
	 * This holds the number of the last page requested, with 0 meaning none yet. initData
	 * increments it before building the URL.
	 */
	int page = 0;
	Context context;
	Handler handler;
	String id;
	private RequestQueue mRequestQueue;
	public interface PriorityListener {
		void refreshPriorityUI(List<Map<String, Object>> mMapList);
	}

	/**
	 * This constructor and the next one start no load, and their request queue is created only in
	 * onCreate. Only the lon/lat constructor creates it at once and loads.
	 */
	public DialogVideos(Context context, String id) {
		super(context);
		this.context = context;
		this.id = id;
		this.source = source;
	}

	public DialogVideos(Context context, String id, PriorityListener listener,Handler handler) {
		super(context);
		this.context = context;
		this.listener = listener;
		this.id = id;
		this.source = source;
		this.handler = handler;
	}

	/**
	 * initData runs here, so the first page is already in flight when the dialog is shown. This
	 * constructor uses the same Dialog_ style as the scenic grid dialog.
	 */
	public DialogVideos(Context context, String lon, String lat, Handler handler, String id) {
		super(context, R.style.Dialog_);
		this.context = context;
		this.handler = handler;
		this.lon = lon;
		this.lat = lat;
		this.id = id;
		mRequestQueue = Volley.newRequestQueue(context);
		mRequestQueue.start();
		initData(lon, lat);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_list_videos);
		this.setCanceledOnTouchOutside(true);
		// Only the lon/lat constructor creates the queue. For the other two constructors it is
		// created here, before onStart calls start on it.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(context);
		}
		init();
		// This must follow init, because initIndicator configures list_video, which init looks up.
		initIndicator();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mRequestQueue.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mRequestQueue.stop();
	}

	private void initIndicator() {
		// Mode.BOTH turns on both gestures: pulling down from the top and pulling up from the
		// bottom.
		list_video.setMode(PullToRefreshBase.Mode.BOTH);

		// Passing (true, true) returns a proxy over both the header and footer loading layouts.
		// This block and the next one therefore blank the same labels, so no text shows during
		// either pull.
		ILoadingLayout startLabels = list_video.getLoadingLayoutProxy(true, true);
		startLabels.setPullLabel("");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("");// 刷新时
		startLabels.setReleaseLabel("");// 下来达到一定距离时，显示的提示

		ILoadingLayout endLabels = list_video.getLoadingLayoutProxy(true, true);
		endLabels.setPullLabel("");// 刚下拉时，显示的提示
		endLabels.setRefreshingLabel("");// 刷新时
		endLabels.setReleaseLabel("");// 下来达到一定距离时，显示的提示
	}

	private void initData(String lon, String lat) {
		// For example, page goes from 0 to 1 on the first load, so the URL asks for
		// page=1&size=10. A pull-up then asks for page=2.
		page = page + 1;

		String url = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo + "cmd=getLCVideoBySce&page=" + page + "&size=10" + "&lon=" + lon + "&lat=" + lat + "&videoType=1&isOfficial=0&type=0&id=" + id;
		FDDebug.i("url", url);
		video_Request = new StringRequest(url
				,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {

				// DIMISS_LOADING goes to the caller's handler on success and on error alike, so the
				// caller sees every load finish.
				list_video.onRefreshComplete();
				// The loading animation and the refresh spinner are both cleared before the reply
				// is parsed.
				gif.setVisibility(View.GONE);
				handler.sendEmptyMessage(VideoPlayActivity.DIMISS_LOADING);
				List<HotScenicVideo> video = HotScenicVideo.getBeans(context, response);

				// New rows are appended, not replaced, so after two pages the list holds up to
				// twenty videos.
				videos.addAll(video);
				// The empty view is attached only when nothing has been loaded in total, for
				// example when page 1 returns no items.
				if (videos.size() == 0) {//没有任何数据时显示空视图
					list_video.setEmptyView(emptyView);
				}
				refreshListView(videos);

			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

				// A failed request of any kind, including a later pull-up, ends the refresh, shows
				// a short toast and closes the dialog.
				list_video.onRefreshComplete();
				gif.setVisibility(View.GONE);
				FDDebug.d("error", "error");
				handler.sendEmptyMessage(VideoPlayActivity.DIMISS_LOADING);
				Toast.makeText(context, "暂无相关数据",Toast.LENGTH_SHORT).show();
				dismiss();
			}
		});
		video_Request.setTag("video_Request");
		// A pending page request with the same tag is cancelled before the new one is added, so
		// its callbacks do not run.
		mRequestQueue.cancelAll("video_Request");
		mRequestQueue.add(video_Request);
	}

	/**
	 * The first call creates the adapter. Later calls hand it the list again through setData,
	 * which redraws.
	 */
	private void refreshListView(List<HotScenicVideo> video) {
		if (videosAdapter == null) {
			videosAdapter = new VideosAdapter(video);
			list_video.setAdapter(videosAdapter);
		}else{
			videosAdapter.setData(video);
			videosAdapter.notifyDataSetChanged();
		}
	}


	private void init() {


		gif = (GifView) findViewById(R.id.gif1);
		gif.setMovieResource(R.drawable.loading_1);
		rl_fill = (RelativeLayout) findViewById(R.id.rl_fill);
		// An alpha of 100 out of 255 leaves the fill background about 39% opaque.
		rl_fill.getBackground().setAlpha(100);

		// The empty view is inflated once and stays detached until a load finishes with zero
		// videos in total.
		emptyView = View.inflate(context, R.layout.list_empty, null);
		ImageView iv_nodata = (ImageView) emptyView.findViewById(R.id.imageView3);
		iv_nodata.setImageResource(R.drawable.page_icon_no_video);
		RelativeLayout.LayoutParams layoutParams_di = (RelativeLayout.LayoutParams) iv_nodata.getLayoutParams();
		// The cast assumes the image sits inside a RelativeLayout. The rule centres it within that
		// parent.
		layoutParams_di.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView tv_nodata = (TextView) emptyView.findViewById(R.id.txt_empty);
		tv_nodata.setText(R.string.nodata_defaut);
		map = new HashMap<String, Object>();
		listmap = new ArrayList<Map<String, Object>>();
		list_video = (PullToRefreshListView) findViewById(R.id.list_video);
		list_video.setScrollingWhileRefreshingEnabled(true);

		btn = (Button) findViewById(R.id.btn_send);
		list_video
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						// page is reset to 0 so the next initData asks for page 1. The list is
						// cleared and redrawn first, so old rows disappear before the reply
						// arrives.
						page = 0;
						videos.clear();
						refreshListView(videos);
						initData(lon, lat);
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						// page is not reset here, so this fetches the page after the last one
						// requested.
						initData(lon, lat);
					}
				});

		list_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int mposition, long l) {
				// This subtracts the header row. A tap on the first video reports position 1,
				// which maps to index 0.
				final int position = mposition - 1;
				final HotScenicVideo item = videos.get(position);
				videoClcik(item.getId());
				// The receiver of PLAY_VIDEO reads the bundle keys videoUrl, picurl1, titlename,
				// lon, lat and id. They must stay in step with these names.
				class Thread_Play extends Thread {
					@Override
					public void run() {
						// These reads run on the worker thread and use the item captured when the
						// tap happened.
						String videoUrl = item.getVideoPath();
						String picurl1 = item.getVideoPic();
						String titlename = item.getVideoName();
						String lon = item.getLon();
						String lat = item.getLat();
						String id = item.getId();
						Message msg = new Message();
						msg.what = VideoPlayActivity.PLAY_VIDEO;
						Bundle bundle = new Bundle();
						bundle.putString("videoUrl", videoUrl);
						bundle.putString("picurl1", picurl1);
						bundle.putString("titlename", titlename);
						bundle.putString("lon", lon);
						bundle.putString("lat", lat);
						bundle.putString("id", id);
						msg.setData(bundle);
						// Handler.sendMessage may be called from any thread. The message is
						// handled on the Handler's own looper thread.
						handler.sendMessage(msg);
					}
				}
				;
				new Thread_Play().start();
			}
		});
	}

	private StringRequest video_Request;

	/**
	 * Sends a ReviewsLCVideo request with num=1 for the tapped video's id. The reply is only
	 * logged, errors are ignored, and a pending request with the same tag is cancelled first.
	 */
	void videoClcik(String id) {
		StringRequest Review_video_Request = new StringRequest(NetUrl.ip
				+ NetUrl.port + NetUrl.proname + NetUrl.livideo
				+ "cmd=ReviewsLCVideo&id=" + id + "&num=1",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (response != null) {
							FDDebug.i("testresponse", "success" + response);
							if ("1".equals(JSON.parseObject(response).getString("flag"))) {
							}
						}

					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		});
		Review_video_Request.setTag("Review_video_Request");
		mRequestQueue.cancelAll("Review_video_Request");
		mRequestQueue.add(Review_video_Request);
	}

	/**
	 * The adapter holds the list it is given by reference. Unlike the scenic grid, it shows every
	 * item, across all loaded pages.
	 */
	class VideosAdapter extends BaseAdapter {
		private List<HotScenicVideo> scenicInfo;

		VideosAdapter(List<HotScenicVideo> scenicInfo) {
			this.scenicInfo = scenicInfo;
		}

		public void setData(List<HotScenicVideo> scenicInfo) {
			this.scenicInfo = scenicInfo;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return scenicInfo.size();
		}

		@Override
		public Object getItem(int position) {
			return scenicInfo.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_live_dialog, null);
				viewHolder = new ViewHolder();
				viewHolder.view_parent = (RelativeLayout) convertView.findViewById(R.id.view_parent);
				viewHolder.name = (TextView) convertView.findViewById(R.id.tv_loaction);
				viewHolder.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
				viewHolder.tvHot = (TextView) convertView.findViewById(R.id.tv_watch_times);
				viewHolder.iv_live = (ImageView) convertView.findViewById(R.id.iv_live);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The background alpha is set on every bind, whether the row is newly inflated or
			// recycled.
			viewHolder.view_parent.getBackground().setAlpha(100);
			if (scenicInfo != null && scenicInfo.size()!=0) {
				viewHolder.name.setText(scenicInfo.get(position).getVideoName());
				viewHolder.tvHot.setText(scenicInfo.get(position).getRemark() );
				// videoType "1" shows icon_scenic_label and "5" shows icon_playback_abel_small.
				// Any other value hides the icon, which clears one left behind by a recycled row.
				if ("1".equals(scenicInfo.get(position).getVideoType())){
					viewHolder.iv_live.setVisibility(View.VISIBLE);
					viewHolder.iv_live.setImageResource(R.drawable.icon_scenic_label);
				}else if ("5".equals(scenicInfo.get(position).getVideoType())){
					viewHolder.iv_live.setVisibility(View.VISIBLE);
					viewHolder.iv_live.setImageResource(R.drawable.icon_playback_abel_small);
				}else {
					viewHolder.iv_live.setVisibility(View.GONE);
				}
				// The thumbnail URL is the server base followed by the video's picture path. The
				// placeholder is shown while loading and when loading fails.
				Glide.with(context)
						.load(NetUrl.ip + NetUrl.port + NetUrl.proname + scenicInfo.get(position).getVideoPic())
						.centerCrop()
						.placeholder(R.drawable.pic_placeholder_littile)
						.error(R.drawable.pic_placeholder_littile)
						.crossFade()
						.into(viewHolder.iv_video);
			}
			return convertView;
		}

		/**
		 * This holds view lookups for recycling. Only iv_live, name, iv_video, tvHot and
		 * view_parent are filled.
		 */
		class ViewHolder {
			public ImageView iv_live;
			public TextView name;
			public ImageView iv_video;
			public ImageView ratingbar;
			public TextView level;
			public TextView tvHot;
			public TextView ticket;
			RelativeLayout view_parent;
		}
	}
}
