/*
 * Shows the customer-service employees assigned to the user's default car. onResume picks one of
 * three states. When logged out it shows the login prompt. When logged in without a default car it
 * first refreshes the user details through getUserInfo, which then calls getlist. Otherwise it
 * calls getlist directly. The empty view's text doubles as state: onClick opens car certification
 * only while it shows the bind-car prompt.
 */
package com.welratia.cardiy.ui.kefu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.kefu.KefuMainAdapter;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.list.EmployeeKefuList;
import com.welratia.cardiy.model.result.UserResult;
import com.welratia.cardiy.ui.BaseListFragment;
import com.welratia.cardiy.ui.center.usercar.CarCertificationActivity;
import com.welratia.cardiy.ui.main.LoginActivity;
import com.welratia.cardiy.utils.Utils;

import java.util.HashMap;

public class KefuFragment extends BaseListFragment {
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
    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.ll_not_login)
    LinearLayout llNotLogin;
    private KefuMainAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setLoadPre(false);
        ButterKnife.bind(this, super.onCreateView(inflater, container, savedInstanceState));
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void bindListener() {
        // llEmpty and tvEmpty are not declared here; they are inherited, and this fragment uses
        // them for both empty states.
        tvLogin.setOnClickListener(this);
        llEmpty.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This check runs on every resume, so the list is requested again each time the screen
        // comes back, even if it already has items.
        if (AppApplication.isLogin()) {
            llNotLogin.setVisibility(View.GONE);
            refresh.setVisibility(View.VISIBLE);
            if (AppApplication.getUserInfo().getDefaultCar() == null) {
                getUserInfo();
            } else {
                try {
                    getlist(page);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            llNotLogin.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // Load-more is off because the employee request carries no page parameter.
        refresh.setEnableLoadMore(false);
        toolbarLeft.setVisibility(View.INVISIBLE);
        toolbarTitle.setText("VIP客服");
        adapter = new KefuMainAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        listView.setLayoutManager(linearLayoutManager);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_empty:
                // isFastClick drops rapid repeat taps. The text check makes the empty view act as
                // a button only in the no-car state, because the no-employee text "未绑定客服" does not
                // match.
                if (!Utils.isFastClick() && TextUtils.equals("未绑定车辆,点击绑定", tvEmpty.getText().toString().trim())) {
                    startActivity(new Intent(mContext, CarCertificationActivity.class));
                }
                break;
            case R.id.tv_login:
                startActivity(new Intent(mContext, LoginActivity.class));
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_kefu;
    }

    @Override
    public void getlist(final int page) throws Exception {
        // With no default car, the list is cleared and both the refresh area and the login prompt
        // are hidden, leaving only the bind prompt. The refresh area stays hidden until the next
        // onResume shows it again.
        if (AppApplication.getUserInfo().getDefaultCar() == null) {
            finishRefresh();
            adapter.setList(null);
            llNotLogin.setVisibility(View.GONE);
            refresh.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText("未绑定车辆,点击绑定");
        } else {
            // The text is set before the request, so an empty result shows the no-employee message
            // rather than the bind prompt.
            tvEmpty.setText("未绑定客服");
            HashMap<String, String> dataMap = new HashMap<>();
            dataMap.put("userid", AppApplication.getUserId() + "");
            dataMap.put("userguid", AppApplication.getUserGuid());
            dataMap.put("carQRCode", AppApplication.getUserInfo().getDefaultCar().getCarQRCode());
            dataMap.put("sId", AppApplication.getStoreId() + "");
            getDataFromServer(Request.Method.POST, "http://api.carservice.example/api2/employee/getMyEmployee", dataMap, EmployeeKefuList.class,
                    response -> {
                        finishRefresh();
                        if (response.getError() != ResponseStatus.STATUS_OK) {
                            showToast(response.getMessage());
                            return;
                        }
                        // The list is replaced as a whole each time, and the empty view follows
                        // the resulting count.
                        adapter.setList(response.getResults());
                        if (adapter.getItemCount() == 0) {
                            llEmpty.setVisibility(View.VISIBLE);
                        } else {
                            llEmpty.setVisibility(View.GONE);
                        }
                    },
                    error -> {
                        showToast(Utils.getErrorMessage(error));
                        finishRefresh();
                    });
        }
    }

    private void getUserInfo() {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("userid", AppApplication.getUserId() + "");
        dataMap.put("userguid", AppApplication.getUserGuid());
        getDataFromServer(Request.Method.POST, "http://api.carservice.example/api2/user/getinfoDetail", dataMap, UserResult.class,
                new Response.Listener<UserResult>() {
                    @Override
                    public void onResponse(UserResult result) {
                        // On success, the stored user info is replaced only when some already
                        // exists and the result has one. getlist then runs. If the refreshed user
                        // still has no default car, it shows the bind prompt instead of requesting
                        // employees.
                        if (result.getError() != ResponseStatus.STATUS_OK) {
                            showToast(result.getMessage());
                            return;
                        }
                        if (AppApplication.getUserInfo() != null && result.getResults() != null) {
                            AppApplication.setUserInfo(result.getResults());
                        }
                        try {
                            getlist(page);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only a toast is shown here; getlist is not called and the refresh state
                        // is not ended.
                        showToast(Utils.getErrorMessage(error));
                    }
                });
    }
}
