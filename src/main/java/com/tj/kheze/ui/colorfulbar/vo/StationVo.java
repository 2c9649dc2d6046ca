/*
 * Station record shared by list, detail and location responses: id, name, type, distance,
 * calorific value, comment count, introduction, phone, address, coordinates, one PicVo plus a
 * picture list, and two integer flags. Most values are strings; setters exist only for id, name,
 * introduction, type and the two flags.
 */
package com.tj.kheze.ui.colorfulbar.vo;

import java.util.List;

public class StationVo {
    private String id;
    private String name;
    private String distance;
    /**
     * Text as received; no unit or format is applied here.
     */
    private String calorificValue;
    private String type;
    private String commentCount;
    private String introduction;
    public String getCommentCount() {
        return commentCount;
    }
    private String phoneNumber;
    /**
     * Single picture object from the strJson key, kept apart from the picArray list.
     */
    private PicVo strJson;

    private String address;

    private List<PicVo> picArray;

    /**
     * Primitive coordinates default to 0.0 when the response lacks them.
     */
    private double longitude;
    private double latitude;


    /**
     * Integer flags with setters; a missing key leaves them at 0.
     */
    private int existActivity;
    private int existContent;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getDistance() {
        return distance;
    }

    public String getIntroduction() {
        return introduction;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }



    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAddress() {
        return address;
    }

    public PicVo getStrJson() {
        return strJson;
    }

    public List<PicVo> getPicArray() {
        return picArray;
    }

    public String getCalorificValue() {
        return calorificValue;
    }

    public int getExistActivity() {
        return existActivity;
    }

    public void setExistActivity(int existActivity) {
        this.existActivity = existActivity;
    }

    public int getExistContent() {
        return existContent;
    }

    public void setExistContent(int existContent) {
        this.existContent = existContent;
    }

    public void setType(String type) {
        this.type = type;
    }
}
