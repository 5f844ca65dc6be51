/*
 * Builds the SQL and row values for a SQLite feed cache. FEED_NEW stores each feed's full JSON
 * once, keyed by FEED_ID. The PROFILE, TIMELINE, NOT_LOGGED_PLAZA and TOPIC tables store only feed
 * ids and ordering data for their lists, and their list queries join back to FEED_NEW to get
 * FEED_OBJ. A list row therefore yields nothing unless its feed was also written to FEED_NEW. A
 * trigger on FEED_NEW trims every one of these tables once FEED_NEW grows past
 * BaseDao.DEFAULT_MAX_FEED_CACHE. The class only supplies strings and ContentValues; subclasses
 * run them.
 */
package com.sohu.kan.bussinessmodels.database.dao;

import android.content.ContentValues;

import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.common.constants.Global;
import com.sohu.snsbridge.JsonUtils;

/**
 * Feed流数据库表操作
 */
public abstract class NewFeedDao extends BaseDao {


    /**
     * Shared column names. Not every table has every column: only FEED_NEW has FEED_OBJ, and
     * NOT_LOGGED_PLAZA and TOPIC have no LOG_USER_ID.
     */
    protected static final String COLUMN_ID = "_ID";
    protected static final String COLUMN_LOG_USER_ID = "LOG_USER_ID";
    protected static final String COLUMN_FEED_ID = "FEED_ID";
    protected static final String COLUMN_TIME_ID = "TIME_ID";
    protected static final String COLUMN_TIME_PUBLISH = "TIME_PUBLISH";
    protected static final String COLUMN_FEED_TEXT = "FEED_OBJ";

    /**
     * feed流表
     */
    protected static final class FeedNewTable {
        protected static final String FEED_NEW_TABLE = "FEED_NEW";
        protected static final String FEED_INDEX = "FEED_INDEX";
        protected static final String FEED_TRIGGER = "FEED_TRIGGER";
        /**
         * Keeps only rows whose feed id is among the newest DEFAULT_MAX_FEED_CACHE/2 by TIME_ID,
         * and deletes the rest. Integer division means a cap of 201 keeps 100.
         */
        protected static final String DELETE_FEED_CACHE
                = "DELETE FROM FEED_NEW WHERE " +
                COLUMN_FEED_ID + " NOT IN (SELECT " + COLUMN_FEED_ID + " FROM FEED_NEW ORDER BY " + COLUMN_TIME_ID + " DESC LIMIT " + BaseDao.DEFAULT_MAX_FEED_CACHE/2 + ")";
        /**
         * UNIQUE(FEED_ID) ON CONFLICT REPLACE means writing a feed again replaces its row, so each
         * feed's JSON is stored once.
         */
        protected static final String CREATE_FEED_CACHE =
                "CREATE TABLE IF NOT EXISTS " + FEED_NEW_TABLE + " ( "
                        + COLUMN_LOG_USER_ID + " TEXT , "
                        + COLUMN_FEED_ID + " TEXT ,"
                        + COLUMN_TIME_ID + " INTEGER ,"
                        + COLUMN_TIME_PUBLISH + " TEXT ,"
                        + COLUMN_FEED_TEXT + " TEXT ,"
                        + "   UNIQUE( " + COLUMN_FEED_ID + ")  ON CONFLICT REPLACE )";
        protected static final String CREATE_FEED_INDEX
                = "CREATE INDEX IF NOT EXISTS " + FEED_INDEX + " ON " + FEED_NEW_TABLE + " (" + COLUMN_FEED_ID + ")";
        /**
         * Fires before each insert into FEED_NEW while its count is already above the cap. Traced
         * with a cap of 200: inserts go through untouched up to 201 rows. The next insert first
         * trims every list table, then FEED_NEW down to the newest 100, then adds its row, leaving
         * 101. Only inserts into FEED_NEW trigger this; inserts into the list tables never trim
         * anything.
         */
        protected static final String CREATE_FEED_TRIGGER
                = "CREATE TRIGGER IF NOT EXISTS  " + FEED_TRIGGER + " BEFORE INSERT ON " + FEED_NEW_TABLE
                + " WHEN ((SELECT COUNT(*) FROM " + FEED_NEW_TABLE + ")>" + BaseDao.DEFAULT_MAX_FEED_CACHE + ")"
                + " BEGIN "
                + NotLoggedPlazaTable.DELETE_NOT_LOGGED_PLAZA_CACHE
                + " ; "
                + TimelineTable.DELETE_TIMELINE_CACHE
                + " ; "
                + ProfileTable.DELETE_PROFILE_CACHE
                + " ; "
                + TopicTable.DELETE_TOPIC_CACHE
                + " ; "
                + DELETE_FEED_CACHE
                + " ;  END";
        /**
         * Takes one argument, the feed id, and returns that feed's stored JSON.
         */
        private static String GET_FEED = "SELECT " + COLUMN_FEED_TEXT + " FROM " + FEED_NEW_TABLE + " where " + COLUMN_FEED_ID + " = ?";

