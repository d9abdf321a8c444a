/*
 * Lets the user choose a roadside rescue type, fix a start point and see the driving distance to
 * the store, then passes a price estimate on to SosDescActivity. initData loads the store's rescue
 * entries from the server, which decide which type buttons show and which is preselected, and asks
 * for location permission. A location fix, or a point picked in LocationActivity, sets latitude,
 * longitude and address and starts a driving search to the store node; the route result draws the
 * route and stores its distance. Confirm reads those shared fields together with the selected
 * entry and the chosen car.
 */
package com.welratia.cardiy.ui.order.sos;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.constants.ResponseStatus;
import com.welratia.cardiy.model.Emergency;
import com.welratia.cardiy.model.UserCar;
import com.welratia.cardiy.model.list.EmergencyList;
import com.welratia.cardiy.service.LocationService;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.ui.center.usercar.UserCarListActivity;
import com.welratia.cardiy.ui.order.shigu.LocationActivity;
import com.welratia.cardiy.utils.DrivingRouteOverlay;
import com.welratia.cardiy.utils.StringUtils;
import com.welratia.cardiy.utils.Utils;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SosFirstActivity extends BaseActivity {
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
    @BindView(R.id.tv_car_type)
    TextView tvCarType;
    @BindView(R.id.ll_my_car_type)
    LinearLayout llMyCarType;
    @BindView(R.id.mmap)
    MapView mmap;
    @BindView(R.id.tv_my_location)
    TextView tvMyLocation;
    @BindView(R.id.tv_store_location)
    TextView tvStoreLocation;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_charge)
    TextView tvCharge;
    @BindView(R.id.tv_trailer)
    TextView tvTrailer;
    @BindView(R.id.tv_tire)
    TextView tvTire;
    @BindView(R.id.tv_price_hint)
    TextView tvPriceHint;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.iv_current_loc)
    ImageView ivCurrentLoc;
    /**
     * Route destination built from the store's coordinates in initData; every driving search, from
     * a GPS fix or a picked point, ends here.
     */
    private PlanNode stNode;
    private BaiduMap baiduMap;
    private BDAbstractLocationListener locationListener;
    LocationService locationService;
    /**
     * Route planner created in initData; its results arrive in listener and it is destroyed in
     * onDestroy.
     */
    private RoutePlanSearch mSearch;
    private PoiInfo poiInfo;
    /**
     * Length in metres of the first driving route line; stays 0 until a route result arrives and
     * is reset to 0 whenever a new point is picked.
     */
    private int distance;
    /**
     * Start coordinates from the latest fix or picked point; 0 in either one is read as "no
     * location" by the confirm check.
     */
    private double latitude;
    private double longitude;
    private String address;
    private UserCar userCar;
    /**
     * One server entry per rescue type (1 charge, 2 trailer, 3 tire); stays null when the server
     * list has no entry of that type.
     */
    private Emergency chargeEnty, tireEnty, trailerEnty;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sos_first;
    }

    @Override
    public boolean isEventBusOpen() {
        // Opting in to the event bus is what lets onSelectUserCar receive cars.
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.ll_my_car_type:
                // isFastClick drops repeated taps so the car list is not opened twice.
                if(Utils.isFastClick()) break;
                Intent i = new Intent(mContext, UserCarListActivity.class);
                i.putExtra("type", 1);
                startActivity(i);
                break;
            case R.id.tv_my_location:
                if(Utils.isFastClick()) break;
                // Stops GPS updates first, so a later fix cannot overwrite the point picked in
                // LocationActivity; onActivityResult checks only the result code, not request code
                // 100.
                locationService.unregisterListener(locationListener);
                Intent intent = new Intent(mContext, LocationActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_charge:
                // The three type buttons act as a single choice through their selected state, and
                // the price hint follows the one just chosen.
                tvCharge.setSelected(true);
                tvTrailer.setSelected(false);
                tvTire.setSelected(false);
                setPriceText(chargeEnty);
                break;
            case R.id.tv_trailer:
                tvCharge.setSelected(false);
                tvTrailer.setSelected(true);
                tvTire.setSelected(false);
                setPriceText(trailerEnty);
                break;
            case R.id.tv_tire:
                tvCharge.setSelected(false);
                tvTrailer.setSelected(false);
                tvTire.setSelected(true);
                setPriceText(tireEnty);
                break;
            case R.id.tv_confirm:
                if (Utils.isFastClick()) return;

                // The entry is taken from whichever button is selected, checked in the order
                // charge, trailer, tire.
                Emergency enty = null;
                if(tvCharge.isSelected()){
                    enty = chargeEnty;
                }else if(tvTrailer.isSelected()){
                    enty = trailerEnty;
                }else if(tvTire.isSelected()){
                    enty = tireEnty;
                }

                if(enty == null){
                    showToast("请先选择救援方式");
                    return;
                }
                // A coordinate of exactly 0 is treated as a missing fix.
                if(latitude == 0|| longitude == 0){
                    showToast("位置获取失败，请重试");
                    return;
                }
                try {
                    // Packs the selected entry's pricing inputs and the current route distance as
                    // JSON for the next screen.
                    JSONObject j = new JSONObject();
                    j.put("emergencyType", enty.getType());
                    j.put("distance", distance);
                    j.put("serverRadius", enty.getServerRadius());
                    j.put("basePrice", enty.getPrice());
                    j.put("calculationPrice", enty.getCalculationPrice());
                    Intent intent2 = new Intent(mContext, SosDescActivity.class);
                    intent2.putExtra("userCar", JSON.toJSONString(userCar));
                    intent2.putExtra("content", j.toString());
                    // Coordinates travel as strings built by concatenation.
                    intent2.putExtra("latitude", ""+latitude);
                    intent2.putExtra("longitude", ""+longitude);
                    intent2.putExtra("address", address);
                    // Base price covers the service radius; each metre beyond it costs
                    // calculationPrice per 1000 m. Example: price 50, radius 5, calculationPrice
                    // 3, distance 8000 m gives 50 + (8000 - 5000) * 3 / 1000 = 59. If no route has
                    // arrived yet, distance is 0 and only the base price is sent.
                    double price = enty.getPrice();
                    if(distance > enty.getServerRadius()*1000){
                        price = price + (distance - enty.getServerRadius()*1000)* enty.getCalculationPrice()/1000;
                    }
                    intent2.putExtra("price", price);
                    startActivity(intent2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_help:
                if(Utils.isFastClick()) break;
                // Without store info there is no number to dial, so the tap does nothing.
                if(AppApplication.getStoreInfo() == null) break;
                Utils.call(mContext, AppApplication.getStoreInfo().getJiuyuanPhone());
                break;
            case R.id.iv_current_loc:
                // Re-attaches the GPS listener that tapping tv_my_location removed; the next fix
                // recentres the map and plans a route again from it.
                locationService.registerListener(locationListener);
                locationService.requst();
                break;
        }
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        llMyCarType.setOnClickListener(this);
        tvMyLocation.setOnClickListener(this);
        tvCharge.setOnClickListener(this);
        tvTrailer.setOnClickListener(this);
        tvTire.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
        ivCurrentLoc.setOnClickListener(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectUserCar(UserCar uc){
        if(uc == null) return;
        if(userCar != null && TextUtils.equals(uc.getCarCode(), userCar.getCarCode())) return;
        userCar = uc;
        tvCarType.setText(userCar.getCarCode());
    }

    @Override
    public void initData() {
        toolbarTitle.setText("紧急救援");
        mmap.showZoomControls(false);
        baiduMap = mmap.getMap();

        queryEmergency();

        requestLocationPermission();

        tvStoreLocation.setText(AppApplication.getStoreInfo().getAddress());
        stNode = PlanNode.withLocation(new LatLng(AppApplication.getStoreInfo().getLatitude(), AppApplication.getStoreInfo().getLongitude()));
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(listener);

        // Preselects the user's default car when there is one; a car posted later on the event bus
        // replaces it.
        if(AppApplication.getUserInfo() != null && AppApplication.getUserInfo().getDefaultCar()!=null){
            userCar  = AppApplication.getUserInfo().getDefaultCar();
            tvCarType.setText(userCar.getCarCode());
        }
    }

    /**
     * 请求紧急救援项目，最大服务半径，基础价格，计费规则
     */
    private void queryEmergency(){
        // The store id is sent as a string under "sId".
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sId", AppApplication.getStoreId()+"");
        getDataFromServer(Request.Method.POST, "http://api.example/api2/store/emergency/getlist",
                params, EmergencyList.class, emergencys -> {
                    hideProgress();
                    // Only an OK status with a non-empty list is used; other statuses leave the
                    // buttons as they were, and types other than 1 to 3 are skipped.
                    if (emergencys.getError() == ResponseStatus.STATUS_OK){
                        if(emergencys.getResults() !=null && emergencys.getResults().size()>0){
                            for (Emergency enty : emergencys.getResults()){
                                switch (enty.getType()){
                                    case 1:
                                        chargeEnty = enty;
                                        tvCharge.setVisibility(View.VISIBLE);
                                        break;
                                    case 2:
                                        trailerEnty = enty;
                                        tvTrailer.setVisibility(View.VISIBLE);
                                        break;
                                    case 3:
                                        tireEnty = enty;
                                        tvTire.setVisibility(View.VISIBLE);
                                        break;
                                }
                                // The selection is recomputed after each entry; once the loop
                                // ends, the first visible button in the order charge, trailer,
                                // tire is selected and its prices are shown.
                                tvCharge.setSelected(false);
                                tvTrailer.setSelected(false);
                                tvTire.setSelected(false);
                                if(tvCharge.getVisibility() == View.VISIBLE) {
                                    tvCharge.setSelected(true);
                                    setPriceText(chargeEnty);
                                }else if(tvTrailer.getVisibility() == View.VISIBLE) {
                                    tvTrailer.setSelected(true);
                                    setPriceText(trailerEnty);
                                }else if(tvTire.getVisibility() == View.VISIBLE) {
                                    tvTire.setSelected(true);
                                    setPriceText(tireEnty);
                                }
                            }
                        }
                    }
                }, error -> {
                    // On a network error the progress indicator is hidden and the error message is
                    // shown as a toast.
                    hideProgress();
                    showToast(Utils.getErrorMessage(error));
                });
    }

    /**
     * Builds the hint as type label, radius in km, base price per call and price per extra km,
     * each through StringUtils.formatNumber. A type outside 1 to 3 gets no label.
     */
    private void setPriceText(Emergency enty){
        StringBuilder sb = new StringBuilder();
        switch (enty.getType()){
            case 1:
                sb.append("搭电");
                break;
            case 2:
                sb.append("拖车");
                break;
            case 3:
                sb.append("换胎");
                break;
        }
        sb.append(StringUtils.formatNumber(enty.getServerRadius())).append("KM 内")
                .append(StringUtils.formatNumber(enty.getPrice())).append("元/次，超出部分按")
                .append(StringUtils.formatNumber(enty.getCalculationPrice())).append("元/KM 计算");
        tvPriceHint.setText(sb);
    }


    @Override
    public void doHaveLocationPermission() {
        // Runs only once permission is granted, so locationService and locationListener stay null
        // without it; onDestroy checks locationService for that reason.
        locationService = AppApplication.getInstance().getLocationService();
        locationListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A marker click listener that returns true consumes marker taps until a route
                // result installs the overlay as the listener.
                baiduMap.setMyLocationEnabled(true);
                baiduMap.setOnMarkerClickListener(marker -> true);
                // Each fix overwrites the confirm inputs and resets the label, replacing any point
                // picked earlier.
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                address = location.getAddrStr();
                tvMyLocation.setText("我的位置");
                LatLng startl =  new LatLng(location.getLatitude(), location.getLongitude());
                MapStatus.Builder ms = new MapStatus.Builder();
                ms.target(startl);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms.build()));
                baiduMap.setMyLocationEnabled(true);
                MyLocationData locData = new MyLocationData.Builder().accuracy(18)
                        // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(100).latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                // The location layer is on only while the fix data is set and is turned off right
                // after.
                baiduMap.setMyLocationData(locData);
                baiduMap.setMyLocationEnabled(false);
                PlanNode startNode = PlanNode.withLocation(startl);
                // 开车路线规划
                mSearch.drivingSearch(new DrivingRoutePlanOption().from(startNode).to(stNode));
            }
        };
        locationService.registerListener(locationListener);
        locationService.start();
    }

    /**
     * Only driving results are handled, because only drivingSearch is ever called.
     */
    OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
        public void onGetWalkingRouteResult(WalkingRouteResult result) {

        }

        public void onGetTransitRouteResult(TransitRouteResult result) {

        }

        public void onGetMassTransitRouteResult(MassTransitRouteResult result) {

        }

        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            // Clears the previous route and markers first, so a new fix or picked point never
            // leaves two routes drawn; with no route lines the map simply stays empty.
            baiduMap.clear();
            DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(baiduMap);
            if (result.getRouteLines() != null && result.getRouteLines().size() > 0) {
                baiduMap.setOnMarkerClickListener(overlay);
                // Only the first route line is drawn, and its length becomes the distance used for
                // pricing.
                DrivingRouteLine line = result.getRouteLines().get(0);
                overlay.setData(line);
                overlay.addToMap();
                overlay.zoomToSpan();
                distance = line.getDistance();
                // From 1000 m up, the distance is shown in km (2350 m passes 2.35 to
                // Utils.setInt); below that it is shown as whole metres, for example "约 800 M".
                if(line.getDistance()>=1000){
                    tvDistance.setText("约 "+ Utils.setInt(line.getDistance()/1000.0)+" KM");
                }else{
                    tvDistance.setText("约 "+ line.getDistance()+" M");
                }
            }
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }
    };

    /**
     * Route overlay that replaces the default end markers with a start-location icon and a store
     * icon.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        private MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_start_loc);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_store_loc);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MapView must be told about the activity's pause and resume so it can stop and restart
        // rendering.
        mmap.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mmap.onResume();
    }


    @Override
    protected void onDestroy() {
        // Releases the map view, the route planner and the GPS listener. baiduMap is used without
        // a null check, since initData always sets it.
        super.onDestroy();
        mmap.onDestroy();
        if (mSearch != null) {
            mSearch.destroy();
        }
        baiduMap.clear();
        if (locationService != null) {
            locationService.unregisterListener(locationListener);
            locationService.stop();
        }
        baiduMap.setMyLocationEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any child that returns RESULT_SELECT must put a
        // PoiInfo under "selectPoi".
        if(resultCode == LocationActivity.RESULT_SELECT){
            poiInfo = data.getParcelableExtra("selectPoi");
            tvMyLocation.setText(poiInfo.getAddress());
            // Clears the old distance so confirm cannot price with the previous route before the
            // new search returns.
            tvDistance.setText("");
            distance = 0;
            PlanNode fromNode = PlanNode.withLocation(poiInfo.location);
            latitude = poiInfo.getLocation().latitude;
            longitude = poiInfo.getLocation().longitude;
            address = poiInfo.getAddress();
            // Plans from the picked point to the store; the result again lands in
            // listener.onGetDrivingRouteResult.
            mSearch.drivingSearch(new DrivingRoutePlanOption().from(fromNode).to(stNode));
        }
    }
}
