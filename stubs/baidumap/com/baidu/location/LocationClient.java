// Stand-in for the Baidu location SDK's LocationClient, a location device reporting a fixed position:
// system properties cardiy.location.lat and cardiy.location.lng (by default 31.8206, 117.2272, in
// 合肥市) with the address cardiy.location.address. One fix is delivered on the main thread after
// start() and after each requestLocation() while started.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    public void start() {
        mStarted = true;
        deliver();
    }

    public void stop() {
        mStarted = false;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void requestLocation() {
        if (mStarted) {
            deliver();
        }
    }

    private void deliver() {
        final BDLocation location = new BDLocation(
                Double.parseDouble(System.getProperty("cardiy.location.lat", "31.8206")),
                Double.parseDouble(System.getProperty("cardiy.location.lng", "117.2272")),
                mOption.isNeedAddress ? System.getProperty("cardiy.location.address", "安徽省合肥市蜀山区") : null);
        mHandler.post(() -> {
            if (mStarted) {
                for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
