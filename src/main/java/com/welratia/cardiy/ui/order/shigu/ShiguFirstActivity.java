/*
 * Screen that gathers a user car and a place picked in LocationActivity, then passes both on to
 * ShiguDescActivity. The car comes from the user's default car in initData, or from a UserCar
 * posted on EventBus and handled by onSelectUserCar. Each time the car is set, queryJinJiPhone
 * fetches an employee list and wires the toolbar's right text to dial a number from it. The place
 * arrives through onActivityResult. All taps go through onClick, which blocks the next step until
 * both userCar and poiInfo are non-null.
 */
package com.welratia.cardiy.ui.order.shigu;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.Gson;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.model.Employee;
import com.welratia.cardiy.model.UserCar;
import com.welratia.cardiy.model.list.EmployeeList;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.center.usercar.UserCarListActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShiguFirstActivity extends BaseActivity {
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
    @BindView(R.id.tv_my_car)
    TextView tvMyCar;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.ll_next)
    LinearLayout llNext;
    @BindView(R.id.iv_bottom)
    ImageView ivBottom;

    /**
     * Set by initData or onSelectUserCar; it must be non-null before queryJinJiPhone runs, because
     * that method reads its QR code.
     */
    private UserCar userCar;
    /**
     * Filled only by onActivityResult when the result code is RESULT_SELECT; while it is null, the
     * ll_next step shows a toast and stops.
     */
    private PoiInfo poiInfo;
    private Employee jiuyuan;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shigu_first;
    }

    @Override
    public boolean isEventBusOpen() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_my_car:
                // The car list is started without a result request, so a chosen car can reach this
                // screen only as an EventBus UserCar handled by onSelectUserCar.
                hideKeyWord(tvMyCar);
                Intent intent = new Intent(mContext, UserCarListActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_location:
                // Request code 100 is never checked in onActivityResult; only the result code
                // decides whether a place is taken.
                startActivityForResult(new Intent(mContext, LocationActivity.class), 100);
                break;
            case R.id.ll_next:
                // The checks run in order: the fast-click guard, then the car, then the place. So
                // only the first missing item is reported.
                if (Utils.isFastClick())
                    return;
                if (userCar == null) {
                    showToast("\u8bf7\u5148\u9009\u62e9\u8f66\u578b");
                    return;
                }
                if(poiInfo==null){
                    showToast("\u8bf7\u5148\u8bbe\u7f6e\u4e8b\u6545\u5730\u70b9");
                    return;
                }
                Intent intent1 = new Intent(mContext, ShiguDescActivity.class);
                intent1.putExtra("poiInfo", poiInfo);
                // UserCar is sent as a Gson JSON string while PoiInfo goes as a Parcelable, so the
                // receiving screen must parse the car back from JSON.
                intent1.putExtra("userCar", new Gson().toJson(userCar));
                startActivity(intent1);
                break;
            case R.id.toolbar_left:
                finish();
                break;
            // This activity is registered for toolbar_right_text in queryJinJiPhone's error path,
            // and here the number comes from the store info instead of the employee list.
            case R.id.toolbar_right_text:
                if (Utils.isFastClick())
                    return;
                if (AppApplication.getStoreInfo() != null)
                    Utils.call(mContext, AppApplication.getStoreInfo().getJiuyuanPhone());
                break;
            case R.id.iv_bottom: {
                if (Utils.isFastClick())
                    return;
                Intent intent2 = new Intent(mContext, ImgActivity.class);
                intent2.putExtra("oType", 2);
                startActivity(intent2);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request that returns RESULT_SELECT counts as a place pick, and data is read without
        // a null check.
        if (resultCode == LocationActivity.RESULT_SELECT) {
            poiInfo = data.getParcelableExtra("selectPoi");
            tvLocation.setText(poiInfo.getName());
            tvLocation.setTextColor(getResources().getColor(R.color.black2));
        }
    }

    /**
     * toolbarRightText is left out here because queryJinJiPhone sets and clears its listener.
     */
    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        llNext.setOnClickListener(this);
        tvMyCar.setOnClickListener(this);
        tvLocation.setOnClickListener(this);
        ivBottom.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("\u4e8b\u6545");
        toolbarRightText.setText("24\u5c0f\u65f6\u6551\u63f4");
        // Without a default car, userCar stays null and no phone query runs until a car arrives
        // through onSelectUserCar.
        if (AppApplication.getUserInfo().getDefaultCar() != null) {
            userCar = AppApplication.getUserInfo().getDefaultCar();
            tvMyCar.setText(userCar.getCarCode());
            tvMyCar.setTextColor(getResources().getColor(R.color.black2));
            queryJinJiPhone();
        }
    }

    /**
     * Runs on the main thread because it updates views; it replaces the current car and reruns the
     * phone query for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectUserCar(UserCar userCar) {
        tvMyCar.setText(userCar.getCarCode());
        tvMyCar.setTextColor(getResources().getColor(R.color.black2));
        this.userCar = userCar;
        queryJinJiPhone();
    }

    /**
     * Posts the store id, type 3, user id, car QR code and user guid to the employee list
     * endpoint. Clearing the listener first means a tap does nothing while the request is pending,
     * and an earlier car's number cannot stay wired.
     */
    private void queryJinJiPhone() {
        toolbarRightText.setOnClickListener(null);
        HashMap<String, String> param = new HashMap<>();
        param.put("sId", AppApplication.getStoreId() + "");
        param.put("type", 3 + "");
        param.put("userid", AppApplication.getUserId() + "");
        param.put("carQRCode", userCar.getCarQRCode());
        param.put("userguid", AppApplication.getUserGuid());
        getDataFromServer(Request.Method.POST, "http://api.example/api2/employee/getlist", param, EmployeeList.class,
                new Response.Listener<EmployeeList>() {
                    @Override
                    public void onResponse(EmployeeList res) {
                        List<Employee> employeeList = res.getResults();
                        // Takes the phone of the first employee marked selected. If that phone is
                        // empty or no employee is selected, it uses the first employee's phone.
                        // Example: with [A unselected, B selected] it dials B; with [A, B] both
                        // unselected it dials A. If the final phone is empty, the toolbar stays
                        // without a listener and a toast is shown.
                        if (employeeList != null && employeeList.size() > 0) {
                            String phone = "";
                            for (Employee employee : employeeList) {
                                if (employee.isSelected()) {
                                    phone = employee.getPhone();
                                    break;
                                }
                            }
                            if (StringUtils.isEmpty(phone))
                                phone = employeeList.get(0).getPhone();

                            if (!StringUtils.isEmpty(phone)) {
                                // Copied into an effectively final local so the anonymous listener
                                // can capture it.
                                String finalPhone = phone;
                                toolbarRightText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Utils.call(mContext, finalPhone);
                                    }
                                });
                            } else
                                showToast("\u65e024h\u6551\u63f4\u7535\u8bdd\uff01");

                        }else
                            showToast("\u65e024h\u6551\u63f4\u7535\u8bdd\uff01");
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // After a network error, a tap reaches onClick's toolbar_right_text case,
                        // which dials the store's phone when store info exists.
                        toolbarRightText.setOnClickListener(ShiguFirstActivity.this);
                    }
                });
    }
}
