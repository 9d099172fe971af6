/*
 * Shows hot videos in a two-column pull-to-refresh grid, fetched page by page from the server with
 * Volley, and falls back to locally stored videos when there is no network or a request fails.
 * Load_data advances the page counter and keeps only one tagged hot-video request in the queue.
 * Results are appended to hotVideos, the list the adapter also reads, and are handed to
 * LocalTraceServer. When a page yields nothing, noNetInfo and add_reload_view roll the page back
 * and may show a reload button. show_dialog_count tracks pending work so the loading dialog closes
 * only at zero. Tapping a tile sends a review request and opens the player for a result, and a
 * local broadcast registered between onResume and onPause reloads when the server status reports
 * open.
 */
package com.zalletia.travel.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.activity.ScenicSelectByCityActivity;
import com.zalletia.travel.activity.VideoPlayerActivity;
import com.zalletia.travel.base.CheckNetServerReceiver;
import com.zalletia.travel.bean.HotVideo;
import com.zalletia.travel.bean.RecomTrace;
import com.zalletia.travel.custominterface.OnHomePageMoreCallback;
import com.zalletia.travel.util.CreateDialog;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.service.LocalTraceServer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页模块
 * 
 */
public class HomePagerFragement extends Fragment implements View.OnClickListener
{
	/**
	 * Set from getActivity() in onCreateView; the adapter, dialog and reload view all inflate or
	 * load through it.
	 */
	private Context context;

	private TextView title_detail_tv;
	private TextView detail_right_tv;

	private List<RecomTrace> recomTraces;
	private PullToRefreshGridView gv_hot_video;
	private RelativeLayout ll_fill_screen;

	/**
	 * The same list object is passed to the adapter, so appending here and calling
	 * notifyDataSetChanged is enough to refresh the grid. Positions in it double as request codes
	 * for the player activity.
	 */
	private List<HotVideo> hotVideos = new ArrayList<HotVideo>();

	private RequestQueue mRequestQueue;
	private StringRequest hot_videoStringRequest, hot_trace_Request,
			dian_zan_Request, video_dian_zan_Request, Review_video_Request;
	private Dialog dialog;
	private GridViewAdapter gridViewAdapter;

	/**
	 * Raised before each request and lowered in its callback, or at once when no request is sent;
	 * the dialog is dismissed only when it returns to zero.
	 */
	private int show_dialog_count = 0;
	TextView search_et;
	private OnHomePageMoreCallback homePageMore;
	/**
	 * Number of the last page requested, starting from 1. Load_data increments it before building
	 * the URL, so the first load asks for page=1&size=8; an empty result sets it back so the next
	 * pull-up asks for the same page again.
	 */
	private int page = 0;
	private int pagesize = 8;
	private boolean update = true;
	private View reload_view;
	/**
	 * Set by the hot-video error listener and cleared on success; add_reload_view shows the reload
	 * button only while it is true.
	 */
	private boolean reload_video = false;
	/**
	 * True from the moment a hot-video request is queued until one of its callbacks runs.
	 */
	private boolean hot_video_loading = false;

