/*
 * Mutable record of one file in an upload task. It is tied to its task by taskId, carries byte
 * counters for progress, and holds one of the status constants below.
 */
package com.tj.kheze.ui.baoliao.bean;

/**
 * 上传任务中的一个文件（本地数据库 upload_file 表的一行）。
 * status：0 等待，1 上传中，2 完成，3 失败；serverPath 为上传后的地址，uuid 为服务端的资源 id。
 */
public class UploadFile {
    public static final int STATUS_WAIT = 0;
    public static final int STATUS_UPLOADING = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_FAIL = 3;

    private int id;
    /**
     * Row id of the task this file belongs to.
     */
    private int taskId;
    private String filePath;
    private int fileType;
    private String uuid;
    private String serverPath;
    /**
     * Progress is currentBytes over totalBytes; for example, 512 of 2048 bytes is 25%. A total of
     * 0 has to be guarded before dividing.
     */
    private long totalBytes;
    private long currentBytes;
    /**
     * Holds one of the STATUS_ constants; the setter accepts any int without checking it.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getServerPath() {
        return serverPath;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
