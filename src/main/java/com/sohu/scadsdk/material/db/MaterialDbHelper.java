/*
 * Defines the SQLite database file preload_material.db with one table, material, and the table and
 * column names that MaterialDao uses in every query. The table is created when the database file
 * is first created. The version passed to SQLiteOpenHelper is 1 and onUpgrade has an empty body,
 * so raising the version alone would leave an existing table unchanged.
 */
package com.sohu.scadsdk.material.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sohu.scadsdk.utils.ContextUtils;

class MaterialDbHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "preload_material.db";
    public static final String TABLE_NAME = "material";

    public static final String _ID = "_id";                   //Integer 自增ID
    public static final String MD5 = "md5";                   //String md5
    public static final String FILE = "file";                 //String 文件下载地址
    public static final String EXPIRETIME = "expiretime";     //String 过期时间
    public static final String CREATIVE_ID = "creative_id";   //String 素材标识
    public static final String DOWNLOAD_TYPE = "download_type";       //Integer 下载类型
    public static final String DOWNLOAD_STATUS = "download_status";   //Integer 下载状态
    public static final String DOWNLOAD_TIME = "download_time";   //Long 下载完成时间
    public static final String SIZE = "size";                         //String 物料大小
    public static final String EXT = "ext";                           //Text 扩展字段
    public static final String PRIORITY = "priority";                 //Integer 优先级

    /**
     * SQLiteOpenHelper opens or creates the database file on the first getReadableDatabase or
     * getWritableDatabase call, not in this constructor.
     */
    public MaterialDbHelper() {
        super(ContextUtils.getContext(), DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps _id values from being reused after deletes, and IF NOT EXISTS makes
        // the statement a no-op when the table already exists. Only _id has a key constraint, so
        // several rows may share an md5.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + "(" +
                _ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + MD5 + " VARCHAR,"
                + FILE + " VARCHAR,"
                + EXPIRETIME + " VARCHAR,"
                + CREATIVE_ID + " VARCHAR,"
                + DOWNLOAD_TYPE + " INTEGER,"
                + DOWNLOAD_STATUS + " INTEGER,"
                + DOWNLOAD_TIME + " LONG,"
                + SIZE + " VARCHAR,"
                + EXT + " TEXT,"
                + PRIORITY + " INTEGER"
                + ")");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
