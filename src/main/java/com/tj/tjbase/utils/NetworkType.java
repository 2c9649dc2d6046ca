package com.tj.tjbase.utils;

/**
 * 当前网络类型
 */
public enum NetworkType {
    /**
     * 无网络
     */
    NONE,
    WIFI,
    /**
     * 移动数据
     */
    MOBILE,
    /**
     * 以太网等其它网络
     */
    OTHER
}
