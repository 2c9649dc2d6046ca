/*
 * Single-field holder for the theme code string, with no logic.
 */
package com.tj.tjbase.bean;

/**
 * 模板样式（templateStyle.theme 的主题编码）
 */
public class TemplateStyle {

    private String style;

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
