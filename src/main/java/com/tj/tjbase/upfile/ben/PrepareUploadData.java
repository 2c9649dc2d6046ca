package com.tj.tjbase.upfile.ben;

/**
 * Answer of the upload server's prepareUpload: the source id under which the video file is then
 * uploaded.
 */
public class PrepareUploadData {
    private String sourceid;

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }
}
