/*
 * Keeps the SQL and the create, drop and downgrade steps for T_COUNT, a table of unread message
 * totals. A unique index on C_PULL_USER allows one row per pulling user. It follows the same
 * pattern as ChatConversationDao, but upgradeDb changes nothing and the downgrade runs without a
 * transaction.
 */
package com.sohu.kan.controllers.newchat.database.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * 已作废
 */
@Deprecated
public final class ChatCountDao {

    private ChatCountDao() {
    }

    /**
     * 创建表Sql
     */
    public static final String SQL_CREATE_TABLE_COUNT = " CREATE TABLE IF NOT EXISTS T_COUNT (" +
            " _ID INTEGER PRIMARY KEY AUTOINCREMENT " + // 主键, 自增
            ", C_PULL_USER TEXT " + // 数量拉取者, 用于区分和标识谁的聊天数量
            ",C_UNREAD_FRIEND INTEGER " + // pullUser好友(双重关注)未读消息数量
            ",C_UNREAD_FANS INTEGER " + // pullUser粉丝(单向关注)未读消息数量
            ",C_UNREAD INTEGER " + // pullUser未读消息总数(自身)
            " );";

    /**
     * 创建唯一索引
     */
    public static final String SQL_CREATE_INDEX_COUNT = " CREATE UNIQUE INDEX IF NOT EXISTS T_COUNT_INDEX " +
            " ON T_COUNT ( " +
            "C_PULL_USER" +
            " ); ";

    /**
     * 删除索引
     */
    public static final String SQL_DROP_INDEX_COUNT = "DROP INDEX IF EXISTS T_COUNT_INDEX ;";

    /**
     * 删除表
     */
    public static final String SQL_DROP_TABLE_COUNT = "DROP TABLE IF EXISTS T_COUNT;";

    /**
     * 低版本替换为当前版本时, 需要重新建表和填充数据并移除指定字段
     */
    // 拷贝表sql格式
    public static final String SQL_CREATE_TABLE_COUNT_TEMP_AT = " CREATE TABLE IF NOT EXISTS T_COUNT_temp AS " +
            "SELECT " +
            "_ID" +
            ",C_PULL_USER" +
            ",C_UNREAD_FRIEND" +
            ",C_UNREAD_FANS" +
            ",C_UNREAD" +
            " FROM T_COUNT ;";

    // 重命名表
    public static final String SQL_RENAME_TABLE = "ALTER TABLE T_COUNT_temp RENAME TO T_COUNT";

    public static void createTable(SQLiteDatabase database) {

        database.execSQL(SQL_CREATE_TABLE_COUNT);

        database.execSQL(SQL_CREATE_INDEX_COUNT);
    }

    public static void dropTable(SQLiteDatabase database) {

        database.execSQL(SQL_DROP_TABLE_COUNT);

        // SQLite already removed the index with the table, so IF EXISTS makes this drop do
        // nothing.
        database.execSQL(SQL_DROP_INDEX_COUNT);

        // Sets any remaining sqlite_sequence counter for T_COUNT to 0, so a table created again
        // starts _ID at 1.
        database.execSQL("UPDATE sqlite_sequence SET seq=? WHERE name=?;", new String[]{"0", "T_COUNT"});
    }

    /**
     * This table has no schema changes between versions, so upgrades leave it as it is.
     */
    public static void upgradeDb(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void downgradeDb(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Same trigger as the conversation table: only from a version above 6 down to exactly 6.
        if (oldVersion > 6 && newVersion == 6) {

            try {
                // The copy selects every column the create statement defines, so the rebuilt table
                // keeps all its data under the same name.
                db.execSQL(SQL_CREATE_TABLE_COUNT_TEMP_AT); // 拷贝表
                db.execSQL(SQL_DROP_TABLE_COUNT); // 删除表
                db.execSQL(SQL_DROP_INDEX_COUNT); // 删除索引
                db.execSQL(SQL_RENAME_TABLE); // 重命名表
                db.execSQL(SQL_CREATE_INDEX_COUNT); // 创建索引
            } catch (Exception e) {
                // The steps run outside a transaction, so a failure leaves the earlier ones
                // applied. For example, if the rename throws, T_COUNT is already dropped and the
                // rows remain only in T_COUNT_temp.
                e.printStackTrace();
            }

        }
    }
}
