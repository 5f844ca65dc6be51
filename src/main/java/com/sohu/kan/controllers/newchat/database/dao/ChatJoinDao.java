/*
 * Defines the T_GROUP_JOIN table of group members, keyed by user and group, along with the SQL and
 * static helpers that create, drop, upgrade and downgrade it. Upgrades add columns step by step. A
 * downgrade to version 6 rebuilds the table from a copy that keeps only the older columns.
 */
package com.sohu.kan.controllers.newchat.database.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * ChatJoinDao
 * <p/>
 * Description : 群组会话成员表
 */
public final class ChatJoinDao {
    public static final String SQL_CREATE_TABLE_JOIN = " CREATE TABLE IF NOT EXISTS T_GROUP_JOIN ( "
            + "_ID INTEGER PRIMARY KEY AUTOINCREMENT , "
            + "C_USER_ID TEXT , "
            + "C_CONVERSATION_ID TEXT , "
            + "C_GROUP_ID TEXT , "
            + "C_CREATE_TIME INTEGER , "
            + "C_UPDATE_TIME INTEGER , "
            + "C_GROUP_NICKNAME TEXT , "
            + "C_USER_LEVEL INTEGER "
            + " );";

    /**
     * Keeps one membership row per user per group.
     */
    public static final String SQL_CREATE_INDEX_JOIN = " CREATE UNIQUE INDEX IF NOT EXISTS T_GROUP_JOIN_INDEX "
            + " ON T_GROUP_JOIN ( "
            + "C_USER_ID , "
            + "C_GROUP_ID "
            + "); ";

    public static final String SQL_DROP_TABLE_JOIN = "DROP TABLE IF EXISTS T_GROUP_JOIN;";

    public static final String SQL_DROP_INDEX_JOIN = "DROP INDEX IF EXISTS T_GROUP_JOIN_INDEX ;";

    public static final String SQL_ADD_COLUMN = "ALTER TABLE T_GROUP_JOIN ADD COLUMN ";

    /**
     * Copies every column except C_GROUP_NICKNAME and C_USER_LEVEL, so a downgrade to version 6
     * discards the values held in those two.
     */
    public static final String SQL_CREATE_TABLE_JOIN_TEMP_AT = " CREATE TABLE IF NOT EXISTS T_GROUP_JOIN_temp AS SELECT "
            + "_ID,"
            + "C_USER_ID,"
            + "C_CONVERSATION_ID,"
            + "C_GROUP_ID,"
            + "C_CREATE_TIME,"
            + "C_UPDATE_TIME "
            + "FROM T_GROUP_JOIN ;";
    public static final String SQL_RENAME_TABLE = "ALTER TABLE T_GROUP_JOIN_temp RENAME TO T_GROUP_JOIN";

    private ChatJoinDao() {
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE_JOIN);
        db.execSQL(SQL_CREATE_INDEX_JOIN);
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL(SQL_DROP_TABLE_JOIN);
        db.execSQL(SQL_DROP_INDEX_JOIN);
        //sqlite自增id重置
        db.execSQL("UPDATE sqlite_sequence SET seq=? WHERE name=?;", new String[] {"0", "T_GROUP_JOIN"});
    }

    public static void upgradeDb(SQLiteDatabase db, int oldVersion, int newVersion) {
        //版本升级SQL操作
        if (oldVersion < 8 && newVersion >= 8) {
            db.execSQL(SQL_ADD_COLUMN + "C_GROUP_NICKNAME TEXT ;");
            // Moving oldVersion forward records that the version 8 step is done, so the next check
            // reads the schema as of version 8. For example, old 7 and new 10 adds
            // C_GROUP_NICKNAME here and then C_USER_LEVEL below.
            oldVersion = 8;
        }

        if (oldVersion < 10 && newVersion >= 10) {
            db.execSQL(SQL_ADD_COLUMN + "C_USER_LEVEL INTEGER ;");
        }
    }

    public static void downgradeDb(SQLiteDatabase db, int oldVersion, int newVersion) {
        //版本降级：
        if (oldVersion > 6 && newVersion == 6) {
            db.beginTransaction();
            try {
                db.execSQL(SQL_CREATE_TABLE_JOIN_TEMP_AT);//保存表中保留的数据
                // The original table is dropped before the rename so the name T_GROUP_JOIN is
                // free. The index is recreated afterwards because it went with the dropped table.
                db.execSQL(SQL_DROP_TABLE_JOIN);
                db.execSQL(SQL_DROP_INDEX_JOIN);
                db.execSQL(SQL_RENAME_TABLE);
                db.execSQL(SQL_CREATE_INDEX_JOIN);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // On failure the transaction ends without being marked successful, so all steps
                // roll back and the table stays as it was.
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }
}
