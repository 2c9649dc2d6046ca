/*
 * Turns a WalkingRouteLine from Baidu route search into overlay options for OverlayManager. The
 * way points of every step are joined into one polyline, and start and end markers are added.
 * setData must be called before addToMap; with no route set the option list is empty and addToMap
 * only clears the overlays it added before.
 */
package com.tj.kheze.ui.rentbike.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.tj.kheze.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 步行路线：起点、终点两个标注和沿各段途经点连成的一条折线。
 */
public class WalkingRouteOverlay extends OverlayManager {

    private static final int LINE_COLOR = 0xAA2C93D5;
    private static final int LINE_WIDTH = 10;

    private WalkingRouteLine mRouteLine = null;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine line) {
        mRouteLine = line;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> overlayList = new ArrayList<>();
        if (mRouteLine == null) {
            return overlayList;
        }
        // The merged path across all steps, in step order.
        List<LatLng> points = new ArrayList<>();
        if (mRouteLine.getAllStep() != null) {
            for (WalkingRouteLine.WalkingStep step : mRouteLine.getAllStep()) {
                if (step.getWayPoints() != null) {
                    // Example: steps with points [A, B] and [B, C] give A, B, C. A repeat of an
                    // earlier point that is not the last one added is still kept.
                    for (LatLng p : step.getWayPoints()) {
                        // 相邻两段首尾相接的点只取一次
                        if (points.isEmpty() || !same(points.get(points.size() - 1), p)) {
                            points.add(p);
                        }
                    }
                }
            }
        }
        // A polyline needs at least two points. With fewer, for example one step whose points are
        // all identical, no line is added, but the markers still are.
        if (points.size() >= 2) {
            // zIndex 0 is below the markers' 10, so the start and end icons are drawn over the
            // line.
            PolylineOptions line = new PolylineOptions().points(points).width(LINE_WIDTH).color(LINE_COLOR).zIndex(0);
            overlayList.add(line);
        }
        // Each marker is added only when its node and location exist, so a route can yield a line
        // with one marker or none.
        if (mRouteLine.getStarting() != null && mRouteLine.getStarting().getLocation() != null) {
            LatLng start = mRouteLine.getStarting().getLocation();
            overlayList.add(new MarkerOptions().position(start).icon(getStartMarker()).zIndex(10));
        }
        if (mRouteLine.getTerminal() != null && mRouteLine.getTerminal().getLocation() != null) {
            LatLng end = mRouteLine.getTerminal().getLocation();
            overlayList.add(new MarkerOptions().position(end).icon(getTerminalMarker()).zIndex(10));
        }
        return overlayList;
    }

    /**
     * Public and not final, so a subclass can return a different start icon.
     */
    public BitmapDescriptor getStartMarker() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.icon_route_start);
    }

    public BitmapDescriptor getTerminalMarker() {
        return BitmapDescriptorFactory.fromResource(R.mipmap.icon_route_end);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Taps on the route markers are not consumed.
        return false;
    }

    /**
     * Exact double comparison: only identical coordinates merge. Points that differ even slightly
     * are both kept.
     */
    private static boolean same(LatLng a, LatLng b) {
        return a.latitude == b.latitude && a.longitude == b.longitude;
    }
}
