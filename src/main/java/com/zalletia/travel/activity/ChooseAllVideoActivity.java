/*
 * Lets the user pick a local video. A background thread queries the MediaStore for mp4 and flv
 * videos, newest first, and labels each one with a "MM 月, yyyy" string taken from its date added.
 * When the scan ends, the thread posts to a main-thread Handler, which groups neighbouring videos
 * with equal labels into LocalMonthVideolist entries. The Handler then binds those groups to a
 * ListView whose rows each hold the label and a grid of thumbnails. Tapping a thumbnail whose
 * whole-megabyte size is 200 or less opens PreviewVideoActivity for a result. The mDestroyed flag
 * stops the Handler from touching the dialog or views after onDestroy.
 */
package com.zalletia.travel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.bean.LocalMonthVideolist;
import com.zalletia.travel.bean.LocalVideoInfo;
import com.zalletia.travel.util.CommonAdapter;
import com.zalletia.travel.util.StringUtils;
import com.zalletia.travel.util.customview.MGridView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChooseAllVideoActivity extends BaseActivity {

    private File mImgDir;
    private List<String> mImgs;
    private ListView id_listview;
    private int mPicsSize;
    private int totalCount = 0;
    private View titleView;
    private int mScreenHeight;
    private Intent intent;
    private String is_only_one = "";
    private boolean is_activity;
    private String topic_name = "";
    private List<LocalMonthVideolist> localDayVideolists = new ArrayList<>();
    private List<LocalVideoInfo> All_images = new ArrayList<>();
    /**
     * The Handler is created while the activity is being constructed on the main thread, so
     * handleMessage runs there and may touch views. It reads All_images only after the scan thread
     * has finished filling it and sent the message.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // If the screen closed before the scan finished, the dialog is already dismissed and
            // the views are gone, so nothing is built.
            if (mDestroyed) {
                return;
            }
            // mProgressDialog is always assigned in getImages before the scan thread starts, so it
            // is non-null when this message arrives.
            mProgressDialog.dismiss();
            // Only adjacent items are compared, which works because the query sorts by date added
            // descending, so videos sharing a label sit next to each other. For labels A, A, B
            // this builds two groups, of sizes 2 and 1. An empty scan builds no groups and gives
            // an empty list.
            for (int i = 0; i < All_images.size(); i++) {
                if (i > 0) {
                    if (All_images.get(i).getCreate_time().equals(All_images.get(i - 1).getCreate_time())) {
                        // The first item always opens a group in the else branch below, so the
                        // list is never empty when the last group is read here.
                        localDayVideolists.get(localDayVideolists.size() - 1).getLocalVideoInfos().add(All_images.get(i));
                    } else {
                        LocalMonthVideolist localMonthVideolist = new LocalMonthVideolist();
                        localMonthVideolist.getLocalVideoInfos().add(All_images.get(i));
                        localMonthVideolist.setMonth(All_images.get(i).getCreate_time());
                        localDayVideolists.add(localMonthVideolist);
                    }
                } else {
                    LocalMonthVideolist localMonthVideolist = new LocalMonthVideolist();
                    localMonthVideolist.getLocalVideoInfos().add(All_images.get(i));
                    localMonthVideolist.setMonth(All_images.get(i).getCreate_time());
                    localDayVideolists.add(localMonthVideolist);
                }

            }
            data2View();

        }
    };
    private ProgressDialog mProgressDialog;
    private boolean mDestroyed;

    /**
     * Builds a fresh adapter over localDayVideolists and attaches it, replacing any earlier
     * adapter.
     */
    private void data2View() {
        FDDebug.i("mDirPath", "构造adapter");
        listviewAdapter listviewAdapter = new listviewAdapter(ChooseAllVideoActivity.this, localDayVideolists);
        id_listview.setAdapter(listviewAdapter);
        FDDebug.i("mDirPath", "构造adapter完毕" + totalCount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_all_video);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mScreenHeight = outMetrics.heightPixels;

        intent = getIntent();
        // getStringExtra yields null when the caller sent no such extra. is_activity and
        // topic_name are passed on to the preview screen on click.
        is_only_one = intent.getStringExtra("is_only_one");
        is_activity = intent.getBooleanExtra("is_activity", false);

        topic_name = intent.getStringExtra("topic_name");
        // initView must run before getImages so that id_listview is set before the Handler calls
        // data2View.
        initTitle();
        initView();
        getImages();
    }

    public void initTitle() {
        titleView = findViewById(R.id.tittle);
        ((TextView) titleView.findViewById(R.id.title_detail_tv)).setText("选择视频");
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Formats a millisecond timestamp with the given pattern in the device's default locale and
     * time zone.
     */
    private String transferLongToDate(String dateFormat, Long millSec) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }


    /**
     * When external storage is not mounted, it shows a toast and returns before the dialog and
     * scan, so no adapter is ever set and the list stays blank.
     */
    private void getImages() {
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(ChooseAllVideoActivity.this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is shown before the thread starts and is dismissed only by the Handler or by
        // onDestroy.
        mProgressDialog = ProgressDialog.show(ChooseAllVideoActivity.this, null,
                "正在加载...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] projection = new String[]{MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.DATA,MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.DATE_ADDED,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.HEIGHT,
                        MediaStore.Video.Media.WIDTH
                };

                // Matches rows whose MIME type equals either value, and the two placeholders are
                // filled from selectionArgs in order.
                String selection = MediaStore.Video.Media.MIME_TYPE + "=? or "
                        + MediaStore.Video.Media.MIME_TYPE + "=?";
                String[] selectionArgs = new String[]{"video/mp4", "video/flv"};
                // The DATE_ADDED descending sort is what the Handler's neighbour-only grouping
                // relies on.
                Cursor mCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                        selection, selectionArgs, MediaStore.Video.Media.DATE_ADDED+" DESC");
                FDDebug.e("TAG", mCursor.getCount() + "");
                // The cursor starts before the first row, so moveToNext visits each row exactly
                // once.
                while (mCursor.moveToNext()) {
                    String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATA));//路径
                    String duration = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    LocalVideoInfo localVideoInfo = new LocalVideoInfo();
                    localVideoInfo.setPath(path);
                    localVideoInfo.setDuration(duration);

                    String size1 = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                    localVideoInfo.setSize(size1);

                    // DATE_ADDED is stored in seconds, so it is multiplied by 1000 below before
                    // being turned into a Date. For example, 1000 seconds becomes 1,000,000 ms.
                    String shoottime = mCursor.getString(mCursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));//秒
                    FDDebug.i("shoottime",shoottime);

                    // The label holds only the month and year, so videos from different days of
                    // the same month fall into one group.
                    String transform_time = transferLongToDate("MM 月, yyyy", Long.parseLong(shoottime)*1000);
                    localVideoInfo.setCreate_time(transform_time);
                    FDDebug.i("shoottime",transform_time);

                    All_images.add(localVideoInfo);
                }
                // The cursor is closed before the Handler is notified, so the list is complete
                // when it is read.
                mCursor.close();
                //通知Handler扫描视频完成
                mHandler.sendEmptyMessage(0x0110);
            }
        }).start();
    }

    /**
     * Supplies one ListView row per month group, and each row nests a grid adapter for that
     * group's videos.
     */
    class listviewAdapter extends BaseAdapter {
        private Context context;
        private List<LocalMonthVideolist> localMonthVideolists;
        MyAdapter myAdapter;
        List<MyAdapter> myAdapters;


        public listviewAdapter(Context context, List<LocalMonthVideolist> localMonthVideolists) {
            this.context = context;
            this.localMonthVideolists = localMonthVideolists;
        }

        @Override
        public int getCount() {
            return localMonthVideolists.size();
        }

        @Override
        public Object getItem(int position) {
            return localMonthVideolists.get(position);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * A reused row keeps its ViewHolder in the view tag. The grid adapter is rebuilt on every
         * call, so a recycled row always shows the current position's group.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_month_video_list, null);
                viewHolder.tv_month = (TextView) view.findViewById(R.id.tv_month);
                viewHolder.id_gridView = (MGridView) view.findViewById(R.id.id_gridView);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.tv_month.setText(localMonthVideolists.get(position).getMonth());
            myAdapter = new MyAdapter(context, localMonthVideolists.get(position).getLocalVideoInfos(), R.layout.item_select_video);
            viewHolder.id_gridView.setAdapter(myAdapter);
            FDDebug.i("id_gridView", "id_gridView");


            return view;
        }

        class ViewHolder {
            public TextView tv_month;
            public MGridView id_gridView;

        }
    }

    /**
     * Binds each LocalVideoInfo to an item_select_video cell through CommonAdapter's convert
     * callback, setting the thumbnail, duration text, size dimming and click handler.
     */
    public class MyAdapter extends CommonAdapter<LocalVideoInfo> {


        public MyAdapter(Context context, List<LocalVideoInfo> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }


        @Override
        public void convert(com.zalletia.travel.util.ViewHolder helper, final LocalVideoInfo item, final int position) {
            FDDebug.i("mDirPath", item.getPath());
            // Glide loads a thumbnail from the file path and shows the placeholder both while
            // loading and on failure. Both listener methods return false, so Glide still applies
            // its default placeholder and result handling.
            Glide.with(mContext).load(item.getPath()).centerCrop().placeholder(R.drawable.pic_placeholder_littile).error(R.drawable.pic_placeholder_littile).crossFade().listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> glideDrawableTarget, boolean isFirstResource) {
                    FDDebug.i("onException", "加载异常" + position);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable glideDrawable, String model, Target<GlideDrawable> glideDrawableTarget, boolean isFromMemoryCache, boolean isFirstResource) {
                    return false;
                }
            }).into((ImageView) helper.getView(R.id.id_item_image));

            TextView tv_time = (TextView) helper.getView(R.id.tv_time);

            // With no duration the label shows "0". Otherwise the stored string is parsed as a
            // long before formatting.
            if (item.getDuration() != null) {
                tv_time.setText(StringUtils.formatTime_to_select_video(Long.valueOf(Long.parseLong(item.getDuration()))));
            } else {
                tv_time.setText("0");
            }

            ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);

            String video_size = item.getSize();
            if (video_size != null) {
                // Integer division truncates the byte size to whole megabytes. For example,
                // 210,000,000 bytes gives 200, which is allowed, and 220,000,000 bytes gives 209,
                // which is over the limit.
                int video_size_int = (int) (Long.parseLong(video_size) / 1024 / 1024);
                FDDebug.i("视频大小：", video_size_int+"mb");
                // Over-limit videos are dimmed with a translucent black filter. The transparent
                // filter in the else branch clears the dimming left on a recycled cell.
                if (video_size_int>200) {
//                    超出大小，不能发布
                    mImageView.setColorFilter(Color.parseColor("#77000000"));
                }else {
                    mImageView.setColorFilter(Color.parseColor("#00000000"));
                }
            }


            // The size test is repeated here, so a dimmed video shows a toast and does not open
            // the preview.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String video_size = item.getSize();
                    if (video_size != null) {
                        int video_size_int = (int) (Long.parseLong(video_size) / 1024 / 1024);
                        if (video_size_int > 200) {
                            Toast.makeText(ChooseAllVideoActivity.this, "视频太大", Toast.LENGTH_SHORT).show();
                            return;
                        }

                    }
                    // The preview gets the path, the same formatted duration as the cell label,
                    // and the is_activity and topic_name values this screen received. It is
                    // started with request code 202.
                    Intent intent = new Intent(ChooseAllVideoActivity.this, PreviewVideoActivity.class);
                    intent.putExtra("filepath", item.getPath());
                    intent.putExtra("duration", item.getDuration() != null ? StringUtils.formatTime_to_select_video(Long.valueOf(Long.parseLong(item.getDuration()))) : "0");
                    intent.putExtra("is_activity", is_activity);
                    intent.putExtra("topic_name",topic_name);
                    startActivityForResult(intent, 202);
                }
            });


        }
    }

    private void initView() {
        id_listview = (ListView) findViewById(R.id.id_listview);

    }

    public class VideoInfo {
        private String video_path = "";
        private long duration;
    }

    /**
     * A result code of 506 is passed back to this screen's caller, with the original launching
     * intent as the data, and the screen closes. The request code is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 506) {
            setResult(506, intent);
            finish();
        }
    }
}
