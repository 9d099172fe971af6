package com.netease.base.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * The view of one list row: a subclass names its layout (getResId), finds its views (inflate) and
 * shows an item (refresh). The adapter creates it by its no-argument constructor.
 */
public abstract class ScenicTViewHolder {
    protected BaseAdapter adapter;
    protected View view;

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    public View getView(LayoutInflater inflater) {
        view = inflater.inflate(getResId(), null);
        inflate();
        return view;
    }

    public void refreshView(Object item) {
        refresh(item);
    }

    protected abstract int getResId();

    protected abstract void inflate();

    protected abstract void refresh(Object item);

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) view.findViewById(resId);
    }
}
