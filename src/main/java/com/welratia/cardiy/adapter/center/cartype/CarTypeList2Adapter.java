/*
 * Shows car types as cards in a RecyclerView, with each card's corner background chosen by whether
 * neighbouring entries share the same getSection2 value, so that a run of one section reads as one
 * block. The caller supplies the LinearLayoutManager through setLayoutManager: refreshLocationItem
 * reads the first visible position from it, and scrollToSection scrolls nothing without it.
 * updateLocateState swaps in a new first entry and raises a pending-redraw flag, which
 * refreshLocationItem clears once item 0 is on screen, or which a delayed task after scrolling
 * acts on. Tapping a card hands its position and CarType to the InnerListener, if one is set.
 */
package com.welratia.cardiy.adapter.center.cartype;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.listener.InnerListener;
import com.welratia.cardiy.model.CarType;
import com.welratia.cardiy.utils.StringUtils;

import java.util.List;

public class CarTypeList2Adapter extends RecyclerView.Adapter<CarTypeList2Adapter.BaseViewHolder> {
    /**
     * Held by reference rather than copied, so updateLocateState edits the caller's list in place;
     * that list must allow remove and add.
     */
    private List<CarType> mData;
    private InnerListener mInnerListener;
    private LinearLayoutManager mLayoutManager;
    private Context mContext;

    /**
     * Last state passed to updateLocateState, kept only to detect a change on the next call.
     */
    private int locateState;
    /**
     * True while item 0 still needs redrawing after a state change; cleared only in
     * refreshLocationItem.
     */
    private boolean stateChanged;

    public CarTypeList2Adapter(Context context, List<CarType> data, List<CarType> locateData) {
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
     * Replaces index 0 with carType, keeping the size unchanged; the list must hold at least one
     * entry, or remove(0) throws. Example: locateState 0 and state 1 raise the flag, then
     * refreshLocationItem decides whether to redraw now.
     */
    public void updateLocateState(CarType carType, int state) {
        mData.remove(0);
        mData.add(0, carType);
        // Set when the state really changes; a redraw still pending from an earlier change is kept.
        stateChanged = stateChanged || locateState != state;   // 刷新标志
        locateState = state;
        refreshLocationItem();
    }

    /**
     * 刷新定位item，在定位结果返回时刷新item
     */
    public void refreshLocationItem() {
        // The redraw waits until item 0 is visible: with position 3 first on screen nothing
        // happens and the flag stays true for a later call or the scroll task.
        if (stateChanged &&
                mLayoutManager.findFirstVisibleItemPosition() == 0) {  // 第一个item可见的时候
            stateChanged = false;
            notifyItemChanged(0);  // 只更新第一个item
        }
    }

    /**
     * 滚动到指定位置
     */
    public void scrollToSection(String section2) {
        if (mData == null || mData.isEmpty()) return;
        if (TextUtils.isEmpty(section2)) return;
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            // Only the first character of each section2 is compared, and break stops at the first
            // match, so "B" scrolls to the first entry whose section2 starts with "B".
            if (TextUtils.equals(section2.substring(0, 1), mData.get(i).getSection2().substring(0, 1))) {
                if (mLayoutManager != null) {
                    mLayoutManager.scrollToPositionWithOffset(i, 0);
                    // 滑动完成后延迟更新第一个item
                    if (TextUtils.equals(section2.substring(0, 1), "定")) {
                        // Runs on the calling thread's Looper 1000 ms after the scroll; unlike
                        // refreshLocationItem it leaves stateChanged set.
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
        return new DefaultViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_car_type, parent, false));

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The adapter position is read from the holder, and the click listener below captures this
        // value.
        final int pos = holder.getAdapterPosition();
        final CarType data = mData.get(pos);

        // A null entry returns before any view is set.
        if (data == null) return;

        DefaultViewHolder defaultHolder = ((DefaultViewHolder) holder);
        defaultHolder.tvContent.setText(data.getEngineName() + " " + data.getGearboxName() + " " + data.getLevel());
        defaultHolder.tvEngineModel.setText("发动机型号：" + data.getEngineModel());
        defaultHolder.tvCarKind.setText("车系：" + data.getCarKind());
        // Dividing by 10000.0 gives a value in units of 万, so a getRecPrice of 158000 passes 15.8
        // to formatNumber.
        defaultHolder.tvPrice.setText(StringUtils.formatNumber(data.getRecPrice() / 10000.0D) + "万");

        // Corners follow runs of equal getSection2: the first of a run that continues gets
        // round10dp_top_white, the last of a run gets round10dp_bottom_white, and lone or middle
        // entries get round10dp_white. Example: sections A,A,A,B give top, plain, bottom, plain.
        if (pos == 0) {
            if (mData.size() == 1) {
                defaultHolder.rlItem.setBackground(mContext.getResources().getDrawable(R.drawable.round10dp_white, null));
            } else if (mData.get(pos).getSection2().equals(mData.get(pos + 1).getSection2())) {
                defaultHolder.rlItem.setBackground(mContext.getResources().getDrawable(R.drawable.round10dp_top_white, null));
            } else {
                defaultHolder.rlItem.setBackground(mContext.getResources().getDrawable(R.drawable.round10dp_white, null));
            }

        } else {
            // The last entry has no successor, so only the previous entry is compared.
            if (pos == (mData.size() - 1)) {
                if (mData.get(pos - 1).getSection2().equals(mData.get(pos).getSection2())) {
                    defaultHolder.rlItem.setBackground(mContext.getResources().getDrawable(R.drawable.round10dp_bottom_white, null));
                } else {
                    defaultHolder.rlItem.setBackground(mContext.getResources().getDrawable(R.drawable.round10dp_white, null));

                }

            } else {
                if (!mData.get(pos - 1).getSection2().equals(mData.get(pos).getSection2())) {
                    if (mData.get(pos).getSection2().equals(mData.get(pos + 1).getSection2())) {
                        defaultHolder.rlItem.setBackground(mContext.getResources().getDrawable(R.drawable.round10dp_top_white, null));
                    } else {
                        defaultHolder.rlItem.setBackground(mContext.getResources().getDrawable(R.drawable.round10dp_white, null));
                    }
                } else {
                    if (mData.get(pos).getSection2().equals(mData.get(pos + 1).getSection2())) {
                        defaultHolder.rlItem.setBackground(mContext.getResources().getDrawable(R.drawable.round10dp_white, null));
                    } else {
                        defaultHolder.rlItem.setBackground(mContext.getResources().getDrawable(R.drawable.round10dp_bottom_white, null));
                    }
                }
            }
        }

        // mInnerListener is read at click time, so setting it after binding still takes effect;
        // pos and data are fixed at bind.
        defaultHolder.rlItem.setOnClickListener(new View.OnClickListener() {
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
        // A null list counts as zero items, so binding is never requested.
        return mData == null ? 0 : mData.size();
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {
        BaseViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Caches the item_car_type views once per holder so that each bind sets text without looking
     * views up again.
     */
    public static class DefaultViewHolder extends BaseViewHolder {
        RelativeLayout rlItem;
        TextView tvContent;
        TextView tvEngineModel;
        TextView tvCarKind;
        TextView tvPrice;

        DefaultViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvEngineModel = (TextView) itemView.findViewById(R.id.tv_engine_model);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvCarKind = (TextView) itemView.findViewById(R.id.tv_car_kind);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
        }
    }

    public void setInnerListener(InnerListener listener) {
        this.mInnerListener = listener;
    }

}
