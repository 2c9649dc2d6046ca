package com.tj.tjbase.upfile.ben;

/**
 * An image on the upload server. The upload answer gives picUrl, where the file now is; the same
 * object, with accessUrl, type (2 = picture) and enterpriseCode added, is what the save request
 * (privateCloudsAddPicture) records.
 */
public class UpFileImageData {
    private String picUrl;
    private String accessUrl;
    private int type;
    private String enterpriseCode;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }
}
