/*
 * City code and display name for weather lookups; read-only and Serializable.
 */
package com.tj.kheze.bean;

import java.io.Serializable;

/**
 * 天气城市
 */
public class WeatherCity implements Serializable {

    private String cityCode;
    private String cityName;

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }
}
