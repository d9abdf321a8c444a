/*
 * Lists stores with their logo, name and address. Tapping a store saves it through
 * AppApplication.setStoreInfo and then leaves this screen in one of two ways, chosen by setFirst.
 * setList and addList change only the data and do not redraw; the rows update when the caller
 * notifies the adapter.
 */
package com.welratia.cardiy.adapter.store;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.BaseAdapter;
import com.welratia.cardiy.model.Store;
import com.welratia.cardiy.model.event.StoreChangeEvent;
import com.welratia.cardiy.ui.city.CityActivity;
import com.welratia.cardiy.ui.main.TabbarActivity;
import com.welratia.cardiy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 4S店列表：点击一家店即保存为当前门店。
 * first为true（还没有选过门店）时打开首页并关闭选城市、选门店界面；
 * 否则是更换门店，通知首页刷新后回到原来的首页。
 */
public class StoreAdapter extends BaseAdapter<StoreAdapter.ViewHolder> {

    private List<Store> list = new ArrayList<>();
    /**
     * False by default, so without setFirst(true) a tap takes the change-store path.
     */
    private boolean first;

    public void setFirst(boolean first) {
        this.first = first;
    }

    public void setList(List<Store> list) {
        this.list = list == null ? new ArrayList<>() : list;
    }

    public void addList(List<Store> list) {
        if (list != null) {
            this.list.addAll(list);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Store store = list.get(position);
        if (StringUtils.notEmpty(store.getLogo())) {
            holder.ivLogo.setImageURI(Uri.parse(store.getLogo()));
        } else {
            holder.ivLogo.setImageURI(Uri.parse("res:///" + R.drawable.img_default));
        }
        holder.tvName.setText(store.getName());
        holder.tvAddress.setText(store.getAddress());
        holder.itemView.setOnClickListener(v -> selectStore(store));
    }

    private void selectStore(Store store) {
        // The store is saved first, in both branches.
        AppApplication.setStoreInfo(store);
        if (first) {
            mContext.startActivity(new Intent(mContext, TabbarActivity.class));
            // The home screen is started before finishAllActivity runs.
            AppApplication.getInstance().finishAllActivity();
        } else {
            // Posts StoreChangeEvent, then closes the city screen and this one, returning to the
            // screen that lies below them.
            EventBus.getDefault().post(new StoreChangeEvent());
            // mContext must be an Activity for the cast on the next line.
            AppApplication.getInstance().finishActivity(CityActivity.class);
            ((Activity) mContext).finish();
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView ivLogo;
        TextView tvName;
        TextView tvAddress;

        ViewHolder(View view) {
            super(view);
            ivLogo = view.findViewById(R.id.iv_logo);
            tvName = view.findViewById(R.id.tv_name);
            tvAddress = view.findViewById(R.id.tv_address);
        }
    }
}
