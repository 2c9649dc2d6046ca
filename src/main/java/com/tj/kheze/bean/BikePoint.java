/*
 * Read-only holder for a bike rental point's name and latitude/longitude; it declares no setters.
 */
package com.tj.kheze.bean;

import java.io.Serializable;

/**
 * 公共自行车租车点
 */
public class BikePoint implements Serializable {

    private String name;
    private double latitude;
    private double longitude;

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
