/*
 * Holds one vote and its options as read from the response. Most getters return fields as they
 * are; only getMaxChoice and getTotalVotes compute anything.
 */
package com.tj.kheze.ui.vote.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 投票详情（Gson，接口 getVoteDetail 的 data）；时间为 "yyyy-MM-dd HH:mm:ss"，
 * status：-1 未开始，1 进行中，0 已结束；hasVoted 为当前用户今天是否已投。
 */
public class VoteDetail implements Serializable {

    private int id;
    private String title;
    private String description;
    private String imgUrl;
    private int maxChoice;
    private int partCount;
    private String startTime;
    private String endTime;
    private int status;
    private boolean hasVoted;
    private List<Option> options;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * 一次最多可选几项，至少 1
     */
    public int getMaxChoice() {
        // A missing or zero maxChoice reads as 0 and becomes 1, so at least one choice is always
        // allowed; 3 stays 3.
        return Math.max(1, maxChoice);
    }

    public int getPartCount() {
        return partCount;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }

    public boolean isHasVoted() {
        return hasVoted;
    }

    public List<Option> getOptions() {
        return options;
    }

    /**
     * 所有选项的票数之和
     */
    public int getTotalVotes() {
        // Recomputed on every call from the options' counts; counts 2, 5 and 0 give 7, and null
        // options give 0.
        int total = 0;
        if (options != null) {
            for (Option option : options) {
                total += option.getVoteCount();
            }
        }
        return total;
    }

    /**
     * 一个投票选项
     */
    public static class Option implements Serializable {
        private int id;
        private String title;
        private String imgUrl;
        /**
         * getTotalVotes sums this count, and VoteDetailChildrenEntity.getPercent divides it by a
         * row's total.
         */
        private int voteCount;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getVoteCount() {
            return voteCount;
        }
    }
}
