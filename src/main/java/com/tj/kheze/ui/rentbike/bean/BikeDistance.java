/*
 * Carries one rental point to NearDistanceListAdapter. The adapter shows the address and formatted
 * distance, and passes the coordinates and address to the route screen.
 */
package com.tj.kheze.ui.rentbike.bean;

import java.io.Serializable;

/**
 * 一个租车点与当前位置的直线距离(米)
 */
public class BikeDistance implements Serializable {

    private String address;
    /**
     * Metres. formatDistance switches to kilometres from 1000 up.
     */
    private double bikeDistance;
    /**
     * With rentLng, sent as the endLat and endLng extras that set the walking route's destination.
     */
    private double rentLat;
    private double rentLng;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getBikeDistance() {
        return bikeDistance;
    }

    public void setBikeDistance(double bikeDistance) {
        this.bikeDistance = bikeDistance;
    }

    public double getRentLat() {
        return rentLat;
    }

    public void setRentLat(double rentLat) {
        this.rentLat = rentLat;
    }

    public double getRentLng() {
        return rentLng;
    }

    public void setRentLng(double rentLng) {
        this.rentLng = rentLng;
    }
}
