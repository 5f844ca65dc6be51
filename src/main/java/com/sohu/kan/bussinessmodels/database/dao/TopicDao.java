/*
 * Holds the SQL and row builders for two topic cache tables, TOPIC_INFO and TOPIC_RECOMMEND, each
 * keyed by topic id with a JSON payload and an insert time in milliseconds. Both tables replace a
 * row on a repeated topic id, so rewriting a topic refreshes its time. A trigger on TOPIC_INFO
 * trims both tables once TOPIC_INFO grows past DEFAULT_MAX_TOPIC_CACHE rows; inserts into
 * TOPIC_RECOMMEND do not fire it.
 */
package com.sohu.kan.bussinessmodels.database.dao;

import android.content.ContentValues;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.utils.JsonUtils;

public abstract class TopicDao extends BaseDao {

    protected static final class TopicInfoTable {

        protected static final String TOPIC_INFO_TABLE = "TOPIC_INFO";
        protected static final String FEED_INFO_TRIGGER = "TOPIC_TRIGGER";

        /**
         * TOPIC_INFO also has a RECOMMEND_OBJ column, which getTopicInfoContentValues leaves
         * unset.
         */
        protected static final String CREATE_TOPIC_TABLE = "CREATE TABLE IF NOT EXISTS " + TOPIC_INFO_TABLE + "("
                + COLUMN_TOPIC_ID + " TEXT " + " PRIMARY KEY, "
                + COLUMN_TOPIC_INFO + " TEXT " + " ,"
                + COLUMN_TOPIC_RECOMMEND + " TEXT " + " ,"
                +COLUMN_TIME_INSERT +" INTEGER ,"
                +"   UNIQUE( "+COLUMN_TOPIC_ID+")"+"  ON CONFLICT REPLACE "+")" ;

        /**
         * Keeps the DEFAULT_MAX_TOPIC_CACHE / 2 rows with the latest INSERT_TIME and deletes the
         * rest. Integer division rounds down, so a limit of 101 keeps 50.
         */
        protected static final String DELETE_TOPIC_INFO_CACHE =
                "DELETE FROM " + TOPIC_INFO_TABLE + " WHERE "
                + COLUMN_TOPIC_ID
                + " NOT IN (SELECT " + COLUMN_TOPIC_ID + " FROM "
                + TOPIC_INFO_TABLE +" ORDER BY "+ COLUMN_TIME_INSERT +" DESC LIMIT " + DEFAULT_MAX_TOPIC_CACHE /2 + ")";

        /**
         * Fires before each insert into TOPIC_INFO while the count is above
         * DEFAULT_MAX_TOPIC_CACHE, so the table can reach one more than that limit before the
         * first trim; then both delete statements run in order.
         */
        protected static final String CREATE_TOPIC_TRIGGER = "CREATE TRIGGER IF NOT EXISTS  "
                +FEED_INFO_TRIGGER+" BEFORE INSERT ON "+TOPIC_INFO_TABLE+" WHEN ((SELECT COUNT(*) FROM " + TOPIC_INFO_TABLE + ")>" + DEFAULT_MAX_TOPIC_CACHE + ") BEGIN " + TopicInfoTable.DELETE_TOPIC_INFO_CACHE + " ; "
                + TopicRecommendTable.DELETE_TOPIC_RECOMMEND_CACHE + " ;  END";


        /**
         * The topic id is passed separately from the bean and becomes the primary key; INSERT_TIME
         * is set to the current time, which the trim uses to rank rows.
         */
        protected static final ContentValues getTopicInfoContentValues(
                ApiBeans.ApiTopicInfo topicInfo, String topicId) {

            ContentValues values = new ContentValues();

            values.put(COLUMN_TOPIC_ID, topicId);
            values.put(COLUMN_TOPIC_INFO, JsonUtils.objToStr(topicInfo));
            values.put(COLUMN_TIME_INSERT, System.currentTimeMillis());

            return values;
        }
    }


    public static final class TopicRecommendTable {


        protected static final String TOPIC_RECOMMEND_TABLE = "TOPIC_RECOMMEND";

        protected static final String CREATE_TOPIC_RECOMMEND_TABLE =
                "CREATE TABLE IF NOT EXISTS " + TOPIC_RECOMMEND_TABLE + "("
                        + COLUMN_TOPIC_ID + " TEXT " + " PRIMARY KEY, "
                        + COLUMN_TOPIC_RECOMMEND + " TEXT " + " ,"
                        +COLUMN_TIME_INSERT +" INTEGER ,"
                        +"   UNIQUE( "+COLUMN_TOPIC_ID+")"+"  ON CONFLICT REPLACE "+")" ;

        /**
         * Removes recommend rows whose topic id is not among DEFAULT_MAX_TOPIC_CACHE / 2 topic ids
         * taken from TOPIC_INFO in ascending INSERT_TIME order.
         */
        protected static final String DELETE_TOPIC_RECOMMEND_CACHE =
                "DELETE FROM " + TOPIC_RECOMMEND_TABLE + " WHERE "
                        + COLUMN_TOPIC_ID
                        + " NOT IN (SELECT " + COLUMN_TOPIC_ID + " FROM "
                        + TopicInfoTable.TOPIC_INFO_TABLE +" ORDER BY "+ COLUMN_TIME_INSERT +" ASC LIMIT " + DEFAULT_MAX_TOPIC_CACHE /2 + ")";

        protected static final ContentValues getRecommendListContentValues(
                ApiBeans.ApiTopicRecommend recommendList, String topicId) {

            ContentValues values = new ContentValues();

            values.put(COLUMN_TOPIC_ID, topicId);
            values.put(COLUMN_TOPIC_RECOMMEND, JsonUtils.objToStr(recommendList));
            values.put(COLUMN_TIME_INSERT, System.currentTimeMillis());

            return values;
        }
    }


    /**
     * These names are compile-time constants, so the nested classes' SQL, though declared earlier,
     * already contains their values.
     */
    protected static final String COLUMN_TOPIC_ID = "TOPIC_ID";
    protected static final String COLUMN_TOPIC_INFO = "TOPIC_OBJ";
    protected static final String COLUMN_TOPIC_RECOMMEND = "RECOMMEND_OBJ";
    protected static final String COLUMN_TIME_INSERT = "INSERT_TIME";

}
