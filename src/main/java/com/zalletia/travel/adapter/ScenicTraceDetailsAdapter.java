/*
 * Feeds an expandable list where each group is a TurismDetailsBean and each child is one of its
 * TracePicBean photo or video entries, and handles taps and scrolling on that list. Child binds
 * load previews with Glide and attach listeners that open TurismPicturesActivity or
 * CommentActivity for a result, send like requests through Requests, or play a video after caching
 * it under /sdcard/downList. Scroll callbacks map flat positions to groups with getGrs and
 * isChild, shift the pull-to-zoom header for parallax, and stop playback once the playing row
 * leaves the screen. A video tap sets isPlaying and indexPostion and onScroll clears them, while
 * time and traceID from the HotBean go into every like and comment id.
 */
package com.zalletia.travel.adapter;

import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.eltedor.traveltesti.R;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.ui.MediaPlayerWrapper;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.Application.ZalletiaApp;
import com.zalletia.travel.GlideVolleyProgress.MyRequestListener;
import com.zalletia.travel.GlideVolleyProgress.ProgressListener;
import com.zalletia.travel.GlideVolleyProgress.ProgressSimpleTarget;
import com.zalletia.travel.activity.CommentActivity;
import com.zalletia.travel.activity.ScenicTraceDetails;
import com.zalletia.travel.activity.TurismPicturesActivity;
import com.zalletia.travel.bean.HotBean;
import com.zalletia.travel.bean.TracePicBean;
import com.zalletia.travel.bean.TurismDetailsBean;
import com.zalletia.travel.net.Refresh;
import com.zalletia.travel.net.Requests;
import com.zalletia.travel.net.Tasks;
import com.zalletia.travel.util.DeviceUtils;
import com.zalletia.travel.util.Json;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.RoundedImageView;
import com.zalletia.travel.util.ScenicPullToZoomExpandableListViewEx;
import com.zalletia.travel.util.ScrollCallback;
import com.zhy.view.RoundProgressBarWidthNumber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as adapter, child-click listener and scroll listener for the one list view it is built
 * with, so the click and scroll logic reads the same data and playback state as the binds.
 */
