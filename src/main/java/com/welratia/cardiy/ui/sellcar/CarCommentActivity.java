/*
 * Shows a paged list of comments for one item, whose id `cId` arrives as an Intent extra, and
 * handles likes, avatar previews and navigation to the add and detail screens. initData reads
 * `cId` and attaches the adapter to the list, and the BaseListActivity paging hook getlist then
 * fills that adapter ten results at a time. Page 1 replaces the list and later pages append after
 * the adapter's last id. onClick dispatches view clicks by id, and its like and avatar branches
 * act on the shared `orderComment` field, sending the toggle to the server and mirroring it
 * locally only on success.
 */
package com.welratia.cardiy.ui.sellcar;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.sellcar.CarCommentAdapter;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.BaseResult;
import com.welratia.cardiy.model.OrderComment;
import com.welratia.cardiy.model.list.OrderCommentList;
import com.welratia.cardiy.ui.BaseListActivity;
import com.welratia.cardiy.ui.dialog.ImageDialog;
import com.welratia.cardiy.ui.main.LoginActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarCommentActivity extends BaseListActivity {

    /**
     * Created in initData and read by getlist; the `cId == 0` branch of getlist calls
     * `adapter.getCount()` without a null check, so initData must run before the first page load.
     */
    private CarCommentAdapter adapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.iv_do_comment:
                startActivity(new Intent(mContext, AddCarCommentActivity.class).putExtra("cId", cId));
                break;
            case R.id.ll_zan:
                // Drops repeated taps that come too quickly, so one burst of clicks sends at most
                // one like request.
                if (Utils.isFastClick()) {
                    return;
                }
                // Guests are sent to the login screen instead, because the request carries the
                // user id and guid.
                if (!AppApplication.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                Map<String, String> zanParams = new HashMap<>();
                // Uses the screen's `cId` when it is nonzero and otherwise the comment's own id;
                // with `cId` 0 and a comment id of 57 the value sent is "57".
                zanParams.put("cId", "" + (cId == 0 ? orderComment.getId() : cId) + "");
                zanParams.put("type", "0");
                zanParams.put("userid", AppApplication.getUserId() + "");
                zanParams.put("userguid", AppApplication.getUserGuid());
                // Toggle: remove the like if already liked, otherwise add it
                getDataFromServer(Request.Method.POST, orderComment.isZan() ? "http://api.example/api2/order/comment/operate/delete"
                                : "http://api.example/api2/order/comment/operate/add",
                        zanParams, BaseResult.class, new Response.Listener<BaseResult>() {
                            @Override
                            public void onResponse(BaseResult response) {
                                // The local count and flag change only when the server reports
                                // STATUS_OK, so the UI follows the server's state.
                                if (response.getError() == ResponseStatus.STATUS_OK) {
                                    // The count direction is read from the old flag: a liked
                                    // comment with 5 likes drops to 4, an unliked one with 5 rises
                                    // to 6.
                                    if (orderComment.isZan()) {
                                        orderComment.setZanNum(orderComment.getZanNum() - 1);
                                    } else {
                                        orderComment.setZanNum(orderComment.getZanNum() + 1);
                                    }
                                    // Flipped after the count is adjusted, because the branch
                                    // above still needs the old value.
                                    orderComment.setZan(!orderComment.isZan());
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        });
                break;
            case R.id.sv_avatar:
                // The preview opens only when the comment has a user with a non-empty avatar; that
                // single image is wrapped in a list and shown starting at index 0.
                if (orderComment.getUser() != null && !StringUtils.isEmpty(orderComment.getUser()
                        .getAvatar())) {
                    List<String> stringList = new ArrayList<>();
                    stringList.add(orderComment.getUser().getAvatar());
                    ImageDialog.newInstance(stringList, 0).show(mContext.getSupportFragmentManager());
                }
                break;
        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        llCarType.setOnClickListener(this);
        ivDoComment.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("综合口碑");
        // Defaults to 0 when the extra is absent, and getlist treats 0 as nothing to load.
        cId = getIntent().getIntExtra("cId", 0);
        adapter = new CarCommentAdapter(mContext);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        // Opens the detail screen of the tapped comment.
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            startActivity(new Intent(mContext, CarCommentDetailActivity.class)
                    .putExtra("cId", ((OrderComment) adapter.getItem(i)).getId()));
        });
    }

    private void initOrderComment() {
        if (orderComment.getUser() == null) {
            return;
        }
        orderComment.getPointDetail().split(",");
        orderComment.getType();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_comment;
    }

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
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.pb_waiguan)
    ProgressBar pbWaiguan;
    @BindView(R.id.tv_waiguan_point)
    TextView tvWaiguanPoint;
    @BindView(R.id.pb_neishi)
    ProgressBar pbNeishi;
    @BindView(R.id.tv_neishi_point)
    TextView tvNeishiPoint;
    @BindView(R.id.pb_kongjian)
    ProgressBar pbKongjian;
    @BindView(R.id.tv_kongjian_point)
    TextView tvKongjianPoint;
    @BindView(R.id.pb_dongli)
    ProgressBar pbDongli;
    @BindView(R.id.tv_dongli_point)
    TextView tvDongliPoint;
    @BindView(R.id.pb_caokong)
    ProgressBar pbCaokong;
    @BindView(R.id.tv_caokong_point)
    TextView tvCaokongPoint;
    @BindView(R.id.pb_youhao)
    ProgressBar pbYouhao;
    @BindView(R.id.tv_youhao_point)
    TextView tvYouhaoPoint;
    @BindView(R.id.pb_shushixing)
    ProgressBar pbShushixing;
    @BindView(R.id.tv_shushixing_point)
    TextView tvShushixingPoint;
    @BindView(R.id.pb_anquanxing)
    ProgressBar pbAnquanxing;
    @BindView(R.id.tv_anquanxing_point)
    TextView tvAnquanxingPoint;
    @BindView(R.id.tv_car_type)
    TextView tvCarType;
    @BindView(R.id.ll_car_type)
    LinearLayout llCarType;
    @BindView(R.id.rv_tag)
    RecyclerView rvTag;
    @BindView(R.id.list_view)
    ListViewForScrollView listView;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.iv_do_comment)
    ImageView ivDoComment;
    /**
     * Comment that the like and avatar branches of onClick read and update.
     */
    private OrderComment orderComment;
    /**
     * Item id from the launching Intent; 0 means no item was given.
     */
    private int cId;

    @Override
    public void getlist(final int page) throws Exception {
        // Load-more is re-enabled on every call because an empty page disables it below.
        refresh.setEnableLoadMore(true);
        tvEmpty.setVisibility(View.GONE);
        // With no item id, no request is made; only the indicator for this page kind is stopped,
        // and the empty view is shown if the list holds nothing.
        if (cId == 0) {
            if (page == 1) {
                finishRefresh();
            } else {
                finishRefreshLoadMore();
            }
            if (adapter.getCount() == 0) {
                tvEmpty.setVisibility(View.VISIBLE);
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "10");
        params.put("cId", cId + "");
        // The cursor is sent only when appending to a non-empty list: on page 2 with a last loaded
        // id of 120 the request carries lastId "120", while page 1 omits it and starts from the
        // top.
        if (adapter != null && adapter.getCount() > 0 && page != 1) {
            params.put("lastId", adapter.getLastId() + "");
        }
        // Identity is added only for logged-in users; guests get the same list request without it.
        if (AppApplication.isLogin()) {
            params.put("userid", AppApplication.getUserId() + "");
            params.put("userguid", AppApplication.getUserGuid());
        }
        getDataFromServer(Request.Method.POST, "http://api.example/api2/order/comment/getlist", params, OrderCommentList.class, new Response.Listener<OrderCommentList>() {
            @Override
            public void onResponse(OrderCommentList response) {
                if (page == 1) {
                    adapter.setList(response.getResults());
                    finishRefresh();
                } else {
                    adapter.addList(response.getResults());
                    finishRefreshLoadMore();
                }
                // The empty view appears only when the adapter holds no rows after this page is
                // merged.
                if (adapter.getCount() == 0) {
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                // A null or empty page turns off load-more, so scrolling further triggers no more
                // requests until the next call re-enables it.
                if (response.getResults() == null || response.getResults().size() == 0) {
                    refresh.setEnableLoadMore(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the indicator stops, and rows already shown are kept.
                if (page == 1) {
                    finishRefresh();
                } else {
                    finishRefreshLoadMore();
                }
            }
        });

    }
}
