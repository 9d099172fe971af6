/*
 * Fills a grid of video cards from HotScenicVideo entries. Each card shows the video picture,
 * title, duration, elapsed time, a type badge, the uploader's avatar, name and gender or official
 * badge, and the location. Tapping the location of a video that has a scenic name asks the server
 * whether a signed page exists for that spot. Depending on the answer, it opens either a web page
 * or the scenic detail screen. Every instance sends these requests through a single process-wide
 * Volley queue.
 */
package com.zalletia.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.activity.ScenicDetailActivity;
import com.zalletia.travel.activity.WebActivity;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.RoundedCornersTransformation;
import com.zalletia.travel.util.StringUtils;

import java.util.List;

public class VideoGridviewAdapter extends BaseAdapter {
    private Context context;
    private List<HotScenicVideo> hotScenicVideos;
    private RequestQueue mRequestQueue;
    /**
     * One request queue shared by every instance of this adapter, created on first use.
     */
    private static RequestQueue sRequestQueue;

    public VideoGridviewAdapter( List<HotScenicVideo> hotScenicVideos, Context context) {
        this.hotScenicVideos = hotScenicVideos;
        this.context = context;
        mRequestQueue = getSharedQueue(context);
    }

    /**
     * Synchronized so that two adapters built at the same time cannot each create a queue.
     */
    private static synchronized RequestQueue getSharedQueue(Context context) {
        if (sRequestQueue == null) {
            // The application context is used so the shared queue does not hold on to the activity
            // that first created an adapter.
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
            sRequestQueue.start();
        }
        return sRequestQueue;
    }

    @Override
    public int getCount() {
        return hotScenicVideos.size();
    }

