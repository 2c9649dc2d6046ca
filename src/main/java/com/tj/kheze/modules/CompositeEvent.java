/*
 * Event object with a type code, an optional fragment id that stays 0 when not given, and a
 * message-count bean that is attached through the setter after construction.
 */
package com.tj.kheze.modules;

import com.tj.kheze.ui.basic.UserMessageCountBean;

/**
 * 首页各栏目间的通知：100/200 刷新列表(200 为用户信息变化)，300 未读消息与积分，400 打开视听页的栏目(fragmentId)。
 */
public class CompositeEvent {

    private int eventType;
    private int fragmentId;
    /**
     * Null unless set through the setter; neither constructor fills it.
     */
    private UserMessageCountBean mUserMessageCountBean;

    public CompositeEvent(int eventType) {
        this.eventType = eventType;
    }

    public CompositeEvent(int eventType, int fragmentId) {
        this.eventType = eventType;
        this.fragmentId = fragmentId;
    }

    public int getEventType() {
        return eventType;
    }

    public int getFragmentId() {
        return fragmentId;
    }

    public UserMessageCountBean getmUserMessageCountBean() {
        return mUserMessageCountBean;
    }

    public void setmUserMessageCountBean(UserMessageCountBean mUserMessageCountBean) {
        this.mUserMessageCountBean = mUserMessageCountBean;
    }
}
