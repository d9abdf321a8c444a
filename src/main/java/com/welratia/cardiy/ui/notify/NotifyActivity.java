package com.welratia.cardiy.ui.notify;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.center.SectionsPagerAdapter;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.store.ActivityFragment;
import com.welratia.cardiy.view.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class NotifyActivity extends BaseActivity {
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
    @BindView(R.id.switchButton)
    SwitchButton switchButton;
    @BindView(R.id.pager_notify)
    ViewPager pagerNotify;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private NotifyFragment fragment1; //业务提醒
    private NotifyFragment fragment2; //系统消息
    private ActivityFragment fragment3; //精彩活动

    private String[] switchTexts = {"业务提醒", "系统消息", "精彩活动"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_notify;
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
        pagerNotify.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.i("onPageSelected", position + "");
                switchButton.setCheckedPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        switchButton.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(int position) {
                pagerNotify.setCurrentItem(position);
            }
        });
    }

    @Override
    public void initData() {
        toolbarTitle.setText("通知提醒");
        switchButton.setTextArray(switchTexts);
        switchButton.notifyDataSetChange();

        HashMap<String, String> map = new HashMap<>();
        map.put("userid", AppApplication.getUserId() + "");
        map.put("userguid", AppApplication.getUserGuid());
        getDataFromServer(Request.Method.POST, "http://api.carservice.example/api2/notify/getUnReadCount", map, JSONObject.class, new Response.Listener<org.json.JSONObject>() {
            @Override
            public void onResponse(org.json.JSONObject response) {
                int nCount = response.optJSONObject("results").optInt("nCount");
                int sysCount = response.optJSONObject("results").optInt("sysCount");
                switchTexts[0] = "业务提醒" + (nCount > 0 ? ("（" + nCount + "）") : "");
                switchTexts[1] = "系统消息" + (sysCount > 0 ? ("（" + sysCount + "）") : "");
                switchButton.setTextArray(switchTexts);
                switchButton.notifyDataSetChange();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        List<Fragment> fragments = new ArrayList<>();
        fragment1 = new NotifyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0);
        fragment1.setArguments(bundle);
        fragments.add(fragment1);
        fragment2 = new NotifyFragment();
        bundle = new Bundle();
        bundle.putInt("type", 2);
        fragment2.setArguments(bundle);
        fragments.add(fragment2);
        fragment3 = new ActivityFragment();
        fragments.add(fragment3);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), fragments);
        pagerNotify.setAdapter(mSectionsPagerAdapter);
        pagerNotify.setCurrentItem(0);
    }
}