        /**
         * 获取FEED_NEW表的ContentValues
         *
         * @return CONTENT_VALUES
         */
        protected static final ContentValues getContentValues(Feed feed) {
            ContentValues values = null;
            if (feed == null) {
                return null;
            }
            values = new ContentValues();
            values.put(COLUMN_LOG_USER_ID, Global.getPassportId());
            values.put(COLUMN_FEED_ID, feed.feedId);
            values.put(COLUMN_FEED_TEXT, JsonUtils.objToStr(feed));
            values.put(COLUMN_TIME_PUBLISH, feed.createTime);
            values.put(COLUMN_TIME_ID, feed.timeId);
            return values;
        }

        /**
         * @return sql
         */
        protected static final String getFeedSQL() {
            return GET_FEED;
        }
    }

    /**
     * Profile表结构定义
     */
    protected static final class ProfileTable {
        protected static final String PROFILE_TABLE = "PROFILE";
        protected static final String PROFILE_INDEX = "PROFILE_INDEX";
        /**
         * Removes profile entries whose feeds fall outside the newest half that DELETE_FEED_CACHE
         * keeps.
         */
        protected static final String DELETE_PROFILE_CACHE
                = "DELETE FROM " + PROFILE_TABLE
                + " WHERE " + COLUMN_FEED_ID + " NOT IN (SELECT " + COLUMN_FEED_ID + " FROM FEED_NEW ORDER BY " + COLUMN_TIME_ID + " DESC LIMIT " + BaseDao.DEFAULT_MAX_FEED_CACHE/2 + ")";
        /**
         * The key is the pair (FEED_ID, LOG_USER_ID), so one feed can appear in several users'
         * profiles, once per user.
         */
        protected static final String CREATE_PROFILE_CACHE =
                "CREATE TABLE IF NOT EXISTS " + PROFILE_TABLE + " ( "
                        + COLUMN_LOG_USER_ID + " TEXT ,"
                        + COLUMN_FEED_ID + " TEXT , "
                        + COLUMN_TIME_ID + " INTEGER ,"
                        + COLUMN_TIME_PUBLISH + " TEXT ,"
                        + "   UNIQUE( " + COLUMN_FEED_ID + "," + COLUMN_LOG_USER_ID + ")  ON CONFLICT REPLACE )";
        protected static final String CREATE_PROFILE_INDEX
                = "CREATE INDEX IF NOT EXISTS " + PROFILE_INDEX
                + " ON " + PROFILE_TABLE + " (" + COLUMN_FEED_ID + ")";
        /**
         * Arguments in order are the profile owner's id, a TIME_ID upper bound (exclusive) and a
         * limit. Rows are sorted by FEED_NEW's TIME_ID, newest first, so passing the last feed's
         * timeId fetches the next page.
         */
        private static String GET_PROFILE_FEED_LIST_CACHE = "SELECT " + COLUMN_FEED_TEXT + " FROM " + FeedNewTable.FEED_NEW_TABLE
                + " AS A JOIN " + PROFILE_TABLE + " AS B "
                + "ON A." + COLUMN_FEED_ID + " = B." + COLUMN_FEED_ID
                + " AND B." + COLUMN_LOG_USER_ID + " =  ? "
                + " WHERE A." + COLUMN_TIME_ID + " < ?"
                + "ORDER BY A." + COLUMN_TIME_ID + " DESC LIMIT ? ";

