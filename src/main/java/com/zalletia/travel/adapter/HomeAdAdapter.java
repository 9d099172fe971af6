/*
 * Fills a ViewPager with full-screen, center-cropped images, one page per drawable id in the
 * array. Pages are built when the pager asks for them and removed from the container when it drops
 * them. Only the page at the last position gets a click listener, which starts MainActivity and,
 * when the context is an Activity, finishes it.
 */
package com.zalletia.travel.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalletia.travel.activity.MainActivity;

/**
 * 闪屏页的图片适配器: one full-screen page per bundled drawable; tapping the last page opens the
 * main screen and closes the splash.
 */
public class HomeAdAdapter extends PagerAdapter {

    private Context context;
    private int[] imgIds;

    public HomeAdAdapter(Context context, int[] imgIds) {
        this.context = context;
        this.imgIds = imgIds;
    }

    @Override
    public int getCount() {
        // A null array gives an empty pager instead of a crash, and an empty array also gives zero
        // pages.
        return imgIds == null ? 0 : imgIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This matches because instantiateItem returns the ImageView itself as the page's key
        // object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(imgIds[position]);
        // With a single image, position 0 is both the first and the last page, so that one page is
        // the tappable one.
        if (position == imgIds.length - 1) {
            // 最后一页: 点击进入主界面
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent);
                    // The finish call is only possible when the context is an Activity, which
                    // takes the splash out of the back stack.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
