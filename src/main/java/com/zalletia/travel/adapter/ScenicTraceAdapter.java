/*
 * Lists ScenicTraceInfo entries as trace rows on top of BaseSingleViewHolderAdapter, which gets
 * the item_scenic_trace layout and a ViewHolder whose createView looks up the views and whose
 * buildData fills them. buildData shows the trace name, the nickname with a sex icon, a relative
 * creation time, the trace picture and a circular avatar. Glide loads both images from the server
 * base URL plus the entry's paths. setList replaces the data and refreshes at once, and any
 * message sent to the handler also triggers a refresh.
 */
package com.zalletia.travel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.GlideVolleyProgress.MyRequestListener;
import com.zalletia.travel.GlideVolleyProgress.ProgressListener;
import com.zalletia.travel.adapter.base.BaseSingleViewHolderAdapter;
import com.zalletia.travel.adapter.base.IViewHolder;
import com.zalletia.travel.bean.ScenicTraceInfo;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.StringUtils;
import com.zhy.view.RoundProgressBarWidthNumber;

import java.util.List;

public class ScenicTraceAdapter extends
		BaseSingleViewHolderAdapter<ScenicTraceInfo> {
	private boolean isMyTrace = false;

	public ScenicTraceAdapter(Context context, List<ScenicTraceInfo> listData) {
		super(context, listData, R.layout.item_scenic_trace);
	}

	public ScenicTraceAdapter(Context context, List<ScenicTraceInfo> listData,
							  boolean isMyTrace) {
		super(context, listData, R.layout.item_scenic_trace);
		this.isMyTrace = isMyTrace;
	}

	@Override
	protected IViewHolder<ScenicTraceInfo> getViewHolder() {
		return new ViewHolder();
	}

	@Override
	public void setList(List<ScenicTraceInfo> list) {
		// Refreshing right after storing the list means callers need no separate notify call to
		// see the new rows.
		super.setList(list);
		notifyDataSetChanged();
	}

	private class ViewHolder implements IViewHolder<ScenicTraceInfo>,
			ProgressListener {
		private TextView name;

		private TextView tv_nickname;
		private ImageView imgPage;
		private TextView txtTit;
		private TextView txtLength;
		private ImageView icon;
		private TextView tv_time;

		private ImageView imgHead;
		private LinearLayout LinearLayoutShow;
		private RoundProgressBarWidthNumber progress_bar;

		private TextView txtHot;

		@Override
		public void createView(View convertView) {
			name = (TextView) convertView.findViewById(R.id.feature_name);
			tv_nickname = (TextView) convertView
					.findViewById(R.id.tv_nickname);
			icon = (ImageView) convertView.findViewById(R.id.feature_img);
			name = (TextView) convertView.findViewById(R.id.feature_name);
			imgHead = (ImageView) convertView.findViewById(R.id.imgHead);
			tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		}

		@Override
		public void buildData(int position, View convertView,
							  ScenicTraceInfo obj) {
			MyRequestListener myRequestListener = new MyRequestListener<String, GlideDrawable>() {
				@Override
				public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
					if (e != null) {
						FDDebug.d(e.getMessage());
					}
					return false;
				}

				@Override
				public boolean onResourceReady(GlideDrawable glideDrawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
					FDDebug.i("onResourceReady", model + "完成");
					return false;
				}
			};
			name.setText(obj.getTraceName());
			tv_nickname.setText(obj.getNickname());
			// Any sex other than the exact string checked here, including null, gets the female
			// icon. The icon goes to the right of the nickname, and its bounds are set to its
			// natural size because setCompoundDrawables draws nothing without bounds.
			if("男".equals(obj.getSex())){
				Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_male_small);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_nickname.setCompoundDrawables(null,null,drawable,null);
			} else {
				Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_female_small);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_nickname.setCompoundDrawables(null,null,drawable,null);
			}
			// Adding "" turns the creation date into text before it is formatted as a relative
			// time; a null date is passed on as the text "null".
			tv_time.setText(StringUtils.friendly_time(obj.getCreatDate() + ""));


			// Trace picture, centre-cropped, with the small placeholder shown both while loading
			// and on error.
			Glide.with(getContext()).load(NetUrl.ip + NetUrl.port + NetUrl.proname
					+ obj.getPicShortPath()).centerCrop()
					.placeholder(R.drawable.pic_placeholder_littile)
					.error(R.drawable.pic_placeholder_littile).crossFade()
					.into(icon);

			// Avatar, cropped to a circle, with a loading image while it loads and the
			// unknown-user picture on error.
			Glide.with(getContext()).load(NetUrl.ip + NetUrl.port + NetUrl.proname
					+ obj.getPhoto()).centerCrop()
					.placeholder(R.drawable.loading)
					.error(R.drawable.user_pic_unknown)
					.bitmapTransform(new CropCircleTransformation(getContext()))
					.into(imgHead);
		}

		@Override
		public void update(long progress, String url, ProgressListener listener) {
			progress_bar.setProgress((int) progress);
		}
	}

	/**
	 * Bound to the Looper of the thread that creates the adapter. Any message, whatever its what
	 * value, refreshes all rows.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			notifyDataSetChanged();
		}
	};

}
