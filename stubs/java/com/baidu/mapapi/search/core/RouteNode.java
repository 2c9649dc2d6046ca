// Stand-in for the map SDK (not served by the registry): plain map view, searches answered from stubs/java/com/baidu/mapapi/baidu_standin.json.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** A named point of a route: start, end, a station. */
public class RouteNode {
    private String title;
    private LatLng location;

    public static RouteNode titleAndLocation(String title, LatLng location) {
        RouteNode node = new RouteNode();
        node.setTitle(title);
        node.setLocation(location);
        return node;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }
}
