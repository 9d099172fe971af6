/*
 * Drop-down menu shown under an anchor view that lists ActionItem titles in a rounded, dark
 * ListView. addAction collects items and marks the list dirty. show rebuilds the adapter only when
 * it is dirty, sizes the popup to its widest row when the popup was built with a WRAP_CONTENT
 * width, and then drops it 2 dp below the anchor. Tapping a row closes the popup and passes the
 * item and its position to the OnItemOnClickListener.
 */
package com.zalletia.travel.util.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalletia.travel.bean.ActionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏弹出菜单: a PopupWindow listing the added ActionItems under its anchor; a tap on an item
 * reports it with its position and closes the menu.
 */
public class TitlePopup extends PopupWindow {

    private Context mContext;
    private float density;
    private ListView mListView;
    private final List<ActionItem> mActionItems = new ArrayList<ActionItem>();
    private OnItemOnClickListener mItemOnClickListener;
    /**
     * Set by addAction and cleared by show once a new adapter is attached, so show does not
     * recreate the adapter when nothing was added.
     */
    private boolean mIsDirty;
    /**
     * Remembers a WRAP_CONTENT width, because show overwrites the width with a measured pixel
     * value.
     */
    private boolean mWrapWidth;

    public TitlePopup(Context context, int width, int height) {
        mContext = context;
        density = context.getResources().getDisplayMetrics().density;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(width);
        mWrapWidth = width == ViewGroup.LayoutParams.WRAP_CONTENT;
        setHeight(height);
        // A background lets outside touches and the back key dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mListView = new ListView(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6333333);
        background.setCornerRadius(4 * density);
        mListView.setBackgroundDrawable(background);
        mListView.setDivider(new ColorDrawable(0x33FFFFFF));
        mListView.setDividerHeight(1);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed first and the listener is told afterwards. Nothing is
                // reported when no listener is set.
                dismiss();
                if (mItemOnClickListener != null) {
                    // The row position is also the index into mActionItems, because the adapter
                    // shows that list in order.
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }
            }
        });
        setContentView(mListView);
    }

    public void addAction(ActionItem action) {
        // Null items are ignored, so the positions reported later still match mActionItems.
        if (action != null) {
            mActionItems.add(action);
            mIsDirty = true;
        }
    }

    public void show(View anchor) {
        // A fresh ItemAdapter is attached only when items were added since the last show.
        if (mIsDirty) {
            mListView.setAdapter(new ItemAdapter());
            mIsDirty = false;
        }
        if (mWrapWidth) {
            // A ListView does not wrap its widest row by itself.
            int widest = 0;
            ItemAdapter adapter = (ItemAdapter) mListView.getAdapter();
            // With no adapter yet, because nothing was ever added, the loop is skipped and the
            // width becomes 0.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                // Each row is built without a recycled view and measured with no limits, so its
                // width is its single-line text plus padding. For example, text 120 px wide at
                // density 2 measures 120 + 32 + 32 = 184 px.
                View row = adapter.getView(i, null, mListView);
                row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                widest = Math.max(widest, row.getMeasuredWidth());
            }
            // Sets the width in px to the widest row. The popup no longer has a WRAP_CONTENT width
            // after this, but mWrapWidth keeps the measuring on each show.
            setWidth(widest);
        }
        // Shown below the anchor's bottom-left corner, 2 dp lower.
        showAsDropDown(anchor, 0, (int) (2 * density));
    }

    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        this.mItemOnClickListener = onItemOnClickListener;
    }

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    /**
     * Reads mActionItems live, and getItemId simply returns the position.
     */
    private class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mActionItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mActionItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows come only from this method, so a recycled view is one of these TextViews and
            // only its text needs setting again.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = new TextView(mContext);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(15);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setSingleLine(true);
                int horizontal = (int) (16 * density);
                int vertical = (int) (10 * density);
                textView.setPadding(horizontal, vertical, horizontal, vertical);
            }
            // Each row shows only the mTitle of its ActionItem.
            textView.setText(mActionItems.get(position).mTitle);
            return textView;
        }
    }
}
