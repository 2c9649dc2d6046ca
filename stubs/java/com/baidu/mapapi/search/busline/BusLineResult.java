// Stand-in for the map SDK (not served by the registry): plain map view, searches answered from stubs/java/com/baidu/mapapi/baidu_standin.json.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/** A bus line with its stations in running order. */
public class BusLineResult extends SearchResult {
    public static class BusStation extends RouteNode {
    }

    private String busLineName;
    private String uid;
    private final List<BusStation> stations = new ArrayList<>();

    BusLineResult() {
        error = ERRORNO.RESULT_NOT_FOUND;
    }

    BusLineResult(String uid, String busLineName) {
        this.uid = uid;
        this.busLineName = busLineName;
    }

    void addStation(BusStation station) {
        stations.add(station);
    }

    public String getBusLineName() {
        return busLineName;
    }

    public String getUid() {
        return uid;
    }

    public List<BusStation> getStations() {
        return stations;
    }
}
