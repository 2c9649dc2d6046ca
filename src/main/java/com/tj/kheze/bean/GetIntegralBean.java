/*
 * Model of the whole integral query response, envelope plus data. score is held as a String, and
 * data stays null when the response leaves it out.
 */
package com.tj.kheze.bean;

/**
 * 用户积分查询的整个返回：{suc, message, data:{score}}
 */
public class GetIntegralBean {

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

        private String score;

        public String getScore() {
            return score;
        }
    }
}
