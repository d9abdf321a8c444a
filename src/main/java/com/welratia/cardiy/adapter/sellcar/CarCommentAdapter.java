/*
 * Feeds a ListView-style list of car comments, turning each OrderComment into a row with its
 * title, creation time, a labelled content block, an optional image grid and like and view
 * counters. getView reuses a convertView when one is given and keeps the holder in the view's tag.
 * It rewrites every shown value because a reused row still displays the previous comment. setList
 * replaces the backing list, addList appends to it, and getLastId reports the id of the last
 * loaded comment.
 */
package com.welratia.cardiy.adapter.sellcar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.order.NineAdapter;
import com.welratia.cardiy.model.Image;
import com.welratia.cardiy.model.OrderComment;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.dialog.ImageDialog;
import com.welratia.cardiy.utils.StringUtils;
import com.w4lle.library.NineGridlayout;

import java.util.ArrayList;
import java.util.List;

public class CarCommentAdapter extends BaseAdapter {
    private List<OrderComment> list = new ArrayList<>();
    /**
     * The activity inflates rows and also supplies the fragment manager for the image dialog,
     * which is why a BaseActivity is needed rather than a plain Context.
     */
    private BaseActivity mContext;
    public CarCommentAdapter(BaseActivity baseActivity){
        this.mContext = baseActivity;
    }
    public void setList(List<OrderComment> list){
        this.list = list;
        notifyDataSetChanged();
    }
    public void addList(List<OrderComment> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Returns -1 when the list is null or empty, and otherwise the id of the final entry. For
     * example, ids 12, 9, 7 give 7.
     */
    public int getLastId(){
        int lastId = -1;
        if(list!=null&&list.size()>0){
            lastId = list.get(list.size()-1).getId();
        }
        return lastId;
    }
    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is nothing to recycle, so a new row is inflated and its holder
        // stored in the tag. Otherwise the tag already holds the holder made for that view.
        if(view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_car_comment,viewGroup,false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        holder.tvCarInfo.setText(list.get(position).getTitle());
        holder.tvTime.setText(list.get(position).getCreatetime());
        // A recycled view still holds the row of the comment it showed before.
        holder.llContent.removeAllViews();
        // The label is fixed text and the comment's content is the value, added as a single child
        // row.
        addItem(holder.llContent,"整体印象",list.get(position).getContent());
        if(StringUtils.isEmpty(list.get(position).getImgs())){
            holder.ngImage.setVisibility(View.GONE);
        }else{
            holder.ngImage.setVisibility(View.VISIBLE);
            List<Image> images = new ArrayList<>();
            final List<String> imgs = new ArrayList<>();
            // split(",") keeps the URL order, so the cell index passed to onItemClick is also the
            // index into imgs for the dialog's first image.
            String [] urls = list.get(position).getImgs().split(",");
            for (String url:urls){
                Image image = new Image();
                image.setUrl(url);
                imgs.add(url);
                images.add(image);
            }
            NineAdapter nineAdapter = new NineAdapter(mContext,images);
            holder.ngImage.setAdapter(nineAdapter);
            holder.ngImage.setOnItemClickListerner(new NineGridlayout.OnItemClickListerner() {
                @Override
                public void onItemClick(View view, int position) {
                    ImageDialog.newInstance(imgs,position).show(mContext.getSupportFragmentManager());
                }
            });
        }
        // Both branches set the counter colour and the icon, so no like state carries over from a
        // reused row.
        if(list.get(position).isZan()){
            holder.tvZanNum2.setTextColor(mContext.getResources().getColor(R.color.red));
            holder.ivZan.setImageResource(R.drawable.icon_zan_red);
        }else{
            holder.tvZanNum2.setTextColor(mContext.getResources().getColor(R.color.light_gray));
            holder.ivZan.setImageResource(R.drawable.icon_zan_gray);
        }
        // Concatenating with an empty string turns the counts into text before setText.
        holder.tvViewNum.setText(list.get(position).getViewNum()+"");
        holder.tvZanNum2.setText(list.get(position).getZanNum()+"");
        return view;
    }
    /**
     * Inflates one title and content row with the container as parent for layout params but
     * without attaching it, then adds it explicitly. Each call appends one more child, which is
     * why getView empties the container first.
     */
    private void addItem(LinearLayout linearLayout,String title,String content){
        LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_car_comment_simple,linearLayout,false);
        TextView tvName = (TextView)itemLayout.findViewById(R.id.tv_name);
        TextView tvContent = (TextView)itemLayout.findViewById(R.id.tv_content);
        tvName.setText(title);
        tvContent.setText(content);
        linearLayout.addView(itemLayout);
    }
    /**
     * Stored in the row view's tag, and its fields are filled by ButterKnife.bind from that row.
     */
    static class ViewHolder {
        @BindView(R.id.sv_avatar)
        SimpleDraweeView svAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_car_info)
        TextView tvCarInfo;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_youhao)
        TextView tvYouhao;
        @BindView(R.id.tv_buy_city)
        TextView tvBuyCity;
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.ng_image)
        NineGridlayout ngImage;
        @BindView(R.id.tv_view_num)
        TextView tvViewNum;
        @BindView(R.id.iv_zan)
        ImageView ivZan;
        @BindView(R.id.tv_zan_num2)
        TextView tvZanNum2;
        @BindView(R.id.tv_time)
        TextView tvTime;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
