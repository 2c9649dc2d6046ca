/*
 * Response body for a page of station news; getData and getCommonResultList both return the same
 * StationNewsListVo.
 */
package com.tj.kheze.ui.colorfulbar.vo;

import com.tj.kheze.tjwrap.vo.CommonResultList;
import com.tj.kheze.tjwrap.vo.CommonResultListBody;

public class StationNewsListBody extends CommonResultListBody {
    private StationNewsListVo data;

    @Override
    public StationNewsListVo getData() {
        return data;
    }

    @Override
    public CommonResultList getCommonResultList() {
        return data;
    }
}
