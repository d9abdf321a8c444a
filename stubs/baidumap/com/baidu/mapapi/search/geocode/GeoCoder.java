// Stand-in for the Baidu search SDK's GeoCoder, answering on the main thread: an address is looked up
// by the map service's stand-in, the stand-in server that cardiy.server names (/geocoding/v3/, from
// the places it knows); a position is described by its coordinates, with four places around it
// about 110 m to the north, east, south and west.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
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
        new Thread(() -> {
            try (InputStream in = new URL(System.getProperty("cardiy.server") + "/geocoding/v3/?city="
                    + URLEncoder.encode(String.valueOf(option.city), "UTF-8") + "&address="
                    + URLEncoder.encode(String.valueOf(option.address), "UTF-8")).openStream()) {
                JSONObject reply = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
                JSONObject at = reply.getInt("error") == 0 ? reply.getJSONObject("results") : null;
                result.location = at == null ? null : new LatLng(at.getDouble("lat"), at.getDouble("lng"));
            } catch (Exception e) {
                result.location = null;
            }
            result.error = result.location == null ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
            mHandler.post(() -> {
                if (mListener != null) {
                    mListener.onGetGeoCodeResult(result);
                }
            });
        }).start();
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
