package com.welratia.cardiy.common.ui.quickadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView adapter built from one row layout: each row is bound through a
 * BaseAdapterHelper, which the subclass fills in convert(helper, item).
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

	protected final Context context;

	protected final int layoutResId;

	protected final List<T> data;

	public QuickAdapter(Context context, int layoutResId) {
		this.context = context;
		this.layoutResId = layoutResId;
		this.data = new ArrayList<T>();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		if (position < 0 || position >= data.size()) {
			return null;
		}
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId, position);
		convert(helper, getItem(position));
		return helper.getView();
	}

	/**
	 * Appends the items (a null list adds nothing) and redraws the list.
	 */
	public void addAll(List<T> elem) {
		if (elem != null) {
			data.addAll(elem);
		}
		notifyDataSetChanged();
	}

	/**
	 * Removes every item and redraws the list.
	 */
	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}

	/**
	 * Fills one row's views from its item.
	 */
	protected abstract void convert(BaseAdapterHelper helper, T item);
}
