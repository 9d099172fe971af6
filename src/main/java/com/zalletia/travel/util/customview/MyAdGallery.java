/*
 * Makes a Gallery into an endless banner. The adapter reports Integer.MAX_VALUE items and maps
 * each position to a picture with position % imageCount. start selects a position near the middle
 * that lands on the first picture, leaving room to scroll both ways. A main-thread Runnable
 * presses D-pad right every switchTime ms unless a finger is down, and the selection listener
 * moves the highlighted dot. Nothing shows until start is called. Pictures load from the URL array
 * with Glide when it is non-empty, otherwise from the local resource ids.
 */
package com.zalletia.travel.util.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

/**
 * 广告轮播: a Gallery of banner pictures that moves on to the next one every switchTime ms and
 * wraps around, with one dot per picture in ovalLayout marking the one shown. A touch holds the
 * rotation until the finger is lifted.
 */
@SuppressWarnings("deprecation")
public class MyAdGallery extends Gallery {

    private Context context;
    private String[] mris;
    private int[] imageId;
    private int switchTime;
    private LinearLayout ovalLayout;
    private int focusedId;
    private int normalId;
    private int imageCount;
    private boolean touching;
    /**
     * Bound to the main looper, so the switch task runs on the UI thread and may touch the
     * Gallery.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable switchTask = new Runnable() {
        @Override
        public void run() {
            // While a finger is down the switch is skipped, but the task still reposts itself, so
            // the rotation resumes after the finger is lifted.
            if (!touching) {
                // Moves to the next picture with the Gallery's own slide animation.
                onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            }
            handler.postDelayed(this, switchTime);
        }
    };

    public MyAdGallery(Context context) {
        super(context);
    }

    public MyAdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAdGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param context    用于加载图片
     * @param mris       图片网址；为空时显示imageId
     * @param imageId    本地图片
     * @param switchTime 切换间隔（毫秒），0为不自动切换
     * @param ovalLayout 圆点容器，可为null
     * @param focusedId  当前圆点图片
     * @param normalId   其它圆点图片
     */
    public void start(Context context, String[] mris, int[] imageId, int switchTime,
                      LinearLayout ovalLayout, int focusedId, int normalId) {
        this.context = context;
        this.mris = mris;
        this.imageId = imageId;
        this.switchTime = switchTime;
        this.ovalLayout = ovalLayout;
        this.focusedId = focusedId;
        this.normalId = normalId;
        // A non-empty URL array sets the count; otherwise the local ids do. When both are empty,
        // start returns before setting an adapter or a timer.
        imageCount = mris != null && mris.length > 0 ? mris.length : (imageId == null ? 0 : imageId.length);
        if (imageCount == 0) {
            return;
        }
        setAdapter(new AdAdapter());
        initOvals();
        // Start in the middle of the endless run, on the first picture.
        int middle = Integer.MAX_VALUE / 2;
        // Example: middle is 1073741823. With 5 pictures, 1073741823 % 5 = 3, so the selection is
        // 1073741820, which is picture 0.
        setSelection(middle - middle % imageCount);
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectOval(position % imageCount);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Removes any earlier timer, so calling start again does not run two timers in parallel.
        handler.removeCallbacks(switchTask);
        if (switchTime > 0) {
            handler.postDelayed(switchTask, switchTime);
        }
    }

    private void initOvals() {
        if (ovalLayout == null) {
            return;
        }
        ovalLayout.removeAllViews();
        // Each dot gets 4 dp of space on its left and right.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < imageCount; i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            // Dot 0 starts focused, matching the initial selection of picture 0.
            dot.setImageResource(i == 0 ? focusedId : normalId);
            ovalLayout.addView(dot, params);
        }
    }

    private void selectOval(int index) {
        if (ovalLayout == null) {
            return;
        }
        for (int i = 0; i < ovalLayout.getChildCount(); i++) {
            ((ImageView) ovalLayout.getChildAt(i)).setImageResource(i == index ? focusedId : normalId);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touching flag only pauses the timer. The Gallery still handles the touch.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this, the looping task would keep reposting after the view left the window.
        handler.removeCallbacks(switchTask);
        super.onDetachedFromWindow();
    }

    private class AdAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports a practically endless item count, so the Gallery can always move right. Real
            // pictures come from the modulo below.
            return Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            // Returns the picture index, not the picture itself.
            return position % imageCount;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as is. Otherwise a new full-size, centre-cropped ImageView
            // is created.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new Gallery.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            int index = position % imageCount;
            if (mris != null && mris.length > 0) {
                // The local id at the same index, wrapped by its own length, serves as the
                // placeholder and the error picture. A 0 id means no placeholder.
                int placeholder = imageId != null && imageId.length > 0 ? imageId[index % imageId.length] : 0;
                if (placeholder != 0) {
                    Glide.with(context).load(mris[index]).centerCrop().placeholder(placeholder)
                            .error(placeholder).into(imageView);
                } else {
                    Glide.with(context).load(mris[index]).centerCrop().into(imageView);
                }
            } else {
                // On this branch the count came from imageId, so index always falls inside it.
                imageView.setImageResource(imageId[index]);
            }
            return imageView;
        }
    }
}
