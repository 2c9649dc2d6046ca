/*
 * Carries one message on the event bus for the show list screens. The sender sets eventType to one
 * of the three type codes and fills in only the fields that type needs: channelId for a channel
 * switch, or isTop and topCount for a count update. The list fragment's handler reads these fields
 * back.
 */
package com.tj.kheze.ui.myshow.evenbus;

public class MyShowViewEvent {
    /**
     * Defaults to 0, which matches no code. The fragment's handler sends 0 and every other
     * unmatched type to its count-update branch.
     */
    private int eventType;
    public static final int EVENT_TYPE_CHANNEL_ID = 1000;
    public static final int EVENT_VIDEO_PHOTO_DELAY = 2000;
    public static final int EVENT_REPLY_ZAN = 3000;
    public int channelId;
    public int id;
    public String tab;
    public boolean isTop;
    public int topCount;

    public MyShowViewEvent() {

    }

    public MyShowViewEvent(String tab) {
        this.tab = tab;
    }

    public MyShowViewEvent(int id) {
        this.id = id;
    }
    public MyShowViewEvent(boolean isTop, int topCount) {
        this.isTop = isTop;
        this.topCount = topCount;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getChannelId() {
        return channelId;
    }
}
