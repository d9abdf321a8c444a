/*
 * Lists chosen Paint items, each with a name, a price and a delete icon, and passes delete taps to
 * GwcGoodsListener. Items with id 0 are fixed rows that have no delete icon and show their current
 * price. All others show their old price and, except the item named 整车喷漆, a name followed by its
 * type label. setList replaces the data and refreshes the view.
 */
package com.welratia.cardiy.adapter.banpen;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welratia.cardiy.R;
import com.welratia.cardiy.model.Paint;
import com.welratia.cardiy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GwcBanpenGoodsAdapter extends BaseAdapter {
    private List<Paint> list = new ArrayList<>();

    private Context mContext;

    private GwcGoodsListener listener;

    public void setListener(GwcGoodsListener listener) {
        this.listener = listener;
    }

    public interface GwcGoodsListener {
        void onGoodsDelete(Paint paint);
    }

    public GwcBanpenGoodsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Keeps the given reference; a null list reads as empty in getCount.
     */
    public void setList(List<Paint> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_gwc_goods, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Reset to blue on each bind so a row recycled from a red entry does not stay red.
        holder.tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.textBlue));
        if (list.get(i).getId() == 0) {
            holder.ivDelete.setVisibility(View.INVISIBLE);
            holder.tvName.setText(list.get(i).getName());
            // Type 0 shows getPrice and other types show getMetalPrice, so a type 1 item shows its
            // metal price; any id-0 entry not named 工时 is then drawn red.
            holder.tvPrice.setText(StringUtils.formatRMB2D(list.get(i).getType() == 0 ? list.get(i).getPrice()
                    : list.get(i).getMetalPrice()));
            if (!list.get(i).getName().equals("工时")) {
                holder.tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.textRed));
            }
        } else {
            // Rows with a nonzero id show the old price for their type: the plain one for type 0
            // and the metal one otherwise.
            holder.tvPrice.setText(StringUtils.formatRMB2D(list.get(i).getType() == 0 ? list.get(i).getOldPrice()
                    : list.get(i).getMetalOldPrice()));
            if (TextUtils.equals("整车喷漆", list.get(i).getName())) {
                holder.tvName.setText(list.get(i).getName());
            } else {
                // Type 0 adds 喷漆 and other types add 钣喷, so an item X of type 1 reads "X - 钣喷".
                String type = list.get(i).getType() == 0 ? "喷漆" : "钣喷";
                holder.tvName.setText(list.get(i).getName() + " - " + type);
            }
            holder.ivDelete.setVisibility(View.VISIBLE);
        }

        // Set on every row, but id-0 rows hide the icon so it takes no taps; the item at i is read
        // when clicked.
        holder.ivDelete.setOnClickListener(v -> {
            if (listener != null) {
                listener.onGoodsDelete(list.get(i));
            }
        });
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;
        @BindView(R.id.tv_price)
        TextView tvPrice;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
