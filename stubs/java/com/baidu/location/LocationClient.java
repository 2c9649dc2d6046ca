// Stand-in for the location SDK (not served by the registry): every fix is the configured location below (LocationClient).
package com.baidu.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the stand-in's configured location to its listeners on the main thread: a fix on
 * start(), then every scanSpan ms (if 1000 or more) until stop(), and one per requestLocation().
 * Without a location permission the fix is TypeCriteriaException, as with the real SDK.
 */
public final class LocationClient {
    /** The configured location: where the stand-in says the device is (bd09ll, the 市民广场 area of the local map data). */
    private static final double CONFIGURED_LATITUDE = 31.8748;
    private static final double CONFIGURED_LONGITUDE = 120.5575;
    private static final String CONFIGURED_COUNTRY = "中国";
    private static final String CONFIGURED_COUNTRY_CODE = "0";
    private static final String CONFIGURED_CITY = "张家港市";
    private static final String CONFIGURED_ADDRESS = "中国江苏省张家港市人民中路";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final List<BDLocationListener> plainListeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private BDLocation last;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver();
            if (option.scanSpan >= 1000) {
                mainHandler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!plainListeners.contains(listener)) {
            plainListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        plainListeners.remove(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(fix);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(fix);
    }

    public boolean isStarted() {
        return started;
    }

    /** 0: a fix will come; 1: the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    deliver();
                }
            }
        });
        return 0;
    }

    public BDLocation getLastKnownLocation() {
        return last;
    }

    private void deliver() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            notifyListeners(new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, BDLocation.TypeCriteriaException));
            return;
        }
        double lat = CONFIGURED_LATITUDE;
        double lng = CONFIGURED_LONGITUDE;
        if ("gcj02".equals(option.coorType)) {
            // bd09ll -> gcj02, the published inverse of the bd09 offset.
            double xPi = Math.PI * 3000.0 / 180.0;
            double x = lng - 0.0065;
            double y = lat - 0.006;
            double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
            double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
            lng = z * Math.cos(theta);
            lat = z * Math.sin(theta);
        }
        boolean gps = option.openGps && option.locationMode != LocationClientOption.LocationMode.Battery_Saving;
        BDLocation location = new BDLocation(lat, lng, gps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        if (option.isNeedAddress) {
            location.setAddress(CONFIGURED_COUNTRY, CONFIGURED_COUNTRY_CODE, CONFIGURED_CITY, CONFIGURED_ADDRESS);
        }
        notifyListeners(location);
    }

    private void notifyListeners(BDLocation location) {
        last = location;
        for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
            l.onReceiveLocation(location);
        }
        for (BDLocationListener l : new ArrayList<>(plainListeners)) {
            l.onReceiveLocation(location);
        }
    }
}
