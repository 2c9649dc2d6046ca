/*
 * Plain event object carrying a target id and, optionally, a second int that defaults to 0.
 */
package com.tj.kheze.event;

/**
 * 切换主界面标签或栏目的事件：id 为 1 切到资讯，30 切到问政，负数为视听页的栏目 id。
 */
public class MainTabEvent {

    public int id;
    /** 两个参数时的第二个值(来源标记) */
    public int type;

    public MainTabEvent(int id) {
        this.id = id;
    }

    public MainTabEvent(int id, int type) {
        this.id = id;
        this.type = type;
    }
}
