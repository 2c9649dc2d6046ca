/*
 * Response body whose data is a StationDetailVo, returned with that type by getData.
 */
package com.tj.kheze.ui.colorfulbar.vo;

import com.tj.kheze.tjwrap.vo.CommonResultBody;

public class StationDetailBody extends CommonResultBody {
    private StationDetailVo data;

    @Override
    public StationDetailVo getData() {
        return data;
    }
}
