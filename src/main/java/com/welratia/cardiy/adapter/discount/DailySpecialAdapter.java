/*
 * Binds a list of daily special offers into RecyclerView rows, showing logos, current and
 * crossed-out prices, and a status button whose text, colour and click action depend on the mode
 * set through setType. In mode 2 the button posts a reminder toggle to the server and, on success,
 * flips the item's state and rebinds every row. In the other modes, both the button and the row
 * forward clicks to the item listener unless the item is sold out. The type, time and listener are
 * read at bind and click time, so they must be set before rows are shown or clicked.
 */
package com.welratia.cardiy.adapter.discount;

import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.BaseAdapter;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.listener.OnItemClickListener;
import com.welratia.cardiy.model.DailySpecial;
import com.welratia.cardiy.utils.DateUtils;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.ToastUtils;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.view.progressbar.RoundCornerProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DailySpecialAdapter extends BaseAdapter<DailySpecialAdapter.ViewHolder> {
    private List<DailySpecial> list = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Display mode: 0 shows the sale progress and order button, 1 a finished label, and any other
     * value the reminder button; only the value 2 makes that button call the server.
     */
    private int type;
    /**
     * Time of day appended to today's date in the reminder request, so it must be set before a
     * reminder is sent.
     */
    private String time;

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public DailySpecial getItem(int position) {
        // Positions past the end give null instead of an exception; for example, size 3 and
        // position 3 returns null.
        if (position > list.size() - 1) return null;
        return list.get(position);
    }

    public void setList(List<DailySpecial> list) {
        // Keeps the caller's list object itself, so later addList calls append into that same
        // list.
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<DailySpecial> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_special, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final DailySpecial special = list.get(position);

        // Without a logo, the row falls back to the default drawable referenced through a res URI,
        // so a recycled row does not keep the previous item's image.
        if (!StringUtils.isEmpty(special.getLogo())) {
            Glide.with(mContext).load(special.getLogo()).into(holder.imageView);
        } else {
            holder.imageView.setImageURI(Uri.parse("res:///" + R.drawable.img_default));
        }

        // Hidden on every bind because rows are recycled; it becomes visible again only for the
        // local types "喷漆" and "钣喷" when a back logo is present.
        holder.imageView2.setVisibility(View.GONE);
        if ((TextUtils.equals("喷漆", special.getLocalType()) ||
                TextUtils.equals("钣喷", special.getLocalType())) &&
                !StringUtils.isEmpty(special.getBackLogo())) {
            holder.imageView2.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(special.getBackLogo()).into(holder.imageView2);
        }

        holder.tvName.setText(special.getTitle());
        holder.tvPrice.setText(StringUtils.formatRMB2D(special.getNowPrice()));
        // OR-ing in the strike-through bit keeps the paint's other flags while crossing out the
        // original price.
        holder.tvPriceOrigin.getPaint().setFlags(holder.tvPriceOrigin.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
        holder.tvPriceOrigin.setText(StringUtils.formatRMB2D(special.getOldPrice()));

        // Reset to white on every bind because the cancel-reminder branch below turns it blue, and
        // a recycled row would otherwise keep that colour.
        holder.tvButton.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        if (type == 0) {
            // A sold value of 1 marks the item as sold out: grey button, full bar, and clicks
            // ignored below.
            if (special.getSold() == 1) {
                holder.tvButton.setText("已抢完");
                holder.tvButton.setBackgroundResource(R.drawable.round5dp_dark_gray);
            } else {
                holder.tvButton.setText("去下单");
                holder.tvButton.setBackgroundResource(R.drawable.round5dp_red);
            }
            holder.progress.setVisibility(View.VISIBLE);
            // With a maximum of 1, the sold value is drawn as a fraction of the bar, so 1 fills it
            // completely.
            holder.progress.setMax(1);
            holder.progress.setProgress((float) special.getSold());
            holder.tvProgress.setText("已售" + StringUtils.formatPercent(special.getSold()));
        } else if (type == 1) {
            holder.progress.setVisibility(View.GONE);
            holder.tvButton.setBackgroundResource(R.drawable.round5dp_dark_gray);
            holder.tvButton.setText("已结束");
        } else {
            holder.progress.setVisibility(View.GONE);
            // State 0 means no reminder is set, so the button offers to set one; any other state
            // offers to cancel it, with blue text on a framed background.
            if (special.getState() == 0) {
                holder.tvButton.setText("提醒我");
                holder.tvButton.setBackgroundResource(R.drawable.round5dp_blue);
            } else {
                holder.tvButton.setTextColor(ContextCompat.getColor(mContext, R.color.textBlue));
                holder.tvButton.setText("取消提醒");
                holder.tvButton.setBackgroundResource(R.drawable.bg_frame5_blue);
            }
        }

        holder.tvButton.setOnClickListener(view -> {
            if (type == 2) {
                // Parameters come from the store id and the logged-in user's default car, phone
                // and ids held by AppApplication, plus this item's code, id and local type.
                HashMap<String, String> param = new HashMap<>();
                param.put("sId", "" + AppApplication.getStoreId());
                param.put("ctCode", AppApplication.getUserInfo().getDefaultCar().getCarType().getCode());
                param.put("carQRCode", AppApplication.getUserInfo().getDefaultCar().getCarQRCode());
                param.put("phone", AppApplication.getUserInfo().getPhone());
                param.put("userid", "" + AppApplication.getUserId());
                param.put("userguid", AppApplication.getUserGuid());
                param.put("code", special.getCode());
                // Today's date joined by a space to the time passed to setTime.
                param.put("time", DateUtils.getNowDate() + " " + time);
                param.put("dId", "" + special.getId());
                param.put("goodsType", special.getLocalType());
                // Sends the wanted new state, the opposite of the current one: 0 sends "1", any
                // other value sends "0".
                param.put("state", special.getState() == 0 ? "1" : "0");

                getDataFromServer(Request.Method.POST, "http://api.example/api2/store/seckillnotify/add", param,
                        JSONObject.class, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Only an error field equal to STATUS_OK counts as success; the
                                // local state flips only then, and the full refresh rebinds the
                                // button with its new label and colours.
                                if (response.optInt("error") == ResponseStatus.STATUS_OK) {
                                    if (special.getState() == 0) {
                                        special.setState(1);
                                        ToastUtils.showToast("已设置秒杀提醒", AppApplication.getInstance());
                                    } else {
                                        special.setState(0);
                                        ToastUtils.showToast("您已取消秒杀提醒", AppApplication.getInstance());
                                    }
                                    notifyDataSetChanged();
                                } else {
                                    // Server-reported failures show the response message;
                                    // transport failures below show a message derived from the
                                    // Volley error.
                                    showToast(response.optString("message"));
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                showToast(Utils.getErrorMessage(error));
                            }
                        });
            } else {
                // Outside mode 2 the button behaves like the row itself: a sold-out item or an
                // unset listener ignores the click.
                if (listener != null && special.getSold() != 1)
                    listener.OnItemClickListener(position);
            }
        });
        holder.itemView.setOnClickListener(view -> {
            if (listener != null && special.getSold() != 1)
                listener.OnItemClickListener(position);
        });
    }

    @Override
    public int getItemCount() {
        // A null list passed to setList shows as empty instead of failing here.
        return list == null ? 0 : list.size();
    }

    /**
     * ButterKnife's generated binding fills these fields on construction, one for each id in the
     * row layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageView)
        ImageView imageView;
        @BindView(R.id.imageView2)
        ImageView imageView2;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_price_origin)
        TextView tvPriceOrigin;
        @BindView(R.id.progress)
        RoundCornerProgressBar progress;
        @BindView(R.id.tv_progress)
        TextView tvProgress;
        @BindView(R.id.tv_button)
        TextView tvButton;
        @BindView(R.id.ll_base)
        ConstraintLayout llBase;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
