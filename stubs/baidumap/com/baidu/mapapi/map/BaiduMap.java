// Stand-in for the Baidu map SDK's BaiduMap: the state of one MapView (status, overlays, my-location
// data) and its listeners. No map engine is behind it; the MapView draws a placeholder.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    /**
     * Reasons given to OnMapStatusChangeListener.onMapStatusChangeStart.
     */
    private static final int REASON_GESTURE = 1;
    private static final int REASON_DEVELOPER_ANIMATION = 3;

    private final MapView mMapView;
    final List<Overlay> overlays = new ArrayList<>();
    MapStatus status = new MapStatus(null, 12);
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener mStatusChangeListener;
    private OnMapLoadedCallback mLoadedCallback;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        mMapView.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        mMapView.invalidate();
    }

    /**
     * The configuration is ignored in this stub, while the Baidu SDK uses it to style the
     * my-location layer.
     */
    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusChangeListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mLoadedCallback = callback;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /**
     * Applies the update at once; its unset target or zoom keeps the current one.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        MapStatus next = update.status;
        status = new MapStatus(next.target != null ? next.target : status.target, next.zoom > 0 ? next.zoom : status.zoom);
        if (mStatusChangeListener != null) {
            // All three listener calls run synchronously inside the call here, whereas the Baidu
            // SDK animates the change over time.
            mStatusChangeListener.onMapStatusChangeStart(status, REASON_DEVELOPER_ANIMATION);
            mStatusChangeListener.onMapStatusChange(status);
            mStatusChangeListener.onMapStatusChangeFinish(status);
        }
        mMapView.invalidate();
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        mMapView.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        mMapView.invalidate();
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        mMapView.invalidate();
    }

    /**
     * Called by the MapView while the user drags the map.
     */
    void dragStatus(MapStatus dragged, int phase) {
        status = dragged;
        if (mStatusChangeListener != null) {
            if (phase == 0) {
                mStatusChangeListener.onMapStatusChangeStart(status, REASON_GESTURE);
            } else if (phase == 1) {
                mStatusChangeListener.onMapStatusChange(status);
            } else {
                mStatusChangeListener.onMapStatusChangeFinish(status);
            }
        }
        mMapView.invalidate();
    }

    void mapLoaded() {
        if (mLoadedCallback != null) {
            mLoadedCallback.onMapLoaded();
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }
}
