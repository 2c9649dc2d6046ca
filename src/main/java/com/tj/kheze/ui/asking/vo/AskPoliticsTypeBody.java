/*
 * Response wrapper whose payload is an AskPoliticsTypeListVo, returned typed by getData.
 */
package com.tj.kheze.ui.asking.vo;

import com.tj.kheze.tjwrap.vo.CommonResultBody;

public class AskPoliticsTypeBody extends CommonResultBody{
    private AskPoliticsTypeListVo data;

    @Override
    public AskPoliticsTypeListVo getData() {
        return data;
    }
}
