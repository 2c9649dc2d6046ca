package com.tj.kheze.ui.colorfulbar.vo;

/**
 * One picture of a station: its id and address, as received.
 */
public class PicVo {
    private String id;
    private String picUrl;

    public String getId() {
        return id;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
