/*
 * A File that also serves as a grid entry for BaseMultiItemQuickAdapter, adding its media kind,
 * view type, span size, upload sort index and a link to the cell's progress label.
 */
package com.tj.kheze.ui.baoliao.bean;

import android.widget.TextView;

import com.chad.library1.adapter.base.entity.MultiItemEntity;

import java.io.File;

/**
 * 爆料/问政附件：一个本地文件及其在九宫格中的展示信息。
 * fileType：1 图片，2 音频，3 视频。itemType：1 文件，11 "添加"按钮（路径为空）。
 * 相等与否按路径比较（File 的规则），所以新建的空路径按钮与列表里已有的按钮相等。
 */
public class MyFile extends File implements MultiItemEntity {

    private int fileType;
    /**
     * These defaults make a new instance a file cell one column wide.
     */
    private int itemType = 1;
    private int spanSize = 1;
    /** 发布时在九宫格中的位置，作为图片的排序值上传 */
    private int imgSort;
    /** 九宫格里显示上传进度的文字，由适配器绑定 */
    private transient TextView tvBar;

    public MyFile(String pathname, int fileType) {
        super(pathname);
        this.fileType = fileType;
    }

    public MyFile(File file, int fileType) {
        // Copies only the path; if a MyFile is passed in, its item type, span and sort are not
        // carried over.
        this(file.getPath(), fileType);
    }

    public int getFileType() {
        return fileType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public int getImgSort() {
        return imgSort;
    }

    public void setImgSort(int imgSort) {
        this.imgSort = imgSort;
    }

    public TextView getTvBar() {
        return tvBar;
    }

    public void setTvBar(TextView tvBar) {
        this.tvBar = tvBar;
    }
}
