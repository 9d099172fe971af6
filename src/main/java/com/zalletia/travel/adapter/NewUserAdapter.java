/*
 * Shows a list of NewUser entries as rows with an avatar, nickname, a second name line, a sex and
 * age badge or an official badge, and a follow button. getView fills each row from the list at its
 * position and wires the button. When no "tel" preference is stored, a tap opens
 * UserLoginActivity; otherwise it calls concern. concern sends a follow request on the shared
 * RequestQueue and, when the server reports success, removes that entry from the same list the
 * adapter reads, then refreshes the rows.
 */
package com.zalletia.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.Application.ZalletiaApp;
import com.zalletia.travel.bean.NewUser;
import com.zalletia.travel.personal_center.UserLoginActivity;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.PreferenceUtils;
import com.zalletia.travel.util.SessionCookieStringRequest;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.ToastUtils;

import java.util.List;

public class NewUserAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept as given, so the removals done in concern change the caller's list
	 * too.
	 */
	private List<NewUser> NewUsers;
	private Context context;
	private RequestQueue mRequestQueue;
	private String usid = "";
	/**
	 * Only the exact value "search" makes the fan count visible in each row; any other value,
	 * including the empty default, hides it.
	 */
	String fromview = "";

	public NewUserAdapter(List<NewUser> NewUsers, Context context,RequestQueue mRequestQueue,String fromview) {
		this.fromview = fromview;
		this.NewUsers = NewUsers;
		this.context = context;
		this.mRequestQueue = mRequestQueue;
		usid = PreferenceUtils.getPrefString(context, "tourid", "");
	}

	@Override
	public int getCount() {
		return NewUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return NewUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so after concern removes an entry every later row's id
		// shifts down by one.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Views are looked up once per inflated row and kept in a ViewHolder in the row's tag, so
		// recycled rows skip the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_new_user, null);
			viewHolder = new ViewHolder();
			viewHolder.iv_video = (ImageView) convertView
					.findViewById(R.id.iv_video);
			viewHolder.tv_tittle = (TextView) convertView
					.findViewById(R.id.tv_tittle);

			viewHolder.btnConcern = (TextView) convertView
					.findViewById(R.id.btnConcern);

			viewHolder.tv_loaction = (TextView) convertView.findViewById(R.id.tv_loaction);

			viewHolder.iv_live = (ImageView) convertView.findViewById(R.id.iv_live);
			viewHolder.tv_username = (TextView) convertView
					.findViewById(R.id.tv_username);
			viewHolder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
			viewHolder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
			viewHolder.llSex = (LinearLayout) convertView.findViewById(R.id.llSex);
			viewHolder.tv_fans_num = (TextView) convertView.findViewById(R.id.tv_fans_num);
			viewHolder.iv_user_head = (ImageView) convertView
					.findViewById(R.id.iv_user_head);
			viewHolder.tv_discribe = (TextView) convertView.findViewById(R.id.tv_discribe);
			viewHolder.view_read_view = convertView.findViewById(R.id.view_read_view);
			convertView.setTag(viewHolder);
		} else {
			FDDebug.i("viewHolder", "gridview_回收了");
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Every view that changes per entry is set on each bind, in every branch, so a recycled
		// row keeps nothing from the entry it showed before.
		viewHolder.view_read_view.setVisibility(View.GONE);
		if(NewUsers.size()>0){
			if("search".equals(fromview)){
				viewHolder.tv_fans_num.setVisibility(View.VISIBLE);
			}
			else{
				viewHolder.tv_fans_num.setVisibility(View.GONE);
			}
			viewHolder.tv_username.setText(NewUsers.get(position).getNickname());
			viewHolder.tv_discribe.setText(NewUsers.get(position).getKidneyname());
			// The label is set even when the fan count is hidden, so switching fromview needs no
			// rebind logic.
			viewHolder.tv_fans_num.setText("粉丝： "+NewUsers.get(position).getFans());
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.icon_concern_n);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			viewHolder.btnConcern.setCompoundDrawables(drawable, null, null, null);
			// The button is re-enabled and given a new listener on each bind, because a recycled
			// row may have served another position.
			viewHolder.btnConcern.setEnabled(true);
			viewHolder.btnConcern.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					FDDebug.i("position", ""+position);
					String userid = PreferenceUtils.getPrefString(context, "tel", "");
					// An empty stored "tel" counts as not logged in: the tap only opens the login
					// screen and sends no request.
					if(StringUtils.isEmpty(userid)){
						Intent intent = new Intent(context, UserLoginActivity.class);
						context.startActivity(intent);
					} else {
						concern(position);
					}
				}
			});
			// An empty latlon means a regular user, who gets a sex icon and an optional age.
			if(StringUtils.isEmpty(NewUsers.get(position).getLatlon())){
				viewHolder.iv_sex.setVisibility(View.VISIBLE);
				// Any sex value other than the exact string checked here, including null, falls to
				// the female icon and badges.
				if("男".equals(NewUsers.get(position).getSex())){
					viewHolder.iv_sex.setBackgroundResource(R.drawable.icon_male);
					// An age of "0" or empty hides the age text and uses the round badge; any
					// other value is shown on the wider badge. For example, "25" shows "25" on the
					// wider male badge.
					if("0".equals(NewUsers.get(position).getAge()) ||StringUtils.isEmpty(NewUsers.get(position).getAge()) ){
						viewHolder.tv_age.setVisibility(View.GONE);
						viewHolder.tv_age.setText("");
						viewHolder.llSex.setBackgroundResource(R.drawable.shape_male_circal);
					}else{
						viewHolder.tv_age.setVisibility(View.VISIBLE);
						viewHolder.tv_age.setText(""+NewUsers.get(position).getAge());
						viewHolder.llSex.setBackgroundResource(R.drawable.shape_male_200);
					}
				}else{
					viewHolder.iv_sex.setBackgroundResource(R.drawable.icon_female);
					if("0".equals(NewUsers.get(position).getAge()) || StringUtils.isEmpty(NewUsers.get(position).getAge())){
						viewHolder.tv_age.setVisibility(View.GONE);
						viewHolder.tv_age.setText("");
						viewHolder.llSex.setBackgroundResource(R.drawable.shape_female_circal);
					}else{
						viewHolder.tv_age.setVisibility(View.VISIBLE);
						viewHolder.tv_age.setText(""+NewUsers.get(position).getAge());
						viewHolder.llSex.setBackgroundResource(R.drawable.shape_female_200);
					}
				}
			} else {
				// entries with a location are official accounts
				viewHolder.iv_sex.setVisibility(View.GONE);
				viewHolder.tv_age.setVisibility(View.VISIBLE);
				viewHolder.tv_age.setText("官方");
				viewHolder.llSex.setBackgroundResource(R.drawable.shape_offical_200);
			}
			// The avatar URL is the server base (ip, port and project name) plus the entry's photo
			// path. Glide crops it to a circle and shows the unknown-user picture while loading
			// and on error.
			Glide.with(context)
					.load(NetUrl.ip + NetUrl.port + NetUrl.proname
							+ NewUsers.get(position).getPhoto())
					.centerCrop()
					.placeholder(R.drawable.user_pic_unknown)
					.error(R.drawable.user_pic_unknown)
					.crossFade()
					.bitmapTransform(new CropCircleTransformation(context))
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(viewHolder.iv_user_head);

			FDDebug.i("hotVideos"
					+ NetUrl.ip + NetUrl.port + NetUrl.proname
					+ NewUsers.get(position).getPhoto());
		}

		return convertView;

	}

	/**
	 * Holds the looked-up views of one row and is stored as that row's tag.
	 */
	class ViewHolder {

		private ImageView iv_live;
		private TextView tv_age;
		private ImageView iv_sex;
		private ImageView iv_user_head;
		private TextView tv_discribe;
		private View view_read_view;
		public TextView btnConcern;
		public ImageView iv_video;
		public TextView tv_tittle;
		public TextView tv_username;
		public TextView tv_fans_num;
		public TextView tv_loaction;
		private LinearLayout llSex;
	}

	/**
	 * Follows the user at position by sending addfocus with that entry's tourist id. A flag of "1"
	 * drops the entry from the list so its row disappears; any other flag only shows a failure
	 * toast; network errors get no handling.
	 */
	void concern(final int position){
		String userid = NewUsers.get(position).getTouristID();
		String url = NetUrl.ip + NetUrl.port + NetUrl.proname
				+ NetUrl.userinfo + "cmd=addfocus&in=" + userid;
		FDDebug.i("url", url);
		StringRequest concernRequest = new SessionCookieStringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						JSONObject json = JSON.parseObject(response);
						if ("1".equals(json.getString("flag"))) {
							ToastUtils.showMessage(ZalletiaApp.mApplicationContext,
									"关注成功");
							NewUsers.remove(position);
							notifyDataSetChanged();
						} else {
							ToastUtils.showMessage(ZalletiaApp.mApplicationContext,
									"关注失败");
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		try {
			concernRequest.getHeaders();
		} catch (AuthFailureError e) {
			e.printStackTrace();
		}
		// Cancelling by this tag before adding means a new tap drops any follow request still
		// pending in this queue, so only the latest one delivers a response.
		concernRequest.setTag("concernRequest");
		mRequestQueue.cancelAll("concernRequest");
		mRequestQueue.add(concernRequest);
	}

}