	/**
	 * 检测服务器状态的广播接收器，服务连接正常时重新加载数据
	 */
	private final CheckNetServerReceiver checkNetReceiver = new CheckNetServerReceiver()
	{
		// Any status other than STATUS_Open is ignored. Load_data does not reset page, so this
		// appends the next page rather than restarting the list.
		@Override
		public void onValue(int value)
		{
			if (value == CheckNetServerReceiver.STATUS_Open)
			{
				FDDebug.i("checkNetReceiver", "重新加载");
				Load_data();
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
		context = getActivity();
		// A new loading dialog is built each time the view is created and shown before the first
		// request goes out.
		dialog = CreateDialog.createLoadingDialog(context,
				context.getString(R.string.loading));
		dialog.show();
		View v = inflater.inflate(R.layout.fragement_home_page, null);
		// The Volley queue is made with the first view and kept for later ones until onDestroy
		// stops it; requests below share it and are grouped by tag.
		if (mRequestQueue == null)
		{
			mRequestQueue = Volley.newRequestQueue(getActivity());
			mRequestQueue.start();
		}
		// init must run before initIndicator and Load_data, because both use gv_hot_video, and
		// Load_data also reads ll_fill_screen and gridViewAdapter.
		init(v);
		initIndicator();
		dialog.show();
		Load_data();
		return v;
	}

	private void Load_data()
	{
		page = page + 1;
		FDDebug.i("getChildCount", "" + ll_fill_screen.getChildCount());
		if (reload_view != null)
		{
			reload_view.setVisibility(View.GONE);
		}
		// Counted before the network check so that both branches below can undo it the same way.
		show_dialog_count++;
		FDDebug.i(
				"clcik_video",
				NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.main
						+ "cmd=RecomVide&page=" + page + "&size=" + pagesize);
		if (DeviceUtils.isConn(getActivity()))// 网络连接正常时，从服务器获取数据
		{
			hot_videoStringRequest = new StringRequest(
					NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.main
							+ "cmd=RecomVide&page=" + page + "&size=" + pagesize,
					new Response.Listener<String>()
					{
						@Override
						public void onResponse(String response)
						{
							show_dialog_count--;
							reload_video = false;
							hot_video_loading = false;
							FDDebug.i("testresponse", "success" + response);
							List<HotVideo> videos = HotVideo.getBeans(context,
									response);
							// An empty or unparsable page leaves the list as it is and only undoes
							// the page increment.
							if (videos == null || videos.size() == 0)
							{
								page = page - 1;
								if (show_dialog_count == 0)
								{
									dialog.dismiss();
								}
								return;
							}

							// The adapter field already points at this list, so the assignment
							// below leaves it unchanged.
							hotVideos.addAll(videos);
							gridViewAdapter.hotVideos = hotVideos;
							gridViewAdapter.notifyDataSetChanged();
							if (show_dialog_count == 0)
							{
								dialog.dismiss();
							}
							if (videos != null)
							{
								// 将视频存入本地
								LocalTraceServer.addLocalAndUptateVideoTask(videos);
							}

						}
					}, new Response.ErrorListener()
					{
						@Override
						public void onErrorResponse(VolleyError error)
						{
							reload_video = true;
							hot_video_loading = false;
							FDDebug.i("errorresponse", "错误");
							show_dialog_count--;
							if (show_dialog_count == 0)
							{
								dialog.dismiss();
							}
							noNetInfo(page);
						}
					});
			hot_videoStringRequest.setTag("hot_videoStringRequest");
			if (hot_video_loading)
			{
				// The cancelled request runs no callback, so its count is lowered here.
				show_dialog_count--;
			}
			// Cancelling by tag drops any hot-video request still pending, so a pull-up during a
			// slow load replaces it instead of adding a second page.
			mRequestQueue.cancelAll("hot_videoStringRequest");
			mRequestQueue.add(hot_videoStringRequest);
			hot_video_loading = true;
		} else
		{
			// Without a connection no request is queued, so the count is undone here and local
			// data is tried for the same page.
			show_dialog_count--;
			if (show_dialog_count == 0)
			{
				dialog.dismiss();
			}
			noNetInfo(page);
		}
	}

	/**
	 * Receives the 1-based page and passes page - 1 to the local store, so the first page is read
	 * as 0. The parameter shadows the field, so the rollback below writes this.page.
	 */
	private void noNetInfo(int page)
	{
		// 获取离线数据
		List<HotVideo> videos = LocalTraceServer.getLocalVideoData(pagesize,
				page - 1, "hot");
		if (null == videos || 0 == videos.size())// 没有离线数据则显示重新加载
		{
			this.page -= 1;
			if (show_dialog_count == 0)
			{
				dialog.dismiss();
			}
			add_reload_view();
		} else
		{
			hotVideos.addAll(videos);
			gridViewAdapter.notifyDataSetChanged();
		}
	}

	private void add_reload_view()
	{
		// The reload button appears only after a failed request; the offline branch of Load_data
		// does not set reload_video, so there it shows nothing.
		if (reload_video)
		{
			if (reload_view != null)
			{
				reload_view.setVisibility(View.VISIBLE);
			} else
			{
				// Inflated once and added to ll_fill_screen; later calls only make it visible, and
				// Load_data hides it again.
				reload_view = LayoutInflater.from(context).inflate(
						R.layout.disconnect_server, null);
				Button id_reload = (Button) reload_view
						.findViewById(R.id.id_reload);
				id_reload.setOnClickListener(new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// Reload starts over: page 0 becomes 1 inside Load_data, and the emptied
						// list is redrawn before the new data arrives.
						page = 0;
						hotVideos.clear();
						gridViewAdapter.notifyDataSetChanged();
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

	// 设置主页更多按钮回调
	public void setOnHomeFunctionBtnCallback(OnHomePageMoreCallback homePageMore)
	{
		this.homePageMore = homePageMore;
	}

	private void init(View v)
	{
		ll_fill_screen = (RelativeLayout) v.findViewById(R.id.rl_fill);
		gv_hot_video = (PullToRefreshGridView) v.findViewById(R.id.gv_hot_video);
		// Pulling down clears the list and restarts from the first page; pulling up appends the
		// next page. onRefreshComplete is called right after queueing, so the pull indicator
		// closes while the request may still be pending.
		gv_hot_video.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView)
			{
				Log.d("pulldown", "pulldown");
				hotVideos.clear();
				gridViewAdapter.notifyDataSetChanged();
				page = 0;

				Load_data();
				gv_hot_video.onRefreshComplete();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView)
			{
				Log.d("pullup", "pullup");
				Load_data();
				gv_hot_video.onRefreshComplete();
			}
		});
		gridViewAdapter = new GridViewAdapter(hotVideos);
		gv_hot_video.setAdapter(gridViewAdapter);
		gv_hot_video.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id)
			{

				// Captured for the callback, which adds one to this item's review count when the
				// reply's flag is "1". That raises its hot score in getView by one.
				final HotVideo video = hotVideos.get(position);
				Review_video_Request = new StringRequest(
						NetUrl.ip + NetUrl.port + NetUrl.proname
								+ NetUrl.comment + "cmd=review&type=video&"
								+ "commid=" + "&" + "indexID="
								+ hotVideos.get(position).getJdcommentID()
								+ "&comtype=1&num=1",
						new Response.Listener<String>()
						{

							@Override
							public void onResponse(String response)
							{
								if (response != null)
								{
									FDDebug.i("testresponse", "success"
											+ response);
									JSONObject jsdata = JSON
											.parseObject(response);
									if ("1".equals(jsdata.getString("flag")))
									{

										int review = video.getReview() + 1;
										video.setReview(review);
										gridViewAdapter.notifyDataSetChanged();
									}

								}
								show_dialog_count--;
								if (show_dialog_count == 0)
								{
									dialog.dismiss();
								}
							}
						}, new Response.ErrorListener()
						{
							@Override
							public void onErrorResponse(VolleyError error)
							{
								FDDebug.i("testresponse", "错误");
								show_dialog_count--;
								if (show_dialog_count == 0)
								{
									dialog.dismiss();
								}
							}
						});
				show_dialog_count++;
				Review_video_Request.setTag("Review_video_Request");
				// Only the latest review request is kept in the queue; an earlier one still
				// pending is cancelled.
				mRequestQueue.cancelAll("Review_video_Request");
				mRequestQueue.add(Review_video_Request);
				Intent intent = new Intent(context, VideoPlayerActivity.class);
				// Host URLs starting with http are passed unchanged together with picurl1; any
				// other host URL gets NetUrl.BASEURL in front and no picurl1.
				if (hotVideos.get(position).getHosturl().startsWith("http"))
				{
					intent.putExtra("videourl", hotVideos.get(position)
							.getHosturl());
					intent.putExtra("picurl1", hotVideos.get(position)
							.getPicurl1());
				} else
				{
					intent.putExtra(
							"videourl",
							NetUrl.BASEURL
									+ hotVideos.get(position).getHosturl());
				}

				intent.putExtra("commentID",
						hotVideos.get(position).getJdcommentID());
				intent.putExtra("type", "video");
				intent.putExtra("titlename", hotVideos.get(position)
						.getSceName());

				intent.putExtra("click", hotVideos.get(position).getClick());

				intent.putExtra("comment", hotVideos.get(position)
						.getComment());
				FDDebug.i(
						"onActivityResult",
						"click" + hotVideos.get(position).getClick()
								+ "\ncomment"
								+ hotVideos.get(position).getComment());
				FDDebug.i("视频坐标:", hotVideos.get(position).getCommentID());
				// The position serves as the request code so onActivityResult can find the same
				// item in hotVideos.
				startActivityForResult(intent, position);
			}
		});
		search_et = (TextView) v.findViewById(R.id.search_et);
		search_et.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getActivity(),
						ScenicSelectByCityActivity.class);
				startActivity(intent);

			}
		});
	}

	private void initIndicator()
	{
		// BOTH allows pulling from either end; the proxies below set header labels with (true,
		// false) and footer labels with (false, true).
		gv_hot_video.setMode(PullToRefreshBase.Mode.BOTH);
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

	/**
	 * Sets the title text to the home string and hides the right-hand text view.
	 */
	private void init_tittle(View v)
	{
		title_detail_tv = (TextView) v.findViewById(R.id.title_detail_tv);
		title_detail_tv.setText(R.string.home_string);

		detail_right_tv = (TextView) v.findViewById(R.id.detail_right_tv);
		detail_right_tv.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v)
	{
		v.getId();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1637 is handled. Missing extras default to 0, and the size check skips
		// the update when the list has been cleared or shortened since the player was opened.
		switch (resultCode)
		{

		case 1637:
			if (data != null)
			{
				int click = data.getIntExtra("click", 0);
				int comment = data.getIntExtra("comment", 0);

				FDDebug.i("onActivityResult", "click" + click + "\ncomment"
						+ comment);
				if (requestCode < hotVideos.size())
				{
					hotVideos.get(requestCode).setClick(click);
					hotVideos.get(requestCode).setComment(comment);
					gridViewAdapter.notifyDataSetChanged();
				}

			}
			break;
		default:
			break;
		}
	}

	/**
	 * Registering here and unregistering in onPause means server-status reloads happen only while
	 * the fragment is resumed.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		LocalBroadcastManager broadcastManager = LocalBroadcastManager
				.getInstance(this.getActivity());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CheckNetServerReceiver.getActionBroadcast());
		broadcastManager.registerReceiver(checkNetReceiver, intentFilter);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		LocalBroadcastManager broadcastManager = LocalBroadcastManager
				.getInstance(this.getActivity());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CheckNetServerReceiver.getActionBroadcast());
		broadcastManager.unregisterReceiver(checkNetReceiver);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (mRequestQueue != null)
		{
			// Stopping the queue ends its dispatcher threads when the fragment is destroyed.
			mRequestQueue.stop();
		}
	}

	/**
	 * Adapter over the fragment's hotVideos list; it holds the same reference rather than a copy.
	 */
	class GridViewAdapter extends BaseAdapter
	{
		public List<HotVideo> hotVideos;

		private GridViewAdapter(List<HotVideo> hotVideos)
		{
			super();
			this.hotVideos = hotVideos;
		}

		@Override
		public int getCount()
		{
			return hotVideos.size();
		}

		@Override
		public Object getItem(int position)
		{
			return hotVideos.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_hot_video, null);
				viewHolder = new ViewHolder();
				viewHolder.iv_video = (ImageView) convertView
						.findViewById(R.id.iv_video);
				viewHolder.tv_tittle = (TextView) convertView
						.findViewById(R.id.tv_tittle);
				viewHolder.tv_watch_times = (TextView) convertView
						.findViewById(R.id.tv_watch_times);
				viewHolder.tv_loaction = (TextView) convertView
						.findViewById(R.id.tv_loaction);
				viewHolder.iv_live = (ImageView) convertView.findViewById(R.id.iv_live);
				convertView.setTag(viewHolder);

			} else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The live badge is shown only for host URLs ending in .m3u8, and is set on every bind
			// because views are recycled.
			if(hotVideos.get(position).getHosturl().endsWith(".m3u8"))
				viewHolder.iv_live.setVisibility(View.VISIBLE);
			else
				viewHolder.iv_live.setVisibility(View.GONE);
			if (hotVideos.size() > 0)
			{
				viewHolder.tv_tittle.setText(hotVideos.get(position)
						.getSceName()
						+ "--"
						+ hotVideos.get(position).getTitle());
				viewHolder.tv_loaction.setText(hotVideos.get(position)
						.getProName()
						+ "，"
						+ hotVideos.get(position).getSityName());
				// The hot score is review + 2 × click + 3 × comment and is stored back on the
				// item. For review 100, click 3000 and comment 1500 it is 100 + 6000 + 4500 =
				// 10600, which is over 10000 and is shown as 10600 / 1000.0 formatted with two
				// decimals, "10.60k"; exactly 10000 prints as "10000".
				int hot = hotVideos.get(position).getReview()
						+ hotVideos.get(position).getClick() * 2
						+ hotVideos.get(position).getComment() * 3;
				hotVideos.get(position).setHot(hot);
				if (hotVideos.get(position).getHot() > 10000)
				{
					DecimalFormat df = new DecimalFormat("######0.00");
					viewHolder.tv_watch_times.setText(df.format(hotVideos
							.get(position).getHot() / 1000.0) + "k");
				} else
				{
					viewHolder.tv_watch_times
							.setText(""
									+ hotVideos.get(position).getHot());
				}

				convertView.measure(0, 0);
				int width_video = FDDisplayManagerUtil.getWidth(context);
				int width = FDDisplayManagerUtil.getWidth(context);

				// 两列网格中单列宽度的3/4作为图片高度
				int ws = width - width_video / 11;
				int height = ws / 2 - ws / 2 / 4;
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, height);

				viewHolder.iv_video.setLayoutParams(layoutParams);

				// The thumbnail URL is the server prefix plus picurl. The loading drawable shows
				// while it loads, and temp_head shows if it fails.
				Glide.with(context)
						.load(NetUrl.ip
								+ NetUrl.port
								+ NetUrl.proname
								+ hotVideos.get(position).getPicurl())
						.centerCrop().placeholder(R.drawable.loading)
						.error(R.drawable.temp_head).crossFade()
						.into(viewHolder.iv_video);// 加载图片
				FDDebug.i("hotVideos"
						+ NetUrl.ip
						+ NetUrl.port
						+ NetUrl.proname
						+ hotVideos.get(position).getPicurl());

			}

			return convertView;
		}

		/**
		 * Cached in the row view's tag so that recycled rows skip the findViewById lookups.
		 */
		class ViewHolder
		{
			public ImageView iv_video;
			public TextView tv_tittle;
			public TextView tv_watch_times;
			public TextView tv_loaction;
			private ImageView iv_live;
		}
	}
}
