/*
 * Shows the detail page of one order comment: its author, text, eight per-item scores, price line,
 * pictures, zan state and a paged list of replies. initData posts either an "id" (the "cId" extra)
 * or an "orderId" (the "oId" extra) to the detail endpoint, and the result is stored in
 * orderComment and drawn by initOrderComment. getlist pages through replies for cId, using the
 * adapter's last item id as the cursor. When the screen was opened by order id, cId starts at 0
 * and is filled from the loaded comment, and only then can replies load. The zan toggle and the
 * add-reply dialog both use cId, falling back to orderComment's id while cId is still 0.
 */
package com.welratia.cardiy.ui.order;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.order.CommentReplyAdapter;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.OrderComment;
import com.welratia.cardiy.model.list.OrderCommentReplyList;
import com.welratia.cardiy.model.result.OrderCommentResult;
import com.welratia.cardiy.ui.BaseListActivity;
import com.welratia.cardiy.ui.dialog.AddCommentDialog;
import com.welratia.cardiy.ui.dialog.ImageDialog;
import com.welratia.cardiy.ui.main.LoginActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class OrderCommentDetailActivity extends BaseListActivity {


    @BindView(R.id.toolbar_left)
    ImageView toolbarLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right_text)
    TextView toolbarRightText;
    @BindView(R.id.toolbar_right_img)
    ImageView toolbarRightImg;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.sv_avatar)
    SimpleDraweeView svAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_car_info)
    TextView tvCarInfo;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.pb_sheshi)
    ProgressBar pbSheshi;
    @BindView(R.id.pb_liucheng)
    ProgressBar pbLiucheng;
    @BindView(R.id.pb_taidu)
    ProgressBar pbTaidu;
    @BindView(R.id.pb_shixiao)
    ProgressBar pbShixiao;
    @BindView(R.id.pb_jiage)
    ProgressBar pbJiage;
    @BindView(R.id.pb_zhiliang)
    ProgressBar pbZhiliang;
    @BindView(R.id.pb_nengli)
    ProgressBar pbNengli;
    @BindView(R.id.pb_liyi)
    ProgressBar pbLiyi;
    @BindView(R.id.tv_sheshi_point)
    TextView tvSheshiPoint;
    @BindView(R.id.tv_liucheng_point)
    TextView tvLiuchengPoint;
    @BindView(R.id.tv_taidu_point)
    TextView tvTaiduPoint;
    @BindView(R.id.tv_shixiao_point)
    TextView tvShixiaoPoint;
    @BindView(R.id.tv_jiage_point)
    TextView tvJiagePoint;
    @BindView(R.id.tv_zhiliang_point)
    TextView tvZhiliangPoint;
    @BindView(R.id.tv_nengli_point)
    TextView tvNengliPoint;
    @BindView(R.id.tv_liyi_point)
    TextView tvLiyiPoint;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_sheng)
    TextView tvSheng;
    @BindView(R.id.tv_view_num)
    TextView tvViewNum;
    @BindView(R.id.iv_zan)
    ImageView ivZan;
    @BindView(R.id.tv_zan_num)
    TextView tvZanNum;
    @BindView(R.id.ll_zan)
    LinearLayout llZan;
    @BindView(R.id.tv_all_comment)
    TextView tvAllComment;
    @BindView(R.id.list_view)
    ListViewForScrollView listView;
    @BindView(R.id.tv_zan_num2)
    TextView tvZanNum2;
    @BindView(R.id.iv_zan_2)
    ImageView ivZan2;
    @BindView(R.id.ll_pics)
    LinearLayout llPics;
    @BindView(R.id.tv_add_comment)
    TextView tvAddComment;
    @BindView(R.id.ll_all_comment)
    LinearLayout llAllComment;
    @BindView(R.id.iv_change)
    ImageView ivChange;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * Holds the reply rows; getlist replaces its contents on page 1, appends on later pages, and
     * reads its last id to build the next request.
     */
    private CommentReplyAdapter adapter;
    /**
     * Null until the detail request succeeds; onClick checks it before zan or reply actions that
     * need its id or state.
     */
    private OrderComment orderComment;
    /**
     * Comment id used for replies and actions; 0 means not yet known, which makes getlist return
     * without a request.
     */
    private int cId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_comment_detail;
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        svAvatar.setOnClickListener(this);
        llZan.setOnClickListener(this);
        tvAddComment.setOnClickListener(this);
        ivChange.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("点评详情");
        // A missing "cId" extra gives 0, the same value that marks the id as unknown elsewhere.
        cId = getIntent().getIntExtra("cId", 0);
        adapter = new CommentReplyAdapter(mContext);
        listView.setAdapter(adapter);

        HashMap<String, String> params = new HashMap<>();
        params.put("sId", AppApplication.getStoreId() + "");
        // -1 is the sentinel for no "oId" extra; only then is the comment looked up by cId,
        // otherwise the order id is sent and cId may remain 0.
        int orderId = getIntent().getIntExtra("oId", -1);
        if (-1 == orderId) {
            params.put("id", cId + "");
        } else {
            params.put("orderId", orderId + "");
        }

        String url = "http://api.example/api2/order/comment/getinfo";
        // Login fields are added only when signed in, so an anonymous viewer still gets the
        // detail.
        if (AppApplication.isLogin()) {
            params.put("userid", AppApplication.getUserId() + "");
            params.put("userguid", AppApplication.getUserGuid());
        }
        getDataFromServer(Request.Method.POST, url, params, OrderCommentResult.class, new Response.Listener<OrderCommentResult>() {
            @Override
            public void onResponse(OrderCommentResult response) {
                // A reply that parses but carries a non-OK status shows its message and leaves
                // orderComment untouched, so later clicks see null.
                if (response.getError() == ResponseStatus.STATUS_OK) {
                    orderComment = response.getResults();
                    initOrderComment();
                } else {
                    showToast(response.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(Utils.getErrorMessage(error));
            }
        });
    }

    private void initOrderComment() {
        // Without a user the method stops here, so no field, score, zan state or picture is drawn
        // and no replies are started.
        if (orderComment.getUser() == null) {
            return;
        }
        tvName.setText(orderComment.getUser().getName());
        if (StringUtils.notEmpty(orderComment.getUser().getAvatar()))
            svAvatar.setImageURI(Uri.parse(orderComment.getUser().getAvatar()));
        else svAvatar.setImageURI(Uri.parse("res:///" + R.drawable.ic_me_wode));
        tvCarInfo.setText(orderComment.getTitle());
        tvTime.setText(orderComment.getCreatetime());
        tvContent.setText(orderComment.getContent());
        // The score string is split on commas and the first eight entries are read in order, each
        // one driving a progress bar and the number text beside it; for example "4,5,3,5,4,5,5,4"
        // sets the first bar to 4 and the last to 4.
        String[] points = orderComment.getPointDetail().split(",");
        pbSheshi.setProgress(Utils.parseInt(points[0]));
        pbLiucheng.setProgress(Utils.parseInt(points[1]));
        pbTaidu.setProgress(Utils.parseInt(points[2]));
        pbShixiao.setProgress(Utils.parseInt(points[3]));
        pbJiage.setProgress(Utils.parseInt(points[4]));
        pbZhiliang.setProgress(Utils.parseInt(points[5]));
        pbNengli.setProgress(Utils.parseInt(points[6]));
        pbLiyi.setProgress(Utils.parseInt(points[7]));
        tvSheshiPoint.setText(Utils.parseInt(points[0]) + "");
        tvLiuchengPoint.setText(Utils.parseInt(points[1]) + "");
        tvTaiduPoint.setText(Utils.parseInt(points[2]) + "");
        tvShixiaoPoint.setText(Utils.parseInt(points[3]) + "");
        tvJiagePoint.setText(Utils.parseInt(points[4]) + "");
        tvZhiliangPoint.setText(Utils.parseInt(points[5]) + "");
        tvNengliPoint.setText(Utils.parseInt(points[6]) + "");
        tvLiyiPoint.setText(Utils.parseInt(points[7]) + "");

        // Type codes 0 to 4 each choose a label prefix for the price line; any other code leaves
        // the prefix empty, so only "¥ " and the price are shown.
        String type = "";
        switch (orderComment.getType()) {
            case 0:
                type = "保养：";
                break;
            case 1:
                type = "维修：";
                break;
            case 2:
                type = "事故：";
                break;
            case 3:
                type = "续保：";
                break;
            case 4:
                type = "买车：";
                break;
        }
        tvTotalPrice.setText(type + "¥ " + StringUtils.formatNumber(orderComment.getPrice()));
        tvSheng.setText("省：¥ " + Utils.getIntStr(orderComment.getSheng()));
        tvViewNum.setText(orderComment.getViewNum() + "");
        tvZanNum2.setText(orderComment.getZanNum() + "");
        tvZanNum.setText(orderComment.getZanNum() + "");
        // The two zan counters, the two icons and the button frame are set together to red or gray
        // so that both copies of the count always match the zan flag.
        if (orderComment.isZan()) {
            tvZanNum.setTextColor(getResources().getColor(R.color.red));
            tvZanNum2.setTextColor(getResources().getColor(R.color.red));
            ivZan.setImageResource(R.drawable.icon_zan_red);
            ivZan2.setImageResource(R.drawable.icon_zan_red);
            llZan.setBackgroundResource(R.drawable.bg_frame25_red);
        } else {
            tvZanNum.setTextColor(getResources().getColor(R.color.light_gray));
            tvZanNum2.setTextColor(getResources().getColor(R.color.light_gray));
            ivZan.setImageResource(R.drawable.icon_zan_gray);
            ivZan2.setImageResource(R.drawable.icon_zan_gray);
            llZan.setBackgroundResource(R.drawable.bg_frame25_grey);
        }
        // When the page was opened by order id, cId was 0; it is taken from the loaded comment
        // here and the first reply page is requested, because getlist returned early before this
        // point.
        if (cId == 0) {
            cId = orderComment.getId();
            page = 1;
            // getlist declares Exception, so a failure starting the request is only printed and
            // the rest of the detail still renders.
            try {
                getlist(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Pictures are added only for a non-empty image string; each call appends views to llPics.
        if (StringUtils.notEmpty(orderComment.getImgs())) {
            showImg();
        }
    }

    private void showImg() {
        // The views are built inside runOnUiThread because they are added to the layout and given
        // click handlers.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String[] ss = orderComment.getImgs().split(",");
                final List<String> urlList = Arrays.asList(ss);
                for (int i = 0; i < urlList.size(); i++) {
                    // Each image gets its own inflated container; inflating with attachToRoot
                    // false keeps the layout parameters from llPics without adding it yet, and
                    // addView below attaches it.
                    LinearLayout iv_container = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_image, llPics, false);
                    ImageView imageView = (ImageView) iv_container.findViewById(R.id.image);
                    RequestOptions options = new RequestOptions().placeholder(R.drawable.img_placeholder);
                    Glide.with(mContext)
                            .load(urlList.get(i))
                            .apply(options)
                            .into(imageView);
                    // The loop index is copied into a final local so the click handler can open
                    // the viewer at the tapped picture, for example index 2 of a list of three
                    // URLs.
                    final int finalI = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImageDialog.newInstance(urlList, finalI).show(mContext.getSupportFragmentManager());
                        }
                    });
                    llPics.addView(iv_container);
                }
            }
        });
    }

    @Override
    public void getlist(final int page) throws Exception {
        // Load-more is switched back on and the empty text hidden before every request; the
        // response can turn either off again.
        refresh.setEnableLoadMore(true);
        tvEmpty.setVisibility(View.GONE);
        if (cId == 0) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("pageSize", "10");
        params.put("cId", cId + "");
        // The lastId cursor is sent only for pages after the first and only when rows already
        // exist; for example, with ten rows shown, page 2 sends the id of the tenth row, while
        // page 1 always starts with no cursor.
        if (null != adapter && adapter.getCount() > 0 && page != 1) {
            params.put("lastId", adapter.getLastId() + "");
        }
        String url = "http://api.example/api2/order/comment/reply/getlist";
        if (AppApplication.isLogin()) {
            params.put("userid", AppApplication.getUserId() + "");
            params.put("userguid", AppApplication.getUserGuid());
        }
        getDataFromServer(Request.Method.POST, url, params, OrderCommentReplyList.class, new Response.Listener<OrderCommentReplyList>() {
            @Override
            public void onResponse(OrderCommentReplyList response) {
                // Page 1 replaces the list and ends the pull-to-refresh, while later pages append
                // and end the load-more, matching whichever gesture started the request.
                if (page == 1) {
                    adapter.setList(response.getResults());
                    finishRefresh();
                } else {
                    adapter.addList(response.getResults());
                    finishRefreshLoadMore();
                }
                // The empty text depends on the adapter's total count, not on this page alone, so
                // an empty later page does not show it over existing rows.
                if (adapter.getCount() == 0) {
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                // A null or empty page is treated as the end of the list, and load-more is
                // switched off until the next getlist call turns it back on.
                if (response.getResults() == null || response.getResults().size() == 0) {
                    refresh.setEnableLoadMore(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list is left as it was and only the matching refresh or load-more
                // state is ended.
                if (page == 1) {
                    finishRefresh();
                } else {
                    finishRefreshLoadMore();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.sv_avatar:
                // The avatar viewer opens only when the detail has loaded and the author has a
                // non-empty avatar URL; it shows a one-item list starting at index 0.
                if (null != orderComment && null != orderComment.getUser() && !StringUtils.isEmpty(orderComment.getUser().getAvatar())) {
                    List<String> avatars = new ArrayList<>();
                    avatars.add(orderComment.getUser().getAvatar());
                    ImageDialog.newInstance(avatars, 0).show(mContext.getSupportFragmentManager());
                }
                break;
            case R.id.ll_zan:
                // A quick repeated tap is dropped before any login check or request is made.
                if (Utils.isFastClick()) return;
                if (!AppApplication.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }

                if (orderComment == null) return;
                HashMap<String, String> params = new HashMap<>();
                // cId is used if known, otherwise the loaded comment's id; orderComment was
                // checked just above, so the fallback cannot read a null.
                params.put("cId", (cId==0?orderComment.getId():cId)+"");
                params.put("type", "0");
                params.put("userid", AppApplication.getUserId() + "");
                params.put("userguid", AppApplication.getUserGuid());
                // The current zan flag picks the endpoint: a comment already marked calls delete,
                // otherwise add.
                String url = orderComment.isZan() ? "http://api.example/api2/order/comment/operate/delete" : "http://api.example/api2/order/comment/operate/add";
                getDataFromServer(Request.Method.POST, url, params, BaseResult.class, new Response.Listener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult response) {
                        if (response.getError() == ResponseStatus.STATUS_OK) {
                            // The UI is flipped only after the server reports OK, from the flag
                            // value before the change; for example, with 5 zans and the flag
                            // false, the add call succeeds, the count becomes 6, the views turn
                            // red and the flag becomes true.
                            if (orderComment.isZan()) {
                                tvZanNum.setTextColor(getResources().getColor(R.color.light_gray));
                                tvZanNum2.setTextColor(getResources().getColor(R.color.light_gray));
                                ivZan.setImageResource(R.drawable.icon_zan_gray);
                                ivZan2.setImageResource(R.drawable.icon_zan_gray);
                                llZan.setBackgroundResource(R.drawable.bg_frame25_grey);
                                orderComment.setZanNum(orderComment.getZanNum() - 1);
                            } else {
                                tvZanNum.setTextColor(getResources().getColor(R.color.red));
                                tvZanNum2.setTextColor(getResources().getColor(R.color.red));
                                ivZan.setImageResource(R.drawable.icon_zan_red);
                                ivZan2.setImageResource(R.drawable.icon_zan_red);
                                llZan.setBackgroundResource(R.drawable.bg_frame25_red);
                                orderComment.setZanNum(orderComment.getZanNum() + 1);
                            }
                            // The flag is inverted after the count update so the branch above
                            // still sees the old value.
                            orderComment.setZan(!orderComment.isZan());
                            tvZanNum.setText(orderComment.getZanNum() + "");
                            tvZanNum2.setText(orderComment.getZanNum() + "");
                        }
                    }
                }, new Response.ErrorListener() {
                    // A network failure leaves the flag, count and colors unchanged.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
                break;

            case R.id.tv_add_comment:
                if (Utils.isFastClick()) return;
                if (!AppApplication.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                // A reply needs some comment id: either a known cId or a loaded orderComment to
                // take the id from.
                if (cId == 0 && orderComment == null) return;
                AddCommentDialog.newInstance((cId==0?orderComment.getId():cId), new AddCommentDialog.InnerListener() {
                    @Override
                    public void dismiss() {
                        // When the dialog closes, the list is reset to page 1 and cleared, so the
                        // reload replaces rows and sends no lastId cursor.
                        page = 1;
                        adapter.clearData();
                        // The scroll is posted to the handler so it runs after the current event
                        // and any pending layout, and lands on the top of the reply section.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                Rect rect = new Rect();
                                scrollView.getHitRect(rect);
                                scrollView.smoothScrollTo(0, llAllComment.getTop());
                            }
                        });
                        try {
                            getlist(page);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).show(getSupportFragmentManager());
                break;

            case R.id.iv_change:
                // Toggle between the top of the page and the comment list
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        Rect rect = new Rect();
                        scrollView.getHitRect(rect);
                        // If any part of the avatar is still on screen the page is near the top,
                        // so it jumps to the replies; otherwise it scrolls back to 0.
                        if (svAvatar.getLocalVisibleRect(rect)) {
                            scrollView.smoothScrollTo(0, llAllComment.getTop());
                        } else {
                            scrollView.smoothScrollTo(0, 0);
                        }
                    }
                });

                break;
        }
    }
}
