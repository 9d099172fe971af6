/*
 * Adds the ViewHolder pattern over one item layout to the list adapter base. For each new row,
 * getView inflates resId, asks the subclass's getViewHolder for a holder, lets the holder find its
 * views through createView and stores it as the row's tag. On every bind, new or recycled, it
 * calls buildData with the position, the row and the item at that position. A subclass therefore
 * only implements the holder.
 */
package com.zalletia.travel.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter基类， 封装ViewHolder, 使用这个基类必须实现 {@link #getViewHolder()}
 * 
 * @param <T>
 */
public abstract class BaseSingleViewHolderAdapter<T> extends
		BaseAdapter<T> {

	private LayoutInflater layoutInflater;
	private Context context;
	protected int resId;

	public BaseSingleViewHolderAdapter(Context context, int resId) {
		super(context);
		init(context, resId);
	}

	public BaseSingleViewHolderAdapter(Context context, List<T> listData,
			int resId) {
		super(context, listData);
		init(context, resId);
	}

	private void init(Context context, int resId) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.resId = resId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IViewHolder<T> viewHolder;
		if (convertView == null) {
			// Inflated with a null parent; getViewHolder is called only here, so there is one
			// holder per inflated row.
			convertView = layoutInflater.inflate(resId, null);
			viewHolder = getViewHolder();
			viewHolder.createView(convertView);
			convertView.setTag(viewHolder);
		} else {
			// Unchecked cast that relies on the recycled row having been created by the branch
			// above.
			viewHolder = (IViewHolder<T>) convertView.getTag();
		}
		viewHolder.buildData(position, convertView, getItem(position));
		return convertView;
	}

	protected abstract IViewHolder<T> getViewHolder();

	@Override
	public Context getContext() {
		return context;
	}
}
