/*
 * Mirrors the full tag-list response envelope in nested static classes. suc and message sit at the
 * top, DataBean holds the list, and ListBean holds each id and name pair. Any level can be null
 * where the response leaves it out, so callers walk getData() and getList() with checks.
 */
package com.tj.kheze.bean;

import java.util.List;

/**
 * 爆料频道（标签）列表的整个返回：{suc, message, data:{list:[{id, name}]}}
 */
public class MyshowTagsBean {

    private int suc;
    private String message;
    private DataBean data;

    public int getSuc() {
        return suc;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
