/*
 * Lets the user pick a place on a map and returns it to the caller. initData builds the map, the
 * list adapter and a reverse geocoder, then asks for location permission. doHaveLocationPermission
 * takes one fix from the shared location service and animates the map to it. Each time the map
 * stops moving, its centre is reverse-geocoded, and showPois rebuilds the list with the centre as
 * row 0, followed by the nearby points. A row tap, or the toolbar text for row 0, hands a PoiInfo
 * to select. The first fix stores myLatLng and myAddress, which the location callback and showPois
 * share.
 */
package com.welratia.cardiy.ui.order.shigu;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.service.LocationService;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择位置：地图先定位到当前位置，拖动地图后以地图中心为准，列出中心点和周边的地点；
 * 点一行（或右上角“确定”选中心点）后以结果码101返回，"selectPoi"为所选的PoiInfo。
 * 调用方（ShiguFirstActivity、SosFirstActivity）以请求码100打开。
 */
public class LocationActivity extends BaseActivity {
    /**
     * select always sets this code, while backing out through toolbar_left sets none. Callers can
     * therefore tell a pick from a cancel.
     */
    public static final int RESULT_SELECT = 101;

    private ImageView toolbarLeft;
    private TextView toolbarTitle;
    private TextView toolbarRightText;
    private MapView mmap;
    private ListView lvPoi;
    private TextView tvEmpty;

    /**
     * Obtained from mmap in initData, so bindListener must run after initData or the status
     * listener would be set on null.
     */
    private BaiduMap baiduMap;
    /**
     * Created in initData and destroyed in onDestroy. It has no other owner.
     */
    private GeoCoder geoCoder;
    private LocationService locationService;
    /**
     * Kept in a field so onDestroy can remove this exact listener from the shared service.
     */
    private BDAbstractLocationListener locationListener;
    private PoiAdapter adapter;

    /**
     * 定位得到的当前位置及其地址
     */
    private LatLng myLatLng;
    /**
     * Can be null or empty when the fix carries no address text. showPois then keeps the
     * geocoder's own address.
     */
    private String myAddress;

