/*
 * Wraps one Baidu LocationClient per application context, configured in the constructor for a
 * single fix with address details and GPS on. init builds or replaces the shared instance, start
 * requests the fix, and the registered listener stores each non-null result for getLastLocation to
 * return.
 */
package com.tj.tjbase.function.location;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 应用级定位服务（百度定位）：init 后 start 定位一次，保存定位结果
 */
public class LocationService {

    private static final String TAG = LocationService.class.getSimpleName();

    /**
     * Guarded by the synchronized init; callers use the object init returns rather than this
     * field.
     */
    private static LocationService instance;

    private final Context appContext;
    private final LocationClient client;
    /**
     * Volatile, so a result written by the listener is seen by readers on any thread.
     */
    private volatile BDLocation lastLocation;

    private final BDAbstractLocationListener listener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null callback keeps the previous result, so getLastLocation does not go back to
            // null once a fix has arrived.
            if (location == null) {
                return;
            }
            lastLocation = location;
            Log.i(TAG, "onReceiveLocation: " + location.getCity() + " " + location.getLatitude() + "," + location.getLongitude());
        }
    };

    private LocationService(Context appContext) {
        this.appContext = appContext;
        client = new LocationClient(appContext);
        LocationClientOption option = new LocationClientOption();
        // bd09ll asks for Baidu's own latitude and longitude system, so coordinates need
        // converting before use with WGS84 or GCJ-02 maps.
        option.setCoorType("bd09ll");
        // 0：start 后只定位一次
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        client.setLocOption(option);
        client.registerLocationListener(listener);
    }

    /**
     * 创建定位服务；同一个 Application 只创建一次，换了 Application 时停掉旧的并重新创建
     */
    public static synchronized LocationService init(Context context) {
        Context appContext = context.getApplicationContext();
        // Compared by reference: calls with any context of the same application reuse the
        // instance; only a different application context stops the old client and builds a new
        // one.
        if (instance == null || instance.appContext != appContext) {
            if (instance != null) {
                instance.client.stop();
            }
            instance = new LocationService(appContext);
        }
        return instance;
    }

    /**
     * 开始定位（已开始时不重复开始）
     */
    public void start() {
        // A second call while the client is started does nothing, and getLastLocation keeps
        // returning the last stored result.
        if (!client.isStarted()) {
            client.start();
        }
    }

    /**
     * 最近一次的定位结果，还没有定位到时为 null
     */
    public BDLocation getLastLocation() {
        return lastLocation;
    }
}
