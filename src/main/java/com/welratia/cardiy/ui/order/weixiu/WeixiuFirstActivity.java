/*
 * Collects the first step of a repair order: a car, the current mileage, and a fault description,
 * then passes all three to WeixiuDescActivity as intent extras. The car comes from the user's
 * default car in initData, or later from a UserCar event handled on the main thread. The fault
 * JSON comes back from WeiXiuDescribeActivity through onActivityResult. The userCar and fault
 * fields are shared between these callbacks and the click handler, which refuses to continue until
 * both are set and the mileage is non-blank. initFault turns the fault JSON into one line of
 * display text.
 */
package com.welratia.cardiy.ui.order.weixiu;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.google.gson.Gson;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.model.Fault;
import com.welratia.cardiy.model.UserCar;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.center.usercar.UserCarListActivity;
import com.welratia.cardiy.ui.order.shigu.ImgActivity;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WeixiuFirstActivity extends BaseActivity {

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
    @BindView(R.id.iv_bottom)
    ImageView ivBottom;
    @BindView(R.id.ll_next)
    LinearLayout llNext;
    @BindView(R.id.et_now_distance)
    EditText etNowDistance;
    @BindView(R.id.tv_my_car)
    TextView tvMyCar;
    @BindView(R.id.tv_problem_desc)
    TextView tvProblemDesc;
    @BindView(R.id.tv_regist_time)
    TextView tvRegistTime;

    /**
     * Null until a default car exists or an event delivers one. The next-step check depends on
     * this.
     */
    private UserCar userCar;
    /**
     * Set only in onActivityResult, and sent both to the next screen and back to the description
     * screen.
     */
    private JSONObject fault;

    @Override
    public int getLayoutId() {
        return R.layout.activity_weixiu_first;
    }

    @Override
    public boolean isEventBusOpen() {
        // Opts this screen in to EventBus, which onSelectUserCar below relies on to receive cars.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.iv_bottom:
                // Repeated fast taps return early so that only one ImgActivity opens.
                if (Utils.isFastClick()) {
                    return;
                }
                Intent intent;
                intent = new Intent(mContext, ImgActivity.class);
                intent.putExtra("oType", 1);
                startActivity(intent);
                break;
            case R.id.ll_next:
                if (Utils.isFastClick()) {
                    return;
                }
                // The checks run in a fixed order: car, then mileage, then fault. Only the first
                // one missing shows its toast, and nothing is started.
                if (userCar == null) {
                    showToast("请先选择车型");
                    return;
                }
                if (StringUtils.isEmpty(etNowDistance.getText().toString().trim())) {
                    showToast("请先输入当前里程");
                    return;
                }
                if (fault == null) {
                    showToast("请先填写故障描述");
                    return;
                }
                intent = new Intent(mContext, WeixiuDescActivity.class);
                // Mileage is sent as the trimmed text, so any content the field accepts goes
                // through without being parsed as a number.
                intent.putExtra("nowDistance", etNowDistance.getText().toString().trim());
                intent.putExtra("fault", fault.toString());
                // The car is sent as Gson JSON, so the receiver must decode it back into a
                // UserCar.
                intent.putExtra("userCar", new Gson().toJson(userCar));
                startActivity(intent);
                break;
            case R.id.tv_my_car:
                if (Utils.isFastClick()) {
                    return;
                }
                // Hides the keyboard, likely still open from the mileage field, before the car
                // list opens.
                hideKeyWord(tvMyCar);
                intent = new Intent(mContext, UserCarListActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_problem_desc:
                // Unlike the other buttons this one has no fast-click guard. An existing fault is
                // passed as "content" so the describe screen receives the previous entry.
                intent = new Intent(mContext, WeiXiuDescribeActivity.class);
                if (fault != null) {
                    intent.putExtra("content", fault.toString());
                }
                // Request code 100 is sent, but onActivityResult checks only the result code.
                startActivityForResult(intent, 100);
                break;
            default:
                break;
        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        llNext.setOnClickListener(this);
        tvMyCar.setOnClickListener(this);
        tvProblemDesc.setOnClickListener(this);
        ivBottom.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("维修");
        if (AppApplication.getUserInfo().getDefaultCar() != null) {
            userCar = AppApplication.getUserInfo().getDefaultCar();
            tvMyCar.setText(userCar.getCarCode());
            tvMyCar.setTextColor(getResources().getColor(R.color.black2));
            tvRegistTime.setText(userCar.getRegistTime());
            tvRegistTime.setTextColor(getResources().getColor(R.color.black2));
        }
    }

    /**
     * Runs on the main thread so the text views can be updated here, and it replaces any default
     * car chosen in initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectUserCar(UserCar userCar) {
        tvMyCar.setText(userCar.getCarCode());
        tvMyCar.setTextColor(getResources().getColor(R.color.black2));
        tvRegistTime.setText(userCar.getRegistTime());
        tvRegistTime.setTextColor(getResources().getColor(R.color.black2));
        this.userCar = userCar;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 is accepted. If parsing throws, fault keeps its earlier value and
        // initFault still runs on it.
        if (resultCode == 101) {
            try {
                fault = new JSONObject(data.getStringExtra("content"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            initFault();
        }
    }

    /**
     * Groups consecutive faults that share a name and joins them as name:content|content, with
     * groups separated by ";". For faults (A,x),(A,y),(B,z) the first group collects x and y, B
     * closes it, and the text becomes "A:x|y;B:z". Names that are not adjacent form separate
     * groups, so A,B,A gives three parts.
     */
    public void initFault() {
        String faultName = "";
        // optJSONArray gives null when "faults" is missing or is not an array, which skips
        // straight to the "detail" fallback.
        if (fault.optJSONArray("faults") != null) {
            List<List<Fault>> fault1 = new ArrayList<>();
            List<Fault> fault2 = new ArrayList<>();
            String name = "";
            for (int i = 0; i < fault.optJSONArray("faults").length(); i++) {
                // Each element is re-serialized and decoded by Gson into a Fault.
                Fault f = new Gson().fromJson(fault.optJSONArray("faults")
                        .optJSONObject(i).toString(), Fault.class);
                if (f.getName()
                        .equals(name)) {
                    fault2.add(f);
                } else {
                    // The first fault always has a new name against the starting "", but its list
                    // is still empty, so nothing is added yet.
                    if (fault2.size() > 0) {
                        fault1.add(fault2);
                    }
                    name = f.getName();
                    fault2 = new ArrayList<>();
                    fault2.add(f);
                }
            }
            // The last group is closed here because the loop only closes a group when the name
            // changes.
            if (fault2.size() > 0) {
                fault1.add(fault2);
            }
            for (List<Fault> list : fault1) {
                if (list.size() > 0) {
                    // The first group starts the text without a separator, and every later group
                    // is prefixed with ";".
                    if (StringUtils.isEmpty(faultName)) {
                        faultName = list.get(
                                0).getName();
                    } else {
                        faultName = faultName + ";" + list.get(
                                0).getName();
                    }
                }
                for (int i = 0; i < list.size(); i++) {
                    if (i == 0) {
                        faultName = faultName + ":" + list.get(i).getContent();
                    } else {
                        faultName = faultName + "|" + list.get(i).getContent();
                    }
                }
            }
        }
        // An empty result, from no faults or an empty array, falls back to the "detail" string, or
        // to "" when it is absent.
        if (StringUtils.isEmpty(faultName)) {
            faultName = fault.optString("detail", "");
        }
        tvProblemDesc.setText(faultName);
    }
}
