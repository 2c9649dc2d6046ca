/*
 * One step of a route plan, holding display text and a type code that selects the step's icon in
 * ExpandableItemAdapter.
 */
package com.tj.kheze.ui.busline.bean;

public class POIDetailLevel1Bean {

    public String getLineInfo() {
        return LineInfo;
    }

    public void setLineInfo(String lineInfo) {
        LineInfo = lineInfo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type;
    private String LineInfo;
    /**
     * Only BUSLINE and WAKLING are matched by the adapter, so SUBWAY gets no icon there.
     */
    public static final int BUSLINE = 0;
    public static final int SUBWAY = 1;
    public static final int WAKLING = 2;
}
