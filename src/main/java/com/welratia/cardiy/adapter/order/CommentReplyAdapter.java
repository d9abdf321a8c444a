/*
 * Supplies rows for the replies to an order comment: avatar, name, time, text and like count. Rows
 * let the user enlarge the avatar or toggle a like. A like goes through the activity's
 * getDataFromServer: a signed-out user is sent to the login screen instead. Otherwise a POST goes
 * to the delete or add endpoint, chosen by the current liked state, and only a success reply flips
 * the local state and count and redraws the list. setList replaces the data, addList extends it,
 * clearData empties it, and getLastId reports the last reply's id.
 */
package com.welratia.cardiy.adapter.order;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.OrderCommentReply;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.dialog.ImageDialog;
import com.welratia.cardiy.ui.main.LoginActivity;
import com.welratia.cardiy.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentReplyAdapter extends BaseAdapter {

    private BaseActivity mContext;
    /**
     * Starts empty so getCount is zero before loading; setList stores the caller's list object
     * itself.
     */
    private List<OrderCommentReply> list = new ArrayList<>();

    public CommentReplyAdapter(BaseActivity context) {
        this.mContext = context;
    }

    public void setList(List<OrderCommentReply> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<OrderCommentReply> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place without notifying, so the rows change only at the next
     * notifyDataSetChanged, for example from setList or addList.
     */
    public void clearData() {
        this.list.clear();
    }

    /**
     * Returns the last reply's id, or -1 when the list is empty; for example, ids 3, 8, 11 give
     * 11.
     */
    public int getLastId() {
        if (this.list.size() > 0) {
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
        return this.list.get(i).getId();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder vh;
        // Inflates a new row only when no recycled view is given, so every field and listener
        // below is set again on each bind.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_comment_reply, viewGroup, false);
            vh = new ViewHolder(view);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        // The avatar lookup here checks for a null user, as the click handler below does.
        if (this.list.get(position).getUser() != null && StringUtils.notEmpty(this.list.get(position).getUser().getAvatar())) {
            vh.ivHead.setImageURI(Uri.parse(list.get(position).getUser().getAvatar()));
        } else {
            vh.ivHead.setImageURI(Uri.parse("res:///" + R.drawable.ic_me_wode));
        }
        // The avatar opens in the dialog, as a one-entry list at index 0, only when the reply has
        // a user with a non-empty avatar; the default drawable is never enlarged.
        vh.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list.get(position).getUser() != null && !StringUtils.isEmpty(list.get(position).getUser().getAvatar())) {
                    List<String> urls = new ArrayList<>();
                    urls.add(list.get(position).getUser().getAvatar());
                    ImageDialog.newInstance(urls, 0).show(mContext.getSupportFragmentManager());
                }
            }
        });
        // A reply without a user shows an empty name.
        vh.tvName.setText(list.get(position).getUser() != null ? list.get(position).getUser().getName() : "");
        vh.tvTime.setText(list.get(position).getCreatetime());
        vh.tvContent.setText(list.get(position).getContent());
        vh.tvZanNum.setText(list.get(position).getZanNum() + "");
        // Both branches set colour and icon, so a recycled row drops the previous reply's liked
        // look.
        if (list.get(position).isZan()) {
            vh.tvZanNum.setTextColor(mContext.getResources().getColor(R.color.red));
            vh.ivZan.setImageResource(R.drawable.icon_zan_red);
        } else {
            vh.tvZanNum.setTextColor(mContext.getResources().getColor(R.color.light_gray));
            vh.ivZan.setImageResource(R.drawable.icon_zan_gray);
        }
        vh.llZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signed-out user goes to the login screen and no request is sent.
                if (!AppApplication.isLogin()) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    final OrderCommentReply reply = list.get(position);
                    HashMap<String, String> paramsMap = new HashMap<>();
                    // The request carries the reply id as cId, a fixed type of "1", and the
                    // signed-in user's id and guid.
                    paramsMap.put("cId", list.get(position).getId() + "");
                    paramsMap.put("type", "1");
                    paramsMap.put("userid", AppApplication.getUserId() + "");
                    paramsMap.put("userguid", AppApplication.getUserGuid());
                    // A reply that is already liked sends the delete request, and an unliked one
                    // sends the add request.
                    mContext.getDataFromServer(Request.Method.POST, list.get(position).isZan()
                                    ? "https://api.example/api2/order/comment/operate/delete"
                                    : "https://api.example/api2/order/comment/operate/add",
                            paramsMap, BaseResult.class, new Response.Listener<BaseResult>() {
                                @Override
                                public void onResponse(BaseResult result) {
                                    // Only a status equal to STATUS_OK changes the reply. The
                                    // count moves before the flag flips because the sign of the
                                    // step comes from the old state: liked with 5 becomes unliked
                                    // with 4, and unliked with 5 becomes liked with 6.
                                    if (result.getError() == ResponseStatus.STATUS_OK) {
                                        reply.setZanNum(reply.getZanNum() + (reply.isZan() ? -1 : 1));
                                        reply.setZan(!reply.isZan());
                                        // Redraws the rows so the changed count and icon appear.
                                        notifyDataSetChanged();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                // A failed request leaves the reply and its row as they were.
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                }
                            });
                }
            }
        });
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.iv_head)
        SimpleDraweeView ivHead;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_zan)
        ImageView ivZan;
        @BindView(R.id.tv_zan_num)
        TextView tvZanNum;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.ll_zan)
        LinearLayout llZan;
        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
