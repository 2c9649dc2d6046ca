/*
 * Serializable data holder for one prize record, with getters and setters only and no validation.
 */
package com.tj.kheze.ui.user.bean;

import java.io.Serializable;

/**
 * 中奖记录的一条：awardType 1 为实物，其他为积分/金币
 */
public class LotteryRecordBean implements Serializable {
    private int raffleId;
    private String awardName;
    /**
     * Any int is accepted here; nothing limits it to known award kinds.
     */
    private int awardType;
    /**
     * Kept as the received text, unparsed.
     */
    private String createTime;

    public int getRaffleId() {
        return raffleId;
    }

    public void setRaffleId(int raffleId) {
        this.raffleId = raffleId;
    }

    public String getAwardName() {
        return awardName;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public int getAwardType() {
        return awardType;
    }

    public void setAwardType(int awardType) {
        this.awardType = awardType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
