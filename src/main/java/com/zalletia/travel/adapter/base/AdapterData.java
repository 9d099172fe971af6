/*
 * Contract for adapters that own a mutable item list: read it, add one item or many, replace it,
 * clear it, or remove by item or by position.
 */
package com.zalletia.travel.adapter.base;

import java.util.List;

public interface AdapterData<T> {
	/**
	 * 得到adapter绑定的数据列表
	 */
	public List<T> getList();

	public void addItem(T t);

	/**
	 * 向adapter中加入一整个列表的数据
	 * 
	 * @param list
	 */
	public void addList(List<T> list);

	/**
	 * 设置一整个列表的数据
	 * 
	 * @param list
	 */
	public void setList(List<T> list);

	/**
	 * 清除adapter中绑定的数据
	 */
	public void clearList();

	void deleteItem(T t);

	void deleteItem(int position);
}
