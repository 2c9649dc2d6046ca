/*
 * Thin wrappers over the default EventBus. Registration calls check first, so repeats are
 * harmless, and both post methods send the object unchanged, so their names only signal which kind
 * of event is meant.
 */
package com.tj.kheze.utils;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 注册与发送(粘性事件见 tjbase 的 EventBusUtil)
 */
public class EventBusUtil extends com.tj.tjbase.utils.even.EventBusUtil {

    /** 已注册的不再重复注册 */
    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        // Unregistering an object that was never registered is skipped instead of reaching
        // EventBus.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * 服务相关事件(ServiceEvent)：增删常用服务、刷新、回到顶部等
     */
    public static void postServiceEvent(Object serviceEvent) {
        EventBus.getDefault().post(serviceEvent);
    }

    /**
     * 用户信息相关事件(CompositeEvent)：登录、退出、未读消息数与积分
     */
    public static void postUserInfoEvent(Object compositeEvent) {
        EventBus.getDefault().post(compositeEvent);
    }
}
