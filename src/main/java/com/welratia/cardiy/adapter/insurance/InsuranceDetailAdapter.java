/*
 * Renders one row per insurance item with its selected mark, a required tag and the chosen tier,
 * and opens a single-choice dialog when the tier is tapped. The tapped row is kept in
 * currentSelectPos before the dialog opens, and the chosen tier index is posted on the default
 * EventBus. A receiver pairs that index with getCurrentSelectPos to find the row, so the two
 * belong together only until another row's tier is tapped. The adapter only reports the choice and
 * does not change any content's select flag itself.
 */
package com.welratia.cardiy.adapter.insurance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.welratia.cardiy.R;
import com.welratia.cardiy.model.InsuranceDetail;
import com.welratia.cardiy.model.InsuranceDetailContent;
import com.welratia.cardiy.model.event.BaseEvent;
import com.welratia.cardiy.model.event.EventType;
import com.welratia.cardiy.ui.dialog.SingleSelectDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 自选险种列表：每行一个险种，显示是否选中、是否必选和所选的档位（如保额）。
 * 点档位弹出单选框，选定后以BaseEvent（SELECT_INSURANCE_DETAIL_CONTENT，档位下标）通知界面，
 * 界面按getCurrentSelectPos找到这一行。
 */
public class InsuranceDetailAdapter extends BaseAdapter {
    private Context mContext;
    private List<InsuranceDetail> list = new ArrayList<>();
    /**
     * 最近一次点开档位的一行
     */
    private int currentSelectPos;

    public InsuranceDetailAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list, not a copy; a null list is accepted and getCount treats it as zero
     * rows.
     */
    public void setList(List<InsuranceDetail> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCurrentSelectPos() {
        return currentSelectPos;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_insurance_detail, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final InsuranceDetail detail = list.get(position);
        holder.tvName.setText(detail.getName());
        // An isNeed of exactly 1 marks a required item; any other value hides the tag.
        holder.tvNeed.setVisibility(detail.getIsNeed() == 1 ? View.VISIBLE : View.GONE);
        holder.ivSelect.setImageResource(detail.isSelect() ? R.drawable.icon_select_purple
                : R.drawable.icon_goods_unselect);

        final List<InsuranceDetailContent> contents = detail.getContent();
        if (contents != null && contents.size() > 0) {
            holder.tvContent.setVisibility(View.VISIBLE);
            // The first content with select set wins, and index 0 is used when none is set. For
            // example, contents [A, B*, C*] show B and open the dialog at index 1.
            int selectIndex = 0;
            for (int i = 0; i < contents.size(); i++) {
                if (contents.get(i).isSelect()) {
                    selectIndex = i;
                    break;
                }
            }
            holder.tvContent.setText(contents.get(selectIndex).getName());
            // A final copy is needed for the lambda, and it fixes the dialog's start index as of
            // this bind.
            final int startIndex = selectIndex;
            holder.tvContent.setOnClickListener(v -> {
                // Recorded before the dialog shows, so the event handler can tell which row the
                // posted index belongs to.
                currentSelectPos = position;
                List<String> names = new ArrayList<>();
                for (InsuranceDetailContent content : contents) {
                    names.add(content.getName());
                }
                // mContext must be a FragmentActivity, because the dialog is shown with its
                // support fragment manager; any other context fails the cast when tapped.
                SingleSelectDialog.newInstance(names, startIndex, index -> {
                    // The event carries only the tier index; the row comes from currentSelectPos.
                    BaseEvent<Integer> event = new BaseEvent<>();
                    event.setEventType(EventType.SELECT_INSURANCE_DETAIL_CONTENT);
                    event.setResults(index);
                    EventBus.getDefault().post(event);
                }).show(((FragmentActivity) mContext).getSupportFragmentManager());
            });
        } else {
            holder.tvContent.setVisibility(View.GONE);
            // Clearing the listener matters because a recycled row view may still hold one from a
            // row that had contents.
            holder.tvContent.setOnClickListener(null);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView ivSelect;
        TextView tvName;
        TextView tvNeed;
        TextView tvContent;

        ViewHolder(View view) {
            ivSelect = view.findViewById(R.id.iv_select);
            tvName = view.findViewById(R.id.tv_name);
            tvNeed = view.findViewById(R.id.tv_need);
            tvContent = view.findViewById(R.id.tv_content);
        }
    }
}
