/*
 * Stores report drafts in a local SQLite table and defines the schema of the database that also
 * holds the upload task and upload file tables. DatabaseHelper creates all three tables the first
 * time the database is opened. On a version change it drops and recreates them, so every stored
 * row is lost. A DatabaseUtil must be opened before any draft method, because they all use the db
 * field that open() sets; close() releases the helper and clears that field. Draft rows are built
 * from the same thirteen values by one helper for both insert and update, and listBaoliao maps
 * rows back into SaveContentModle objects.
 */
package com.tj.kheze.ui.baoliao.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tj.kheze.ui.baoliao.bean.SaveContentModle;

import java.util.ArrayList;
import java.util.List;

/**
 * 爆料草稿的本地存储（SQLite 表 baoliao）。用法：open()，读写，close()。
 * 同一个库里还有上传任务的两张表，由 UploadTaskDao、UploadFileDao 读写。所有取值都作为参数传给 SQLite。
 */
public class DatabaseUtil {
    static final String DATABASE_NAME = "baoliao.db";
    /**
     * Raising this runs onUpgrade, which drops every table, so all drafts and upload tasks on the
     * device are discarded.
     */
    static final int DATABASE_VERSION = 1;

    static final String TABLE_BAOLIAO = "baoliao";
    /**
     * Package-private so that UploadTaskDao and UploadFileDao use the same table names as the
     * schema created below.
     */
    static final String TABLE_UPLOAD_TASK = "upload_task";
    static final String TABLE_UPLOAD_FILE = "upload_file";

    public static final String KEY_ROWID = "_id";
    public static final String KEY_NAME = "name";
    public static final String KEY_DATE = "date";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_URL = "url";
    public static final String KEY_USERID = "userid";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_IMGURL = "imgurl";
    public static final String KEY_VIDEOURL = "videourl";
    public static final String KEY_TAGINDEX = "tagindex";

