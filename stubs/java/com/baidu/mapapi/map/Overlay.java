// Stand-in for the map SDK (not served by the registry): plain map view, searches answered from stubs/java/com/baidu/mapapi/baidu_standin.json.
package com.baidu.mapapi.map;

/** Something drawn on a BaiduMap; higher zIndex is drawn (and hit) above lower. */
public abstract class Overlay {
    BaiduMap map;
    int zIndex;

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
        if (map != null) {
            map.changed();
        }
    }

    public void remove() {
        if (map != null) {
            map.remove(this);
            map = null;
        }
    }
}
