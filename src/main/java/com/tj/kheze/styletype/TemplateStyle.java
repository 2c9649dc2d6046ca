/*
 * Template style of a column or content item with four display switches; its custom serialization
 * also carries the inherited style string, so the whole object survives being passed as
 * Serializable.
 */
package com.tj.kheze.styletype;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 栏目/内容的模板样式：style 为主题编码（见 {@link StyleType#typeTheme}），
 * 栏目用 displayMore/displayTitle 决定标题行，视频详情用 supportDescription/supportRelatedVideo
 * 决定简介和相关视频两块是否显示。
 */
public class TemplateStyle extends com.tj.tjbase.bean.TemplateStyle implements Serializable {

    private boolean displayMore;
    private boolean displayTitle;
    private boolean supportDescription;
    private boolean supportRelatedVideo;

    public boolean isDisplayMore() {
        return displayMore;
    }

    public boolean isDisplayTitle() {
        return displayTitle;
    }

    public boolean isSupportDescription() {
        return supportDescription;
    }

    public boolean isSupportRelatedVideo() {
        return supportRelatedVideo;
    }

    // 父类不可序列化，style 随 Intent 传递时要单独写出和读回

    private void writeObject(ObjectOutputStream out) throws IOException {
        // defaultWriteObject covers the four booleans, and the style string is written after them.
        out.defaultWriteObject();
        out.writeObject(getStyle());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Reads must follow the write order, booleans first and then the style, which comes back
        // null if it was written as null.
        setStyle((String) in.readObject());
    }
}
