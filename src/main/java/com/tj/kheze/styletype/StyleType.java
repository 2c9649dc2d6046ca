/*
 * Converts theme codes to integers and tells which layout styles keep a column to a single row.
 */
package com.tj.kheze.styletype;

import android.text.TextUtils;

/**
 * 模板样式编码的换算。主题编码是数字串，如 "1"、"13"、"132"、"113"，
 * 可带分隔符（"1_13" 读作 113）；版式编码见 HomeHotEntity 的常量。
 */
public class StyleType {

    /** 一行三图的新闻版式（右三图、左三图）：栏目只占一行 */
    private static final int[] SINGLE_ROW_STYLES = {2, 3};

    /**
     * 主题编码转为数字；空、没有数字或超出范围时为 0。
     */
    public static int typeTheme(String theme) {
        if (TextUtils.isEmpty(theme)) {
            return 0;
        }
        // Non-digits are dropped, so "1_13" gives 113, while "a" gives no digits and so 0.
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < theme.length(); i++) {
            char c = theme.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        // Nine digits always fit an int, so ten or more return 0 rather than letting parseInt
        // overflow and throw.
        if (digits.length() == 0 || digits.length() > 9) {
            return 0;
        }
        return Integer.parseInt(digits.toString());
    }

    /**
     * 该版式的栏目是否只显示一行
     */
    public static boolean flagSingle(int style) {
        // Only styles 2 and 3 return true.
        for (int s : SINGLE_ROW_STYLES) {
            if (s == style) {
                return true;
            }
        }
        return false;
    }
}
