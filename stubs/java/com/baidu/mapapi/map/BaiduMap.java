// Stand-in for the map SDK (not served by the registry): plain map view, searches answered from stubs/java/com/baidu/mapapi/baidu_standin.json.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The map of a MapView: keeps its overlays, status, location layer and info window; the view
 * draws them and passes taps on markers to the marker click listener.
 */
public class BaiduMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    /** The real SDK's first view: the centre of Beijing at zoom 12. */
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private OnMarkerClickListener markerClickListener;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private InfoWindow infoWindow;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        changed();
        return overlay;
    }

    public void clear() {
        for (Overlay o : overlays) {
            o.map = null;
        }
        overlays.clear();
        hideInfoWindow();
        changed();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /** Applies the change at once (the stand-in does not animate). */
    public void animateMapStatus(MapStatusUpdate update) {
        status = update.apply(status, view.getWidth(), view.getHeight());
        view.requestLayout();
        changed();
    }

    public Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        changed();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        changed();
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        view.showInfoWindowView(window.view);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeInfoWindowView(infoWindow.view);
            infoWindow = null;
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    void remove(Overlay overlay) {
        overlays.remove(overlay);
        changed();
    }

    void changed() {
        view.invalidate();
    }

    /** Overlays from the lowest zIndex to the highest (the order they are drawn in). */
    List<Overlay> overlaysByZ() {
        List<Overlay> sorted = new ArrayList<>(overlays);
        Collections.sort(sorted, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return Integer.compare(a.zIndex, b.zIndex);
            }
        });
        return sorted;
    }

    MyLocationData shownLocation() {
        return myLocationEnabled ? myLocationData : null;
    }

    InfoWindow infoWindow() {
        return infoWindow;
    }

    /** A tap at view pixel (x, y): the topmost marker whose icon covers it is clicked. */
    boolean tap(float x, float y) {
        List<Overlay> sorted = overlaysByZ();
        Projection projection = getProjection();
        for (int i = sorted.size() - 1; i >= 0; i--) {
            if (!(sorted.get(i) instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) sorted.get(i);
            android.graphics.Point p = projection.toScreenLocation(marker.position);
            int w = marker.icon.getBitmap().getWidth();
            int h = marker.icon.getBitmap().getHeight();
            if (x >= p.x - w / 2f && x <= p.x + w / 2f && y >= p.y - h && y <= p.y) {
                return markerClickListener != null && markerClickListener.onMarkerClick(marker);
            }
        }
        return false;
    }
}
