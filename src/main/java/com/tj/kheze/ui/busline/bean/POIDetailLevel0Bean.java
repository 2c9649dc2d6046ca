/*
 * Data for one route plan group: a line name, a total distance, and the list of step beans for
 * that plan.
 */
package com.tj.kheze.ui.busline.bean;

import java.util.List;

public class POIDetailLevel0Bean {
    private String mLineName;
    /**
     * ExpandableItemAdapter prints this integer followed by " km", so it is read as kilometres.
     */
    private int mDistance;//总路程

    public String getLineName() {
        return mLineName;
    }

    public void setLineName(String mLineName) {
        this.mLineName = mLineName;
    }

    public int getDistance() {
        return mDistance;
    }

    public void setDistance(int distance) {
        mDistance = distance;
    }

    public List<POIDetailLevel1Bean> getmLevel1List() {
        return mLevel1List;
    }

    public void setmLevel1List(List<POIDetailLevel1Bean> mLevel1List) {
        this.mLevel1List = mLevel1List;
    }

    private List<POIDetailLevel1Bean> mLevel1List;
}
