/*
 * Holds the SQL for the sticker detail table and runs it for a passed-in database: creating the
 * table with its unique index, dropping both, and rebuilding the table when the schema goes back
 * to version 8. The chat database helper calls createTable when it builds or upgrades the
 * database, dropTable when it wipes it, and upgradeDb and downgradeDb on every version change. All
 * methods are static and run their statements in a fixed order that the table and index depend on.
 */
package com.sohu.kan.controllers.newchat.database.dao;

import android.database.sqlite.SQLiteDatabase;

public class StickerDetailDao {

    /**
     * Every column except the autoincrement key is TEXT, so callers store prices, times and states
     * as strings.
     */
    public static final String SQL_CREATE_TABLE_STICKER_DETAIL =
            " CREATE TABLE IF NOT EXISTS T_STICKER_DETAIL ( _ID INTEGER PRIMARY KEY AUTOINCREMENT , C_STICKER_DETAIL_ID TEXT ,C_STICKER_DETAIL_PRICE TEXT ,C_STICKER_DETAIL_NAME TEXT ,C_STICKER_DETAIL_VERSION TEXT ,C_STICKER_DETAIL_PURCHASE_STATUS TEXT ,C_STICKER_DETAIL_DESIGNER TEXT ,C_STICKER_DETAIL_DESIGNER_NAME TEXT ,C_STICKER_DETAIL_INTRO TEXT ,C_STICKER_DETAIL_STORAGE TEXT ,C_STICKER_DETAIL_STATUS TEXT ,C_STICKER_DETAIL_KEYBOARD_IMG_URL TEXT ,C_STICKER_DETAIL_SMALL_IMG_URL TEXT ,C_STICKER_DETAIL_BIG_IMG_URL TEXT ,C_STICKER_DETAIL_COPYRIGHT TEXT ,C_STICKER_DETAIL_DOWNLOADING_STATE TEXT ,C_STICKER_DETAIL_DOWNLOAD_TIME TEXT ,C_STICKER_DETAIL_PULL_USER_ID TEXT );";

    /**
     * The unique pair means one row per sticker per pulling user; SQLite rejects a second row with
     * the same pair.
     */
    public static final String SQL_CREATE_INDEX_STICKER_DETAIL =
            " CREATE UNIQUE INDEX IF NOT EXISTS T_STICKER_DETAIL_INDEX  ON T_STICKER_DETAIL ( C_STICKER_DETAIL_ID , C_STICKER_DETAIL_PULL_USER_ID ); ";


    public static final String SQL_DROP_TABLE_STICKER_DETAIL = "DROP TABLE IF EXISTS T_STICKER_DETAIL;";
    public static final String SQL_DROP_INDEX_STICKER_DETAIL = "DROP INDEX IF EXISTS T_STICKER_DETAIL_INDEX ;";
    public static final String QUERY_ALL_USER = "SELECT * FROM T_STICKER_DETAIL";

    /**
     * Ends with a space so the caller can append a column name and type directly.
     */
    public static final String SQL_ADD_COLUMN = "ALTER TABLE T_STICKER_DETAIL ADD COLUMN ";

    /**
     * Copies exactly these columns into a temp table, so any column added after version 8 is
     * dropped; a table made with CREATE TABLE AS has no primary key, constraints or indexes.
     */
    public final static String SQL_CREATE_TABLE_STICKER_DETAIL_1_8_0 =
            " CREATE TABLE IF NOT EXISTS T_STICKER_DETAIL_temp AS SELECT _ID,C_STICKER_DETAIL_ID,C_STICKER_DETAIL_PRICE,C_STICKER_DETAIL_NAME,C_STICKER_DETAIL_VERSION,C_STICKER_DETAIL_PURCHASE_STATUS,C_STICKER_DETAIL_DESIGNER,C_STICKER_DETAIL_DESIGNER_NAME,C_STICKER_DETAIL_INTRO,C_STICKER_DETAIL_STORAGE,C_STICKER_DETAIL_STATUS,C_STICKER_DETAIL_KEYBOARD_IMG_URL,C_STICKER_DETAIL_SMALL_IMG_URL,C_STICKER_DETAIL_BIG_IMG_URL,C_STICKER_DETAIL_COPYRIGHT,C_STICKER_DETAIL_DOWNLOADING_STATE,C_STICKER_DETAIL_DOWNLOAD_TIME,C_STICKER_DETAIL_PULL_USER_ID FROM T_STICKER_DETAIL ;";

    public final static String SQL_RENAME_TABLE = "ALTER TABLE T_STICKER_DETAIL_temp RENAME TO T_STICKER_DETAIL";

    /**
     * Static-only holder; never instantiated.
     */
    private StickerDetailDao() {
    }

    /**
     * The table must exist before the index that refers to it.
     */
    public static void createTable(final SQLiteDatabase db) {
        db.execSQL(StickerDetailDao.SQL_CREATE_TABLE_STICKER_DETAIL);
        db.execSQL(StickerDetailDao.SQL_CREATE_INDEX_STICKER_DETAIL);
    }

    /**
     * Dropping the table in SQLite also drops its index, so the second statement usually finds
     * nothing and IF EXISTS keeps it from failing.
     */
    public static void dropTable(final SQLiteDatabase db) {
        db.execSQL(StickerDetailDao.SQL_DROP_TABLE_STICKER_DETAIL);
        db.execSQL(StickerDetailDao.SQL_DROP_INDEX_STICKER_DETAIL);

        // Reset the AUTOINCREMENT counter of the table
        db.execSQL("UPDATE sqlite_sequence SET seq=? WHERE name=?;",
                new String[]{"0", "T_STICKER_DETAIL"});
    }

    /**
     * No statements run here; the helper creates this table when an upgrade crosses version 8.
     */
    public static void upgradeDb(final SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Only a downgrade from above 8 to exactly 8 rebuilds the table, for example 10 to 8; 10 to 7
     * leaves it as it is.
     */
    public static void downgradeDb(final SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion > 8 && newVersion == 8) {
            db.beginTransaction();
            // Rebuild the table from a copy and restore its unique index
            try {
                // The copy is taken before the drop so the rows survive the rebuild.
                db.execSQL(SQL_CREATE_TABLE_STICKER_DETAIL_1_8_0);
                db.execSQL(SQL_DROP_TABLE_STICKER_DETAIL);
                db.execSQL(SQL_DROP_INDEX_STICKER_DETAIL);
                db.execSQL(SQL_RENAME_TABLE);
                // Restores the unique index that the copied table lacks.
                db.execSQL(SQL_CREATE_INDEX_STICKER_DETAIL);
                // Reached only if every step ran; an exception skips it, so endTransaction rolls
                // the rebuild back, and because the exception is caught here the helper's
                // wipe-and-recreate path never sees it.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }
}
