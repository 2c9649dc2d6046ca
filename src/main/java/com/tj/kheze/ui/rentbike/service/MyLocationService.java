/*
 * Wraps one Baidu LocationClient whose options are fixed in the constructor. Callers register
 * listeners, call start, and later call stop and unregister. start and stop check isStarted first,
 * so a second call in a row does nothing.
 */
package com.tj.kheze.ui.rentbike.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：每个页面一个实例，start 后把定位结果(bd09ll 坐标、地址)交给注册的监听，
 * 每 3 秒一次，直到 stop。
 */
public class MyLocationService {

    private final LocationClient client;

    public MyLocationService(Context context) {
        // Built on the application context, so the activity passed in is not the context the
        // client receives.
        client = new LocationClient(context.getApplicationContext());
        client.setLocOption(getDefaultLocationClientOption());
    }

    private LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(3000);
        // Needed for address fields to appear in the results the listeners get.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        return option;
    }

    /**
     * Returns false and registers nothing for a null listener, and true otherwise.
     */
    public boolean registerListener(BDAbstractLocationListener listener) {
        if (listener == null) {
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    public void start() {
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }
}
