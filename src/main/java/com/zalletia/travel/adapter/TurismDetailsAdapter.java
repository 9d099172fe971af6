/*
 * Binds a list of trace groups (TurismDetailsBean), each holding pictures or videos
 * (TracePicBean), to an expandable list whose groups are always expanded. Child rows load
 * thumbnails with Glide and carry like, comment and image listeners. Tapping a picture opens a
 * picture viewer, while tapping a video caches the file on external storage and plays it through
 * the shared VideoPlayerManager, with a Handler moving worker-thread results back to the UI. The
 * adapter is also the list's scroll listener: it reports the group under the top row, drives the
 * header parallax and stops playback when the playing row leaves view. getGrs, isChild,
 * getclickCou and onScroll all count one flat row per group header plus one per child.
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
import com.zalletia.travel.activity.ActivityTurismDetails;
import com.zalletia.travel.activity.CommentActivity;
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
import com.zalletia.travel.util.PullToZoomExpandableListViewEx;
import com.zalletia.travel.util.RoundedImageView;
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
 * Registers itself as both child-click and scroll listener on the list it is given, so
 * constructing it replaces any listeners already set there.
 */
public class TurismDetailsAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener, AbsListView.OnScrollListener {
    private List<TurismDetailsBean> categoryBeans;

    private ActivityTurismDetails context;
    /**
     * Set when a video tap starts playback. Cleared in onScroll when that row leaves the visible
     * range. An image tap reads it to stop playback before opening the viewer.
     */
    private boolean isPlaying;
    private final VideoPlayerManager mVideoPlayerManager;
    private PullToZoomExpandableListViewEx expandableListView;
    private OnChildGroupPositon onChildGroupPositon;
    private String tel;
    private String time;
    /**
     * Position of the playing video row as computed in OnClickImgPage, compared with the list's
     * visible range in onScroll; -1 while nothing is playing.
     */
    private int indexPostion = -1;
    private HotBean hotBean;
    private OnBackChoose onBackChoose;
    /**
     * Called on every parallax step without a null check, so setOnscrollCallback has to be called
     * before the header can scroll.
     */
    private ScrollCallback onscrollCallback;
    private ProgressSimpleTarget progressSimpleTarget;

    public TurismDetailsAdapter(final VideoPlayerManager videoPlayerManager, final List<TurismDetailsBean> categoryBeans,
                                ActivityTurismDetails context, PullToZoomExpandableListViewEx expandableListView, HotBean hotb) {
        this.mVideoPlayerManager = videoPlayerManager;
        this.categoryBeans = categoryBeans;
        this.context = context;
        this.expandableListView = expandableListView;
        this.expandableListView.setOnChildClickListener(this);
        expandableListView.setOnScrollListener(this);

        // The phone number sent with like requests; when the activity has none, the trace owner
        // from hotb is used instead, so hotb must not be null.
        this.tel = context.getUserTel();
        this.hotBean = hotb;
        if (TextUtils.isEmpty(tel)) {
            tel = hotBean.getTraUser();
        }

        // time and traceID are part of every composite id built for likes and comments, in the
        // form owner@time-traceID-pictureId.
        this.time = hotb.getTraceStartTime();
        traceID = hotb.getId();
        m_tmp = 0;
    }

