/*
 * Shows one car type, with its name, store and guide price ranges and logo, followed by a paged
 * list of user comments on it. initData reads the car type id from the intent, sets up the comment
 * adapter and fetches the car type only when that id is nonzero. getlist, the BaseListActivity
 * override, loads comments ten at a time and uses the adapter's last id as the cursor for every
 * page after the first. onClick opens other screens from the toolbar, comment, configuration and
 * submit buttons, and has branches that show the orderComment author's avatar or toggle a like on
 * it.
 */
package com.welratia.cardiy.ui.sellcar;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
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

import org.json.JSONObject;

public class CarTypeDetailActivity extends BaseListActivity {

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
    @BindView(R.id.iv_img)
    SimpleDraweeView ivImg;
    @BindView(R.id.tv_img_num)
    TextView tvImgNum;
    @BindView(R.id.rl_img)
    RelativeLayout rlImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_now_price)
    TextView tvNowPrice;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.ll_config)
    LinearLayout llConfig;
    @BindView(R.id.tv_calculation_price)
    TextView tvCalculationPrice;
    @BindView(R.id.tv_compare)
    TextView tvCompare;
    @BindView(R.id.rv_tag)
    RecyclerView rvTag;
    @BindView(R.id.list_view)
    ListViewForScrollView listView;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.iv_do_comment)
    ImageView ivDoComment;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.ll_option)
    LinearLayout llOption;

    /**
     * Car type id from the "cId" intent extra; 0 means none was given, which skips both the car
     * type fetch and comment paging.
     */
    private int cId;

    /**
     * Created in initData; getlist's response listener uses it without a null check, so initData
     * must run before any list response arrives.
     */
    private CarCommentAdapter adapter;

    /**
     * Read by the avatar and like branches of onClick, which dereference it, so it must hold a
     * comment before those clicks.
     */
    private OrderComment orderComment;


    @Override
    public int getLayoutId() {
        return R.layout.activity_car_type_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.iv_do_comment:
                // The car type id is forwarded so the new comment is attached to this car type.
                startActivity(new Intent(mContext, AddCarCommentActivity.class).putExtra("cId", cId));
                break;
            case R.id.ll_config:
                startActivity(new Intent(mContext, CarConfigurationActivity.class));
                break;
            case R.id.btn_submit:
                // 预订用户的默认车辆，如同各预约页面
                startActivity(new Intent(mContext, CarReserveActivity.class)
                        .putExtra("userCar", new Gson().toJson(AppApplication.getUserInfo().getDefaultCar())));
                break;
            case R.id.sv_avatar:
                // Stops when there is no user or no avatar, so the dialog is never opened with an
                // empty url list.
                if (orderComment.getUser() == null || StringUtils.isEmpty(orderComment.getUser().getAvatar())) {
                    return;
                }
                List<String> urls = new ArrayList<>();
                urls.add(orderComment.getUser().getAvatar());
                // Index 0 selects the single avatar url as the first image shown.
                ImageDialog.newInstance(urls, 0).show(mContext.getSupportFragmentManager());
                break;
            case R.id.ll_zan:
                // A repeat tap that Utils.isFastClick flags is dropped, so one tap sends at most
                // one request.
                if (Utils.isFastClick()) {
                    return;
                }
                // Guests are sent to the login screen and no request is made.
                if (!AppApplication.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }
                HashMap<String, String> param = new HashMap<>();
                // Falls back to the comment's own id when no car type id was given; for example,
                // cId 0 and comment id 57 send "57".
                param.put("cId", (cId == 0 ? orderComment.getId() : cId) + "");
                param.put("type", "0");
                param.put("userid", AppApplication.getUserId() + "");
                param.put("userguid", AppApplication.getUserGuid());
                // The current like flag picks the endpoint: delete when already liked, add
                // otherwise, so each tap toggles.
                String url = orderComment.isZan() ? "http://api.example/api2/order/comment/operate/delete" : "http://api.example/api2/order/comment/operate/add";
                getDataFromServer(Request.Method.POST, url, param, BaseResult.class, new Response.Listener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult response) {
                        // The count is changed only on STATUS_OK, and before the flag flips,
                        // because the branch reads the old flag; for example, liked with 5 likes
                        // becomes 4 and then unliked.
                        if (response.getError() == ResponseStatus.STATUS_OK) {
                            if (orderComment.isZan()) {
                                orderComment.setZanNum(orderComment.getZanNum() - 1);
                            } else {
                                orderComment.setZanNum(orderComment.getZanNum() + 1);
                            }
                            orderComment.setZan(!orderComment.isZan());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
                break;

        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        ivDoComment.setOnClickListener(this);
        llConfig.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("车款详情");
        // Defaults to 0 when the extra is absent.
        cId = getIntent().getIntExtra("cId", 0);

        adapter = new CarCommentAdapter(mContext);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        // Tapping a row opens that row's comment in the detail screen, keyed by the comment's id.
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            startActivity(new Intent(mContext, CarCommentDetailActivity.class)
                    .putExtra("cId", ((OrderComment) adapter.getItem(position)).getId()));
        });
        // Without a car type id there is nothing to query, so the header keeps its layout
        // defaults.
        if (cId != 0) {
            getCarType();
        }
    }

    /**
     * 查询车型：名称、门店价、指导价和图片
     */
    private void getCarType() {
        // The store id is sent with the car type id, so the store prices returned belong to the
        // current store.
        HashMap<String, String> param = new HashMap<>();
        param.put("cId", cId + "");
        param.put("sId", AppApplication.getStoreId() + "");
        getDataFromServer(Request.Method.POST, "http://api.example/api2/store/cartype/getCarType", param, JSONObject.class, response -> {
            // A non-OK error code shows the server's message and leaves the header views
            // unchanged.
            if (response.optInt("error") != ResponseStatus.STATUS_OK) {
                showToast(response.optString("message"));
                return;
            }
            JSONObject type = response.optJSONObject("results");
            tvName.setText(type.optString("carType"));
            // Each range is shown as min and max joined by a tilde; for example, store prices 12.5
            // and 15.8 show "12.5~15.8".
            tvNowPrice.setText(type.optString("storeMinPrice") + "~" + type.optString("storeMaxPrice"));
            tvPrice.setText(type.optString("minPrice") + "~" + type.optString("maxPrice"));
            ivImg.setImageURI(Uri.parse(type.optString("logo")));
        }, error -> showToast(Utils.getErrorMessage(error)));
    }

    private void initOrderComment() {
        // Nothing is read from a comment that has no user.
        if (orderComment.getUser() == null) {
            return;
        }
        String point = orderComment.getPointDetail();
        String[] split = point.split(",");

        String imgUrl = orderComment.getImgs();
    }

    @Override
    public void getlist(final int page) throws Exception {
        // Loading more is re-enabled and the empty text hidden before each request; the response
        // may turn both back.
        refresh.setEnableLoadMore(true);
        tvEmpty.setVisibility(View.GONE);
        // With no car type id no request is made, and the empty text stays hidden.
        if (cId == 0) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("pageSize", "10");
        param.put("cId", cId + "");
        // The cursor is sent only for later pages when rows already exist; for example, page 2
        // whose last row has id 340 sends lastId "340", while page 1 starts from the beginning.
        if (adapter != null && adapter.getCount() > 0) {
            if (page != 1) {
                param.put("lastId", adapter.getLastId() + "");
            }
        }
        // User credentials are added only when logged in; guests still get the list.
        if (AppApplication.isLogin()) {
            param.put("userid", AppApplication.getUserId() + "");
            param.put("userguid", AppApplication.getUserGuid());
        }
        getDataFromServer(Request.Method.POST, "http://api.example/api2/order/comment/getlist", param, OrderCommentList.class, new Response.Listener<OrderCommentList>() {
            @Override
            public void onResponse(OrderCommentList response) {
                // Page 1 replaces the rows and ends the pull-to-refresh; later pages append and
                // end the load-more.
                if (page == 1) {
                    adapter.setList(response.getResults());
                    finishRefresh();
                } else {
                    adapter.addList(response.getResults());
                    finishRefreshLoadMore();
                }
                // The empty text is shown only when no rows remain after the merge.
                if (adapter.getCount() == 0) {
                    tvEmpty.setVisibility(View.VISIBLE);
                }

                // A null or empty page turns off loading more, which ends paging until the next
                // refresh re-enables it.
                if (response.getResults() == null || response.getResults().size() == 0) {
                    refresh.setEnableLoadMore(false);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the matching indicator is stopped and the rows already shown are
                // kept.
                if (page == 1) {
                    finishRefresh();
                } else {
                    finishRefreshLoadMore();
                }
            }
        });
    }
}
