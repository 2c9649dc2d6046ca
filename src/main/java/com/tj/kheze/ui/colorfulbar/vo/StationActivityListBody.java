/*
 * Response body for a page of station activities; getData and getCommonResultList both return the
 * same StationActivityListVo.
 */
package com.tj.kheze.ui.colorfulbar.vo;

import com.tj.kheze.tjwrap.vo.CommonResultList;
import com.tj.kheze.tjwrap.vo.CommonResultListBody;

public class StationActivityListBody extends CommonResultListBody {
    private StationActivityListVo data;

    @Override
    public StationActivityListVo getData() {
        return data;
    }

    @Override
    public CommonResultList getCommonResultList() {
        return data;
    }
}
