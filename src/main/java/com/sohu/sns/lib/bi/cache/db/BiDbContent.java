/*
 * Holds the database file name, the schema version, and the table and column name strings that
 * BiDbHelper joins into its CREATE TABLE and DROP TABLE statements. The same table names are what
 * its insert, query, update and delete methods take as their first argument. Each nested class
 * groups one table's name with its column names.
 */
package com.sohu.sns.lib.bi.cache.db;

public class BiDbContent {

    public final static String DATABASE_NAME = "snsbi.db";
    /**
     * Changing this number makes BiDbHelper drop and recreate every table on the next open. That
     * happens in onUpgrade when the number rises and in onDowngrade when it falls, so rows already
     * stored are lost either way.
     */
    public final static int DATABASE_VERSION = 4;

    /**
     * Session table: BiDbHelper stores timeId as INTEGER and every other column listed here as
     * varchar(255).
     */
    public static class BiSessionTable {
        public final static String TABLE_NAME = "sns_session_table";
        public final static String TIMEID = "timeId";
        public final static String SESSIONID = "sessionId";
        public final static String UID = "uid";
        public final static String TOKEN = "token";
        public final static String CID = "cid";
        public final static String MAC = "mac";
        public final static String IP = "ip";
        public final static String LON = "lon";
        public final static String LAT = "lat";
        public final static String NETWORK = "network";
        public final static String OPERATOR = "operator";
        public final static String OS = "os";
        public final static String BRAND = "brand";
        public final static String MODEL = "model";
        public final static String HW = "hw";
        public final static String GID = "gid";

        public final static String IDFA = "idfa";
        public final static String IMEI = "imei";
        public final static String IMSI = "imsi";
        public final static String APP_VERSION = "appVersion";
        public final static String CNAME = "cname";
        public final static String CVERSION = "cversion";
        public final static String LANDING_PAGE = "landing_page";
        public final static String REFER = "refer";
    }

    /**
     * Event table: uid and parameters are created as blob columns, and sequence is created as
     * varchar.
     */
    public static class BiTable {
        public final static String TABLE_NAME = "sns_bi_table";


        public final static String TIMEID = "timeId";
        public final static String SESSIONID = "sessionId";
        public final static String UID = "uid";
        public final static String KEY = "key";
        public final static String PARAMETERS = "parameters";
        public final static String SEQUENCE = "sequence";
    }

    /**
     * Same five columns as the monitor table below, with no sequence column; uid and parameters
     * are also created as blob here.
     */
    public static class BiDnsTable {
        public final static String TABLE_NAME = "sns_bi_dns_table";


        public final static String TIMEID = "timeId";
        public final static String SESSIONID = "sessionId";
        public final static String UID = "uid";
        public final static String KEY = "key";
        public final static String PARAMETERS = "parameters";
    }

    public static class BiMonitorTable {
        public final static String TABLE_NAME = "sns_bi_monitor_table";


        public final static String TIMEID = "timeId";
        public final static String SESSIONID = "sessionId";
        public final static String UID = "uid";
        public final static String KEY = "key";
        public final static String PARAMETERS = "parameters";
    }

    /**
     * In the created table, feedCare and feedShow default to 0 and feedIndex defaults to -1 when
     * an insert leaves them out.
     */
    public static class BiFilterTable {
        public final static String TABLE_NAME = "sns_bi_filter";

        public static String FEED_ID = "feedId";
        public static String FEED_SHOW = "feedShow";
        public static String FEED_CARE = "feedCare";
        public static String FEED_INDEX = "feedIndex";
    }
}
