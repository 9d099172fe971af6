/*
 * Binds a list of HotScenicVideo items into grid cells, each showing a cover image, title,
 * duration or live badge, uploader name with an official or sex icon, a location line and a score.
 * getView reuses cells through a ViewHolder kept in the view tag, and refills every field on each
 * bind so a recycled cell shows none of an earlier item's state. Tapping the location line of an
 * item tied to a scenic spot calls gotoScenic. gotoScenic asks the server whether the spot has a
 * web page and opens either WebActivity or, through openScenicDetail, ScenicDetailActivity. All
 * requests go through one queue held in a static field, created by the first constructor call.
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
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.activity.ScenicDetailActivity;
import com.zalletia.travel.activity.WebActivity;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.RoundedCornersTransformation;
import com.zalletia.travel.util.StringUtils;

import java.util.List;

/**
 * Grid adapter for hot videos. Rows read from the public list on every bind, so a caller that
 * changes the list must call notifyDataSetChanged. All instances share one Volley queue for the
 * scenic check.
 */
public class HotVideoGridViewAdapter extends BaseAdapter {

    /**
     * Backs every row: getCount, getItem and each getView read it directly, and click listeners
     * read it again at click time using the position they captured.
     */
    public List<HotScenicVideo> hotVideos;
    private Context context;
    /**
     * Per-instance alias of sRequestQueue, so gotoScenic adds to and cancels on the one queue that
     * every instance of this class shares.
     */
    private RequestQueue mRequestQueue;
    /**
     * Built lazily in the constructor from the application context, so the queue holds the
     * application context rather than the context passed in.
     */
    private static RequestQueue sRequestQueue;

