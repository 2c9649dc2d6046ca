/*
 * Carries one place found by the search between screens as a Parcelable: id, name, address, city
 * and position. writeToParcel and the Parcel constructor must handle the fields in the same order.
 * The position goes into the parcel as a presence byte followed by its latitude and longitude
 * doubles.
 */
package com.tj.kheze.ui.busline.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

/**
 * One place found by the destination search. Parcelable because it travels to the transfer-plan
 * screen inside a Bundle; the position is written as its two coordinates.
 */
public class POIResultBean implements Parcelable {
    private String uid;
    private String name;
    private String address;
    private String city;
    private LatLng latLng;

    public POIResultBean() {
    }

    protected POIResultBean(Parcel in) {
        uid = in.readString();
        name = in.readString();
        address = in.readString();
        city = in.readString();
        // A zero flag means the writer had no position, so no doubles follow and latLng stays
        // null. Any other value means two doubles come next, latitude first.
        if (in.readByte() != 0) {
            double latitude = in.readDouble();
            double longitude = in.readDouble();
            latLng = new LatLng(latitude, longitude);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(city);
        // Mirrors the constructor's read: a null position writes only the byte 0, so the reader
        // must not try to read coordinates.
        if (latLng == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(latLng.latitude);
            dest.writeDouble(latLng.longitude);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds the bean from a Bundle through this static CREATOR; newArray only allocates
     * an empty array of the given size.
     */
    public static final Creator<POIResultBean> CREATOR = new Creator<POIResultBean>() {
        @Override
        public POIResultBean createFromParcel(Parcel in) {
            return new POIResultBean(in);
        }

        @Override
        public POIResultBean[] newArray(int size) {
            return new POIResultBean[size];
        }
    };

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }
}
