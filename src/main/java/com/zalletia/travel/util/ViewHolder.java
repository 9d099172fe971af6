/*
 * Caches an inflated list item and its child views. get either inflates a new item and stores the
 * holder in its tag, or returns the holder already on a recycled view. getView then looks up each
 * id once per item.
 */
package com.zalletia.travel.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * CommonAdapter 的条目控件缓存：条目视图第一次创建时生成并挂在视图的tag上，按id缓存查找过的控件。
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder again when the list hands the view back as
        // convertView.
        mConvertView.setTag(this);
    }

    /** 复用 convertView 上的 ViewHolder，没有时新建条目视图 */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    /** 按id取条目里的控件 */
    public View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // A null lookup result is stored as well, but SparseArray.get returns null either way,
            // so a missing id is searched again on each call.
            mViews.put(viewId, view);
        }
        return view;
    }
}
