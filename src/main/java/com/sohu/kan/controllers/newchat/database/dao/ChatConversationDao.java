/*
 * Holds the SQL for the T_CONVERSATION chat conversation table, plus static steps that create,
 * drop, upgrade and downgrade it on a given SQLiteDatabase. The unique index on C_CONVERSATION_ID
 * plus C_PULL_USER allows one row per conversation per pulling user. upgradeDb adds columns
 * version by version with ALTER TABLE. downgradeDb rebuilds the table from a copy of a fixed
 * column list.
 */
package com.sohu.kan.controllers.newchat.database.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * Has only static members, and the private constructor blocks instances.
 */
public final class ChatConversationDao {

    private ChatConversationDao() {
    }


    /**
     * 创建表sql
     */
    public static final String SQL_CREATE_TABLE_CONVERSATION = " CREATE TABLE IF NOT EXISTS T_CONVERSATION (" +
            " _ID INTEGER PRIMARY KEY AUTOINCREMENT " + // 主键, 自增
            ", C_CONVERSATION_ID TEXT " + // 会话id，可以是跟服务器的聊天对话id,也可以是用户自己生成的, 在群聊里面会是群组的idGroupID, 单聊可能是转化过的userid, 如{a-z}_{A-Z}, {a-z}是自己userid经过转化, {A-Z}是聊天对象的userid经过转化, 这些id都是全局唯一的(必须与网页和聊天服务器交互才有的id)
            ",C_JOIN_IDS TEXT " + //@过的用户id 目前只是保留字段
            ",C_LAST_MSG TEXT " + // 如果最后一条消息是文本消息, 直接存储该条文本消息, 如果是图片消息, 那就存"[图片]", 第一次创建会话后，存的是备注
            ",C_DRAFT TEXT " + // 如果当前会话有草稿消息, 则显示此字段(json形式),否则隐藏
            ",C_PULL_USER TEXT " + // 谁的聊天会话(谁拉取到该会话, 就存拉取者的uid)
            ",C_USER_RELATION INTEGER " + // 拉取者与会话对方之间的关系, 关注、不关注、拉黑...
            ",C_LAST_SEND_TIME INTEGER " + // 最后一条消息发送的时间
            ",C_TYPE INTEGER " + // 聊天会话类型, 1 单聊会话, 2 群聊会话...
            ",C_TOP INTEGER " + // 会话是否置顶, 1 置顶, 2未置顶
            ",C_STATUS INTEGER " + // 会话状态(1 好友可聊,2 未关注可聊, 3 只能等待对方回复, 4 只能回复, 5 会话失效...
            ",C_UNREAD INTEGER  DEFAULT 0 " + // 会话未读消息数(个数)
            ",C_GROUP_ID TEXT " + // 群id,单聊则为空
            ",C_GROUP_SIZE INTEGER " + // 群人数,单聊则为空
            ",C_GROUP_NAME TEXT " + // 群名称,单聊则为空
            ",C_GROUP_NICKNAME TEXT " + // 我在群里的昵称,单聊则为空
            ",C_NOTIFY_TYPE INTEGER DEFAULT 1" + // 群消息通知状态,单聊则为空
            ",C_SAVE_TYPE INTEGER DEFAULT 0" + //图片保存类型 0 聊天中图片每次需要点击查看大图才进行加载  1 WiFi下自动保存， 2总是保存
            ",C_CREATE_USER_ID TEXT " + // 群创建者用户id,单聊则为空
            ",C_GROUP_NOTICE TEXT " + // 群公告
            ",C_GROUP_CREATE_TIME TEXT " + // 群创建时间，用来判断是否显示新的群公告的标示（如果群公告创建时间比这个值大就显示新的群公告）
            ",C_GROUP_NOTICE_HAS_SHOW TEXT " + // 是否已显示群公告
            ",C_CREATE_TIME INTEGER " + // 会话创建时间(入库时间)
            ",C_UPDATE_TIME INTEGER " + // 会话更新时间
            ");";

    /**
     * 创建唯一索引
     */
    public static final String SQL_CREATE_INDEX_CONVERSATION = " CREATE UNIQUE INDEX IF NOT EXISTS T_CONVERSATION_INDEX " +
            " ON T_CONVERSATION ( " +
            "C_CONVERSATION_ID , " +
            "C_PULL_USER" +
            " ); ";

    /**
     * 删除索引
     */
    public static final String SQL_DROP_INDEX_CONVERSATION = "DROP INDEX IF EXISTS T_CONVERSATION_INDEX ;";

    /**
     * 删除表
     */
    public static final String SQL_DROP_TABLE_CONVERSATION = "DROP TABLE IF EXISTS T_CONVERSATION;";

    /**
     * 更新数据表 sql
     */
    // 从版本1->5的修改
    public static final String SQL_ADD_COLUMN = "ALTER TABLE T_CONVERSATION ADD COLUMN ";

