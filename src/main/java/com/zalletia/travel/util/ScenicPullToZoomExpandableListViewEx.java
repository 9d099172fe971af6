/*
 * Subclass that adds no behavior: each constructor forwards to the parent, which builds the
 * zoomable header and its touch handling.
 */
package com.zalletia.travel.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 景区游记详情用的下拉放大分组列表，行为同 PullToZoomExpandableListViewEx。
 */
public class ScenicPullToZoomExpandableListViewEx extends PullToZoomExpandableListViewEx {

    public ScenicPullToZoomExpandableListViewEx(Context context) {
        super(context);
    }

    public ScenicPullToZoomExpandableListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScenicPullToZoomExpandableListViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
