/*
 * Shows a full-screen pager over the image paths passed as "CHECKIMGS", starting at "index", and
 * lets the user remove the image on screen. DeletePicAdapter inflates one page view per image up
 * front, each with an "n/total" counter and the optional SceWords caption, and loads the image
 * with Glide when the pager asks for that page. A deletion removes the path from imageList and
 * installs a new adapter over the shorter list. The overridden finish puts the current list back
 * on the intent with result code 200, so the caller gets the remaining images whenever this screen
 * closes through finish.
 */
package com.zalletia.travel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltedor.traveltesti.R;
import com.zalletia.fastdevelop.utils.FDDebug;
import com.zalletia.travel.base.BaseActivity;
import com.zalletia.travel.util.customview.HackyViewPager;
import com.zalletia.travel.util.customview.photoview.PhotoView;
import com.zalletia.travel.util.customview.photoview.PhotoViewAttacher;
import com.zhy.view.RoundProgressBarWidthNumber;

import java.util.ArrayList;
import java.util.List;

public class DeletePicturesActivity extends BaseActivity implements View.OnClickListener {
    private HackyViewPager vp_productImgs;
    private LinearLayout ll_reight, detail_back_ll;
    private DeletePicAdapter deletePicAdapter;
    private List<String> imageList = new ArrayList<>();
    /**
     * This is the key under which onCreate reads a saved lock state for the pager.
     */
    private static final String ISLOCKED_ARG = "isLocked";
    private RelativeLayout rl_tittle;
    private Intent intent;
    private int index, delete_index;
    private String SceWords = "";
    private boolean is_show = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_viewpager);
        rl_tittle = (RelativeLayout) findViewById(R.id.rl_tittle);
        detail_back_ll = (LinearLayout) findViewById(R.id.detail_back_ll);
        detail_back_ll.setOnClickListener(this);
        ll_reight = (LinearLayout) findViewById(R.id.ll_reight);
        ll_reight.setOnClickListener(this);

        vp_productImgs = (HackyViewPager) findViewById(R.id.vp_shop_product_detail_productImgs);
        intent = getIntent();
        index = intent.getIntExtra("index", 0);
        // This list from the intent is the one that deletions shorten and that finish returns.
        imageList = intent.getStringArrayListExtra("CHECKIMGS");
        SceWords = intent.getStringExtra("SceWords");
        if (SceWords != null) {
            FDDebug.i("SceWords", SceWords);
        }
        deletePicAdapter = new DeletePicAdapter(this, imageList, SceWords);
        vp_productImgs.setAdapter(deletePicAdapter);
        // The starting page is set only after the adapter is attached, so the pager already knows
        // how many pages there are.
        vp_productImgs.setCurrentItem(index);
        if (savedInstanceState != null) {
            boolean isLocked = savedInstanceState.getBoolean(ISLOCKED_ARG, false);
            vp_productImgs.setLocked(isLocked);

        }

    }


    @Override
    public void finish() {
        // The cast holds because getStringArrayListExtra returns an ArrayList. The result goes out
        // on the same intent that started this screen.
        intent.putStringArrayListExtra("CHECKIMGS", (ArrayList<String>) imageList);
        setResult(200, intent);
        super.finish();
    }


    /**
     * viewpager适配器
     */
    public class DeletePicAdapter extends PagerAdapter {
        protected static final String TAG = "VPImagesAdapter";
        private List<View> list;
        private List<String> urlList;
        private LayoutInflater inflater;
        private Context context;
        private View imageCountItem;
        private String SceWords;
        private ScrollView sl_;

        public DeletePicAdapter(Context context, List<String> urlList, String SceWords) {
            this.SceWords = SceWords;
            this.list = new ArrayList<View>();
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.urlList = urlList;
            initImageCount();
        }

        @Override
        public int getCount() {
            // The count is the number of views inflated in the constructor, which equals the
            // number of URLs at that time. Deletion builds a new adapter, so the two stay equal.
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the view is detached. It stays in list and is added again if the pager shows
            // that page later.
            container.removeView(list.get(position));
        }

        @SuppressWarnings("unused")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are not inflated here but taken from the views built in the constructor. Each
            // time a page is instantiated it gets a new tap listener and a new Glide load.
            View view = list.get(position);
            ViewHolder holder = new ViewHolder();
            delete_index = position;
            holder.image = (PhotoView) view
                    .findViewById(R.id.iv_images_viewpager_image);
            holder.image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                @Override
                public void onPhotoTap(View v, float x, float y) {
                    // Tapping the image toggles the title bar, which holds the back and delete
                    // controls.
                    if (rl_tittle.getVisibility() == View.VISIBLE) {
                        rl_tittle.setVisibility(View.GONE);
                    } else {
                        rl_tittle.setVisibility(View.VISIBLE);
                    }
                    FDDebug.i("deledepic", "弹出popwindow");
                }
            });
            // Removing the view first means addView never gets a child that still has a parent in
            // the container, a case in which Android throws an IllegalStateException.
            container.removeView(list.get(position));
            container.addView(list.get(position));
            // thumbnail(0.5f) shows a half-size version first. The same small placeholder is used
            // while loading and on failure.
            Glide.with(context).load(urlList.get(position)).thumbnail(0.5f)
                    .placeholder(R.drawable.pic_placeholder_littile)
                    .error(R.drawable.pic_placeholder_littile).crossFade()
                    .into(holder.image);
            return list.get(position);
        }

        private class ViewHolder {
            private PhotoView image;
            private TextView tv_introduce;
        }

        private void initImageCount() {
            // The counter starts at 1, so three images give pages labelled "1/3", "2/3" and "3/3".
            for (int i = 1; i <= urlList.size(); i++) {
                imageCountItem = inflater.inflate(R.layout.qy_images_viewpager_item, null);
                TextView tv_imageCount = (TextView) imageCountItem.findViewById(R.id.tv_images_viewpager_imageCount);
                tv_imageCount.setText(i + "/" + urlList.size());
                sl_ = (ScrollView) imageCountItem.findViewById(R.id.sl_);
                RoundProgressBarWidthNumber progress_bar = (RoundProgressBarWidthNumber) imageCountItem.findViewById(R.id.progress_bar);
                // The progress bar is hidden on every page.
                progress_bar.setVisibility(View.GONE);
                // With no caption, the caption's scroll area is hidden.
                if (SceWords != null) {
                    FDDebug.i("SceWords", SceWords);
                    TextView tv_introduce = (TextView) imageCountItem.findViewById(R.id.tv_introduce);
                    tv_introduce.setText(SceWords);
                } else {
                    sl_.setVisibility(View.GONE);
                }
                list.add(imageCountItem);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_back_ll:
                finish();
                break;
            case R.id.ll_reight:
                // The index is read before removal and is used both to remove the entry and to
                // place the pager again.
                int current = vp_productImgs.getCurrentItem();
                imageList.remove(current);
                // A new adapter inflates every page again, so the counters are renumbered. For
                // example, deleting page 2 of 4 leaves three pages labelled 1/3 to 3/3.
                deletePicAdapter = new DeletePicAdapter(this, imageList, SceWords);
                vp_productImgs.setAdapter(deletePicAdapter);
                // The pager stays at the deleted position, which now holds the following image.
                // ViewPager clamps a position past the end to the last page.
                if (current > imageList.size()) {
                    vp_productImgs.setCurrentItem(imageList.size());
                } else vp_productImgs.setCurrentItem(current);
                // Removing the last image closes the screen, and finish returns the empty list.
                if (imageList.size() == 0) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    int pop_height = 60;
}
