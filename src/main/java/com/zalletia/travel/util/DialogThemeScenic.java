/*
 * Shows up to six scenic spots from a caller-supplied list in a grid. Tapping one asks the server
 * about that spot's coordinates and then opens a web page or the scenic detail screen. The
 * constructor creates and starts the Volley queue. The dialog's onStart and onStop restart and
 * stop that queue. onCreate inflates the layout before init looks up the grid, and refreshListView
 * then binds the adapter to the same scenics list that taps index into.
 */
package com.zalletia.travel.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.activity.ScenicDetailActivity;
import com.zalletia.travel.activity.WebActivity;
import com.zalletia.travel.bean.ThemeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DialogThemeScenic extends Dialog {
	Intent intent;
	String source;
	EmptyLayout mErrorLayout;
	PriorityListener listener;
	List<Map<String, Object>> listmap;
	Map<String, Object> map;
	private Button btn;
	GridView list_video;
	View emptyView;
	String lon = "",lat = "";
	MyAdapter videosAdapter;
	private EditText text;
	public static String content;
	/**
	 * Grid positions index straight into this list, and MyAdapter's no-arg constructor reads the
	 * same list object, so the rows shown and the item tapped stay in step.
	 */
	List<ThemeInfo.AllSceIDBean> scenics = new ArrayList<>();
	GifView gif;
	int page = 0;
	Context context;
	Handler handler;
	String id;
	private RequestQueue mRequestQueue;
	public interface PriorityListener {
		void refreshPriorityUI(List<Map<String, Object>> mMapList);
	}

	/**
	 * The caller's list is kept by reference, so later changes to it show up after
	 * notifyDataSetChanged. The queue is built and started here, so a request can be added as soon
	 * as the grid is tappable.
	 */
	public DialogThemeScenic(Context context, List<ThemeInfo.AllSceIDBean> scenics, Handler handler, String id) {
		super(context, R.style.Dialog_);
		this.context = context;
		this.handler = handler;
		this.scenics = scenics;
		this.id = id;
		mRequestQueue = Volley.newRequestQueue(context);
		mRequestQueue.start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_list_theme_scenic);
		this.setCanceledOnTouchOutside(true);
		init();
		// This runs after init, because refreshListView calls setAdapter on list_video, which init
		// assigns.
		refreshListView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Requests added while the queue is stopped wait in it until this restarts dispatch.
		mRequestQueue.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mRequestQueue.stop();
	}

	/**
	 * The first call creates the adapter over the shared scenics list. Later calls only tell the
	 * grid that the list's contents changed.
	 */
	private void refreshListView() {
		if (videosAdapter == null) {
			videosAdapter = new MyAdapter();
			list_video.setAdapter(videosAdapter);
		}else{
			videosAdapter.notifyDataSetChanged();
		}
	}


	private void init() {
		list_video = (GridView) findViewById(R.id.list_video);
		// A transparent selector hides the default highlight drawn behind a pressed cell.
		list_video.setSelector(new ColorDrawable(Color.TRANSPARENT));

		list_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int mposition, long l) {
				// The position needs no offset because the grid has no header. getCount caps cells
				// at six, so positions run from 0 to 5 at most.
				gotoScenic(scenics.get(mposition).getLongitude(),scenics.get(mposition).getLatitude(),scenics.get(mposition));
			}
		});
	}

	/**
	 * lon and lat go into the query string unencoded. The web page opens only when flag is "1" and
	 * result.state is true. Any other flag leads to the detail page. A network error opens neither
	 * page and shows a short message.
	 */
	void gotoScenic(String lon, final String lat, final ThemeInfo.AllSceIDBean info) {
		// For example, lon "120.1" and lat "30.2" give a URL ending in
		// "querySignContract&lon=120.1&lat=30.2".
		String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "operation?cmd=querySignContract&lon=" + lon + "&lat=" + lat;
		FDDebug.i("url", url);
		StringRequest checkStringRequest = new StringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				boolean state = false;
				String urlDetail = "";
				JSONObject dataJsonObject = JSON.parseObject(response);
				// When flag is anything but "1", state stays false and urlDetail stays empty, so
				// control falls to the detail-screen branch.
				if ("1".equals(dataJsonObject.getString("flag"))) {
					JSONObject rJsonObject = JSON.parseObject(dataJsonObject.getString("result"));
					state = rJsonObject.getBoolean("state");
					urlDetail = rJsonObject.getString("url");
				}

				if (state) {
					Intent intent = new Intent(context, WebActivity.class);
					intent.putExtra("url",urlDetail);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, ScenicDetailActivity.class);
					// The detail screen gets the same coordinate strings that were sent to the
					// server, plus the name and picture path of the tapped spot.
					intent.putExtra("lat",lat);
					intent.putExtra("lon",lon);
					intent.putExtra("titlename",info.getSceName());
					intent.putExtra("picurl1",info.getPicUrl());
					context.startActivity(intent);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(context, "网络好像出现了问题，请重试", Toast.LENGTH_SHORT).show();

			}
		});
		checkStringRequest.setTag("checkStringRequest");
		// Cancelling by tag before adding means a second tap made before the first reply arrives
		// drops the earlier request. Only the latest tap then navigates.
		mRequestQueue.cancelAll("checkStringRequest");
		mRequestQueue.add(checkStringRequest);
	}

	/**
	 * Sends a ReviewsLCVideo request with num=1 for the given id. The reply is only logged and a
	 * failure is ignored. A pending request with the same tag is cancelled first.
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
							JSONObject json = JSON.parseObject(response);
							if ("1".equals(json.getString("flag"))) {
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

	private StringRequest video_Request;

	/**
	 * The no-arg constructor shares the dialog's scenics list. setData swaps in another list and
	 * redraws.
	 */
	class MyAdapter extends BaseAdapter {
		private List<ThemeInfo.AllSceIDBean> scenicInfo;
		MyAdapter() {
			scenicInfo = scenics;
		}
		MyAdapter( List<ThemeInfo.AllSceIDBean> scenicInfo) {
			this.scenicInfo = scenicInfo;
		}

		public void setData(List<ThemeInfo.AllSceIDBean> scenicInfo) {
			this.scenicInfo = scenicInfo;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			// This caps the grid at six cells. For example, 9 spots show 6 cells, 4 show 4, and an
			// empty list shows none.
			return scenicInfo.size()<=6? scenicInfo.size():6;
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
				convertView = LayoutInflater.from(context).inflate(R.layout.item_theme_scenic_dialog, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				viewHolder.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
				viewHolder.tv_star = (TextView) convertView.findViewById(R.id.tv_star);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// This guard skips binding for a null or empty list and returns the bare inflated row.
			if (scenicInfo != null && scenicInfo.size()!=0) {
				viewHolder.tv_title.setText(scenicInfo.get(position).getSceName());
				// getStars must hold a decimal integer, because Integer.parseInt throws
				// NumberFormatException otherwise.
				int num = Integer.parseInt(scenicInfo.get(position).getStars());
				// The number of A letters equals num, so 3 gives "AAA景区". Values outside 1 to 5
				// match no case, and tv_star keeps the text from the layout or from the row it
				// recycles.
				switch (num){
					case 1:
						viewHolder.tv_star.setText("A景区");
						break;
					case 2:
						viewHolder.tv_star.setText("AA景区");
						break;
					case 3:
						viewHolder.tv_star.setText("AAA景区");
						break;
					case 4:
						viewHolder.tv_star.setText("AAAA景区");
						break;
					case 5:
						viewHolder.tv_star.setText("AAAAA景区");
						break;
				}
				// The image URL is the server base followed by the relative picture path. Glide
				// shows the small placeholder while loading and also when loading fails.
				Glide.with(context)
						.load(NetUrl.ip + NetUrl.port + NetUrl.proname + scenicInfo.get(position).getPicUrl())
						.centerCrop()
						.placeholder(R.drawable.pic_placeholder_littile)
						.error(R.drawable.pic_placeholder_littile)
						.crossFade()
						.into(viewHolder.iv_video);
			}
			return convertView;
		}

		/**
		 * Cached view lookups are stored in the row's tag, so recycled rows skip findViewById.
		 * Only tv_title, iv_video and tv_star are filled.
		 */
		class ViewHolder {
			public TextView tv_title;
			public ImageView iv_video;
			public TextView level;
			public TextView tv_star;
		}
	}
}
