/*
 * Holds the schema and SQL text for the feed draft SQLite database: its file name and version, one
 * table's column names, its create and drop statements, and four read queries. The read queries
 * filter by account and page by the timeId timestamp, newest first, with each ? bound in the order
 * it appears.
 */
package com.sohu.kan.bussinessmodels.database.dao;

/**
 * feed草稿箱表结构
 */
public class FeedDraftContent extends BaseDao {

    public static final String DATABASE_NAME = "snsfeeddraft.db";
    public static final int DATABASE_VERSION = 1;

    /**
     * Column names are also written out as literals inside CREATE_FEED_DRAFT_CACHE, so renaming a
     * constant here means editing that statement too.
     */
    public static class FeedDraftTable {
        public static final String TABLE_NAME = "feed_draft_table";
        public static final String ID = "_ID";
        public static final String PASSPORT_ID = "passportId";//个人账号
        public static final String TIME_ID = "timeId";//这篇日记的时间戳
        public static final String INPUT_CONTENT = "inputContent";//文字内容
        public static final String PHOTO_URL = "photoUrl";//地址
        public static final String TOPIC_URL = "topicUrl";//地址
        public static final String LOCATION_URL = "locationUrl";//地址
        public static final String AT_USER = "at";
        public static final String DIARY_TITLE = "diaryTitle";
        public static final String DIARY_ID = "diaryId";//日记ID

        /**
         * Takes two arguments, the account id and the page size, and returns that account's newest
         * drafts.
         */
        public static final String LOAD_FIRST_PAGE = "SELECT * FROM  " + TABLE_NAME + " "
                + "WHERE " + PASSPORT_ID + " = ? "
                + " ORDER BY " + TIME_ID + " DESC LIMIT ?";

        /**
         * Takes the account id, the timeId of the last row already shown, and the page size. The
         * strict < keeps that boundary row from appearing twice.
         */
        public static final String LOAD_NEXT_PAGE = "SELECT * FROM  " + TABLE_NAME + " "
                + "WHERE " + PASSPORT_ID + " = ? "
                + " AND " + TIME_ID + " < " + " ? "
                + "ORDER BY " + TIME_ID + " DESC LIMIT ?";

        /**
         * Has neither ORDER BY nor LIMIT, so it returns every row older than the given timeId in
         * no guaranteed order.
         */
        public static final String LOAD_ALL_PAGES
                = "SELECT * FROM " + TABLE_NAME + " "
                + "WHERE "
                + PASSPORT_ID + " = ? "
                + " AND " + TIME_ID + " < "
                + " ? ";

        /**
         * The >= includes the boundary row, so this re-reads everything from the given timeId up
         * to the newest, in one unlimited result.
         */
        public static final String RELOAD_CURRENT = "SELECT * FROM  " + TABLE_NAME + " "
                + "WHERE " + PASSPORT_ID + " = ? "
                + " AND " + TIME_ID + " >= " + " ? "
                + "ORDER BY " + TIME_ID + " DESC";

        public static final String CREATE_FEED_DRAFT_CACHE
                = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + " _ID INTEGER PRIMARY KEY  AUTOINCREMENT  , "
                + "timeId INTEGER, "
                + "passportId VARCHAR(255) ,"
                + "inputContent TEXT, "
                + "photoUrl TEXT,"
                + "topicUrl TEXT ,"
                + " locationUrl TEXT, "
                + "at TEXT, "
                + "diaryTitle TEXT, "
                + "diaryId VARCHAR(255))";

        /**
         * Used by the helper's downgrade path together with CREATE_FEED_DRAFT_CACHE to rebuild the
         * table from scratch.
         */
        public static final String DROP_FEED_DRAFT_CACHE
                = "DROP TABLE IF EXISTS " + TABLE_NAME;
    }
}
