/*
 * Plain get/set holder for four version-code strings, one each for live, gallery, activity and
 * video items. The values are kept as raw strings; nothing here splits or checks them.
 */
package com.tj.kheze.bean;

import java.io.Serializable;

/**
 * 栏目列表的模板样式（接口 data.templateStyle）：各类型内容的版式编码，如直播 "1_4_3"。
 */
public class ColumnTemplateStyleData implements Serializable {

    /**
     * Any of the four stays null when it is not supplied.
     */
    private String live;
    private String gallery;
    private String activity;
    private String video;

    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public String getGallery() {
        return gallery;
    }

    public void setGallery(String gallery) {
        this.gallery = gallery;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
