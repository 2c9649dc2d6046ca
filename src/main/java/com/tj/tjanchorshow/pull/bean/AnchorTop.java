package com.tj.tjanchorshow.pull.bean;

/**
 * The likes of a live (getTopCountLogList data): total likes in all.
 */
public class AnchorTop {
    private int total;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
