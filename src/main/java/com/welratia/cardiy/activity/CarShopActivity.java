/*
 * Lists repair shops from the shop-list request, lets the user pick one as their shop, and adds
 * each shop's distance from a saved location. getCarShopList stores the full reply in
 * mCarShopDisList and shows only shops whose status is "正常". geoCode then looks up shop addresses
 * one at a time through a single GeoCoder and writes a distance string onto each shop. After the
 * last reply it sorts the list nearest first and shows it again. Picking a row saves the shop's
 * id, name and icon and opens the home screen, going through the server first when a login token
 * exists.
 */
package com.welratia.cardiy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.common.AppContext;
import com.welratia.cardiy.common.http.CarRetrofitManager;
import com.welratia.cardiy.common.model.CarShop;
import com.welratia.cardiy.common.model.CarShopList;
import com.welratia.cardiy.common.ui.UIHelper;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshBase;
import com.welratia.cardiy.common.ui.pulltorefresh.PullToRefreshListView;
import com.welratia.cardiy.common.ui.quickadapter.BaseAdapterHelper;
import com.welratia.cardiy.common.ui.quickadapter.QuickAdapter;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;
import com.welratia.cardiy.common.utils.FacilitySharedPreferences;
import com.welratia.cardiy.common.utils.LogUtil;
import com.welratia.cardiy.common.utils.LogUtils;
import com.welratia.cardiy.service.LocationService;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 附近的维修站
 */
public class CarShopActivity extends SwipeBackActivity {

    /**
     * Intent extra key whose value is passed to the shop-list request as a name filter; it may be
     * absent, leaving mName null.
     */
    public static final String SHOP_NAME = "shop_name";

    private Button mBtnBack;
    private TextView textHeadTitle, textHeadJiaMeng;
    private PullToRefreshListView mListView;
    private LocationService locationService;
    private QuickAdapter<CarShop> mAdapter;
    private boolean isLoadAll;

    private String mName;
    private String token;
    private CarShop mShop;
    private GeoCoder geoCoder;
    /**
     * Full, unfiltered shop list from the last successful load; the adapter shows the same CarShop
     * objects, so distances written here appear in the rows.
     */
    private List<CarShop> mCarShopDisList;
    /**
     * Shop whose geocode request is in flight; nextGeocodeIndex is the next shop to geocode.
     */
    private CarShop mCarShopDis;
    private int nextGeocodeIndex;
    /**
     * Taps on the header title so far; it goes back to 0 on the fifth tap.
     */
    private int count = 0;
    private Subscription mShopListSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

        // Resets the hidden five-tap counter for this new instance.
        count = 0;
        // An empty token means no login; the row click then stores the chosen shop locally and
        // does not call the server.
        token = FacilitySharedPreferences.getInstance().getString("token", "");
        // 初始化搜索模块
        geoCoder = GeoCoder.newInstance();

