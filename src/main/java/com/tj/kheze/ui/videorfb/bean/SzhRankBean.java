/*
 * Plain data holder for the ranking response, which the ranking list fills through Gson by
 * matching JSON keys to field names, so renaming a field changes the key it reads. It nests a
 * response envelope with a status number and a message, a data block with a total and the list,
 * and the per-account entries. Entries have setters because the ranking screen updates the
 * subscribed flag and the count in place after a toggle.
 */
package com.tj.kheze.ui.videorfb.bean;

import java.util.List;

/**
 * The self-media ranking: data.list in rank order, data.total entries in all.
 */
public class SzhRankBean {
    /**
     * A status code from the response that the ranking parser does not read. The parser looks only
     * at data.
     */
    private int suc;
    private String message;
    /**
     * Null when the key is absent in the JSON, and the parser checks for that.
     */
    private DataBean data;

    public int getSuc() {
        return suc;
    }

    public void setSuc(int suc) {
        this.suc = suc;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The overall count of entries, kept apart from the size of list, which holds only the
         * requested page.
         */
        private int total;
        /**
         * Null when the key is missing, and the parser then substitutes an empty list.
         */
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One self-media account in the ranking: its name, avatar and introduction, how many
         * subscribe to it, and whether the current member does.
         */
        public static class ListBean {
            /**
             * The account id passed to the detail screen and to the subscribe toggle.
             */
            private int id;
            private String name;
            private String imgUrl;
            private String description;
            /**
             * Changed locally by plus or minus one after a subscribe toggle alters the state.
             */
            private int subscribeCount;
            /**
             * Gson matches the JSON key isSubscribe by this field name, while the accessors drop
             * the is prefix.
             */
            private boolean isSubscribe;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getSubscribeCount() {
                return subscribeCount;
            }

            public void setSubscribeCount(int subscribeCount) {
                this.subscribeCount = subscribeCount;
            }

            public boolean isSubscribe() {
                return isSubscribe;
            }

            public void setSubscribe(boolean subscribe) {
                isSubscribe = subscribe;
            }
        }
    }
}
