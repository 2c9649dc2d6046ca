/*
 * Response wrapper whose payload is an AskPoliticsFileVo, returned by getData with that narrower
 * type.
 */
package com.tj.kheze.ui.asking.vo;

import com.tj.kheze.tjwrap.vo.CommonResultBody;

public class AskPoliticsFileBody extends CommonResultBody{
    private AskPoliticsFileVo data;

    @Override
    public AskPoliticsFileVo getData() {
        return data;
    }
}
