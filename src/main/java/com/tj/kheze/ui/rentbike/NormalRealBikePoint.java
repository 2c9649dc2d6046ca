/*
 * Pans a caller-supplied BaiduMap, with animation, to one fixed coordinate; the map passed to the
 * constructor must be non-null before moveToJingjiang runs.
 */
package com.tj.kheze.ui.rentbike;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

public class NormalRealBikePoint {

    private BaiduMap mBaiduMap;

    public NormalRealBikePoint(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    //移动地图到地点
    public void moveToJingjiang() {
        double jingjiangLat = 32.018588;
        double jingjiangLng = 120.283997;
        // newLatLng changes only the map centre, so the current zoom level stays as it is.
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(new LatLng(jingjiangLat, jingjiangLng));
        mBaiduMap.animateMapStatus(msu);
    }
}
