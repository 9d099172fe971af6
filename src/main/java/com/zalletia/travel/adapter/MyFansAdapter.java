/*
 * Binds a list of MyFansBean rows to item_my_fans views, each showing nickname, signature, fan
 * count, a sex/age or official badge, a circular avatar and a follow button. A click on that
 * button opens UserLoginActivity when no "tel" preference is stored; otherwise it calls concern
 * with the row's user id. concern sends a session-cookie request through a Volley queue that every
 * instance shares through a static field. On a "1" flag in the reply it posts message 200 to the
 * handler given at construction. The constructor must run before any binding, since it sets the
 * queue and the viewer's own id.
 */
package com.zalletia.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.Application.ZalletiaApp;
import com.zalletia.travel.bean.MyFansBean;
import com.zalletia.travel.personal_center.UserLoginActivity;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.ToastUtils;

import java.util.List;

public class MyFansAdapter extends BaseAdapter {
	private List<MyFansBean> MyFansBeans;
	private Context context;
	private Handler handler;

	/**
	 * Keeps the caller's list by reference, so later changes to that list show up here once the
	 * caller calls notifyDataSetChanged.
	 */
	public MyFansAdapter(List<MyFansBean> MyFansBeans, Context context, Handler handler) {
		this.MyFansBeans = MyFansBeans;
		this.context = context;
		this.handler = handler;

		// All adapters share one Volley queue, created and started once. Follow requests go only
		// through this queue.
		if (sRequestQueue == null) {
			sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
			sRequestQueue.start();
		}
		mRequestQueue = sRequestQueue;
		// The id stored under "tourid" is read once here; getView compares it to each row's id to
		// hide the follow button on the viewer's own row.
		usid = PreferenceUtils.getPrefString(context, "tourid", "");
	}

	@Override
	public int getCount() {
		return MyFansBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return MyFansBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id changes whenever rows before it are added or removed.
		return position;
	}


