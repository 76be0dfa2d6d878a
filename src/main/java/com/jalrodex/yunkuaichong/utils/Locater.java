/*
 * Process-wide location helper. initialLoation fetches the LocationManager and must run before
 * startLocate or stopLocate, since both use it. startLocate asks every enabled provider for
 * updates on the main looper and arms a timeout, 10 s by default. A fix cancels the timeout and
 * reports latitude and longitude, while the timeout stops all updates and reports failure.
 */
package com.jalrodex.yunkuaichong.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.jalrodex.yunkuaichong.bean.LocationBean;
import com.jalrodex.yunkuaichong.common.YkcApp;

public class Locater {
    private static Locater instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationManager manager;
    private OnLocationListener listener;
    private int timeout = 10000;

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            stopLocate();
            if (listener != null) listener.onLocationFailed("定位超时");
        }
    };

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            handler.removeCallbacks(timeoutTask);
            // Updates are not removed here, so later fixes keep reporting until stopLocate is
            // called.
            if (listener != null) listener.onLocationSuccess(new LocationBean(location.getLatitude(), location.getLongitude()));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static synchronized Locater getInstance() {
        if (instance == null) instance = new Locater();
        return instance;
    }

    public void initialLoation() {
        manager = (LocationManager) YkcApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setTimeout(int ms) {
        timeout = ms;
    }

    public void setLocationListener(OnLocationListener listener) {
        this.listener = listener;
    }

    public void startLocate() {
        for (String provider : manager.getProviders(true)) {
            // A zero minimum time and distance ask for every update the provider produces.
            manager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
        }
        // With no enabled provider nothing is requested, and only the timeout reports, as a
        // failure.
        handler.postDelayed(timeoutTask, timeout);
    }

    public void stopLocate() {
        handler.removeCallbacks(timeoutTask);
        manager.removeUpdates(locationListener);
    }
}
