package com.tj.kheze.ui.busline.bean;

import java.io.Serializable;

/**
 * One bus station (CW0121 station search, CW0123 station detail). Serializable because the list
 * screens hand it to the station screen as an extra.
 */
public class ListStationBean implements Serializable {
    private String stationID;
    private String stationName;

    public String getStationID() {
        return stationID;
    }

    public void setStationID(String stationID) {
        this.stationID = stationID;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }
}
