/*
 * initData sets up a plain string ArrayAdapter and asks for the location permission. Once it is
 * granted, a registered listener keeps the latest coordinates. getlist fetches all cities in one
 * request and fills cities and the adapter in the same order. A row click looks up the City at
 * that position and passes its name, the first flag and the last coordinates to StoreListActivity.
 * cities and the adapter must stay in step, because clicks index into cities by list position.
 */
package com.welratia.cardiy.ui.city;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.City;
import com.welratia.cardiy.service.LocationService;
import com.welratia.cardiy.ui.BaseListActivity;
import com.welratia.cardiy.ui.store.StoreListActivity;
import com.welratia.cardiy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择城市：列出服务器city/getlist返回的城市，点击城市打开该城市的4S店列表。
 * extra first为true表示还没有选过门店（启动时或门店下架后），原样交给StoreListActivity。
 */
public class CityActivity extends BaseListActivity {

    private ImageView toolbarLeft;
    private TextView toolbarTitle;
    private ListView listView;

    private final List<City> cities = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private LocationService locationService;
    private BDAbstractLocationListener locationListener;
    /**
     * Both stay 0.0 until a fix arrives, or for good if permission is never granted, and those
     * zeros are passed on as they are.
     */
    private double latitude, longitude;

    @Override
    public int getLayoutId() {
        return R.layout.activity_city;
    }

    @Override
    public void initData() {
        toolbarLeft = findViewById(R.id.toolbar_left);
        toolbarTitle = findViewById(R.id.toolbar_title);
        listView = findViewById(R.id.listView);

        toolbarTitle.setText("选择城市");
        tvEmpty.setText("暂无城市");
        // A mutable ArrayList is given so that clear and add can change the adapter's contents
        // later.
        adapter = new ArrayAdapter<>(mContext, R.layout.item_city, R.id.tv_name, new ArrayList<String>());
        listView.setAdapter(adapter);
        requestLocationPermission();
    }

    /**
     * 定位到的位置交给4S店列表，由近到远排列
     */
    @Override
    public void doHaveLocationPermission() {
        locationService = AppApplication.getInstance().getLocationService();
        locationListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Each fix overwrites the previous one; only the most recent position is kept.
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        };
        locationService.registerListener(locationListener);
        locationService.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationService is set only on the permission path, so the listener is removed only if
        // it was registered.
        if (locationService != null) {
            locationService.unregisterListener(locationListener);
        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        // position indexes cities directly. This works because the adapter holds the names in the
        // same order.
        listView.setOnItemClickListener((parent, view, position, id) -> onCityClick(cities.get(position)));
    }

    /**
     * 城市列表一次取全，没有下一页
     */
    @Override
    public boolean isLoadMore() {
        return false;
    }

    @Override
    public void getlist(int page) throws Exception {
        // No parameters are sent and page is ignored; the whole city list comes back in one
        // response.
        getDataFromServer(Request.Method.POST, "http://api.example/api2/city/getlist", JSONObject.class, response -> {
            // The spinner stops before the status check, so it also ends on error replies.
            finishRefresh();
            if (response.optInt("error") != ResponseStatus.STATUS_OK) {
                showToast(response.optString("message"));
                return;
            }
            // Cleared only on success, so an error reply keeps the previously shown cities.
            cities.clear();
            JSONArray results = response.optJSONArray("results");
            if (results != null) {
                for (int i = 0; i < results.length(); i++) {
                    City city = new City();
                    // Only each entry's name is read into the City object.
                    city.setName(results.optJSONObject(i).optString("name"));
                    cities.add(city);
                }
            }
            // The adapter is rebuilt from cities in the same order, which keeps click positions
            // matching.
            adapter.clear();
            for (City city : cities) {
                adapter.add(city.getName());
            }
            adapter.notifyDataSetChanged();
            llEmpty.setVisibility(cities.isEmpty() ? View.VISIBLE : View.GONE);
        }, error -> {
            finishRefresh();
            showToast(Utils.getErrorMessage(error));
        });
    }

    /**
     * 打开所选城市的4S店列表，first原样传过去
     */
    private void onCityClick(City city) {
        Intent intent = new Intent(mContext, StoreListActivity.class);
        intent.putExtra("city", city.getName());
        // A missing first extra is passed on as false.
        intent.putExtra("first", getIntent().getBooleanExtra("first", false));
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
        }
    }
}
