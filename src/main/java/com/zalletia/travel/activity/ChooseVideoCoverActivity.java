/*
 * Lets the user pick one of ten frames sampled from a video, crop it, save the crop as a PNG and
 * hand the file path back to the caller. onCreate reads the "filepath" extra, wires the views and
 * shows a loading dialog. onResume starts a worker thread that samples the frames and posts them
 * to the handler, which fills the horizontal thumbnail list and loads a frame into the clip view.
 * Tapping a thumbnail swaps the clip view's frame. The confirm icon clips and saves on another
 * worker, and the handler then returns the path with result code 202.
 */
package com.zalletia.travel.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.fastdevelop.utils.FDDisplayManagerUtil;
import com.zalletia.travel.util.CreateDialog;
import com.zalletia.travel.util.ImageUtils;
import com.zalletia.travel.util.NetUrl;
import com.zalletia.travel.util.customview.HorizontalListView;
import com.zalletia.travel.util.customview.photoview.ClipImageLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChooseVideoCoverActivity extends Activity implements View.OnClickListener {
    private Intent intent;
    private String filepath;
    /**
     * Set to this activity in onCreate and used later by the frame retriever, the loading dialog
     * and the row inflater.
     */
    private static Context context;
    private GestureDetector mGestureDetector;
    ClipImageLayout mClipImageLayout;
    private RelativeLayout.LayoutParams lp;
    private RelativeLayout rl_l;

    private List<Bitmap> bitmaps;
    Uri uri;
    Dialog dialog;
    HorizontalListView hListView;
    ImgAdapter adapter;
    private int[] arrayWidth;
    private int wWidth;
    private int iWidth;
    private int tWidth;
    private int bitmap_possion = 0;
    private View titleView;

    /**
     * Must run after setContentView because it looks up the title bar in that layout. The back
     * button finishes with no result set, while the right icon confirms the cover.
     */
    public void initTitle() {
        titleView = findViewById(R.id.scenit_list_tittle);

        TextView title = (TextView) titleView.findViewById(R.id.title_detail_tv);
        title.setText("设置封面");

        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setBackgroundColor(getResources().getColor(R.color.title_bg));
        ImageView right_ImageView = (ImageView) titleView.findViewById(R.id.detail_right_iv);
        right_ImageView.setImageResource(R.drawable.live_icon_cover_ok);
        right_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clipping and writing the file happen off the UI thread; setResult and finish
                // happen in the handler on the main thread.
                new Thread() {
                    public void run() {
                        Bitmap bmp = mClipImageLayout.clip();
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                            String key = sdf.format(new Date());
                            // The name is a timestamp to the second plus "choose_video_cover.png"
                            // under NetUrl.RecordVideoPath, so two confirms within the same second
                            // write the same file.
                            String cover_path = NetUrl.RecordVideoPath + key + "choose_video_cover.png";
                            ImageUtils.saveBackgroundImage(ChooseVideoCoverActivity.this, cover_path, bmp, 100);
                            // Set only when saveBackgroundImage returns without throwing.
                            video_cover = cover_path;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This is sent even when saving threw. video_cover then keeps its earlier
                        // value, so no path to a missing file is returned.
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }.start();
            }
        });
    }

    /**
     * Message 200 means the frames are loaded, and message 400 that they could not be read. Message
     * 1 means the cover file was written, or the write was attempted.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    if (dialog != null)
                        dialog.dismiss();
                    // The unchecked cast relies on getVideoThumbnail sending a List<Bitmap> as obj
                    // with message 200.
                    bitmaps = (List<Bitmap>) msg.obj;
                    refreshListview(bitmaps);
                    // Shows the first frame, matching the adapter's default choosePosition of 0 so
                    // highlight and clip view agree.
                    chooseTo(0);
                    break;
                case 400:
                    if (dialog != null)
                        dialog.dismiss();
                    Toast.makeText(ChooseVideoCoverActivity.this, "视频读取失败", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // The result reuses the launching intent, so the caller gets its own extras
                    // back plus "video_cover", which is "" if no save has succeeded yet.
                    intent.putExtra("video_cover", video_cover);
                    setResult(202, intent);
                    finish();
                    break;
            }
        }

    };
    private String video_cover = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_video_cover);
        initTitle();
        intent = getIntent();
        filepath = intent.getStringExtra("filepath");
        context = ChooseVideoCoverActivity.this;
        rl_l = (RelativeLayout) findViewById(R.id.rl_l);
        mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
        hListView = (HorizontalListView) findViewById(R.id.hListView);
        // Only a non-empty path gets touch and item listeners and the loading dialog that the
        // handler later dismisses.
        if (filepath != null && !"".equals(filepath)) {
            uri = Uri.parse(filepath);
            bitmaps = new ArrayList<Bitmap>();
            rl_l.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // When mGestureDetector is null the touch is not consumed and passes on to
                    // other handlers.
                    return mGestureDetector != null && mGestureDetector.onTouchEvent(event);
                }
            });

            wWidth = getWindowManager().getDefaultDisplay().getWidth();
            hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The highlight is moved first, then the clip view loads the same frame,
                    // keeping both on one position.
                    adapter.setChoosePosition(position);
                    chooseTo(position);
                }
            });
            dialog = CreateDialog.createLoadingDialog(context, "");
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs every time the activity returns to the foreground, so frames are sampled
        // again each time on a fresh thread with its own retriever.
        new Thread() {
            public void run() {
                getVideoThumbnail(uri);
            }
        }.start();
    }

    /**
     * position must lie inside the list. A null entry, which getFrameAtTime returns when no frame
     * can be read, leaves the clip view showing its previous image.
     */
    void chooseTo(int position) {
        if (bitmaps != null) {
            if (bitmaps.get(position) != null) {
                mClipImageLayout.setImageResource(bitmaps.get(position));
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    Bitmap bitmap;

    /**
     * Runs on a worker thread and ends by posting either 200 with the frames or 400. The retriever
     * is released in finally on both paths.
     */
    public void getVideoThumbnail(Uri mUri) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(context, mUri);
            String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // duration is in milliseconds. A null or non-numeric value makes Integer.valueOf throw
            // NumberFormatException, which the RuntimeException catch absorbs, so message 400 is
            // sent instead of 200.
            int seconds = Integer.valueOf(duration) / 1000;
            FDDebug.i("视频时长", seconds + "视频时长");
            // ten evenly spaced frames across the video
            int gap = Integer.valueOf(duration) / 10;
            // Each load fills a list of its own, so a load started again by a later resume
            // replaces the frames instead of adding ten more to the list the adapter shows.
            List<Bitmap> frames = new ArrayList<Bitmap>();
            for (int i = 1; i <= 10; i++) {
                // getFrameAtTime takes microseconds, hence the factor of 1000. For a 20000 ms
                // video gap is 2000, so frames are taken at 2,000,000 through 20,000,000
                // microseconds. The long cast makes the product long: a 600000 ms video gives 10 *
                // 60000 * 1000 = 6e11, beyond int range. OPTION_CLOSEST_SYNC snaps to the nearest
                // sync frame, so neighbouring thumbnails can repeat.
                bitmap = mmr.getFrameAtTime((long) i * gap * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                // Null frames are kept so positions stay aligned with the ten sample times.
                frames.add(bitmap);
            }
            handler.obtainMessage(200, frames).sendToTarget();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(400);
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            handler.sendEmptyMessage(400);
        } finally {
            try {
                mmr.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void addImgView(Bitmap b) {
        ImageView img = new ImageView(context);
        // Width is 50 dp converted by screen density, e.g. 100 px at density 2.0; the height of 80
        // is raw pixels.
        int img_l = (int) (50 * FDDisplayManagerUtil.getdensity(ChooseVideoCoverActivity.this));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(img_l, 80);
        lp.weight = 1;
        img.setLayoutParams(lp);
        img.setImageBitmap(b);
    }

    /**
     * The first call creates and attaches the adapter; later calls swap in the new list.
     */
    void refreshListview(List<Bitmap> bitmaps) {
        if (adapter == null) {
            adapter = new ImgAdapter(bitmaps);
            hListView.setAdapter(adapter);
        } else {
            adapter.setData(bitmaps);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Holds the caller's list reference, not a copy, and uses choosePosition to mark one row.
     */
    class ImgAdapter extends BaseAdapter {

        public List<Bitmap> bitmaps;
        int choosePosition;

        private ImgAdapter(List<Bitmap> bitmaps) {
            this.bitmaps = bitmaps;
        }

        private void setData(List<Bitmap> bitmaps) {
            this.bitmaps = bitmaps;
            notifyDataSetChanged();
        }

        /**
         * Redraws the list so only the new position shows its marker.
         */
        private void setChoosePosition(int choosePosition) {
            this.choosePosition = choosePosition;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Equals the number of sampled frames, ten after a successful load.
            return bitmaps.size();
        }

        @Override
        public Object getItem(int position) {
            return bitmaps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
            // a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_cover, null);
                viewHolder = new ViewHolder();
                viewHolder.img_cover = (ImageView) convertView.findViewById(R.id.img_cover);
                viewHolder.rlChoose = (RelativeLayout) convertView.findViewById(R.id.rlChoose);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (bitmaps != null && bitmaps.size() != 0) {
                // Visibility is set both ways because a recycled row may still show the marker
                // from the position it held before.
                if (choosePosition == position) {
                    viewHolder.rlChoose.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.rlChoose.setVisibility(View.GONE);
                }
                // A null frame clears the row's image rather than leaving a recycled bitmap.
                viewHolder.img_cover.setImageBitmap(bitmaps.get(position));
            }
            return convertView;
        }

        class ViewHolder {
            public ImageView img_cover;
            public RelativeLayout rlChoose;
        }
    }

}
