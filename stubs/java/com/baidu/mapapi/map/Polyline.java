// Stand-in for the map SDK (not served by the registry): plain map view, searches answered from stubs/java/com/baidu/mapapi/baidu_standin.json.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** A line through points. */
public final class Polyline extends Overlay {
    final List<LatLng> points;
    final int color;
    final int width;

    Polyline(List<LatLng> points, int color, int width, int zIndex) {
        this.points = points;
        this.color = color;
        this.width = width;
        this.zIndex = zIndex;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
