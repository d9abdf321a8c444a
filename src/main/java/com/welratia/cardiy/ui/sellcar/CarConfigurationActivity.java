/*
 * Activity for the activity_car_configuration layout, whose initData and bindListener do nothing.
 * It keeps the latest UserCar delivered through EventBus on the main thread, and its clicks either
 * open ImgActivity with oType 3 or finish the activity.
 */
package com.welratia.cardiy.ui.sellcar;

import android.content.Intent;
import android.view.View;

import com.welratia.cardiy.R;
import com.welratia.cardiy.model.Insurance;
import com.welratia.cardiy.model.UserCar;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.order.shigu.ImgActivity;
import com.welratia.cardiy.utils.Utils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarConfigurationActivity extends BaseActivity {

    private int iId = -1;
    private UserCar userCar;
    private String iDate;
    private List<Insurance> insuranceList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_configuration;
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void initData() {
    }

    @Override
    public boolean isEventBusOpen() {
        // Returning true opts into EventBus; onSelectUserCar needs this to receive events.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectUserCar(UserCar userCar) {
        this.userCar = userCar;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_bottom:
                // When Utils.isFastClick returns true the tap is dropped, so no ImgActivity is
                // started.
                if (Utils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, ImgActivity.class);
                // oType 3 is passed as an extra, and startActivity returns no result here.
                intent.putExtra("oType", 3);
                startActivity(intent);
                break;
            case R.id.toolbar_left:
                finish();
                break;
            default:
                break;
        }

    }
}
