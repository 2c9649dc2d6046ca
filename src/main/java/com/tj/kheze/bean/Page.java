package com.tj.kheze.bean;

/**
 * 分页参数 pageNo（从 0 开始）和 pageSize，即公共的 {@link com.tj.tjbase.bean.Page}。
 */
public class Page extends com.tj.tjbase.bean.Page {

    public Page() {
    }

    public Page(int pageSize) {
        super(pageSize);
    }
}