    @Override
    public Object getItem(int position) {
        return hotScenicVideos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A fresh row inflates the layout and caches its views in a ViewHolder tag, and a recycled
        // row reuses that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_new_video, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_video = (ImageView) convertView.findViewById(R.id.iv_video);
            viewHolder.tv_tittle = (TextView) convertView.findViewById(R.id.tv_tittle);
            viewHolder.tv_watch_times = (TextView) convertView.findViewById(R.id.tv_watch_times);
            viewHolder.tv_loaction = (TextView) convertView.findViewById(R.id.tv_loaction);
            viewHolder.iv_live = (ImageView) convertView.findViewById(R.id.iv_live);
            viewHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            viewHolder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
            viewHolder.tv_time_before = (TextView) convertView.findViewById(R.id.tv_time_before);
            viewHolder.iv_user_head = (ImageView) convertView.findViewById(R.id.iv_user_head);
            viewHolder.img_location = (TextView) convertView.findViewById(R.id.img_location);
            convertView.setTag(viewHolder);
        } else {
            FDDebug.i("viewHolder", "gridview_回收了");
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //时间更新
        viewHolder.tv_time_before.setText(StringUtils.friendly_time(hotScenicVideos.get(position).getCreatDate()));
        // Video type "1" shows the scenic badge, "5" the playback badge and "2" the user badge.
        // Any other value hides the badge, so a recycled row does not keep the last row's badge.
        if (hotScenicVideos.get(position).getVideoType().equals("1")) {
            viewHolder.iv_live.setVisibility(View.VISIBLE);
            viewHolder.iv_live.setImageResource(R.drawable.icon_scenic_label);
        } else if (hotScenicVideos.get(position).getVideoType().equals("5")) {
            viewHolder.iv_live.setVisibility(View.VISIBLE);
            viewHolder.iv_live.setImageResource(R.drawable.icon_playback_abel_small);
        } else if (hotScenicVideos.get(position).getVideoType().equals("2")) {
            viewHolder.iv_live.setImageResource(R.drawable.icon_user_label_small);
            viewHolder.iv_live.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_live.setVisibility(View.GONE);
        }


        // An empty sex string hides the badge. Otherwise an isOfficial value of "2" shows the
        // official badge ahead of the gender check, "男" shows the male icon, and any other value
        // shows the female icon.
        if (hotScenicVideos.get(position).getSex().equals("")) {
            viewHolder.iv_sex.setVisibility(View.GONE);
        } else {
            viewHolder.iv_sex.setVisibility(View.VISIBLE);
            if (hotScenicVideos.get(position).getIsOfficial().equals("2")) {
                viewHolder.iv_sex.setImageResource(R.drawable.icon_official_small);
            } else if (hotScenicVideos.get(position).getSex().equals("男")) {
                viewHolder.iv_sex.setImageResource(R.drawable.icon_male_small);
            } else {
                viewHolder.iv_sex.setImageResource(R.drawable.icon_female_small);
            }
        }

        // Without a scenic name, the plain text location is shown. With one, the clickable
        // img_location is shown instead, and both views receive the same address text below.
        if (StringUtils.isEmpty(hotScenicVideos.get(position).getSceName())) {
            viewHolder.img_location.setVisibility(View.GONE);
            viewHolder.tv_loaction.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_loaction.setVisibility(View.GONE);
            viewHolder.img_location.setVisibility(View.VISIBLE);
        }
        // The click listener is attached again on every bind, so the recycled view always opens
        // the video now at this position.
        viewHolder.img_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoScenic(hotScenicVideos.get(position).getLon(), hotScenicVideos.get(position).getLat(), hotScenicVideos.get(position));
            }
        });
        if (hotScenicVideos.size() > 0) {
            viewHolder.tv_username.setText(hotScenicVideos.get(position).getNickname());
            Spanned styledText = null;
            styledText = Html.fromHtml(hotScenicVideos.get(position).getVideoName());
            viewHolder.tv_tittle.setText(styledText);
            viewHolder.tv_loaction.setText(Html.fromHtml(hotScenicVideos.get(position).getVideoAdress()));
            viewHolder.img_location.setText(Html.fromHtml(hotScenicVideos.get(position).getVideoAdress()));
            // The heat score weights reviews by 1, votes by 2 and comments by 3. For example, 10
            // reviews, 5 votes and 2 comments give 10 + 10 + 6 = 26. The score is stored on the
            // bean, while the card shows the duration string instead.
            int hot = hotScenicVideos.get(position).getReviews() + 2 * hotScenicVideos.get(position).getVote() + 3 * hotScenicVideos.get(position).getCommens();
            hotScenicVideos.get(position).setHot(hot);
            viewHolder.tv_watch_times.setText(hotScenicVideos.get(position).getHour_long());
            convertView.measure(0, 0);
            float midu = FDDisplayManagerUtil.getdensity(context);
            // The square thumbnail is half of the screen width minus 30dp. For example, a 1080px
            // screen at density 3 gives (1080 - 90) / 2 = 495, which makes a 495×495 picture.
            int width1 = (int) ((FDDisplayManagerUtil.getWidth(context) - 30 * midu) / 2);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width1, width1);
            viewHolder.iv_video.setLayoutParams(layoutParams);
            // Image paths from the server are relative, so the server prefix from NetUrl is put in
            // front of them. The picture gets 2dp rounded corners on its top edge only.
            Glide.with(context).load(NetUrl.ip+NetUrl.port+NetUrl.proname+hotScenicVideos.get(position).getVideoPic())
                    .centerCrop()
                    .placeholder(R.drawable.pic_placeholder_littile)
                    .error(R.drawable.pic_placeholder_littile)
                    .crossFade()
                    .bitmapTransform(new RoundedCornersTransformation(context, (int) (2 * midu), 0, RoundedCornersTransformation.CornerType.TOP))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.iv_video);
            // The avatar is cropped to a circle, and the unknown-user picture stands in while it
            // loads or if loading fails.
            Glide.with(context).load(NetUrl.ip+NetUrl.port+NetUrl.proname+hotScenicVideos.get(position).getPhoto())
                    .centerCrop()
                    .placeholder(R.drawable.user_pic_unknown)
                    .error(R.drawable.user_pic_unknown)
                    .crossFade()
                    .bitmapTransform(new CropCircleTransformation(context))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.iv_user_head);
            FDDebug.i("hotVideos" + NetUrl.ip+NetUrl.port+NetUrl.proname+hotScenicVideos.get(position).getPhoto());
        }

        return convertView;
    }

    class ViewHolder {
        public ImageView iv_video;
        public TextView tv_tittle;
        public TextView tv_watch_times;
        public TextView tv_loaction;
        private TextView img_location;
        private ImageView iv_live;
        public TextView tv_username;
        private ImageView iv_sex;
        public TextView tv_time_before;
        private ImageView iv_user_head;

    }

    /**
     * Asks the server whether the spot at lon and lat has a signed page. If it does, that page's
     * URL opens in WebActivity. If it does not, ScenicDetailActivity opens with the coordinates
     * and the video's scenic name, picture and id.
     */
    void gotoScenic(final String lon, final String lat, final HotScenicVideo info) {//跳转到景区
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "operation?cmd=querySignContract" + "&lon=" + lon + "&lat=" + lat;
        FDDebug.i("url", url);
        StringRequest checkStringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                boolean state=false;
                String urlDetail="";
                JSONObject dataJsonObject = JSON.parseObject(response);
                // When the flag is anything other than "1", state stays false and the scenic
                // detail screen opens.
                if ("1".equals(dataJsonObject.getString("flag"))) {
                    JSONObject rJsonObject = JSON.parseObject(dataJsonObject.getString("result"));
                     state=rJsonObject.getBoolean("state");
                     urlDetail=rJsonObject.getString("url");
                }
                if(state){
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", urlDetail);
                    context.startActivity(intent);
                }else{
                    Intent intent = new Intent(context, ScenicDetailActivity.class);
                    intent.putExtra("lat",lat);
                    intent.putExtra("lon",lon);
                    intent.putExtra("titlename",info.getSceName());
                    intent.putExtra("picurl1", info.getVideoPic());
                    intent.putExtra("id", info.getId());
                    context.startActivity(intent);
                }
            }
        }, new Response.ErrorListener() {
            // A network error is reported with a short message, and nothing opens.
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "网络好像出现了问题，请重试", Toast.LENGTH_SHORT).show();

            }
        });
        // The request is tagged and any pending request with the same tag is cancelled before this
        // one is added. After repeated taps, only the latest request can deliver a response and
        // start a screen.
        checkStringRequest.setTag("checkStringRequest");
        mRequestQueue.cancelAll("checkStringRequest");
        mRequestQueue.add(checkStringRequest);
    }


}
