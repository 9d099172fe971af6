/* Stand-in for the XListView library's XListView (own small replacement, not the library): a ListView
 * whose first row (position 0) is a refresh header and whose last row is a "load more" footer. Dragging
 * down at the top past the threshold and letting go, or startRefresh(), shows "refreshing" and calls
 * onRefresh; with loading enabled, a tap on the footer (or, with scroll loading on, reaching the end of
 * the list) calls onLoadMore. stopRefresh()/stopLoadMore() end them. */
package com.libjph.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

    public interface XListViewListener {
        void onRefresh(XListView xListView);

        void onLoadMore(XListView xListView);
    }

    private static final float FRICTION = 2.0f;

    private final TextView header;
    private final TextView footer;
    private final int refreshHeight;
    private final int footerHeight;
    private final int touchSlop;

    private XListViewListener listener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean scrollLoadEnabled;
    private boolean refreshing;
    private boolean loading;
    private boolean pulling;
    private float downY;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        refreshHeight = (int) (60 * density);
        footerHeight = (int) (48 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        header = newRow(context, "下拉刷新");
        addHeaderView(header, null, false);
        footer = newRow(context, "查看更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);
        setRowHeight(footer, 0);

        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollLoadEnabled && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    startLoadMore();
                }
            }
        });
    }

    private static TextView newRow(Context context, String text) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        row.setTextColor(Color.GRAY);
        row.setText(text);
        row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        return row;
    }

    private static void setRowHeight(View row, int height) {
        ViewGroup.LayoutParams params = row.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            row.setLayoutParams(params);
        }
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
    }

    /** Shows or hides the "load more" footer. */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!loading) {
            footer.setText("查看更多");
        }
        setRowHeight(footer, enable ? footerHeight : 0);
    }

    /** Whether reaching the end of the list loads more by itself. */
    public void setEnableScrollLoad(boolean enable) {
        scrollLoadEnabled = enable;
    }

    /** Shows the refresh header and calls onRefresh. */
    public void startRefresh() {
        refreshing = true;
        header.setText("正在刷新...");
        setRowHeight(header, refreshHeight);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void stopRefresh() {
        refreshing = false;
        header.setText("下拉刷新");
        setRowHeight(header, 0);
    }

    private void startLoadMore() {
        if (!pullLoadEnabled || loading || refreshing) {
            return;
        }
        loading = true;
        footer.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (!pulling && pullRefreshEnabled && !refreshing && dy > touchSlop
                        && getFirstVisiblePosition() == 0 && header.getTop() >= getPaddingTop()) {
                    pulling = true;
                }
                if (pulling) {
                    int height = Math.max(0, Math.round(dy / FRICTION));
                    setRowHeight(header, height);
                    header.setText(height >= refreshHeight ? "松开刷新" : "下拉刷新");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (event.getActionMasked() == MotionEvent.ACTION_UP
                            && Math.round((event.getY() - downY) / FRICTION) >= refreshHeight) {
                        startRefresh();
                    } else {
                        setRowHeight(header, 0);
                        header.setText("下拉刷新");
                    }
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