    /**
     * Appends to the shared list and redraws; the passed list is copied in element by element, not
     * kept.
     */
    public void addList(List<TurismDetailsBean> list) {
        categoryBeans.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes a caller makes to it show up in the adapter after
     * the next notifyDataSetChanged.
     */
    public List<TurismDetailsBean> getList() {
        return categoryBeans;
    }

    /**
     * Clears the data without notifying the list, so rows already drawn remain until
     * notifyDataSetChanged is called.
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
        // Each group has as many child rows as it has trace pictures, including videos.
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
        // Packs both positions into one id, e.g. group 2, child 5 gives 20005. Ids stay distinct
        // only while a group has fewer than 10000 children.
        return groupPosition * 10000 + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Expanding the group every time its header is drawn keeps all groups open, so the flat
        // row arithmetic elsewhere can assume every child is visible.
        expandableListView.expandGroup(groupPosition);
        return createGroupView(groupPosition, isExpanded, convertView, parent);
    }

    private View createGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.turismdetails_group_item, null);
            viewHolder = new ViewHolderGroup();

            viewHolder.img = (RoundedImageView) convertView.findViewById(R.id.img_rounded_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderGroup) convertView.getTag();
        }

        // The group header shows only an icon that reflects how many pictures the group holds.
        setImgIcon(categoryBeans.get(groupPosition).getTracePic().size(), viewHolder.img);
        return convertView;
    }

    /**
     * Picks a dot drawable by count: 0 gives dian1, 1–2 dian2, 3–5 dian3, 6–10 dian4, 11–20 dian5,
     * and anything above 20 dian6. For example, 7 pictures select dian4.
     */
    public static void setImgIcon(int size, RoundedImageView img) {
        int id;

        if (size == 0) {
            id = R.drawable.dian1;
        } else if (size > 0 && size <= 2) {
            id = R.drawable.dian2;
        } else if (size > 2 && size <= 5) {
            id = R.drawable.dian3;
        } else if (size > 5 && size <= 10) {
            id = R.drawable.dian4;
        } else if (size > 10 && size <= 20) {
            id = R.drawable.dian5;
        } else {
            id = R.drawable.dian6;
        }
        img.setImageResource(id);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return createChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    /**
     * Builds or reuses a child row through the ViewHolder pattern. The holder's VideoLiner is
     * attached only when the row is inflated, so a recycled row keeps the listener tied to its own
     * holder.
     */
    private View createChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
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
            viewHolder.img_video = (ImageView)convertView.findViewById(R.id.img_play);
            viewHolder.mPlayer = (VideoPlayerView) convertView.findViewById(R.id.player);
            viewHolder.mRoundProgressBar = (RoundProgressBarWidthNumber) convertView.findViewById(R.id.id_progress02);
            viewHolder.mPlayer.addMediaPlayerListener(new VideoLiner(viewHolder));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final TracePicBean tpBean = categoryBeans.get(groupPosition).getTracePic().get(childPosition);

        // A bean without a file path shows the text-only layout and skips image loading entirely.
        if (TextUtils.isEmpty(tpBean.getFilePath())) {
            viewHolder.rel_no_img.setVisibility(View.VISIBLE);
            viewHolder.rel_have_img.setVisibility(View.GONE);
        } else {
            viewHolder.rel_no_img.setVisibility(View.GONE);
            viewHolder.rel_have_img.setVisibility(View.VISIBLE);
            String urlpage = "";
            // Videos show their shrunk preview image and pictures their full file. Both paths are
            // joined to the image base URL, while video playback later uses a different base.
            if (tpBean.isVideo()) {
                urlpage = NetUrl.BASEIMGURL + tpBean.getFileShrinkPath();
            } else {
                urlpage = NetUrl.BASEIMGURL + tpBean.getFilePath();
            }
            if (context != null) {
                final ViewHolder viewholder = viewHolder;

                MyRequestListener<String, GlideDrawable> myRequestListener = new MyRequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false from either callback lets Glide go on to set the error
                        // drawable or the loaded image on the target itself.
                        if (e != null) {
                            FDDebug.d(e.getMessage());
                        }
                        viewholder.mRoundProgressBar.setVisibility(View.GONE);

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        FDDebug.i("onResourceReady", model + "完成");
                        // Clearing the bean's flag means later rebinds of this row keep the
                        // progress bar hidden, because visibility is taken from the bean below.
                        tpBean.setIs_show_progress(false);
                        viewholder.mRoundProgressBar.setVisibility(View.GONE);

                        return false;
                    }
                };
                FDDebug.i("setProgressListener", "setProgressListener");

                // Hands the URL and this holder, which implements ProgressListener, to the
                // application object.
                ZalletiaApp.getInstance().InsertPicture(urlpage, viewHolder);

                Glide.with(context).load(urlpage)
                        .thumbnail(0.5f)
                        .placeholder(R.drawable.pic_placeholder_littile)
                        .error(R.drawable.pic_placeholder_littile)
                        .crossFade()
                        .listener(myRequestListener)
                        .into(viewHolder.img_page);

            }
        }

