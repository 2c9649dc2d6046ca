package com.tj.kheze.event;

/**
 * 切换到某个栏目标签的事件：按栏目名 column 或栏目 id columnId 匹配。
 */
public class VideoEvent {

    public String column;
    public int columnId;

    public VideoEvent(String column) {
        this.column = column;
    }

    public VideoEvent(int columnId) {
        this.columnId = columnId;
    }
}
