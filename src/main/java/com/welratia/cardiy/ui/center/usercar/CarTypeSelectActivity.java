/*
 * Lets the user pick a car model, shown as one tab and one page per model year. initData posts
 * carType, fId and bId from the launching intent to the getYears endpoint. For each entry in the
 * response's results array, it builds a CarTypeSelectFragment carrying those values plus that
 * year, and adds a "<year>款" label view. The fragments go into pagerFangyuan through
 * SectionsPagerAdapter, and tabStrip is tied to that pager. The toolbar's left image closes the
 * screen.
 */
package com.welratia.cardiy.ui.center.usercar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welratia.cardiy.R;
import com.welratia.cardiy.adapter.center.SectionsPagerAdapter;
import com.welratia.cardiy.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.panpf.pagerid.PagerIndicator;

import org.json.JSONObject;

public class CarTypeSelectActivity extends BaseActivity {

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
    @BindView(R.id.list_view)
    LinearLayout listView;
    @BindView(R.id.tab_strip)
    PagerIndicator tabStrip;
    /**
     * Holds one CarTypeSelectFragment per year returned by the server.
     */
    @BindView(R.id.pager_fangyuan)
    ViewPager pagerFangyuan;

    /**
     * Stays null until the year list arrives in the response callback.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;

    @Override
    public void onClick(View v) {
        // Only the toolbar's back image is handled, and every other view id is ignored.
        if (v.getId() == R.id.toolbar_left) {
            finish();
        }
    }

    @Override
    public void bindListener() {
        // The activity itself is the listener, so clicks are routed through onClick by view id.
        toolbarLeft.setOnClickListener(this);
    }

    @Override
    public void initData() {
        toolbarTitle.setText("选择车款");
        Map<String, String> map = new HashMap<>();
        map.put("carType", getIntent().getStringExtra("carType"));
        // Missing int extras default to 0 and are sent as decimal text; for example, an absent fId
        // is posted as "0".
        map.put("fId", getIntent().getIntExtra("fId", 0) + "");
        map.put("bId", getIntent().getIntExtra("bId", 0) + "");

        String url = "http://api.carservice.example/api2/car/type/getYears";
        // The request is asynchronous, so the pages and tabs are built only inside the success
        // callback.
        getDataFromServer(Request.Method.POST, url, map,
                JSONObject.class, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        List<Fragment> list = new ArrayList<>();
                        // Index i ties together the fragment's pager position, its year and the
                        // label's tag.
                        for (int i = 0; i < response.optJSONArray("results").length(); i++) {
                            CarTypeSelectFragment fragment = new CarTypeSelectFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("fId", getIntent().getIntExtra("fId", 0));
                            bundle.putInt("bId", getIntent().getIntExtra("bId", 0));
                            bundle.putString("carType", getIntent().getStringExtra("carType"));
                            // optString yields the year as text even when the JSON holds a number.
                            bundle.putString("year", response.optJSONArray("results").optString(i));
                            fragment.setArguments(bundle);
                            list.add(fragment);

                            // tabStrip is passed only as the parent for layout parameters and is
                            // not attached. The label is added to listView instead.
                            TextView view = (TextView) LayoutInflater.from(mContext)
                                    .inflate(R.layout.item_year, tabStrip, false);
                            // A year of 2020 becomes the label "2020款".
                            view.setText(response.optJSONArray("results").optString(i) + "款");
                            view.setTag(i);
                            listView.addView(view);
                        }
                        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), list);
                        pagerFangyuan.setAdapter(mSectionsPagerAdapter);
                        // With four years the limit is 3, so all four pages are kept alive. With
                        // one year the limit is 0, which ViewPager raises to its minimum of 1.
                        pagerFangyuan.setOffscreenPageLimit(list.size() - 1);
                        tabStrip.setViewPager(pagerFangyuan);
                        // Selecting page 1 and then page 0 leaves the first year shown after a
                        // page change. With a single page, ViewPager clamps 1 down to 0.
                        pagerFangyuan.setCurrentItem(1);
                        pagerFangyuan.setCurrentItem(0);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    @Override
    public int getLayoutId() {
        return  R.layout.activity_cartype_select;
    }
}