    @Override
    public int getLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    public void initData() {
        toolbarLeft = findViewById(R.id.toolbar_left);
        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarRightText = findViewById(R.id.toolbar_right_text);
        mmap = findViewById(R.id.mmap);
        lvPoi = findViewById(R.id.lv_poi);
        tvEmpty = findViewById(R.id.tv_empty);

        toolbarTitle.setText("选择位置");
        toolbarRightText.setText("确定");
        toolbarRightText.setVisibility(View.VISIBLE);
        // This placeholder stays until the first reverse-geocode result reaches showPois, which
        // either hides it or swaps in the not-found text.
        tvEmpty.setText("正在定位...");
        tvEmpty.setVisibility(View.VISIBLE);

        mmap.showZoomControls(false);
        baiduMap = mmap.getMap();
        adapter = new PoiAdapter();
        lvPoi.setAdapter(adapter);

        geoCoder = GeoCoder.newInstance();
        // Only reverse results are used. The forward-geocode callback is left empty because no
        // forward query is ever made.
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                showPois(result);
            }
        });

        // Location work starts in doHaveLocationPermission, not here. Until that runs, the map has
        // no fix and the list stays empty.
        requestLocationPermission();
    }

    @Override
    public void bindListener() {
        toolbarLeft.setOnClickListener(this);
        toolbarRightText.setOnClickListener(this);
        // 地图停下后查找中心点的地址和周边地点
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            // Searching only when movement finishes gives one lookup per drag instead of one per
            // frame. The animated move to the first fix also ends here, which is what fills the
            // list the first time.
            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (mapStatus != null && mapStatus.target != null) {
                    searchNearby(mapStatus.target);
                }
            }
        });
        // The position indexes the adapter's current list, so a tap always refers to the rows from
        // the latest search.
        lvPoi.setOnItemClickListener((parent, view, position, id) -> select(adapter.getItem(position)));
    }

    @Override
    public void doHaveLocationPermission() {
        locationService = AppApplication.getInstance().getLocationService();
        locationListener = new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // 只用第一次定位的结果，之后以用户拖动的地图中心为准
                locationService.unregisterListener(this);
                // Guards against a second delivery that arrives before the removal takes effect.
                // Only the first fix moves the map.
                if (myLatLng != null) {
                    return;
                }
                myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                myAddress = location.getAddrStr();
                baiduMap.setMyLocationEnabled(true);
                // The accuracy value sets the radius of the drawn location marker. Zoom 17 frames
                // the streets around the fix.
                baiduMap.setMyLocationData(new MyLocationData.Builder().accuracy(18)
                        .latitude(location.getLatitude()).longitude(location.getLongitude()).build());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(myLatLng).zoom(17.0f);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        };
        locationService.registerListener(locationListener);
        // 定位服务由各界面共用，已在运行时再请求一次定位
        locationService.start();
        // requst asks for a fresh fix even when start finds the service already running.
        locationService.requst();
    }

    private void searchNearby(LatLng center) {
        // The call is asynchronous. Its answer arrives in onGetReverseGeoCodeResult, which passes
        // it to showPois.
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(center));
    }

    private void showPois(ReverseGeoCodeResult result) {
        // The list is always replaced, even by an empty one on an error or null result. This keeps
        // rows from an earlier centre from staying on screen.
        List<PoiInfo> list = new ArrayList<>();
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR && result.getLocation() != null) {
            // 第一行是地图中心点本身；在当前位置时用定位得到的地址
            PoiInfo center = new PoiInfo();
            center.location = result.getLocation();
            String address = result.getAddress();
            // The located address replaces the geocoded one only while the map centre is still on
            // the first fix, that is, before the user has dragged.
            if (isMyLocation(result.getLocation()) && StringUtils.notEmpty(myAddress)) {
                address = myAddress;
            }
            // Name and address get the same text. The adapter adds the "[当前位置]" prefix for row 0.
            center.name = address;
            center.address = address;
            list.add(center);
            if (result.getPoiList() != null) {
                list.addAll(result.getPoiList());
            }
        }
        adapter.setList(list);
        if (list.isEmpty()) {
            tvEmpty.setText("未找到附近的地点");
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
    }

    private boolean isMyLocation(LatLng latLng) {
        // Coordinates within 1e-6 degrees count as equal. For example, latitudes 31.2304001 and
        // 31.2304005 differ by 4e-7 and match, while 31.2304 and 31.2305 do not.
        return myLatLng != null && Math.abs(myLatLng.latitude - latLng.latitude) < 1e-6
                && Math.abs(myLatLng.longitude - latLng.longitude) < 1e-6;
    }

    private void select(PoiInfo poiInfo) {
        // Rows without coordinates are refused and the screen stays open, so the caller never
        // receives a PoiInfo without a location.
        if (poiInfo == null || poiInfo.location == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("selectPoi", poiInfo);
        setResult(RESULT_SELECT, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.toolbar_right_text:
                // The confirm text picks row 0, the map centre. With an empty list it shows a
                // toast instead of calling getItem(0) on nothing.
                if (adapter.getCount() == 0) {
                    showToast("请先选择位置");
                    return;
                }
                select(adapter.getItem(0));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs the activity's resume, pause and destroy forwarded to it. Each
        // override below does that.
        mmap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mmap.onPause();
    }

    @Override
    protected void onDestroy() {
        // 定位服务其他界面还在用，这里只取消自己的监听
        if (locationService != null && locationListener != null) {
            locationService.unregisterListener(locationListener);
        }
        // geoCoder is always created in initData, so it is non-null here and needs no check.
        geoCoder.destroy();
        mmap.onDestroy();
        super.onDestroy();
    }

    /**
     * 地点列表：名称和地址
     */
    private class PoiAdapter extends BaseAdapter {
        /**
         * Starts empty, so getCount is 0 and the confirm text refuses before the first result
         * arrives.
         */
        private List<PoiInfo> list = new ArrayList<>();

        void setList(List<PoiInfo> list) {
            // Keeps the caller's list itself rather than a copy.
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public PoiInfo getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row is reused, but its text views are looked up again on every call.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_location_poi, parent, false);
            }
            TextView tvName = convertView.findViewById(R.id.tv_name);
            TextView tvAddress = convertView.findViewById(R.id.tv_address);
            PoiInfo poi = list.get(position);
            // Row 0 is always the centre entry built in showPois, so it alone gets the prefix and
            // the purple colour.
            tvName.setText(position == 0 ? "[当前位置] " + poi.getName() : poi.getName());
            tvName.setTextColor(getResources().getColor(position == 0 ? R.color.purple : R.color.black2));
            tvAddress.setText(poi.getAddress());
            return convertView;
        }
    }
}
