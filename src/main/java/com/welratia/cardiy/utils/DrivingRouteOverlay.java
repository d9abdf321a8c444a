package com.welratia.cardiy.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one driving route on a BaiduMap as a start marker and an end marker. Subclasses choose the
 * two icons; the map also hands marker clicks to it.
 */
public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap mBaiduMap;
    private final List<Overlay> mOverlayList = new ArrayList<>();
    private DrivingRouteLine mRouteLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine routeLine) {
        mRouteLine = routeLine;
    }

    /**
     * Replaces the markers this overlay added before with the ends of the current route.
     */
    public void addToMap() {
        removeFromMap();
        if (mRouteLine == null) {
            return;
        }
        mOverlayList.add(mBaiduMap.addOverlay(new MarkerOptions()
                .position(mRouteLine.getStarting().getLocation()).icon(getStartMarker()).zIndex(10)));
        mOverlayList.add(mBaiduMap.addOverlay(new MarkerOptions()
                .position(mRouteLine.getTerminal().getLocation()).icon(getTerminalMarker()).zIndex(10)));
    }

    public void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    /**
     * Centres the map between the two ends, zoomed so that both fit in about 300 pixels (zoom z shows
     * 360 degrees in 256 * 2^z pixels), between 3 and 18; ends at one point give 18.
     */
    public void zoomToSpan() {
        if (mRouteLine == null) {
            return;
        }
        LatLng start = mRouteLine.getStarting().getLocation();
        LatLng end = mRouteLine.getTerminal().getLocation();
        double span = Math.max(Math.abs(start.latitude - end.latitude), Math.abs(start.longitude - end.longitude));
        float zoom = 18;
        if (span > 0) {
            zoom = (float) Math.max(3, Math.min(18, Math.log(300 * 360 / (256 * span)) / Math.log(2)));
        }
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(new LatLng((start.latitude + end.latitude) / 2, (start.longitude + end.longitude) / 2))
                .zoom(zoom).build()));
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /**
     * Leaves marker clicks to the map.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
