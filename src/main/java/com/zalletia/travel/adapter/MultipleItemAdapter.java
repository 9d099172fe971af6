/*
 * Binds a list of hot videos into RecyclerView cards and turns taps on those cards into server
 * requests and screen launches. onCreateViewHolder and getItemViewType always produce a
 * HeadViewHolder, so every row is an item_hot_live card taken from liveVideos, and getItemCount
 * sets the row count from that list. Tapping a card's cover sends a request through the shared
 * Volley queue (videoClcik) and opens the user video player. Tapping its location runs gotoScenic,
 * which sends the spot's coordinates to the server and opens either the returned web page or the
 * scenic detail screen. VideoViewHolder lays out four fixed slots from hotVideos, and each slot
 * opens VideoPlayActivity for its entry.
 */
package com.zalletia.travel.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bumptech.glide.Glide;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.activity.ScenicDetailActivity;
import com.zalletia.travel.activity.ScenicVideosActivity;
import com.zalletia.travel.activity.UserVideoPlayActivity;
import com.zalletia.travel.activity.VideoPlayActivity;
import com.zalletia.travel.activity.WebActivity;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.util.CropCircleTransformation;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.RoundedCornersTransformation;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is generic over RecyclerView.ViewHolder so that onBindViewHolder can branch with
 * instanceof between the two holder classes declared below.
 */
