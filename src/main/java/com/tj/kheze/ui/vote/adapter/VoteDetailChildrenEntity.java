/*
 * Models one row of the vote section's nested list. Each static factory builds a row of one type
 * and fills only the fields that type uses, leaving the rest null, zero or false. Result rows use
 * option and totalVotes for getPercent. Choice rows carry option, maxChoice and the mutable
 * selected flag, and the button row carries a listener. selectedIds gathers the chosen option ids
 * from the choice rows of a list.
 */
package com.tj.kheze.ui.vote.adapter;

import com.chad.library1.adapter.base.entity.MultiItemEntity;
import com.tj.kheze.ui.vote.bean.VoteDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票区的一行：分区标题（1）、提示（2）、已投的结果项（3）、可选的选项（4）或投票按钮（5）。
 */
public class VoteDetailChildrenEntity implements MultiItemEntity {

    public static final int TYPE_SECTION = 1;
    public static final int TYPE_TITLE = 2;
    public static final int TYPE_VOTED = 3;
    public static final int TYPE_VOTING = 4;
    public static final int TYPE_BUTTON = 5;

    /**
     * 点投票按钮时收到选中的选项 id
     */
    public interface OnVoteListener {
        void onVote(List<Integer> optionIds);
    }

    private final int itemType;
    private String text;
    private VoteDetail.Option option;
    private int totalVotes;
    /**
     * Stays 1 for every row not built by voting.
     */
    private int maxChoice = 1;
    /**
     * The only field that changes after construction; selectedIds reads it.
     */
    private boolean selected;
    private OnVoteListener onVoteListener;

    public VoteDetailChildrenEntity(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Used for the section and hint rows. The given itemType is stored without any check.
     */
    public static VoteDetailChildrenEntity text(int itemType, String text) {
        VoteDetailChildrenEntity entity = new VoteDetailChildrenEntity(itemType);
        entity.text = text;
        return entity;
    }

    public static VoteDetailChildrenEntity voted(VoteDetail.Option option, int totalVotes) {
        VoteDetailChildrenEntity entity = new VoteDetailChildrenEntity(TYPE_VOTED);
        entity.option = option;
        entity.totalVotes = totalVotes;
        return entity;
    }

    public static VoteDetailChildrenEntity voting(VoteDetail.Option option, int maxChoice) {
        VoteDetailChildrenEntity entity = new VoteDetailChildrenEntity(TYPE_VOTING);
        entity.option = option;
        entity.maxChoice = maxChoice;
        return entity;
    }

    public static VoteDetailChildrenEntity button(String text, OnVoteListener listener) {
        VoteDetailChildrenEntity entity = new VoteDetailChildrenEntity(TYPE_BUTTON);
        entity.text = text;
        entity.onVoteListener = listener;
        return entity;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getText() {
        return text;
    }

    public VoteDetail.Option getOption() {
        return option;
    }

    /**
     * 结果项所占的百分比（0–100）
     */
    public int getPercent() {
        // Guards a missing option and a zero total, which would divide by zero. Each row is
        // rounded on its own: 1 of 3 votes gives round(33.3) = 33 and 2 of 3 gives 67, but three
        // options with 1 vote each give 33 apiece, totalling 99.
        if (option == null || totalVotes <= 0) {
            return 0;
        }
        return Math.round(option.getVoteCount() * 100f / totalVotes);
    }

    public int getMaxChoice() {
        return maxChoice;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public OnVoteListener getOnVoteListener() {
        return onVoteListener;
    }

    /**
     * 列表中选中的选项 id
     */
    public static List<Integer> selectedIds(List<VoteDetailChildrenEntity> list) {
        List<Integer> ids = new ArrayList<>();
        if (list != null) {
            for (VoteDetailChildrenEntity e : list) {
                // Only choice rows that are selected and have an option count. The ids follow list
                // order, and a null list gives an empty list, not null.
                if (e.itemType == TYPE_VOTING && e.selected && e.option != null) {
                    ids.add(e.option.getId());
                }
            }
        }
        return ids;
    }
}
