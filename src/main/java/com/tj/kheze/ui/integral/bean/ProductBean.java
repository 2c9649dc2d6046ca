/*
 * Serializable points-mall product with get/set pairs and no logic of its own, so it can be passed
 * in Intent or Bundle extras as is.
 */
package com.tj.kheze.ui.integral.bean;

import java.io.Serializable;

/**
 * 积分商城的商品：兑换一件需要 score 积分
 */
public class ProductBean implements Serializable {
    private int id;
    private String name;
    private String imgUrl;
    private int score;
    private double price;
    /**
     * Stored as given; nothing here checks it against zero or lowers it when an item is exchanged.
     */
    private int stock;
    private String description;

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

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
