/* Part of the PullToRefresh stand-in (own small replacement, not the library): the pull header or
 * footer, a centred text whose height follows the pull. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

class LoadingLayout extends FrameLayout implements ILoadingLayout {

    enum State { RESET, PULL, RELEASE, REFRESHING }

    private final TextView text;
    private CharSequence pullLabel;
    private CharSequence releaseLabel;
    private CharSequence refreshingLabel;
    private CharSequence lastUpdatedLabel;
    private State state = State.RESET;

    /**
     * Text only, unlike the library's loading layout, which also shows an indicator image that
     * turns as the user pulls.
     */
    LoadingLayout(Context context, boolean start) {
        super(context);
        pullLabel = start ? "下拉刷新" : "上拉加载更多";
        releaseLabel = start ? "松开刷新" : "松开加载";
        refreshingLabel = start ? "正在刷新..." : "正在加载...";
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.GRAY);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        showText();
    }

    /** Sets the visible height: 0 hides the layout. */
    void setPullHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    void setState(State state) {
        this.state = state;
        showText();
    }

    private void showText() {
        CharSequence label;
        switch (state) {
            case RELEASE:
                label = releaseLabel;
                break;
            case REFRESHING:
                label = refreshingLabel;
                break;
            default:
                label = pullLabel;
                break;
        }
        if (lastUpdatedLabel != null && lastUpdatedLabel.length() > 0) {
            // The library shows this label in its own sub-header view, but here it becomes a
            // second line of the one text.
            text.setText(label + "\n" + lastUpdatedLabel);
        } else {
            text.setText(label);
        }
    }

    @Override
    public void setPullLabel(CharSequence label) {
        pullLabel = label;
        showText();
    }

    @Override
    public void setRefreshingLabel(CharSequence label) {
        refreshingLabel = label;
        showText();
    }

    @Override
    public void setReleaseLabel(CharSequence label) {
        releaseLabel = label;
        showText();
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label;
        showText();
    }
}
