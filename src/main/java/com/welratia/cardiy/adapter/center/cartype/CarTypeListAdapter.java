/*
 * Lists car types by name alone, one TextView per row from cp_list_item_default_layout, using the
 * same flow as the card adapter: the caller sets a LinearLayoutManager, updateLocateState swaps
 * the first entry and flags it for redraw, and scrollToSection jumps to an entry by its getSection
 * value. Tapping a name sends its position and CarType to the InnerListener.
 */
package com.welratia.cardiy.adapter.center.cartype;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.listener.InnerListener;
import com.welratia.cardiy.model.CarType;

import java.util.List;

public class CarTypeListAdapter extends RecyclerView.Adapter<CarTypeListAdapter.BaseViewHolder> {
    private List<CarType> mData;
    private InnerListener mInnerListener;
    private LinearLayoutManager mLayoutManager;
    private Context mContext;

    private int locateState;
    private boolean stateChanged;

    public CarTypeListAdapter(Context context, List<CarType> data, List<CarType> locateData) {
        this.mData = data;
        this.mContext = context;

    }

    public void setLayoutManager(LinearLayoutManager manager) {
        this.mLayoutManager = manager;
    }

    public void updateData(List<CarType> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Needs a mutable list with at least one entry, since index 0 is removed and then re-added
     * with carType.
     */
    public void updateLocateState(CarType carType, int state) {
        mData.remove(0);
        mData.add(0, carType);
        // A pending redraw from an earlier change survives a call whose state matches the last
        // one.
        stateChanged |= locateState != state;   // 刷新标志
        locateState = state;
        refreshLocationItem();
    }

    /**
     * 刷新定位item，在定位结果返回时刷新item
     */
    public void refreshLocationItem() {
        // When item 0 is off screen, the flag stays set so that a later call or the scroll task
        // can redraw it.
        if (stateChanged &&
                mLayoutManager.findFirstVisibleItemPosition() == 0) {  // 第一个item可见的时候
            stateChanged = false;
            notifyItemChanged(0);  // 只更新第一个item
        }
    }

    /**
     * 滚动到指定位置
     */
    public void scrollToSection(String section) {
        if (mData == null || mData.isEmpty()) return;
        if (TextUtils.isEmpty(section)) return;
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            // Matches on the first character of getSection only and stops at the first hit; if no
            // layout manager is set, no scroll happens.
            if (TextUtils.equals(section.substring(0, 1), mData.get(i).getSection().substring(0, 1))) {
                if (mLayoutManager != null) {
                    mLayoutManager.scrollToPositionWithOffset(i, 0);
                    // 滑动完成后延迟更新第一个item
                    if (TextUtils.equals(section.substring(0, 1), "定")) {
                        // One second after scrolling, item 0 is redrawn if the flag is still set;
                        // the flag itself is not cleared here.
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

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DefaultViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cp_list_item_default_layout, parent, false));

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        // Uses the holder's adapter position, which the click listener captures along with data.
        final int pos = holder.getAdapterPosition();
        final CarType data = mData.get(pos);

        if (data == null) return;

        DefaultViewHolder defaultHolder = ((DefaultViewHolder) holder);
        defaultHolder.name.setText(data.getCarType());

        // Only the name TextView takes clicks, not the whole row.
        defaultHolder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInnerListener != null) {
                    mInnerListener.dismiss(pos, data);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return mData == null ? 0 : mData.size();
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {


        BaseViewHolder(View itemView) {
            super(itemView);
        }

    }

    public static class DefaultViewHolder extends BaseViewHolder {
        TextView name;


        DefaultViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.cp_list_item_name);
        }
    }

    public void setInnerListener(InnerListener listener) {
        this.mInnerListener = listener;
    }

}
