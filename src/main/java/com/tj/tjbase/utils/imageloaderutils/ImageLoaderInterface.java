package com.tj.tjbase.utils.imageloaderutils;

/**
 * 标记由 Glide 加载图片的轮播页 holder（页面的创建与绑定由各自的 holder 接口声明）
 */
public interface ImageLoaderInterface {
}
