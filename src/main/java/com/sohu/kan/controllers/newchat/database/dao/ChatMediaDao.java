/*
 * Defines the T_MEDIA table, which holds one row per media item keyed by a unique media id. Each
 * row carries image, thumbnail, audio, H5 link, sticker and red packet fields, together with a
 * file status and type. createTable builds the full current schema at once, while upgradeDb brings
 * an older table to it by adding each group of columns in version order. downgradeDb rebuilds the
 * table without the red packet columns. All methods are static, keep no state and run raw SQL on
 * the given SQLiteDatabase.
 */
package com.sohu.kan.controllers.newchat.database.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * ChatMediaDao
 * <p/>
 * Description : Media表
 */
public final class ChatMediaDao {
    public static final String SQL_CREATE_TABLE_MEDIA = " CREATE TABLE IF NOT EXISTS T_MEDIA ( "
            + "_ID INTEGER PRIMARY KEY AUTOINCREMENT , "
            + "C_MEDIA_ID TEXT ,"
            + "C_URL TEXT ,"
            + "C_NAME TEXT ,"
            + "C_URL_THRUM TEXT ,"
            + "C_NAME_THRUM TEXT ,"
            + "C_THRUM_H INTEGER ,"
            + "C_THRUM_W INTEGER ,"
            + "C_URL_ORIGINAL TEXT ,"
            + "C_NAME_ORIGINAL TEXT ,"
            + "C_SIZE_ORIGINAL INTEGER ,"
            + "C_URL_NATIVE TEXT ,"
            + "C_AUDIO_URL TEXT ,"//add new
            + "C_AUDIO_SECOND INTEGER ,"//add new
            + "C_AUDIO_UNREAD INTEGER ,"//add new
            + "C_H5_URL TEXT ,"//add new
            + "C_H5_TITLE TEXT ,"//add new
            + "C_H5_IMG_URL TEXT ,"//add new

            + "C_H5_CONTENT TEXT ,"//add new
            + "C_H5_TYPE TEXT ,"//add new
            + "C_STICKER_NAME TEXT ,"//add new

            + "C_STICKER_PACKAGE_ID TEXT ,"//add new
            + "C_STICKER_NUM TEXT ,"//add new
            + "C_STICKER_VERSION TEXT ,"//add new

            + "C_STICKER_IMG_URL TEXT ,"//add new
            + "C_STICKER_GIF_URL TEXT ,"//add new
            + "C_STICKER_TYPE TEXT ,"//add new

            + "C_RED_PKT_ID TEXT ,"//add new
            + "C_RED_PKT_RECEIPT_ID TEXT ,"//add new
            + "C_RED_PKT_AMOUNT TEXT ,"//add new

            + "C_RED_PKT_COUNT TEXT ,"//add new
            + "C_RED_PKT_CONTENT TEXT ,"//add new
            + "C_RED_PKT_READ_STATE INTEGER ,"//add new

            + "C_RED_PKT_TYPE TEXT ,"//add new
            + "C_FILE_STATUS INTEGER ,"
            + "C_FILE_TYPE INTEGER "
            + ");";

    /**
     * The media id is unique across rows, so one media item maps to a single row.
     */
    public static final String SQL_CREATE_INDEX_MEDIA = " CREATE UNIQUE INDEX IF NOT EXISTS T_MEDIA_INDEX "
            + " ON T_MEDIA ( "
            + "C_MEDIA_ID "
            + "); ";

    public static final String SQL_DROP_TABLE_MEDIA = "DROP TABLE IF EXISTS T_MEDIA;";

    public static final String SQL_DROP_INDEX_MEDIA = "DROP INDEX IF EXISTS T_MEDIA_INDEX ;";

    /**
     * Callers append a column name, type and terminating semicolon, giving for example ALTER TABLE
     * T_MEDIA ADD COLUMN C_AUDIO_URL TEXT ;.
     */
    public static final String SQL_ADD_COLUMN = "ALTER TABLE T_MEDIA ADD COLUMN ";

    // 保存表结构，重命名表，为降级做准备
    public static final String SQL_CREATE_TABLE_MEDIA_TEMP_STICKER =
            " CREATE TABLE IF NOT EXISTS T_MEDIA_temp AS SELECT "
                    + " _ID,"
                    + "C_MEDIA_ID,"
                    + "C_URL,"
                    + "C_NAME,"
                    + "C_URL_THRUM,"
                    + "C_NAME_THRUM,"
                    + "C_THRUM_H,"
                    + "C_THRUM_W,"
                    + "C_URL_ORIGINAL,"
                    + "C_NAME_ORIGINAL,"
                    + "C_SIZE_ORIGINAL,"
                    + "C_URL_NATIVE,"
                    + "C_AUDIO_URL,"
                    + "C_AUDIO_SECOND,"
                    + "C_AUDIO_UNREAD,"
                    + "C_H5_URL,"
                    + "C_H5_TITLE,"
                    + "C_H5_IMG_URL,"
                    + "C_H5_CONTENT,"
                    + "C_H5_TYPE,"
                    + "C_STICKER_NAME,"
                    + "C_STICKER_PACKAGE_ID,"
                    + "C_STICKER_NUM,"
                    + "C_STICKER_VERSION,"
                    + "C_STICKER_IMG_URL,"
                    + "C_STICKER_GIF_URL,"
                    + "C_STICKER_TYPE,"
                    + "C_FILE_STATUS,"
                    + "C_FILE_TYPE "
                    + "FROM T_MEDIA ;";

