/*
 * Wraps one Baidu LocationClient, built with the application context and set to return the address
 * and use GPS. Each requestLocation adds a one-shot listener, then either starts the client or
 * asks a running client for a new fix; the listener removes itself on its first result. stop halts
 * the client, and a later request starts it again through the not-started branch.
 */
package com.tj.kheze.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：requestLocation 定位一次(带地址)，把结果交给这次传入的监听一次。
 */
public class LocationService {

    private static LocationService instance;

    private final LocationClient client;

    private LocationService(Context context) {
        // Using the application context keeps the singleton from holding on to an Activity.
        client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        client.setLocOption(option);
    }

    public static synchronized LocationService getInstance(Context context) {
        if (instance == null) {
            instance = new LocationService(context);
        }
        return instance;
    }

    /**
     * 定位一次，结果交给 listener(只交一次)
     */
    public void requestLocation(final BDLocationListener listener) {
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                client.unRegisterLocationListener(this);
                if (listener != null) {
                    listener.onReceiveLocation(location);
                }
            }
        });
        if (client.isStarted()) {
            client.requestLocation();
        } else {
            client.start();
        }
    }

    public void stop() {
        client.stop();
    }
}