    /**
     * The list is kept by reference, not copied. Creating the adapter also uses a request queue
     * shared by all instances and tied to the application context.
     */
    public HotVideoGridViewAdapter(List<HotScenicVideo> hotVideos, Context context) {
        super();
        this.hotVideos = hotVideos;
        this.context = context;
        if (sRequestQueue == null) {
            sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());//创建RequestQueue，是Volley的操作队列
            sRequestQueue.start();
        }
        mRequestQueue = sRequestQueue;
    }

    @Override
    public int getCount() {
        // Logs on every call and returns the list size; a null list throws a NullPointerException
        // here.
        FDDebug.i("viewHolder", "getCount" + hotVideos.size());
        return hotVideos.size();
    }

    @Override
    public Object getItem(final int position) {
        return hotVideos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates item_hot_live and caches its child views only when no recycled view is passed;
        // otherwise the holder comes from the tag set at first inflation.
        View view = convertView;
        ViewHolder viewHolder;
        FDDebug.i("viewHolder", "getView");
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_hot_live, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_video = (ImageView) view.findViewById(R.id.iv_video);
            viewHolder.tv_tittle = (TextView) view.findViewById(R.id.tv_tittle);
            viewHolder.tv_watch_times = (TextView) view.findViewById(R.id.tv_watch_times);
            viewHolder.tv_loaction = (TextView) view.findViewById(R.id.tv_loaction);
            viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_address);
            viewHolder.tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
            viewHolder.tv_hots = (TextView) view.findViewById(R.id.tv_hots);
            viewHolder.imgHead = (ImageView) view.findViewById(R.id.imgHead);
            viewHolder.tv_times = (TextView) view.findViewById(R.id.tv_times);
            viewHolder.img_location = (ImageView) view.findViewById(R.id.img_location);
            viewHolder.llLocation = (LinearLayout) view.findViewById(R.id.llLocation);
            viewHolder.iv_live = (ImageView) view.findViewById(R.id.iv_live);
            // Storing the holder in the tag is what lets the else branch skip the findViewById
            // lookups for recycled cells.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
            FDDebug.i("viewHolder", "gridview_回收了");
        }
        if (hotVideos != null && hotVideos.size() != 0) {
            // videoType must parse as an int. The value 2 shows the live badge and hides the
            // duration, and any other number hides the badge and shows getHour_long. Both branches
            // set both views, since a recycled cell may carry the other state.
            if (2 == Integer.parseInt(hotVideos.get(position).getVideoType())) {
                viewHolder.iv_live.setVisibility(View.VISIBLE);
                viewHolder.tv_times.setVisibility(View.GONE);
            } else {
                viewHolder.iv_live.setVisibility(View.GONE);
                viewHolder.tv_times.setVisibility(View.VISIBLE);
                viewHolder.tv_times.setText(hotVideos.get(position).getHour_long());
            }
            viewHolder.tv_tittle.setText(hotVideos.get(position).getVideoName());
            viewHolder.tv_nickname.setText(hotVideos.get(position).getNickname());

            Drawable drawable;
            // The official flag "2" is tested first, so an official uploader gets the official
            // icon whatever the sex. Otherwise a sex equal to the fixed string in the next test
            // picks the male icon, and every other value, null included, picks the female one.
            if ("2".equals(hotVideos.get(position).getIsOfficial())) {
                drawable = context.getResources().getDrawable(R.drawable.icon_official_small);
                // setCompoundDrawables draws a drawable only within bounds already set on it, so
                // each icon gets bounds of its minimum size before it is attached; without them
                // the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.tv_nickname.setCompoundDrawables(null, null, drawable, null);
            } else if ("男".equals(hotVideos.get(position).getSex())) {
                drawable = context.getResources().getDrawable(R.drawable.icon_male_small);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//描述一个矩形区域
                viewHolder.tv_nickname.setCompoundDrawables(null, null, drawable, null);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.icon_female_small);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//描述一个矩形区域
                viewHolder.tv_nickname.setCompoundDrawables(null, null, drawable, null);
            }
            viewHolder.tv_hots.setText(hotVideos.get(position).getVideoAdress() + "");
            // Styling follows whether the video has a scenic name. Without one the line gets the
            // small location icon and the font_aaa color; with one it gets the scenic icon and the
            // title_bg color, matching the click rule below.
            if (StringUtils.isEmpty(hotVideos.get(position).getSceName())) {
                //没关联景点
                drawable = context.getResources().getDrawable(R.drawable.icon_location_small);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//描述一个矩形区域
                viewHolder.tv_hots.setCompoundDrawables(drawable,
                        null, null, null);
                viewHolder.tv_hots.setTextColor(context.getResources().getColor(R.color.font_aaa));
            } else {
                drawable = context.getResources().getDrawable(R.drawable.icon_scenic_location);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//描述一个矩形区域
                viewHolder.tv_hots.setCompoundDrawables(drawable,
                        null, null, null);
                viewHolder.tv_hots.setTextColor(context.getResources().getColor(R.color.title_bg));
            }

            // A new listener replaces the old one on every bind, so a recycled cell never acts for
            // its previous item. The captured position is read against the list at the moment of
            // the click.
            viewHolder.llLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关联了景点，才能点击
                    if (!StringUtils.isEmpty(hotVideos.get(position).getSceName())) {
                        // Passes the item along with its own lon and lat, because openScenicDetail
                        // also needs its scenic name, picture and id.
                        gotoScenic(hotVideos.get(position).getLon(), hotVideos.get(position).getLat(), hotVideos.get(position));
                    }
                }
            });
            viewHolder.tv_watch_times.setText(hotVideos.get(position).getScore()+"");
            // Makes the cover square, with each side equal to the screen width minus 20; a width
            // of 1080 gives a 1060 by 1060 image. The cast requires iv_video's parent in the
            // layout to be a RelativeLayout.
            RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) viewHolder.iv_video.getLayoutParams();
            ll.width = ll.height = DeviceUtils.getScreenWidth(context) - 20;
            viewHolder.iv_video.setLayoutParams(ll);

            // Density turns the 2 dp corner radius into pixels; at density 3.0 the top corners get
            // radius 6.
            float midu = FDDisplayManagerUtil.getdensity(context);
            // Picture paths on the item are relative and are prefixed with the server ip, port and
            // project name. The same placeholder shows while loading and on error.
            Glide.with(context).load(NetUrl.ip + NetUrl.port + NetUrl.proname + hotVideos.get(position).getVideoPic()).
                    fitCenter().placeholder(R.drawable.pic_placeholder_littile).
                    error(R.drawable.pic_placeholder_littile).crossFade().
                    bitmapTransform(new RoundedCornersTransformation(context, (int) (2 * midu), 0, RoundedCornersTransformation.CornerType.TOP))
                    .into(viewHolder.iv_video);


            // The avatar is center-cropped, then cut to a circle, with user_pic_unknown as
            // placeholder and error image.
            Glide.with(context).load(NetUrl.ip + NetUrl.port + NetUrl.proname + hotVideos.get(position).getPhoto()).centerCrop()
                    .placeholder(R.drawable.user_pic_unknown)
                    .error(R.drawable.user_pic_unknown).bitmapTransform(new CropCircleTransformation(context)).into(viewHolder.imgHead);

            FDDebug.i("hotVideos" + NetUrl.ip + NetUrl.port + NetUrl.proname + hotVideos.get(position).getVideoPic());
        }


        return view;
    }

    /**
     * Sends a querySignContract request for the given coordinates. It opens the returned web page
     * when the result state is true, and the built-in scenic screen otherwise.
     */
    void gotoScenic(final String lon, final String lat, final HotScenicVideo info) {
        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "operation?cmd=querySignContract&lon=" + lon + "&lat=" + lat;

        FDDebug.i("url", url);
        //声明请求客户端StringRequest
        final StringRequest checkStringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // state stays false unless flag is "1" and the result carries a true
                        // state, so any other flag value leads to openScenicDetail.
                        boolean state = false;
                        String urlDetail = "";
                        JSONObject dataJsonObject = JSON
                                .parseObject(response);
                        if ("1".equals(dataJsonObject.getString("flag"))) {
                            // The result field holds a JSON string nested in the response, so it
                            // is parsed a second time.
                            JSONObject rJsonObject = JSON.parseObject(dataJsonObject.getString("result"));
                            state = rJsonObject.getBoolean("state");
                            urlDetail = rJsonObject.getString("url");
                        }
                        if (state) {
                            Intent intent = new Intent(context, WebActivity.class);
                            intent.putExtra("url", urlDetail);
                            context.startActivity(intent);
                        } else {
                            openScenicDetail(lon, lat, info);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP error also falls back to the built-in screen, so a failed
                // check still opens a screen.
                openScenicDetail(lon, lat, info);

            }
        });

        checkStringRequest.setTag("checkStringRequest");
        // Cancelling by tag before adding drops a check still pending from an earlier tap, so only
        // the latest pending tap opens a screen. Because the queue is static, this also cancels a
        // pending check started by another instance of this adapter.
        mRequestQueue.cancelAll("checkStringRequest");
        // 将请求加入全局队列中
        mRequestQueue.add(checkStringRequest);
    }

    /** Opens the built-in scenic detail screen with this video's spot data. */
    void openScenicDetail(String lon, String lat, HotScenicVideo info) {
        // The cover path goes into the extras as stored on the item, without the server prefix
        // used when loading images.
        Intent intent = new Intent(context, ScenicDetailActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lon", lon);
        intent.putExtra("titlename", info.getSceName());
        intent.putExtra("picurl1", info.getVideoPic());
        intent.putExtra("id", info.getId());
        context.startActivity(intent);
    }

    /**
     * Filled once per inflated cell and kept in the cell's tag; getView writes to the cell only
     * through these references.
     */
    class ViewHolder {

        public ImageView iv_video;
        public TextView tv_tittle;
        public TextView tv_loaction;
        public TextView tv_address;
        public TextView tv_nickname;
        public TextView tv_hots;
        public TextView tv_times;
        LinearLayout llLocation;
        public ImageView img_location;
        public ImageView imgHead;
        public ImageView iv_live;
        public TextView tv_watch_times;
    }

}
