// Stand-in for the location SDK (not served by the registry): every fix is the configured location below (LocationClient).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
