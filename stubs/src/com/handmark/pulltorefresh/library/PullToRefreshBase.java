/* Stand-in for Chris Banes' PullToRefresh library's PullToRefreshBase (own small replacement, not the
 * library): a vertical layout holding a pull header, the wrapped view T and a pull footer. Dragging
 * down while T is at its top (or up while at its bottom), as the mode allows, pulls out the header
 * (footer); letting go past the threshold starts a refresh, which shows the refreshing label and
 * calls onPullDownToRefresh (onPullUpToRefresh) of the listener; onRefreshComplete() ends it. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Friction: the header grows by half the finger's travel. */
    private static final float FRICTION = 2.0f;

    private final T refreshableView;
    private final FrameLayout refreshableViewWrapper;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int touchSlop;
    private final int refreshHeight;

    private Mode mode = Mode.PULL_FROM_START;
    private boolean scrollingWhileRefreshingEnabled;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private boolean beingDragged;
    private boolean pullingFromStart;
    private float initialY;
    private boolean addingOwnViews;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

        refreshableView = createRefreshableView(context, attrs);
        // The layout's attributes (id, padding, background, visibility) belong to this container.
        refreshableView.setId(View.NO_ID);
        refreshableView.setVisibility(View.VISIBLE);
        refreshableView.setPadding(0, 0, 0, 0);
        refreshableView.setBackground(null);
        refreshableViewWrapper = new FrameLayout(context);
        refreshableViewWrapper.addView(refreshableView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        headerLayout = new LoadingLayout(context, true);
        footerLayout = new LoadingLayout(context, false);
        addingOwnViews = true;
        addView(headerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addView(refreshableViewWrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(footerLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addingOwnViews = false;
    }

    /** Makes the wrapped view, with the layout's attributes. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the wrapped view shows its top, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** True when the wrapped view shows its bottom, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    /** Children given in the layout file go into the wrapped view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (addingOwnViews) {
            super.addView(child, index, params);
        } else if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup");
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** The frame around the wrapped view, where an empty view goes. */
    protected final FrameLayout getRefreshableViewWrapper() {
        return refreshableViewWrapper;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        scrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /** The labels of the header (includeStart), the footer (includeEnd) or both. */
    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                if (includeStart) headerLayout.setPullLabel(label);
                if (includeEnd) footerLayout.setPullLabel(label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) headerLayout.setRefreshingLabel(label);
                if (includeEnd) footerLayout.setRefreshingLabel(label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (includeStart) headerLayout.setReleaseLabel(label);
                if (includeEnd) footerLayout.setReleaseLabel(label);
            }

            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                if (includeStart) headerLayout.setLastUpdatedLabel(label);
                if (includeEnd) footerLayout.setLastUpdatedLabel(label);
            }
        };
    }

    /** Starts a refresh as if pulled: from the start unless the mode only allows pulling from the end. */
    public final void setRefreshing() {
        if (!refreshing) {
            startRefresh(mode != Mode.PULL_FROM_END);
        }
    }

    /** Ends the running refresh and hides the header and footer. */
    public final void onRefreshComplete() {
        refreshing = false;
        headerLayout.setState(LoadingLayout.State.RESET);
        footerLayout.setState(LoadingLayout.State.RESET);
        headerLayout.setPullHeight(0);
        footerLayout.setPullHeight(0);
    }

    private void startRefresh(boolean fromStart) {
        refreshing = true;
        LoadingLayout layout = fromStart ? headerLayout : footerLayout;
        layout.setState(LoadingLayout.State.REFRESHING);
        layout.setPullHeight(refreshHeight);
        if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /** Starts a drag when the finger has moved past the slop in a direction the mode and the view allow. */
    private boolean checkDragStart(float y) {
        float dy = y - initialY;
        if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
            beingDragged = true;
            pullingFromStart = true;
        } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            beingDragged = true;
            pullingFromStart = false;
        }
        return beingDragged;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED) {
            return false;
        }
        if (refreshing) {
            return !scrollingWhileRefreshingEnabled;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(event.getY());
                break;
            default:
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED) {
            return false;
        }
        if (refreshing) {
            return !scrollingWhileRefreshingEnabled;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                beingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (beingDragged || checkDragStart(event.getY())) {
                    int distance = pullDistance(event.getY());
                    LoadingLayout layout = pullingFromStart ? headerLayout : footerLayout;
                    layout.setPullHeight(distance);
                    layout.setState(distance >= refreshHeight ? LoadingLayout.State.RELEASE : LoadingLayout.State.PULL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && pullDistance(event.getY()) >= refreshHeight) {
                        startRefresh(pullingFromStart);
                    } else {
                        onRefreshComplete();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private int pullDistance(float y) {
        float dy = pullingFromStart ? y - initialY : initialY - y;
        return Math.max(0, Math.round(dy / FRICTION));
    }
}