        /**
         * @return CONTENT_VALUES
         */
        protected static final ContentValues getContentValues(Feed feed, String userPID) {
            ContentValues values = null;
            if (feed == null) {
                return null;
            }
            values = new ContentValues();
            values.put(COLUMN_LOG_USER_ID, userPID);
            values.put(COLUMN_FEED_ID, feed.feedId);
            values.put(COLUMN_TIME_PUBLISH, feed.createTime);
            values.put(COLUMN_TIME_ID, feed.timeId);
            return values;
        }

        /**
         * @return sql
         */
        protected static final String getProfileFeedListSQL() {
            return GET_PROFILE_FEED_LIST_CACHE;
        }
    }

    /**
     * 订阅流表结构
     */
    protected static final class TimelineTable {
        protected static final String TIMELINE_TABLE = "TIMELINE";
        protected static final String TIMELINE_INDEX = "TIMELINE_INDEX";
        /**
         * Removes timeline entries whose feeds fall outside the newest half that DELETE_FEED_CACHE
         * keeps.
         */
        protected static final String DELETE_TIMELINE_CACHE
                = "DELETE FROM " + TIMELINE_TABLE
                + " WHERE " + COLUMN_FEED_ID + " NOT IN (SELECT " + COLUMN_FEED_ID + " FROM FEED_NEW ORDER BY " + COLUMN_TIME_ID + " DESC LIMIT " + BaseDao.DEFAULT_MAX_FEED_CACHE/2 + ")";
        /**
         * Because of REPLACE, saving a feed again deletes its old row and inserts a new one with a
         * larger _ID, moving it to the end of the insertion order.
         */
        protected static final String CREATE_TIMELINE_CACHE =
                "CREATE TABLE IF NOT EXISTS " + TIMELINE_TABLE + " ( "
                        + COLUMN_LOG_USER_ID + " TEXT ,"
                        + COLUMN_FEED_ID + " TEXT , "
                        + COLUMN_TIME_ID + " INTEGER , "
                        + COLUMN_ID + " INTEGER PRIMARY KEY  AUTOINCREMENT  ,"
                        + "    UNIQUE( " + COLUMN_FEED_ID + ")  ON CONFLICT REPLACE )";
        protected static final String CREATE_TIMELINE_INDEX
                = "CREATE INDEX IF NOT EXISTS " + TIMELINE_INDEX
                + " ON " + TIMELINE_TABLE + " (" + COLUMN_FEED_ID + ")";
        /**
         * Arguments in order are the passport id, matched against FEED_NEW's LOG_USER_ID rather
         * than TIMELINE's, a TIME_ID bound on the timeline row, and a limit. Rows are sorted by
         * _ID ascending, so they come back in the order they were written, not by time.
         */
        private static String GET_TIMELINE_FEED_LIST_CACHE = "SELECT " + COLUMN_FEED_TEXT + " FROM " + FeedNewTable.FEED_NEW_TABLE + " AS A JOIN " + TIMELINE_TABLE + " AS B "
                + "ON A." + COLUMN_FEED_ID + " = B." + COLUMN_FEED_ID + " AND A." + COLUMN_LOG_USER_ID + " = ? WHERE B." + COLUMN_TIME_ID + " < ? "
                + " ORDER BY B." + COLUMN_ID + " ASC LIMIT ? ";