public class MultipleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate layouts, read resources, drive Glide and start activities.
     * HeadViewHolder.onClick casts it to FragmentActivity, so the adapter must be built with an
     * activity of that type.
     */
    private final Context context;

    private final LayoutInflater mLayoutInflater;
    /**
     * Shared by gotoScenic and videoClcik. Each of them tags its requests with a different string,
     * so the cancelAll in one never drops the other's pending request.
     */
    private RequestQueue mRequestQueue;

    public List<HotScenicVideo> getHotVideos() {
        return hotVideos;
    }

    /**
     * Stores the reference only and does not notify the RecyclerView. The caller must call a
     * notify method before new contents appear.
     */
    public void setHotVideos(List<HotScenicVideo> hotVideos) {
        this.hotVideos = hotVideos;
    }

    /**
     * Density multiplier supplied by the caller and used only for the slot corner radius in the
     * VideoViewHolder branch. For example, midu 3.0 gives (int)(2 * 3.0) = 6 px. The
     * HeadViewHolder branch reads its own density instead.
     */
    float midu;
    private List<HotScenicVideo> liveVideos = new ArrayList<>();

    public List<HotScenicVideo> getLiveVideos() {
        return liveVideos;
    }

    /**
     * Replaces the list that onBindViewHolder and getItemCount read. HeadViewHolders that already
     * exist keep the list they were created with, and their click handler indexes into that list.
     * The caller still has to notify the RecyclerView.
     */
    public void setLiveVideos(List<HotScenicVideo> liveVideos) {
        this.liveVideos = liveVideos;
    }

    private List<HotScenicVideo> hotVideos = new ArrayList<>();

    /**
     * Both lists are kept by reference, not copied. liveVideos must be non-null because
     * getItemCount calls size() on it.
     */
    public MultipleItemAdapter(Context context, List<HotScenicVideo> liveVideos, List<HotScenicVideo> hotScenicVide, RequestQueue mRequestQueue, float midu) {
        this.context = context;
        this.mRequestQueue = mRequestQueue;
        mLayoutInflater = LayoutInflater.from(context);
        this.liveVideos = liveVideos;
        this.hotVideos = hotScenicVide;
        this.midu = midu;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Ignores viewType, so every row is inflated from item_hot_live. Each holder captures the
        // liveVideos reference held at the time it is created.
        return new HeadViewHolder(mLayoutInflater.inflate(R.layout.item_hot_live, parent, false), liveVideos, context);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Fills four fixed slots from hotVideos. A null or empty list leaves the holder untouched.
        // Any non-empty list must hold at least four entries, because indexes 0 to 3 are read
        // unconditionally.
        if (holder instanceof VideoViewHolder) {
            if (hotVideos == null || hotVideos.size() == 0) {
                return;
            }
            ((VideoViewHolder) holder).tv_tittle1.setText(hotVideos.get(0).getVideoName());
            ((VideoViewHolder) holder).tv_tittle2.setText(hotVideos.get(1).getVideoName());
            ((VideoViewHolder) holder).tv_tittle3.setText(hotVideos.get(2).getVideoName());
            ((VideoViewHolder) holder).tv_tittle4.setText(hotVideos.get(3).getVideoName());

            ((VideoViewHolder) holder).tv_watch_time1.setText(hotVideos.get(0).getScore());
            ((VideoViewHolder) holder).tv_watch_time2.setText(hotVideos.get(1).getScore());
            ((VideoViewHolder) holder).tv_watch_time3.setText(hotVideos.get(2).getScore());
            ((VideoViewHolder) holder).tv_watch_time4.setText(hotVideos.get(3).getScore());

            // Each image URL is NetUrl.ip + port + proname followed by the entry's relative
            // picture path. The placeholder is also used as the error image. The first load is
            // tied to the application context in Glide and the other three to the adapter's
            // context, so they follow different lifecycles.
            Glide.with(context.getApplicationContext()).load(NetUrl.ip + NetUrl.port + NetUrl.proname + hotVideos.get(0).getVideoPic()).centerCrop().placeholder(R.drawable.pic_placeholder_littile).error(R.drawable.pic_placeholder_littile).crossFade().bitmapTransform(new RoundedCornersTransformation(context, (int) (2 * midu), 0, RoundedCornersTransformation.CornerType.ALL)).into(((VideoViewHolder) holder).iv_video1);
            Glide.with(context).load(NetUrl.ip + NetUrl.port + NetUrl.proname + hotVideos.get(1).getVideoPic()).centerCrop().placeholder(R.drawable.pic_placeholder_littile).error(R.drawable.pic_placeholder_littile).crossFade().bitmapTransform(new RoundedCornersTransformation(context, (int) (2 * midu), 0, RoundedCornersTransformation.CornerType.ALL)).into(((VideoViewHolder) holder).iv_video2);
            Glide.with(context).load(NetUrl.ip + NetUrl.port + NetUrl.proname + hotVideos.get(2).getVideoPic()).centerCrop().placeholder(R.drawable.pic_placeholder_littile).error(R.drawable.pic_placeholder_littile).crossFade().bitmapTransform(new RoundedCornersTransformation(context, (int) (2 * midu), 0, RoundedCornersTransformation.CornerType.ALL)).into(((VideoViewHolder) holder).iv_video3);
            Glide.with(context).load(NetUrl.ip + NetUrl.port + NetUrl.proname + hotVideos.get(3).getVideoPic()).centerCrop().placeholder(R.drawable.pic_placeholder_littile).error(R.drawable.pic_placeholder_littile).crossFade().bitmapTransform(new RoundedCornersTransformation(context, (int) (2 * midu), 0, RoundedCornersTransformation.CornerType.ALL)).into(((VideoViewHolder) holder).iv_video4);
            // type "1" shows the scenic label, type "5" the playback label, others hide it
            if ("1".equals(hotVideos.get(0).getVideoType())) {
                ((VideoViewHolder) holder).iv_live1.setVisibility(View.VISIBLE);
                ((VideoViewHolder) holder).iv_live1.setImageResource(R.drawable.icon_scenic_label);
            } else if ("5".equals(hotVideos.get(0).getVideoType())) {
                ((VideoViewHolder) holder).iv_live1.setVisibility(View.VISIBLE);
                ((VideoViewHolder) holder).iv_live1.setImageResource(R.drawable.icon_playback_abel_small);
            } else {
                ((VideoViewHolder) holder).iv_live1.setVisibility(View.GONE);
            }
            // Slots 2 to 4 apply the same videoType label rule as slot 1 to their own entry.
            if ("1".equals(hotVideos.get(1).getVideoType())) {
                ((VideoViewHolder) holder).iv_live2.setVisibility(View.VISIBLE);
                ((VideoViewHolder) holder).iv_live2.setImageResource(R.drawable.icon_scenic_label);
            } else if ("5".equals(hotVideos.get(1).getVideoType())) {
                ((VideoViewHolder) holder).iv_live2.setVisibility(View.VISIBLE);
                ((VideoViewHolder) holder).iv_live2.setImageResource(R.drawable.icon_playback_abel_small);
            } else {
                ((VideoViewHolder) holder).iv_live2.setVisibility(View.GONE);
            }
            if ("1".equals(hotVideos.get(2).getVideoType())) {
                ((VideoViewHolder) holder).iv_live3.setVisibility(View.VISIBLE);
                ((VideoViewHolder) holder).iv_live3.setImageResource(R.drawable.icon_scenic_label);
            } else if ("5".equals(hotVideos.get(2).getVideoType())) {
                ((VideoViewHolder) holder).iv_live3.setVisibility(View.VISIBLE);
                ((VideoViewHolder) holder).iv_live3.setImageResource(R.drawable.icon_playback_abel_small);
            } else {
                ((VideoViewHolder) holder).iv_live3.setVisibility(View.GONE);
            }
            if ("1".equals(hotVideos.get(3).getVideoType())) {
                ((VideoViewHolder) holder).iv_live4.setVisibility(View.VISIBLE);
                ((VideoViewHolder) holder).iv_live4.setImageResource(R.drawable.icon_scenic_label);
            } else if ("5".equals(hotVideos.get(3).getVideoType())) {
                ((VideoViewHolder) holder).iv_live4.setVisibility(View.VISIBLE);
                ((VideoViewHolder) holder).iv_live4.setImageResource(R.drawable.icon_playback_abel_small);
            } else {
                ((VideoViewHolder) holder).iv_live4.setVisibility(View.GONE);
            }


        } else if (holder instanceof HeadViewHolder) {
            // Final copy of position so the anonymous location listener can capture it. The
            // listener therefore uses the position from bind time, not from click time.
            final int my_position = position;

            // videoType must be a numeric string, because parseInt throws NumberFormatException
            // otherwise. Type 2 shows the iv_live marker and hides the duration; any other type
            // hides the marker and shows getHour_long.
            if (2 == Integer.parseInt(liveVideos.get(my_position).getVideoType())) {
                ((HeadViewHolder) holder).iv_live.setVisibility(View.VISIBLE);
                ((HeadViewHolder) holder).tv_times.setVisibility(View.GONE);
            } else {
                ((HeadViewHolder) holder).iv_live.setVisibility(View.GONE);
                ((HeadViewHolder) holder).tv_times.setVisibility(View.VISIBLE);
                ((HeadViewHolder) holder).tv_times.setText(liveVideos.get(position).getHour_long());

            }

            ((HeadViewHolder) holder).tv_tittle.setText(liveVideos.get(my_position).getVideoName());
            ((HeadViewHolder) holder).tv_nickname.setText(liveVideos.get(my_position).getNickname());

            // One drawable variable is reused for the badge and later for the location icon; the
            // branches that declare drawable1 and drawable2 use their own locals instead.
            Drawable drawable;
            // An isOfficial value of "2" selects the official badge and skips the sex check
            // entirely. Any other value, including null, falls through to the sex-based icon.
            if ("2".equals(liveVideos.get(my_position).getIsOfficial())) {
                drawable = context.getResources().getDrawable(R.drawable.icon_official_small);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so bounds are
                // set to the drawable's minimum size first. Every drawable in this method follows
                // the same pattern.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HeadViewHolder) holder).tv_nickname.setCompoundDrawables(null, null, drawable, null);
            } else {
                // Only an exact match with this string shows the male icon. Every other value,
                // including null or empty, shows the female icon.
                if ("男".equals((liveVideos.get(my_position).getSex()))) {
                    Drawable drawable2 = context.getResources().getDrawable(R.drawable.icon_male_small);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    ((HeadViewHolder) holder).tv_nickname.setCompoundDrawables(null, null, drawable2, null);
                } else {
                    drawable = context.getResources().getDrawable(R.drawable.icon_female_small);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    ((HeadViewHolder) holder).tv_nickname.setCompoundDrawables(null, null, drawable, null);
                }
            }
            ((HeadViewHolder) holder).tv_hots.setText(liveVideos.get(my_position).getVideoAdress() + "");
            // An empty scenic name gives grey text with the plain location icon. A non-empty name
            // gives the title_bg colour with the scenic icon, and it is also the condition that
            // makes the location tap do anything.
            if (StringUtils.isEmpty(liveVideos.get(my_position).getSceName())) {
                drawable = context.getResources().getDrawable(R.drawable.icon_location_small);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((HeadViewHolder) holder).tv_hots.setCompoundDrawables(drawable, null, null, null);
                ((HeadViewHolder) holder).tv_hots.setTextColor(context.getResources().getColor(R.color.font_aaa));
            } else {
                Drawable drawable1 = context.getResources().getDrawable(R.drawable.icon_scenic_location);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                ((HeadViewHolder) holder).tv_hots.setCompoundDrawables(drawable1, null, null, null);
                ((HeadViewHolder) holder).tv_hots.setTextColor(context.getResources().getColor(R.color.title_bg));
            }

            ((HeadViewHolder) holder).llLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeats the emptiness test from the icon choice, so a tap on a plain
                    // location does nothing, and a tap on a named spot starts the server check in
                    // gotoScenic.
                    if (!StringUtils.isEmpty(liveVideos.get(my_position).getSceName()))
                        gotoScenic(liveVideos.get(my_position).getLon(), liveVideos.get(my_position).getLat(), liveVideos.get(my_position));
                }
            });
            ((HeadViewHolder) holder).tv_watch_times.setText(liveVideos.get(my_position).getScore() + "");
            // Makes the cover square, with both sides at screen width minus 20 px. On a 1080 px
            // wide screen the cover is 1060 x 1060 px.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ((HeadViewHolder) holder).iv_video.getLayoutParams();
            layoutParams.width = layoutParams.height = DeviceUtils.getScreenWidth(context) - 20;
            ((HeadViewHolder) holder).iv_video.setLayoutParams(layoutParams);
            // This local shadows the midu field, so card corners use the density read here rather
            // than the value given to the constructor.
            float midu = FDDisplayManagerUtil.getdensity(context);
            // The cover is fitted inside the square rather than cropped, and only its top corners
            // are rounded, with radius (int)(2 * midu).
            Glide.with(context).load(NetUrl.ip + NetUrl.port + NetUrl.proname + liveVideos.get(my_position).getVideoPic()).fitCenter().placeholder(R.drawable.pic_placeholder_littile).error(R.drawable.pic_placeholder_littile).crossFade().bitmapTransform(new RoundedCornersTransformation(context, (int) (2 * midu), 0, RoundedCornersTransformation.CornerType.TOP)).into(((HeadViewHolder) holder).iv_video);
            // The uploader photo is cropped to a circle and uses the unknown-user image both as
            // placeholder and on error.
            Glide.with(context).load(NetUrl.ip + NetUrl.port + NetUrl.proname + liveVideos.get(my_position).getPhoto()).centerCrop().placeholder(R.drawable.user_pic_unknown).error(R.drawable.user_pic_unknown).bitmapTransform(new CropCircleTransformation(context)).into(((HeadViewHolder) holder).imgHead);

        }
    }

    /**
     * Asks the server about the spot at lon and lat. The reply picks either a web page or the
     * built-in detail screen. The network call is asynchronous, so navigation happens later in a
     * listener, not before this method returns.
     */
    void gotoScenic(String lon, String lat, HotScenicVideo info) {

        String url = NetUrl.ip + NetUrl.port + NetUrl.proname + "operation?cmd=querySignContract"
                + "&lon=" + lon + "&lat=" + lat;
        // Logs the full request URL, including the coordinates, under the tag "url".
        FDDebug.i("url", url);
        StringRequest checkStringRequest = new StringRequest(url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // a positive state opens the returned web page, otherwise the scenic detail screen
                        boolean state = false;
                        String urlDetail = "";
                        // The reply is JSON. Only a flag of "1" is looked into, and any other flag
                        // leaves state false so the detail screen opens. Example:
                        // {"flag":"1","result":"{\"state\":true,\"url\":\"…\"}"} opens
                        // WebActivity. Note that result is itself a JSON string that gets parsed a
                        // second time.
                        JSONObject dataJsonObject = JSON.parseObject(response);
                        if ("1".equals(dataJsonObject.getString("flag"))) {
                            JSONObject rJsonObject = JSON.parseObject(dataJsonObject.getString("result"));
                            // Both state and url come from the nested result object. urlDetail
                            // stays empty unless flag is "1", but it is only used when state is
                            // true.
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
            // A failed request falls back to the scenic detail screen, as a non-positive state does.
            @Override
            public void onErrorResponse(VolleyError error) {
                openScenicDetail(lon, lat, info);
            }

        });
        // The tag is set before cancelAll and add. Any earlier pending check is dropped, so quick
        // repeated taps open at most one screen from the latest reply.
        checkStringRequest.setTag("checkStringRequest");
        mRequestQueue.cancelAll("checkStringRequest");
        mRequestQueue.add(checkStringRequest);
    }

    /** Opens the built-in scenic detail screen with this video's spot data. */
    void openScenicDetail(String lon, String lat, HotScenicVideo info) {
        Intent intent = new Intent(context, ScenicDetailActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lon", lon);
        intent.putExtra("titlename", info.getSceName());
        intent.putExtra("picurl1", info.getVideoPic());
        intent.putExtra("id", info.getId());
        context.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns ordinal 0 (ITEM_TYPE_Head) for every position, which matches the single holder
        // type that onCreateViewHolder creates.
        return ITEM_TYPE.ITEM_TYPE_Head.ordinal();
    }

    @Override
    public int getItemCount() {
        // The row count follows liveVideos only; hotVideos has no effect on it.
        return liveVideos.size();
    }

    /**
     * Ordinals are 0 for ITEM_TYPE_Head and 1 for ITEM_TYPE_Video. Reordering the constants would
     * change the value that getItemViewType returns.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_Head,
        ITEM_TYPE_Video,
    }

    /**
     * View references for one live-video card. It keeps its own references to the list and context
     * it was built with, and these are what its click handler reads.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView iv_video;
        public TextView tv_tittle;
        public TextView tv_watch_times;
        public TextView tv_loaction;
        public TextView tv_address;
        public TextView tv_nickname;
        LinearLayout llLocation;
        public TextView tv_hots;
        public ImageView imgHead;
        public TextView tv_times;
        public ImageView img_location;
        public ImageView iv_live;
        private Context context;

        private List<HotScenicVideo> liveVideos;

        /**
         * Only the cover image gets this holder as click listener. The location tap is wired up
         * again on every bind in onBindViewHolder.
         */
        HeadViewHolder(View view, List<HotScenicVideo> liveVideos, Context context) {
            super(view);
            this.liveVideos = liveVideos;
            this.context = context;
            iv_video = (ImageView) view.findViewById(R.id.iv_video);
            tv_tittle = (TextView) view.findViewById(R.id.tv_tittle);
            tv_watch_times = (TextView) view.findViewById(R.id.tv_watch_times);
            tv_loaction = (TextView) view.findViewById(R.id.tv_loaction);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
            tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
            tv_hots = (TextView) view.findViewById(R.id.tv_hots);
            imgHead = (ImageView) view.findViewById(R.id.imgHead);
            tv_times = (TextView) view.findViewById(R.id.tv_times);
            img_location = (ImageView) view.findViewById(R.id.img_location);
            llLocation = (LinearLayout) view.findViewById(R.id.llLocation);
            iv_live = (ImageView) view.findViewById(R.id.iv_live);
            iv_video.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {


            // getLayoutPosition is read when the click happens, so it reflects the current layout
            // even if rows have moved since the last bind.
            int click_possion = getLayoutPosition();

            // The request naming this video id is queued before the player starts, and the two run
            // independently, so the player opens whether or not the request succeeds.
            videoClcik(liveVideos.get(click_possion).getId());
            Intent intent = new Intent(context, UserVideoPlayActivity.class);
            // A path starting with "http" is used as it is and also passes the cover path as
            // picurl1. Any other path is prefixed with NetUrl.BASEURL and sends no picurl1.
            // Example: "v/a.mp4" becomes NetUrl.BASEURL + "v/a.mp4".
            if (liveVideos.get(click_possion).getVideoPath().startsWith("http")) {
                intent.putExtra("videourl", liveVideos.get(click_possion).getVideoPath());

                intent.putExtra("picurl1", liveVideos.get(click_possion).getVideoPic());
            } else {
                intent.putExtra("videourl", NetUrl.BASEURL + liveVideos.get(click_possion).getVideoPath());


            }
            intent.putExtra("type", "video");
            intent.putExtra("titlename", liveVideos.get(click_possion).getVideoName());
            intent.putExtra("id", liveVideos.get(click_possion).getId());
            intent.putExtra("scename", liveVideos.get(click_possion).getSceName());
            // The whole HotScenicVideo is attached as a Parcelable, next to the separate extras.
            // The intent is then started through the FragmentActivity cast with request code 200,
            // so results come back to that activity.
            Bundle mBundle = new Bundle();
            mBundle.putParcelable("hotScenicVideo", liveVideos.get(click_possion));
            intent.putExtras(mBundle);
            ((FragmentActivity) context).startActivityForResult(intent, 200);

        }
    }

    /**
     * Sends a GET to NetUrl.livideo with cmd=ReviewsLCVideo, the given id and num=1. The reply is
     * only logged and parsed for its flag, and errors are ignored, so callers never wait on the
     * outcome.
     */
    private void videoClcik(String id) {

        StringRequest Review_video_Request = new StringRequest(NetUrl.ip + NetUrl.port + NetUrl.proname + NetUrl.livideo
                + "cmd=ReviewsLCVideo" + "&id=" + id + "&num=1",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // A non-null reply is logged with the "success" prefix before its flag is
                        // read.
                        if (response != null) {
                            FDDebug.i("testresponse", "success" + response);
                            JSONObject jsonResult = JSON.parseObject(response);
                            String flag = jsonResult.getString("flag");
                            if ("1".equals(flag)) {

                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // Tagging and then cancelAll means only the newest of these requests stays pending. If a
        // second video is tapped before the first request is sent, the first one is dropped.
        Review_video_Request.setTag("Review_video_Request");
        mRequestQueue.cancelAll("Review_video_Request");
        mRequestQueue.add(Review_video_Request);
    }


    /**
     * Holds four fixed video slots plus a "show more" area. It keeps its own references to the
     * list and context, and one click handler serves all five views.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout showMore;

        Context context;
        List<HotScenicVideo> hotScenicVideo;
        ImageView iv_video1, iv_video2, iv_video3, iv_video4, iv_live1, iv_live2, iv_live3, iv_live4;
        TextView tv_tittle1, tv_tittle2, tv_tittle3, tv_tittle4;
        TextView tv_watch_time1, tv_watch_time2, tv_watch_time3, tv_watch_time4;

        /**
         * All five clickable views are registered with this holder as listener. The iv_live, title
         * and score views are only looked up here and filled in by onBindViewHolder.
         */
        VideoViewHolder(View v, Context context, List<HotScenicVideo> hotScenicVideo) {
            super(v);
            this.context = context;
            this.hotScenicVideo = hotScenicVideo;
            showMore = (RelativeLayout) v.findViewById(R.id.showMore);

            showMore.setOnClickListener(this);

            iv_video1 = (ImageView) v.findViewById(R.id.iv_video1);
            iv_video2 = (ImageView) v.findViewById(R.id.iv_video2);
            iv_video3 = (ImageView) v.findViewById(R.id.iv_video3);
            iv_video4 = (ImageView) v.findViewById(R.id.iv_video4);
            iv_video1.setOnClickListener(this);
            iv_video2.setOnClickListener(this);
            iv_video3.setOnClickListener(this);
            iv_video4.setOnClickListener(this);

            iv_live1 = (ImageView) v.findViewById(R.id.iv_live1);
            iv_live2 = (ImageView) v.findViewById(R.id.iv_live2);
            iv_live3 = (ImageView) v.findViewById(R.id.iv_live3);
            iv_live4 = (ImageView) v.findViewById(R.id.iv_live4);

            tv_tittle1 = (TextView) v.findViewById(R.id.tv_tittle1);
            tv_tittle2 = (TextView) v.findViewById(R.id.tv_tittle2);
            tv_tittle3 = (TextView) v.findViewById(R.id.tv_tittle3);
            tv_tittle4 = (TextView) v.findViewById(R.id.tv_tittle4);

            tv_watch_time1 = (TextView) v.findViewById(R.id.tv_watch_time1);
            tv_watch_time2 = (TextView) v.findViewById(R.id.tv_watch_time2);
            tv_watch_time3 = (TextView) v.findViewById(R.id.tv_watch_time3);
            tv_watch_time4 = (TextView) v.findViewById(R.id.tv_watch_time4);
        }

        /**
         * Writes the holder's adapter position to the debug log under the tag "TextViewHolder".
         */
        void onItemClick() {
            Log.d("TextViewHolder", "onClick--> position = " + getPosition());
        }

        @Override
        public void onClick(View v) {
            // The intent stays null for any view id not handled below, and then nothing is
            // started.
            Intent intent = null;
            switch (v.getId()) {
                case R.id.showMore:
                    // "Show more" opens ScenicVideosActivity with no extras.
                    intent = new Intent(context, ScenicVideosActivity.class);
                    break;
                case R.id.iv_video1:

                    // A null or empty list shows one toast when DeviceUtils.isConn reports no
                    // connection and a different toast otherwise, then returns without sending a
                    // request or opening a screen.
                    if (hotScenicVideo == null || hotScenicVideo.size() == 0) {
                        if (!DeviceUtils.isConn(context)) {
                            ToastUtils.showMessage(context, "请检查您的网络");

                        } else {
                            ToastUtils.showMessage(context, "当前视频暂无法播放");
                        }
                        return;
                    }
                    // Slot 1 reads entry 0. The request naming the entry's id is queued before the
                    // player intent is built.
                    videoClcik(hotScenicVideo.get(0).getId());
                    intent = new Intent(context, VideoPlayActivity.class);

                    if (hotScenicVideo != null && hotScenicVideo.size() != 0) {

                        // Same path rule as the card cover: an "http" path is used as it is,
                        // otherwise NetUrl.BASEURL is prepended. Slot 1 sends only the extras,
                        // with no Parcelable bundle.
                        if (hotScenicVideo.get(0).getVideoPath().startsWith("http")) {
                            intent.putExtra("videourl", hotScenicVideo.get(0).getVideoPath());
                        } else {
                            intent.putExtra("videourl", NetUrl.BASEURL + hotScenicVideo.get(0).getVideoPath());
                        }
                        intent.putExtra("picurl1", hotScenicVideo.get(0).getVideoPic());
                        intent.putExtra("titlename", hotScenicVideo.get(0).getVideoName());
                        intent.putExtra("scename", hotScenicVideo.get(0).getSceName());
                        intent.putExtra("lon", hotScenicVideo.get(0).getLon());
                        intent.putExtra("lat", hotScenicVideo.get(0).getLat());
                        intent.putExtra("id", hotScenicVideo.get(0).getId());
                        intent.putExtra("watchNum", hotScenicVideo.get(0).getWatchNum());
                        intent.putExtra("scename",hotScenicVideo.get(0).getSceName());
                    }
                    break;
                case R.id.iv_video2:
                    if (hotScenicVideo == null || hotScenicVideo.size() == 0) {
                        if (!DeviceUtils.isConn(context)) {
                            ToastUtils.showMessage(context, "请检查您的网络");

                        } else {
                            ToastUtils.showMessage(context, "当前视频暂无法播放");
                        }
                        return;
                    }
                    // Slots 2 to 4 read entries 1 to 3, so a list shorter than the slot number
                    // throws IndexOutOfBoundsException even though the empty check passed.
                    videoClcik(hotScenicVideo.get(1).getId());

                    intent = new Intent(context, VideoPlayActivity.class);
                    if (hotScenicVideo != null && hotScenicVideo.size() != 0) {
                        if (hotScenicVideo.get(1).getVideoPath().startsWith("http")) {
                            intent.putExtra("videourl", hotScenicVideo.get(1).getVideoPath());
                        } else {
                            intent.putExtra("videourl", NetUrl.BASEURL + hotScenicVideo.get(1).getVideoPath());
                        }

                        intent.putExtra("picurl1", hotScenicVideo.get(1).getVideoPic());
                        intent.putExtra("titlename", hotScenicVideo.get(1).getVideoName());
                        intent.putExtra("lon", hotScenicVideo.get(1).getLon());
                        intent.putExtra("lat", hotScenicVideo.get(1).getLat());
                        intent.putExtra("id", hotScenicVideo.get(1).getId());
                        intent.putExtra("watchNum", hotScenicVideo.get(1).getWatchNum());
                        intent.putExtra("scename",hotScenicVideo.get(1).getSceName());
                        // Slots 2 to 4 also attach the whole entry as the "hotScenicVideo"
                        // Parcelable, next to the individual extras.
                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable("hotScenicVideo", hotScenicVideo.get(1));
                        intent.putExtras(mBundle);
                    }
                    break;
                case R.id.iv_video3:
                    if (hotScenicVideo == null || hotScenicVideo.size() == 0) {
                        if (!DeviceUtils.isConn(context)) {
                            ToastUtils.showMessage(context, "请检查您的网络");

                        } else {
                            ToastUtils.showMessage(context, "当前视频暂无法播放");
                        }
                        return;
                    }
                    videoClcik(hotScenicVideo.get(2).getId());
                    intent = new Intent(context, VideoPlayActivity.class);
                    if (hotScenicVideo != null && hotScenicVideo.size() != 0) {
                        if (hotScenicVideo.get(2).getVideoPath().startsWith("http")) {
                            intent.putExtra("videourl", hotScenicVideo.get(2).getVideoPath());
                        } else {
                            intent.putExtra("videourl", NetUrl.BASEURL + hotScenicVideo.get(2).getVideoPath());
                        }
                        intent.putExtra("picurl1", hotScenicVideo.get(2).getVideoPic());
                        intent.putExtra("titlename", hotScenicVideo.get(2).getVideoName());
                        intent.putExtra("lon", hotScenicVideo.get(2).getLon());
                        intent.putExtra("lat", hotScenicVideo.get(2).getLat());
                        intent.putExtra("id", hotScenicVideo.get(2).getId());
                        intent.putExtra("scename",hotScenicVideo.get(2).getSceName());
                        intent.putExtra("watchNum", hotScenicVideo.get(2).getWatchNum());
                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable("hotScenicVideo", hotScenicVideo.get(2));
                        intent.putExtras(mBundle);
                    }
                    break;
                case R.id.iv_video4:
                    if (hotScenicVideo == null || hotScenicVideo.size() == 0) {
                        if (!DeviceUtils.isConn(context)) {
                            ToastUtils.showMessage(context, "请检查您的网络");

                        } else {
                            ToastUtils.showMessage(context, "当前视频暂无法播放");
                        }
                        return;
                    }
                    videoClcik(hotScenicVideo.get(3).getId());
                    intent = new Intent(context, VideoPlayActivity.class);


                    if (hotScenicVideo != null && hotScenicVideo.size() != 0) {
                        if (hotScenicVideo.get(3).getVideoPath().startsWith("http")) {
                            intent.putExtra("videourl", hotScenicVideo.get(3).getVideoPath());
                        } else {
                            intent.putExtra("videourl", NetUrl.BASEURL + hotScenicVideo.get(3).getVideoPath());
                        }
                        intent.putExtra("picurl1", hotScenicVideo.get(3).getVideoPic());
                        intent.putExtra("titlename", hotScenicVideo.get(3).getVideoName());
                        intent.putExtra("lon", hotScenicVideo.get(3).getLon());
                        intent.putExtra("lat", hotScenicVideo.get(3).getLat());
                        intent.putExtra("id", hotScenicVideo.get(3).getId());
                        intent.putExtra("watchNum", hotScenicVideo.get(3).getWatchNum());
                        intent.putExtra("scename",hotScenicVideo.get(3).getSceName());
                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable("hotScenicVideo", hotScenicVideo.get(3));
                        intent.putExtras(mBundle);
                    }
                    break;
                default:
                    break;
            }
            // Only cases that built an intent reach startActivity. Unlike the card cover, these
            // slots use plain startActivity with no request code.
            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }
}
