/*
 * Page of StationActivityVo items handed out as a raw List by getList, so callers cast each
 * element themselves.
 */
package com.tj.kheze.ui.colorfulbar.vo;

import com.tj.kheze.tjwrap.vo.CommonResultList;

import java.util.List;

public class StationActivityListVo extends CommonResultList {
    private List<StationActivityVo> list;

    @Override
    public List getList() {
        return list;
    }
}
