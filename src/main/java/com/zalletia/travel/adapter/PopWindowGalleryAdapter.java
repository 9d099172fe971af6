/*
 * Feeds a FancyCoverFlow with media entries, each a map that holds either an "image" or a "video"
 * path. Each row is inflated once, sized from the screen height, and reused through a ViewHolder
 * kept in its tag. Glide loads pictures and video thumbnails alike from the server base URL plus
 * the path, and only video rows show the play icon.
 */
package com.zalletia.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.customview.FancyCoverFlow;
import com.zalletia.travel.util.customview.FancyCoverFlowAdapter;

import java.util.HashMap;
import java.util.List;

public class PopWindowGalleryAdapter extends FancyCoverFlowAdapter {
	private List<HashMap<String, String>> urls;
	private Context context;

	public PopWindowGalleryAdapter(List<HashMap<String, String>> urls,
			Context context) {
		super();
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getCoverFlowItem(int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_point_picture_videos_pop, null);
			// items are a quarter of the screen high with a 4:3 aspect ratio
			int height = FDDisplayManagerUtil.getHeight(context)/4;
			// The division comes before the multiplication, so rounding applies to a third of the
			// height. A height of 250 gives 250/3 = 83, then 332 rather than 333.
			int width = height/3*4;
			convertView.setLayoutParams(new FancyCoverFlow.LayoutParams(width,height));
		
			viewHolder = new ViewHolder();
			viewHolder.feature_img = (ImageView) convertView.findViewById(R.id.feature_img);
			viewHolder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
			viewHolder.number_tx= (TextView) convertView.findViewById(R.id.number_tx);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The counter is hidden on every bind, for new and recycled rows alike.
		viewHolder.number_tx.setVisibility(View.GONE);
		HashMap<String,String> url = urls.get(position);
		// A map with an "image" key counts as a picture. Any other map is loaded from its "video"
		// value and gets the play icon, which each branch sets so recycled rows are correct.
		if(url.containsKey("image")){
			Glide.with(context)
					.load(NetUrl.ip + NetUrl.port + NetUrl.proname
							+ url.get("image"))
					.centerCrop()
					.placeholder(R.drawable.loading)
					.error(R.drawable.pic_placeholder_littile)
					.crossFade()
					.into(viewHolder.feature_img);
			viewHolder.iv_play.setVisibility(View.GONE);
		} else {
			Glide.with(context)
					.load(NetUrl.ip + NetUrl.port + NetUrl.proname
							+ url.get("video"))
					.centerCrop()
					.placeholder(R.drawable.loading)
					.error(R.drawable.pic_placeholder_littile)
					.crossFade()
					.into(viewHolder.feature_img);
			FDDebug.i("showvideo","showvideo");
			viewHolder.iv_play.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {

		public ImageView feature_img;
		public ImageView iv_play;
		public TextView number_tx;
	}

}
