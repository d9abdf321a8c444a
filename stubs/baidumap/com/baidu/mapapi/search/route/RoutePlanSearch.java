// Stand-in for the Baidu search SDK's RoutePlanSearch: a driving search answers on the main thread
// with one straight route from the start to the end point.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class RoutePlanSearch {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener mListener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    public void drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult(
                Collections.singletonList(new DrivingRouteLine(option.from, option.to)));
        mHandler.post(() -> {
            if (mListener != null) {
                mListener.onGetDrivingRouteResult(result);
            }
        });
    }

    public void destroy() {
        mListener = null;
    }
}
