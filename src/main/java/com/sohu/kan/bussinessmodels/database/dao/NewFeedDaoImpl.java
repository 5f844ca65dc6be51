/*
 * Builds the SQL text and row values for the feed cache tables, one per PageView: profile,
 * timeline, notLoggedPlaza, topic and detail. Each static method switches on the page view and
 * either returns an inline string or delegates to the ProfileTable, TimelineTable,
 * NotLoggedPlazaTable, TopicTable or FeedNewTable helpers. Table creation uses getFeedCreateSQL,
 * getIndexCreateSQLByPageView and getFeedTriggerCreateSQL, while queries pair getFeedSQL with
 * getArgs for the same page view. Any page view none of the switches handles yields null.
 */
package com.sohu.kan.bussinessmodels.database.dao;

import android.content.ContentValues;

import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.database.PageView;
import com.sohu.kan.bussinessmodels.database.lightdao.models.DbParams;
import com.sohu.kan.common.constants.Global;

public class NewFeedDaoImpl extends NewFeedDao {

    /**
     * Returns the cache table name for a page view. getFeedCreateSQL and
     * getIndexCreateSQLByPageView hardcode the same names, so a rename has to be made in all of
     * them. A null pageView throws NullPointerException at the switch, here and in every method
     * below.
     */
    public static final String getTableNameByPageView(final PageView pageView) {
        switch (pageView) {
            case profile:
                return "PROFILE";
            case timeline:
                return "TIMELINE";
            case notLoggedPlaza:
                return "NOT_LOGGED_PLAZA";
            case topic:
                return "TOPIC";
            case detail:
                return "FEED_NEW";
            default:
                break;
        }
        return null;
    }

    public static final String getDeleteCacheSQLByPageView(final PageView pageView) {
        switch (pageView) {
            case profile:
                return ProfileTable.DELETE_PROFILE_CACHE;
            case timeline:
                return TimelineTable.DELETE_TIMELINE_CACHE;
            case notLoggedPlaza:
                return NotLoggedPlazaTable.DELETE_NOT_LOGGED_PLAZA_CACHE;
            case topic:
                return TopicTable.DELETE_TOPIC_CACHE;
            case detail:
                return FeedNewTable.DELETE_FEED_CACHE;
            default:
                break;
        }
        return null;
    }

    /**
     * Picks the extra key each table stores beside the feed: profileUserId for profile, tabId for
     * notLoggedPlaza, and topicId plus type for topic. Timeline and detail store the feed alone.
     * dbParams must be non-null because its pageView is read first.
     */
    public static final ContentValues getContentValuesByPageView(final Feed feed, final DbParams dbParams) {
        switch (dbParams.pageView) {
            case profile:
                return ProfileTable.getContentValues(feed, dbParams.profileUserId);
            case timeline:
                return TimelineTable.getContentValues(feed);
            case notLoggedPlaza:
                return NotLoggedPlazaTable.getContentValues(feed, dbParams.tabId);
            case topic:
                return TopicTable.getContentValues(feed, dbParams.topicId, dbParams.type);
            case detail:
                return FeedNewTable.getContentValues(feed);
            default:
                break;
        }
        return null;
    }

    /**
     * Returns the list query for a page view. Its bind values come from getArgs for the same page
     * view.
     */
    public static final String getFeedSQL(final PageView pageView) {
        switch (pageView) {
            case profile:
                return ProfileTable.getProfileFeedListSQL();
            case timeline:
                return TimelineTable.getTimelineFeedListSQL();
            case notLoggedPlaza:
                return NotLoggedPlazaTable.getNotLoggedPlazaFeedListSQL();
            case topic:
                return TopicTable.getTopicFeedListSQL();
            case detail:
                return FeedNewTable.getFeedSQL();
            default:
                break;
        }
        return null;
    }

    /**
     * Builds positional bind arguments, so each array's order has to match the '?' placeholders of
     * the query it is bound to. Numbers become strings by concatenation: a timeId of 42 and a
     * limit of 20 give "42" and "20". Timeline takes the user id from Global.getPassportId()
     * rather than from dbParams, and detail binds only feedId.
     */
    public static final String[] getArgs(final DbParams dbParams) {
        switch (dbParams.pageView) {
            case profile:
                return new String[]{dbParams.profileUserId, dbParams.timeId + "", dbParams.limit + ""};
            case timeline:
                return new String[]{Global.getPassportId(), dbParams.timeId + "", dbParams.limit + ""};
            case notLoggedPlaza:
                return new String[]{dbParams.timeId + "", dbParams.tabId + "", dbParams.limit + ""};
            case topic:
                return new String[]{dbParams.type + "", dbParams.timeId + "", dbParams.topicId, dbParams.limit + ""};
            case detail:
                return new String[]{dbParams.feedId};
            default:
                break;
        }
        return null;
    }

