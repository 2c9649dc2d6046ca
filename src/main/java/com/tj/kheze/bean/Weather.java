/*
 * Current weather for one city: temperature text, minimum, icon code and the WeatherCity it
 * belongs to; read-only and Serializable.
 */
package com.tj.kheze.bean;

import java.io.Serializable;

/**
 * 城市当前天气：temp1 温度范围（如 "12℃~20℃"），mintemp1 最低温，code1 天气图标编号（图标名 shinyv+code1）
 */
public class Weather implements Serializable {

    private String city;
    private String temp1;
    private String mintemp1;
    private String code1;
    /**
     * Nested city record; as a Serializable field it is serialized together with this object.
     */
    private WeatherCity wCity;

    public String getCity() {
        return city;
    }

    public String getTemp1() {
        return temp1;
    }

    public String getMintemp1() {
        return mintemp1;
    }

    public String getCode1() {
        return code1;
    }

    public WeatherCity getwCity() {
        return wCity;
    }
}
