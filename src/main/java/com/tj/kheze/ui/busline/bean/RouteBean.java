package com.tj.kheze.ui.busline.bean;

import java.io.Serializable;

/**
 * One bus route as the bus service returns it (CW0131 line search, CW0123 station routes, CW0104
 * route detail). Serializable because the list screens hand it to the detail screen as an extra.
 * distanceLabel is not sent by the server: the station screen fills it from the real-time data.
 */
public class RouteBean implements Serializable {
    private String routeID;
    private String routeNo;
    private String routeName;
    private double routeType;
    private String startStation;
    private String endStation;
    private String firstVehicleTime;
    private String lastVehicleTime;
    private String distanceLabel;

    public String getRouteID() {
        return routeID;
    }

    public void setRouteID(String routeID) {
        this.routeID = routeID;
    }

    public String getRouteNo() {
        return routeNo;
    }

    public void setRouteNo(String routeNo) {
        this.routeNo = routeNo;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public double getRouteType() {
        return routeType;
    }

    public void setRouteType(double routeType) {
        this.routeType = routeType;
    }

    public String getStartStation() {
        return startStation;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public String getEndStation() {
        return endStation;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public String getFirstVehicleTime() {
        return firstVehicleTime;
    }

    public void setFirstVehicleTime(String firstVehicleTime) {
        this.firstVehicleTime = firstVehicleTime;
    }

    public String getLastVehicleTime() {
        return lastVehicleTime;
    }

    public String getDistanceLabel() {
        return distanceLabel;
    }

    public void setDistanceLabel(String distanceLabel) {
        this.distanceLabel = distanceLabel;
    }
}