	/**
	 * Field initializers run before the constructor body wherever they sit in the class, so the
	 * constructor's value replaces this empty default.
	 */
	private String usid = "";

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder;
		// Only a new row is inflated and looked up; a recycled row brings its ViewHolder back
		// through the view tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_my_fans, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_video = (ImageView) view.findViewById(R.id.iv_video);
			viewHolder.tv_tittle = (TextView) view.findViewById(R.id.tv_tittle);
			viewHolder.btnConcern = (TextView) view.findViewById(R.id.btnConcern);
			viewHolder.tv_loaction = (TextView) view
					.findViewById(R.id.tv_loaction);
			viewHolder.iv_live = (ImageView) view.findViewById(R.id.iv_live);
			viewHolder.tv_username = (TextView) view
					.findViewById(R.id.tv_username);
			viewHolder.tv_fans_num = (TextView) view
					.findViewById(R.id.tv_fans_num);
			viewHolder.iv_user_head = (ImageView) view
					.findViewById(R.id.iv_user_head);
			viewHolder.tv_discribe = (TextView) view
					.findViewById(R.id.tv_discribe);
			viewHolder.view_read_view = view
					.findViewById(R.id.view_read_view);
			viewHolder.tv_age = (TextView) view.findViewById(R.id.tv_age);
			viewHolder.llSex = (LinearLayout) view.findViewById(R.id.llSex);
			viewHolder.iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
			view.setTag(viewHolder);
		} else {
			FDDebug.i("viewHolder", "gridview_回收了");
			viewHolder = (ViewHolder) view.getTag();
		}
		// The read marker is hidden on every bind, whether the row is new or recycled.
		viewHolder.view_read_view.setVisibility(View.GONE);
		// This check only covers an empty list; the list view keeps position below getCount.
		if (MyFansBeans.size() > 0) {
			viewHolder.tv_username.setText(MyFansBeans.get(position)
					.getNickname());
			// An empty signature falls back to the no_signature string resource.
			if (StringUtils.isEmpty(MyFansBeans.get(position).getKidneyname())) {
				viewHolder.tv_discribe.setText(context.getResources().getString(R.string.no_signature));
			}else{
				viewHolder.tv_discribe.setText(MyFansBeans.get(position).getKidneyname());
			}
			viewHolder.tv_fans_num.setText("粉丝： "
					+ MyFansBeans.get(position).getFans());
			// Focus 0 and -1 both show the unfollowed icon with the button enabled. Any other
			// value shows the followed icon and disables the button, so an already followed fan
			// cannot be clicked again.
			if (MyFansBeans.get(position).getFocus() == 0) {
				Drawable undrawable = context.getResources().getDrawable(R.drawable.icon_concern_n);
				// setCompoundDrawables draws with the drawable's own bounds, and a freshly loaded
				// drawable has empty bounds, so they are set to its minimum size first.
				undrawable.setBounds(0, 0, undrawable.getMinimumWidth(), undrawable.getMinimumHeight());
				viewHolder.btnConcern.setCompoundDrawables(undrawable,null,null,null);
				viewHolder.btnConcern.setEnabled(true);
			} else if (-1 == MyFansBeans.get(position).getFocus()) {
				Drawable undrawable = context.getResources().getDrawable(R.drawable.icon_concern_n);
				undrawable.setBounds(0, 0, undrawable.getMinimumWidth(), undrawable.getMinimumHeight());
				viewHolder.btnConcern.setCompoundDrawables(undrawable,null,null,null);
				viewHolder.btnConcern.setEnabled(true);
			} else {
				Drawable undrawable = context.getResources().getDrawable(R.drawable.icon_concerned_n);
				undrawable.setBounds(0, 0, undrawable.getMinimumWidth(), undrawable.getMinimumHeight());
				viewHolder.btnConcern.setCompoundDrawables(undrawable,null,null,null);
				viewHolder.btnConcern.setEnabled(false);
			}
			// A new listener is set on every bind, so a recycled row always follows the user at
			// its current position, not the one it was first built for.
			viewHolder.btnConcern.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FDDebug.i("position", position + "");
					String userid = PreferenceUtils.getPrefString(context, "tel", "");
					// An empty "tel" preference counts as logged out, which sends the user to
					// login instead of following.
					if (StringUtils.isEmpty(userid)) {
						Intent intent2 = new Intent(context,
								UserLoginActivity.class);
						context.startActivity(intent2);
					} else {
						concern(MyFansBeans.get(position).getUsrid());
					}
				}
			});
			//我自己就不能关注自己
			if (usid.equals(MyFansBeans.get(position).getUsrid())) {
				viewHolder.btnConcern.setVisibility(View.GONE);
			}else{
				viewHolder.btnConcern.setVisibility(View.VISIBLE);
			}
			// An empty YSofficial value marks an ordinary user. The badge then shows a sex icon
			// and, when age is above 0, the age text on the wider background; an age of 0 or below
			// hides the age text and uses the circle background. A non-empty value shows the
			// official text badge with no sex icon.
			if(StringUtils.isEmpty(MyFansBeans.get(position).getYSofficial())){
				viewHolder.iv_sex.setVisibility(View.VISIBLE);
				// Only the exact string "男" picks the male icon; any other value, null included,
				// takes the female branch.
				if ("男".equals(MyFansBeans.get(position).getSex())) {
					viewHolder.iv_sex.setBackgroundResource(R.drawable.icon_male);
					if (MyFansBeans.get(position).getAge() > 0) {
						viewHolder.tv_age.setVisibility(View.VISIBLE);
						viewHolder.tv_age.setText(""+MyFansBeans.get(position).getAge());
						viewHolder.llSex.setBackgroundResource(R.drawable.shape_male_200);
					}else{
						viewHolder.tv_age.setVisibility(View.GONE);
						viewHolder.llSex.setBackgroundResource(R.drawable.shape_male_circal);
					}
				} else {
					viewHolder.iv_sex.setBackgroundResource(R.drawable.icon_female);
					if (MyFansBeans.get(position).getAge() > 0) {
						viewHolder.tv_age.setVisibility(View.VISIBLE);
						viewHolder.tv_age.setText(""+MyFansBeans.get(position).getAge());
						viewHolder.llSex.setBackgroundResource(R.drawable.shape_female_200);
					}else{
						viewHolder.tv_age.setVisibility(View.GONE);
						viewHolder.llSex.setBackgroundResource(R.drawable.shape_female_circal);
					}
				}
			}else{
				viewHolder.iv_sex.setVisibility(View.GONE);
				viewHolder.tv_age.setVisibility(View.VISIBLE);
				viewHolder.tv_age.setText("官方");
				viewHolder.llSex.setBackgroundResource(R.drawable.shape_offical_200);
			}
			// The avatar path is appended to the NetUrl server base, center-cropped, cut into a
			// circle and cached on disk in source and transformed forms; user_pic_unknown covers
			// both loading and failure.
			Glide.with(context)
					.load(NetUrl.ip + NetUrl.port + NetUrl.proname
							+ MyFansBeans.get(position).getPhoto())
					.centerCrop()
					.placeholder(R.drawable.user_pic_unknown).error(R.drawable.user_pic_unknown)
					.crossFade().bitmapTransform(new CropCircleTransformation(context)).diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(viewHolder.iv_user_head);
			FDDebug.i("hotVideos" + NetUrl.ip + NetUrl.port
					+ NetUrl.proname + MyFansBeans.get(position).getPhoto());
		}

		return view;
	}

	/**
	 * Caches the row's looked-up views in the row's tag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		public TextView tv_tittle;
		public TextView tv_username;
		public TextView tv_loaction;
		public TextView tv_fans_num;
		public TextView btnConcern;
		public ImageView iv_video;
		private ImageView iv_live;
		private ImageView iv_user_head;
		private TextView tv_discribe;
		private View view_read_view;
		private TextView tv_age;
		private LinearLayout llSex;
		private ImageView iv_sex;
	}


	/**
	 * 关注
	 *
	 * @param in 被关注者id
	 */
	void concern(String in) {


		// The followed user's id is appended to the query right after cmd=addfocus.
		String api = NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.userinfo
				+ "cmd=addfocus&in=" + in;
		FDDebug.i("url", api);
		String tag_concern_request = "concernRequest";
		StringRequest concernRequest = new SessionCookieStringRequest(api,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String jsonString) {
						JSONObject jsonObject = JSON.parseObject(jsonString);
						// A null parse result or any flag other than "1" counts as failure. Only
						// success notifies the handler, and only when one was supplied.
						if (jsonObject != null && "1".equals(jsonObject.getString("flag"))) {
							// Toasts use the application context held by ZalletiaApp rather than
							// the adapter's context.
							ToastUtils.showMessage(ZalletiaApp.mApplicationContext, "关注成功");
							if (handler != null) {
								handler.sendEmptyMessage(200);
							}
						} else {
							ToastUtils.showMessage(ZalletiaApp.mApplicationContext, "关注失败");
						}
					}

				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.showMessage(ZalletiaApp.mApplicationContext, "关注失败");
			}
		});

		try {
			concernRequest.getHeaders();
		} catch (AuthFailureError e) {
			e.printStackTrace();
		}

		// Because the tag is set and then every request with that tag is cancelled before adding,
		// a new click drops any follow request still pending from an earlier one. The queue is
		// shared, so this also reaches requests from other instances.
		concernRequest.setTag(tag_concern_request);
		mRequestQueue.cancelAll(tag_concern_request);
		mRequestQueue.add(concernRequest);


	}

	/**
	 * Instance handle to the shared queue, assigned in the constructor; concern depends on it
	 * being set.
	 */
	private RequestQueue mRequestQueue;
	/**
	 * A static field, so the queue outlives any single adapter; it is built from the application
	 * context, not from the adapter's context.
	 */
	private static RequestQueue sRequestQueue;
	
}
