/*
 * Shows a user's cars in a RecyclerView and lets each row be edited, deleted, made the default car
 * or, in picker mode, chosen. Rows are read from list by position. Delete and set-default first
 * ask for confirmation, then POST through the inherited getDataFromServer, and they change list,
 * the stored user info and the display only when the reply's error field equals
 * ResponseStatus.STATUS_OK. Edit and pick both act on the activity that AppApplication reports as
 * current: edit starts EditUserCarActivity with the car id, and pick posts the car on the EventBus
 * and finishes that activity. An optional DeleteListener is told of each successful delete.
 */
package com.welratia.cardiy.adapter.center;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.BaseAdapter;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.User;
import com.welratia.cardiy.model.UserCar;
import com.welratia.cardiy.ui.center.usercar.EditUserCarActivity;
import com.welratia.cardiy.utils.AlertUtils;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.ToastUtils;
import com.welratia.cardiy.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UserCarAdapter extends BaseAdapter<UserCarAdapter.ViewHolder> {

    /**
     * The backing rows. setList replaces this reference, so a later addList appends to whatever
     * list the caller passed in.
     */
    private List<UserCar> list = new ArrayList<>();
    /**
     * Mode flag: tapping a row body posts the car and closes the current activity only when this
     * equals 1.
     */
    private int type;
    private DeleteListener deleteListener;

    public UserCarAdapter(int type) {
        this.type = type;
    }

    public DeleteListener getDeleteListener() {
        return deleteListener;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setList(List<UserCar> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<UserCar> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Marks the first row as default and stores it as the user's default car. The list must not be
     * empty, or get(0) throws IndexOutOfBoundsException. Other rows keep their current flag.
     */
    public void setDefaultCar() {
        this.list.get(0).setIsDefault(1);
        User user = AppApplication.getUserInfo();
        user.setDefaultCar(this.list.get(0));
        AppApplication.setUserInfo(user);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_car, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final UserCarAdapter.ViewHolder holder, final int position) {
        holder.tvCarCode.setText(list.get(position).getCarCode());
        // Falls back to the bundled default image when the car has no type, no brand or an empty
        // logo. The null checks must stay in this order because each one guards the next getter.
        if (list.get(position).getCarType() != null && list.get(position).getCarType().getCarBrand() != null && StringUtils.notEmpty(list.get(position).getCarType().getCarBrand().getLogo()))
            holder.ivLogo.setImageURI(Uri.parse(list.get(position).getCarType().getCarBrand().getLogo()));
        else
            holder.ivLogo.setImageURI(Uri.parse("res:///" + R.drawable.img_default));
        holder.tvCarInfo.setText(Utils.getSimpleCarInfo(list.get(position)));
        // isDefault is an int flag: exactly 1 shows the selected icon and a red label, and any
        // other value shows the unselected icon and a grey label.
        if (list.get(position).getIsDefault() == 1) {
            holder.ivIsDefault.setImageResource(R.drawable.icon_select);
            holder.tvIsDefault.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            holder.ivIsDefault.setImageResource(R.drawable.icon_unselect);
            holder.tvIsDefault.setTextColor(mContext.getResources().getColor(R.color.darkgrey2));
        }
        holder.llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current activity, not the row's context, is both the Intent source and the
                // one that starts it.
                Intent intent = new Intent(AppApplication.getInstance().getCurretActivity(), EditUserCarActivity.class);
                intent.putExtra("id", list.get(position).getId());
                AppApplication.getInstance().getCurretActivity().startActivity(intent);
            }
        });
        holder.llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertUtils.showConfirmAlert("提示", "确定要删除这条记录吗？删除后将不可恢复！", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The POST body holds the car id plus the logged-in user's id and guid.
                        // The ids become strings by concatenation with an empty string.
                        HashMap<String, String> params = new HashMap<>();
                        params.put("id", "" + list.get(position).getId());
                        params.put("userid", "" + AppApplication.getUserId());
                        params.put("userguid", AppApplication.getUserGuid());
                        getDataFromServer(Request.Method.POST, "https://api.example/api2/car/user/delete", params, JSONObject.class, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Local state changes only on a STATUS_OK reply. Other replies and
                                // network errors leave the row in place and show no message.
                                if (response.optInt("error") == ResponseStatus.STATUS_OK) {
                                    // Removes the row at the position this row was bound with,
                                    // then redraws every row so later positions and click handlers
                                    // are bound again.
                                    list.remove(position);
                                    notifyDataSetChanged();
                                    // Called after the row is removed and the list redrawn. A null
                                    // listener means nobody is notified.
                                    if (deleteListener != null)
                                        deleteListener.onDelete();
                                    ToastUtils.showToast("删除成功", AppApplication.getInstance());
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        });
                    }
                });
            }
        });
        holder.llIsDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertUtils.showConfirmAlert("提示", "确定要设置这辆车为默认车辆吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("id", "" + list.get(position).getId());
                        params.put("userid", "" + AppApplication.getUserId());
                        params.put("userguid", AppApplication.getUserGuid());
                        getDataFromServer(Request.Method.POST, "https://api.example/api2/car/user/setDefault", params, JSONObject.class, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                if (response.optInt("error") == ResponseStatus.STATUS_OK) {
                                    // Clears the flag on every car first, so after the reply
                                    // exactly one row in the list has isDefault 1.
                                    for (UserCar car : list) {
                                        car.setIsDefault(0);
                                    }
                                    list.get(position).setIsDefault(1);
                                    // Writes the choice back through AppApplication.setUserInfo as
                                    // the user's default car.
                                    User user = AppApplication.getUserInfo();
                                    user.setDefaultCar(list.get(position));
                                    AppApplication.setUserInfo(user);
                                    notifyDataSetChanged();
                                    ToastUtils.showToast("设置成功", AppApplication.getInstance());
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        });
                    }
                });
            }
        });
        holder.llBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In any other mode tapping the body does nothing. In mode 1 the tapped UserCar is
                // posted on the default EventBus before the current activity is finished.
                if (type == 1) {
                    EventBus.getDefault().post(list.get(position));
                    AppApplication.getInstance().getCurretActivity().finish();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null-safe count: a null list set through setList shows zero rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_logo)
        SimpleDraweeView ivLogo;
        @BindView(R.id.tv_car_code)
        TextView tvCarCode;
        @BindView(R.id.tv_car_info)
        TextView tvCarInfo;
        @BindView(R.id.iv_is_default)
        ImageView ivIsDefault;
        @BindView(R.id.tv_is_default)
        TextView tvIsDefault;
        @BindView(R.id.ll_is_default)
        LinearLayout llIsDefault;
        @BindView(R.id.iv_edit)
        ImageView ivEdit;
        @BindView(R.id.ll_edit)
        LinearLayout llEdit;
        @BindView(R.id.iv_delete)
        ImageView ivDelete;
        @BindView(R.id.ll_delete)
        LinearLayout llDelete;
        @BindView(R.id.ll_right_button)
        RelativeLayout llRightButton;
        @BindView(R.id.ll_base)
        LinearLayout llBase;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callback for a successful server delete; it takes no arguments.
     */
    public interface DeleteListener {
        void onDelete();
    }

}
