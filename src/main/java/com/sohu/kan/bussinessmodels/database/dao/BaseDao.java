/*
 * Builds SQL text by string concatenation for the DAOs that extend this class, and holds default
 * cache limits. Value helpers quote strings and append a comma separator, while each "Last"
 * variant drops the comma so it can end a list. Column helpers produce CREATE TABLE column
 * definitions in the same comma-chained way.
 */
package com.sohu.kan.bussinessmodels.database.dao;

public abstract class BaseDao {

    /**
     * The feed, topic and profile limits are not final, so they can be reassigned at run time,
     * unlike DEFAULT_MAX_CACHE.
     */
    public static int DEFAULT_MAX_FEED_CACHE = 500;
    public static int DEFAULT_MAX_TOPIC_CACHE = 20;
    public static int DEFAULT_MAX_PROFILE_CACHE = 50;
    public static final int DEFAULT_MAX_CACHE = 10;

    protected static final String SPAN = " ";
    public static final String SQL_CREATE_TRIGGER = "CREATE TRIGGER IF NOT EXISTS  ";
    public static final String SQL_PRIMARY_KEY = " _ID INTEGER PRIMARY KEY  AUTOINCREMENT ";
    public static final String SQL_ON_CONFLICT_REPLACE = " ON CONFLICT REPLACE ";

    /**
     * SQL关键字
     */
    public static final String SQL_CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ";
    public static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS ";
    public static final String SQL_CREATE_INDEX = "CREATE INDEX IF NOT EXISTS ";
    public static final String SQL_DROP_INDEX = "DROP INDEX IF EXISTS ";
    public static final String SQL_SELECT_COUNT = "SELECT COUNT(*) FROM ";
    public static final String SQL_INNER_JOIN = " JOIN ";
    public static final String AUTOINCREMENT = "AUTOINCREMENT";

    /**
     * Chaining one call per value builds a VALUES list, with insertStrLast for the final value:
     * "a" gives " 'a', ".
     */
    public String insertStr(String value) {
        return " '" + value + "', ";
    }

    public static String insertStrLast(String value) {
        return " '" + value + "' ";
    }

    public String insertInt(int value) {
        return " " + value + ", ";
    }

    public String insertIntLast(int value) {
        return " " + value + " ";
    }

    public String insertLong(long value) {
        return " " + value + ", ";
    }

    public String insertLongLast(long value) {
        return " " + value + " ";
    }

    public static String createCol(String key, String value) {
        return " " + key + " " + value + " , ";
    }

    /**
     * The default clause sits after the type: createCol("age", "INTEGER", "0") gives " age INTEGER
     * default 0 , ".
     */
    public static String createCol(String key, String value, String def) {
        return " " + key + " " + value + " default " + def + " , ";
    }

    /**
     * There is no trailing comma, so this must be the final column before the closing parenthesis.
     */
    public static String createColLast(String key, String value) {
        return " " + key + " " + value + " ";
    }

    public static String primaryKeyAutoInc(String clo) {
        return " " + clo + "  Integer    primary key AUTOINCREMENT, ";
    }

    protected static String spanned(String str) {
        return " " + str + " ";
    }
}
