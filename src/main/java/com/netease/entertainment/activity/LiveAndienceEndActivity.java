/*
 * Shows an end screen after a live video, with a close button and a horizontal strip of
 * recommended videos. On create it builds a Volley queue, binds the views and an adapter, then
 * requests the hot video list. A successful, non-empty response is parsed into HotScenicVideo
 * beans and swapped into the adapter, which shows each entry's nickname and a circle-cropped
 * photo. The hot-list requests share one tag, so a new fetch or onDestroy cancels any that are
 * still pending.
 */
package com.netease.entertainment.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.Application.ZalletiaApp;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.customview.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class LiveAndienceEndActivity extends Activity implements View.OnClickListener {
	private final int BASIC_PERMISSION_REQUEST_CODE = 100;
	private RequestQueue mRequestQueue;
	private Button masterBtn;
	MyAdapter adapter;
	HorizontalListView lv_recommend;
	private Button btn_close;
	List<HotScenicVideo> mList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_andience_end_activity);
		// The queue must exist before initData, because getLiving adds its request to it.
		mRequestQueue = Volley.newRequestQueue(this);
		// findViews has to run before initData, since the response callback writes into the
		// adapter created there.
		findViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Cancelling by the shared tag keeps a late response from updating the adapter of a
		// destroyed activity; stop then halts the queue's dispatching.
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll("end_videoStringRequest");
			mRequestQueue.stop();
		}
		super.onDestroy();
	}

	private void initData() {
		getLiving();
	}

	void getLiving() {
		// The address is the NetUrl base parts followed by the servlet path and the hotlist
		// command.
		String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "cloudvideo?cmd=hotlist";
		FDDebug.i("url", url);
		StringRequest end_videoStringRequest = new SessionCookieStringRequest(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				FDDebug.i("response", response);
				// This local list shadows the field; a null or empty result returns early and
				// leaves whatever the adapter already shows.
				List<HotScenicVideo> mList = HotScenicVideo.getBeans(ZalletiaApp.mApplicationContext, response);
				if (mList == null || mList.size() == 0) {
					return;
				}
				// Only the adapter's reference is replaced, so the activity's own mList stays the
				// initial empty list.
				adapter.mlist = mList;
				adapter.notifyDataSetChanged();

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		try {
			end_videoStringRequest.getHeaders();
		} catch (AuthFailureError e) {
			e.printStackTrace();
		}
		end_videoStringRequest.setTag("end_videoStringRequest");
		// Dropping any earlier request with the same tag means only the newest hot-list response
		// reaches the adapter.
		mRequestQueue.cancelAll("end_videoStringRequest");
		mRequestQueue.add(end_videoStringRequest);
	}

	private void findViews() {
		btn_close = (Button) findViewById(R.id.btn_close);
		btn_close.setOnClickListener(this);
		lv_recommend = (HorizontalListView) findViewById(R.id.lv_recommend);
		adapter = new MyAdapter(mList);
		lv_recommend.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			finish();
			break;
		}
	}

	class MyAdapter extends BaseAdapter {
		/**
		 * Public so the response callback can swap in a new list; it starts as the activity's
		 * empty mList.
		 */
		public List<HotScenicVideo> mlist; 

		private MyAdapter(List<HotScenicVideo> mlist) {
			this.mlist = mlist;
		}

		@Override
		public int getCount() {
			// Row count follows the current list, so an empty list shows no items.
			return mlist.size();

		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);

		}

		@Override
		public long getItemId(int position) {
			return position;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder viewHolder;
			if (view == null) {
				// The holder caches both child views on the row, so recycled rows skip the
				// lookups.
				view = LayoutInflater.from(ZalletiaApp.mApplicationContext).inflate(R.layout.item_live_recommend, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
				viewHolder.imgHead = (ImageView) view.findViewById(R.id.img_video);
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// Guards against indexing an empty list; the row is returned without binding.
			if (mlist == null || mlist.size() == 0) {
				return view;
			}
			viewHolder.tv_title.setText(mlist.get(position).getNickname());
			// The photo path is appended to the same server base as the API; the unknown-user
			// picture serves as both placeholder and error image, and is also cropped to a circle.
			Glide.with(ZalletiaApp.mApplicationContext).load(NetUrl.ip + NetUrl.port + NetUrl.proname + mlist.get(position).getPhoto()).centerCrop()
					.placeholder(R.drawable.user_pic_unknown).error(R.drawable.user_pic_unknown).bitmapTransform(new CropCircleTransformation(ZalletiaApp.mApplicationContext))
					.into(viewHolder.imgHead);

			return view;

		}

		class ViewHolder {
			public TextView tv_title;
			private ImageView imgHead;

		}

	}

}
