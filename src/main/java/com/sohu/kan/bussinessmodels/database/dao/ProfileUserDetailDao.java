/*
 * Defines the schema and row values for USER_DETAIL_EX, a cache with one row per user id that
 * holds a SnsUserReduce as JSON together with its insert time. A trigger keeps the table bounded
 * by DEFAULT_MAX_PROFILE_CACHE, deleting the rows with the oldest INSERT_TIME. getContentValues
 * builds the row that an insert into this table takes.
 */
package com.sohu.kan.bussinessmodels.database.dao;

import android.content.ContentValues;

import com.sohu.kan.bussinessmodels.common.beans.userinfo.SnsUserReduce;
import com.sohu.kan.common.utils.JsonUtils;

public class ProfileUserDetailDao extends BaseDao {

    protected static final String COLUMN_TIME_INSERT = "INSERT_TIME";

    protected static final String COLUMN_USER_ID = "USER_ID";

    protected static final String COLUMN_USER_DETAIL = "USER_DETAIL";

    protected static final String COLUMN_USER_DETAIL_TRIGGER = "USER_DETAIL_TRIGGER";


    protected static final class UserDetailExTable {

        protected static final String USER_DETAIL_EX_TABLE = "USER_DETAIL_EX";

        /**
         * UNIQUE(USER_ID) with ON CONFLICT REPLACE means caching a user again replaces the old row
         * and refreshes its INSERT_TIME, which decides whether that row survives a trim.
         */
        protected static final String CREATE_USER_DETAIL_CACHE = "CREATE TABLE IF NOT EXISTS "
                + USER_DETAIL_EX_TABLE
                + " ( "
                + COLUMN_USER_ID + " TEXT  , "
                + COLUMN_TIME_INSERT + " INTEGER ,"
                + COLUMN_USER_DETAIL + " TEXT , "
                + "  " + "UNIQUE( " + COLUMN_USER_ID + ")  ON CONFLICT REPLACE )";


        /**
         * The subquery lists the USER_IDs of the newest rows, and because USER_ID is unique, NOT
         * IN removes every other row. The statement has no count condition of its own, so running
         * it outside the trigger trims the table as well.
         */
        protected static final String DELETE_USER_DETAIL_CACHE = "DELETE FROM " + USER_DETAIL_EX_TABLE + " WHERE "
                + COLUMN_USER_ID + " NOT IN (SELECT " + COLUMN_USER_ID
                + " FROM " + USER_DETAIL_EX_TABLE + " ORDER BY " + COLUMN_TIME_INSERT + " DESC LIMIT "
                + DEFAULT_MAX_PROFILE_CACHE / 2 + ")";


        /**
         * Runs before an insert once the table holds more than DEFAULT_MAX_PROFILE_CACHE rows,
         * that is, at max + 1. It keeps DEFAULT_MAX_PROFILE_CACHE / 2 rows picked by descending
         * INSERT_TIME and deletes the rest. With a maximum of 100, it would keep 50.
         */
        protected static final String CREATE_USER_DETAIL_TRIGGER = "CREATE TRIGGER IF NOT EXISTS  " + COLUMN_USER_DETAIL_TRIGGER
                + " BEFORE INSERT ON " + USER_DETAIL_EX_TABLE + " "
                + "WHEN ((SELECT COUNT(*) FROM " + USER_DETAIL_EX_TABLE + ")>" + DEFAULT_MAX_PROFILE_CACHE + ") "
                + "BEGIN "
                + DELETE_USER_DETAIL_CACHE + " ; "
                + " END";


        /**
         * Returns null for a null user. The row is stamped with the current time in milliseconds,
         * the value the trim keeps the newest rows by.
         */
        protected static final <T extends SnsUserReduce> ContentValues getContentValues(final String profileUserId, final T user) {
            if (null == user) {
                return null;
            }
            ContentValues values = new ContentValues();

            values.put(COLUMN_USER_ID, profileUserId);
            values.put(COLUMN_TIME_INSERT, System.currentTimeMillis());
            values.put(COLUMN_USER_DETAIL, JsonUtils.objToStr(user));

            return values;
        }


    }


}