        mBtnBack = (Button) findViewById(R.id.btnBack);
        textHeadJiaMeng = (TextView) findViewById(R.id.textHeadJiaMeng);
        textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);

        textHeadTitle.setText(R.string.info_car_shop);

        // 连续点击标题5次后显示全部维修站（包括非正常状态的）
        textHeadTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count++;
                if (count == 5) {
                    count = 0;
                    if (mListView != null && mAdapter != null) {
                        mAdapter.clear();
                        // Shows every shop from the last load, including those getList hides
                        // because their status is not "正常".
                        mAdapter.addAll(mCarShopDisList);
                    }
                }
            }
        });

        Intent i = getIntent();
        mName = i.getStringExtra(SHOP_NAME);

        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        textHeadJiaMeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UIHelper.showAddCarShopActivity(CarShopActivity.this);
            }
        });

        mListView = (PullToRefreshListView) findViewById(R.id.listView);

        initView();

        getCarShopList();
    }

    /**
     * Builds the row adapter and hooks up refresh, row clicks and scroll handling; onCreate calls
     * it after mListView is found and before the first load, because the load's callbacks use both
     * mListView and mAdapter.
     */
    private void initView() {

        /* 初始化ListView控件 */
        mAdapter = new QuickAdapter<CarShop>(CarShopActivity.this, R.layout.list_item_shop) {

            @Override
            protected void convert(BaseAdapterHelper helper, CarShop carShop) {
                LogUtils.LOGD("carShop:" + carShop.toString());
                // Rows with no icon path hide the image view; any other path is appended to the
                // server base URL.
                if (carShop.getIcon() == null || carShop.getIcon().length() == 0) {
                    LogUtil.d(TAG, "QuickAdapter CarShop image url null: " + carShop.getId());
                    helper.getView(R.id.iv_shop).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.iv_shop).setVisibility(View.VISIBLE);
                    LogUtil.d(TAG, "QuickAdapter CarShop: " + carShop.getId() + carShop.getIcon());
                    String url = "http://www.shopserver.example:8080/" + carShop.getIcon();
                    helper.setImageUrl(R.id.iv_shop, url);
                }
                helper.setText(R.id.tv_title, carShop.getName());

                TextView comments = helper.getView(R.id.shop_comments);
                if (comments != null) {
                    String shopComentNum = "" + carShop.getCommentsNum();
                    if (carShop.getCommentsNum() > 0) {
                        // Only reached when there is at least one comment; zero comments get the
                        // shorter text below with no recommend share.
                        String shopRecomendNum = "" + carShop.getCommentsNum() / carShop.getRecommend_num() * 80 + "%";
                        String shopComments = "  <font color='#66ccff' size ='30'>" + shopComentNum + "条点评 | " + shopRecomendNum + "推荐</font>";
                        comments.setText(Html.fromHtml(shopComments));
                    } else {
                        String shopComments = " <font color='#66ccff' size ='30'>" + shopComentNum + "条点评";
                        comments.setText(Html.fromHtml(shopComments));
                    }
                }

                helper.setText(R.id.shop_address, carShop.getAddress());

                // Shows "未定位" until geoCode has written a distance, and also when the lookup
                // failed or no location was saved.
                if (carShop.getDistance() != null && carShop.getDistance().length() > 0) {
                    helper.setText(R.id.shop_dis, carShop.getDistance() + "");
                    Log.e("TTT", carShop.getDistance() + "");
                } else {
                    helper.setText(R.id.shop_dis, "未定位");
                }


            }
        };
        isLoadAll = false;
        mListView.withLoadMoreView();
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh must clear isLoadAll first, or getCarShopList returns at once after
                // the first successful load.
                isLoadAll = false;
                mAdapter.clear();
                getCarShopList();
            }
        });
        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }
        });

        // 点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is skipped; other positions are looked up through parent, which
                // returns the row's CarShop.
                if (position == 0 || parent == null)
                    return;

                mShop = (CarShop) parent.getItemAtPosition(position);
                if (mShop == null)
                    return;
                // Logged-in users save the choice only after the server accepts it; otherwise it
                // is written straight to preferences.
                if (token != null && token.length() > 0) {
                    setDefaultShop();
                } else {
                    FacilitySharedPreferences.getInstance().putInt("shop_id", mShop.getId());
                    FacilitySharedPreferences.getInstance().putString("shop_name", mShop.getName());
                    FacilitySharedPreferences.getInstance().putString("shop_icon", mShop.getIcon());
                    FacilitySharedPreferences.getInstance().putBoolean("first-time-use", false);
                    UIHelper.showHome(CarShopActivity.this);
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image requests tagged with this activity are paused during a fling and resumed
                // once scrolling slows or stops.
                if (scrollState == SCROLL_STATE_FLING) {
                    Picasso.with(CarShopActivity.this).pauseTag(CarShopActivity.this);
                } else {
                    Picasso.with(CarShopActivity.this).resumeTag(CarShopActivity.this);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Asks the server to make mShop the user's default shop and, only when the reply JSON has
     * error "0", saves it locally and goes home. An empty body, a missing "error" field or any
     * other code does nothing; a transport failure shows a toast.
     */
    private void setDefaultShop() {
        CarRetrofitManager m = CarRetrofitManager.builder();
        // A null manager is treated as having no network connection.
        if (m == null) {
            Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            return;
        }
        m.setDefaultShop(token, mShop.getId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() == null)
                        return;

                    // The body is read as a string and parsed as JSON; an IOException while
                    // reading is only logged.
                    String body = response.body().string();
                    JSONObject object = JSON.parseObject(body);

                    String error = object.getString("error");
                    if (error == null)
                        return;

                    if (error.equals("0")) {
                        FacilitySharedPreferences.getInstance().putInt("shop_id", mShop.getId());
                        FacilitySharedPreferences.getInstance().putString("shop_name", mShop.getName());
                        FacilitySharedPreferences.getInstance().putString("shop_icon", mShop.getIcon());
                        FacilitySharedPreferences.getInstance().putBoolean("first-time-use", false);
                        UIHelper.showHome(CarShopActivity.this);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(CarShopActivity.this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppContext ac = (AppContext) getApplication();
        locationService = ac.getLocationService();
        // Starts location updates with the service's default options each time the activity
        // becomes visible.
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        Picasso.with(this).resumeTag(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Picasso.with(this).pauseTag(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes so a shop-list reply arriving after destruction is not delivered to this
        // activity's views.
        if (mShopListSubscription != null) {
            mShopListSubscription.unsubscribe();
        }
        // Releases the GeoCoder; any pending geocode replies are no longer needed once the
        // activity is gone.
        geoCoder.destroy();
        Picasso.with(this).cancelTag(this);
    }

    /**
     * Fetches the shop list for mName on an IO thread and handles the reply on the main thread. An
     * empty list shows the no-data footer. Otherwise the list is kept, only "正常" shops are shown
     * and geocoding starts. isLoadAll then blocks further calls until a refresh resets it. Errors
     * end the refresh and show the error footer.
     */
    private void getCarShopList() {
        if (isLoadAll)
            return;

        final CarRetrofitManager manager = CarRetrofitManager.builder();
        if (manager == null) {
            Toast.makeText(CarShopActivity.this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
            return;
        }

        mShopListSubscription = manager.getShopList(mName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                // Runs when the subscription starts and shows the loading footer before the
                // request is made.
                mListView.setLoadMoreViewTextLoading();
            }
        }).map(new Func1<CarShopList, CarShopList>() {
            @Override
            public CarShopList call(CarShopList carShopList) {
                return carShopList;
            }
        }).subscribe(new Action1<CarShopList>() {
            @Override
            public void call(CarShopList carShopList) {
                mListView.onRefreshComplete();

                if (carShopList.getShopList().isEmpty()) {
                    mListView.setLoadMoreViewTextNoData();
                } else {
                    mCarShopDisList = carShopList.getShopList();
                    // The whole list comes in one reply, so it is marked fully loaded and the
                    // footer shows no more data.
                    isLoadAll = true;
                    mListView.setLoadMoreViewTextNoMoreData();

                    mAdapter.addAll(getList());
                    geoCode();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mListView.onRefreshComplete();
                mListView.setLoadMoreViewTextError();
            }
        });
    }

    /**
     * Returns a new list with only the shops whose status equals "正常", ignoring case, in the
     * current order of mCarShopDisList.
     */
    private List<CarShop> getList() {
        List<CarShop> shopItemList = new ArrayList<CarShop>();
        for (CarShop item : mCarShopDisList) {
            if (item.getZhuangtai().equalsIgnoreCase("正常")) {
                shopItemList.add(item);
            }
        }
        return shopItemList;
    }

    /**
     * Works out the great-circle distance with the spherical law of cosines. Degrees are turned
     * into radians and the result is scaled by a radius in kilometres. Below 1 km it is shown in
     * whole metres, for example 0.4567 km becomes "457m". From 1 km up it is shown in whole
     * kilometres, so 12.3 becomes "12km". The carShop argument is not read.
     */
    public String getLatLngDistance(CarShop carShop, double latitude, double longitude, LatLng point) {
        double PARM = 0.017453292519943295;
        double lat1 = PARM * latitude;
        double lat2 = PARM * point.latitude;
        double lon1 = PARM * longitude;
        double lon2 = PARM * point.longitude;
        double R = 6371.004;
        double dis = Math.acos(Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1)) * R;
        String s;
        // The default-locale number format can add grouping marks, for example "1,234km"; the
        // comparator's metres() strips them before parsing.
        NumberFormat nFormat = NumberFormat.getNumberInstance();
        if (dis < 1) {
            nFormat.setMaximumFractionDigits(0);
            dis = dis * 1000;
            s = nFormat.format(dis) + "m";
        } else {
            nFormat.setMaximumFractionDigits(0);
            s = nFormat.format(dis) + "km";
        }
        return s;
    }

    /**
     * Geocodes shops one at a time through the single GeoCoder. Each result starts the next
     * request, so mCarShopDis always matches the reply being handled.
     */
    private void geoCode() {
        // 依次对每个维修站的地址做Geo搜索，计算距离
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                if (result == null) {
                    return;
                }
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {

                }
            }

            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    // A failed or empty lookup marks the shop as "未定位" so the comparator puts it
                    // last.
                    mCarShopDis.setDistance("未定位");
                } else {
                    LatLng point = result.getLocation();
                    // A saved coordinate of exactly 0 is treated as no saved location.
                    double latitude = FacilitySharedPreferences.getInstance().getDouble("distance_latitude", 0);
                    double longitude = FacilitySharedPreferences.getInstance().getDouble("distance_longitude", 0);
                    if (latitude != 0 && longitude != 0) {
                        String s = getLatLngDistance(mCarShopDis, latitude, longitude, point);
                        mCarShopDis.setDistance(s);
                        // Refreshes the rows after each distance, so distances appear one by one
                        // instead of at the end.
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mCarShopDis.setDistance("未定位");
                    }
                }
                // nextGeocodeIndex runs past the last index once every shop has been requested. The
                // final answer then lists the shops again, nearest first.
                if (mCarShopDisList.size() > nextGeocodeIndex) {
                    mCarShopDis = mCarShopDisList.get(nextGeocodeIndex);
                    nextGeocodeIndex++;
                    String city = mCarShopDis.getCity();
                    String address = mCarShopDis.getAddress();
                    if (city != null || address != null) {
                        geoCoder.geocode(new GeoCodeOption().city(city).address(address));
                    }
                } else {
                    // Sorts the full list in place and then filters again, so the visible rows end
                    // up nearest first.
                    Collections.sort(mCarShopDisList, new distanceComparator());
                    mAdapter.clear();
                    mAdapter.addAll(getList());
                }
            }
        };
        geoCoder.setOnGetGeoCodeResultListener(listener);
        // An empty or missing list sends no request, so no sort happens. Each call sets a new
        // listener on the shared GeoCoder.
        if (mCarShopDisList != null && mCarShopDisList.size() > 0) {
            mCarShopDis = mCarShopDisList.get(0);
            // Index 0 is requested now, so the listener starts from index 1. For three shops, each
            // reply requests indexes 1 and 2, and the third reply finds 3 > 3 false and sorts.
            nextGeocodeIndex = 1;
            String city = mCarShopDis.getCity();
            String address = mCarShopDis.getAddress();
            if (city != null || address != null) {
                geoCoder.geocode(new GeoCodeOption().city(city).address(address));
            }
        }
    }


    /**
     * Orders shops nearest first with "未定位" ones last: if only the second shop is unlocated it
     * returns -1, and if only the first is, 1. Two unlocated shops compare equal. Otherwise their
     * distances are compared in metres.
     */
    static class distanceComparator implements Comparator<Object> {
        /// 未定位的排在最后，其余按距离由近到远
        @Override
        public int compare(Object firstObj, Object nextObj) {
            CarShop firstShop = (CarShop) firstObj;
            CarShop nextShop = (CarShop) nextObj;

            String d1 = nextShop.getDistance();
            String d2 = firstShop.getDistance();
            if (d1.equalsIgnoreCase("未定位") && d2.equalsIgnoreCase("未定位")) {
                return 0;
            } else {
                if (d1.equalsIgnoreCase("未定位"))
                    return -1;
                if (d2.equalsIgnoreCase("未定位"))
                    return 1;

                return Double.compare(metres(d2), metres(d1));
            }
        }

        /** A distance as getLatLngDistance writes it ("457m", "12km"), in metres. */
        private static double metres(String distance) {
            // Removes every character except digits and '.', then multiplies by 1000 when the text
            // ends in "km". For example "12km" gives 12000 and "457m" gives 457.
            double value = Double.parseDouble(distance.replaceAll("[^0-9.]", ""));
            return distance.endsWith("km") ? value * 1000 : value;
        }
    }
}
