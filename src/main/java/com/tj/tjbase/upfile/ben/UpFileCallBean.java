/*
 * Simple holder for an uploaded file's numeric id and its CDN address. PushFileCallback delivers
 * it on success.
 */
package com.tj.tjbase.upfile.ben;

public class UpFileCallBean {
    //文件ID
    private int Id;
    /**
     * 文件地址CDN
     */
    private String Url;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
