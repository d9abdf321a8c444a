/*
 * Lists CarTypeIndex entries in a RecyclerView, each row showing a label, a store price, a
 * struck-through reference price, their difference with the 万 suffix, and a compare marker.
 * Tapping a row hands its position and item to an InnerListener. The first entry is treated
 * specially: updateLocateState swaps it for new data and records whether its state number changed.
 * refreshLocationItem then redraws row 0 only when that row is the first visible one.
 * setLayoutManager must be called before either method, because refreshLocationItem queries the
 * manager.
 */
package com.welratia.cardiy.adapter.sellcar;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.listener.InnerListener;
import com.welratia.cardiy.model.CarTypeIndex;
import com.welratia.cardiy.utils.StringUtils;

import java.util.List;

public class CarTypeIndexListAdapter extends RecyclerView.Adapter<CarTypeIndexListAdapter.BaseViewHolder> {
    private List<CarTypeIndex> mData;
    private Context mContext;
    /**
     * Set when updateLocateState sees a different state, and cleared only when row 0 is redrawn,
     * so a change made while row 0 is off screen is not lost.
     */
    private boolean stateChanged;
    private InnerListener mInnerListener;

    public void setLayoutManager(LinearLayoutManager mLayoutManager) {
        this.mLayoutManager = mLayoutManager;
    }

    private LinearLayoutManager mLayoutManager;
    /**
     * The last state passed to updateLocateState, starting at 0.
     */
    private int locateState;

    public CarTypeIndexListAdapter(Context context, List<CarTypeIndex> data) {
        mData = data;
        mContext = context;
    }

    /**
     * Leaves mData null until updateData, and getItemCount reports zero in the meantime.
     */
    public CarTypeIndexListAdapter(Context context) {
        mContext = context;
    }


    public void updateData(List<CarTypeIndex> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Needs a non-empty list, since remove(0) on an empty list throws. Example: with locateState
     * 0, passing state 2 sets stateChanged. A later call with state 2 keeps it set if no redraw
     * has happened, because the OR never clears it.
     */
    public void updateLocateState(CarTypeIndex data, int state) {
        mData.remove(0);
        mData.add(0, data);
        stateChanged = stateChanged || locateState != state;
        locateState = state;
        refreshLocationItem();
    }

    public void refreshLocationItem() {
        // If row 0 is not the first visible row, the flag stays true, so a later call after
        // scrolling back still redraws it.
        if (stateChanged && mLayoutManager.findFirstVisibleItemPosition() == 0) {
            stateChanged = false;
            notifyItemChanged(0);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_index_car_type, parent, false);
        return new DefaultViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder's adapter position is used both for the lookup and for the click callback. A
        // null entry returns early and leaves the row as it was last bound.
        final int pos = holder.getAdapterPosition();
        final CarTypeIndex item = mData.get(pos);
        if (item == null) {
            return;
        }
        DefaultViewHolder defaultViewHolder = (DefaultViewHolder) holder;
        // OR adds the strike-through flag while keeping the paint's other flags, so setting it
        // again on a reused row changes nothing.
        defaultViewHolder.tvOldPrice.getPaint().setFlags(defaultViewHolder.tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The compare marker is selected only when the state is 1.
        defaultViewHolder.tvCompare.setSelected(item.getState() == 1);
        defaultViewHolder.tvContent.setText(item.getLeftTop());
        // Prices are shown only when the store price is positive.
        if(item.getStorePrice()>0){
            defaultViewHolder.tvPrice.setText(StringUtils.formatNumber(item.getStorePrice())+"万");
            if(item.getRecPrice()>0){
                defaultViewHolder.tvOldPrice.setText(StringUtils.formatNumber(item.getRecPrice())+"万");
            }else{
                defaultViewHolder.tvOldPrice.setText("");
            }
            // Example: a reference price of 20 and a store price of 18.5 show a difference of 1.5,
            // formatted by StringUtils.formatNumber. An equal or lower reference price leaves the
            // difference blank.
            if(item.getRecPrice()>item.getStorePrice()){
                defaultViewHolder.tvDownMoney.setText(StringUtils.formatNumber(item.getRecPrice()-item.getStorePrice())+"万");
            }else{
                defaultViewHolder.tvDownMoney.setText("");
            }
        }else{
            defaultViewHolder.tvPrice.setText("");
            defaultViewHolder.tvOldPrice.setText("");
            defaultViewHolder.tvDownMoney.setText("");
        }
        defaultViewHolder.rlItem.setOnClickListener(v -> {
            if (mInnerListener != null) {
                mInnerListener.dismiss(pos, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }


    public void setInnerListener(InnerListener innerListener) {
        mInnerListener = innerListener;
    }

    public static class DefaultViewHolder extends BaseViewHolder {
        TextView tvContent;
        //评估价
        TextView tvCalculationPrice;
        //闪电现价
        TextView tvPrice;
        TextView tvCompare;
        //闪电立减
        TextView tvDownMoney;
        //市场价
        TextView tvOldPrice;
        RelativeLayout rlItem;

        DefaultViewHolder(View itemView) {
            super(itemView);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvCalculationPrice = itemView.findViewById(R.id.tv_calculation_price);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvCompare = itemView.findViewById(R.id.tv_compare);
            tvDownMoney = itemView.findViewById(R.id.tv_down_money);
            tvOldPrice = itemView.findViewById(R.id.tv_old_price);
            rlItem = itemView.findViewById(R.id.rl_item);
        }
    }

    /**
     * The common holder type for the adapter's generic parameter. onCreateViewHolder always builds
     * a DefaultViewHolder, which is why the cast in onBindViewHolder holds.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
