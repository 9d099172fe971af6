/*
 * Builds a home-screen list with a fixed layout: position 0 is a banner ViewPager paging through
 * adActivities, position 1 is a row of three rank labels, and each later position shows one
 * picture from liveVideos. getItemViewType maps a position to an ITEM_TYPE ordinal,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills it. While
 * the banner is attached, a Timer posts message 101 to the holder's Handler every 4000 ms, and the
 * Handler moves the pager to the next page. Touching the pager clears the shared is_send_message
 * flag so timer ticks are skipped until the touch ends. current_possion keeps the selected banner
 * page across rebinds.
 */
package com.zalletia.travel.adapter;

import android.content.Context;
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
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.bean.ScenicRankInfo;
import com.zalletia.travel.bean.ThemeInfo;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.RoundedCornersTransformation;
import com.zalletia.travel.util.customview.CircleIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GoMultipleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final LayoutInflater mLayoutInflater;
    /**
     * Backs positions 2 and up, where list position p reads index p - 2.
     */
    private List<ScenicRankInfo> liveVideos;
    private List<ThemeInfo> adActivities;
    private List<String> Strings;
    private RequestQueue mRequestQueue;
    /**
     * Last page selected on the banner, written by the page listener and read back on each bind.
     */
    private int current_possion;
    /**
     * Points at the Timer most recently started by a banner holder's attach listener.
     */
    Timer timer;
    /**
     * Parent list, told by the banner's touch listener to stop or resume intercepting touch
     * events.
     */
    RecyclerView recyclerView;
    /**
     * Each becomes 1 once its list has more than two entries; their sum is the item count when
     * liveVideos is empty.
     */
    int return_count, return_count1;
    /**
     * Written on the UI thread by the touch listener and read on the Timer thread; true lets ticks
     * post page changes.
     */
    private boolean is_send_message = true;

    public List<String> getStrings() {
        return Strings;
    }

    public void setStrings(List<String> strings) {
        Strings = strings;
    }

    public List<ThemeInfo> getAdActivities() {
        return adActivities;
    }

    public void setAdActivities(List<ThemeInfo> adActivities) {
        this.adActivities = adActivities;
    }

    public List<ScenicRankInfo> getLiveVideos() {

        return liveVideos;
    }

    public void setLiveVideos(List<ScenicRankInfo> liveVideos) {
        this.liveVideos = liveVideos;
    }

    /**
     * The empty lists made first are replaced by the adActivities and hotScenicVide arguments,
     * which are kept by reference, so only Strings starts as a new empty list.
     */
    public GoMultipleItemAdapter(Context context, List<ScenicRankInfo> hotScenicVide, RequestQueue requestQueue,
                                 List<ThemeInfo> adActivities, RecyclerView rv) {
        this.liveVideos = new ArrayList<>();
        this.adActivities = new ArrayList<>(); // 轮播图
        this.Strings = new ArrayList<>(); // 广告
        this.context = context;
        this.mRequestQueue = requestQueue;
        mLayoutInflater = LayoutInflater.from(context);
        this.adActivities = adActivities;
        liveVideos = hotScenicVide;
        // Screen density scales the corner radius to pixels: at density 3.0 the radius is
        // (int)(3.0 * 2) = 6 px.
        midu = FDDisplayManagerUtil.getdensity(context);
        recyclerView = rv;
    }

    public enum ITEM_TYPE {
        ITEM_TYPE_BANNER,
        ITEM_TYPE_ADD,
        ITEM_TYPE_VIDEOS
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Ordinal 0 gives a banner holder, 1 the rank row, and any other value a picture holder.
        return viewType == ITEM_TYPE.ITEM_TYPE_BANNER.ordinal() ? new BannerViewHolder(
                mLayoutInflater.inflate(R.layout.item_home_banner, parent, false),
                context)
                : viewType == ITEM_TYPE.ITEM_TYPE_ADD.ordinal() ? new AddViewHolder(
                mLayoutInflater.inflate(
                        R.layout.layout_go_rank, parent, false),
                context)
                : new VideoViewHolder(mLayoutInflater.inflate(
                R.layout.item_hot_live_new_inhome, parent, false),
                context);
    }

    float midu;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof VideoViewHolder) {
            // Maps list position to a liveVideos index, so with 5 entries positions 2 to 6 read
            // indexes 0 to 4.
            if (liveVideos.size() > position - 2) {
                // The image URL joins NetUrl.ip, port and proname in front of the entry's picUrl;
                // the same drawable serves as placeholder and error image, and all four corners
                // are rounded.
                Glide.with(context
                        .getApplicationContext())
                        .load(NetUrl.ip
                                + NetUrl.port
                                + NetUrl.proname
                                + liveVideos.get(position - 2)
                                .getPicUrl())
                        .centerCrop()
                        .placeholder(R.drawable.pic_placeholder_littile)
                        .error(R.drawable.pic_placeholder_littile)
                        .crossFade()
                        .bitmapTransform(
                                new RoundedCornersTransformation(context,
                                        (int) (midu * 2), 0,
                                        RoundedCornersTransformation.CornerType.ALL))
                        .into(((VideoViewHolder) holder).iv_video);
                ((VideoViewHolder) holder).iv_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }


        } else if (holder instanceof BannerViewHolder) {
            // A new pager adapter is built on every bind from the activity's support
            // FragmentManager, so context must be a FragmentActivity or the cast throws
            // ClassCastException.
            GoBannerAdapter homeBannerAdapter = new GoBannerAdapter(((FragmentActivity) context).getSupportFragmentManager(), context, adActivities);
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

        }

        else if (Strings.size() >= 3) {
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the banner, 1 the rank row, and every later position a picture.
        return position == 0 ? ITEM_TYPE.ITEM_TYPE_BANNER.ordinal() :
                (position == 1 ? ITEM_TYPE.ITEM_TYPE_ADD.ordinal() : ITEM_TYPE.ITEM_TYPE_VIDEOS.ordinal());
    }

    @Override
    public int getItemCount() {
        if (adActivities.size() > 2) {
            return_count = 1;
        }
        if (Strings.size() > 2) {
            return_count1 = 1;
        }
        // With 4 pictures the count is 4 + 2 = 6 (banner, rank row, pictures); with a null or
        // empty liveVideos it is return_count + return_count1, between 0 and 2.
        return liveVideos != null && liveVideos.size() != 0 ? liveVideos.size()
                + 2 : return_count + return_count1;
    }

    /**
     * Holds the picture view filled by onBindViewHolder, and also looks up iv_live.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {

        private Context context;
        private ImageView iv_video;
        private ImageView iv_live;

        public VideoViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;

            iv_video = (ImageView) itemView.findViewById(R.id.iv_video);
            iv_live = (ImageView) itemView.findViewById(R.id.iv_live);
        }

    }

    /**
     * Rank row whose three labels share this holder as click listener, which picks the label by
     * view id.
     */
    public class AddViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {


        private RelativeLayout rl_more_scenics;


        private Context context;

        public TextView rank_one, rank_two, rank_three;

        public AddViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            rank_one = (TextView) itemView.findViewById(R.id.rank_one);
            rank_two = (TextView) itemView.findViewById(R.id.rank_two);
            rank_three = (TextView) itemView.findViewById(R.id.rank_three);
            rank_one.setOnClickListener(this);
            rank_two.setOnClickListener(this);
            rank_three.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rank_one:
                    break;
                case R.id.rank_two:
                    break;
                case R.id.rank_three:
                    break;
            }
        }
    }

    /**
     * Wraps the banner pager and its circle indicator, and runs the touch handling and timed
     * paging for it.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        private ViewPager viewPager;
        private Context context;
        private CircleIndicator circleIndicator;

        public BannerViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;

            viewPager = (ViewPager) itemView
                    .findViewById(R.id.viewPager);
            circleIndicator = (CircleIndicator) itemView
                    .findViewById(R.id.circleIndicator);
            // DOWN and MOVE pause auto paging and stop the RecyclerView from taking the gesture,
            // so horizontal swipes reach the pager instead of scrolling the list; UP and CANCEL
            // undo both.
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    FDDebug.i("onTouch", "onTouchviewpager");
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            is_send_message = false;
                            recyclerView.requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_UP:
                            is_send_message = true;
                            recyclerView.requestDisallowInterceptTouchEvent(false);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            is_send_message = false;
                            recyclerView.requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            is_send_message = true;
                            recyclerView.requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                    // Passes the event on to the pager's own handler so swiping still works, then
                    // returns true to consume it.
                    v.onTouchEvent(event);
                    return true;
                }
            });
            // 自动轮播
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                private Timer ownTimer;

                @Override
                public void onViewAttachedToWindow(View v) {
                    // Cancels any earlier timer first, so repeated attaches never leave two timers
                    // posting ticks.
                    if (ownTimer != null) {
                        ownTimer.cancel();
                    }
                    ownTimer = new Timer();
                    timer = ownTimer;
                    // Runs on the Timer's own thread every 4000 ms while the banner is attached,
                    // starting at once, and only posts message 101; the page change is left to the handler.
                    ownTimer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            if (is_send_message) {

                                handler.sendEmptyMessage(101);
                            }

                        }
                    }, 0, 4000);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Stops the timer and drops queued 101 messages, so no page change is applied
                    // after the view leaves the window.
                    if (ownTimer != null) {
                        ownTimer.cancel();
                        ownTimer = null;
                    }
                    handler.removeMessages(101);
                }
            });
        }

        /**
         * Created without a Looper, it binds to the thread that builds the holder, the UI thread
         * for onCreateViewHolder, so page changes run there even though ticks come from the Timer
         * thread.
         */
        private Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 101) {
                    // Wraps around: with 3 entries, pages go 0, 1, 2 and then back to 0.
                    if (viewPager.getCurrentItem() == adActivities.size() - 1) {
                        viewPager.setCurrentItem(0);
                    } else {

                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                }
            }

        };
    }
}
