/*
 * Wraps one scrolling child between a header container above it and a footer container below it,
 * and turns vertical drags at the child's top or bottom edge into pull and push gestures. Touch
 * handling decides when a drag starts and turns finger travel into pullOffset or pushOffset. Each
 * offset change requests a layout, and onLayout positions the header, the footer and, optionally,
 * the child from those two offsets. On release, or through setRefreshing and setLoadMore, the
 * offsets are animated to the container's height or back to zero. While a refresh or load is in
 * progress, no new pull or push can start.
 */
package com.zalletia.travel.util.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh and push-to-load-more around one scrolling child (the target). When the
 * target is at its top, dragging down pulls the header view in; released past the header's
 * height it stays shown and OnPullRefreshListener.onRefresh runs until setRefreshing(false).
 * At the target's bottom, dragging up pushes the footer view in the same way and runs
 * OnPushLoadMoreListener.onLoadMore until setLoadMore(false). The distances and whether a
 * release would trigger are reported while dragging.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    /**
     * Only half the finger travel becomes offset: 200 px of drag after the slop shows 100 px of
     * header.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Length in ms of every offset animation, both when showing and when hiding.
     */
    private static final int ANIMATION_DURATION = 200;

    private final FrameLayout headerContainer;
    private final FrameLayout footerContainer;
    /**
     * Found lazily by getTarget and kept from then on, so replacing the content child after the
     * first lookup does not change it.
     */
    private View target;
    private final int touchSlop;

    private OnPullRefreshListener pullRefreshListener;
    private OnPushLoadMoreListener pushLoadMoreListener;
    /**
     * Read in onLayout. When false, the header and footer slide over a target that stays at the
     * top padding.
     */
    private boolean targetScrollWithLayout = true;

    /**
     * Set while the header or footer is held open. Either one blocks both canPull and canPush.
     */
    private boolean refreshing;
    private boolean loadingMore;
    /** how far the header is shown, px */
    private int pullOffset;
    /** how far the footer is shown, px */
    private int pushOffset;

    /**
     * Reference Y for the current gesture. It is moved by the touch slop once a drag starts, so
     * the offset begins at zero instead of jumping by the slop.
     */
    private float downY;
    private float lastMotionY;
    /**
     * Set when a drag starts and cleared on release or cancel. While one of them is set, moves
     * change the matching offset.
     */
    private boolean pulling;
    private boolean pushing;
    private ValueAnimator pullAnimator;
    private ValueAnimator pushAnimator;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Minimum finger travel, in px, before a move counts as a pull or push rather than a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerContainer = new FrameLayout(context);
        footerContainer = new FrameLayout(context);
        // The containers become children 0 and 1 here, and content from a layout file is added
        // after them.
        addView(headerContainer);
        addView(footerContainer);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Header and footer are drawn over the target from the layout file.
        headerContainer.bringToFront();
        footerContainer.bringToFront();
    }

    /** Whether the target moves along with the header/footer (true) or stays in place. */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
    }

    /**
     * Replaces any earlier header. With null the container stays empty and measures zero height,
     * so a release can never start a refresh.
     */
    public void setHeaderView(View child) {
        headerContainer.removeAllViews();
        if (child != null) {
            headerContainer.addView(child, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setFooterView(View child) {
        footerContainer.removeAllViews();
        if (child != null) {
            footerContainer.addView(child, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.pullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        this.pushLoadMoreListener = listener;
    }

    /** Shows (true) or hides (false) the refreshing header; does not call onRefresh. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // The target offset is the header's measured height, so before the first measure pass this
        // animates to 0 and the header stays hidden.
        animatePull(refreshing ? headerContainer.getMeasuredHeight() : 0);
    }

    /** Shows (true) or hides (false) the loading footer; does not call onLoadMore. */
    public void setLoadMore(boolean loadMore) {
        this.loadingMore = loadMore;
        animatePush(loadMore ? footerContainer.getMeasuredHeight() : 0);
    }

    /**
     * The content child is the first child that is neither container. With several content
     * children, only the first is measured, laid out and checked for scrolling.
     */
    private View getTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerContainer && child != footerContainer) {
                    target = child;
                    break;
                }
            }
        }
        return target;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout always takes the full size offered by its parent, whatever the measure mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        int contentHeight = height - getPaddingTop() - getPaddingBottom();
        View target = getTarget();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY));
        }
        // An UNSPECIFIED height lets the header and footer take their content's natural height,
        // which later serves as the trigger distance. They span the full width and ignore padding.
        int wrap = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        headerContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), wrap);
        footerContainer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), wrap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        View target = getTarget();
        if (target != null) {
            // The target moves down by the shown header and up by the shown footer. For example, a
            // pullOffset of 120 puts its top 120 px below the top padding.
            int shift = targetScrollWithLayout ? pullOffset - pushOffset : 0;
            int top = getPaddingTop() + shift;
            target.layout(getPaddingLeft(), top, getPaddingLeft() + target.getMeasuredWidth(),
                    top + target.getMeasuredHeight());
        }
        int headerHeight = headerContainer.getMeasuredHeight();
        // The header's bottom edge sits at pullOffset. At 0 it lies wholly above the view, and at
        // its own height it is fully shown.
        headerContainer.layout(0, pullOffset - headerHeight, width, pullOffset);
        int footerHeight = footerContainer.getMeasuredHeight();
        // Mirrors the header: the footer's top sits pushOffset above the bottom edge.
        footerContainer.layout(0, height - pushOffset, width, height - pushOffset + footerHeight);
    }

    private boolean canPull() {
        View target = getTarget();
        // A pull may start only when a listener is set, nothing is refreshing or loading, and the
        // target cannot scroll further up, that is, it is at its top.
        return pullRefreshListener != null && !refreshing && !loadingMore
                && target != null && !target.canScrollVertically(-1);
    }

    private boolean canPush() {
        View target = getTarget();
        return pushLoadMoreListener != null && !refreshing && !loadingMore
                && target != null && !target.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture clears any earlier drag state and takes its reference point.
                downY = ev.getY();
                lastMotionY = downY;
                pulling = false;
                pushing = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Example: with touchSlop 16, down at y 100 and a move to y 120 give dy 20 > 16.
                // Pulling starts and downY becomes 116, leaving 4 px of travel, which is 2 px of
                // offset after DRAG_RATE.
                if (dy > touchSlop && canPull()) {
                    pulling = true;
                    downY += touchSlop;
                } else if (dy < -touchSlop && canPush()) {
                    pushing = true;
                    downY -= touchSlop;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                pushing = false;
                break;
        }
        // Returning true takes the rest of the gesture from the target: the target receives a
        // cancel, and later events go to onTouchEvent.
        return pulling || pushing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claiming the down event keeps later moves coming here when no child took the
                // touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && !pushing) {
                    // Runs the start test from onInterceptTouchEvent for moves that reach this
                    // view directly, so a drag can also begin here.
                    onInterceptTouchEvent(ev);
                }
                if (pulling) {
                    // Negative travel is clamped to 0 and the result is capped at half this view's
                    // height. The listener then gets the new distance and whether a release now
                    // would trigger.
                    int offset = (int) Math.max(0, (ev.getY() - downY) * DRAG_RATE);
                    setPullOffset(Math.min(offset, getHeight() / 2));
                    // pullRefreshListener was required by canPull when pulling began.
                    pullRefreshListener.onPullDistance(pullOffset);
                    pullRefreshListener.onPullEnable(pullOffset >= headerContainer.getMeasuredHeight());
                } else if (pushing) {
                    int offset = (int) Math.max(0, (downY - ev.getY()) * DRAG_RATE);
                    setPushOffset(Math.min(offset, getHeight() / 2));
                    pushLoadMoreListener.onPushDistance(pushOffset);
                    pushLoadMoreListener.onPushEnable(pushOffset >= footerContainer.getMeasuredHeight());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    // The release triggers only when the header is fully shown and has a height.
                    // Without the height check, an empty header would refresh on any pull, since
                    // every offset is at least 0.
                    if (pullOffset >= headerContainer.getMeasuredHeight() && headerContainer.getMeasuredHeight() > 0) {
                        // setRefreshing(true) starts animating the header to exactly its height
                        // before onRefresh runs. The header stays until setRefreshing(false).
                        setRefreshing(true);
                        pullRefreshListener.onRefresh();
                    } else {
                        // Short of the threshold, the header slides back out of view.
                        animatePull(0);
                    }
                } else if (pushing) {
                    pushing = false;
                    // Same rule for the footer: it must be fully shown and have a non-zero height.
                    if (pushOffset >= footerContainer.getMeasuredHeight() && footerContainer.getMeasuredHeight() > 0) {
                        setLoadMore(true);
                        pushLoadMoreListener.onLoadMore();
                    } else {
                        animatePush(0);
                    }
                }
                return true;
        }
        // Other actions, such as an extra pointer, go to the default ViewGroup handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Keep seeing the target's moves while it is at an edge, so a pull can still start; the
        // request still reaches the layouts further up.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    private void setPullOffset(int offset) {
        // Every offset change lays out the whole view again, because the header, footer and target
        // positions all come from onLayout.
        pullOffset = offset;
        requestLayout();
    }

    private void setPushOffset(int offset) {
        pushOffset = offset;
        requestLayout();
    }

    /**
     * Cancelling first keeps a running animation from overwriting pullOffset after the new one
     * starts.
     */
    private void animatePull(int to) {
        if (pullAnimator != null) {
            pullAnimator.cancel();
        }
        pullAnimator = startAnimation(pullOffset, to, true);
    }

    private void animatePush(int to) {
        if (pushAnimator != null) {
            pushAnimator.cancel();
        }
        pushAnimator = startAnimation(pushOffset, to, false);
    }

    private ValueAnimator startAnimation(int from, int to, final boolean header) {
        // With nothing to animate, null is returned and stored, and the null checks in animatePull
        // and animatePush allow for that.
        if (from == to) {
            return null;
        }
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each animation frame goes through setPullOffset or setPushOffset, so it lays the
                // view out again just as a drag does.
                int value = (Integer) animation.getAnimatedValue();
                if (header) {
                    setPullOffset(value);
                } else {
                    setPushOffset(value);
                }
            }
        });
        animator.start();
        return animator;
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        /**
         * Called on every move of a pull with the header offset in px, after DRAG_RATE and the
         * half-height cap are applied.
         */
        void onPullDistance(int distance);

        /**
         * True once the offset reaches the header's height, that is, when releasing now would
         * start a refresh.
         */
        void onPullEnable(boolean enable);
    }

    /**
     * Same contract as OnPullRefreshListener, but for the footer: onPushDistance gets pushOffset
     * on each move, and onPushEnable gets whether a release would load more.
     */
    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }
}
