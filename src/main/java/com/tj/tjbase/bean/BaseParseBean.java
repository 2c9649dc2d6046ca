/*
 * Generic Gson target for the common answer envelope. T decides the type that data is read into,
 * and isSuc judges the outcome from suc.
 */
package com.tj.tjbase.bean;

/**
 * Gson 解析用的接口外层：{"suc":1,"message":"…","data":{…}}。
 *
 * @param <T> data 的类型
 */
public class BaseParseBean<T> {

    private int suc;
    private String message;
    private T data;

    public int getSuc() {
        return suc;
    }

    public void setSuc(int suc) {
        this.suc = suc;
    }

    /**
     * suc 为 1 时成功
     */
    public boolean isSuc() {
        // suc defaults to 0 when the field is absent, so such an answer counts as failed.
        return suc == 1;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
