/*
 * Carries one parking lot record: identifier, position, address, full state, complaint phone,
 * price, free spaces and type. It has only getters, and because it is Serializable it can be put
 * into an Intent or Bundle.
 */
package com.tj.kheze.bean;

import java.io.Serializable;

/**
 * 停车场：编号、坐标（lat 纬度，log 经度）、地址、满位状态、投诉电话、价格、空位数、类型
 */
public class ParkingInfo implements Serializable {

    private String no;
    private double lat;
    private double log;
    private String location;
    private String fullstate;
    private String complaint;
    private double price;
    private int available;
    private String type;

    public String getNo() {
        return no;
    }

    public double getLat() {
        return lat;
    }

    public double getLog() {
        return log;
    }

    public String getLocation() {
        return location;
    }

    public String getFullstate() {
        return fullstate;
    }

    public String getComplaint() {
        return complaint;
    }

    public double getPrice() {
        return price;
    }

    public int getAvailable() {
        return available;
    }

    public String getType() {
        return type;
    }
}
