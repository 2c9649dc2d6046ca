/*
 * Wraps the station tags read from the tagArray key.
 */
package com.tj.kheze.ui.colorfulbar.vo;

import java.util.List;

public class StationLabelListVo {
    private List<StationLabelVo> tagArray;

    public List<StationLabelVo> getTagArray() {
        return tagArray;
    }
}
