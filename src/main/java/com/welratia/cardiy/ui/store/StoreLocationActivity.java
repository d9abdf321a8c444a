/*
 * Shows one destination on a Baidu map and hands navigation off to an installed map app. initData
 * picks the destination in one of two ways. It reads Intent extras when a title is given, and
 * otherwise it takes the app's stored store coordinates passed through BD09ToGCJ02. It then
 * centres the map there, feeds the same point to the location layer and adds a marker drawn from
 * an inflated layout. The latitude and longitude fields it fills are later read by onClick, which
 * builds route URIs for whichever navigation app the user picks from a bottom dialog. That dialog
 * is built on first use and reused afterwards.
 */
package com.welratia.cardiy.ui.store;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.welratia.cardiy.AppApplication;
import com.welratia.cardiy.R;
import com.welratia.cardiy.ui.BaseActivity;
import com.welratia.cardiy.utils.StringUtils;


public class StoreLocationActivity extends BaseActivity {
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


    //百度地图相关控件
    @BindView(R.id.mmap)
    MapView mmap;


    //百度地图
    private BaiduMap baiduMap;

    /**
     * Destination coordinates, set once in initData and read by the map setup and by every
     * navigation URI.
     */
    private double latitude, longitude;

    @Override
    public void bindListener() {
        // baiduMap is assigned in initData, so this method relies on initData having run first.
        toolbarLeft.setOnClickListener(this);
        toolbarRightText.setOnClickListener(this);
        // All four map status callbacks are empty, so registering the listener changes nothing on
        // screen.
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
            }
        });

        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
            }
        });
    }

    @Override
    public void initData() {
        String newdesname = getIntent().getStringExtra("title");
        // Without a title the stored store coordinates are converted and a generic title is used.
        // With a title the extras are used as given, and the fallback defaults are the stored
        // values without conversion.
        if (StringUtils.isEmpty(newdesname)) {
            LatLng latLng = BD09ToGCJ02(new LatLng(AppApplication.getStoreInfo()
                    .getLatitude(), AppApplication.getStoreInfo().getLongitude()));
            latitude = latLng.latitude;
            longitude = latLng.longitude;
            newdesname = "门店位置";
        } else {
            latitude = getIntent().getDoubleExtra("latitude", AppApplication.getStoreInfo()
                    .getLatitude());
            longitude = getIntent().getDoubleExtra("longitude", AppApplication.getStoreInfo()
                    .getLongitude());
        }
        toolbarTitle.setText(newdesname);
        toolbarRightText.setText("导航");
        // Everything below needs the map object, so this must come before any map configuration.
        baiduMap = mmap.getMap();
        //设置可以获取我的位置
        baiduMap.setMyLocationEnabled(true);
        //标注点标击监听
        baiduMap.setOnMarkerClickListener(marker -> {
            return true;
        });

        Log.i("latitude", latitude + "");
        Log.i("longitude", longitude + "");

        // Zoom 18 centres the camera tightly on the destination, and the change is animated rather
        // than applied at once.
        LatLng ll = new LatLng(latitude, longitude);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(18.0f);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        baiduMap.setMyLocationEnabled(true);
        // The location layer is fed the destination itself, not a device fix, so the "my location"
        // icon is drawn at the store.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(18.0f)
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(100).latitude(latitude)
                .longitude(longitude).build();
        baiduMap.setMyLocationData(locData);

        BitmapDescriptorFactory
                .fromResource(R.drawable.icon_location);
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_location);
        // NORMAL mode keeps the camera from following, and the custom icon replaces the default
        // location dot.
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
        baiduMap.setMyLocationConfiguration(config);


        baiduMap.setMyLocationEnabled(false);
        //构建MarkerOption，用于在地图上添加Marker
        LatLng mlatLng = new LatLng(latitude, longitude);
        // The layout is inflated only to be turned into a bitmap icon for the marker, so later
        // changes to the view do not reach the map.
        View view = View.inflate(mContext, R.layout.item_map_point, null);
        ImageView pointIv = (ImageView) view.findViewById(R.id.point_iv);
        final BitmapDescriptor mMarkerGr = BitmapDescriptorFactory.fromView(view);
        // The marker sits at the same destination point and can be dragged; zIndex 9 sets its
        // drawing order among other overlays.
        OverlayOptions ooB = new MarkerOptions().position(mlatLng).icon(mMarkerGr)
                .extraInfo(new Bundle()).zIndex(9).draggable(true);

        Marker mMarker = (Marker) (baiduMap.addOverlay(ooB));
        mMarker.setExtraInfo(new Bundle());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.toolbar_right_text:
                // When none of the three navigation apps is installed, the user gets a toast and
                // no dialog is built.
                if (!isInstallByread("com.autonavi.minimap") && !isInstallByread("com.baidu.BaiduMap") && !isInstallByread("com.tencent.map")) {
                    showToast("未检测到地图软件，请先安装高德地图或百度地图或腾讯地图一种软件");
                    return;
                }
                // The dialog is built only on the first tap and then reused, so the option
                // visibility below reflects the apps installed at that moment.
                if (mDialogSelectMap == null) {
                    mDialogSelectMap = new Dialog(mContext, R.style.ExitAppDialogStyle);
                    LinearLayout viewChooseMap = (LinearLayout) LayoutInflater.from(mContext)
                            .inflate(R.layout.alert_tomap_select, null);
                    viewChooseMap.setMinimumWidth(10000);
                    TextView gaodeTv = (TextView) viewChooseMap.findViewById(R.id.gaode_tv);
                    TextView tengxunTv = (TextView) viewChooseMap.findViewById(R.id.tengxun_tv);
                    TextView baiduTv = (TextView) viewChooseMap.findViewById(R.id.baidu_tv);
                    TextView cancelTv = (TextView) viewChooseMap.findViewById(R.id.cancel_tv);
                    gaodeTv.setText("高德地图");
                    tengxunTv.setText("腾讯地图");
                    baiduTv.setText("百度地图");
                    cancelTv.setText("取消");
                    // The options route back into this same onClick, where their ids pick the
                    // matching case below.
                    gaodeTv.setOnClickListener(this);
                    tengxunTv.setOnClickListener(this);
                    baiduTv.setOnClickListener(this);
                    cancelTv.setOnClickListener(this);
                    if (!isInstallByread("com.autonavi.minimap"))
                        gaodeTv.setVisibility(View.GONE);
                    if (!isInstallByread("com.baidu.BaiduMap"))
                        baiduTv.setVisibility(View.GONE);
                    if (!isInstallByread("com.tencent.map"))
                        tengxunTv.setVisibility(View.GONE);
                    WindowManager.LayoutParams layoutParams = mDialogSelectMap
                            .getWindow().getAttributes();
                    layoutParams.x = 0;
                    // Together with BOTTOM gravity, these attributes place the chooser at the
                    // bottom edge of the screen.
                    layoutParams.y = -1000; // 设置Dialog距离底部的距离
                    layoutParams.gravity = Gravity.BOTTOM;
                    mDialogSelectMap.onWindowAttributesChanged(layoutParams);
                    mDialogSelectMap.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
                    mDialogSelectMap.setContentView(viewChooseMap);
                }
                mDialogSelectMap.show();
                break;
            case R.id.gaode_tv:
                // Each option embeds the destination fields as "latitude,longitude" or as separate
                // lat/lon parameters, and then closes the dialog.
                Uri gaodeUri = Uri.parse("androidamap://route/plan/?dlat=" + latitude + "&dlon=" + longitude + "&dev=0&t=0");
                Intent intentg = new Intent(Intent.ACTION_VIEW, gaodeUri);
                // Only this option pins the intent to a package; the other two rely on the URI
                // scheme to pick the handling app.
                intentg.setPackage("com.autonavi.minimap");
                startActivity(intentg);
                mDialogSelectMap.dismiss();
                break;
            case R.id.tengxun_tv:
                Uri tengxunUri = Uri.parse("qqmap://map/routeplan?type=drive&from=&fromcoord=&tocoord=" + latitude + "," + longitude + "&policy=0&referer=appName");
                startActivity(new Intent(Intent.ACTION_VIEW, tengxunUri));
                mDialogSelectMap.dismiss();
                break;
            case R.id.baidu_tv:
                Uri baiduUri = Uri
                        .parse("baidumap://map/direction?destination=" + latitude + "," + longitude + "&origin=&mode=driving&coord_type=gcj02");
                startActivity(new Intent(Intent.ACTION_VIEW, baiduUri));
                mDialogSelectMap.dismiss();
                break;
            case R.id.cancel_tv:
                mDialogSelectMap.dismiss();
                break;
        }
    }

    /**
     * Null until the first navigation tap, and reused for the life of the activity after that.
     */
    Dialog mDialogSelectMap;

    /**
     * Counts a package as installed when the package manager knows it.
     */
    private boolean isInstallByread(String packageName) {
        try {
            // Flags 0 request no extra package details, because only whether the lookup throws
            // matters here.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_location;
    }

    /**
     * Subtracts fixed offsets from longitude and latitude, turns the result into a polar radius z
     * and angle theta with small sine and cosine corrections, and converts back. Latitude comes
     * from the sine and longitude from the cosine, since x holds longitude. For example, input
     * latitude 0.006 and longitude 0.0065 give x = y = 0, z = 0 and a result of (0, 0).
     */
    public static LatLng BD09ToGCJ02(LatLng gpsLatLng) {
        final double x = gpsLatLng.longitude - 0.0065, y = gpsLatLng.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * 52.35987755982988);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is released only after the activity's own teardown, and the location layer
        // is switched off last.
        mmap.onDestroy();
        baiduMap.setMyLocationEnabled(false);
    }
}
