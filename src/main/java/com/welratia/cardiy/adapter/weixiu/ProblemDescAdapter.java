/*
 * Feeds a list of Fault items to an AdapterView, one row per item with a text and a selected or
 * unselected icon. setList swaps in a new list and asks for a redraw. getView reuses rows through
 * a ViewHolder kept in each row's tag, and ButterKnife binds the holder's fields once per inflated
 * row. The type fixed at construction picks which Fault text each row shows.
 */
package com.welratia.cardiy.adapter.weixiu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welratia.cardiy.R;
import com.welratia.cardiy.model.Fault;

import java.util.ArrayList;
import java.util.List;

public class ProblemDescAdapter extends BaseAdapter {
	private Context mContext;
	private List<Fault> list = new ArrayList<>();
	/**
	 * 0 shows getName in each row; any other value, for example 1, shows getContent.
	 */
	private int type;

	public ProblemDescAdapter(Context mContext,int type) {
		this.mContext = mContext;
		this.type = type;
	}

	/**
	 * Stores the given reference itself, so later changes made by the caller show up at the next
	 * redraw.
	 */
	public void setList(List<Fault> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list passed to setList counts as empty, so no rows are drawn.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates with attachToRoot false because the AdapterView attaches the row itself. The
		// holder goes into the tag so a recycled row skips the view lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_problem_desc,parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(type==0){
			holder.tvName.setText(list.get(position).getName());
		}else{
			holder.tvName.setText(list.get(position).getContent());
		}
		// The icon is set on every call, so a recycled row never keeps the previous item's icon.
		if(list.get(position).isSelect()){
			holder.ivSelect.setImageResource(R.drawable.icon_select_purple);
		}else{
			holder.ivSelect.setImageResource(R.drawable.icon_goods_unselect);
		}
		
		
		return convertView;
	}

	static class ViewHolder {
		@BindView(R.id.tv_name)
		TextView tvName;
		@BindView(R.id.iv_select)
		ImageView ivSelect;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
