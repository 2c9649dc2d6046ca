/*
 * Response body holding one page of comments; getData and getCommonResultList return the same
 * CommentListVo, so callers of either accessor see identical data.
 */
package com.tj.kheze.ui.colorfulbar.vo;

import com.tj.kheze.tjwrap.vo.CommonResultList;
import com.tj.kheze.tjwrap.vo.CommonResultListBody;

public class CommentListBody extends CommonResultListBody {
    private CommentListVo data;
    @Override
    public CommonResultList getCommonResultList() {
        return data;
    }

    @Override
    public CommentListVo getData() {
        return data;
    }
}
