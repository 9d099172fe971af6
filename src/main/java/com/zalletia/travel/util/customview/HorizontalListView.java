/*
 * Scrolls a row of adapter items horizontally. It keeps a scroll offset in content coordinates
 * and, on each layout pass, attaches only the children that overlap the visible span. Children
 * that leave the span are detached into a pool that getView reuses. Drags and flings only change
 * the offset or start the Scroller and request layout. onLayout clamps the offset, trims and
 * refills both ends, then reposts itself while a fling runs. The right bound stays unknown until
 * the last item has been attached. Data changes rebuild from position 0 but keep the offset.
 */
package com.zalletia.travel.util.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A list that lays its adapter's items out side by side and scrolls horizontally (drag and
 * fling); only the items on screen are attached, the others' views are reused. A tap on an
 * item reports it to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /** adapter position of the first attached child */
    private int mFirstPosition;
    /** left edge of the first attached child, in content coordinates */
    private int mFirstChildLeft;
    /** horizontal scroll offset in content coordinates */
    private int mScrollX;
    /**
     * Integer.MAX_VALUE means the last item has not been attached yet, so scrolling to the right
     * is unbounded for now.
     */
    private int mMaxScrollX = Integer.MAX_VALUE;
    private boolean mDataChanged;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    /**
     * Detached views waiting to be handed back to the adapter as convertView, for any position.
     */
    private final LinkedList<View> mRecycled = new LinkedList<View>();

    /**
     * onChanged rebuilds the children at the next layout and keeps the scroll offset.
     * onInvalidated returns to the start.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mDataChanged = true;
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            invalidate();
            requestLayout();
        }
    };

    /**
     * Each pass through onLayout advances the fling by one step. Posting this again keeps the
     * animation going.
     */
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling. Returning true lets the detector receive the rest of the
                // gesture.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A mostly horizontal drag stops the parent from taking the gesture as a vertical
                // scroll.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is positive when the finger moves left, which moves the content
                // further right into view.
                mScrollX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward swipe must raise the offset. With the
                // end still unknown, the upper bound is Integer.MAX_VALUE / 2, and onLayout clamps
                // the offset once the end is found.
                mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0,
                        mMaxScrollX == Integer.MAX_VALUE ? Integer.MAX_VALUE / 2 : mMaxScrollX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()
                            && e.getY() >= child.getTop() && e.getY() < child.getBottom()) {
                        // The attached children are consecutive adapter items, so child i is
                        // position mFirstPosition + i.
                        int position = mFirstPosition + i;
                        performItemClick(child, position, mAdapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        reset();
        requestLayout();
    }

    private void reset() {
        removeAllViewsInLayout();
        mRecycled.clear();
        mFirstPosition = 0;
        mFirstChildLeft = 0;
        mScrollX = 0;
        mMaxScrollX = Integer.MAX_VALUE;
        mScroller.forceFinished(true);
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When the height is not fixed, the view wraps around item 0. That measured view is then
        // put in the pool instead of being wasted.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && mAdapter != null && mAdapter.getCount() > 0) {
            // Wrap the height around the first item.
            View child = mAdapter.getView(0, mRecycled.poll(), this);
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mRecycled.offer(child);
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    private void measureChild(View child, int heightSpec) {
        LayoutParams params = child.getLayoutParams();
        // A positive layout width is used exactly. Wrap or match width measures unbounded, so each
        // item takes its natural width.
        int widthSpec = params != null && params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    private int childHeightSpec(View child) {
        // Example: a 200 px tall list with 10 px padding top and bottom. A match_parent child gets
        // exactly 180, a fixed 120 gets 120, and wrap gets at most 180.
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        LayoutParams params = child.getLayoutParams();
        if (params != null && params.height > 0) {
            return MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        }
        if (params != null && params.height == LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
    }

    private View obtainView(int position, int index) {
        View child = mAdapter.getView(position, mRecycled.poll(), this);
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Adapter views without params default to natural width and full height.
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // Adding in layout does not trigger another layout request while the current pass is
        // running.
        addViewInLayout(child, index, params, true);
        measureChild(child, childHeightSpec(child));
        return child;
    }

    private void recycle(View child) {
        removeViewInLayout(child);
        mRecycled.offer(child);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        if (mDataChanged) {
            // Detaching every child puts them all in the pool. The offset is saved first and put
            // back afterwards, so the refill starts at the same scroll place.
            int scrollX = mScrollX;
            while (getChildCount() > 0) {
                recycle(getChildAt(0));
            }
            mFirstPosition = 0;
            mFirstChildLeft = 0;
            mMaxScrollX = Integer.MAX_VALUE;
            mScrollX = scrollX;
            mDataChanged = false;
        }
        // During a fling, the Scroller supplies the offset for this frame.
        if (mScroller.computeScrollOffset()) {
            mScrollX = mScroller.getCurrX();
        }
        // Clamping at either end also stops the fling, so the view does not keep posting steps
        // against a wall.
        if (mScrollX < 0) {
            mScrollX = 0;
            mScroller.forceFinished(true);
        }
        if (mScrollX > mMaxScrollX) {
            mScrollX = mMaxScrollX;
            mScroller.forceFinished(true);
        }

        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int count = mAdapter.getCount();

        // Drop the children that have left the screen.
        while (getChildCount() > 0
                && mFirstChildLeft + getChildAt(0).getMeasuredWidth() <= mScrollX) {
            mFirstChildLeft += getChildAt(0).getMeasuredWidth();
            recycle(getChildAt(0));
            mFirstPosition++;
        }
        // contentRight becomes the right edge of the last attached child, in content coordinates.
        int contentRight = mFirstChildLeft;
        for (int i = 0; i < getChildCount(); i++) {
            contentRight += getChildAt(i).getMeasuredWidth();
        }
        // Drops trailing children whose left edge is at or past the visible right edge. Example:
        // offset 100, width 300, last child at 400–500: 400 is not below 400, so it is dropped.
        while (getChildCount() > 0) {
            View last = getChildAt(getChildCount() - 1);
            if (contentRight - last.getMeasuredWidth() < mScrollX + width) {
                break;
            }
            contentRight -= last.getMeasuredWidth();
            recycle(last);
        }
        // When every child is gone and the first position is past the item count, the data has
        // shrunk. The list then restarts at the beginning.
        if (getChildCount() == 0 && mFirstPosition >= count) {
            mFirstPosition = 0;
            mFirstChildLeft = 0;
            contentRight = 0;
            mScrollX = 0;
        }

        // Fill towards the right, then towards the left.
        int position = mFirstPosition + getChildCount();
        // Appends items until the right edge of the view is covered or the adapter runs out.
        while (contentRight < mScrollX + width && position < count) {
            View child = obtainView(position, -1);
            contentRight += child.getMeasuredWidth();
            position++;
        }
        // Once the last item is attached, the right bound is known. Example: total content 1000,
        // width 300 gives a maximum of 700, and 0 when the content is narrower than the view.
        if (position >= count) {
            mMaxScrollX = Math.max(0, contentRight - width);
        }
        // After scrolling back, items are prepended before the first child until the left edge is
        // covered.
        while (mFirstChildLeft > mScrollX && mFirstPosition > 0) {
            mFirstPosition--;
            View child = obtainView(mFirstPosition, 0);
            mFirstChildLeft -= child.getMeasuredWidth();
        }

        // Converts content coordinates to view coordinates by subtracting the offset, so children
        // can sit partly off screen.
        int childLeft = getPaddingLeft() + mFirstChildLeft - mScrollX;
        int childTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + child.getMeasuredHeight());
            childLeft += childWidth;
        }

        // Keeps stepping while a fling runs. It also steps once more when the offset exceeds a
        // bound that was just learned, so the next pass clamps it.
        if (!mScroller.isFinished() || mScrollX > mMaxScrollX) {
            post(mScrollStep);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children handle the event first, and the detector always sees it as well, so dragging
        // over clickable item views still scrolls the list.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        // At the end of the gesture, the parent is allowed to intercept again.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return handled;
    }
}
