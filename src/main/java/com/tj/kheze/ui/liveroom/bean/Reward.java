package com.tj.kheze.ui.liveroom.bean;

/**
 * A reward (tip) chosen in the reward dialog of a live room: its name and its amount in yuan as
 * text, e.g. "5.00".
 */
public class Reward {
    private String name;
    private String amount;

    public Reward() {
    }

    public Reward(String name, String amount) {
        this.name = name;
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
