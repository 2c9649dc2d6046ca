/*
 * Page of StationVo items returned as a raw List by getList, so elements need a cast.
 */
package com.tj.kheze.ui.colorfulbar.vo;

import com.tj.kheze.tjwrap.vo.CommonResultList;

import java.util.List;

public class StationListVo extends CommonResultList {
    private List<StationVo> list;

    @Override
    public List getList() {
        return list;
    }
}
