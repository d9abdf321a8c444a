/*
 * Fills price-sheet rows from a list of insurance items: the name, the tier whose select flag is
 * set, and a price cell chosen from three cases. The noPrice flag is fixed at construction, so one
 * adapter cannot switch between pending and priced display. setList only swaps the list and
 * redraws.
 */
package com.welratia.cardiy.adapter.insurance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welratia.cardiy.R;
import com.welratia.cardiy.model.InsuranceDetail;
import com.welratia.cardiy.model.InsuranceDetailContent;
import com.welratia.cardiy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 续保报价单中的险种行：险种名、所选档位和报价；noPrice为true（报价单未出）时报价显示“待报价”。
 */
public class InsurancePriceAdapter extends BaseAdapter {
    private Context mContext;
    private boolean noPrice;
    private List<InsuranceDetail> list = new ArrayList<>();

    public InsurancePriceAdapter(Context context, boolean noPrice) {
        this.mContext = context;
        this.noPrice = noPrice;
    }

    public void setList(List<InsuranceDetail> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list from setList gives zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_insurance_price, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InsuranceDetail detail = list.get(position);
        holder.tvName.setText(detail.getName());

        // Starts empty, so an item with null content or no selected tier shows a blank tier
        // instead of a recycled row's text.
        String contentName = "";
        if (detail.getContent() != null) {
            for (InsuranceDetailContent content : detail.getContent()) {
                if (content.isSelect()) {
                    contentName = content.getName();
                    break;
                }
            }
        }
        holder.tvContent.setText(contentName);

        // Order matters here: an unselected item shows 未选 even when noPrice is true. Only selected
        // items reach the pending text or the formatted price.
        if (!detail.isSelect()) {
            // 本次未选的险种没有报价
            holder.tvPrice.setText("未选");
        } else if (noPrice) {
            holder.tvPrice.setText("待报价");
        } else {
            // Reached only for selected items when noPrice is false.
            holder.tvPrice.setText(StringUtils.formatRMB2D(detail.getPrice()));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvContent;
        TextView tvPrice;

        ViewHolder(View view) {
            tvName = view.findViewById(R.id.tv_name);
            tvContent = view.findViewById(R.id.tv_content);
            tvPrice = view.findViewById(R.id.tv_price);
        }
    }
}
