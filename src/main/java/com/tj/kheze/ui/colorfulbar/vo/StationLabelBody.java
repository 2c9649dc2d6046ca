/*
 * Response body whose data is a StationLabelListVo, returned with that type by getData.
 */
package com.tj.kheze.ui.colorfulbar.vo;

import com.tj.kheze.tjwrap.vo.CommonResultBody;

public class StationLabelBody extends CommonResultBody {
    private StationLabelListVo data;

    @Override
    public StationLabelListVo getData() {
        return data;
    }
}
