package com.welratia.cardiy.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Wraps one Baidu LocationClient. AppApplication creates the single instance, and the screens that
 * need a position register their listener and start it.
 */
public class LocationService extends Service {
    private LocationClient client;
    private LocationClientOption mOption;

    /**
     * Used when the system creates the declared service; onCreate then builds the client.
     */
    public LocationService() {
    }

    public LocationService(Context context) {
        client = new LocationClient(context);
        client.setLocOption(getDefaultLocationClientOption());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (client == null) {
            client = new LocationClient(getApplicationContext());
            client.setLocOption(getDefaultLocationClientOption());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    /**
     * A running client is stopped first, so the next start() uses the new option.
     */
    public void setLocationOption(LocationClientOption option) {
        if (client.isStarted()) {
            client.stop();
        }
        client.setLocOption(option);
    }

    /**
     * High accuracy with GPS, GCJ02 coordinates and the address of each fix.
     */
    public LocationClientOption getDefaultLocationClientOption() {
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mOption.setCoorType("gcj02");
            mOption.setIsNeedAddress(true);
            mOption.setOpenGps(true);
        }
        return mOption;
    }

    /**
     * Starts the client unless it is running; a started client reports a fix to every registered
     * listener.
     */
    public void start() {
        if (!client.isStarted()) {
            client.start();
        }
    }

    /**
     * Asks a running client for one more fix.
     */
    public void requst() {
        client.requestLocation();
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }
}
