package com.tj.tjbase.utils.banner;

import android.content.Context;
import android.view.View;

/**
 * 轮播图每一页的创建与显示
 */
public interface ImageLoaderInterface {

    /**
     * 把第 path 项数据显示到 view 上
     *
     * @param path 传给 Banner.setImages 的列表中的一项
     */
    void displayImage(Context context, Object path, View view);

    /**
     * 创建一页的 View
     */
    View createImageView(Context context);
}
