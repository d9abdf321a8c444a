/*
 * Shows an accident location given as a string extra. The name and address go into two text views.
 * When both coordinates are present they become a marker, and the map is centred on it. An empty
 * extra shows a fixed no-location text, and text that cannot be parsed as JSON is shown as the
 * name. The lifecycle overrides forward resume, pause and destroy to the MapView.
 */
package com.welratia.cardiy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.welratia.cardiy.R;
import com.welratia.cardiy.common.ui.swipebacklayout.SwipeBackActivity;

/**
 * Where an accident order happened: the order's location under KEY_LOCATION, a JSON object with
 * the place's name and address and its latitude and longitude, shown as a marker on the map.
 */
public class OrderPosMapActivity extends SwipeBackActivity {

	public static final String KEY_LOCATION = "key_location";

	private Button mBtnBack;
	private TextView textHeadTitle;
	private TextView textName;
	private TextView textAddress;
	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pos_map);

		mBtnBack = (Button) findViewById(R.id.btnBack);
		textHeadTitle = (TextView) findViewById(R.id.textHeadTitle);
		textHeadTitle.setText("事故地点");
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textName = (TextView) findViewById(R.id.pos_name);
		textAddress = (TextView) findViewById(R.id.pos_address);
		mMapView = (MapView) findViewById(R.id.map_view);
		showLocation(getIntent().getStringExtra(KEY_LOCATION));
	}

	private void showLocation(String location) {
		// Only the name view is set; the map stays at its default view.
		if (location == null || location.isEmpty()) {
			textName.setText("暂无位置信息");
			return;
		}
		JSONObject object;
		try {
			object = JSON.parseObject(location);
		} catch (Exception e) {
			// Not a JSON object: the text is the place itself.
			textName.setText(location);
			return;
		}
		// A null parse result leaves every view as it is.
		if (object == null) {
			return;
		}
		if (object.getString("name") != null) {
			textName.setText(object.getString("name"));
		}
		if (object.getString("address") != null) {
			textAddress.setText(object.getString("address"));
		}
		// The marker needs both keys; if either is missing, the name and address still show and
		// the map keeps its default view.
		if (object.containsKey("latitude") && object.containsKey("longitude")) {
			LatLng latLng = new LatLng(object.getDoubleValue("latitude"), object.getDoubleValue("longitude"));
			BaiduMap baiduMap = mMapView.getMap();
			baiduMap.addOverlay(new MarkerOptions().position(latLng)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_location)));
			MapStatus.Builder builder = new MapStatus.Builder();
			// The camera is animated onto the marker at zoom level 17.
			builder.target(latLng).zoom(17.0f);
			baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onDestroy() {
		// The map view is destroyed before the activity's own onDestroy, while in resume and pause
		// the super call runs first.
		mMapView.onDestroy();
		super.onDestroy();
	}
}
