/*
 * Feeds a home-page RecyclerView: row 0 is an auto-advancing banner pager over adActivities, row 1
 * holds three subject tiles from adSubjects, and each row from 2 on shows the liveVideos entry at
 * index position minus 2. getItemViewType picks the row kind by position, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder loads images with Glide and wires clicks that
 * start detail or player activities. The banner holder runs a java.util.Timer whose ticks go
 * through a Handler to move the pager, and the adapter-wide is_send_message flag, cleared while a
 * finger is on the pager, drops those ticks. The context must be a FragmentActivity, because
 * binding casts it for the fragment manager and for startActivityForResult.
 */
package com.zalletia.travel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.activity.ScenicVideosActivity;
import com.zalletia.travel.activity.SubjectDetails;
import com.zalletia.travel.activity.UserVideoPlayActivity;
import com.zalletia.travel.activity.VideoPlayActivity;
import com.zalletia.travel.bean.AdActivity;
import com.zalletia.travel.bean.HotScenicVideo;
import com.zalletia.travel.bean.json.AdSubject;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.RoundedCornersTransformation;
import com.zalletia.travel.util.customview.CircleIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomePageMultipleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Row kinds whose ordinals serve as the int view types: banner 0, advertisement 1, videos 2.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_BANNER,
        ITEM_TYPE_ADD,
        ITEM_TYPE_VIDEOS,
    }

    /**
     * Holds whichever banner Timer was started last; startTimer overwrites it on every start.
     */
    Timer timer;
    private final Context context;
    private List<HotScenicVideo> liveVideos = new ArrayList<>();//数据

    /**
     * Last banner page chosen by the user, written by onPageSelected and restored on each banner
     * bind so a rebound banner reopens on that page.
     */
    private int current_possion;
    /**
     * Set to 1 by getItemCount once adActivities is non-empty, and never reset here.
     */
    int return_count;
    /**
     * Set to 1 by getItemCount once adSubjects has more than two entries, and never reset here.
     */
    int return_count1;
    /**
     * Screen density from the constructor, used to turn 2 dp of corner radius into pixels.
     */
    float midu;
    /**
     * The hosting list, told by the banner's touch listener to stop or resume intercepting
     * touches.
     */
    RecyclerView recyclerView;
    private final LayoutInflater mLayoutInflater;
    private RequestQueue mRequestQueue;

    private List<AdActivity> adActivities = new ArrayList<>();
    private List<AdSubject> adSubjects = new ArrayList<>();

    /**
     * Returns the adapter's own list rather than a copy, so changes made through it show up in
     * later binds and counts.
     */
    public List<AdSubject> getAdSubjects() {
        return adSubjects;
    }

    /**
     * Replaces the list reference; later binds and getItemCount read the new list.
     */
    public void setAdSubjects(List<AdSubject> adSubjects) {
        this.adSubjects = adSubjects;
    }

    public List<AdActivity> getAdActivities() {
        return adActivities;
    }

    public void setAdActivities(List<AdActivity> adActivities) {
        this.adActivities = adActivities;
    }

    public List<HotScenicVideo> getLiveVideos() {
        return liveVideos;
    }

    public void setLiveVideos(List<HotScenicVideo> liveVideos) {
        this.liveVideos = liveVideos;
    }

    /**
     * Keeps the caller's list references as they are, so later changes to those lists are seen by
     * the adapter, and reads the density once for the rounded corners.
     */
    public HomePageMultipleItemAdapter(Context context, List<HotScenicVideo> hotScenicVide, RequestQueue mRequestQueue, List<AdActivity> adActivities, RecyclerView recyclerView) {
        this.context = context;
        this.mRequestQueue = mRequestQueue;
        mLayoutInflater = LayoutInflater.from(context);
        this.adActivities = adActivities;
        this.liveVideos = hotScenicVide;
        midu = FDDisplayManagerUtil.getdensity(context);
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any view type other than banner or advertisement falls through to a video row.
        return viewType == ITEM_TYPE.ITEM_TYPE_BANNER.ordinal() ? new BannerViewHolder(mLayoutInflater.inflate(R.layout.item_home_banner, parent,
                false), context) : viewType == ITEM_TYPE.ITEM_TYPE_ADD.ordinal() ? new AddViewHolder(mLayoutInflater.inflate(R.layout.item_home_advertisement, parent,
                false), context) : new VideoViewHolder(mLayoutInflater.inflate(R.layout.item_hot_live_new_inhome, parent,
                false), context);
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {
        private final Context context;
        private final ViewPager viewPager;
        private final CircleIndicator circleIndicator;

        public BannerViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            viewPager = (ViewPager) itemView.findViewById(R.id.viewPager);
            circleIndicator = (CircleIndicator) itemView.findViewById(R.id.circleIndicator);
            // While a finger is down or moving, autoplay ticks are dropped and the RecyclerView is
            // told not to take the touch, so horizontal swipes reach the pager instead of
            // scrolling the list. Up or cancel lets both resume.
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    FDDebug.i("onTouch", "onTouchviewpager");
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // 手指按下时，禁止滚动
                            is_send_message = false;
                            recyclerView.requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            is_send_message = true;
                            recyclerView.requestDisallowInterceptTouchEvent(false);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            is_send_message = false;
                            recyclerView.requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_UP:
                            is_send_message = true;
                            recyclerView.requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                    // The event is passed to the pager itself; returning false leaves it
                    // unconsumed by this listener, so normal dispatch carries on.
                    v.onTouchEvent(event);
                    return false;
                }
            });
            // Starts at construction; the attach listener below restarts the timer only if a
            // detach has cleared it.
            startTimer();
            // The timer stops while the row is detached from the window and starts again when it
            // is attached.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (bannerTimer == null)
                        startTimer();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (bannerTimer != null) {
                        bannerTimer.cancel();
                        bannerTimer = null;
                    }
                }
            });
        }

        private Timer bannerTimer;

        /**
         * Runs on the Timer's background thread, so the tick only posts message 101; the pager
         * itself is changed in handleMessage, on the thread whose Looper the Handler took when the
         * holder was built.
         */
        private void startTimer() {
            bannerTimer = new Timer();
            timer = bannerTimer;
            // Delay 0 and period 4000 ms: the first tick fires at once, then one every four
            // seconds while the flag allows it.
            bannerTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (is_send_message) {
                        handler.sendEmptyMessage(101);
                    }
                }
            }, 0, 4000);
        }

        /**
         * Advances one page per tick and wraps at the last index of adActivities; with three
         * activities the pages go 0, 1, 2, 0.
         */
        private Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                //这里写刷新界面UI
                if (msg.what == 101) {
                    if (viewPager.getCurrentItem() == (adActivities.size() - 1)) {
                        viewPager.setCurrentItem(0);
                    } else {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }

                }
            }
        };


    }

    /**
     * Shared by every banner holder; volatile because the UI thread writes it and each Timer
     * thread reads it.
     */
    private volatile boolean is_send_message = true;

    /**
     * Row 1: three image tiles, each opening SubjectDetails for the adSubjects entry at the same
     * index, plus a link that opens ScenicVideosActivity.
     */
    public class AddViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_add1;
        private ImageView iv_add2;
        private ImageView iv_add3;
        private Context context;
        private RelativeLayout rl_more_scenics;

        public AddViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            iv_add3 = (ImageView) itemView.findViewById(R.id.iv_add3);
            iv_add2 = (ImageView) itemView.findViewById(R.id.iv_add2);
            iv_add1 = (ImageView) itemView.findViewById(R.id.iv_add1);
            iv_add1.setOnClickListener(this);
            iv_add2.setOnClickListener(this);
            iv_add3.setOnClickListener(this);
            rl_more_scenics = (RelativeLayout) itemView.findViewById(R.id.rl_more_scenics);
            rl_more_scenics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ScenicVideosActivity.class);
                    context.startActivity(intent);
                }
            });
        }

        /**
         * Tile 1, 2 and 3 map to adSubjects indices 0, 1 and 2; the three cases differ only in
         * that index.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_add1:
                    Intent intent = new Intent(context, SubjectDetails.class);
                    // A ctype of "0" opens a column page on banner_ip built from the subject id
                    // with key 0; any other ctype opens the subject's own HTTP URL and asks the
                    // detail screen to offer sharing.
                    if (adSubjects.get(0).getCtype().equals("0"))
                        intent.putExtra("url", NetUrl.banner_ip + "/operate/app/column.html?id=" + adSubjects.get(0).getId() + "&key=" + 0);
                    else {
                        intent.putExtra("url", adSubjects.get(0).getHttpUrl());
                        intent.putExtra("is_need_to_share", true);
                    }
                    intent.putExtra("id", adSubjects.get(0).getId());
                    // The trace page is BASEURL joined to the subject's picture path, and the
                    // whole subject goes along as a Parcelable under the key "suject".
                    intent.putExtra("trace_page", NetUrl.BASEURL + adSubjects.get(0).getPicUrl());
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("suject", adSubjects.get(0));
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    break;
                case R.id.iv_add2:
                    Intent intent2 = new Intent(context, SubjectDetails.class);
                    if (adSubjects.get(1).getCtype().equals("0"))
                        intent2.putExtra("url", NetUrl.banner_ip + "/operate/app/column.html?id=" + adSubjects.get(1).getId() + "&key=" + 0);
                    else {
                        intent2.putExtra("url",adSubjects.get(1).getHttpUrl());
                        intent2.putExtra("is_need_to_share", true);
                    }
                    intent2.putExtra("id", adSubjects.get(1).getId());
                    intent2.putExtra("trace_page", NetUrl.BASEURL + adSubjects.get(1).getPicUrl());
                    Bundle bundle2 = new Bundle();
                    bundle2.putParcelable("suject", adSubjects.get(1));
                    intent2.putExtras(bundle2);
                    context.startActivity(intent2);
                    break;
                case R.id.iv_add3:
                    Intent intent3 = new Intent(context, SubjectDetails.class);
                    if (adSubjects.get(2).getCtype().equals("0"))
                        intent3.putExtra("url", NetUrl.banner_ip + "/operate/app/column.html?id=" + adSubjects.get(2).getId() + "&key=" + 0);
                    else {
                        intent3.putExtra("url", adSubjects.get(2).getHttpUrl());
                        intent3.putExtra("is_need_to_share", true);
                    }
                    intent3.putExtra("id", adSubjects.get(2).getId());
                    intent3.putExtra("trace_page", NetUrl.BASEURL + adSubjects.get(2).getPicUrl());
                    Bundle bundle3 = new Bundle();
                    bundle3.putParcelable("suject", adSubjects.get(2));
                    intent3.putExtras(bundle3);
                    context.startActivity(intent3);
                    break;
            }
        }
    }

    /**
     * Row 2 and beyond: a video thumbnail plus a label image whose picture and visibility are set
     * per video on bind.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_video;
        private ImageView iv_live;
        private Context context;

        public VideoViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            iv_video = (ImageView) itemView.findViewById(R.id.iv_video);
            iv_live = (ImageView) itemView.findViewById(R.id.iv_live);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Video rows map position p to liveVideos index p - 2, so position 2 shows the first
        // video; the size check skips binding when no entry exists for that index.
        if (holder instanceof VideoViewHolder) {
            if (liveVideos.size() > position - 2) {
                // Loads through the application context with rounded corners of (int)(density * 2)
                // pixels; at density 3.0 that is a 6 px radius.
                Glide.with(context.getApplicationContext()).load(NetUrl.ip + NetUrl.port + NetUrl.proname + liveVideos.get(position - 2).getYwvideoPic()).centerCrop().
                        placeholder(R.drawable.pic_placeholder_littile)
                        .error(R.drawable.pic_placeholder_littile).crossFade().bitmapTransform(new RoundedCornersTransformation(context, (int) (midu * 2), 0, RoundedCornersTransformation.CornerType.ALL)).into(((VideoViewHolder) holder).iv_video);
                // Types 1 or 2 get the scenic label, 5 the playback label, and any other type
                // hides it; hiding it explicitly stops a recycled holder from keeping an earlier
                // label. A videoType that isn't an integer makes parseInt throw
                // NumberFormatException.
                if (2 == Integer.parseInt(liveVideos.get(position - 2).getVideoType()) || 1 == Integer.parseInt(liveVideos.get(position - 2).getVideoType())) {
                    ((VideoViewHolder) holder).iv_live.setImageResource(R.drawable.icon_scenic_label);
                    ((VideoViewHolder) holder).iv_live.setVisibility(View.VISIBLE);
                } else if (5 == Integer.parseInt(liveVideos.get(position - 2).getVideoType())) {
                    ((VideoViewHolder) holder).iv_live.setImageResource(R.drawable.icon_playback_abel);
                    ((VideoViewHolder) holder).iv_live.setVisibility(View.VISIBLE);
                } else
                    ((VideoViewHolder) holder).iv_live.setVisibility(View.GONE);
                ((VideoViewHolder) holder).iv_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click reads liveVideos again at click time with the position
                        // captured at bind time. Types "1" and "5" open VideoPlayActivity with
                        // request code 10; every other type, "2" included, opens
                        // UserVideoPlayActivity with request code 101, so the caller can tell the
                        // two results apart.
                        if (!liveVideos.get(position - 2).getVideoType().equals("1") && !liveVideos.get(position - 2).getVideoType().equals("5")) {
                            Intent intent = new Intent(context, UserVideoPlayActivity.class);
                            // A path starting with "http" is used as it is and only then is
                            // picurl1 sent; a relative path gets BASEURL in front.
                            if (liveVideos.get(position - 2).getVideoPath().startsWith("http")) {
                                intent.putExtra("videourl", liveVideos.get(position - 2).getVideoPath());
                                intent.putExtra("picurl1", liveVideos.get(position - 2).getVideoPic());
                            } else
                                intent.putExtra("videourl", NetUrl.BASEURL + liveVideos.get(position - 2).getVideoPath());
                            intent.putExtra("type", "video");
                            intent.putExtra("titlename", liveVideos.get(position - 2).getVideoName());
                            intent.putExtra("id", liveVideos.get(position - 2).getId());
                            // The index sent is the list index, not the adapter position, so a
                            // result can point straight at liveVideos.
                            intent.putExtra("position", position-2);
                            Bundle mBundle = new Bundle();
                            mBundle.putParcelable("hotScenicVideo", liveVideos.get(position - 2));
                            intent.putExtras(mBundle);
                            ((Activity)context).startActivityForResult(intent,101);
                        } else {
                            Intent intent = new Intent(context, VideoPlayActivity.class);
                            if (liveVideos != null && liveVideos.size() != 0) {
                                // In this branch picurl1 is sent for both absolute and relative
                                // paths, along with the scenic name and coordinates.
                                if (liveVideos.get(position - 2).getVideoPath().startsWith("http")) {
                                    intent.putExtra("videourl", liveVideos.get(position - 2).getVideoPath());
                                    intent.putExtra("picurl1", liveVideos.get(position - 2).getVideoPic());
                                } else {
                                    intent.putExtra("videourl", NetUrl.BASEURL + liveVideos.get(position - 2).getVideoPath());
                                    intent.putExtra("picurl1", liveVideos.get(position - 2).getVideoPic());
                                }
                                intent.putExtra("type", "video");
                                intent.putExtra("titlename", liveVideos.get(position - 2).getVideoName());
                                intent.putExtra("id", liveVideos.get(position - 2).getId());
                                intent.putExtra("scename", liveVideos.get(position - 2).getSceName());
                                intent.putExtra("lon", liveVideos.get(position - 2).getLon());
                                intent.putExtra("lat", liveVideos.get(position - 2).getLat());
                                intent.putExtra("position", position-2);
                                Bundle mBundle = new Bundle();
                                mBundle.putParcelable("hotScenicVideo", liveVideos.get(position - 2));
                                intent.putExtras(mBundle);
                                ((Activity)context).startActivityForResult(intent,10);
                            }
                        }
                    }
                });
            }
        } else if ((holder instanceof BannerViewHolder)) {
            // A new HomeBannerAdapter is built on every banner bind, and the saved page is
            // restored after the indicator is attached.
            HomeBannerAdapter homeBannerAdapter = new HomeBannerAdapter(((FragmentActivity) context).getSupportFragmentManager(), context, adActivities);
            ((BannerViewHolder) holder).viewPager.setAdapter(homeBannerAdapter);
            ((BannerViewHolder) holder).circleIndicator.setViewPager(((BannerViewHolder) holder).viewPager);
            ((BannerViewHolder) holder).viewPager.setCurrentItem(current_possion);
            ((BannerViewHolder) holder).viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    current_possion = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            // The tiles are only filled when at least three subjects exist. The click handler
            // reads indices 0 to 2 unconditionally.
            if (adSubjects.size() >= 3) {
                ((AddViewHolder) holder).iv_add1.setVisibility(View.VISIBLE);
                ((AddViewHolder) holder).iv_add2.setVisibility(View.VISIBLE);
                ((AddViewHolder) holder).iv_add3.setVisibility(View.VISIBLE);
                Glide.with(context).load(NetUrl.BASEURL + adSubjects.get(0).getTypePicUrl()).centerCrop().
                        placeholder(R.drawable.pic_placeholder_littile)
                        .error(R.drawable.pic_placeholder_littile).into(((AddViewHolder) holder).iv_add1);
                Glide.with(context).load(NetUrl.BASEURL + adSubjects.get(1).getTypePicUrl()).centerCrop().
                        placeholder(R.drawable.pic_placeholder_littile)
                        .error(R.drawable.pic_placeholder_littile).into(((AddViewHolder) holder).iv_add2);
                Glide.with(context).load(NetUrl.BASEURL + adSubjects.get(2).getTypePicUrl()).centerCrop().
                        placeholder(R.drawable.pic_placeholder_littile)
                        .error(R.drawable.pic_placeholder_littile).into(((AddViewHolder) holder).iv_add3);
            }

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the banner and position 1 the advertisement row; every later
        // position is a video row.
        return position == 0 ? ITEM_TYPE.ITEM_TYPE_BANNER.ordinal() : position == 1 ? ITEM_TYPE.ITEM_TYPE_ADD.ordinal() : ITEM_TYPE.ITEM_TYPE_VIDEOS.ordinal();
    }

    @Override
    public int getItemCount() {
        // Without videos, each header row is counted once its list qualifies. This method only ever
        // sets the flags to 1, so a list that later shrinks still keeps its row counted. While
        // videos exist both header rows are counted, because video rows always start at 2.
        if (adActivities.size() > 0)
            return_count = 1;
        if (adSubjects.size() > 2)
            return_count1 = 1;
        FDDebug.i("getItemCount", "getItemCount" + liveVideos.size() + return_count + return_count1);
        // With five videos the count is 7, so positions 2 through 6 map to indices 0 through 4.
        return liveVideos.size() > 0 ? (liveVideos.size() + 2) : (return_count + return_count1);
    }

}