    /**
     * 低版本替换为当前版本时, 需要重新建表和填充数据并移除指定字段
     */
    // 拷贝表sql格式
    public static final String SQL_CREATE_TABLE_CONVERSATION_TEMP_AT = " CREATE TABLE IF NOT EXISTS T_CONVERSATION_temp AS " +
            "SELECT  " +
            "_ID" +
            ",C_CONVERSATION_ID" +
            ",C_JOIN_IDS" +
            ",C_LAST_MSG" +
            ",C_DRAFT" +
            ",C_PULL_USER" +
            ",C_USER_RELATION" +
            ",C_LAST_SEND_TIME" +
            ",C_TYPE" +
            ",C_TOP" +
            ",C_STATUS" +
            ",C_UNREAD" +
            ",C_GROUP_ID" +
            ",C_GROUP_SIZE" +
            ",C_GROUP_NAME" +
            ",C_GROUP_NICKNAME" +
            ",C_NOTIFY_TYPE" +
            ",C_SAVE_TYPE" +
            ",C_CREATE_USER_ID" +
            ",C_CREATE_TIME" +
            ",C_UPDATE_TIME" +
            " FROM T_CONVERSATION ;";

    // 重命名表
    public static final String SQL_RENAME_TABLE = "ALTER TABLE T_CONVERSATION_temp RENAME TO T_CONVERSATION";

    public static void createTable(SQLiteDatabase db) {

        db.execSQL(SQL_CREATE_TABLE_CONVERSATION);

        // The index is created after the table it names, and IF NOT EXISTS makes both calls
        // repeatable.
        db.execSQL(SQL_CREATE_INDEX_CONVERSATION);
    }

    public static void dropTable(SQLiteDatabase db) {

        // SQLite removes a table's indexes along with the table, so the index drop that follows
        // relies on IF EXISTS to do nothing.
        db.execSQL(SQL_DROP_TABLE_CONVERSATION);

        db.execSQL(SQL_DROP_INDEX_CONVERSATION);

        // Sets any remaining sqlite_sequence counter for T_CONVERSATION to 0, so a table created
        // again numbers _ID from 1.
        db.execSQL("UPDATE sqlite_sequence SET seq=? WHERE name=?;", new String[]{"0", "T_CONVERSATION"});
    }

    /**
     * Applies, in ascending order, each step whose version range the upgrade crosses. From 3 to 10
     * all three blocks run. From 6 to 10 the first is skipped and the nickname and notice columns
     * are added. From 9 to 10 only the notice columns are added.
     */
    public static void upgradeDb(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion <= 4 && newVersion >= 5) { // 从1-5的更新
            // Each ALTER TABLE adds one column, and SQLite rejects it if the column already
            // exists, so a block must only meet tables from before its version.
            db.execSQL(SQL_ADD_COLUMN + "C_GROUP_ID" + " TEXT ;");
            db.execSQL(SQL_ADD_COLUMN + "C_GROUP_SIZE" + " INTEGER ;");
            db.execSQL(SQL_ADD_COLUMN + "C_GROUP_NAME" + " TEXT ;");
            db.execSQL(SQL_ADD_COLUMN + "C_SAVE_TYPE" + " INTEGER DEFAULT 0;");
            db.execSQL(SQL_ADD_COLUMN + "C_NOTIFY_TYPE" + " INTEGER DEFAULT 1 ;");
            db.execSQL(SQL_ADD_COLUMN + "C_CREATE_USER_ID" + " TEXT ;");

            // Records the version the schema has now reached, so the checks that follow compare
            // against it rather than against the starting version.
            oldVersion = 5; // 必须要
        }

        if (oldVersion < 8 && newVersion >= 8) { // 添加群昵称字段
            db.execSQL(SQL_ADD_COLUMN + "C_GROUP_NICKNAME" + " TEXT ;");

            oldVersion = 8; // 必须要
        }

        if (oldVersion < 10 && newVersion >= 10) { // 添加群公告相关字段
            db.execSQL(SQL_ADD_COLUMN + "C_GROUP_NOTICE" + " TEXT ;");
            db.execSQL(SQL_ADD_COLUMN + "C_GROUP_CREATE_TIME" + " TEXT ;");
            db.execSQL(SQL_ADD_COLUMN + "C_GROUP_NOTICE_HAS_SHOW" + " TEXT ;");
        }
    }


    /**
     * Runs only when moving from a version above 6 to exactly 6; any other pair of versions leaves
     * the table untouched.
     */
    public static void downgradeDb(SQLiteDatabase database, int oldVersion, int newVersion) {
        if (oldVersion > 6 && newVersion == 6) {

            // The five steps share one transaction, so they are committed together or not at all.
            database.beginTransaction();
            try {
                // The copy keeps the columns named in SQL_CREATE_TABLE_CONVERSATION_TEMP_AT with
                // their data. It leaves out C_GROUP_NOTICE, C_GROUP_CREATE_TIME and
                // C_GROUP_NOTICE_HAS_SHOW but keeps C_GROUP_NICKNAME.
                database.execSQL(SQL_CREATE_TABLE_CONVERSATION_TEMP_AT); // 拷贝表
                database.execSQL(SQL_DROP_TABLE_CONVERSATION); // 删除表
                database.execSQL(SQL_DROP_INDEX_CONVERSATION); // 删除索引
                // The copy takes the T_CONVERSATION name, and the unique index is then rebuilt on
                // it.
                database.execSQL(SQL_RENAME_TABLE); // 重命名表
                database.execSQL(SQL_CREATE_INDEX_CONVERSATION); // 创建索引

                // Marks the steps for commit; without this, endTransaction rolls all of them back.
                database.setTransactionSuccessful();
            } catch (Exception e) {
                // A failing step is only printed, and the rollback leaves the original table as it
                // was, so the caller gets no exception.
                e.printStackTrace();
            } finally {
                database.endTransaction();
            }

        }
    }

}
