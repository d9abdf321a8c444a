/*
 * Shows OrderComment entries in a RecyclerView, one row per comment with the commenting user's
 * name and, when the comment has images, a nine-cell grid of them. The image field is a
 * comma-separated URL string, and each bind splits it into Image objects for a NineAdapter plus a
 * parallel list of URL strings for the ImageDialog opened on tap. setList replaces the backing
 * list and addList appends to it, and both redraw every row.
 */
package com.welratia.cardiy.adapter.sellcar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.BaseAdapter;
import com.welratia.cardiy.adapter.order.NineAdapter;
import com.welratia.cardiy.model.Image;
import com.welratia.cardiy.model.OrderComment;
import com.welratia.cardiy.ui.dialog.ImageDialog;
import com.welratia.cardiy.utils.StringUtils;
import com.w4lle.library.NineGridlayout;

import java.util.ArrayList;
import java.util.List;

public class AllCarTypeAdapter extends BaseAdapter<AllCarTypeAdapter.ViewHolder> {
    private List<OrderComment> list = new ArrayList<>();
    /**
     * Keeps the caller's list object itself, so a later addList appends into that same list.
     */
    public void setList(List<OrderComment> list){
        this.list = list;
        notifyDataSetChanged();
    }
    public void addList(List<OrderComment> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_car_type_img, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvName.setText(list.get(position).getUser().getName());
        // The grid is made VISIBLE again in the else branch because a reused holder may have been
        // hidden while showing an earlier row without images.
        if(StringUtils.isEmpty(list.get(position).getImgs())){
            holder.ngImage.setVisibility(View.GONE);
        }else{
            holder.ngImage.setVisibility(View.VISIBLE);
            List<Image> images = new ArrayList<>();
            final List<String> imgs = new ArrayList<>();
            // Example: "a.jpg,b.jpg" yields two Image entries and two URLs in the same order, so a
            // tapped cell index picks the matching URL in the dialog.
            String [] urls = list.get(position).getImgs().split(",");
            for (String url:urls){
                Image image = new Image();
                image.setUrl(url);
                imgs.add(url);
                images.add(image);
            }
            NineAdapter nineAdapter = new NineAdapter(mContext,images);
            holder.ngImage.setAdapter(nineAdapter);
            // The dialog opens at the tapped cell index and is attached to the fragment manager of
            // the activity AppApplication reports as current.
            holder.ngImage.setOnItemClickListerner((view, position1) -> ImageDialog.newInstance(imgs,position1).show(AppApplication.getInstance().
                    getCurretActivity().getSupportFragmentManager()));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list==null?0:list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.ng_image)
        NineGridlayout ngImage;
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
