package com.zalletia.travel.adapter.base;

import android.view.View;

/**
 * ViewHolder
 * 
 * @param <T> 构造数据的类型
 */
public interface IViewHolder<T> {

	/**
	 * 生成视图，绑定视图的id
	 * 
	 * @param convertView
	 *            ListView提供的再利用的视图
	 */
	void createView(View convertView);

	/**
	 * 将数据绑定到视图上
	 * 
	 * @param position
	 *            列表中的位置 position等于该数据在列表中的顺序。
	 * @param convertView 当前视图。
	 * @param obj 当前位置的数据
	 */
	void buildData(int position, View convertView, T obj);
}
