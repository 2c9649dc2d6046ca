/*
 * Page of AskPoliticsVo items plus a separate topList; getList returns only list, as a raw List,
 * and topList is reached through getTopList.
 */
package com.tj.kheze.ui.asking.vo;

import com.tj.kheze.tjwrap.vo.CommonResultList;

import java.util.List;

public class AskPoliticsListVo extends CommonResultList {
    private List<AskPoliticsVo> list;
    private List<AskPoliticsVo> topList;

    @Override
    public List getList() {
        return list;
    }

    public List<AskPoliticsVo> getTopList() {
        return topList;
    }
}
