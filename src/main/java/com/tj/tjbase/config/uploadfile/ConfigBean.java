/*
 * Plain settings object that ConfigManager stores as Gson JSON; uploadType holds one of the two
 * UPLOAD_TYPE constants, and both addresses start as null.
 */
package com.tj.tjbase.config.uploadfile;

/**
 * 文件上传配置：上传服务地址、图片访问地址和上传方式（本地服务或七牛）
 */
public class ConfigBean {

    /**
     * 上传到本地文件服务
     */
    public static final int UPLOAD_TYPE_LOCAL = 1;
    /**
     * 上传到七牛
     */
    public static final int UPLOAD_TYPE_QI_NIU = 2;

    private String fileUploadUrl;
    private String imgAccessUrl;
    /**
     * The class has a no-argument constructor, so Gson keeps this initializer and stored JSON
     * without uploadType reads back as local upload.
     */
    private int uploadType = UPLOAD_TYPE_LOCAL;

    public String getFileUploadUrl() {
        return fileUploadUrl;
    }

    public void setFileUploadUrl(String fileUploadUrl) {
        this.fileUploadUrl = fileUploadUrl;
    }

    public String getImgAccessUrl() {
        return imgAccessUrl;
    }

    public void setImgAccessUrl(String imgAccessUrl) {
        this.imgAccessUrl = imgAccessUrl;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }
}