        /**
         * @return CONTENT_VALUES
         */
        protected static final ContentValues getContentValues(Feed feed) {
            ContentValues values = null;
            if (feed == null) {
                return null;
            }
            values = new ContentValues();
            values.put(COLUMN_LOG_USER_ID, Global.getPassportId());
            values.put(COLUMN_FEED_ID, feed.feedId);
            values.put(COLUMN_TIME_ID, feed.timeId);
            // A null _ID makes SQLite assign the next autoincrement value. The (String) cast picks
            // one put overload, since a bare null would match several and not compile.
            values.put(COLUMN_ID, (String)null);
            return values;
        }

        /**
         * @return sql
         */
        protected static final String getTimelineFeedListSQL() {
            return GET_TIMELINE_FEED_LIST_CACHE;
        }
    }

    /**
     * 未登录广场表结构
     */
    protected static final class NotLoggedPlazaTable {
        protected static final String NOT_LOGGED_PLAZA_TABLE = "NOT_LOGGED_PLAZA";
        protected static final String NOT_LOGGED_PLAZA_INDEX = "NOT_LOGGED_PLAZA_INDEX";
        /**
         * Tells apart the plaza tabs sharing this table.
         */
        protected static final String COLUMN_TAB_ID = "TAB_ID";
        protected static final String DELETE_NOT_LOGGED_PLAZA_CACHE
                = "DELETE FROM " + NOT_LOGGED_PLAZA_TABLE
                + " WHERE " + COLUMN_FEED_ID + " NOT IN (SELECT " + COLUMN_FEED_ID + " FROM FEED_NEW ORDER BY " + COLUMN_TIME_ID + " DESC LIMIT " + BaseDao.DEFAULT_MAX_FEED_CACHE/2 + ")";
        /**
         * This table has no account column, so its rows are shared by whoever is logged out. With
         * UNIQUE(FEED_ID), saving a feed under another tab moves it to that tab.
         */
        protected static final String CREATE_NOT_LOGGED_PLAZA_CACHE =
                "CREATE TABLE IF NOT EXISTS " + NOT_LOGGED_PLAZA_TABLE + " ( "
                        + COLUMN_FEED_ID + " TEXT , "
                        + COLUMN_TIME_ID + " INTEGER ,"
                        + COLUMN_TIME_PUBLISH + " TEXT ,"
                        + COLUMN_TAB_ID + " INTEGER ,  "
                        + COLUMN_ID + " INTEGER PRIMARY KEY  AUTOINCREMENT  ,"
                        + "    UNIQUE( " + COLUMN_FEED_ID + ")  ON CONFLICT REPLACE )";
        protected static final String CREATE_NOT_LOGGED_PLAZA_INDEX
                = "CREATE INDEX IF NOT EXISTS " + NOT_LOGGED_PLAZA_INDEX
                + " ON " + NOT_LOGGED_PLAZA_TABLE + " (" + COLUMN_FEED_ID + ")";
        /**
         * Arguments in order are a TIME_ID upper bound, the tab id and a limit. Rows come back in
         * insertion order by _ID.
         */
        private static String GET_NOT_LOGGED_PLAZA_FEED_LIST = "SELECT " + COLUMN_FEED_TEXT + " FROM " + FeedNewTable.FEED_NEW_TABLE + " AS A JOIN " + NOT_LOGGED_PLAZA_TABLE + " AS B "
                + "ON A." + COLUMN_FEED_ID + " = B." + COLUMN_FEED_ID + " "
                + "WHERE B." + COLUMN_TIME_ID + " < ?"
                + "AND B." + COLUMN_TAB_ID + " = ?"
                + "ORDER BY B." + COLUMN_ID + " ASC LIMIT  ? ";

        /**
         * @return CONTENT_VALUES
         */
        protected static final ContentValues getContentValues(Feed feed, int tabID) {
            ContentValues values = null;
            if (feed == null) {
                return null;
            }
            values = new ContentValues();
            values.put(COLUMN_FEED_ID, feed.feedId);
            values.put(COLUMN_TIME_PUBLISH, feed.createTime);
            values.put(COLUMN_TIME_ID, feed.timeId);
            values.put(COLUMN_TAB_ID, tabID);
            values.put(COLUMN_ID, (String)null);
            return values;
        }

