/*
 * Shows HotBean items in the hot-and-new item layout through the single-holder base adapter. Each
 * bind loads the title picture and the user avatar through Glide and registers the holder with the
 * application instance under the picture URL. It drives a round progress bar whose visibility and
 * value come from the item, so a recycled row restores the bar from its data. Glide's listener
 * clears the item's show-progress flag and hides the bar when the load ends, whether it succeeds
 * or fails. In the trace mode chosen at construction the user name and avatar are hidden, and
 * getHot formats the heat text shown on each row.
 */
package com.zalletia.travel.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.Application.ZalletiaApp;
import com.zalletia.travel.GlideVolleyProgress.MyRequestListener;
import com.zalletia.travel.GlideVolleyProgress.ProgressListener;
import com.zalletia.travel.bean.HotBean;
import com.zalletia.travel.util.NetUrl;
import com.zhy.view.RoundProgressBarWidthNumber;

import java.util.List;

public class MostNewAdapter extends
		BaseSingleViewHolderAdapter<HotBean> {
	/**
	 * Set only by the three-argument constructor; otherwise false, which leaves the user name and
	 * avatar visible.
	 */
	private boolean isMyTrace;//我的足迹

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			notifyDataSetChanged();
		}
	};

	public MostNewAdapter(Context context, List<HotBean> listData) {
		super(context, listData, R.layout.item_find_hotandnew);
	}
	public MostNewAdapter(Context context, List<HotBean> listData,boolean isMyTrace) {
		super(context, listData, R.layout.item_find_hotandnew);
		this.isMyTrace=isMyTrace;
	}
	@Override
	protected IViewHolder<HotBean> getViewHolder() {
		return new ViewHolder();
	}

	private class ViewHolder implements IViewHolder<HotBean>, ProgressListener {

		private ImageView imgPage;
		private ImageView imgUserAva;
		private TextView txtTit;
		private TextView txtLength;
		private TextView txtTime;
		private TextView txtHot;
		private TextView txtUserNick;
		private LinearLayout LinearLayoutShow;
		private RoundProgressBarWidthNumber progress_bar;

		@Override
		public void createView(View convertView) {
			imgPage = (ImageView) convertView.findViewById(R.id.img_page);
			imgUserAva = (ImageView) convertView.findViewById(R.id.img_user_ava);
			txtTit = (TextView) convertView.findViewById(R.id.txt_tit);
			txtLength = (TextView) convertView.findViewById(R.id.txt_length);
			txtTime = (TextView) convertView.findViewById(R.id.txt_time);
			txtHot = (TextView) convertView.findViewById(R.id.txt_hot);
			txtUserNick = (TextView) convertView.findViewById(R.id.txt_user_nick);
			LinearLayoutShow =(LinearLayout)convertView.findViewById(R.id.LinearLayoutShow);
			// Alpha 150 of 255 makes the background about 59% opaque.
			LinearLayoutShow.getBackground().setAlpha(150);//0~255透明度值
			progress_bar = (RoundProgressBarWidthNumber) convertView.findViewById(R.id.progress_bar);
		}

		@Override
		public void buildData(int position, View convertView, final HotBean obj) {


			// Created on each bind and closing over this row's item, so the flag it clears belongs
			// to the item being bound.
			MyRequestListener<String, GlideDrawable> myRequestListener = new MyRequestListener<String, GlideDrawable>() {
				@Override
				public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
					if (e != null) {
						FDDebug.d(e.getMessage());
					}
					obj.setIs_show_progress(false);//图片下载失败,隐藏进度条。
					progress_bar.setVisibility(View.GONE);
					// Returning false lets Glide go on to show the error drawable in the target.
					return false;
				}

				@Override
				public boolean onResourceReady(GlideDrawable glideDrawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
					FDDebug.i("onResourceReady", model + "完成");
					obj.setIs_show_progress(false);//图片下载完成,隐藏进度条。
					progress_bar.setVisibility(View.GONE);
					// Returning false lets Glide set the loaded drawable on imgPage as usual.
					return false;
				}
			};
			// The holder is passed as the ProgressListener together with the picture URL; update
			// below is its progress callback.
			ZalletiaApp.getInstance().InsertPicture(NetUrl.BASEIMGURL + obj.getTraTitlepage(), this);
			Glide.with(getContext()).load(NetUrl.BASEIMGURL + obj.getTraTitlepage())
					.placeholder(R.drawable.pic_placeholder_littile)
					.error(R.drawable.pic_placeholder_littile)
					.listener(myRequestListener)
					.into(imgPage);

			// The avatar first shows a half-resolution thumbnail, then cross-fades to the full
			// image.
			Glide.with(getContext()).load(NetUrl.BASEIMGURL + obj.getUserPage())
					.thumbnail(0.5f)
					.placeholder(R.drawable.pic_placeholder_littile)
					.error(R.drawable.pic_placeholder_littile)
					.crossFade()
					.into(imgUserAva);

			// Bar visibility and value are read from the item rather than the view, so a recycled
			// row shows this item's own progress state.
			if (obj.is_show_progress()) {
				progress_bar.setVisibility(View.VISIBLE);
			} else {
				progress_bar.setVisibility(View.GONE);

			}
			progress_bar.setProgress(obj.getProgress());

			txtTit.setText(obj.getTraTheme() + "");
			// Only the exact string "0" hides the length view; any other value, even an empty one,
			// is shown with a km suffix.
			if ("0".equals(obj.getTraceDistance())) {
				txtLength.setVisibility(View.GONE);
			} else {
				txtLength.setVisibility(View.VISIBLE);
			}
			txtLength.setText(obj.getTraceDistance() + "km");
			txtTime.setText(obj.getTraceStartTime() + "");
			txtHot.setText(getHot(obj.getHotTem()));
			txtUserNick.setText(obj.getUserName() + "");

			//我的足迹隐藏用户
			if (isMyTrace){
				// Views are only hidden, never shown again, which works because isMyTrace is fixed
				// for the adapter's lifetime, so every row takes the same branch.
				txtUserNick.setVisibility(View.GONE);
				imgUserAva.setVisibility(View.GONE);
			}
		}


		@Override
		public void update(long progress, String url, ProgressListener listener) {
			// Progress arrives as a long and is narrowed to int for the bar; it is not saved on
			// the item, so a recycled row falls back to the item's stored progress on its next
			// bind.
			progress_bar.setProgress((int) progress);
		}
	}

	/**
	 * Formats a heat count with the suffix literal. A string of ASCII digits below 10000 is shown
	 * as is. From 10000 up it is divided by 1000 as a double and given a k, so 12345 gives 12.345k
	 * and 10000 gives 10.0k. Null, empty or anything with a sign or decimal point gives 0. A digit
	 * string beyond int range makes parseInt throw NumberFormatException.
	 */
	public static String getHot(String hotNum) {
		String s;
		if (TextUtils.isEmpty(hotNum) || !hotNum.matches("[0-9]+")) {
			s = "0 热度";
		} else {

			int k = Integer.parseInt(hotNum);
			String h = k + "";
			if (k >= 10000) {
				h = k / 1000.0 + "k";
			}
			s = h + " 热度";
		}
		return s;
	}
}
