package com.tj.tjbase.rainbow.bean;

/**
 * An activity in the feed; state is "1" not started, "2" under way, "3" ended.
 */
public class RainbowActivityBean extends RainbowBean {
    private String state;

    public RainbowActivityBean(int id, int contentId, int typeContent, int typeFlag) {
        super(id, contentId, typeContent, typeFlag);
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
