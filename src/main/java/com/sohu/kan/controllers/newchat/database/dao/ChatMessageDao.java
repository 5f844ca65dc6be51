/*
 * Holds the SQL and the static schema steps for the local chat message table T_MESSAGE: create it
 * with its unique index, drop it, add columns on upgrade, and rebuild it on downgrade. Each method
 * runs its statements on the SQLiteDatabase passed in, and only downgradeDb opens its own
 * transaction.
 */
package com.sohu.kan.controllers.newchat.database.dao;

import android.database.sqlite.SQLiteDatabase;

public final class ChatMessageDao {


    /***********
     * * 创建消息表
     *  C_STATUS 初始化状态为 -1
     *********************/


    public static final String SQL_CREATE_TABLE_MESSAGE =
            " CREATE TABLE IF NOT EXISTS T_MESSAGE ( _ID INTEGER PRIMARY KEY AUTOINCREMENT , C_MESSAGE_ID TEXT ,C_CONVERSATION_ID TEXT ,C_FROM_ID TEXT ,C_TO_ID TEXT ,C_CONTENT TEXT ,C_PULL_USER TEXT ,C_TYPE INTEGER ,C_STATUS INTEGER NOT NULL DEFAULT -1,C_SEVER_STATUS INTEGER NOT NULL DEFAULT 0,C_IS_UNREAD INTEGER NOT NULL DEFAULT 1,C_IS_SEND INTEGER ,C_MARK TEXT ,C_RES_ID TEXT ,C_SEND_TIME INTEGER ,C_GROUP_ID TEXT ,C_GROUP_AT TEXT ,C_CREATE_TIME INTEGER ,C_UPDATE_TIME INTEGER );";

    /**
     * One row per (C_MESSAGE_ID, C_PULL_USER) pair, so the same message id can be stored once for
     * each pulling user.
     */
    public static final String SQL_CREATE_INDEX_MESSAGE =
            " CREATE UNIQUE INDEX IF NOT EXISTS T_MESSAGE_INDEX  ON T_MESSAGE ( C_MESSAGE_ID , C_PULL_USER ); ";

    public static final String SQL_DROP_TABLE_MESSAGE =
            "DROP TABLE IF EXISTS T_MESSAGE;";


    public static final String SQL_DROP_INDEX_MESSAGE =
            "DROP INDEX IF EXISTS T_MESSAGE_INDEX ;";


    public static void createTable(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE_MESSAGE);
        db.execSQL(SQL_CREATE_INDEX_MESSAGE);
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL(SQL_DROP_TABLE_MESSAGE);
        // SQLite removes a table's indexes when the table is dropped, so IF EXISTS lets this
        // statement pass with nothing left to drop.
        db.execSQL(SQL_DROP_INDEX_MESSAGE);
        // 重置自增序列
        db.execSQL("UPDATE sqlite_sequence SET seq=? WHERE name=?;", new String[]{"0", "T_MESSAGE"});
    }

    /***********
     * * 表结构升级
     * C_GROUP_ID TEXT
     * C_GROUP_AT TEXT
     *********************/

    public static final String SQL_ADD_COLUMN =
            "ALTER TABLE T_MESSAGE ADD COLUMN ";

    /**
     * Each step checks the version range it bridges, so a jump runs every step in between: 4 to 6
     * adds C_GROUP_ID and then C_GROUP_AT, 5 to 6 adds only C_GROUP_AT, and 6 to 7 adds nothing.
     */
    public static void upgradeDb(SQLiteDatabase db, int oldVersionCode, int newVersionCode) {
        if (oldVersionCode <= 4 && newVersionCode >= 5) {
            //添加 C_GROUP_ID 列
            db.execSQL(SQL_ADD_COLUMN + "C_GROUP_ID TEXT ;");
        }



        if (oldVersionCode <= 5 && newVersionCode >= 6) {
            //添加 C_GROUP_AT 列
            db.execSQL(SQL_ADD_COLUMN + "C_GROUP_AT TEXT ;");
        }
    }


    public static final String SQL_CREATE_TABLE_MESSAGE_TEMP =
            " CREATE TABLE IF NOT EXISTS T_MESSAGE_temp AS SELECT  _ID,C_MESSAGE_ID,C_CONVERSATION_ID,C_FROM_ID,C_TO_ID,C_CONTENT,C_PULL_USER,C_TYPE,C_STATUS,C_SEVER_STATUS,C_IS_UNREAD,C_IS_SEND,C_MARK,C_RES_ID,C_SEND_TIME,C_GROUP_ID,C_CREATE_TIME,C_UPDATE_TIME FROM T_MESSAGE ;";

    public static final String SQL_RENAME_TABLE =
            "ALTER TABLE T_MESSAGE_temp RENAME TO T_MESSAGE";



    public static final String SQL_CREATE_TABLE_MESSAGE_TEMP_AT =
            " CREATE TABLE IF NOT EXISTS T_MESSAGE_temp AS SELECT  _ID,C_MESSAGE_ID,C_CONVERSATION_ID,C_FROM_ID,C_TO_ID,C_CONTENT,C_PULL_USER,C_TYPE,C_STATUS,C_SEVER_STATUS,C_IS_UNREAD,C_IS_SEND,C_MARK,C_RES_ID,C_SEND_TIME,C_GROUP_ID,C_GROUP_AT,C_CREATE_TIME,C_UPDATE_TIME FROM T_MESSAGE ;";


    public static void downgradeDb(SQLiteDatabase db, int oldVersionCode, int newVersionCode ) {
        // Applies only when going from a version above 6 down to exactly 6, and the copy keeps
        // every column, C_GROUP_AT included.
        if (oldVersionCode>6&&newVersionCode==6) {
            // If any statement throws, the catch only logs, setTransactionSuccessful is skipped,
            // and endTransaction rolls back the whole rebuild.
            db.beginTransaction();
            try{
                db.execSQL(SQL_CREATE_TABLE_MESSAGE_TEMP_AT);//备份表
                db.execSQL(SQL_DROP_TABLE_MESSAGE);//删除表
                db.execSQL(SQL_DROP_INDEX_MESSAGE);//删除索引
                db.execSQL(SQL_RENAME_TABLE);//修改表名
                // The AS SELECT copy carries no index, so the unique index is rebuilt on the
                // renamed table; its name is free because the old table and its index are gone.
                db.execSQL(SQL_CREATE_INDEX_MESSAGE);
                db.setTransactionSuccessful();
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                db.endTransaction();
            }
        }
    }
}
