/*
 * Read-only pair of a type string and its remark text.
 */
package com.tj.kheze.ui.asking.vo;

public class AskPoliticsTypeVo {
    private String type;
    private String remark;

    public String getType() {
        return type;
    }

    public String getRemark() {
        return remark;
    }
}
