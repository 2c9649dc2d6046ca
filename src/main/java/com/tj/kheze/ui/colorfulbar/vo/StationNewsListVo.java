/*
 * Page of StationNewsVo items returned as a raw List by getList, so callers cast elements.
 */
package com.tj.kheze.ui.colorfulbar.vo;

import com.tj.kheze.tjwrap.vo.CommonResultList;

import java.util.List;

public class StationNewsListVo extends CommonResultList {
    private List<StationNewsVo> list;

    @Override
    public List getList() {
        return list;
    }
}
