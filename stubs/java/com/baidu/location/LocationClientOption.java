// Stand-in for the location SDK (not served by the registry): every fix is the configured location below (LocationClient).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "bd09ll";
    int scanSpan = 0;
    boolean isNeedAddress = false;
    boolean openGps = false;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    /** "bd09ll" (default) or "gcj02". */
    public void setCoorType(String coorType) {
        if (!"bd09ll".equals(coorType) && !"gcj02".equals(coorType)) {
            throw new IllegalArgumentException("the stand-in gives bd09ll or gcj02 coordinates, not " + coorType);
        }
        this.coorType = coorType;
    }

    /** Milliseconds between fixes; under 1000 means one fix per start/requestLocation. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
