// Stand-in for the map SDK (not served by the registry): plain map view, searches answered from stubs/java/com/baidu/mapapi/baidu_standin.json.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/** Converts between points on the map and pixels of the map view (Web Mercator, 256-pixel tiles). */
public final class Projection {
    static final double TILE = 256;
    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 21;

    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    /**
     * Pixels come from plain Web Mercator with 256-pixel tiles, whereas the Baidu SDK projects
     * through its own BD09 Mercator, so the pixel values can differ.
     */
    public Point toScreenLocation(LatLng p) {
        double scale = TILE * Math.pow(2, status.zoom);
        double x = (mercatorX(p.longitude) - mercatorX(status.target.longitude)) * scale + width / 2.0;
        double y = (mercatorY(p.latitude) - mercatorY(status.target.latitude)) * scale + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = TILE * Math.pow(2, status.zoom);
        double mx = mercatorX(status.target.longitude) + (point.x - width / 2.0) / scale;
        double my = mercatorY(status.target.latitude) + (point.y - height / 2.0) / scale;
        double lng = mx * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(lat, lng);
    }

    static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    static double mercatorY(double latitude) {
        double phi = Math.toRadians(latitude);
        return (1 - Math.log(Math.tan(phi) + 1 / Math.cos(phi)) / Math.PI) / 2;
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
