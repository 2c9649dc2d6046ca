/*
 * Response wrapper whose data payload is a single AskPoliticsVo, returned by getData.
 */
package com.tj.kheze.ui.asking.vo;

import com.tj.kheze.tjwrap.vo.CommonResultBody;

public class AskPoliticsBody extends CommonResultBody{
    private AskPoliticsVo data;

    @Override
    public AskPoliticsVo getData() {
        return data;
    }
}
