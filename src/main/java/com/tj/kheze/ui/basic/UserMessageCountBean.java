/*
 * Read-only holder for the unread-count and score reply: there are getters but no setters, and
 * both numbers stay strings, so any numeric use needs a conversion.
 */
package com.tj.kheze.ui.basic;

/**
 * 未读消息数和积分的整个返回：{suc, message, data:{score, count}}
 */
public class UserMessageCountBean {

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
     * The nested data object; it is null when the reply carries none.
     */
    public static class DataBean {

        /** 积分余额 */
        private String score;
        /** 未读消息数 */
        private String count;

        public String getScore() {
            return score;
        }

        public String getCount() {
            return count;
        }
    }
}
