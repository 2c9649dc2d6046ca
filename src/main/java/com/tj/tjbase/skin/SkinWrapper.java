/*
 * Process-wide holder of the current skin, created lazily with double-checked locking.
 * initSkinManager replaces the skin and falls back to blue on null, and getSkinType reads it back.
 */
package com.tj.tjbase.skin;

import android.content.Context;

/**
 * 皮肤管理：记录应用使用的皮肤
 */
public class SkinWrapper {

    /**
     * volatile keeps another thread from seeing the reference before the object is fully built.
     */
    private static volatile SkinWrapper instance;

    private SkinType skinType = SkinType.SKIN_BLUE;

    private SkinWrapper() {
    }

    public static SkinWrapper getInstance() {
        if (instance == null) {
            synchronized (SkinWrapper.class) {
                if (instance == null) {
                    instance = new SkinWrapper();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化皮肤，skinType 为 null 时用默认皮肤
     */
    public void initSkinManager(Context context, SkinType skinType) {
        this.skinType = skinType != null ? skinType : SkinType.SKIN_BLUE;
    }

    public SkinType getSkinType() {
        return skinType;
    }
}