    /**
     * Renames the copy back once the old T_MEDIA is gone, so later code finds the table under its
     * usual name.
     */
    public static final String SQL_RENAME_TABLE = "ALTER TABLE T_MEDIA_temp RENAME TO T_MEDIA";

    private ChatMediaDao() {
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE_MEDIA);
        db.execSQL(SQL_CREATE_INDEX_MEDIA);
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL(SQL_DROP_TABLE_MEDIA);
        db.execSQL(SQL_DROP_INDEX_MEDIA);
        //sqlite自增id重置
        db.execSQL("UPDATE sqlite_sequence SET seq=? WHERE name=?;", new String[] {"0", "T_MEDIA"});
    }

    public static void upgradeDb(SQLiteDatabase db, int oldVersion, int newVersion) {
        //版本升级SQL操作
        if (oldVersion == 1 && newVersion >= 2) {
            db.execSQL(SQL_ADD_COLUMN + "C_AUDIO_URL TEXT ;");
            db.execSQL(SQL_ADD_COLUMN + "C_AUDIO_SECOND INTEGER ;");
            db.execSQL(SQL_ADD_COLUMN + "C_AUDIO_UNREAD INTEGER ;");
            // Each block moves oldVersion to the version it just reached, so later blocks see the
            // upgraded schema. Traced for old 1 and new 9: the audio columns are added and
            // oldVersion becomes 2; the H5 columns follow and it becomes 3; the sticker block runs
            // since 3 < 8 and it becomes 8; finally the red packet block runs since 8 < 9.
            oldVersion = 2;
        }
        // The exact match on 2 means a table at version 1 reaches this only through the
        // reassignment above. A table at versions 4 to 7 skips both the audio and H5 blocks.
        if (oldVersion == 2 && newVersion >= 3) {
            db.execSQL(SQL_ADD_COLUMN + "C_H5_URL TEXT ;");
            db.execSQL(SQL_ADD_COLUMN + "C_H5_TITLE TEXT ;");
            db.execSQL(SQL_ADD_COLUMN + "C_H5_IMG_URL TEXT ;");
            db.execSQL(SQL_ADD_COLUMN + "C_H5_CONTENT TEXT ;");
            db.execSQL(SQL_ADD_COLUMN + "C_H5_TYPE TEXT ;");
            oldVersion = 3;
        }

        // Covers any starting version below 8, so a table from version 3 through 7 picks up the
        // sticker columns here.
        if (oldVersion < 8 && newVersion >= 8) {
            db.execSQL(SQL_ADD_COLUMN + "C_STICKER_NAME TEXT ;");
            db.execSQL(SQL_ADD_COLUMN + "C_STICKER_PACKAGE_ID TEXT ;");
            db.execSQL(SQL_ADD_COLUMN + "C_STICKER_NUM TEXT ;");

            db.execSQL(SQL_ADD_COLUMN + "C_STICKER_VERSION TEXT ;");
            db.execSQL(SQL_ADD_COLUMN + "C_STICKER_IMG_URL TEXT ;");
            db.execSQL(SQL_ADD_COLUMN + "C_STICKER_GIF_URL TEXT ;");

            db.execSQL(SQL_ADD_COLUMN + "C_STICKER_TYPE TEXT ;");
            oldVersion = 8;
        }

        if (oldVersion < 9 && newVersion >= 9) {
            db.execSQL(SQL_ADD_COLUMN + "C_RED_PKT_ID TEXT ;");
            db.execSQL(SQL_ADD_COLUMN + "C_RED_PKT_RECEIPT_ID TEXT ;");
            db.execSQL(SQL_ADD_COLUMN + "C_RED_PKT_AMOUNT TEXT ;");

            db.execSQL(SQL_ADD_COLUMN + "C_RED_PKT_COUNT TEXT ;");
            db.execSQL(SQL_ADD_COLUMN + "C_RED_PKT_CONTENT TEXT ;");
            db.execSQL(SQL_ADD_COLUMN + "C_RED_PKT_READ_STATE INTEGER ;");
            db.execSQL(SQL_ADD_COLUMN + "C_RED_PKT_TYPE TEXT ;");
        }
    }

    public static void downgradeDb(SQLiteDatabase db, int oldVersion, int newVersion) {
        //版本降级：大于新版本，小于(包含)旧版本
        if (oldVersion > 8 && newVersion <= 8) {
            db.beginTransaction();
            try {
                // The copy lists every column up to C_STICKER_TYPE, plus C_FILE_STATUS and
                // C_FILE_TYPE, but none of the C_RED_PKT columns. For example, going from 9 to 8
                // keeps sticker and file data and drops red packet data.
                db.execSQL(SQL_CREATE_TABLE_MEDIA_TEMP_STICKER);//保存表中保留的数据
                db.execSQL(SQL_DROP_TABLE_MEDIA);
                db.execSQL(SQL_DROP_INDEX_MEDIA);
                // Renaming only works after the drop frees the T_MEDIA name. The unique index must
                // then be made again, since it was dropped with the old table.
                db.execSQL(SQL_RENAME_TABLE);
                db.execSQL(SQL_CREATE_INDEX_MEDIA);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // Any failing statement leaves the transaction unmarked, so endTransaction rolls
                // back the copy and the drop together and the original table survives.
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }
}
