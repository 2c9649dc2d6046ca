// Stand-in for the map SDK (not served by the registry): plain map view, searches answered from stubs/java/com/baidu/mapapi/baidu_standin.json.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

/** A change of the map's status; made by MapStatusUpdateFactory. */
public final class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    /** The status after this change, for a map view of the given size. */
    MapStatus apply(MapStatus current, int width, int height) {
        if (bounds != null) {
            float z = current.zoom;
            double dx = Projection.mercatorX(bounds.northeast.longitude) - Projection.mercatorX(bounds.southwest.longitude);
            double dy = Projection.mercatorY(bounds.southwest.latitude) - Projection.mercatorY(bounds.northeast.latitude);
            if (width > 0 && height > 0) {
                // The largest zoom at which the box fills at most 90 % of the view.
                double fit = Math.min(dx > 0 ? 0.9 * width / (dx * Projection.TILE) : Double.MAX_VALUE,
                        dy > 0 ? 0.9 * height / (dy * Projection.TILE) : Double.MAX_VALUE);
                z = fit == Double.MAX_VALUE ? Projection.MAX_ZOOM : (float) (Math.log(fit) / Math.log(2));
            }
            return new MapStatus(bounds.getCenter(), Projection.clampZoom(z));
        }
        return new MapStatus(target != null ? target : current.target,
                Float.isNaN(zoom) ? current.zoom : Projection.clampZoom(zoom));
    }
}
