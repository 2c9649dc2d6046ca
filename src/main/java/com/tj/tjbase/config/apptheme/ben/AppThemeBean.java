/*
 * Data holder for the app theme switch: isGray and type are plain fields with one getter and
 * setter each, defaulting to false and 0.
 */
package com.tj.tjbase.config.apptheme.ben;

/**
 * 应用主题配置：{"isGray":true,"type":3}，isGray 为全局置灰，type 为 3 时是自定义主题
 */
public class AppThemeBean {

    private boolean isGray;
    private int type;

    public boolean isIsGray() {
        return isGray;
    }

    public void setIsGray(boolean isGray) {
        this.isGray = isGray;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
