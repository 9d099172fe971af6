/* Stand-in for Chris Banes' PullToRefresh library's PullToRefreshListView (own small replacement, not
 * the library): pull-to-refresh around a real ListView. As in the library, the list's first row
 * (position 0) is a header frame of the pull layout (here of no height), so item positions start at 1. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        FrameLayout headerFrame = new FrameLayout(context);
        headerFrame.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        listView.addHeaderView(headerFrame, null, false);
        return listView;
    }
}