        Log.i("is_repeat23", "this = " + this + " myRequestListener = ");
        // Visibility comes from the bean, not the recycled view, so a reused row does not keep the
        // previous item's bar state.
        if (tpBean.is_show_progress()) {
            viewHolder.mRoundProgressBar.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mRoundProgressBar.setVisibility(View.GONE);
        }

        // A recycled row could still hold the previous item's progress value, so it is reset on
        // every bind.
        viewHolder.mRoundProgressBar.setProgress(0);

        viewHolder.txt_like.setText(tpBean.getLikeNum() + "");
        viewHolder.txt_read.setText(tpBean.getCommentNum() + "");
        viewHolder.txt_like2.setText(tpBean.getLikeNum() + "");
        viewHolder.txt_read2.setText(tpBean.getCommentNum() + "");
        viewHolder.txt_content.setText(tpBean.getCloRemark() + "");
        viewHolder.txt_time.setText(getStringDate(tpBean.getCloTime()) + "");
        viewHolder.txt_address.setText(tpBean.getCloAdress() + "");

        // The like icon reflects the bean's isClick state, and both like icons are kept in step.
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

        // New listeners are made on every bind, so each one captures the current positions, bean
        // and like state. The two like and two comment views each get their own instance.
        viewHolder.img_page.setOnClickListener(new OnClickImgPage(groupPosition, childPosition, tpBean.isVideo(), tpBean, viewHolder));
        viewHolder.lin_like.setOnClickListener(new OnClickLike(groupPosition, childPosition, tpBean, tpBean.isClick()));
        viewHolder.lin_like2.setOnClickListener(new OnClickLike(groupPosition, childPosition, tpBean, tpBean.isClick()));
        // For example, owner u, time t, traceID 12 and picture id 34 give the id u@t-12-34.
        viewHolder.lin_read.setOnClickListener(new OnClickRead(groupPosition, childPosition, hotBean.getTraUser() + "@" + time + "-" + traceID + "-" + tpBean.getId()));
        viewHolder.lin_read2.setOnClickListener(new OnClickRead(groupPosition, childPosition, hotBean.getTraUser() + "@" + time + "-" + traceID + "-" + tpBean.getId()));

