/*
 * Subclasses supply a list of overlay options. addToMap first removes whatever this manager added
 * before, then adds each option to the Baidu map and keeps the returned Overlay handles.
 * removeFromMap uses those handles to take off exactly those overlays, and zoomToSpan uses them to
 * fit the view to their points. zoomToSpan does nothing until addToMap has added something, so it
 * must be called afterwards.
 */
package com.tj.kheze.ui.rentbike.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 把一组覆盖物(标注、折线)作为整体加到地图上、移除，并把地图缩放到能看全它们。
 * 子类给出覆盖物；设为地图的标注点击监听时，点击交给 onMarkerClick。
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    /**
     * While this is null, addToMap, removeFromMap and zoomToSpan all return at once.
     */
    BaiduMap mBaiduMap = null;
    /**
     * Options from the last addToMap. mOverlayList holds the Overlay handles the map returned for
     * them, in the same order, and both lists are cleared together.
     */
    private List<OverlayOptions> mOverlayOptionList = null;
    List<Overlay> mOverlayList = null;

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
        if (mOverlayOptionList == null) {
            mOverlayOptionList = new ArrayList<>();
        }
        if (mOverlayList == null) {
            mOverlayList = new ArrayList<>();
        }
    }

    /**
     * 要加到地图上的覆盖物
     */
    public abstract List<OverlayOptions> getOverlayOptions();

    /**
     * 先移除已加的覆盖物，再把 getOverlayOptions 的全部加上
     */
    public final void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        // Clearing first means a second addToMap replaces the old overlays instead of doubling
        // them.
        removeFromMap();
        List<OverlayOptions> overlayOptions = getOverlayOptions();
        // If the subclass returns null, the map is left with no overlays from this manager after
        // the removal above.
        if (overlayOptions != null) {
            mOverlayOptionList.addAll(overlayOptions);
        }
        for (OverlayOptions option : mOverlayOptionList) {
            mOverlayList.add(mBaiduMap.addOverlay(option));
        }
    }

    public final void removeFromMap() {
        if (mBaiduMap == null) {
            return;
        }
        for (Overlay marker : mOverlayList) {
            marker.remove();
        }
        mOverlayOptionList.clear();
        mOverlayList.clear();
    }

    /**
     * 缩放地图，使所有标注和折线的点都在视野内
     */
    public void zoomToSpan() {
        if (mBaiduMap == null || mOverlayList.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // Guards against building empty bounds, for example when the only overlay is a polyline
        // with no points, or no overlay is a marker or polyline.
        boolean hasPoint = false;
        for (Overlay overlay : mOverlayList) {
            if (overlay instanceof Marker) {
                builder.include(((Marker) overlay).getPosition());
                hasPoint = true;
            } else if (overlay instanceof Polyline) {
                for (LatLng point : ((Polyline) overlay).getPoints()) {
                    builder.include(point);
                    hasPoint = true;
                }
            }
        }
        if (hasPoint) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click unconsumed, so the map's default handling still runs.
        // Subclasses override this to react to taps.
        return false;
    }
}
