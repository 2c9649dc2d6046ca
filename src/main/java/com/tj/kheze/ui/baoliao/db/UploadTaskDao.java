/*
 * Writes upload_task rows. insert stores every field of an UploadTask except its files and returns
 * the new row id, and updateStatus changes only the status column of one row. Each call gets the
 * database from this DAO's own DatabaseHelper.
 */
package com.tj.kheze.ui.baoliao.db;

import android.content.ContentValues;
import android.content.Context;

import com.tj.kheze.ui.baoliao.bean.UploadTask;

/**
 * 爆料上传任务（表 upload_task）。
 */
public class UploadTaskDao {
    private final DatabaseUtil.DatabaseHelper helper;

    public UploadTaskDao(Context context) {
        helper = new DatabaseUtil.DatabaseHelper(context);
    }

    /**
     * Stores the task; returns its row id, or -1 on failure.
     */
    public long insert(UploadTask task) {
        // _id is not put, so SQLite assigns it; the returned id is not written back to the task,
        // so the caller must call setId before the task's files can be loaded.
        ContentValues v = new ContentValues();
        v.put("message", task.getMessage());
        v.put("address", task.getAddress());
        v.put("latitude", task.getLatitude());
        v.put("longitude", task.getLongitude());
        v.put("time", task.getTime());
        v.put("userid", task.getUserid());
        v.put("username", task.getUsername());
        v.put("phone", task.getPhone());
        v.put("status", task.getStatus());
        return helper.getWritableDatabase().insert(DatabaseUtil.TABLE_UPLOAD_TASK, null, v);
    }

    public void updateStatus(int taskId, int status) {
        ContentValues v = new ContentValues();
        v.put("status", status);
        // Touches at most one row; an unknown taskId changes nothing and reports nothing.
        helper.getWritableDatabase().update(DatabaseUtil.TABLE_UPLOAD_TASK, v, "_id=?", new String[]{String.valueOf(taskId)});
    }
}
