/*
 * Shows a RecyclerView list of Employee rows in which at most one row is marked by a switch.
 * selectPosition holds the marked index, or -1 for none. Tapping a row's View area toggles the
 * mark and rebinds all rows, so the switch and the tvType prefix follow it. Tapping the row body
 * instead opens KefuInfoActivity for that employee with isPin true, started from the activity
 * AppApplication reports as current. roleName should be set before binding because it is appended
 * to every row's type text.
 */
package com.welratia.cardiy.adapter.kefu;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.BaseAdapter;
import com.welratia.cardiy.model.Employee;
import com.welratia.cardiy.ui.kefu.KefuInfoActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.view.switchview.ShSwitchView;

import java.util.ArrayList;
import java.util.List;

public class KefuAdapter extends BaseAdapter<KefuAdapter.ViewHolder> {

    private List<Employee> list = new ArrayList<>();
    /**
     * -1 means no row is marked. setSelectPosition only stores the value and does not refresh rows
     * by itself.
     */
    private int selectPosition = -1;
    private String roleName;

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Stores the caller's list itself, so later addList calls append into that same list.
     */
    public void setList(List<Employee> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<Employee> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kefu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (!StringUtils.isEmpty(list.get(position).getAvatarUrl())) {
            holder.ivLogo.setImageURI(Uri.parse(list.get(position).getAvatarUrl()));
        } else {
            holder.ivLogo.setImageURI(Uri.parse("res:///" + R.drawable.ic_kefu_default));
        }
        holder.View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the holder's current layout position. If selectPosition is 2, tapping row 2
                // clears it to -1, and tapping row 5 moves the mark to 5.
                if (selectPosition == holder.getLayoutPosition())
                    selectPosition = -1;
                else
                    selectPosition = holder.getLayoutPosition();
                notifyDataSetChanged();
            }
        });
        holder.tvName.setText(list.get(position).getName());
        holder.tvDesc.setText(Utils.getEmployeeDesc(list.get(position)));
        // The fixed prefix is added only on the marked row. A null roleName is appended as the
        // text "null".
        holder.tvType.setText((position == selectPosition ? "专属" : "") + roleName);
        holder.svSelect.setOn(selectPosition == position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppApplication.getInstance().getCurretActivity(), KefuInfoActivity.class);
                intent.putExtra("employee", list.get(position));
                intent.putExtra("isPin", true);
                AppApplication.getInstance().getCurretActivity().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The null check makes setList(null) show an empty list instead of failing.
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
        @BindView(R.id.sv_select)
        ShSwitchView svSelect;
        @BindView(R.id.item_view)
        LinearLayout itemView;
        @BindView(R.id.view)
        View View;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
