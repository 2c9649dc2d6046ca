/*
 * Serializable points-mall order that holds plain get/set fields, so it can travel in Intent or
 * Bundle extras. The only logic is isPaid, which derives the paid state from the status string.
 * Nothing here validates or links the fields, so quantities, points and amount are stored exactly
 * as they are set.
 */
package com.tj.kheze.ui.integral.bean;

import java.io.Serializable;

/**
 * 订单：积分兑换（exchange）、团购（tuan）、抢购（flash）；status 为 unpaid 或 paid
 */
public class OrderBean implements Serializable {
    private int id;
    private String orderNo;
    private String kind;
    private int productId;
    private String name;
    private String imgUrl;
    private int number;
    private int score;
    private double amount;
    /**
     * Raw status text; isPaid compares it with the literal "paid", so any other value, including
     * null, counts as unpaid.
     */
    private String status;
    private String address;
    private String payType;
    /**
     * Kept as a String with no parsing or format check here.
     */
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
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

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * The literal is the receiver, so a null status yields false rather than an exception; the
     * match is exact and case-sensitive, so "PAID" is not paid.
     */
    public boolean isPaid() {
        return "paid".equals(status);
    }
}