        return convertView;
    }

    private void setImgLinearGradient(ImageView img, int listSize, int position, int startColor, int endColor) {
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, 20, 0xFF000000, 0xFF888888, Shader.TileMode.CLAMP);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Flat position of the last child row that onScroll saw at the top. It starts at 0.
     */
    int choose = 0;

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int chooseGroupPosition, int childPosition, long id) {
        // Reports only a change of group. The stored group is updated only when a listener is
        // present, so without one every click is compared against 0.
        if (groupPosition != chooseGroupPosition) {
            if (onChildGroupPositon != null) {
                onChildGroupPositon.OnGroupPosition(chooseGroupPosition);
                groupPosition = chooseGroupPosition;
            }
        }
        // Returning false leaves the click unconsumed, so the list still handles it as usual.
        return false;
    }

    /**
     * GroupView的ViewHolder
     */
    static class ViewHolderGroup {
        /**
         * Holds only the icon whose drawable setImgIcon chooses.
         */
        RoundedImageView img;
    }

    public void setOnChildGroupPositon(OnChildGroupPositon onChildGroupPositon) {
        this.onChildGroupPositon = onChildGroupPositon;
    }

    public interface OnChildGroupPositon {
        void OnGroupPosition(int groupPosition);
    }


    /**
     * ChildView内部类
     */
    public class ViewHolder implements ProgressListener {
        ImageView img_page;
        ImageView img_like;
        ImageView img_like2;

        TextView txt_like;
        TextView txt_read;
        TextView txt_content;
        TextView txt_time;
        TextView txt_address;

        RelativeLayout rel_no_img;
        RelativeLayout rel_have_img;

        TextView txt_like2;
        TextView txt_read2;
        LinearLayout lin_like;
        LinearLayout lin_like2;
        LinearLayout lin_read;
        LinearLayout lin_read2;
        ImageView img_video;
        VideoPlayerView mPlayer;

        /**
         * Shown while an image or video is loading. update() and the download Handler both set its
         * value.
         */
        RoundProgressBarWidthNumber mRoundProgressBar;

        @Override
        public void update(long bytesRead, final String url, ProgressListener listener) {
            // The byte count from the progress source is passed straight to the bar after a cast
            // to int.
            mRoundProgressBar.setProgress((int) bytesRead);
        }
    }

    /**
     * Flattens every group's non-video pictures in display order. The result is serialised into
     * the picture viewer's intent.
     */
    private ArrayList<TracePicBean> getPics() {
        ArrayList<TracePicBean> tracePicBeans = new ArrayList<>();
        List<TurismDetailsBean> turismDetailsBeans = getList();

        for (TurismDetailsBean bean : turismDetailsBeans) {
            for (TracePicBean tp : bean.getTracePic()) {
                if (!tp.isVideo()) {
                    tracePicBeans.add(tp);
                }
            }
        }
        return tracePicBeans;
    }

    /**
     * OnClickListener - 图片
     */
    class OnClickImgPage implements View.OnClickListener {

        private int groupPosition;
        private int childPosition;
        private boolean isVideo = false;
        private TracePicBean picBean;
        private ViewHolder viewHolder;

        public OnClickImgPage(int groupPositon, int childPosition, boolean isVideo, TracePicBean picBean, ViewHolder holder) {
            this.groupPosition = groupPositon;
            this.childPosition = childPosition;
            this.isVideo = isVideo;
            this.picBean = picBean;
            this.viewHolder = holder;
        }


        private String FileName;
        private String downFileName;

        /**
         * Fixed cache directory on external storage where downloaded videos are stored by file
         * name.
         */
        String sDir = "/sdcard/downList";

        @Override
        public void onClick(View view) {

            // Pictures open the viewer with request code 4. Any playing video is stopped first so
            // that playback does not continue behind the viewer.
            if (!isVideo) {
                if (isPlaying) {
                    mVideoPlayerManager.stopAnyPlayback();
                    notifyDataSetChanged();
                }
                Intent intent = new Intent(context, TurismPicturesActivity.class);
                // The start index is the sum of getPicNum over earlier groups plus this child's
                // position; see getIndex.
                intent.putExtra("index", getIndex() + childPosition);
                intent.putExtra("picurls", Json.ObjToString(getPics()));
                intent.putExtra("hotBean", hotBean);
                intent.putExtra("SceWords", "");
                intent.putExtra("groupPosition", groupPosition);
                intent.putExtra("childPosition", childPosition);
                context.startActivityForResult(intent, 4);
                FDDebug.e("picJson", Json.ObjToString(getPics()));
            } else {
                // The playable file comes from the general base URL, not the image base used for
                // thumbnails.
                final String source = NetUrl.BASEURL + picBean.getFilePath();

                // One more than the flat row given by getclickCou. For example, with child counts
                // [3, 2, 4], group 1 child 0 gives 5 + 1 = 6.
                indexPostion = getclickCou(groupPosition, childPosition) + 1;
                isPlaying = true;
                tempsource = source;
                // Creates the cache directory when storage is mounted and has at least 10 MB free.
                // isPlaySDFile runs whatever this returns.
                this.initDic();

                FileName = GetFileName(source);
                FDDebug.i("video_url", source);
                isPlaySDFile(FileName);
                FDDebug.i("video_url", "time");
            }
        }

        /**
         * Keeps the text after the last slash, e.g. a/b/clip.mp4 gives clip.mp4. A string without
         * a slash is returned whole, because lastIndexOf gives -1.
         */
        private String GetFileName(String urlString) {
            String filetemp;
            filetemp = urlString.substring(urlString.lastIndexOf("/") + 1);
            Log.i("test", "filetemp=" + filetemp);
            return filetemp;
        }

        private boolean initDic() {
            boolean rv = false;
            if (GetSI()) {
                if (this.getSDFreeSize() >= 10) {
                    File destDir = new File(sDir);
                    if (!destDir.exists()) {
                        destDir.mkdirs();
                    }
                    rv = true;
                }
            }
            return rv;
        }

        /**
         * True only when external storage reports the mounted state.
         */
        private boolean GetSI() {
            boolean rv = false;
            rv = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
            return rv;
        }

        /**
         * Free space in whole megabytes, computed as available blocks times block size. For
         * example, 2,560,000 blocks of 4096 bytes give 10,485,760,000 bytes, which is 10000 MB.
         */
        public long getSDFreeSize() {
            File path = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(path.getPath());
            long blockSize = sf.getBlockSize();
            long freeBlocks = sf.getAvailableBlocks();
            return (freeBlocks * blockSize) / 1024 / 1024;
        }

        private String tempsource;  // 下载源文件地址

        /**
         * Runs off the UI thread because localLength may open a network connection. While this
         * listener is still downloading that name nothing is sent, so its partial file is left to
         * grow. Otherwise, if a cached file exists and its size matches the server length, it
         * plays from disk (3); on a mismatch it deletes the file and downloads again (4). With no
         * file, it downloads (4).
         */
        private void isPlaySDFile(final String mmFileName) {
            new Thread() {
                @Override
                public void run() {
                    // The full path joins the cache directory and the name from the URL, so two
                    // URLs with the same last segment share one cached file.
                    downFileName = String.format("%s/%s", sDir, mmFileName);
                    File PlayFileDir = new File(downFileName);
                    if (file_names.contains(downFileName)) {
                        return;
                    }
                    if (PlayFileDir.exists()) {
                        long len = PlayFileDir.length();
                        boolean SFlag = localLength(len);
                        if (SFlag == true) {
                            Message message = handler.obtainMessage();
                            message.what = 3;
                            handler.sendMessage(message);
                        } else {
                            PlayFileDir.delete();
                            Message message = handler.obtainMessage();
                            message.what = 4;
                            handler.sendMessage(message);
                        }
                    } else {
                        if (!file_names.contains(downFileName)) {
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
         * Paths this listener is currently downloading. It is written by the download thread and
         * read by the check thread.
         */
        private List<String> file_names = new ArrayList<String>();

        /**
         * Built with the no-argument constructor, so it handles messages on the thread that
         * created the listener, the UI thread in getChildView. Worker threads post what 1 for
         * progress, 2 for download done, 3 to play a cached file and 4 to start a download.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: {
                        viewHolder.mRoundProgressBar.setVisibility(View.VISIBLE);
                        // obj carries an Integer percentage, which is parsed back through its
                        // string form.
                        int len = Integer.parseInt(msg.obj.toString());
                        viewHolder.mRoundProgressBar.setProgress(len);
                        break;
                    }
                    case 2: {
                        // After a finished download the bar is hidden and the newly written file
                        // is played from its local path.
                        viewHolder.mRoundProgressBar.setVisibility(View.INVISIBLE);
                        mVideoPlayerManager.playNewVideo(null, viewHolder.mPlayer, downFileName);
                        break;
                    }
                    case 3: {
                        mVideoPlayerManager.playNewVideo(null, viewHolder.mPlayer, downFileName);
                        break;
                    }
                    case 4: {
                        // A download is started only from the UI thread, after the check thread
                        // decides the cache is missing or stale.
                        new downloadFileThread().start();
                        break;
                    }
                }
            }

            ;
        };

        public class downloadFileThread extends Thread {
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // The name is recorded before any network work, so a second tap on this same
                    // listener while the file is still downloading does not start another thread.
                    // It is removed when the thread ends, so a failed download can be tried again.
                    file_names.add(downFileName);

                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        URL url = null;
                        try {
                            url = new URL(tempsource);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }

                        // Shows the bar at 0 before the connection opens.
                        Message m0 = handler.obtainMessage(1, 1, 1, 0);
                        handler.sendMessage(m0);

                        // url stays null when the source is malformed, so openConnection then
                        // fails outside the IOException handlers.
                        conn = (HttpURLConnection) url
                                .openConnection();
                        conn.connect();
                        // Content-Length as an int, which is -1 when the server does not send it.
                        int length = conn.getContentLength();
                        is = conn.getInputStream();

                        File apkFile = new File(downFileName);
                        fos = new FileOutputStream(apkFile);
                        int count = 0;
                        int cProgress = 0;
                        byte buf[] = new byte[1024];

                        while (true) {
                            int numread = is.read(buf);
                            count += numread;

                            // Multiplying by 100L keeps the product in long. For example,
                            // 30,000,000 bytes times 100 would pass the int range. If length is
                            // 2048, the first 1024-byte read gives 50.
                            cProgress = length > 0 ? (int) (count * 100L / length) : 0;
                            Message m = handler.obtainMessage(1, 1, 1,
                                    cProgress);
                            handler.sendMessage(m);

                            // read returns -1 at the end of the stream. The loop ends there before
                            // writing, so only positive counts reach the file.
                            if (numread <= 0) {
                                file_names.remove(downFileName);

                                Message m2 = handler.obtainMessage(2, 2, 2,
                                        cProgress);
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
                    // Always removes the name, whether the download ended normally or failed.
                    file_names.remove(downFileName);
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

        /**
         * Without network, or when the server cannot be reached, the local file is taken as
         * complete. Otherwise the server Content-Length must equal the local size exactly. The
         * StrictMode policy only logs, and it applies to the calling worker thread.
         */
        private boolean localLength(long locallen) {
            boolean lenFlag = false;
            if (DeviceUtils.ishaveNet) {
                StrictMode
                        .setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                                .detectDiskReads().detectDiskWrites()
                                .detectNetwork().penaltyLog().build());
                URL url = null;
                try {
                    url = new URL(tempsource);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    int length = conn.getContentLength();
                    // A missing Content-Length gives -1, which never equals a real file size, so
                    // such a cached file is deleted and downloaded again.
                    if (locallen == length) {
                        lenFlag = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    lenFlag = true;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            } else {
                lenFlag = true;
            }
            return lenFlag;
        }

        /**
         * Sums getPicNum over all groups before this listener's group. For example, counts [3, 2]
         * with group 2 give 5.
         */
        private int getIndex() {
            int gps = 0;
            for (int i = 0; i <= groupPosition - 1; i++) {
                gps = gps + getList().get(i).getPicNum();
            }
            return gps;
        }

    }

    /**
     * Last group passed to OnChildGroupPositon. The inner listener classes declare their own field
     * with this name, which shadows it.
     */
    private int groupPosition = 0;

    /**
     * onclickListener - 点赞
     */
    class OnClickLike implements View.OnClickListener, Refresh {

        private int groupPosition;
        private int childPosition;
        private TracePicBean tracePicBean;
        private boolean click;

        /**
         * click is a snapshot of the bean's like state at bind time, flipped locally on each tap.
         */
        private OnClickLike(int groupPosition, int childPosition, TracePicBean tracePicBean, boolean click) {
            super();
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
            this.tracePicBean = tracePicBean;
            this.click = click;
        }


        @Override
        public void onClick(View v) {
            // The fourth argument is the like state before this tap, true when the picture was
            // already liked. The id uses the group's sub user, while comments use the trace owner.
            if (click) {
                click = false;
                Requests.getInstance(context).requestTurismDetailsClientLike(getList().get(groupPosition).getSubUser() + "@" + time +
                        "-" + traceID + "-" + tracePicBean.getId(), DeviceUtils.getDeviceId(context), tel, true, this);
            } else {
                click = true;
                Requests.getInstance(context).requestTurismDetailsClientLike(getList().get(groupPosition).getSubUser() + "@" + time +
                        "-" + traceID + "-" + tracePicBean.getId(), DeviceUtils.getDeviceId(context), tel, false, this);
            }

        }

        @Override
        public void onPrepare(int taskId) {
        }

        @Override
        public void onEnd(int taskId) {
        }

        @Override
        public void onRefresh(int taskId, Object... params) {
            switch (taskId) {
                case Tasks.CLIENTLIKE: {
                    tracePicBean.setIsClick(true);
                    // The like count is held as a string and must parse as an integer. For
                    // example, 7 becomes 8.
                    tracePicBean.setLikeNum((Integer.parseInt(tracePicBean.getLikeNum()) + 1) + "");
                    // Writes back at the positions captured at bind time, then redraws so every
                    // row picks up the new state.
                    categoryBeans.get(groupPosition).getTracePic().set(childPosition, tracePicBean);
                    TurismDetailsAdapter.this.notifyDataSetChanged();

                    if (onClickZan != null) {
                        onClickZan.onClickZan(true);
                    }
                    break;
                }
                case Tasks.CLICKCANCL:
                    tracePicBean.setIsClick(false);
                    // Decrements with a floor of zero, so 0 stays 0.
                    int i = Integer.parseInt(tracePicBean.getLikeNum()) - 1;
                    tracePicBean.setLikeNum(i >= 0 ? i + "" : "0");
                    categoryBeans.get(groupPosition).getTracePic().set(childPosition, tracePicBean);
                    TurismDetailsAdapter.this.notifyDataSetChanged();

                    // The OnClickZan listener receives the new like state after the server
                    // confirms, as in the like branch.
                    if (onClickZan != null) {
                        onClickZan.onClickZan(false);
                    }
                    break;
            }
        }

        @Override
        public void onLoading(int taskId, long count, long current) {

        }

        @Override
        public void onFailed(int taskId, String errorMsg) {

        }

        @Override
        public void onErrorResponse(int taskId) {

        }

        @Override
        public boolean isCallBack() {
            return false;
        }
    }

    /**
     * OnClickListener  - 评论
     */
    class OnClickRead implements View.OnClickListener {

        private String id;
        private int groupPosition;
        private int childPosition;

        public OnClickRead(int groupPosition, int childPosition, String traCloID) {
            this.id = traCloID;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            // Opens the comment screen with request code 3, passing the composite id and the row's
            // positions.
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
     * 视频播放监听
     */
    class VideoLiner implements MediaPlayerWrapper.MainThreadMediaPlayerListener {
        private ViewHolder viewHolder;

        public VideoLiner(ViewHolder viewHolder) {
            this.viewHolder = viewHolder;
        }

        @Override
        public void onVideoSizeChangedMainThread(int width, int height) {
        }

        /**
         * Hides the thumbnail, play icon and the first like and comment bars so the video player
         * shows. Completion and stop restore them.
         */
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

    public interface OnBackChoose {
        /**
         * choose is a group index and firstItem the flat position that led to it.
         */
        void OnPosition(int choose, int firstItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    /**
     * Set to 0 in the constructor.
     */
    private long m_tmp = 0;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Reports only a change of top row. choose is updated for any child row at the top, but
        // the listener fires only when that row is the first child of a group, found as header
        // plus one. With child counts [3, 2, 4], headers are at [0, 4, 7]: position 5 reports
        // group 1 and position 6 reports nothing.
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

        //头部视差滚动
        if (this.expandableListView.getZoomView() != null && !expandableListView.isHideHeader()) {
            if (this.expandableListView.isPullToZoomEnabled()) {

                // f is how far the header has scrolled off. The container is then moved by 65
                // percent of that, e.g. a header of height 400 with bottom at 300 gives f 100 and
                // a shift of 65.
                float f = expandableListView.getmHeaderHeight() - expandableListView.getmHeaderContainer().getBottom();

                if (expandableListView.isParallax()) {
                    if (f > 0.0F && f < expandableListView.getmHeaderHeight()) {
                        int dstY = (int) (f * 0.65D);
                        expandableListView.getmHeaderContainer().scrollTo(0, -dstY);
                        onscrollCallback.onscroll(dstY);
                    } else if (expandableListView.getmHeaderContainer().getScrollY() != 0) {
                        expandableListView.getmHeaderContainer().scrollTo(0, 0);
                        onscrollCallback.onscroll(0);
                    }
                }
            }
        }

        // indexPostion -1 always lies before the first visible row, but isPlaying is false then,
        // so nothing is stopped.
        if (indexPostion < expandableListView.getFirstVisiblePosition() || indexPostion > expandableListView.getLastVisiblePosition()) {
            //播放中的视频滑出可见区域时停止播放
            if (isPlaying) {
                indexPostion = -1;
                isPlaying = false;
                mVideoPlayerManager.stopAnyPlayback();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * The first entry is 0, and each later entry adds the previous group's child count plus one. For
     * example, child counts [3, 2, 4] give [0, 4, 7].
     */
    public List<Integer> getGrs() {
        List<Integer> integers = new ArrayList<>();
        integers.add(0);
        int mm = 0;
        for (int i = 0; i < getList().size(); i++) {
            if (i > 0) {
                // Each entry is the flat position of a group header row.
                mm = mm + getList().get(i - 1).getTracePic().size() + 1;
                integers.add(mm);
            }
        }
        return integers;
    }

    /**
     * True when the flat position is not a group header's. With headers [0, 4, 7], position 4
     * gives false and 5 gives true. Positions past the end also give true.
     */
    public boolean isChild(int firstVisibleItem) {
        List<Integer> integers = getGrs();
        boolean m = true;
        for (int k : integers) {
            if (k == firstVisibleItem) {
                m = false;
                break;
            }
        }
        return m;
    }

    public void setOnBackChoose(OnBackChoose onBackChoose) {
        this.onBackChoose = onBackChoose;
    }

    /**
     * Drops the first two and the last three characters, e.g. a 10-character string keeps
     * characters 2 to 6. Strings shorter than 5 characters throw StringIndexOutOfBoundsException.
     */
    public static String getStringDate(String longStr) {
        String dateString = longStr.substring(2, longStr.length() - 3);

        return dateString;
    }

    public void setOnscrollCallback(ScrollCallback onscrollCallback) {
        this.onscrollCallback = onscrollCallback;
    }

    /**
     * Flat row of a child, counting one row per header and one per child. With child counts [3, 2,
     * 4], group 1 child 0 gives (3 + 1) + 0 + 1 = 5. For group 0 it is just childPosition + 1.
     */
    private int getclickCou(int groupPosition, int childPosition) {
        int m = 0;
        if (groupPosition == 0) {
            m = childPosition + 1;
        } else {
            for (int i = 0; i <= groupPosition - 1; i++) {
                int cs = getList().get(i).getTracePic().size() + 1;
                m = m + cs;
            }
            m = m + childPosition + 1;
        }
        return m;
    }

    /**
     * The trace id taken from hotb, used in all composite like and comment ids.
     */
    private int traceID;

    private OnClickZan onClickZan;

    /**
     * Receives the new like state after the server confirms a like or an unlike.
     */
    public interface OnClickZan {
        void onClickZan(boolean clickLike);
    }


    public void setOnClickZan(OnClickZan onClickZan) {
        this.onClickZan = onClickZan;
    }
}