    /**
     * Timeline and notLoggedPlaza are cleared whole. Profile and topic delete only one owner's
     * rows and leave placeholders for the caller to bind: profile gives "DELETE FROM PROFILE WHERE
     * LOG_USER_ID = ?", and topic needs a topic id and then a type. Detail reaches the break and
     * returns null, so FEED_NEW has no delete-all statement here.
     */
    public static String getDeleteAllSQL(final DbParams dbParams) {
        final String deleteAllTabelSQLFormat = "DELETE FROM %s";
        final String deleteFormat = "DELETE FROM %s WHERE ";
        String tableName = getTableNameByPageView(dbParams.pageView);
        switch (dbParams.pageView) {
            case timeline:
            case notLoggedPlaza:
                return String.format(deleteAllTabelSQLFormat, tableName);
            case profile:
                return String.format(deleteFormat, tableName) + "LOG_USER_ID = ?";
            case topic:
                return String.format(deleteFormat, tableName) + "TOPIC_ID = ? AND TOPIC_TYPE = ? ";
            case detail:
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * The UNIQUE clauses decide what counts as a duplicate, and ON CONFLICT REPLACE overwrites it.
     * A feed saved again into TIMELINE, NOT_LOGGED_PLAZA or FEED_NEW replaces its old row. PROFILE
     * keys on feed plus user and TOPIC on topic plus feed, so the same feed can be kept once per
     * user or once per topic.
     */
    public static String getFeedCreateSQL(final PageView pageView) {
        switch (pageView) {
            case profile:
                return "CREATE TABLE IF NOT EXISTS PROFILE ( LOG_USER_ID TEXT ,FEED_ID TEXT , TIME_ID INTEGER ,TIME_PUBLISH TEXT ,   UNIQUE( FEED_ID,LOG_USER_ID)  ON CONFLICT REPLACE )";
            case timeline:
                return "CREATE TABLE IF NOT EXISTS TIMELINE ( LOG_USER_ID TEXT ,FEED_ID TEXT , TIME_ID INTEGER , _ID INTEGER PRIMARY KEY  AUTOINCREMENT  ,    UNIQUE( FEED_ID)  ON CONFLICT REPLACE )";
            case notLoggedPlaza:
                return "CREATE TABLE IF NOT EXISTS NOT_LOGGED_PLAZA ( FEED_ID TEXT , TIME_ID INTEGER ,TIME_PUBLISH TEXT ,TAB_ID INTEGER ,  _ID INTEGER PRIMARY KEY  AUTOINCREMENT  ,    UNIQUE( FEED_ID)  ON CONFLICT REPLACE )";
            case topic:
                return "CREATE TABLE IF NOT EXISTS TOPIC ( TOPIC_ID TEXT , TOPIC_TYPE INTEGER,FEED_ID TEXT , TIME_ID INTEGER ,TIME_PUBLISH TEXT ,    UNIQUE( TOPIC_ID,FEED_ID)  ON CONFLICT REPLACE )";
            case detail:
                return "CREATE TABLE IF NOT EXISTS FEED_NEW ( LOG_USER_ID TEXT , FEED_ID TEXT ,TIME_ID INTEGER ,TIME_PUBLISH TEXT ,FEED_OBJ TEXT ,   UNIQUE( FEED_ID)  ON CONFLICT REPLACE )";
            default:
                break;
        }
        return null;
    }

    /**
     * Every index covers FEED_ID, and each index name here must stay equal to the one
     * getIndexNameByPageView returns.
     */
    public static String getIndexCreateSQLByPageView(final PageView pageView) {
        switch (pageView) {
            case profile:
                return "CREATE INDEX IF NOT EXISTS PROFILE_INDEX ON PROFILE (FEED_ID)";
            case timeline:
                return "CREATE INDEX IF NOT EXISTS TIMELINE_INDEX ON TIMELINE (FEED_ID)";
            case notLoggedPlaza:
                return "CREATE INDEX IF NOT EXISTS NOT_LOGGED_PLAZA_INDEX ON NOT_LOGGED_PLAZA (FEED_ID)";
            case topic:
                return "CREATE INDEX IF NOT EXISTS TOPIC_INDEX ON TOPIC (FEED_ID)";
            case detail:
                return "CREATE INDEX IF NOT EXISTS FEED_INDEX ON FEED_NEW (FEED_ID)";
            default:
                break;
        }
        return null;
    }

    public static String getFeedTriggerCreateSQL() {
        return FeedNewTable.CREATE_FEED_TRIGGER;
    }

    public static String getIndexNameByPageView(final PageView pageView) {
        switch (pageView) {
            case profile:
                return "PROFILE_INDEX";
            case timeline:
                return "TIMELINE_INDEX";
            case notLoggedPlaza:
                return "NOT_LOGGED_PLAZA_INDEX";
            case topic:
                return "TOPIC_INDEX";
            case detail:
                return "FEED_INDEX";
            default:
                break;
        }
        return null;
    }

    /**
     * Prints the generated SQL for each page view. The detail delete-all line prints "null".
     */
    public static void main(String args[]) {
        System.out.println(getDeleteCacheSQLByPageView(PageView.topic));
        System.out.println(getDeleteCacheSQLByPageView(PageView.detail));
        System.out.println(getDeleteCacheSQLByPageView(PageView.profile));
        System.out.println(getDeleteCacheSQLByPageView(PageView.timeline));
        System.out.println(getDeleteCacheSQLByPageView(PageView.notLoggedPlaza));


        System.out.println(getFeedCreateSQL(PageView.topic));
        System.out.println(getFeedCreateSQL(PageView.detail));
        System.out.println(getFeedCreateSQL(PageView.profile));
        System.out.println(getFeedCreateSQL(PageView.timeline));
        System.out.println(getFeedCreateSQL(PageView.notLoggedPlaza));


        System.out.println(getFeedSQL(PageView.topic));
        System.out.println(getFeedSQL(PageView.detail));
        System.out.println(getFeedSQL(PageView.profile));
        System.out.println(getFeedSQL(PageView.timeline));
        System.out.println(getFeedSQL(PageView.notLoggedPlaza));

        System.out.println(getFeedTriggerCreateSQL());

        System.out.println(getDeleteAllSQL(new DbParams(PageView.detail)));
        System.out.println(getDeleteAllSQL(new DbParams(PageView.notLoggedPlaza)));
        System.out.println(getDeleteAllSQL(new DbParams(PageView.timeline)));
        System.out.println(getDeleteAllSQL(new DbParams(PageView.profile)));
        System.out.println(getDeleteAllSQL(new DbParams(PageView.topic)));

    }

}