    /**
     * The one helper of the report database: drafts, upload tasks and their files.
     */
    static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // Passing the application context means the helper never keeps a reference to the
            // Activity or Service handed in.
            super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Coordinates are REAL; every other draft field, date and tagindex included, is TEXT,
            // so callers get back exactly the strings they stored.
            db.execSQL("CREATE TABLE " + TABLE_BAOLIAO + " (" + KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY_NAME + " TEXT, " + KEY_DATE + " TEXT, " + KEY_ADDRESS + " TEXT, " + KEY_MESSAGE + " TEXT, "
                    + KEY_LONGITUDE + " REAL, " + KEY_LATITUDE + " REAL, " + KEY_URL + " TEXT, " + KEY_USERID + " TEXT, "
                    + KEY_PHONE + " TEXT, " + KEY_USERNAME + " TEXT, " + KEY_IMGURL + " TEXT, " + KEY_VIDEOURL + " TEXT, "
                    + KEY_TAGINDEX + " TEXT)");
            // Column names here must match the keys UploadTaskDao.insert writes; status holds the
            // UploadTask STATUS_* values.
            db.execSQL("CREATE TABLE " + TABLE_UPLOAD_TASK + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT, "
                    + "address TEXT, latitude REAL, longitude REAL, time TEXT, userid TEXT, username TEXT, phone TEXT, "
                    + "status INTEGER)");
            // task_id links a file to its upload_task row by value only; the schema neither
            // enforces nor cascades that link.
            db.execSQL("CREATE TABLE " + TABLE_UPLOAD_FILE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, task_id INTEGER, "
                    + "file_path TEXT, file_type INTEGER, uuid TEXT, server_path TEXT, total_bytes INTEGER, "
                    + "current_bytes INTEGER, status INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // All three tables are dropped before onCreate runs, so the recreate never meets an
            // existing table.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_BAOLIAO);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_UPLOAD_TASK);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_UPLOAD_FILE);
            onCreate(db);
        }
    }

    private final Context context;
    private DatabaseHelper helper;
    private SQLiteDatabase db;

    public DatabaseUtil(Context context) {
        this.context = context;
    }

    /**
     * Returns this so a caller can chain new DatabaseUtil(ctx).open(); getWritableDatabase runs
     * onCreate when the database file does not exist yet.
     */
    public DatabaseUtil open() {
        helper = new DatabaseHelper(context);
        db = helper.getWritableDatabase();
        return this;
    }

    /**
     * Calling it before open() only clears db; after it, the draft methods need another open()
     * before use.
     */
    public void close() {
        if (helper != null) {
            helper.close();
        }
        db = null;
    }

    /**
     * Shared by insert and update so both write the same thirteen columns; a null string is stored
     * as SQL NULL.
     */
    private static ContentValues values(String name, String date, String address, String message, double longitude,
                                        double latitude, String url, String userid, String phone, String username,
                                        String imgUrl, String videoUrl, String tagIndex) {
        ContentValues v = new ContentValues();
        v.put(KEY_NAME, name);
        v.put(KEY_DATE, date);
        v.put(KEY_ADDRESS, address);
        v.put(KEY_MESSAGE, message);
        v.put(KEY_LONGITUDE, longitude);
        v.put(KEY_LATITUDE, latitude);
        v.put(KEY_URL, url);
        v.put(KEY_USERID, userid);
        v.put(KEY_PHONE, phone);
        v.put(KEY_USERNAME, username);
        v.put(KEY_IMGURL, imgUrl);
        v.put(KEY_VIDEOURL, videoUrl);
        v.put(KEY_TAGINDEX, tagIndex);
        return v;
    }

    /**
     * Saves a new draft; returns its row id, or -1 on failure.
     */
    public long createBaoLiao(String name, String date, String address, String message, double longitude,
                              double latitude, String url, String userid, String phone, String username,
                              String imgUrl, String videoUrl, String tagIndex) {
        return db.insert(TABLE_BAOLIAO, null, values(name, date, address, message, longitude, latitude, url, userid,
                phone, username, imgUrl, videoUrl, tagIndex));
    }

    /**
     * Overwrites the draft with row id rowId; true when it existed.
     */
    public boolean updateBaoliao(int rowId, String name, String date, String address, String message, double longitude,
                                 double latitude, String url, String userid, String phone, String username,
                                 String imgUrl, String videoUrl, String tagIndex) {
        // Every column is rewritten, so a field passed as null becomes NULL; true only when a row
        // with rowId matched, otherwise false.
        return db.update(TABLE_BAOLIAO, values(name, date, address, message, longitude, latitude, url, userid, phone,
                username, imgUrl, videoUrl, tagIndex), KEY_ROWID + "=?", new String[]{String.valueOf(rowId)}) > 0;
    }

    public boolean deleteBaoliao(int rowId) {
        // False when no row with rowId exists, for example when it was already deleted.
        return db.delete(TABLE_BAOLIAO, KEY_ROWID + "=?", new String[]{String.valueOf(rowId)}) > 0;
    }

    /**
     * The drafts of one user, newest first.
     */
    public List<SaveContentModle> listBaoliao(String userid) {
        List<SaveContentModle> list = new ArrayList<>();
        // Ordering by _id descending gives newest first because ids only grow with AUTOINCREMENT;
        // a user with no drafts gives an empty list.
        Cursor c = db.query(TABLE_BAOLIAO, null, KEY_USERID + "=?", new String[]{userid}, null, null, KEY_ROWID + " DESC");
        // The cursor is closed in finally even if getColumnIndexOrThrow throws for a missing
        // column.
        try {
            while (c.moveToNext()) {
                SaveContentModle m = new SaveContentModle();
                m.setId(c.getInt(c.getColumnIndexOrThrow(KEY_ROWID)));
                m.setName(c.getString(c.getColumnIndexOrThrow(KEY_NAME)));
                m.setDate(c.getString(c.getColumnIndexOrThrow(KEY_DATE)));
                m.setAddressStr(c.getString(c.getColumnIndexOrThrow(KEY_ADDRESS)));
                m.setMessage(c.getString(c.getColumnIndexOrThrow(KEY_MESSAGE)));
                m.setLongitude(c.getDouble(c.getColumnIndexOrThrow(KEY_LONGITUDE)));
                m.setLatitude(c.getDouble(c.getColumnIndexOrThrow(KEY_LATITUDE)));
                m.setUrl(c.getString(c.getColumnIndexOrThrow(KEY_URL)));
                m.setUserid(c.getString(c.getColumnIndexOrThrow(KEY_USERID)));
                m.setPhone(c.getString(c.getColumnIndexOrThrow(KEY_PHONE)));
                m.setUsername(c.getString(c.getColumnIndexOrThrow(KEY_USERNAME)));
                m.setImgUrl(c.getString(c.getColumnIndexOrThrow(KEY_IMGURL)));
                m.setVideoUrl(c.getString(c.getColumnIndexOrThrow(KEY_VIDEOURL)));
                m.setTagindex(c.getString(c.getColumnIndexOrThrow(KEY_TAGINDEX)));
                list.add(m);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
