// Stand-in for the location SDK (not served by the registry): every fix is the configured location below (LocationClient).
package com.baidu.location;

/** A location fix. */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    /** No fix could be made (the app lacks the location permission); latitude and longitude are Double.MIN_VALUE. */
    public static final int TypeCriteriaException = 62;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private double latitude;
    private double longitude;
    private int locType;
    private String country;
    private String countryCode;
    private String city;
    private String addrStr;

    BDLocation(double latitude, double longitude, int locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locType = locType;
    }

    void setAddress(String country, String countryCode, String city, String addrStr) {
        this.country = country;
        this.countryCode = countryCode;
        this.city = city;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    /** Address parts are null unless the client's option asked for the address. */
    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
