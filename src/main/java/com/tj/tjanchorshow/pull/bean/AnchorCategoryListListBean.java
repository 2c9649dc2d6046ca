package com.tj.tjanchorshow.pull.bean;

import java.io.Serializable;

/**
 * One anchor category, shown as a tab of the anchor list.
 */
public class AnchorCategoryListListBean implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
