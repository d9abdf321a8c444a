/*
 * Collects the inputs for a maintenance order (the car, current mileage, last maintenance mileage
 * and last maintenance date) and hands them to BaoYangGoodsActivity. A car comes either from the
 * user's default car in initData or from a UserCar event delivered to onSelectUserCar. In both
 * cases getBaoyangData shows the car, clears the previous car's last date and distance, and
 * refills them from the server's newest order. The date picker can overwrite lastTime at any time.
 * The next button checks the inputs in a fixed order and stops with a toast at the first one that
 * fails.
 */
package com.welratia.cardiy.ui.order.baoyang;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.model.UserCar;
import com.welratia.cardiy.model.list.OrderList;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.center.usercar.UserCarListActivity;
import com.welratia.cardiy.ui.order.shigu.ImgActivity;
import com.welratia.cardiy.utils.AlertUtils;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.TimeUtils;
import com.welratia.cardiy.utils.Utils;

import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaoYangFirstActivity extends BaseActivity {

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
    @BindView(R.id.et_now_distance)
    EditText etNowDistance;
    @BindView(R.id.et_last_distance)
    EditText etLastDistance;
    @BindView(R.id.tv_last_date)
    TextView tvLastDate;
    @BindView(R.id.ll_next)
    LinearLayout llNext;
    @BindView(R.id.iv_bottom)
    ImageView ivBottom;

    /**
     * Last maintenance date as yyyy-MM-dd, set by the server reply or by the date picker; an empty
     * value means no date was chosen and blocks the next step.
     */
    private String lastTime;
    /**
     * Car the order is for; it stays null when the user has no default car until one is selected,
     * and the next button refuses to continue while it is null.
     */
    private UserCar userCar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_baoyang_first;
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        llNext.setOnClickListener(this);
        tvLastDate.setOnClickListener(this);
        tvMyCar.setOnClickListener(this);
        ivBottom.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("保养");
        // Without a default car nothing is loaded, and the fields stay empty for the user to fill
        // in.
        if (AppApplication.getUserInfo().getDefaultCar() != null) {
            userCar = AppApplication.getUserInfo().getDefaultCar();
            getBaoyangData();
        }
    }

    // Shows the selected car and pre-fills the last maintenance date and distance from the server
    private void getBaoyangData() {
        tvMyCar.setText(userCar.getCarCode());
        tvMyCar.setTextColor(getResources().getColor(R.color.black2));
        // Clearing before the request means a car switch never keeps the previous car's date or
        // mileage when the new car has no earlier order.
        tvLastDate.setText("");
        etLastDistance.setText("");
        lastTime = "";
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", AppApplication.getUserId() + "");
        map.put("userguid", AppApplication.getUserGuid());
        map.put("sId", AppApplication.getStoreId() + "");
        map.put("oType", "0");
        map.put("carQRCode", userCar.getCarQRCode());
        getDataFromServer(Request.Method.POST, "http://api.example/api2/order/getlast", map, OrderList.class, new Response.Listener<OrderList>() {
            @Override
            public void onResponse(OrderList orderList) {
                // Only the first result is read; an empty list leaves the cleared fields for
                // manual entry.
                if (orderList.getResults().size() > 0) {
                    // The end time arrives with hour and minute and is cut down to yyyy-MM-dd, the
                    // same format the date picker writes into lastTime.
                    tvLastDate.setText(TimeUtils.timeToTime(orderList.getResults().get(0).getEndTime(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd"));
                    etLastDistance.setText(orderList.getResults().get(0).getDistance() + "");
                    lastTime = TimeUtils.timeToTime(orderList.getResults().get(0).getEndTime(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bottom:
                // isFastClick guards each button against rapid repeated taps that would open the
                // same screen twice.
                if (!Utils.isFastClick()) {
                    Intent intent = new Intent(mContext, ImgActivity.class);
                    intent.putExtra("oType", 0);
                    startActivity(intent);
                }
                break;
            case R.id.tv_my_car:
                if (Utils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, UserCarListActivity.class);
                // The car list is opened with type 1; this activity takes a new car only through
                // onSelectUserCar, not through an activity result.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.ll_next:
                if (Utils.isFastClick()) {
                    return;
                }

                if (userCar == null) {
                    showToast("请先选择车型");
                    return;
                }

                if (StringUtils.isEmpty(etNowDistance.getText().toString().trim())) {
                    showToast("请先输入当前里程数");
                    return;
                }

                if (StringUtils.isEmpty(etLastDistance.getText().toString().trim())) {
                    showToast("请先输入上次保养里程");
                    return;
                }

                // Mileages are compared as numbers, and equal values pass: last 5000 with current
                // 4000 is rejected, while last 5000 with current 5000 continues.
                if (Utils.parseInt(etLastDistance.getText().toString().trim())>Utils.parseInt(etNowDistance.getText().toString().trim())){
                    showToast("当前里程需大于上次里程");
                    return;
                }

                // The date is checked through lastTime rather than the text view, because lastTime
                // is the value that gets forwarded.
                if (StringUtils.isEmpty(lastTime)) {
                    showToast("请先选择上次保养日期");
                    return;
                }


                Intent intent2 = new Intent(mContext, BaoYangGoodsActivity.class);
                intent2.putExtra("lastDistance", etLastDistance.getText().toString().trim());
                intent2.putExtra("nowDistance", etNowDistance.getText().toString().trim());
                intent2.putExtra("lastTime", lastTime);
                // The car travels as a JSON string, so the next screen has to parse it back with
                // Gson.
                intent2.putExtra("userCar", new Gson().toJson(userCar));
                // buyNum and code are passed through from whatever started this activity; buyNum
                // becomes -1 when it was not supplied.
                intent2.putExtra("buyNum", getIntent().getIntExtra("buyNum", -1));
                intent2.putExtra("code", getIntent().getStringExtra("code"));

                startActivity(intent2);
                break;
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.tv_last_date:
                if (Utils.isFastClick()) {
                    return;
                }

                // The keyboard is hidden first so that it does not stay open over the date picker.
                hideKeyWord(tvLastDate);

                AlertUtils.showTimeNowSelectAlert(mContext, new AlertUtils.MyOptionCallback() {
                    @Override
                    public void onOptionClick(Date date, View v) {
                        // The picked date replaces any date loaded from the server.
                        lastTime = TimeUtils.dateToTime(date, "yyyy-MM-dd");
                        tvLastDate.setText(lastTime);
                    }
                });
                break;
        }
    }

    @Override
    public boolean isEventBusOpen() {
        // Answers true for BaseActivity; onSelectUserCar can only receive UserCar events while the
        // activity is on the event bus.
        return true;
    }

    /**
     * Runs on the main thread because getBaoyangData writes to views; the new car replaces the old
     * one and its last-order data is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectUserCar(UserCar userCar) {
        this.userCar = userCar;
        getBaoyangData();
    }
}
