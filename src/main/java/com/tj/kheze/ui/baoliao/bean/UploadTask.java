/*
 * Holds one queued report upload: its text, place, user fields and status, plus the files attached
 * to it. Only the file list is loaded lazily: the first call to getUploadFileList reads the task's
 * file rows through UploadFileDao, using the context given at construction. It then caches the
 * list, so later calls return the same object. The id must therefore be set before that first
 * call, or the stored files are never found.
 */
package com.tj.kheze.ui.baoliao.bean;

import android.content.Context;

import com.tj.kheze.ui.baoliao.db.UploadFileDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次爆料上传（本地数据库 upload_task 表的一行）及其文件。
 * status：0 等待，1 上传中，2 完成，3 失败。time 为创建时间（毫秒数的字符串）。
 */
public class UploadTask {
    public static final int STATUS_WAIT = 0;
    public static final int STATUS_UPLOADING = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_FAIL = 3;

    /**
     * Kept only so that getUploadFileList can open an UploadFileDao.
     */
    private final Context context;
    /**
     * Row id in upload_task; 0 until set, and any value of 0 or less makes the lazy file load
     * return an empty list instead of querying.
     */
    private int id;
    private String message;
    private String address;
    private double latitude;
    private double longitude;
    private String time;
    private String userid;
    private String username;
    private String phone;
    private int status;
    /**
     * Null means "not loaded yet"; once filled, by the setter or by getUploadFileList, it is
     * returned as is on every later call.
     */
    private List<UploadFile> uploadFileList;

    public UploadTask(Context context) {
        this.context = context;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The files of this task; when none were set, they are read from the database by task id.
     */
    public List<UploadFile> getUploadFileList() {
        if (uploadFileList == null) {
            // With id 0 the new empty list is cached, so setting the id afterwards does not reload
            // files unless setUploadFileList(null) clears the cache first.
            uploadFileList = id > 0 ? new UploadFileDao(context).listByTaskId(id) : new ArrayList<UploadFile>();
        }
        return uploadFileList;
    }

    public void setUploadFileList(List<UploadFile> uploadFileList) {
        this.uploadFileList = uploadFileList;
    }
}
