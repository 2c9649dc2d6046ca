// Stand-in for the map SDK (not served by the registry): plain map view, searches answered from stubs/java/com/baidu/mapapi/baidu_standin.json.
package com.baidu.mapapi.map;

/** Describes an overlay; BaiduMap.addOverlay makes it. */
public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
