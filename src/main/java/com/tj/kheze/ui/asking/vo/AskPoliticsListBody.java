/*
 * List response wrapper that returns the same AskPoliticsListVo from both getCommonResultList and
 * getData, so generic list code and typed callers share one object.
 */
package com.tj.kheze.ui.asking.vo;

import com.tj.kheze.tjwrap.vo.CommonResultList;
import com.tj.kheze.tjwrap.vo.CommonResultListBody;

public class AskPoliticsListBody extends CommonResultListBody {
    private AskPoliticsListVo data;

    @Override
    public CommonResultList getCommonResultList() {
        return data;
    }

    @Override
    public AskPoliticsListVo getData() {
        return data;
    }
}
