/*
 * Detail screen for one employee, passed as the parcelable "employee" extra. It shows the avatar,
 * name, description, optional role name and intro, and a paged list of order comments about that
 * employee. Tapping the avatar opens it in an image dialog and the phone row places a call. A
 * comment opens its detail. The change row opens KefuListActivity for the current employee and
 * role, then closes this screen. getlist pages by the last loaded comment id, ten per request.
 */
package com.welratia.cardiy.ui.kefu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.order.CommentAdapter;
import com.welratia.cardiy.model.Employee;
import com.welratia.cardiy.model.OrderComment;
import com.welratia.cardiy.model.list.OrderCommentList;
import com.welratia.cardiy.ui.BaseListActivity;
import com.welratia.cardiy.ui.dialog.ImageDialog;
import com.welratia.cardiy.ui.order.OrderCommentDetailActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KefuInfoActivity extends BaseListActivity {
    @BindView(R.id.iv_avatar)
    SimpleDraweeView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.ll_update_userinfo)
    LinearLayout llUpdateUserinfo;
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
    @BindView(R.id.list_view)
    ListViewForScrollView listView;
    @BindView(R.id.rl_update_userinfo)
    LinearLayout rlUpdateUserinfo;
    @BindView(R.id.tv_role_name)
    TextView tvRoleName;
    @BindView(R.id.ll_change)
    LinearLayout llChange;
    private CommentAdapter adapter;
    /**
     * Set from the intent in initData. onClick and getlist use it without null checks, so the
     * activity needs this extra.
     */
    private Employee employee;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
                // The dialog opens only when an avatar URL exists, so taps on the default image do
                // nothing.
                if (!StringUtils.isEmpty(employee.getAvatarUrl())) {
                    List<String> images = new ArrayList<>();
                    images.add(employee.getAvatarUrl());
                    ImageDialog imageDialog = ImageDialog.newInstance(images, 0);
                    imageDialog.show(mContext.getSupportFragmentManager());
                }
                break;
            case R.id.ll_change:
                Intent intent2 = new Intent(mContext, KefuListActivity.class);
                intent2.putExtra("type", employee.getType());
                intent2.putExtra("id", employee.getId());
                // rId is forwarded only when present and not negative; -1 stands for absent. For
                // example, rId 0 is passed on as 0, while a missing rId is not sent.
                if (getIntent().getIntExtra("rId", -1) > -1){
                    intent2.putExtra("rId", getIntent().getIntExtra("rId", 0));
                }
                intent2.putExtra("rName", getIntent().getStringExtra("rName"));
                // The default car must be set, since its QR code and car code are read without
                // null checks.
                intent2.putExtra("carQRCode", AppApplication.getUserInfo().getDefaultCar().getCarQRCode());
                intent2.putExtra("carCode", AppApplication.getUserInfo().getDefaultCar().getCarCode());
                startActivity(intent2);
                // This screen closes after starting the list, so going back from the list skips
                // it.
                finish();
                break;
            case R.id.ll_phone:
                Utils.call(mContext, employee.getPhone());
                break;
            case R.id.toolbar_left:
                finish();
                break;
        }
    }

    @Override
    public void bindListener() {
        ivAvatar.setOnClickListener(this);
        toolbarLeft.setOnClickListener(this);
        llPhone.setOnClickListener(this);
        llChange.setOnClickListener(this);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(mContext, OrderCommentDetailActivity.class);
            // The adapter item is cast to OrderComment to read the comment id that the detail
            // screen needs.
            intent.putExtra("cId", ((OrderComment) adapter.getItem(position)).getId());
            startActivity(intent);
        });
    }

    @Override
    public void initData() {
        toolbarTitle.setText("客服详情");
        // isPin hides the change row, so the employee cannot be swapped from here.
        if (getIntent().getBooleanExtra("isPin", false)) {
            llChange.setVisibility(View.GONE);
        }
        employee = getIntent().getParcelableExtra("employee");
        if (employee != null) {
            tvDesc.setText(Utils.getEmployeeDesc(employee));
            if (!StringUtils.isEmpty(employee.getAvatarUrl())) {
                ivAvatar.setImageURI(Uri.parse(employee.getAvatarUrl()));
            } else {
                // default avatar drawable by its resource id
                ivAvatar.setImageURI(Uri.parse("res:///" + R.drawable.ic_kefu_default));
            }
            tvName.setText(employee.getName());
            // The role name comes from the intent, not the employee, and its view is hidden when
            // the role name is empty.
            if (StringUtils.notEmpty(getIntent().getStringExtra("rName"))) {
                tvRoleName.setVisibility(View.VISIBLE);
                tvRoleName.setText(getIntent().getStringExtra("rName"));
            } else {
                tvRoleName.setVisibility(View.GONE);
            }
            if (StringUtils.notEmpty(employee.getContent())) {
                tvContent.setText(employee.getContent());
            }
        }
        adapter = new CommentAdapter(mContext);
        listView.setAdapter(adapter);
    }

    @Override
    public void getlist(final int page) throws Exception {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("pageSize", "10");
        // Page 1 or an empty adapter sends no lastId. Later pages send the id of the last loaded
        // comment. For example, page 2 after ten comments sends the tenth comment's id.
        if (adapter != null && adapter.getCount() > 0 && page != 1) {
            dataMap.put("lastId", adapter.getLastId() + "");
        }
        dataMap.put("sId", AppApplication.getStoreId() + "");
        dataMap.put("eId", employee.getId() + "");
        getDataFromServer(Request.Method.POST, "http://api.carservice.example/api2/order/comment/getlist", dataMap, OrderCommentList.class,
                new Response.Listener<OrderCommentList>() {
                    @Override
                    public void onResponse(OrderCommentList response) {
                        // Page 1 replaces the list and later pages append, each ending the
                        // matching refresh or load-more indicator.
                        if (page == 1) {
                            adapter.setList(response.getResults());
                            finishRefresh();
                        } else {
                            adapter.addList(response.getResults());
                            finishRefreshLoadMore();
                        }
                    }
                },
                error -> {
                    // On error, the indicator for the attempted page ends, so the user can retry.
                    if (page == 1) {
                        finishRefresh();
                    } else {
                        finishRefreshLoadMore();
                    }
                    showToast(Utils.getErrorMessage(error));
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_kefu_info;
    }
}
