/*
 * Fills a list of hot live or recorded video cards from HotVideo entries. Each card shows the
 * picture, a title and an address built from the scenic name and title, the province and city, and
 * a heat score. A live badge appears when the stream URL is an HLS playlist. Scores above 10000
 * are shown in thousands with a "k" suffix.
 */
package com.zalletia.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.bean.HotVideo;
import com.zalletia.travel.util.NetUrl;

import java.text.DecimalFormat;
import java.util.List;

public class VideoListAdapter extends BaseAdapter {
    public List<HotVideo> hotVideos;
    Context context;

    /**
     * The constructor is private, so instances can only be created from inside this class.
     */
    private VideoListAdapter(Context context, List<HotVideo> hotVideos) {
        this.context = context;
        this.hotVideos = hotVideos;
    }

    @Override
    public int getCount() {
        return hotVideos.size();
    }

    @Override
    public Object getItem(int position) {
        return hotVideos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_live, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
            viewHolder.tv_tittle = (TextView) convertView.findViewById(R.id.tv_tittle);
            viewHolder.tv_watch_times = (TextView) convertView.findViewById(R.id.tv_watch_times);
            viewHolder.tv_loaction = (TextView) convertView.findViewById(R.id.tv_loaction);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.iv_live = (ImageView) convertView.findViewById(R.id.iv_live);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A host URL ending in .m3u8 marks a live stream and shows the live badge; any other URL
        // hides it, so recycled rows are reset.
        if (hotVideos.get(position).getHosturl().endsWith(".m3u8")) {
            viewHolder.iv_live.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_live.setVisibility(View.GONE);
        }
        if (hotVideos.size() > 0) {

            // The title joins the scenic name and the video title with "--", and the address joins
            // the same two fields with ".".
            viewHolder.tv_tittle.setText(hotVideos.get(position).getSceName() + "--" + hotVideos.get(position).getTitle());
            viewHolder.tv_address.setText(hotVideos.get(position).getSceName() + "." + hotVideos.get(position).getTitle());
            viewHolder.tv_loaction.setText(hotVideos.get(position).getProName() + "，" + hotVideos.get(position).getSityName());
            // The heat score is reviews plus twice the clicks plus three times the comments. For
            // example, 4000 reviews, 2500 clicks and 1000 comments give 4000 + 5000 + 3000 =
            // 12000.
            int hot = hotVideos.get(position).getReview() + 2 * hotVideos.get(position).getClick() + 3 * hotVideos.get(position).getComment();
            hotVideos.get(position).setHot(hot);
            // Only scores above 10000 are shortened. The pattern always prints two decimals, so
            // 12000 shows as "12.00k" and 10001 as "10.00k", while 10000 itself shows as "10000".
            if (hotVideos.get(position).getHot() > 10000) {
                DecimalFormat df = new DecimalFormat("######0.00");
                viewHolder.tv_watch_times.setText(df.format(hotVideos.get(position).getHot() / 1000.0) + "k");
            } else {
                viewHolder.tv_watch_times.setText(hotVideos.get(position).getHot() + "");
            }


            convertView.measure(0, 0);

            // The picture keeps the parent's width, and its height is three quarters of half of
            // the screen width after removing one eleventh. For example, a 1100px screen gives
            // (1100 - 100) / 2 = 500, so the height is 500 - 125 = 375.
            int width1 = (FDDisplayManagerUtil.getWidth(context) - FDDisplayManagerUtil.getWidth(context) / 11) / 2;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width1 - width1 / 4);
            viewHolder.iv_video.setLayoutParams(layoutParams);

            // The server prefix from NetUrl is put in front of the relative picture path, and the
            // same placeholder is shown while loading and on failure.
            Glide.with(context).load(NetUrl.ip+NetUrl.port+NetUrl.proname+hotVideos.get(position).getPicurl())
                    .centerCrop()
                    .placeholder(R.drawable.pic_placeholder_littile)
                    .error(R.drawable.pic_placeholder_littile)
                    .crossFade()
                    .into(viewHolder.iv_video);
            FDDebug.i("hotVideos" + NetUrl.ip+NetUrl.port+NetUrl.proname+hotVideos.get(position).getPicurl());
        }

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
