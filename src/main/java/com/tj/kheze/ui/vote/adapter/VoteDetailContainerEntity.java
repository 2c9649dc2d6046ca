/*
 * Models one row of the vote detail page: a type number (100, 200, 300 or 400) plus the VoteDetail
 * passed in. The children list is set only through setChildren and stays null until then.
 */
package com.tj.kheze.ui.vote.adapter;

import com.chad.library1.adapter.base.entity.MultiItemEntity;
import com.tj.kheze.ui.vote.bean.VoteDetail;

import java.util.List;

/**
 * 投票详情页的一行：标题（100）、图片（200）、说明（300）或投票区（400，内嵌选项列表）。
 */
public class VoteDetailContainerEntity implements MultiItemEntity {

    public static final int TYPE_TITLE = 100;
    public static final int TYPE_IMAGE = 200;
    public static final int TYPE_CONTENT = 300;
    public static final int TYPE_VOTE = 400;

    private final int itemType;
    private final VoteDetail vote;
    /**
     * Set without a copy, so the caller's list object is the one kept.
     */
    private List<VoteDetailChildrenEntity> children;

    public VoteDetailContainerEntity(int itemType, VoteDetail vote) {
        this.itemType = itemType;
        this.vote = vote;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public VoteDetail getVote() {
        return vote;
    }

    /**
     * 投票区（TYPE_VOTE）的选项等各行
     */
    public List<VoteDetailChildrenEntity> getChildren() {
        return children;
    }

    public void setChildren(List<VoteDetailChildrenEntity> children) {
        this.children = children;
    }
}
