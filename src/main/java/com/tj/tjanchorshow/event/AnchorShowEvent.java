package com.tj.tjanchorshow.event;

/**
 * LiveEventBus 事件名
 */
public class AnchorShowEvent {

    /**
     * 我的直播列表需要刷新（创建、修改、删除、结束直播后）
     */
    public static final String REFRESH_MINE_LIVE_LIST = "anchor_show_refresh_mine_live_list";
}
