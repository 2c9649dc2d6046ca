/*
 * Holds one anchor row, bound by AnchorViewHolder in a category's paged list. AnchorHomeAnchorList
 * reuses every field for the home page anchors. It is Serializable, so it can go into a Bundle or
 * Intent.
 */
package com.tj.tjanchorshow.pull.bean;

import java.io.Serializable;

/**
 * One anchor in a category's anchor list: name, department and head picture.
 */
public class AnchorListListBean implements Serializable {
    /**
     * The anchor id; AnchorItemBinder passes it to AnchorShowDetailActivity to open this anchor's
     * page.
     */
    private int id;
    private String anchorName;
    private String department;
    private String headPictureUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getHeadPictureUrl() {
        return headPictureUrl;
    }

    public void setHeadPictureUrl(String headPictureUrl) {
        this.headPictureUrl = headPictureUrl;
    }
}
