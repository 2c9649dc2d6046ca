/*
 * Response body for a page of stations; getData and getCommonResultList both return the same
 * StationListVo.
 */
package com.tj.kheze.ui.colorfulbar.vo;

import com.tj.kheze.tjwrap.vo.CommonResultList;
import com.tj.kheze.tjwrap.vo.CommonResultListBody;

public class StationListBody extends CommonResultListBody {
    private StationListVo data;

    @Override
    public StationListVo getData() {
        return data;
    }

    @Override
    public CommonResultList getCommonResultList() {
        return data;
    }
}
