/*
 * Lays out car brands as a grid of equally wide cells, each showing a name and a logo. A tapped
 * brand is reported with its position through InnerListener.dismiss. Cell width is recomputed on
 * every bind from the screen width and dimension resources, so that SPAN_COUNT cells fit beside
 * the index bar.
 */
package com.welratia.cardiy.adapter.center.brand;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;
import com.welratia.cardiy.listener.InnerListener;
import com.welratia.cardiy.model.CarBrand;
import com.welratia.cardiy.utils.StringUtils;

import java.util.List;

public class BrandGridListAdapter extends RecyclerView.Adapter<BrandGridListAdapter.GridViewHolder> {

	/**
	 * Column count. BrandListAdapter's nested grid also uses it for its GridLayoutManager and
	 * spacing, so the width math and the columns stay in step.
	 */
	public static final int SPAN_COUNT = 4;
	private InnerListener mInnerListener;

	private List<CarBrand> mData;
	private Context mContext;

	public BrandGridListAdapter(Context context, List<CarBrand> data) {
		mContext = context;
		mData = data;
	}

	@NonNull
	@Override
	public GridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		return new GridViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_car_brand_grid, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull GridViewHolder holder, int position) {
		final int pos = holder.getAdapterPosition();
		final CarBrand data = mData.get(pos);
		if (data == null) {
			return;
		}
		int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels; // 屏幕宽度
		TypedValue typedValue = new TypedValue(); // 一个容器
		// The spacing is a theme attribute, so the current theme must define cpGridItemSpace as a
		// dimension reference for the lookup below.
		mContext.getTheme().resolveAttribute(R.attr.cpGridItemSpace, typedValue, true);
		int itemSpaceResId = typedValue.resourceId;
		int gridItemSpace = mContext.getResources().getDimensionPixelSize(itemSpaceResId); // 获取space的值
		int padding = mContext.getResources().getDimensionPixelSize(R.dimen.cp_default_padding); // 获取填充距离的值
		int indexBarWidth = mContext.getResources().getDimensionPixelSize(R.dimen.cp_index_bar_width); // 获取右侧索引条的宽度
		// Subtracts the padding, the gaps between columns and the index bar, then splits the rest.
		// For example, a 1080 px screen with 32 padding, a 16 gap and a 40 bar gives (1080 - 32 -
		// 48 - 40) / 4 = 240 px. Integer division drops any remainder.
		int width = (screenWidth - padding - gridItemSpace * (SPAN_COUNT - 1) - indexBarWidth) / SPAN_COUNT;

		ViewGroup.LayoutParams layoutParams = holder.container.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		holder.container.setLayoutParams(layoutParams);
		holder.name.setText(data.getName());
		if (StringUtils.notEmpty(data.getLogo()))
			holder.ivLogo.setImageURI(Uri.parse(data.getLogo()));
		else
			holder.ivLogo.setImageURI(Uri.parse("res:///" + R.drawable.img_default));
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position and brand are captured at bind time. Without a listener, taps do
				// nothing.
				if (mInnerListener != null)
					mInnerListener.dismiss(pos, data);
			}
		});
	}

	@Override
	public int getItemCount() {
		return mData == null ? 0 : mData.size();
	}

	public static class GridViewHolder extends RecyclerView.ViewHolder {
		FrameLayout container;
		TextView name;
		SimpleDraweeView ivLogo;

		public GridViewHolder(View itemView) {
			super(itemView);
			container = (FrameLayout) itemView.findViewById(R.id.ll_container);
			name = itemView.findViewById(R.id.tv_name);
			ivLogo = itemView.findViewById(R.id.iv_logo);
		}
	}

	public void setInnerListener(InnerListener innerListener) {
		this.mInnerListener = innerListener;
	}
}
