/*
 * Places visible children left to right in rows, wrapping when the next child would pass the
 * content width. onMeasure and onLayout walk the children with the same wrap rule, so the measured
 * size matches what is placed. Gone children are skipped and take no space. A row is as tall as
 * its tallest child plus that child's vertical gap. Children inflated from XML get zero gaps,
 * because that constructor leaves both spacing fields unset.
 */
package com.zalletia.travel.util.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right in rows, starting a new row when the next child does not
 * fit. Each child's FlowLayout.LayoutParams give the gap after it in the row and below its row.
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width, no child ever wraps, so everything sits in one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        // Children may be at most the content width and any height. The max(0) covers padding that
        // is larger than the given size.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, maxWidth),
                widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthSpec, childHeightSpec);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            // The x > 0 test keeps a child that is wider than the row on the current row when that
            // row is empty, instead of leaving an empty row above it.
            if (x > 0 && x + childWidth > maxWidth) {
                // next row
                y += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            // Taken before the gap is added, so a row's trailing horizontal gap never widens the
            // layout.
            usedWidth = Math.max(usedWidth, x + childWidth);
            x += childWidth + lp.horizontalSpacing;
            // The vertical gap is part of the row height, so the last row's gap is also added to
            // the total height.
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.verticalSpacing);
        }
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        // Example: two rows of 40 px children with verticalSpacing 10. Wrapping sets y to 50, and
        // the last row adds 50, giving 100 plus vertical padding.
        int height = y + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the width actually assigned, which can differ from the measure-time maxWidth. The
        // wrap test must stay identical to onMeasure's.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            if (x > 0 && x + childWidth > maxWidth) {
                y += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + childWidth, top + child.getMeasuredHeight());
            x += childWidth + lp.horizontalSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.verticalSpacing);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // When this returns false, ViewGroup converts the params through
        // generateLayoutParams(ViewGroup.LayoutParams) as the child is added.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Wrap-content size with no gaps.
        return new LayoutParams(0, 0);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Keeps only the width and height of foreign params; both gaps become 0.
        return new LayoutParams(p.width, p.height, 0, 0);
    }

    /**
     * Wrap-content size plus the gaps (px) after the child in its row and below its row.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        public int horizontalSpacing;
        public int verticalSpacing;

        public LayoutParams(int horizontalSpacing, int verticalSpacing) {
            this(WRAP_CONTENT, WRAP_CONTENT, horizontalSpacing, verticalSpacing);
        }

        /**
         * Private, so callers set explicit sizes only through XML or the conversion above.
         */
        private LayoutParams(int width, int height, int horizontalSpacing, int verticalSpacing) {
            super(width, height);
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
