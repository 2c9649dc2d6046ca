/*
 * Carries a share-panel action to the detail page over the event bus: a type code, 1 or 2, and an
 * optional message.
 */
package com.tj.kheze.ui.news;

/**
 * 分享面板里对正在看的文章的操作：1 调整字体，2 复制链接。
 */
public class NewsDetialEvent {

    public static final int TYPE_TEXT_SIZE = 1;
    public static final int TYPE_COPY_LINK = 2;

    private final int type;
    private final String msg;

    public NewsDetialEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
