// Stand-in for the Baidu search SDK's GeoCoder, answering from simple data on the main thread: an
// address is placed at the configured position (system properties cardiy.location.lat and
// cardiy.location.lng, by default 31.8206, 117.2272 in 合肥市); a position is described by its
// coordinates, with four places around it about 110 m to the north, east, south and west.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Locale;

public class GeoCoder {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public void geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        if (TextUtils.isEmpty(option.city) && TextUtils.isEmpty(option.address)) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.location = new LatLng(Double.parseDouble(System.getProperty("cardiy.location.lat", "31.8206")),
                    Double.parseDouble(System.getProperty("cardiy.location.lng", "117.2272")));
        }
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onGetGeoCodeResult(result);
            }
        });
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        LatLng center = option.location;
        result.location = center;
        result.address = describe(center);
        result.poiList = new ArrayList<>();
        String[] names = {"北侧", "东侧", "南侧", "西侧"};
        // 0.001 degrees of latitude are about 111 m; a degree of longitude shrinks with cos(latitude).
        double lng = 0.001 / Math.cos(Math.toRadians(center.latitude));
        double[][] offsets = {{0.001, 0}, {0, lng}, {-0.001, 0}, {0, -lng}};
        for (int i = 0; i < names.length; i++) {
            PoiInfo poi = new PoiInfo();
            poi.location = new LatLng(center.latitude + offsets[i][0], center.longitude + offsets[i][1]);
            poi.name = names[i] + "约110米处";
            poi.address = describe(poi.location);
            result.poiList.add(poi);
        }
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onGetReverseGeoCodeResult(result);
            }
        });
    }

    private static String describe(LatLng point) {
        return String.format(Locale.US, "北纬%.4f° 东经%.4f°", point.latitude, point.longitude);
    }

    public void destroy() {
        mListener = null;
    }
}
