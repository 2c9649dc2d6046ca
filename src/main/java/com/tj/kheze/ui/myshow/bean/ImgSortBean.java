/*
 * Holds a picture id and the sort position it should take, as plain properties with no checks.
 */
package com.tj.kheze.ui.myshow.bean;

public class ImgSortBean {
    private int picId;
    private int picSort;

    public int getPicId() {
        return picId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public int getPicSort() {
        return picSort;
    }

    public void setPicSort(int picSort) {
        this.picSort = picSort;
    }
}
