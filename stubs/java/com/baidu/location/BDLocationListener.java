// Stand-in for the location SDK (not served by the registry): every fix is the configured location below (LocationClient).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
