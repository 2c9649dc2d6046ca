/*
 * Response body for a single StationActivityVo; getCommonResultList returns null, so this body
 * offers no paged list through that accessor.
 */
package com.tj.kheze.ui.colorfulbar.vo;

import com.tj.kheze.tjwrap.vo.CommonResultList;
import com.tj.kheze.tjwrap.vo.CommonResultListBody;

public class StationActivityBody extends CommonResultListBody {
    private StationActivityVo data;

    @Override
    public StationActivityVo getData() {
        return data;
    }

    @Override
    public CommonResultList getCommonResultList() {
        return null;
    }
}
