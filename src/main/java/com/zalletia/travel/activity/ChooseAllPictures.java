/*
 * Lets the user pick JPEG and PNG images from the device's media store on a grid. A background
 * thread queries MediaStore into scannedImages. A Handler then moves those paths into allImages
 * and refreshes the grid on the main thread, so the adapter's list only changes there. The
 * selection lives in checkImages: the check icon toggles an image through toggle, and the
 * full-size viewer can replace the whole selection when it returns with result code 4.
 */
package com.zalletia.travel.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册（MediaStore 图片）选择图片。点缩略图进入 ChooseAllPicDetialShow 大图查看，点右上角勾选。
 * 点“完成”返回选中的路径：同一个列表放在 "urls" 和 "CHECKIMGS" 里。传入的 "CHECKIMGS" 是已经选中的图片；
 * 从 ReleaseTracePictures 来（is_from_release_tracepic）时一次最多9张。
 */
public class ChooseAllPictures extends BaseActivity {
    private View titleView;
    private GridView gv_all_pictures;
    private Button btn_choose_finish;
    private MyAdapter myAdapter;
    /** 相册里的全部图片路径，新的在前 */
    private ArrayList<String> allImages = new ArrayList<>();
    /** 选中的图片路径 */
    private ArrayList<String> checkImages = new ArrayList<>();
    private boolean is_from_release_tracepic;
    /**
     * Enforced in toggle only when is_from_release_tracepic is true.
     */
    private final int MAX_RELEASE_PICS = 9;
    /** 扫描线程读到的路径，扫描完成后在主线程交给 allImages */
    private List<String> scannedImages = new ArrayList<>();
    private ProgressDialog mProgressDialog;
    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there. It ignores the message contents: any message dismisses the dialog shown in getImages
     * and publishes the scanned paths.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            mProgressDialog.dismiss();
            allImages.addAll(scannedImages);
            myAdapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_all_pictures);
        Intent intent = getIntent();
        // When the extra is absent, the selection starts empty.
        if (intent.getStringArrayListExtra("CHECKIMGS") != null) {
            checkImages.addAll(intent.getStringArrayListExtra("CHECKIMGS"));
        }
        is_from_release_tracepic = intent.getBooleanExtra("is_from_release_tracepic", false);
        initTitle();
        gv_all_pictures = (GridView) findViewById(R.id.gv_all_pictures);
        myAdapter = new MyAdapter(this, allImages);
        gv_all_pictures.setAdapter(myAdapter);
        btn_choose_finish = (Button) findViewById(R.id.btn_choose_finish);
        btn_choose_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The same list object is returned under both keys.
                data.putStringArrayListExtra("urls", checkImages);
                data.putStringArrayListExtra("CHECKIMGS", checkImages);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Shows the preloaded count right away. For example, two preselected images give "完成(2)".
        setFinishText();
        getImages();
    }

    public void initTitle() {
        titleView = findViewById(R.id.scenit_list_tittle);
        ((TextView) titleView.findViewById(R.id.title_detail_tv)).setText("选择图片");
        titleView.findViewById(R.id.detail_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setFinishText() {
        btn_choose_finish.setText("完成(" + checkImages.size() + ")");
    }

    private void getImages() {
        // The dialog is shown before the thread starts, so the Handler always has a dialog to
        // dismiss.
        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] projection = new String[]{MediaStore.Images.Media.DATA};
                // The two placeholders are filled from selectionArgs in order, matching either
                // MIME type.
                String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
                String[] selectionArgs = new String[]{"image/jpeg", "image/png"};
                Cursor mCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                        selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                // A null cursor yields no paths, but the Handler is still messaged, so the dialog
                // closes on an empty grid.
                if (mCursor != null) {
                    while (mCursor.moveToNext()) {
                        scannedImages.add(mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                    }
                    mCursor.close();
                }
                FDDebug.i("ChooseAllPictures", "图片数：" + scannedImages.size());
                //通知Handler扫描图片完成
                mHandler.sendEmptyMessage(0x0110);
            }
        }).start();
    }

    /**
     * 勾选或取消一张图片
     */
    private void toggle(String path) {
        // Removing a selection is always allowed; the limit applies only to adding. In release
        // mode with 9 already selected, adding a tenth shows the toast and returns without a
        // refresh. With 8 selected, the add goes through and the count becomes 9.
        if (checkImages.contains(path)) {
            checkImages.remove(path);
        } else {
            if (is_from_release_tracepic && checkImages.size() >= MAX_RELEASE_PICS) {
                Toast.makeText(this, "一次最多上传9张图", Toast.LENGTH_SHORT).show();
                return;
            }
            checkImages.add(path);
        }
        setFinishText();
        myAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 大图页面结束时返回4，带回它那里的选中列表
        if (resultCode == 4 && data != null && data.getStringArrayListExtra("CHOOSEIMGS") != null) {
            checkImages.clear();
            checkImages.addAll(data.getStringArrayListExtra("CHOOSEIMGS"));
            setFinishText();
            myAdapter.notifyDataSetChanged();
        }
    }

    class MyAdapter extends BaseAdapter {
        private Context context;
        private List<String> list;

        public MyAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_all_pictures, null);
                viewHolder = new ViewHolder();
                viewHolder.iv_picture = (ImageView) convertView.findViewById(R.id.iv_picture);
                viewHolder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final String path = list.get(position);
            Glide.with(context).load(path).centerCrop().placeholder(R.drawable.pic_placeholder_littile)
                    .error(R.drawable.pic_placeholder_littile).into(viewHolder.iv_picture);
            // The checkbox image is worked out from membership in checkImages each time the grid
            // is notified.
            viewHolder.iv_check.setImageResource(checkImages.contains(path) ? R.drawable.btn_checkbox_s : R.drawable.btn_checkbox_n);
            // Listeners are set again on every getView because recycled rows now show a different
            // path and position.
            viewHolder.iv_check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(path);
                }
            });
            viewHolder.iv_picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ChooseAllPictures.this, ChooseAllPicDetialShow.class);
                    // Passes allImages itself but only a copy of the selection. The viewer's
                    // changes come back solely through the result code 4 path.
                    intent.putStringArrayListExtra("ALLIMG", allImages);
                    intent.putStringArrayListExtra("CHECKIMGS", new ArrayList<String>(checkImages));
                    // The position indexes allImages, which has the same order as the grid.
                    intent.putExtra("index", position);
                    startActivityForResult(intent, 1);
                }
            });
            return convertView;
        }

        class ViewHolder {
            public ImageView iv_picture;
            public ImageView iv_check;
        }
    }
}
