/*
 * Shows a RecyclerView list of EmployeeKefu entries, each with a role and either an assigned
 * Employee or none. With an employee, the row shows the avatar, name and description; a tap opens
 * KefuInfoActivity with isPin false, and the phone icon calls the employee's number. Without one,
 * the row shows the default image and a fixed prompt, and a tap opens KefuListActivity for that
 * role. Both branches set every view they use, because rows are recycled between the two cases.
 */
package com.welratia.cardiy.adapter.kefu;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.BaseAdapter;
import com.welratia.cardiy.model.EmployeeKefu;
import com.welratia.cardiy.ui.kefu.KefuInfoActivity;
import com.welratia.cardiy.ui.kefu.KefuListActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class KefuMainAdapter extends BaseAdapter<KefuMainAdapter.ViewHolder> {

    /**
     * setList replaces this with the caller's list itself; addList appends into whichever list is
     * current.
     */
    private List<EmployeeKefu> list = new ArrayList<>();
    private int selectPosition = -1;

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setList(List<EmployeeKefu> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<EmployeeKefu> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kefu_main, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The role name is shown on every row, with or without an employee.
        holder.tvType.setText(list.get(position).getRoleName());
        if (list.get(position).getEmployee() != null) {
            if (!StringUtils.isEmpty(list.get(position).getEmployee().getAvatarUrl())) {
                holder.ivLogo.setImageURI(Uri.parse(list.get(position).getEmployee().getAvatarUrl()));
            } else {
                holder.ivLogo.setImageURI(Uri.parse("res:///" + R.drawable.ic_kefu_default));
            }
            holder.tvName.setText(list.get(position).getEmployee().getName());
            holder.tvDesc.setText(Utils.getEmployeeDesc(list.get(position).getEmployee()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AppApplication.getInstance().getCurretActivity(), KefuInfoActivity.class);
                    intent.putExtra("employee", list.get(position).getEmployee());
                    intent.putExtra("rName", list.get(position).getRoleName());
                    intent.putExtra("rId", list.get(position).getrId());
                    intent.putExtra("isPin", false);
                    AppApplication.getInstance().getCurretActivity().startActivity(intent);
                }
            });
            // Made visible again here because the other branch hides it, and the same row may
            // later be reused for an entry with an employee.
            holder.ivPhone.setVisibility(View.VISIBLE);
            holder.ivPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mContext is inherited from BaseAdapter. The number is read at tap time from
                    // the entry at the bound position.
                    Utils.call(mContext, list.get(position).getEmployee().getPhone());
                }
            });
        } else {
            // Hidden because there is no employee to call.
            holder.ivPhone.setVisibility(View.GONE);

            holder.ivLogo.setImageURI(Uri.parse("res:///" + R.drawable.ic_kefu_default));
            holder.tvName.setText("点击设置专属客服");
            // Cleared so that a reused row does not keep a previous employee's description.
            holder.tvDesc.setText("");

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent is built with the inherited mContext but started from the current
                    // activity. rId and rName tell the list screen which role is being set.
                    Intent intent = new Intent(mContext, KefuListActivity.class);
                    intent.putExtra("rId", list.get(position).getrId());
                    intent.putExtra("rName", list.get(position).getRoleName());
                    AppApplication.getInstance().getCurretActivity().startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The null check lets setList(null) show an empty list instead of failing.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_logo)
        SimpleDraweeView ivLogo;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.iv_phone)
        ImageView ivPhone;
        @BindView(R.id.item_view)
        LinearLayout itemView;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
