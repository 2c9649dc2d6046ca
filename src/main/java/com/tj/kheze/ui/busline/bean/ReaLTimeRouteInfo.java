/*
 * Holds a route, the name of its next station and a list of integers, using plain getters and
 * setters with no checks.
 */
package com.tj.kheze.ui.busline.bean;

import java.util.List;

public class ReaLTimeRouteInfo {
    private String nextStation;
    private RouteBean route;
    /**
     * Nothing here limits the size of this list or rejects null.
     */
    private List<Integer> listRecentThree;

    public String getNextStation() {
        return nextStation;
    }

    public void setNextStation(String nextStation) {
        this.nextStation = nextStation;
    }

    public RouteBean getRoute() {
        return route;
    }

    public void setRoute(RouteBean route) {
        this.route = route;
    }

    public List<Integer> getListRecentThree() {
        return listRecentThree;
    }

    public void setListRecentThree(List<Integer> listRecentThree) {
        this.listRecentThree = listRecentThree;
    }
}