public class ScenicTraceDetailsAdapter extends BaseExpandableListAdapter
        implements ExpandableListView.OnChildClickListener, AbsListView.OnScrollListener {
    /**
     * Screen that owns the list; it supplies the user's phone, starts the detail and comment
     * screens for result, and is the lifecycle host passed to Glide.
     */
    private ScenicTraceDetails context;
    private List<TurismDetailsBean> categoryBeans;
    private String tel;
    /**
     * Flat list position of the row whose video is playing, or -1 when none; onScroll compares it
     * with the visible range.
     */
    private int indexPostion = -1;
    private long m_tmp = 0;
    private OnChildGroupPositon onChildGroupPositon;
    private int groupPosition = 0;
    /**
     * Last first-visible position that onScroll accepted as a child row, so the group callback
     * fires once per change rather than on every scroll frame.
     */
    int choose = 0;
    /**
     * Set by a video tap and cleared in onScroll; a photo tap checks it to stop playback before
     * opening the picture screen.
     */
    private boolean isPlaying;
    /**
     * Trace start time and id taken from the HotBean; both are joined into the like and comment
     * ids built for each child row.
     */
    private String time;
    private int traceID;
    private OnBackChoose onBackChoose;
    private HotBean hotBean;


    /**
     * Receives the parallax offset from onScroll, which calls it without a null check, so it must
     * be set before the header can scroll.
     */
    private ScrollCallback onscrollCallback;
    private final VideoPlayerManager mVideoPlayerManager;
    private ProgressSimpleTarget progressSimpleTarget;
    private ScenicPullToZoomExpandableListViewEx expandableListView;
    private OnClickZan onClickZan;

    /**
     * Registers itself on the list view for child clicks and scrolls, replacing listeners set
     * there earlier. The phone number comes from the screen and falls back to the trace owner's
     * when empty; with a null hotb, time and traceID keep their defaults of null and 0.
     */
    public ScenicTraceDetailsAdapter(final VideoPlayerManager videoPlayerManager,
                                     List<TurismDetailsBean> beans,
                                     ScenicTraceDetails context,
                                     ScenicPullToZoomExpandableListViewEx expandableListView, HotBean hotb) {
        this.mVideoPlayerManager = videoPlayerManager;
        this.categoryBeans = beans;
        this.context = context;
        this.expandableListView = expandableListView;
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnScrollListener(this);
        this.tel = context.getUserTel();
        if (hotb != null) {
            hotBean = hotb;
            if (TextUtils.isEmpty(tel)) {
                tel = hotBean.getTraUser();
            }
            time = hotb.getTraceStartTime();
            traceID = hotb.getId();
            m_tmp = 0;
        }
    }

    /**
     * Appends a page of groups to the shared list and refreshes the view so the new rows are
     * drawn.
     */
    public void addList(List<TurismDetailsBean> ts) {
        categoryBeans.addAll(ts);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so any change a caller makes to it changes what
     * the adapter shows.
     */
    public List<TurismDetailsBean> getList() {
        return categoryBeans;
    }

    /**
     * Clears without notifying the view; the caller must follow with addList or
     * notifyDataSetChanged, or the list keeps drawing rows for data that is gone.
     */
    public void cleanList() {
        categoryBeans.clear();
    }


    @Override
    public int getGroupCount() {
        return categoryBeans.size();

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group needs a non-null picture list; an empty one gives a group with no children.
        return categoryBeans.get(groupPosition).getTracePic().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categoryBeans.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return categoryBeans.get(groupPosition).getTracePic().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one id: group 2, child 5 gives 20005. Ids stay distinct only
        // while a group has fewer than 10000 children.
        return groupPosition * 10000 + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Expanding on every bind keeps all groups open, so flat positions always include every
        // child; getGrs and getclickCou count positions on that layout.
        expandableListView.expandGroup(groupPosition);
        return createGroupView(groupPosition, isExpanded, convertView, parent);
    }

    private View createGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup viewHolder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.turismdetails_group_item, null);
            viewHolder = new ViewHolderGroup();
            viewHolder.img = (RoundedImageView) convertView.findViewById(R.id.img_rounded_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderGroup) convertView.getTag();
        }
        // The dot icon reflects how many entries the group holds.
        setImgIcon(categoryBeans.get(groupPosition).getTracePic().size(), viewHolder.img);
        return convertView;
    }


    /**
     * Buckets by count: 0, 1 to 2, 3 to 5, 6 to 10, 11 to 20, and above 20 each map to their own
     * drawable, so a size of 7 picks dian4.
     */
    public static void setImgIcon(int size, RoundedImageView roundedImageView) {
        int imgColor = 0;
        if (size == 0) {
            imgColor = R.drawable.dian1;
        } else if ((size > 0) && (size <= 2)) {
            imgColor = R.drawable.dian2;
        } else if ((size > 2) && (size <= 5)) {
            imgColor = R.drawable.dian3;
        } else if ((size > 5) && (size <= 10)) {
            imgColor = R.drawable.dian4;
        } else if ((size > 10) && (size <= 20)) {
            imgColor = R.drawable.dian5;
        } else {
            imgColor = R.drawable.dian6;
        }
        roundedImageView.setImageResource(imgColor);
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return createChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    /**
     * Views are looked up once per inflated row and kept in the ViewHolder tag; everything after
     * the lookup runs on every bind, because a recycled row may still show another entry's state.
     */
    private View createChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.turismdetails_child_item, null);
            viewHolder = new ViewHolder();
            viewHolder.img_page = (ImageView) convertView.findViewById(R.id.img_page);
            viewHolder.img_like = (ImageView) convertView.findViewById(R.id.img_like);
            viewHolder.img_like2 = (ImageView) convertView.findViewById(R.id.img_like2);
            viewHolder.txt_like = (TextView) convertView.findViewById(R.id.txt_like);
            viewHolder.txt_read = (TextView) convertView.findViewById(R.id.txt_read);
            viewHolder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
            viewHolder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
            viewHolder.txt_address = (TextView) convertView.findViewById(R.id.text_splace);
            viewHolder.rel_no_img = (RelativeLayout) convertView.findViewById(R.id.rel_no_img);
            viewHolder.rel_have_img = (RelativeLayout) convertView.findViewById(R.id.rel_have_img);
            viewHolder.txt_like2 = (TextView) convertView.findViewById(R.id.txt_like2);
            viewHolder.txt_read2 = (TextView) convertView.findViewById(R.id.txt_read2);
            viewHolder.lin_like = (LinearLayout) convertView.findViewById(R.id.lin_like);
            viewHolder.lin_like2 = (LinearLayout) convertView.findViewById(R.id.lin_like2);
            viewHolder.lin_read = (LinearLayout) convertView.findViewById(R.id.lin_read);
            viewHolder.lin_read2 = (LinearLayout) convertView.findViewById(R.id.lin_read2);
            viewHolder.img_video = (ImageView) convertView.findViewById(R.id.img_play);
            viewHolder.mPlayer = (VideoPlayerView) convertView.findViewById(R.id.player);
            viewHolder.mRoundProgressBar = (RoundProgressBarWidthNumber) convertView.findViewById(R.id.id_progress02);
            // The video listener is attached only when the row is inflated and holds that row's
            // holder, so it stays valid across recycling.
            viewHolder.mPlayer.addMediaPlayerListener(new VideoLiner(viewHolder));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        final TracePicBean tpBean = categoryBeans.get(groupPosition).getTracePic().get(childPosition);
        // An entry with no file path shows the text-only layout and skips image loading entirely.
        if (TextUtils.isEmpty(tpBean.getFilePath())) {
            viewHolder.rel_no_img.setVisibility(View.VISIBLE);
            viewHolder.rel_have_img.setVisibility(View.GONE);
        } else {
            viewHolder.rel_no_img.setVisibility(View.GONE);
            viewHolder.rel_have_img.setVisibility(View.VISIBLE);
            String urlpage;
            // Videos show their shrunken preview image, while photos load the file itself.
            if (tpBean.isVideo()) {
                urlpage = NetUrl.BASEIMGURL + tpBean.getFileShrinkPath();
            } else {
                urlpage = NetUrl.BASEIMGURL + tpBean.getFilePath();
            }

            if (context != null) {
                ViewHolder holder = viewHolder;

                // Both callbacks hide the progress ring; a successful load also clears the entry's
                // flag so the ring stays hidden on later binds. Returning false lets Glide still
                // set the image or the error drawable.
                MyRequestListener<String, GlideDrawable> myRequestListener = new MyRequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if (e != null) {
                            FDDebug.d(e.getMessage());
                        }
                        holder.mRoundProgressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable glideDrawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        FDDebug.i("onResourceReady", model + "完成");
                        tpBean.setIs_show_progress(false);
                        holder.mRoundProgressBar.setVisibility(View.GONE);
                        return false;
                    }
                };

                FDDebug.i("setProgressListener", "setProgressListener");
                // Passes the url with the holder, which is a ProgressListener whose update moves
                // this row's ring.
                ZalletiaApp.getInstance().InsertPicture(urlpage, viewHolder);
                // thumbnail(0.5f) shows a half-size version first while the full image loads.
                Glide.with(context)
                        .load(urlpage)
                        .thumbnail(0.5f)
                        .placeholder(R.drawable.pic_placeholder_littile)
                        .error(R.drawable.pic_placeholder_littile)
                        .crossFade()
                        .listener(myRequestListener)
                        .into(viewHolder.img_page);
            }
        }

        Log.i("is_repeat23", "this = " + this + " myRequestListener = ");
        // The ring's visibility follows the entry's flag, and its value restarts at 0 on each
        // bind.
        if (tpBean.is_show_progress()) {
            viewHolder.mRoundProgressBar.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mRoundProgressBar.setVisibility(View.GONE);
        }
        viewHolder.mRoundProgressBar.setProgress(0);
        viewHolder.txt_like.setText(tpBean.getLikeNum() + "");
        viewHolder.txt_read.setText(tpBean.getCommentNum() + "");
        viewHolder.txt_like2.setText(tpBean.getLikeNum() + "");
        viewHolder.txt_read2.setText(tpBean.getCommentNum() + "");
        viewHolder.txt_content.setText(tpBean.getCloRemark() + "");
        // getStringDate trims the stored time string for display.
        viewHolder.txt_time.setText(getStringDate(tpBean.getCloTime()));
        viewHolder.txt_address.setText(tpBean.getCloAdress() + "");
        // Both like icons mirror isClick; the second pair of views shows the same counts in the
        // image layout's counterpart.
        if (tpBean.isClick()) {
            viewHolder.img_like.setImageResource(R.drawable.icon_traveldot_pinglun_s);
            viewHolder.img_like2.setImageResource(R.drawable.icon_traveldot_pinglun_s);
        } else {
            viewHolder.img_like.setImageResource(R.drawable.icon_traveldot_pinglun_n);
            viewHolder.img_like2.setImageResource(R.drawable.icon_traveldot_pinglun_n);
        }
        if (tpBean.isVideo()) {
            viewHolder.img_video.setVisibility(View.VISIBLE);

        } else {
            viewHolder.img_video.setVisibility(View.INVISIBLE);
        }
        // Listeners are rebuilt on each bind so they carry this row's positions, bean and current
        // like state rather than a recycled row's.
        viewHolder.img_page.setOnClickListener(new OnClickImgPage(groupPosition, childPosition, tpBean.isVideo(), tpBean, viewHolder));
        viewHolder.lin_like.setOnClickListener(new OnClickLike(groupPosition, childPosition, tpBean, tpBean.isClick()));
        viewHolder.lin_like2.setOnClickListener(new OnClickLike(groupPosition, childPosition, tpBean, tpBean.isClick()));
        // Comment ids take the form owner@time-traceID-entryId. hotBean is read here without a
        // check, so child rows need the adapter to have been built with a HotBean.
        viewHolder.lin_read.setOnClickListener(new OnClickRead(groupPosition, childPosition, hotBean.getTraUser() + "@" + time + "-" + traceID + "-" + tpBean.getId()));
        viewHolder.lin_read2.setOnClickListener(new OnClickRead(groupPosition, childPosition, hotBean.getTraUser() + "@" + time + "-" + traceID + "-" + tpBean.getId()));
        return convertView;
    }

    /**
     * Hides the thumbnail, play icon and first like and comment bars once a video is prepared, and
     * shows them again when it completes or stops.
     */
    class VideoLiner implements MediaPlayerWrapper.MainThreadMediaPlayerListener {
        private ViewHolder viewHolder;

        public VideoLiner(ViewHolder v) {
            this.viewHolder = v;
        }

        @Override
        public void onVideoSizeChangedMainThread(int width, int height) {
        }

        @Override
        public void onVideoPreparedMainThread() {
            viewHolder.img_page.setVisibility(View.INVISIBLE);
            viewHolder.img_video.setVisibility(View.INVISIBLE);
            viewHolder.lin_like.setVisibility(View.INVISIBLE);
            viewHolder.lin_read.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onVideoCompletionMainThread() {
            viewHolder.img_page.setVisibility(View.VISIBLE);
            viewHolder.img_video.setVisibility(View.VISIBLE);
            viewHolder.lin_like.setVisibility(View.VISIBLE);
            viewHolder.lin_read.setVisibility(View.VISIBLE);
        }

        @Override
        public void onErrorMainThread(int what, int extra) {

        }

        @Override
        public void onBufferingUpdateMainThread(int percent) {

        }

        @Override
        public void onVideoStoppedMainThread() {
            viewHolder.img_page.setVisibility(View.VISIBLE);
            viewHolder.img_video.setVisibility(View.VISIBLE);
            viewHolder.lin_like.setVisibility(View.VISIBLE);
            viewHolder.lin_read.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Row views for one entry; as a ProgressListener it receives load progress for the image url
     * registered with it.
     */
    public class ViewHolder implements ProgressListener {
        ImageView img_page, img_like, img_like2, img_video;
        TextView txt_like, txt_read, txt_like2, txt_read2, txt_content, txt_time, txt_address;
        RelativeLayout rel_no_img, rel_have_img;
        LinearLayout lin_like, lin_read, lin_like2, lin_read2;
        VideoPlayerView mPlayer;
        RoundProgressBarWidthNumber mRoundProgressBar;

        @Override
        public void update(long progress, String url, ProgressListener listener) {
            // The long progress is cast to int before it reaches the ring.
            mRoundProgressBar.setProgress((int) progress);
        }
    }

    private void setImgLinearGradient(ImageView img, int listSize, int position, int startColor, int endColor) {
        //创建一个线性渐变
        new LinearGradient(//
                0, 0, 0, 20,//
                0xff000000,//开始颜色
                0xff888888,//结束颜色
                Shader.TileMode.CLAMP //
        );

    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        // Reports a group only when it differs from the last one reported; with no listener set,
        // the stored group is not updated. Returning false leaves the click to the list view's
        // default handling.
        if (this.groupPosition != groupPosition) {
            if (onChildGroupPositon != null) {
                onChildGroupPositon.OnGroupPosition(groupPosition);
                this.groupPosition = groupPosition;
            }
        }
        return false;
    }

    public void setOnChildGroupPositon(OnChildGroupPositon onChildGroupPositon) {
        this.onChildGroupPositon = onChildGroupPositon;
    }

    public interface OnChildGroupPositon {
        void OnGroupPosition(int groupPosition);
    }

    /**
     * Collects every photo entry, skipping videos, in group then child order; this is the list
     * sent to the picture screen.
     */
    private ArrayList<TracePicBean> getPics() {
        ArrayList<TracePicBean> pics = new ArrayList<>();
        List<TurismDetailsBean> s = getList();
        for (TurismDetailsBean t : s) {
            for (TracePicBean tp : t.getTracePic()) {
                if (!tp.isVideo()) {
                    pics.add(tp);
                }
            }
        }
        return pics;

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The group callback fires only when the first visible row is the first child of a group.
        // With group starts 0, 4 and 7, position 5 reports group 1 with 5; position 6 is also a
        // child, so choose becomes 6, but no start equals 5 and nothing is sent.
        if (choose != firstVisibleItem) {
            if (firstVisibleItem >= 1) {
                if (isChild(firstVisibleItem)) {
                    choose = firstVisibleItem;
                    if (onBackChoose != null) {
                        for (int i = 0; i < getGrs().size(); i++) {
                            if (getGrs().get(i) == firstVisibleItem - 1) {
                                onBackChoose.OnPosition(i, firstVisibleItem);
                                break;
                            }

                        }
                    }
                }
            }

        }

        // 头部视差滚动
        if ((expandableListView.getZoomView() != null) && (!expandableListView.isHideHeader()) && (expandableListView.isPullToZoomEnabled())) {

            // f is how far the header has scrolled off: header height 400 with container bottom
            // 300 gives 100, so the header shifts by 65 pixels (0.65 of f) and the callback gets
            // 65.
            float f = expandableListView.getmHeaderHeight() - expandableListView.getmHeaderContainer().getBottom();
            if (expandableListView.isParallax()) {
                if ((f > 0.0F) && (f < expandableListView.getmHeaderHeight())) {
                    int i = (int) (0.65D * f);
                    expandableListView.getmHeaderContainer().scrollTo(0, -i);
                    onscrollCallback.onscroll(i);

                } else if (expandableListView.getmHeaderContainer().getScrollY() != 0) {
                    // Once f leaves that range the header is reset to 0; the getScrollY check
                    // keeps the reset and callback from repeating on every frame.
                    expandableListView.getmHeaderContainer().scrollTo(0, 0);
                    onscrollCallback.onscroll(0);
                }
            }
        }
        // When the playing row scrolls outside the visible range, playback stops, the state is
        // reset and the rows are rebound.
        if ((indexPostion < expandableListView.getFirstVisiblePosition()
                || indexPostion > expandableListView.getLastVisiblePosition())
                && isPlaying) {
            indexPostion = -1;
            isPlaying = false;
            mVideoPlayerManager.stopAnyPlayback();
            notifyDataSetChanged();
        }

    }

    /**
     * Flat positions taken as group starts: 0 first, then for each later group i a running sum of
     * group i-1's size plus one. With sizes 3, 2 and 4 this gives 0, 4 and 7. The list is rebuilt
     * from the current data on every call.
     */
    public List<Integer> getGrs() {
        List<Integer> s = new ArrayList<>();
        int mm = 0;
        s.add(0);
        for (int i = 0; i < getList().size(); i++) {
            if (i > 0) {
                mm = mm + getList().get(i - 1).getTracePic().size() + 1;
                s.add(mm);
            }
        }
        return s;
    }

    /**
     * True for any position that is not a group start, including positions past the end. With
     * starts 0, 4 and 7, isChild(4) is false and isChild(5) is true.
     */
    public boolean isChild(int i) {
        for (int t : getGrs()) {
            if (t == i) {
                return false;
            }
        }
        return true;
    }


    public interface OnBackChoose {
        void OnPosition(int v, int groupPosition);
    }

    public void setOnBackChoose(OnBackChoose onBackChoose) {
        this.onBackChoose = onBackChoose;
    }

    /**
     * Drops the first two and last three characters: a 19-character value keeps characters 2
     * through 15. Needs at least five characters; shorter or null input throws.
     */
    public static String getStringDate(String time) {
        return time.substring(2, time.length() - 3);
    }

    static class ViewHolderGroup {
        com.zalletia.travel.util.RoundedImageView img;
    }

    /**
     * A new instance is made on each bind, so file_names and the handler belong to that bound row;
     * repeat taps on the same bound row share them.
     */
    class OnClickImgPage implements View.OnClickListener {
        private int groupPosition;
        private int childPosition;
        private boolean isVideo = false;
        private TracePicBean t;

        private String tempsource;
        private String FileName;
        private String downFileName;
        private ViewHolder viewHolder;
        /**
         * Download cache folder; cached videos are named by the last segment of their url.
         */
        String sDir = "/sdcard/downList";
        private List<String> file_names = new ArrayList<>();

        public OnClickImgPage(int groupPosition, int childPosition, boolean isVideo, TracePicBean t, ViewHolder viewHolder) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.isVideo = isVideo;
            this.t = t;
            this.viewHolder = viewHolder;
        }


        @Override
        public void onClick(View view) {
            // Photo taps stop any playing video first; the refresh rebinds the rows before the
            // picture screen opens.
            if (!isVideo) {
                if (isPlaying) {
                    mVideoPlayerManager.stopAnyPlayback();
                    notifyDataSetChanged();
                }
                Intent intent = new Intent(context, TurismPicturesActivity.class);
                // Index into the getPics list, this group's offset plus childPosition. Request
                // code 4 lets the screen match the result.
                intent.putExtra("index", getIndex() + childPosition);
                intent.putExtra("picurls", Json.ObjToString(getPics()));
                intent.putExtra("hotBean", hotBean);
                intent.putExtra("SceWords", "");
                intent.putExtra("groupPosition", groupPosition);
                intent.putExtra("childPosition", childPosition);
                context.startActivityForResult(intent, 4);
                FDDebug.e("picJson", Json.ObjToString(getPics()));
            } else {
                // Videos are fetched from BASEURL, while the list's thumbnails come from
                // BASEIMGURL.
                String source = NetUrl.BASEURL + t.getFilePath();
                // The flat position is stored one past getclickCou, and onScroll compares it with
                // the visible range to tell when this row leaves the screen.
                indexPostion = getclickCou(groupPosition, childPosition) + 1;
                isPlaying = true;
                tempsource = source;
                // Makes the cache folder when storage is mounted with at least 10 MB free.
                initDic();
                FileName = GetFileName(source);
                FDDebug.i("video_url", source);
                // Checks the cache on a worker thread, which then plays or downloads through the
                // handler.
                isPlaySDFile(FileName);
                FDDebug.i("video_url", "time");
            }

        }


        /**
         * Returns the text after the last slash: a/b/clip.mp4 gives clip.mp4. With no slash,
         * lastIndexOf gives -1 and the whole string comes back.
         */
        private String GetFileName(String urlString) {
            String filetemp = urlString.substring(urlString.lastIndexOf("/") + 1, urlString.length());
            Log.i("test", "filetemp=" + filetemp);
            return filetemp;
        }

        /**
         * Returns false without touching the folder when storage is not mounted or has under 10 MB
         * free.
         */
        private boolean initDic() {
            boolean bol = false;
            boolean haveSdcard = false;
            haveSdcard = GetSI();
            if (!haveSdcard) {
                return bol;
            } else if (getSDFreeSize() < 10) {
                return bol;
            } else {
                File destDir = new File(sDir);
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }
                bol = true;
            }
            return bol;
        }

        private boolean GetSI() {
            return android.os.Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED);
        }

        /**
         * Free space in whole megabytes: 2,000,000 blocks of 4096 bytes is 8,192,000,000 bytes,
         * which divides down to 7812. The product is long, so large cards do not overflow.
         */
        public long getSDFreeSize() {
            File path = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(path.getPath());
            long blockSize = sf.getBlockSize();
            long freeBlocks = sf.getAvailableBlocks();
            return (freeBlocks * blockSize) / 1024 / 1024;
        }

        /**
         * Runs on a worker thread because localLength may open a network connection. Results go
         * back through handler: 3 plays the cached file, 4 starts a download. A file listed in
         * file_names is still being downloaded, so nothing is sent for it, even once its partial
         * file exists.
         */
        private void isPlaySDFile(final String fileName) {
            new Thread() {
                public void run() {
                    // downFileName is set on this thread and read later by the handler and the
                    // download thread.
                    downFileName = String.format("%s/%s", sDir, fileName);
                    File PlayFileDir = new File(downFileName);
                    long len = 0;
                    if (file_names.contains(downFileName)) {
                        return;
                    }
                    if (!PlayFileDir.exists()) {
                        if (!file_names.contains(downFileName)) {
                            PlayFileDir.delete();
                            Message message = handler.obtainMessage();
                            message.what = 4;
                            handler.sendMessage(message);
                        }
                    } else {
                        len = PlayFileDir.length();//获取本地文件的长度
                        // A cached file whose length matches is played; a mismatch deletes it and
                        // downloads it again.
                        if (localLength(len)) {
                            Message message = handler.obtainMessage();
                            message.what = 3;
                            handler.sendMessage(message);
                        } else {
                            PlayFileDir.delete();
                            Message message = handler.obtainMessage();
                            message.what = 4;
                            handler.sendMessage(message);
                        }

                    }
                }

            }.start();
        }

        /**
         * With no network, or when the server cannot be reached, the cached file is assumed
         * complete. Otherwise it counts as complete
         * only when its length equals the server's Content-Length. An unknown length comes back as
         * -1, so it never matches.
         */
        private boolean localLength(long locallen) {
            boolean isPlay = true;
            if (DeviceUtils.ishaveNet) {
                // The policy applies to the worker thread running this check; violations are only
                // logged, not thrown.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                        .detectDiskReads()
                        .detectDiskWrites()
                        .detectNetwork()
                        .penaltyLog()
                        .build());

                URL url = null;
                try {
                    url = new URL(tempsource);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                //文件的下载地址URL，获得HTTP连接对象
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    int length = conn.getContentLength(); //从http的头标记中获取本网络文件的长度
                    // A local file of 5,242,880 bytes with the same Content-Length counts as
                    // complete. An IOException leaves isPlay true, so the cached file is played.
                    isPlay = locallen == length;
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
            return isPlay;
        }

        /**
         * Built with the listener during a row bind, so it is tied to the UI thread's looper and
         * handleMessage can touch views. Codes: 1 shows the ring with a percent in obj, 2 hides it
         * and plays the finished download, 3 plays a cached file, 4 starts a download.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        viewHolder.mRoundProgressBar.setVisibility(View.VISIBLE);
                        // obj holds an Integer percent; toString then parseInt recovers it as an
                        // int.
                        int len = Integer.parseInt(msg.obj.toString());
                        viewHolder.mRoundProgressBar.setProgress(len);
                        break;
                    case 2:
                        viewHolder.mRoundProgressBar.setVisibility(View.INVISIBLE);
                        mVideoPlayerManager.playNewVideo(null, viewHolder.mPlayer, downFileName);
                        break;
                    case 3:
                        mVideoPlayerManager.playNewVideo(null, viewHolder.mPlayer, downFileName);
                        break;
                    case 4:
                        new downloadFileThread().start();
                        break;

                }

            }

        };

        /**
         * Offset of this group's first photo in the getPics list, summed from getPicNum of every
         * earlier group; group 0 gives 0.
         */
        private int getIndex() {
            int gps = 0;
            for (int i = 0; i <= groupPosition - 1; i++) {
                gps += getList().get(i).getPicNum();
            }
            return gps;
        }

        public class downloadFileThread extends Thread {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // The target is listed before any network work, so a tap that arrives during
                    // the download does not start a second one. It is removed when the thread
                    // ends, so a failed download can be tried again.
                    file_names.add(downFileName);
                    // With storage not mounted, nothing is fetched and no message is sent; finally
                    // still removes the name from file_names.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        URL url = null;
                        try {
                            url = new URL(tempsource);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                        // Shows the ring at 0 before the connection opens.
                        Message m0 = handler.obtainMessage(1, 1, 1, 0);
                        handler.sendMessage(m0);
                        conn = (HttpURLConnection) url.openConnection();
                        conn.connect();
                        int length = conn.getContentLength();
                        is = conn.getInputStream();
                        File apkFile = new File(downFileName);
                        fos = new FileOutputStream(apkFile);
                        long count = 0;
                        byte buf[] = new byte[1024];
                        while (true) {
                            int numread = is.read(buf);
                            count += numread;
                            // count is long, so count * 100 cannot overflow: 512,000 of 1,024,000
                            // bytes gives 50. An unknown length of -1 reports 0.
                            int cProgress = length > 0 ? (int) ((count * 100) / length) : 0;
                            Message m = handler.obtainMessage(1, 1, 1, cProgress);
                            handler.sendMessage(m);
                            // A read of -1 marks the end: the name is removed from file_names and
                            // code 2 plays the file from disk.
                            if (numread <= 0) {
                                file_names.remove(downFileName);
                                Message m2 = handler.obtainMessage(2, 2, 2, cProgress);
                                handler.sendMessage(m2);
                                break;
                            }
                            fos.write(buf, 0, numread);
                        }
                        fos.close();
                        is.close();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    file_names.remove(downFileName);
                    // Streams are closed here as well so an error part-way through the download
                    // still releases them.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }
    }

    /**
     * Like state is captured at bind time and flipped locally on each tap; the list data changes
     * only when the server answers through onRefresh.
     */
    class OnClickLike implements View.OnClickListener, Refresh {
        private TracePicBean tracePicBean;
        private int groupPosition, childPosition;
        private boolean click;

        private OnClickLike(int groupPosition, int childPosition, TracePicBean tracePicBean, boolean click) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.tracePicBean = tracePicBean;
            this.click = click;

        }

        @Override
        public void onClick(View view) {
            // The flag sent is the row's state before the tap. The like id joins the group's
            // submitter, start time, trace id and entry id, and the request also carries the
            // device id and tel.
            if (click) {
                click = false;
                Requests.getInstance(context).requestTurismDetailsClientLike(
                        getList().get(groupPosition).getSubUser() + "@"
                                + time + "-" + traceID + "-"
                                + tracePicBean.getId(), DeviceUtils.getDeviceId(context),
                        tel,
                        true, this);

            } else {
                click = true;
                Requests.getInstance(context).requestTurismDetailsClientLike(
                        getList().get(groupPosition).getSubUser() + "@"
                                + time + "-" + traceID + "-"
                                + tracePicBean.getId(), DeviceUtils.getDeviceId(context),
                        tel,
                        false, this);


            }


        }

        @Override
        public void onPrepare(int taskId) {

        }

        @Override
        public void onEnd(int taskId) {
        }

        @Override
        public void onLoading(int taskId, long count, long current) {
        }

        /**
         * CLIENTLIKE marks the entry liked and adds one, so 3 becomes 4; CLICKCANCL unmarks it and
         * subtracts one, floored at 0, so 0 stays 0. likeNum must hold an integer string or
         * parseInt throws. notifyDataSetChanged rebinds the rows, which rebuilds this listener
         * with the new state.
         */
        @Override
        public void onRefresh(int taskId, Object... params) {
            int i;
            switch (taskId) {
                case Tasks.CLIENTLIKE:
                    tracePicBean.setIsClick(true);
                    tracePicBean.setLikeNum((Integer.parseInt(tracePicBean.getLikeNum()) + 1) + "");
                    // The bean is written back at the positions captured at bind time, which still
                    // point at it only while the list is unchanged.
                    categoryBeans.get(groupPosition).getTracePic().set(childPosition, tracePicBean
                    );
                    notifyDataSetChanged();
                    if (onClickZan != null) {
                        onClickZan.onClickZan(true);
                    }
                    break;
                case Tasks.CLICKCANCL:
                    tracePicBean.setIsClick(false);
                    i = Integer.parseInt(tracePicBean.getLikeNum()) - 1;
                    tracePicBean.setLikeNum(i >= 0 ? i + "" : "0");
                    categoryBeans.get(groupPosition).getTracePic().set(childPosition, tracePicBean
                    );
                    notifyDataSetChanged();
                    if (onClickZan != null) {
                        onClickZan.onClickZan(false);
                    }
                    break;
            }

        }

        @Override
        public void onFailed(int taskId, String errorMsg) {

        }


        @Override
        public boolean isCallBack() {
            return false;
        }

        @Override
        public void onErrorResponse(int taskId) {

        }
    }

    /**
     * Opens the comment screen for one entry; request code 3 and the positions let the owner apply
     * the result to this row.
     */
    class OnClickRead implements View.OnClickListener {
        private int groupPosition, childPosition;
        private String id;

        public OnClickRead(int groupPosition, int childPosition, String id) {
            this.id = id;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, CommentActivity.class);
            intent.putExtra("type", "trace");
            intent.putExtra("indexID", id);
            intent.putExtra("isTrace", true);
            intent.putExtra("groupPosition", groupPosition);
            intent.putExtra("childPosition", childPosition);
            context.startActivityForResult(intent, 3);
        }
    }

    /**
     * Flat position of a child, counting each group row and its children: with sizes 3 and 2,
     * group 1 child 0 gives (3 + 1) + 0 + 1 = 5, one past group start 4 from getGrs. Group 0 child
     * 2 gives 3.
     */
    private int getclickCou(int groupPosition, int childPosition) {

        int m = 0;
        if (groupPosition == 0) {
            m = childPosition + 1;
        } else {
            for (int i = 0; i <= groupPosition - 1; i++) {
                m = m + getList().get(i).getTracePic().size() + 1;
            }
            m = m + childPosition + 1;
        }
        return m;
    }

    /**
     * Notified after a like or unlike succeeds, with true for a like and false for a cancel.
     */
    public void setOnClickZan(OnClickZan onClickZan) {
        this.onClickZan = onClickZan;
    }

    public interface OnClickZan {
        void onClickZan(boolean isZan);
    }


    public void setOnscrollCallback(ScrollCallback onscrollCallback) {
        this.onscrollCallback = onscrollCallback;
    }
}
