/*
 * Declares what a wheel needs from its data: a view per index that may reuse convertView, the item
 * count, a filler view for empty slots, and registration of observers for data changes.
 */
package com.welratia.cardiy.view.picker.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	//获取组件相关的View
	View getItem(int index, View convertView, ViewGroup parent);
	
	//获取项目的总数目
	int getItemsCount();
	
	//获取空项的View
	View getEmptyItem(View convertView, ViewGroup parent);
	
	//注册数据变更的观察者
	void registerDataSetObserver(DataSetObserver observer);
	
	//取消数据变更观察者的注册
	void unregisterDataSetObserver(DataSetObserver observer);
}
