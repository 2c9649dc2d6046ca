/*
 * Event payload posted through EventBusUtil: an int code plus optional data. The one-argument
 * constructor leaves data null, and there are no setters, so both fields are fixed once built.
 */
package com.tj.tjbase.utils.even;

/**
 * EventBus 事件：code 区分事件类型，data 为事件数据
 */
public class EventMessage<T> {

    private int code;
    private T data;

    public EventMessage(int code) {
        this.code = code;
    }

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
