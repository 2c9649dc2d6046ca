/*
 * Holds a topic-contents response as a status part plus a nested DataBean with the topic's header
 * values, all read-only through getters.
 */
package com.tj.kheze.bean;

/**
 * 专题内容列表的整个返回：{suc, message, data:{title, imgUrl, description, total, contents}}；
 * contents 由 JsonParser.parsePoliticalByHuiXin 解析。
 */
public class PoliticsDetailsBean {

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

    /**
     * Topic header only; the list of contents is not a field of this class.
     */
    public static class DataBean {

        private String title;
        private String imgUrl;
        private String description;
        private int total;

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getDescription() {
            return description;
        }

        public int getTotal() {
            return total;
        }
    }
}
