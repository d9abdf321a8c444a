/*
 * Loading is driven from onResume and from the adapter's delete callback, and both reset page to 1
 * before calling getlist. getlist posts the paging and user parameters and parses results into
 * UserCar objects with Gson. It then replaces or appends the adapter rows. For page 1 it also
 * syncs the cached user's default car through updateDefaultCar. The adapter is built with the same
 * "type" mode value the screen uses for its title.
 */
package com.welratia.cardiy.ui.center.usercar;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.center.UserCarAdapter;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.User;
import com.welratia.cardiy.model.UserCar;
import com.welratia.cardiy.net.ServerUrl;
import com.welratia.cardiy.ui.BaseListActivity;
import com.welratia.cardiy.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的车辆：列出用户的车辆（car/user/getlist），每行可编辑、删除、设为默认，右上角添加车辆。
 * extra "type"为1时是选车模式：点一行把该车辆经EventBus发给打开本界面的预约界面并关闭。
 * 每次回到本界面都重新加载，并让缓存的用户信息跟上服务器的默认车辆。
 */
public class UserCarListActivity extends BaseListActivity implements UserCarAdapter.DeleteListener {

    private ImageView toolbarLeft;
    private TextView toolbarTitle;
    private TextView toolbarRightText;
    private RecyclerView listView;

    private UserCarAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_list;
    }

    @Override
    public void initData() {
        toolbarLeft = findViewById(R.id.toolbar_left);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarRightText = findViewById(R.id.toolbar_right_text);
        listView = findViewById(R.id.listView);

        int type = getIntent().getIntExtra("type", 0);
        // Type 1 gives the selection title, and the same value is handed to the adapter below.
        toolbarTitle.setText(type == 1 ? "选择车辆" : "我的车辆");
        toolbarRightText.setText("添加");
        toolbarRightText.setVisibility(View.VISIBLE);
        tvEmpty.setText("暂无车辆");

        adapter = new UserCarAdapter(type);
        adapter.setDeleteListener(this);
        listView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        listView.setAdapter(adapter);
        // 列表在onResume中加载（添加、编辑车辆回来后也要刷新）
        setLoadPre(false);
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        toolbarRightText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.toolbar_right_text:
                // A click that Utils.isFastClick reports as too soon after the previous one is
                // dropped, so a double tap does not open the screen twice.
                if (Utils.isFastClick()) {
                    return;
                }
                // 先用车架号认证，再进入编辑界面保存
                startActivity(new Intent(mContext, CarCertificationActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting page makes each return to the screen a full reload. For example, after page 2
        // was loaded, only page 1 remains, and the default car is checked again.
        page = 1;
        try {
            getlist(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDelete() {
        // Same reset after a delete, so the removed car leaves the list and the default is
        // rechecked.
        page = 1;
        try {
            getlist(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getlist(final int page) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageSize", "10");
        map.put("pageNum", "" + page);
        map.put("userid", "" + AppApplication.getUserId());
        map.put("userguid", AppApplication.getUserGuid());
        getDataFromServer(Request.Method.POST, ServerUrl.GET_USER_CAR_LIST, map, JSONObject.class, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The spinner is ended before the status check, so it also stops on error replies.
                if (page == 1) {
                    finishRefresh();
                } else {
                    finishRefreshLoadMore();
                }
                if (response.optInt("error") != ResponseStatus.STATUS_OK) {
                    showToast(response.optString("message"));
                    return;
                }
                // A missing results array gives an empty list. On page 1 this clears the rows and
                // the cached default car.
                List<UserCar> cars = parseCars(response.optJSONArray("results"));
                if (page == 1) {
                    adapter.setList(cars);
                    // Only page 1 is passed, so at most the first 10 cars are searched for the
                    // default.
                    updateDefaultCar(cars);
                } else {
                    adapter.addList(cars);
                }
                llEmpty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (page == 1) {
                    finishRefresh();
                } else {
                    finishRefreshLoadMore();
                }
                showToast(Utils.getErrorMessage(error));
            }
        });
    }

    private List<UserCar> parseCars(JSONArray results) {
        // Both a null array and a null Gson result become an empty list, so callers never get
        // null.
        if (results == null) {
            return new ArrayList<>();
        }
        List<UserCar> cars = new Gson().fromJson(results.toString(), new TypeToken<List<UserCar>>() {
        }.getType());
        return cars == null ? new ArrayList<>() : cars;
    }

    /**
     * 第1页回来后更新缓存的默认车辆：没有车辆时清空；有车辆却没有默认的（如默认车辆被删除），把第一辆设为默认
     */
    private void updateDefaultCar(List<UserCar> cars) {
        User user = AppApplication.getUserInfo();
        // With no cached user there is nothing to sync.
        if (user == null) {
            return;
        }
        if (cars.isEmpty()) {
            user.setDefaultCar(null);
            AppApplication.setUserInfo(user);
            return;
        }
        for (UserCar car : cars) {
            // The first car with isDefault equal to 1 is stored as the default and written back
            // through setUserInfo.
            if (car.getIsDefault() == 1) {
                user.setDefaultCar(car);
                AppApplication.setUserInfo(user);
                return;
            }
        }
        // Reached only when the list is not empty and no car is marked default. The cached user is
        // not updated in this method on this path.
        adapter.setDefaultCar();
    }
}
