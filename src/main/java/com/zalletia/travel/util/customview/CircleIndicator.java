/*
 * Draws a centred row of dots, one per page of a bound ViewPager, with the selected page's dot in
 * solid white. setViewPager registers the view as the pager's page-change listener and copies the
 * current item. After that, onPageSelected updates currentPage and redraws. The dot count comes
 * from the pager's adapter every time the view measures or draws. With no pager or adapter it
 * measures to padding plus one pixel and draws nothing.
 */
package com.zalletia.travel.util.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点指示器: one dot per page of the bound ViewPager, the current page's dot highlighted.
 */
public class CircleIndicator extends View implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private int currentPage;
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp converted to pixels. At density 2 the radius is 7 px and the gap is 16
        // px.
        radius = 3.5f * density;
        gap = 8f * density;
        // Unselected dots are white at about half opacity (alpha 0x88).
        normalPaint.setColor(0x88FFFFFF);
        selectedPaint.setColor(Color.WHITE);
    }

    /** Binds the pager; its adapter must be set first so the page count is known. */
    public void setViewPager(ViewPager viewPager) {
        // Detaches from any previously bound pager, so an old pager cannot keep moving the
        // highlight.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        // The page count can differ from the old pager's, so the width is re-measured, not only
        // redrawn.
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Example at density 2 with 3 pages: 3*2*7 + 2*16 = 74, plus 1 gives 75 px plus padding.
        // The added pixel keeps the int cast from cutting off part of the last dot.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * gap + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float total = count * 2 * radius + (count - 1) * gap;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Centres the row in the content area and starts at the first dot's centre. If the view is
        // narrower than the row, the dots overflow on both sides.
        float x = getPaddingLeft() + (contentWidth - total) / 2 + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // currentPage % count keeps the highlight on a real dot when the pager reports a
            // position at or beyond the count.
            canvas.drawCircle(x, y, radius, i == currentPage % count ? selectedPaint : normalPaint);
            x += 2 * radius + gap;
        }
    }

    /**
     * Scroll offsets are ignored, so the highlight jumps when a page becomes selected rather than
     * sliding.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
