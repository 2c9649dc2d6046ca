/*
 * Skins the app can use, each carrying its resource-name suffix; blue is the one value.
 */
package com.tj.tjbase.skin;

/**
 * 应用皮肤，skinName 为皮肤资源名的后缀
 */
public enum SkinType {

    SKIN_BLUE("blue");

    private final String skinName;

    SkinType(String skinName) {
        this.skinName = skinName;
    }

    public String getSkinName() {
        return skinName;
    }
}
