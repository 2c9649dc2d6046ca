/*
 * One station tag as an id and a display name, both read-only after parsing.
 */
package com.tj.kheze.ui.colorfulbar.vo;

public class StationLabelVo {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
