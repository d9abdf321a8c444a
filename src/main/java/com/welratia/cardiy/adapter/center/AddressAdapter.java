/*
 * Binds each address row and wires four tap targets: the row itself, edit, delete and set-default.
 * Delete and set-default first show a confirm dialog, and only its confirm button calls operate.
 * operate POSTs the address id with the user's id and guid through the inherited
 * getDataFromServer, then reacts to the JSON reply. The adapter never edits its own list after a
 * server call; it calls the listener instead. The list, type, activity and listener are shared by
 * every bind.
 */
package com.welratia.cardiy.adapter.center;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.BaseAdapter;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.listener.OnItemChangeListener;
import com.welratia.cardiy.model.Address;
import com.welratia.cardiy.net.ServerUrl;
import com.welratia.cardiy.ui.center.address.EditAddressActivity;
import com.welratia.cardiy.utils.AlertUtils;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 收货地址列表：每行可编辑（EditAddressActivity）、删除（address/delete）、设为默认（address/setDefault），
 * 删除或设默认成功后通知listener重新加载。type为1时是选择地址：点一行以结果码102带回"address"并关闭界面。
 */
public class AddressAdapter extends BaseAdapter<AddressAdapter.ViewHolder> {
    /** 选择地址时返回给调用界面的结果码 */
    private static final int RESULT_SELECT_ADDRESS = 102;

    /**
     * Starts empty; setList replaces it, addList extends it, and onBindViewHolder indexes it by
     * position.
     */
    private List<Address> list = new ArrayList<>();
    /**
     * Only the value 1 changes behaviour: in that mode a row tap returns the address. With any
     * other value a row tap does nothing.
     */
    private int type;
    /**
     * Used both to start EditAddressActivity and, in select mode, to set the result and finish.
     */
    private Activity activity;
    /**
     * Optional; when it is null a successful operation still shows a toast, but nothing triggers a
     * reload.
     */
    private OnItemChangeListener listener;

    public AddressAdapter(int type, Activity activity) {
        this.type = type;
        this.activity = activity;
    }

    public void setListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 保存调用者的列表（不复制），null按空列表处理
     */
    public void setList(List<Address> list) {
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void addList(List<Address> list) {
        if (list != null) {
            // Appends in place to the list that is held, which after setList is the caller's own
            // list, so that list grows too.
            this.list.addAll(list);
        }
        // Refreshes even when nothing was added.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Captured by the click listeners below, which are set again on every bind, so a recycled
        // holder always acts on the address it currently shows.
        final Address address = list.get(position);
        holder.tvName.setText(address.getName());
        holder.tvPhone.setText(address.getPhone());
        // The four parts are joined with no separator between them.
        holder.tvAddress.setText(StringUtils.getString(address.getProvince()) + StringUtils.getString(address.getCity())
                + StringUtils.getString(address.getDistrict()) + StringUtils.getString(address.getDetail()));
        // Only isDefault == 1 counts as default; any other value shows the "set as default" prompt
        // in grey.
        if (address.getIsDefault() == 1) {
            holder.ivDefault.setImageResource(R.drawable.icon_select);
            holder.tvDefault.setText("默认地址");
            // mContext comes from the BaseAdapter superclass, not from the activity field.
            holder.tvDefault.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            holder.ivDefault.setImageResource(R.drawable.icon_unselect);
            holder.tvDefault.setText("设为默认");
            holder.tvDefault.setTextColor(mContext.getResources().getColor(R.color.darkgrey2));
        }
        holder.llBase.setOnClickListener(v -> {
            if (type == 1) {
                Intent data = new Intent();
                data.putExtra("address", address);
                activity.setResult(RESULT_SELECT_ADDRESS, data);
                activity.finish();
            }
        });
        holder.llEdit.setOnClickListener(v -> {
            Intent intent = new Intent(activity, EditAddressActivity.class);
            // EditAddressActivity reads the id as a long.
            intent.putExtra("id", (long) address.getId());
            activity.startActivity(intent);
        });
        holder.llDelete.setOnClickListener(v -> AlertUtils.showConfirmAlert("提示", "确定要删除这个地址吗？",
                view -> operate(ServerUrl.DELETE_ADDRESS, address, "删除成功", false)));
        holder.llDefault.setOnClickListener(v -> {
            // Tapping an address that is already default returns at once, with no dialog and no
            // request.
            if (address.getIsDefault() == 1) {
                return;
            }
            AlertUtils.showConfirmAlert("提示", "确定要设置为默认地址吗？",
                    view -> operate(ServerUrl.SET_DEFAULT_ADDRESS, address, "设置成功", true));
        });
    }

    /**
     * 删除或设为默认：成功后提示并通知listener重新加载；设为默认时把该地址经EventBus发给个人资料界面
     */
    private void operate(String url, final Address address, final String success, final boolean isDefault) {
        // Sent as form parameters: the address id plus the signed-in user's id and guid from
        // AppApplication.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "" + address.getId());
        params.put("userid", "" + AppApplication.getUserId());
        params.put("userguid", AppApplication.getUserGuid());
        getDataFromServer(Request.Method.POST, url, params, JSONObject.class, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Success is judged by the JSON "error" field equalling ResponseStatus.STATUS_OK.
                // Any other value shows the server's "message" and skips the listener.
                if (response.optInt("error") == ResponseStatus.STATUS_OK) {
                    showToast(success);
                    if (isDefault) {
                        // Marks the local object as default before posting it, so EventBus
                        // receivers see isDefault 1. operate calls no notify method, so the rows
                        // keep their old look until a new list is set.
                        address.setIsDefault(1);
                        EventBus.getDefault().post(address);
                    }
                    if (listener != null) {
                        listener.onItemChange();
                    }
                } else {
                    showToast(response.optString("message"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures reported by Volley end here with a toast from Utils.getErrorMessage,
                // and the listener is not called.
                showToast(Utils.getErrorMessage(error));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up all nine views once per inflated item_address. The four LinearLayouts are the tap
     * targets wired in onBindViewHolder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llBase;
        TextView tvName;
        TextView tvPhone;
        TextView tvAddress;
        LinearLayout llDefault;
        ImageView ivDefault;
        TextView tvDefault;
        LinearLayout llEdit;
        LinearLayout llDelete;

        ViewHolder(View view) {
            super(view);
            llBase = view.findViewById(R.id.ll_base);
            tvName = view.findViewById(R.id.tv_name);
            tvPhone = view.findViewById(R.id.tv_phone);
            tvAddress = view.findViewById(R.id.tv_address);
            llDefault = view.findViewById(R.id.ll_default);
            ivDefault = view.findViewById(R.id.iv_default);
            tvDefault = view.findViewById(R.id.tv_default);
            llEdit = view.findViewById(R.id.ll_edit);
            llDelete = view.findViewById(R.id.ll_delete);
        }
    }
}
