/*
 * Response body whose data is a LocationStationListVo, returned with that narrower type by
 * getData.
 */
package com.tj.kheze.ui.colorfulbar.vo;

import com.tj.kheze.tjwrap.vo.CommonResultBody;

public class LocationStationBody extends CommonResultBody {
    private LocationStationListVo data;

    @Override
    public LocationStationListVo getData() {
        return data;
    }
}
