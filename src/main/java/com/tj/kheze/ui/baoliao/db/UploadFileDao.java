/*
 * Reads and writes the upload_file rows that belong to upload tasks, each DAO instance opening the
 * shared report database through its own DatabaseHelper. insert and update take every field from
 * an UploadFile through one values helper, so an update rewrites all columns, task_id and
 * file_path included. listByTaskId returns a task's files in insertion order, which is the order
 * in which UploadService uploads them.
 */
package com.tj.kheze.ui.baoliao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tj.kheze.ui.baoliao.bean.UploadFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 爆料上传任务中的文件（表 upload_file）。
 */
public class UploadFileDao {
    /**
     * One helper per DAO; each call asks it for a database instead of keeping one open.
     */
    private final DatabaseUtil.DatabaseHelper helper;

    public UploadFileDao(Context context) {
        helper = new DatabaseUtil.DatabaseHelper(context);
    }

    /**
     * _id is left out, so insert lets SQLite assign it and update keeps the existing one.
     */
    private static ContentValues values(UploadFile file) {
        ContentValues v = new ContentValues();
        v.put("task_id", file.getTaskId());
        v.put("file_path", file.getFilePath());
        v.put("file_type", file.getFileType());
        v.put("uuid", file.getUuid());
        v.put("server_path", file.getServerPath());
        v.put("total_bytes", file.getTotalBytes());
        v.put("current_bytes", file.getCurrentBytes());
        v.put("status", file.getStatus());
        return v;
    }

    /**
     * Stores the file row; returns its row id, or -1 on failure.
     */
    public long insert(UploadFile file) {
        return helper.getWritableDatabase().insert(DatabaseUtil.TABLE_UPLOAD_FILE, null, values(file));
    }

    /**
     * Writes back status, progress, uuid and server path of a stored file.
     */
    public void update(UploadFile file) {
        // Matched by the file's row id; an UploadFile whose id was never set keeps id 0, which no
        // AUTOINCREMENT row has, so nothing is written and no error is reported.
        helper.getWritableDatabase().update(DatabaseUtil.TABLE_UPLOAD_FILE, values(file), "_id=?",
                new String[]{String.valueOf(file.getId())});
    }

    public List<UploadFile> listByTaskId(int taskId) {
        List<UploadFile> list = new ArrayList<>();
        Cursor c = helper.getReadableDatabase().query(DatabaseUtil.TABLE_UPLOAD_FILE, null, "task_id=?",
                new String[]{String.valueOf(taskId)}, null, null, "_id");
        try {
            while (c.moveToNext()) {
                UploadFile f = new UploadFile();
                f.setId(c.getInt(c.getColumnIndexOrThrow("_id")));
                f.setTaskId(c.getInt(c.getColumnIndexOrThrow("task_id")));
                f.setFilePath(c.getString(c.getColumnIndexOrThrow("file_path")));
                f.setFileType(c.getInt(c.getColumnIndexOrThrow("file_type")));
                f.setUuid(c.getString(c.getColumnIndexOrThrow("uuid")));
                f.setServerPath(c.getString(c.getColumnIndexOrThrow("server_path")));
                f.setTotalBytes(c.getLong(c.getColumnIndexOrThrow("total_bytes")));
                f.setCurrentBytes(c.getLong(c.getColumnIndexOrThrow("current_bytes")));
                f.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
                list.add(f);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
