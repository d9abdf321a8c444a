/*
 * Builds the flash-sale screen. One request fetches the list of sale start hours, and updateUI
 * turns each hour into a label plus a SeckillListFragment in a ViewPager. The current hour decides
 * which slot is running: earlier slots are marked ended and later ones upcoming. Each fragment
 * receives that state as type, together with its time. The pager is then linked to the tab strip
 * and opened on the running slot.
 */
package com.welratia.cardiy.ui.discount;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.android.volley.Request;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.center.SectionsPagerAdapter;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.utils.DateUtils;
import com.welratia.cardiy.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.panpf.pagerid.PagerIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeckillListActivity extends BaseActivity {

    /**
     * Holds the fragments built by the most recent updateUI.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_seckill;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        toolbarRightText.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("限时秒杀");
        // Failures while building the request are caught here so the progress dialog is hidden
        // again.
        try {
            getlist();
        } catch (Exception e) {
            e.printStackTrace();
            hideProgress();
        }
    }

    /**
     * Posts store, user and default-car fields and expects results to be an array of hours; ctCode
     * is sent only when the car has a type.
     */
    public void getlist() throws Exception {
        showProgress();
        HashMap<String, String> map = new HashMap<>();
        map.put("sId", AppApplication.getStoreId() + "");
        map.put("userid", AppApplication.getUserId() + "");
        map.put("userguid", AppApplication.getUserGuid());
        map.put("phone", AppApplication.getUserInfo().getPhone());
        map.put("carQRCode", AppApplication.getUserInfo().getDefaultCar().getCarQRCode());
        if (AppApplication.getUserInfo().getDefaultCar().getCarType() != null)
            map.put("ctCode", AppApplication.getUserInfo().getDefaultCar().getCarType().getCode());

        getDataFromServer(Request.Method.POST, "http://api.example/api2/dailyspecial/getTime", map, JSONObject.class,
                response -> {
                    hideProgress();
                    // A non-OK error code shows the server message and builds no tabs.
                    if (response.optInt("error") != ResponseStatus.STATUS_OK) {
                        // 错误处理
                        showToast(response.optString("message"));
                        return;
                    }
                    JSONArray array = response.optJSONArray("results");
                    // A missing results array leaves the screen without tabs; elements are read
                    // with optInt, so a non-numeric entry becomes 0.
                    if (array != null) {
                        int[] times = new int[array.length()];
                        for (int i = 0; i < array.length(); i++) {
                            times[i] = array.optInt(i);
                        }
                        updateUI(times);
                    }
                }, error -> {
                    hideProgress();
                    showToast(Utils.getErrorMessage(error));
                });
    }

    @BindView(R.id.ll_list)
    LinearLayout llList;
    @BindView(R.id.tab_strip)
    PagerIndicator tabStrip;
    @BindView(R.id.pager_list)
    ViewPager pagerList;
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

    /**
     * Expects times in ascending order, since binarySearch needs a sorted array. Each time becomes
     * one label in llList and one fragment, in the same order.
     */
    private void updateUI(int[] times) {
        List<Fragment> list = new ArrayList<>();
        // index of the last time slot not after the current hour
        int current = Arrays.binarySearch(times, DateUtils.getNowHour());
        // A miss returns -(insertion point) - 1, so -current - 2 is the last slot before the hour.
        // With times {10, 14, 20} and hour 15, binarySearch gives -3 and current becomes 1
        // (14:00). An exact hit on 14 returns 1 directly.
        if (current < 0) {
            current = -current - 2;
        }
        // An hour before the first slot gives -1 here (hour 9 in the example: -1 becomes -1),
        // which is clamped to 0 so the first slot counts as running.
        if (current < 0)
            current = 0;
        for (int i = 0; i < times.length; i++) {
            LinearLayout layout = (LinearLayout) View.inflate(mContext, R.layout.item_seckill_date, null);
            TextView tvTime = layout.findViewById(R.id.tv_time);
            // The label shows the hour as H:00, for example 14:00.
            tvTime.setText(times[i] + ":00");
            TextView tvStatus = layout.findViewById(R.id.tv_status);
            // type 1 marks an ended slot, 0 the running one and 2 an upcoming one; the fragment
            // receives it with its time.
            int type = 1;
            if (i < current) {
                tvStatus.setText("已结束");
            } else if (i == current) {
                tvStatus.setText("秒杀中");
                type = 0;
            } else {
                tvStatus.setText("即将开始");
                type = 2;
            }
            llList.addView(layout);

            Fragment fragment = new SeckillListFragment();
            Bundle args = new Bundle();
            args.putInt("time", times[i]);
            args.putInt("type", type);
            fragment.setArguments(args);
            list.add(fragment);
        }

        // The tab strip is reset before it is attached to the pager with the new adapter.
        tabStrip.reset();
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), list);
        pagerList.setAdapter(mSectionsPagerAdapter);
        // The limit is one less than the page count, so every slot's page stays loaded while
        // switching tabs.
        pagerList.setOffscreenPageLimit(list.size() - 1);
        tabStrip.setViewPager(pagerList);
        // Opens on the running slot computed above.
        pagerList.setCurrentItem(current);
    }
}
