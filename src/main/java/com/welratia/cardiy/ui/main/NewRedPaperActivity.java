/*
 * Shows a store's new-user red paper list with its summed amount and lets a signed-in user claim
 * one. initData sets up the adapter and loads the list. onResume asks the server which claim state
 * applies to the user and sets button1's label and enabled state from the answer. A click on
 * button1 sends a signed-out user to LoginActivity and a user without a default car to
 * CarCertificationActivity. Otherwise queryKefu first looks for an assigned employee, and only
 * then does doGetRedpaper post the claim; with no employee found, the screen posts
 * ChangeToKefuListEvent on EventBus and closes.
 */
package com.welratia.cardiy.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.android.volley.Request;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.NewRedPaperAdapter;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.EmployeeKefu;
import com.welratia.cardiy.model.RedPaper;
import com.welratia.cardiy.model.event.ChangeToKefuListEvent;
import com.welratia.cardiy.model.list.EmployeeKefuList;
import com.welratia.cardiy.model.list.RedPaperList;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.center.usercar.CarCertificationActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;
import com.welratia.cardiy.view.listview.ListViewForScrollView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class NewRedPaperActivity extends BaseActivity {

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
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.button1)
    Button button1;
    @BindView(R.id.listView)
    ListViewForScrollView listView;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    /**
     * Created in initData and filled by the callback in getRedPaperList.
     */
    private NewRedPaperAdapter adapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.button1:
                if (Utils.isFastClick()) {
                    return;
                }
                // The checks run in order (login, user info present, default car present), and
                // each failure stops before any request is made.
                if (AppApplication.isLogin()) {
                    if (AppApplication.getUserInfo() == null) {
                        showToast("用户信息异常");
                        return;
                    }
                    // queryKefu and doGetRedpaper both read the default car's QR code without a
                    // null check, so this check must stay ahead of them.
                    if (AppApplication.getUserInfo().getDefaultCar() == null) {
                        showToast("请先绑定车辆");
                        startActivity(new Intent(mContext, CarCertificationActivity.class));
                        return;
                    }
                    queryKefu();
                }else {
                    startActivity(new Intent(mContext,LoginActivity.class));
                }
                break;
        }
    }

    private void queryKefu() {
        HashMap<String, String> reqData = new HashMap<>();
        reqData.put("userid", AppApplication.getUserId() + "");
        reqData.put("userguid", AppApplication.getUserGuid());
        reqData.put("carQRCode", AppApplication.getUserInfo().getDefaultCar().getCarQRCode());
        reqData.put("sId", AppApplication.getStoreId() + "");
        getDataFromServer(Request.Method.POST, "http://api.example/api2/employee/getMyEmployee", reqData, EmployeeKefuList.class, (EmployeeKefuList result) -> {
            if (result.getError() == ResponseStatus.STATUS_OK) {
                boolean isChatable = false;
                // A chat counts as possible when at least one returned entry has a non-null
                // employee. An empty or null result list counts as none.
                if (result.getResults() != null && result.getResults().size() > 0) {
                    for (EmployeeKefu employeeKefu : result.getResults()) {
                        if (employeeKefu.getEmployee() != null) {
                            isChatable = true;
                            break;
                        }
                    }
                }
                if (isChatable) {
                    doGetRedpaper();
                } else {
                    // With no employee, no claim is made; the event is posted for whatever
                    // subscriber handles it and this screen finishes.
                    EventBus.getDefault().post(new ChangeToKefuListEvent());
                    finish();
                }
            } else {
                showToast(result.getMessage());
            }
        } , error -> {
            showToast(Utils.getErrorMessage(error));
        });
    }

    private void doGetRedpaper() {
        // 领取红包
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", AppApplication.getUserId() + "");
        params.put("userguid", AppApplication.getUserGuid());
        params.put("carQRCode", AppApplication.getUserInfo().getDefaultCar().getCarQRCode());
        params.put("sId", AppApplication.getStoreId() + "");
        getDataFromServer(Request.Method.POST, "http://api.example/api2/redPaper/add", params, JSONObject.class, result -> {
            // optInt returns 0 for a missing or non-numeric key instead of throwing, unlike the
            // getInt used in LoginActivity.
            if (result.optInt("error") == ResponseStatus.STATUS_OK) {
                int redPaperData = result.optInt("results");
                // Only a results value of 1 counts as a successful claim. Any other value with an
                // OK status leaves the button unchanged and shows no toast.
                if (redPaperData == 1) {
                    showToast("领取成功");
                    button1.setEnabled(false);
                    button1.setText("已领取红包");
                }
            } else {
                showToast(result.optString("message"));
            }
        } , error -> showToast(Utils.getErrorMessage(error)));
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        button1.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("新人红包");
        adapter = new NewRedPaperAdapter(mContext);
        listView.setAdapter(adapter);
        getRedPaperList();

    }

    private void getRedPaperList() {
        // Nothing loads unless store info exists and its isExist flag equals 1; the adapter then
        // keeps its initial contents.
        if (AppApplication.getStoreInfo() == null || AppApplication.getStoreInfo().getIsExist() != 1) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("sId", AppApplication.getStoreId() + "");
        getDataFromServer(Request.Method.POST, "http://api.example/api2/store/redPaperRecord/getlist", params, RedPaperList.class, (RedPaperList model) -> {
            adapter.setList(model.getResults());
            // The total is the plain sum of each record's price, formatted by
            // StringUtils.formatNumber. For example, prices 5.0 and 10.5 give 15.5.
            double total = 0;
            for (RedPaper redPaper:model.getResults()) {
                total = total + redPaper.getPrice();
            }
            tvMoney.setText(StringUtils.formatNumber(total));
        } , error -> {

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from LoginActivity or CarCertificationActivity
        // refreshes the button state.
        if (AppApplication.isLogin()) {
            //判断是否已经领取过红包
            getRedPapter();
        }else {
            button1.setEnabled(true);
            button1.setText("登录后领取");
        }
    }

    private void getRedPapter() {
        // The same store guard as getRedPaperList; without a qualifying store, the button keeps
        // whatever state it already had.
        if (AppApplication.getStoreInfo() == null || AppApplication.getStoreInfo().getIsExist() != 1) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("sId", AppApplication.getStoreId() + "");
        params.put("userid", AppApplication.getUserId() + "");
        params.put("userguid", AppApplication.getUserGuid());
        // carQRCode is sent only when user info and a default car both exist; otherwise the
        // request goes without it.
        if (AppApplication.getUserInfo() != null) {
            if (AppApplication.getUserInfo().getDefaultCar() != null) {
                params.put("carQRCode", AppApplication.getUserInfo().getDefaultCar().getCarQRCode());
            }
        }
        getDataFromServer(Request.Method.POST, "http://api.example/api2/user/getRedPaper", params, JSONObject.class, result -> {
            if (result.optInt("error") == ResponseStatus.STATUS_OK) {
                int redPaperData = result.optInt("results");
                // A results value other than 0, 1 or 2 leaves the button exactly as it was,
                // including any label set on an earlier resume.
                switch (redPaperData) {
                    case 0: // 可领取
                        button1.setEnabled(true);
                        button1.setText("立即领取");
                        break;
                    case 1: // 已领取
                        button1.setEnabled(false);
                        button1.setText("已领取红包");
                        break;
                    case 2: // 老用户
                        button1.setEnabled(false);
                        button1.setText("您已是老用户");
                        break;
                    default:
                        break;
                }
            } else {
                showToast(result.optString("message"));
            }
        } , error -> {
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_red_paper;
    }
}
