/*
 * Holds the SQL text and static helpers that create, drop and roll back the T_FRIENDS table, which
 * stores one row per followed friend of a pulling user, with name, avatar, pinyin and create time.
 * A database helper is expected to call createTable when the database is created and downgradeDb
 * when the stored version is newer than the app's. Every method runs raw SQL on the passed
 * SQLiteDatabase and keeps no state.
 */
package com.sohu.kan.controllers.newchat.database.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * ChatFriendsDao
 * <p/>
 * Description : 关注的好友表Dao
 */
public class ChatFriendsDao {

    public static final String SQL_CREATE_TABLE_FRIENDS = " CREATE TABLE IF NOT EXISTS T_FRIENDS ( "
            + "_ID INTEGER PRIMARY KEY AUTOINCREMENT , "
            + "C_PULL_USER_ID TEXT ,"
            + "C_FRIEND_USER_ID TEXT ,"
            + "C_FRIEND_USER_NAME TEXT ,"
            + "C_FRIEND_USER_AVAR TEXT ,"
            + "C_FRIEND_USER_PINYIN TEXT ,"
            + "C_FRIEND_CREATE_TIME INTEGER "
            + ");";

    /**
     * The unique index allows at most one row for each pair of puller id and friend id, so storing
     * the same friend twice for one user is refused, or overwrites the earlier row when a
     * replacing insert is used.
     */
    public static final String SQL_CREATE_INDEX_FRIENDS = " CREATE UNIQUE INDEX IF NOT EXISTS T_FRIENDS_INDEX "
            + " ON T_FRIENDS ( "
            + "C_PULL_USER_ID , "
            + "C_FRIEND_USER_ID "
            + "); ";

    public static final String QUERY_ALL_USER = "SELECT * FROM T_FRIENDS";

    public static final String SQL_DROP_TABLE_USER = "DROP TABLE IF EXISTS T_FRIENDS;";

    public static final String SQL_DROP_INDEX_USER = "DROP INDEX IF EXISTS T_FRIENDS_INDEX ;";

    public static final String SQL_ADD_COLUMN = "ALTER TABLE T_FRIENDS ADD COLUMN ";

    // 保存表结构，重命名表，为降级做准备
    public static final String SQL_CREATE_TABLE_FRIENDS_1_7_0 = " CREATE TABLE IF NOT EXISTS T_FRIENDS_temp AS SELECT "
            + "_ID,"
            + "C_PULL_USER_ID,"
            + "C_FRIEND_USER_ID,"
            + "C_FRIEND_USER_NAME,"
            + "C_FRIEND_USER_AVAR,"
            + "C_FRIEND_USER_PINYIN,"
            + "C_FRIEND_CREATE_TIME "
            + "FROM T_FRIENDS ;";
    /**
     * Runs only after T_FRIENDS has been dropped, so the copied rows take back the original table
     * name.
     */
    public static final String SQL_RENAME_TABLE = "ALTER TABLE T_FRIENDS_temp RENAME TO T_FRIENDS";

    private ChatFriendsDao() {
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE_FRIENDS);
        db.execSQL(SQL_CREATE_INDEX_FRIENDS);
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL(SQL_DROP_TABLE_USER);
        db.execSQL(SQL_DROP_INDEX_USER);
        //sqlite自增id重置
        db.execSQL("UPDATE sqlite_sequence SET seq=? WHERE name=?;", new String[] {"0", "T_FRIENDS"});
    }

    /**
     * Leaves T_FRIENDS unchanged on every upgrade.
     */
    public static void upgradeDb(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void downgradeDb(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Going down to version 6 removes the friends table outright, losing its rows. For
        // example, old 8 and new 6 takes only this branch, since the next check needs newVersion
        // to be 7.
        if (oldVersion > 6 && newVersion == 6) {
            db.beginTransaction();
            try {
                db.execSQL(SQL_DROP_TABLE_USER);
                db.execSQL(SQL_DROP_INDEX_USER);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                // A failed statement skips setTransactionSuccessful, so endTransaction rolls back
                // every step of this branch.
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        if (oldVersion > 7 && newVersion == 7) {
            db.beginTransaction();
            try {
                db.execSQL(SQL_CREATE_TABLE_FRIENDS_1_7_0);//保存表中保留的数据
                // The table is dropped only after its rows are copied. The copy is then renamed
                // back before the unique index is rebuilt, because dropping the table also removed
                // its index.
                db.execSQL(SQL_DROP_TABLE_USER);
                db.execSQL(SQL_DROP_INDEX_USER);
                db.execSQL(SQL_RENAME_TABLE);
                db.execSQL(SQL_CREATE_INDEX_FRIENDS);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
    }
}
