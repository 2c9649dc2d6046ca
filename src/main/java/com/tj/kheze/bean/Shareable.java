package com.tj.kheze.bean;

import java.io.Serializable;

/**
 * 可分享的对象：分享页取标题、摘要、图片和链接；contentType 非 0 时分享后按 id 加积分。
 */
public interface Shareable extends Serializable {

    int getId();

    /**
     * 所属栏目 id
     */
    int getCId();

    String getShareTitle();

    String getShareSubTitle();

    String getShareUrl();

    int getContentType();

    String getShareImg();
}
