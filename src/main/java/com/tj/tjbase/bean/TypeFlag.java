/*
 * Maps the int source flag to a constant and back; each constant also carries a Chinese label.
 */
package com.tj.tjbase.bean;

/**
 * 内容来源标记：0 普通内容，1 专题内的内容，2 自媒体内容。
 * 收藏接口把它作为 isSpecial 参数传给服务端。
 */
public enum TypeFlag {

    NORMAL(0, "普通"),
    SPECIAL(1, "专题"),
    MEDIA(2, "自媒体");

    private final int mFromFlag;
    private final String label;

    TypeFlag(int fromFlag, String label) {
        this.mFromFlag = fromFlag;
        this.label = label;
    }

    public int getmFromFlag() {
        return mFromFlag;
    }

    public String label() {
        return label;
    }

    /**
     * 未知的值按普通内容处理
     */
    public static TypeFlag valueOf(int fromFlag) {
        // Overloads the built-in valueOf(String) by parameter type and scans the three constants
        // in order; for example, 1 gives SPECIAL and 7 gives NORMAL.
        for (TypeFlag flag : values()) {
            if (flag.mFromFlag == fromFlag) {
                return flag;
            }
        }
        return NORMAL;
    }
}
