/*
 * Supplies rows for a list of order comments: writer, car line, text, image grid, a type and price
 * label, a saving amount, and like and view counts. The activity passed in inflates rows and also
 * opens the full-screen image dialog through its fragment manager. Callers replace the data with
 * setList or append to it with addList, and getLastId reports the id of the last loaded comment.
 * Rows are recycled through a holder stored in each view's tag.
 */
package com.welratia.cardiy.adapter.order;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.R;
import com.welratia.cardiy.model.Image;
import com.welratia.cardiy.model.OrderComment;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.dialog.ImageDialog;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;
import com.w4lle.library.NineGridlayout;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private BaseActivity mContext;
    /**
     * Starts empty so getCount is zero before any data arrives; setList stores the caller's list
     * object itself, not a copy.
     */
    private List<OrderComment> list = new ArrayList<>();

    public CommentAdapter(BaseActivity context) {
        this.mContext = context;
    }

    public void setList(List<OrderComment> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<OrderComment> list) {
        // Appends into whichever list is current, which after setList is the caller's own list
        // object.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the id of the last comment, or -1 for an empty or null list; for example, comments
     * with ids 12, 9, 5 give 5.
     */
    public int getLastId() {
        if (this.list != null && this.list.size() > 0) {
            return this.list.get(this.list.size() - 1).getId();
        } else {
            return -1;
        }
    }

    @Override
    public int getCount() {
        return this.list == null ? 0 : this.list.size();
    }

    @Override
    public Object getItem(int i) {
        return this.list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // A new row is inflated only when no recycled view is given; otherwise the holder in the
        // tag is reused, so every field below must be set on each call to overwrite the previous
        // comment's values.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_comment, viewGroup, false);
            vh = new ViewHolder(view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        // A comment whose writer is unknown comes without a user: no name and the default avatar.
        vh.tvName.setText(this.list.get(position).getUser() != null ? this.list.get(position).getUser().getName() : "");
        if (this.list.get(position).getUser() != null && StringUtils.notEmpty(this.list.get(position).getUser().getAvatar())) {
            vh.svAvatar.setImageURI(Uri.parse(this.list.get(position).getUser().getAvatar()));
        } else {
            vh.svAvatar.setImageURI(Uri.parse("res:///" + R.drawable.ic_me_wode));
        }
        vh.tvCarInfo.setText(this.list.get(position).getTitle());
        vh.tvTime.setText(list.get(position).getCreatetime());
        vh.tvContent.setText(list.get(position).getContent());
        // When StringUtils.isEmpty reports the image string empty, the grid is hidden; otherwise
        // the comma-separated string becomes one Image per entry, so "a.jpg,b.jpg" gives two cells
        // and a two-entry URL list.
        if (StringUtils.isEmpty(this.list.get(position).getImgs())) {
            vh.ngImage.setVisibility(View.GONE);
        } else {
            vh.ngImage.setVisibility(View.VISIBLE);
            final List<Image> images = new ArrayList<>();
            final List<String> imgUrls = new ArrayList<>();
            String[] imgArrays = this.list.get(position).getImgs().split(",");
            for (String url: imgArrays) {
                Image image = new Image();
                image.setUrl(url);
                imgUrls.add(url);
                images.add(image);
            }

            // A fresh grid adapter is built on each bind, so a recycled row never shows the
            // previous comment's images; a tapped cell opens the dialog at that cell's index in
            // the URL list.
            NineAdapter adapter = new NineAdapter(mContext, images);
            vh.ngImage.setAdapter(adapter);
            vh.ngImage.setOnItemClickListerner((view1, position1) -> ImageDialog.newInstance(imgUrls, position1).show(mContext.getSupportFragmentManager()));
        }

        String typeStr = "";
        // Type codes 0 to 4 each put a fixed label before the price; any other code leaves the
        // label empty, so the text starts with the currency sign.
        switch (list.get(position).getType()) {
            case 0:
                typeStr += "保养：";
                break;
            case 1:
                typeStr += "维修：";
                break;
            case 2:
                typeStr += "事故：";
                break;
            case 3:
                typeStr += "续保：";
                break;
            case 4:
                typeStr += "买车：";
                break;
            default:
                break;
        }
        typeStr += "¥ " + Utils.getIntStr(list.get(position).getPrice());
        vh.tvOrderType.setText(typeStr);

        // Both branches set both the count colour and the icon, red when liked and gray otherwise,
        // so a reused row keeps no earlier state.
        if (list.get(position).isZan()) {
            vh.tvZanNum2.setTextColor(mContext.getResources().getColor(R.color.red));
            vh.ivZan.setImageResource(R.drawable.icon_zan_red);
        } else {
            vh.tvZanNum2.setTextColor(mContext.getResources().getColor(R.color.light_gray));
            vh.ivZan.setImageResource(R.drawable.icon_zan_gray);
        }
        // Concatenating with an empty string turns the numeric counts into text before they are
        // passed to setText.
        vh.tvViewNum.setText(list.get(position).getViewNum() + "");
        vh.tvZanNum2.setText(list.get(position).getZanNum() + "");
        vh.tvSheng.setText("省：¥ " + Utils.getIntStr(list.get(position).getSheng()));
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.sv_avatar)
        SimpleDraweeView svAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_car_info)
        TextView tvCarInfo;
        @BindView(R.id.tv_sheng)
        TextView tvSheng;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.ng_image)
        NineGridlayout ngImage;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_order_type)
        TextView tvOrderType;
        @BindView(R.id.tv_view_num)
        TextView tvViewNum;
        @BindView(R.id.iv_zan)
        ImageView ivZan;
        @BindView(R.id.tv_zan_num2)
        TextView tvZanNum2;
        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
