/*
 * Wraps greenrobot's default EventBus for posting EventMessage objects; postStickyEvent is the
 * only entry point.
 */
package com.tj.tjbase.utils.even;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 发送事件
 */
public class EventBusUtil {

    /**
     * 发送粘性事件，之后注册的订阅者也能收到最近一次的事件
     */
    public static void postStickyEvent(EventMessage event) {
        EventBus.getDefault().postSticky(event);
    }
}