        /**
         * @return sql
         */
        protected static final String getNotLoggedPlazaFeedListSQL() {
            return GET_NOT_LOGGED_PLAZA_FEED_LIST;
        }
    }

    /**
     * 话题表结构
     */
    protected static final class TopicTable {
        protected static final String TOPIC_TABLE = "TOPIC";
        protected static final String TOPIC_INDEX = "TOPIC_INDEX";
        protected static final String COLUMN_TOPIC_ID = "TOPIC_ID";
        protected static final String COLUMN_TOPIC_CONTENT_TYPE = "TOPIC_TYPE";
        /**
         * Removes topic entries whose feeds fall outside the newest half that DELETE_FEED_CACHE
         * keeps.
         */
        protected static final String DELETE_TOPIC_CACHE
                = "DELETE FROM " + TOPIC_TABLE
                + " WHERE " + COLUMN_FEED_ID + " NOT IN (SELECT " + COLUMN_FEED_ID + " FROM FEED_NEW ORDER BY " + COLUMN_TIME_ID + " DESC LIMIT " + BaseDao.DEFAULT_MAX_FEED_CACHE/2 + ")";
        /**
         * The key is (TOPIC_ID, FEED_ID), so a feed can sit in many topics once each. TOPIC_TYPE
         * is not part of the key, so saving the same pair again overwrites its type.
         */
        protected static final String CREATE_TOPIC_CACHE =
                "CREATE TABLE IF NOT EXISTS " + TOPIC_TABLE + " ( "
                        + COLUMN_TOPIC_ID + " TEXT , "
                        + COLUMN_TOPIC_CONTENT_TYPE + " INTEGER,"
                        + COLUMN_FEED_ID + " TEXT , "
                        + COLUMN_TIME_ID + " INTEGER ,"
                        + COLUMN_TIME_PUBLISH + " TEXT ,"
                        + "    UNIQUE( " + COLUMN_TOPIC_ID + "," + COLUMN_FEED_ID + ")  ON CONFLICT REPLACE )";
        protected static final String CREATE_TOPIC_INDEX
                = "CREATE INDEX IF NOT EXISTS " + TOPIC_INDEX
                + " ON " + TOPIC_TABLE + " (" + COLUMN_FEED_ID + ")";
        /**
         * Arguments follow the order of the ? marks: content type, TIME_ID bound, topic id, limit.
         * Results are sorted by FEED_NEW's TIME_ID, newest first.
         */
        private static String GET_TOPIC_FEED_LIST_CACHE = "SELECT " + COLUMN_FEED_TEXT + " FROM " + FeedNewTable.FEED_NEW_TABLE + " AS A JOIN " + TOPIC_TABLE + " AS B "
                + "ON A." + COLUMN_FEED_ID + " = B." + COLUMN_FEED_ID
                + " AND B." + COLUMN_TOPIC_CONTENT_TYPE + " = ? "
                + " WHERE B." + COLUMN_TIME_ID + " < ? "
                + " AND B." + COLUMN_TOPIC_ID + " = ? "
                + "ORDER BY A." + COLUMN_TIME_ID + " DESC LIMIT ?";

        /**
         * @return CONTENT_VALUES
         */
        protected static final ContentValues getContentValues(Feed feed, String topicID, int topicType) {
            ContentValues values = null;
            if (feed == null) {
                return null;
            }
            values = new ContentValues();
            values.put(COLUMN_TOPIC_ID, topicID);
            values.put(COLUMN_FEED_ID, feed.feedId);
            values.put(COLUMN_TIME_PUBLISH, feed.createTime);
            values.put(COLUMN_TIME_ID, feed.timeId);
            values.put(COLUMN_TOPIC_CONTENT_TYPE, topicType);
            return values;
        }

        /**
         * @return sql
         */
        protected static final String getTopicFeedListSQL() {
            return GET_TOPIC_FEED_LIST_CACHE;
        }
    }

}
