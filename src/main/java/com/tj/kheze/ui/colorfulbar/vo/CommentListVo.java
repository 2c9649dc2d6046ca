/*
 * Page of comments that exposes its CommentVo items through the getList override of
 * CommonResultList.
 */
package com.tj.kheze.ui.colorfulbar.vo;

import com.tj.kheze.tjwrap.vo.CommonResultList;

import java.util.List;

public class CommentListVo extends CommonResultList {
    private List<CommentVo> list;

    @Override
    public List<CommentVo> getList() {
        return list;
    }
}
