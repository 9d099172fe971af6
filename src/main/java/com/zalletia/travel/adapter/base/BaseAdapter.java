/*
 * Generic list adapter base that keeps its items in listData and calls notifyDataSetChanged after
 * every mutation, so data changed through these methods keeps the attached view in step.
 * Subclasses still supply getView.
 */
package com.zalletia.travel.adapter.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends android.widget.BaseAdapter
		implements AdapterData<T> {
	protected List<T> listData;
	private Context context;

	public BaseAdapter(Context context) {
		this(context, null);
	}

	public BaseAdapter(Context context, List<T> listData) {
		// A supplied list is kept by reference, so later mutations through the adapter also change
		// the caller's list; null is replaced by a new empty ArrayList, so listData is never null
		// after construction.
		this.listData = listData;
		this.context = context;
		if (this.listData == null) {
			this.listData = new ArrayList<>();
		}
	}

	public Context getContext() {
		return context;
	}

	@Override
	public List<T> getList() {

		return listData;
	}

	@Override
	public void addItem(T t) {
		listData.add(t);
		notifyDataSetChanged();
	}

	@Override
	public void addList(List<T> list) {
		listData.addAll(list);
		notifyDataSetChanged();

	}

	@Override
	public void setList(List<T> list) {
		// Passing the adapter's own list here leaves it empty, since clear runs before addAll
		// reads it.
		listData.clear();
		addList(list);

	}

	@Override
	public void clearList() {
		listData.clear();
		notifyDataSetChanged();
	}

	@Override
	public void deleteItem(T t) {
		listData.remove(t);
		notifyDataSetChanged();
	}

	@Override
	public void deleteItem(int position) {

		listData.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return listData.size();
	}

	@Override
	public T getItem(int position) {

		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}

}
