package com.tj.tjbase.rainbow.bean;

import com.tj.tjbase.bean.BaseContent;

import java.util.List;

/**
 * One item of the mixed ("rainbow") column feed: the content it opens (id, contentId, content type
 * and source flag, from BaseContent), its title and its pictures. Items of some styles carry more
 * and are subclasses (activity, questionnaire, ad, recommend, column header, video).
 */
public class RainbowBean extends BaseContent {
    private String title;
    private List<String> imgList;

    public RainbowBean(int id, int contentId, int typeContent, int typeFlag) {
        super(id, contentId, typeContent, typeFlag);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }
}
