/*
 * Holds one picture address; read-only and Serializable.
 */
package com.tj.kheze.bean;

import java.io.Serializable;

/**
 * 图片地址
 */
public class PicBean implements Serializable {

    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
