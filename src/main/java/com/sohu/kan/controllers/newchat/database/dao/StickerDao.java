/*
 * Defines the local sticker table T_STICKER and the static steps that create, drop and downgrade
 * it on a caller-supplied SQLiteDatabase. Rows are unique per preview image and pulling user. The
 * downgrade to version 8 rebuilds the table from a temporary copy of its columns inside a single
 * transaction.
 */
package com.sohu.kan.controllers.newchat.database.dao;

import android.database.sqlite.SQLiteDatabase;

public class StickerDao {
    public static final String QUERY_ALL_STICKER = "SELECT * FROM T_STICKER";


    private StickerDao() {

    }

    /***********
     * 创建表情库
     *********************/

    public static final String SQL_CREATE_TABLE_STICKER =
            " CREATE TABLE IF NOT EXISTS T_STICKER ( _ID INTEGER PRIMARY KEY AUTOINCREMENT , C_STICKER_DETAIL_ID TEXT ,C_STICKER_ID TEXT ,C_STICKER_NAME TEXT ,C_STICKER_IMAGE TEXT ,C_STICKER_PREVIEW_IMG TEXT ,C_STICKER_VERSION TEXT ,C_STICKER_STORAGE TEXT ,C_STICKER_TYPE TEXT ,C_STICKER_DOWNLOAD_STATE TEXT ,C_STICKER_DOWNLOAD_PATH_GIF TEXT ,C_STICKER_DOWNLOAD_PATH_PNG TEXT ,C_STICKER_DETAIL_PULL_USER_ID TEXT );";

    /**
     * A preview image may appear once per value of C_STICKER_DETAIL_PULL_USER_ID, and a duplicate
     * pair violates the index.
     */
    public static final String SQL_CREATE_INDEX_STICKER =
            " CREATE UNIQUE INDEX IF NOT EXISTS T_STICKER_INDEX  ON T_STICKER ( C_STICKER_PREVIEW_IMG , C_STICKER_DETAIL_PULL_USER_ID ); ";

    public static final String SQL_DROP_TABLE_STICKER =
            "DROP TABLE IF EXISTS T_STICKER;";


    public static final String SQL_DROP_INDEX_STICKER =
            "DROP INDEX IF EXISTS T_STICKER_INDEX ;";


    public static void createTable(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE_STICKER);
        db.execSQL(SQL_CREATE_INDEX_STICKER);
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL(SQL_DROP_TABLE_STICKER);
        db.execSQL(SQL_DROP_INDEX_STICKER);
        // 重置自增序列
        db.execSQL("UPDATE sqlite_sequence SET seq=? WHERE name=?;", new String[]{"0", "T_STICKER"});
    }

    public static final String SQL_ADD_COLUMN =
            "ALTER TABLE T_STICKER ADD COLUMN ";

    /**
     * Leaves the table unchanged for every pair of versions.
     */
    public static void upgradeDb(SQLiteDatabase db, int oldVersionCode, int newVersionCode) {

    }


    /***********
     * * 表结构回退
     *********************/

    public static final String SQL_CREATE_TABLE_FRIENDS_1_8_0 =
            " CREATE TABLE IF NOT EXISTS T_STICKER_temp AS SELECT _ID,C_STICKER_DETAIL_ID,C_STICKER_ID,C_STICKER_NAME,C_STICKER_IMAGE,C_STICKER_PREVIEW_IMG,C_STICKER_VERSION,C_STICKER_STORAGE,C_STICKER_TYPE,C_STICKER_DOWNLOAD_STATE,C_STICKER_DOWNLOAD_PATH_GIF,C_STICKER_DOWNLOAD_PATH_PNG,C_STICKER_DETAIL_PULL_USER_ID FROM T_STICKER ;";

    public static final String SQL_RENAME_TABLE =
            "ALTER TABLE T_STICKER_temp RENAME TO T_STICKER";


    public static void downgradeDb(SQLiteDatabase db, int oldVersionCode, int newVersionCode ) {
        // Runs only when going from a version above 8 down to exactly 8; the copy lists the
        // thirteen columns of SQL_CREATE_TABLE_STICKER, so any other column on the table is
        // dropped.
        if (oldVersionCode> 8&&newVersionCode== 8) {
            // If any statement throws, the catch only logs, and endTransaction without
            // setTransactionSuccessful undoes the whole rebuild.
            db.beginTransaction();
            try{
                db.execSQL(SQL_CREATE_TABLE_FRIENDS_1_8_0);//备份表
                db.execSQL(SQL_DROP_TABLE_STICKER);//删除表
                db.execSQL(SQL_DROP_INDEX_STICKER);//删除索引
                db.execSQL(SQL_RENAME_TABLE);//修改表名
                // The AS SELECT copy has no index, so the unique index is recreated on the renamed
                // table.
                db.execSQL(SQL_CREATE_INDEX_STICKER);
                db.setTransactionSuccessful();
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                db.endTransaction();
            }
        }

    }
}
