/*
 * GridView that, while hasScrollBar is true, measures itself with an almost unbounded AT_MOST
 * height. It then reports the full height of all its rows instead of scrolling by itself.
 */
package com.zalletia.travel.util.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MGridView extends GridView {

    /**
     * Public switch read on each measure pass; false passes the parent's height spec through
     * unchanged.
     */
    public boolean hasScrollBar = true;

    public MGridView(Context context) {
        this(context, null);
    }

    public MGridView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public MGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Return a really big value for mGridView. Then scrollView is valid.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // Shifting MAX_VALUE right by 2 keeps the size within the 30 bits MeasureSpec leaves
        // beside its two mode bits.
        if (hasScrollBar) {
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
