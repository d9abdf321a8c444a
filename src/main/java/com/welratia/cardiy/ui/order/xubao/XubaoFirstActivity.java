/*
 * Collects the three inputs for the first step of a renewal order (a car, an insurer and an expiry
 * date), then passes them on to XubaoDescActivity. initData takes the user's default car, if there
 * is one, and fetches the insurers for its car type. A car picked later arrives through
 * onSelectUserCar, which replaces the car and fetches again. The network callback, the insurer
 * dialog and the date picker fill the shared fields userCar, insuranceList, iId and iDate, and the
 * next-step click proceeds only once the car, insurer and date are all set.
 */
package com.welratia.cardiy.ui.order.xubao;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.model.Insurance;
import com.welratia.cardiy.model.UserCar;
import com.welratia.cardiy.model.list.InsuranceList;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.center.usercar.UserCarListActivity;
import com.welratia.cardiy.ui.dialog.SingleSelectDialog;
import com.welratia.cardiy.ui.order.shigu.ImgActivity;
import com.welratia.cardiy.utils.AlertUtils;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.TimeUtils;
import com.welratia.cardiy.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XubaoFirstActivity extends BaseActivity {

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
    @BindView(R.id.tv_insurance)
    TextView tvInsurance;
    @BindView(R.id.tv_insurance_date)
    TextView tvInsuranceDate;
    @BindView(R.id.ll_next)
    LinearLayout llNext;
    @BindView(R.id.iv_bottom)
    ImageView ivBottom;
    /**
     * Car the order is for; it stays null until a default car exists or one is picked, and the
     * insurer and next-step clicks check it first.
     */
    private UserCar userCar;
    /**
     * Id of the chosen insurer; -1 means none has been picked, and the next-step check tests
     * exactly that value.
     */
    private int iId = -1;
    /**
     * Expiry date as yyyy-MM-dd text from the date picker, checked with StringUtils.isEmpty before
     * moving on.
     */
    private String iDate;
    /**
     * Insurers for the current car type; assigned only from a response that has at least one
     * result.
     */
    private List<Insurance> insuranceList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_xubao_first;
    }

    @Override
    public boolean isEventBusOpen() {
        return true;
    }

    @Override
    public void initData() {
        toolbarTitle.setText("续保");
        // Without a default car, insurers are fetched once a car is selected.
        if (AppApplication.getUserInfo().getDefaultCar() != null) {
            userCar = AppApplication.getUserInfo().getDefaultCar();
            tvMyCar.setText(userCar.getCarCode());
            tvMyCar.setTextColor(getResources().getColor(R.color.black2));
            loadInsuranceList();
        }
    }

    /**
     * Fetches every insurer for the car's type in a single page: pageSize is Integer.MAX_VALUE,
     * sent as "2147483647", so page 1 holds all results. It returns early without a car type,
     * because both ctId and ctCode come from it. The error callback does nothing.
     */
    private void loadInsuranceList() {
        if (userCar == null || userCar.getCarType() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", Integer.MAX_VALUE + "");
        params.put("pageNum", "1");
        params.put("sId", AppApplication.getStoreId() + "");
        params.put("ctId", userCar.getCarType().getId() + "");
        params.put("ctCode", userCar.getCarType().getCode());
        getDataFromServer(Request.Method.POST, "http://service.example/api2/store/insurance/getlist", params, InsuranceList.class,
                insuranceList -> {
                    if (insuranceList.getResults() != null && insuranceList.getResults().size() > 0) {
                        this.insuranceList = insuranceList.getResults();
                    }
                }, error -> {
                }
        );
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        llNext.setOnClickListener(this);
        tvMyCar.setOnClickListener(this);
        tvInsurance.setOnClickListener(this);
        tvInsuranceDate.setOnClickListener(this);
        ivBottom.setOnClickListener(this);
    }

    /**
     * Routes each bound click by view id; the insurer, next-step and bottom-image rows first drop
     * rapid repeat taps via Utils.isFastClick.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.tv_my_car:
                hideKeyWord(tvMyCar);
                // This uses plain startActivity, so no result returns here; a new car only reaches
                // this screen through onSelectUserCar.
                Intent intent = new Intent(mContext, UserCarListActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_insurance:
                if (Utils.isFastClick()) {
                    return;
                }
                if (userCar == null) {
                    showToast("请先选择车型");
                    return;
                }
                if (userCar.getCarType() == null) {
                    showToast("车型信息不全");
                    return;
                }
                // The list comes from the request for the selected car, so it is only available
                // once that response has arrived.
                if (insuranceList == null || insuranceList.size() == 0) {
                    showToast("暂无保险公司");
                    return;
                }
                // Dialog rows are the simple names in list order, so a clicked position indexes
                // insuranceList directly; position 2, for example, yields the third insurer's id
                // and name.
                List<String> list = new ArrayList<>();
                for (Insurance insurance : insuranceList) {
                    list.add(insurance.getSimpleName());
                }
                SingleSelectDialog.newInstance(list, position -> {
                    iId = insuranceList.get(position).getId();
                    tvInsurance.setTextColor(getResources().getColor(R.color.black2));
                    tvInsurance.setText(insuranceList.get(position).getSimpleName());
                }).show(getSupportFragmentManager());
                break;
            case R.id.tv_insurance_date:
                // The picked date is stored as yyyy-MM-dd text and shown in the row; the same
                // string is later sent as iTime.
                AlertUtils.showTimeSelectAlert(mContext, (date, TimeView) -> {
                    iDate = TimeUtils.dateToTime(date, "yyyy-MM-dd");
                    tvInsuranceDate.setTextColor(getResources().getColor(R.color.black2));
                    tvInsuranceDate.setText(iDate);
                });
                break;
            case R.id.ll_next:
                if (Utils.isFastClick()) {
                    return;
                }
                if (userCar == null) {
                    showToast("请先选择车型");
                    return;
                }
                if (iId == -1) {
                    showToast("请先选择投保的保险公司");
                    return;
                }
                if (StringUtils.isEmpty(iDate)) {
                    showToast("请先选择保险到期时间");
                    return;
                }
                // 下一步
                if (userCar.getCarType() == null) {
                    showToast("车型信息不全");
                    return;
                }
                // The extras carry the car type id and code, the car and the full insurer list as
                // Gson JSON (so the receiver must parse them back), the insurer id and the date.
                // iName is read from the label, which the dialog set to the chosen simple name.
                Intent intentNext = new Intent(mContext, XubaoDescActivity.class);
                intentNext.putExtra("ctId", userCar.getCarType().getId());
                intentNext.putExtra("ctCode", userCar.getCarType().getCode());
                intentNext.putExtra("userCar", new Gson().toJson(userCar));
                intentNext.putExtra("iId", iId);
                intentNext.putExtra("iName", tvInsurance.getText().toString().trim());
                intentNext.putExtra("iTime", iDate);
                intentNext.putExtra("list", new Gson().toJson(insuranceList));
                startActivity(intentNext);
                break;
            case R.id.iv_bottom:
                if (Utils.isFastClick()) {
                    return;
                }
                // Opens ImgActivity with oType 3; any tap that passes isFastClick goes through,
                // with no other preconditions.
                Intent intent2 = new Intent(mContext, ImgActivity.class);
                intent2.putExtra("oType", 3);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Runs on the main thread because it updates tvMyCar; it stores the received car and refetches
     * insurers for its type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectUserCar(UserCar userCar) {
        tvMyCar.setText(userCar.getCarCode());
        tvMyCar.setTextColor(getResources().getColor(R.color.black2));
        this.userCar = userCar;
        loadInsuranceList();
    }

}
