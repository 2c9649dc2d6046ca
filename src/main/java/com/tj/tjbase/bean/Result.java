/*
 * Holds suc and msg and judges success by comparing suc with SUC_SUCCESS, so a default suc of 0 is
 * not a success.
 */
package com.tj.tjbase.bean;

/**
 * 接口返回的结果码和结果信息：suc 为 1 表示成功，msg 为服务端的 message。
 */
public class Result {

    public static final int SUC_SUCCESS = 1;

    private int suc;
    private String msg;

    public int getSuc() {
        return suc;
    }

    public void setSuc(int suc) {
        this.suc = suc;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return suc == SUC_SUCCESS;
    }
}
