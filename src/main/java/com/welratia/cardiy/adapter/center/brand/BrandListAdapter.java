/*
 * Lists car brands by section in a RecyclerView. A first item whose section starts with 热 is shown
 * as a nested grid of hot brands through BrandGridListAdapter, and every other item as a name and
 * logo row. scrollToSection jumps to the first item whose section shares the given section's first
 * character, using the LinearLayoutManager supplied through setLayoutManager. Taps on a row name
 * and on a grid cell both go to mInnerListener. Row names read it at click time, but the hot grid
 * takes its own copy when bound.
 */
package com.welratia.cardiy.adapter.center.brand;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.city.decoration.GridItemDecoration;
import com.welratia.cardiy.listener.InnerListener;
import com.welratia.cardiy.model.CarBrand;
import com.welratia.cardiy.utils.StringUtils;

import java.util.List;

public class BrandListAdapter extends RecyclerView.Adapter<BrandListAdapter.BaseViewHolder> {
	private static final int VIEW_TYPE_LOCATION = 10; // 定位item
	private static final int VIEW_TYPE_HOT = 11; // 热门item

	/**
	 * Needed by scrollToSection and refreshLocationItem. refreshLocationItem dereferences it
	 * whenever stateChanged is true.
	 */
	private LinearLayoutManager mLayoutManager;

	private List<CarBrand> mData;
	private List<CarBrand> mHotData;
	private Context mContext;
	private int locateState;
	private boolean stateChanged;
	private boolean autoLocate;

	private InnerListener mInnerListener;

	public BrandListAdapter(Context context, List<CarBrand> data, List<CarBrand> hotData, int locateState) {
		mData = data;
		mContext = context;
		mHotData = hotData;
		this.locateState = locateState;
	}

	public void autoLocate(boolean autoLocate) {
		this.autoLocate = autoLocate;
	}

	public void setLayoutManager(LinearLayoutManager manager) {
		mLayoutManager = manager;
	}

	/**
	 * Replaces the brand list. mHotData stays as it was passed to the constructor.
	 */
	public void updateData(List<CarBrand> data) {
		mData = data;
		notifyDataSetChanged();
	}

	public void refreshLocationItem() {
		// Redraws item 0 only if it is at the top of the screen. It then resets the flag, so later
		// calls do nothing until the flag is set again.
		if (stateChanged && mLayoutManager.findFirstVisibleItemPosition() == 0) {
			stateChanged = false;
			notifyItemChanged(0);
		}
	}

	/**
	 * scroll to the section.
	 *
	 * @param section section name.
	 */
	public void scrollToSection(String section) {
		if (null == mData || mData.isEmpty()) {
			return;
		}
		if (TextUtils.isEmpty(section)) {
			return;
		}
		int size = mData.size();
		for (int i = 0; i < size; i++) {
			String sec = mData.get(i).getSection();
			// Matches on the first character only and stops at the first hit, so the earliest item
			// with that character is scrolled to. Each item's section must be non-empty, or
			// substring throws.
			if (TextUtils.equals(section.substring(0, 1), sec.substring(0, 1))) {
				if (null != mLayoutManager) {
					// An offset of 0 puts the matched item flush with the top of the list.
					mLayoutManager.scrollToPositionWithOffset(i, 0);
					// For this section, item 0 is redrawn if stateChanged is still set after 1000
					// ms. The delay runs on a Handler bound to the calling thread's Looper.
					if (TextUtils.equals(section.substring(0, 1), "定")) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (stateChanged) {
									notifyItemChanged(0);
								}
							}
						}, 1000);
					}
					break;
				}
			}
		}
	}

	@NonNull
	@Override
	public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Only VIEW_TYPE_HOT gets the grid layout. The default type from getItemViewType, and any
		// other value, inflate a plain brand row.
		switch (viewType) {
			case VIEW_TYPE_HOT:
				return new HotViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cp_list_item_hot_layout, parent, false));
			default:
				return new DefaultViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_car_brand, parent, false));
		}
	}

	@Override
	public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
		if (holder instanceof DefaultViewHolder) {
			final int pos = holder.getAdapterPosition();
			// Uses the holder's adapter position rather than the position parameter. A null brand
			// leaves the row's previous content in place.
			final CarBrand data = mData.get(pos);
			if (data == null) {
				return;
			}
			DefaultViewHolder defaultViewHolder = (DefaultViewHolder) holder;
			defaultViewHolder.name.setText(data.getName());
			if (StringUtils.isEmpty(data.getLogo()))
				defaultViewHolder.ivLogo.setImageURI(Uri.parse("res:///" + R.drawable.ic_car_default));
			else
				defaultViewHolder.ivLogo.setImageURI(Uri.parse(data.getLogo()));
			defaultViewHolder.name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mInnerListener != null) {
						mInnerListener.dismiss(pos, data);
					}
				}
			});
		}
		if (holder instanceof HotViewHolder) {
			int pos = holder.getAdapterPosition();
			final CarBrand data = mData.get(pos);
			if (data == null) {
				return;
			}
			// A new grid adapter over mHotData is built on every bind. The item at this position
			// is only checked for null and is not shown.
			BrandGridListAdapter adapter = new BrandGridListAdapter(mContext, mHotData);
			adapter.setInnerListener(mInnerListener);
			((HotViewHolder) holder).mRecyclerView.setAdapter(adapter);
		}
	}

	@Override
	public int getItemCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			// Only position 0 is tested, and only against its section's first character. Every
			// other position gets the default type 0 from super.
			if (TextUtils.equals("热", mData.get(position).getSection().substring(0, 1))) {
				return VIEW_TYPE_HOT;
			}
		}
		return super.getItemViewType(position);
	}

	public void setInnerListener(InnerListener innerListener) {
		this.mInnerListener = innerListener;
	}

	static class BaseViewHolder extends RecyclerView.ViewHolder {

		BaseViewHolder(View itemView) {
			super(itemView);
		}
	}

	public static class DefaultViewHolder extends BaseViewHolder {
		TextView name;
		SimpleDraweeView ivLogo;

		DefaultViewHolder(View itemView) {
			super(itemView);

			name = (TextView) itemView.findViewById(R.id.tv_name);
			ivLogo = (SimpleDraweeView) itemView.findViewById(R.id.iv_logo);
		}

	}

	public static class HotViewHolder extends BaseViewHolder {
		RecyclerView mRecyclerView;

		HotViewHolder(View itemView) {
			super(itemView);

			mRecyclerView = (RecyclerView) itemView.findViewById(R.id.cp_hot_list);

			mRecyclerView.setHasFixedSize(true);
			// As many columns as the grid's cells are sized for, with a decoration using the same
			// count so spacing matches the columns.
			mRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), BrandGridListAdapter.SPAN_COUNT, GridLayoutManager.VERTICAL, false));
			int gridItemSpace = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.cp_grid_item_space);
			mRecyclerView.addItemDecoration(new GridItemDecoration(BrandGridListAdapter.SPAN_COUNT, gridItemSpace));
		}
	}
}
