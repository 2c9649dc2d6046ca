// Stand-in for the map SDK (not served by the registry): plain map view, searches answered from stubs/java/com/baidu/mapapi/baidu_standin.json.
package com.baidu.mapapi.search.core;

/** The bus of a transit step: line name, line uid and the number of stops it passes. */
public class VehicleInfo {
    private final String title;
    private final String uid;
    private final int passStationNum;

    public VehicleInfo(String title, String uid, int passStationNum) {
        this.title = title;
        this.uid = uid;
        this.passStationNum = passStationNum;
    }

    public String getTitle() {
        return title;
    }

    public String getUid() {
        return uid;
    }

    public int getPassStationNum() {
        return passStationNum;
    }
}
