package com.tj.tjbase.upfile.ben;

/**
 * A video on the upload server. The upload answer gives the source id it was uploaded under, the
 * file's name, the address it plays from and its size in bytes; the same object, with type
 * (1 = video), fromType (6 = from the app), enterpriseCode, title, description and size added, is
 * what the save request (amcAddmmsProgram) records as a media program.
 */
public class UpFileVideoData {
    private String sourceid;
    private String fileName;
    private String playUrl;
    private long fileSize;
    private long size;
    private int type;
    private int fromType;
    private String enterpriseCode;
    private String title;
    private String description;

    public String getSourceid() {
        return sourceid;
    }

    public void setSourceid(String sourceid) {
        this.sourceid = sourceid;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public String getEnterpriseCode() {
        return enterpriseCode;
    }

    public void setEnterpriseCode(String enterpriseCode) {
        this.enterpriseCode = enterpriseCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
