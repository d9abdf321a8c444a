/*
 * Lists sellable car types in a RecyclerView. Each SellCarType row shows a logo loaded by Glide,
 * the type name, a store price range and a purchase count. Tapping a row opens
 * CarTypeIndexActivity with that car type as an extra. setList replaces the list and addList
 * extends it, and both are followed by a full refresh.
 */
package com.welratia.cardiy.adapter.sellcar;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.BaseAdapter;
import com.welratia.cardiy.model.SellCarType;
import com.welratia.cardiy.ui.sellcar.CarTypeIndexActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CarTypeAdapter extends BaseAdapter<CarTypeAdapter.ViewHolder> {
    private List<SellCarType> list = new ArrayList<>();
    /**
     * Stores the caller's list itself, so later addList calls append into that same object.
     */
    public void setList(List<SellCarType> list){
        this.list = list;
        notifyDataSetChanged();
    }
    public void addList(List<SellCarType> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sell_car_type,
                viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // When the logo fails to load, Glide shows the placeholder drawable in its place.
        RequestOptions options = new RequestOptions().error(R.drawable.img_placeholder);
        Glide.with(mContext).load(list.get(position).getLogo()).apply(options).into(holder.ivCartype);
        holder.tvName.setText(list.get(position).getCarType());
        // Example: a minimum of 10.5 and a maximum of 15.8 show as "10.5~15.8". The values are
        // joined in their default string form, with no unit.
        holder.tvPrice.setText(list.get(position).getStoreMinPrice()+"~"+list.get(position).getStoreMaxPrice());
        // Locale.CHINA fixes how the %d count is formatted. For example, a count of 35 is inserted
        // as 35 into the fixed text.
        holder.tvBuyNum.setText(String.format(Locale.CHINA,"有%d人购买",list.get(position).getCount()));
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(mContext,CarTypeIndexActivity.class);
            // The SellCarType travels under the key "data", so putExtra accepts it only as a
            // Serializable or Parcelable value.
            intent.putExtra("data",list.get(position));
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list==null?0:list.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_cartype)
        ImageView ivCartype;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_buy_num)
        TextView tvBuyNum;
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
