package com.tj.tjanchorshow.pull.bean;

/**
 * How many people watch a live now (getViewPeopleByAnchorLiveId data).
 */
public class AnchorPeopleBean {
    private int viewPeople;

    public int getViewPeople() {
        return viewPeople;
    }

    public void setViewPeople(int viewPeople) {
        this.viewPeople = viewPeople;
    }
}
