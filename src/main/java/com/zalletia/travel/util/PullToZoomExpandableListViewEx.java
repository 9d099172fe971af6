/*
 * Extends an expandable list so its first header is a frame holding a center-cropped image under
 * an inflated info layout. Dragging down while the list sits at its top makes that frame taller,
 * and releasing animates it back. onTouchEvent grows or shrinks the frame through setHeaderHeight,
 * which rewrites the frame's layout height. smoothScrollToTop runs a ValueAnimator that calls the
 * same method on each frame. Zooming stays off until setHeaderLayoutParams supplies a positive
 * resting height, and while the header is hidden.
 */
package com.zalletia.travel.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eltedor.traveltesti.R;

/**
 * 带"下拉放大"头部的分组列表（游记详情）：第一个表头是一个容器，底层是铺满的封面图（getZoomView），
 * 上层是游记信息（getHeaderView，布局 turismdetails_header）。列表在顶部时继续下拉，容器随手指变高，
 * 封面图居中裁剪着放大；松手后弹回原高度。上滑时的视差滚动由列表的滚动监听（适配器）通过
 * getmHeaderContainer / getmHeaderHeight 完成。setHideHeader(true) 去掉这个表头（有地图时改用普通表头）。
 */
public class PullToZoomExpandableListViewEx extends ExpandableListView {

    /** 下拉距离换算成头部增高的比例 */
    private static final float FRICTION = 0.5f;
    /**
     * Length in milliseconds of the spring-back animation after release.
     */
    private static final long RETURN_DURATION = 200;

    private FrameLayout mHeaderContainer;
    private ImageView mZoomView;
    private View mHeaderView;
    /**
     * Resting header height in px, copied from setHeaderLayoutParams. Zero or negative values,
     * such as MATCH_PARENT, keep zooming disabled.
     */
    private int mHeaderHeight;

    private boolean isHideHeader = false;
    private boolean isParallax = true;
    private boolean isZoomEnabled = true;
    /**
     * True while the header is taller than its resting height in the current gesture; it decides
     * whether UP or CANCEL is consumed.
     */
    private boolean isZooming = false;

    /**
     * Y of the previous event, so each MOVE uses only the increment since the last one.
     */
    private float mLastMotionY;
    /**
     * Kept so a new ACTION_DOWN can cancel a spring-back that is still running.
     */
    private ValueAnimator returnAnimator;

    public PullToZoomExpandableListViewEx(Context context) {
        super(context);
        init(context);
    }

    public PullToZoomExpandableListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToZoomExpandableListViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mHeaderContainer = new FrameLayout(context);
        mZoomView = new ImageView(context);
        mZoomView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mHeaderContainer.addView(mZoomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mHeaderView = LayoutInflater.from(context).inflate(R.layout.turismdetails_header, mHeaderContainer, false);
        mHeaderContainer.addView(mHeaderView);
        // The container is added at construction, so it comes before any header added later.
        addHeaderView(mHeaderContainer);
    }

    /** 头部（封面图所在容器）的正常大小；高度即弹回时的高度 */
    public void setHeaderLayoutParams(AbsListView.LayoutParams layoutParams) {
        mHeaderContainer.setLayoutParams(layoutParams);
        // setHeaderHeight later reuses this same params object, so these must be list layout
        // params with a fixed height.
        mHeaderHeight = layoutParams.height;
    }

    /** 头部上层的游记信息视图 */
    public View getHeaderView() {
        return mHeaderView;
    }

    /** 可放大的封面图 */
    public View getZoomView() {
        return mZoomView;
    }

    /** 放大头部的容器（视差滚动时整体上移的就是它） */
    public FrameLayout getmHeaderContainer() {
        return mHeaderContainer;
    }

    /** 头部的正常高度，px */
    public int getmHeaderHeight() {
        return mHeaderHeight;
    }

    public boolean isHideHeader() {
        return isHideHeader;
    }

    /** true 时从列表中去掉放大头部，false 时加回来 */
    public void setHideHeader(boolean hideHeader) {
        // Returns early on an unchanged value, so the container is never added twice or removed
        // when it is absent.
        if (hideHeader == isHideHeader) {
            return;
        }
        isHideHeader = hideHeader;
        if (hideHeader) {
            removeHeaderView(mHeaderContainer);
        } else {
            addHeaderView(mHeaderContainer);
        }
    }

    public boolean isPullToZoomEnabled() {
        return isZoomEnabled;
    }

    public boolean isParallax() {
        return isParallax;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without a positive resting height there is nothing to return to, so the gesture goes
        // straight to the list.
        if (!isZoomEnabled || isHideHeader || mHeaderHeight <= 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling here lets a new drag start from whatever height the animation had
                // reached.
                if (returnAnimator != null && returnAnimator.isRunning()) {
                    returnAnimator.cancel();
                }
                mLastMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getY();
                float dy = y - mLastMotionY;
                mLastMotionY = y;
                int current = mHeaderContainer.getHeight();
                // Zooming applies only when the header is the first visible row and has not
                // scrolled up at all.
                boolean atTop = getFirstVisiblePosition() == 0 && mHeaderContainer.getTop() >= 0;
                // dy > 0 starts or continues a pull. While the header is already enlarged, upward
                // moves are also taken, so the header shrinks before the list scrolls.
                if (atTop && (dy > 0 || current > mHeaderHeight)) {
                    // Growth is half the finger travel, clamped at the resting height. With a
                    // 300px header, a 40px pull gives 320px, and a later 60px push up gives 290,
                    // clamped to 300.
                    int height = Math.max(mHeaderHeight, (int) (current + dy * FRICTION));
                    setHeaderHeight(height);
                    isZooming = height > mHeaderHeight;
                    if (isZooming) {
                        // Consuming the move keeps the list from scrolling while the header is
                        // enlarged. Once the header is back at resting height, the event falls
                        // through to the list.
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isZooming) {
                    isZooming = false;
                    // The release is consumed, so the list does not handle the end of the pull
                    // itself.
                    smoothScrollToTop();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
    }

    /** 头部从当前高度弹回正常高度 */
    private void smoothScrollToTop() {
        int from = mHeaderContainer.getHeight();
        // getHeight is the laid-out height. If it is already at or below the resting size there is
        // nothing to animate, so the height is simply reset.
        if (from <= mHeaderHeight) {
            setHeaderHeight(mHeaderHeight);
            return;
        }
        // Animates from the current height to the resting height, and each update rewrites the
        // layout height.
        returnAnimator = ValueAnimator.ofInt(from, mHeaderHeight);
        returnAnimator.setDuration(RETURN_DURATION);
        returnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        returnAnimator.start();
    }
}
