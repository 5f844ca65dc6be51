/*
 * SQLiteOpenHelper for the single database named in BiDbContent: it creates five tables and wipes
 * and rebuilds all of them whenever the stored schema version differs from DATABASE_VERSION. The
 * insert, query, bulkInsert, delete and update methods each guard against an empty table name and
 * then fetch the writable database through getSnsBiDb. Most of them report failure with a sentinel
 * value (false, null or -1) rather than throwing. The schema callbacks run inside the first
 * getWritableDatabase call, so tables exist before any data method touches them.
 */
package com.sohu.sns.lib.bi.cache.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.sohu.sns.lib.bi.cache.db.BiDbContent.BiDnsTable;
import com.sohu.sns.lib.bi.cache.db.BiDbContent.BiFilterTable;
import com.sohu.sns.lib.bi.cache.db.BiDbContent.BiMonitorTable;
import com.sohu.sns.lib.bi.cache.db.BiDbContent.BiSessionTable;
import com.sohu.sns.lib.bi.cache.db.BiDbContent.BiTable;
import com.sohu.sns.lib.bi.utils.BiLogUtils;

public class BiDbHelper extends SQLiteOpenHelper {

    private static final String TAG = "BiDbHelper";

    /**
     * Passes no cursor factory; the file is not opened here but on the first getSnsBiDb call.
     */
    public BiDbHelper(Context context) {
        super(context, BiDbContent.DATABASE_NAME, null, BiDbContent.DATABASE_VERSION);
    }

    /**
     * 当数据库创建时执行
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every create statement uses IF NOT EXISTS, so calling onCreate again after drops or over
        // existing tables does not fail.
        createSnsSessionTable(db);
        createSnsBiTable(db);
        createSnsBiDnsTable(db);
        createSnsBiFilterTable(db);
        createSnsBiMonitorTable(db);
    }

    /**
     * SQLiteOpenHelper's default onDowngrade throws; overriding it lets an older schema number
     * open by dropping all five tables and rebuilding them empty.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        destorySnsSessionTable(db);
        destorySnsBiTable(db);
        destorySnsBiDnsTable(db);
        destroySnsBiFilterTable(db);
        destroySnsBiMonitorTable(db);
        this.onCreate(db);
    }

    /**
     * 当数据库升级时执行,对所有的与版本相关的内容进行清空，重新创建
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // When this is false nothing is dropped, and the onCreate call below only adds tables that
        // are missing.
        if (newVersion > oldVersion){
            destorySnsSessionTable(db);
            destorySnsBiTable(db);
            destorySnsBiDnsTable(db);
            destroySnsBiFilterTable(db);
            destroySnsBiMonitorTable(db);
        }
        this.onCreate(db);
    }

    /**
     * 建立过滤表
     */
    public void createSnsBiFilterTable(SQLiteDatabase db){
        // _id is autoincrement, so row ids keep rising and are not reused after deletes.
        StringBuffer createFilterSql = new StringBuffer()
                .append("create table if not exists ").append(BiFilterTable.TABLE_NAME).append(" (")
                .append("_id integer primary key autoincrement,")
                .append(BiFilterTable.FEED_ID).append(" varchar(255),")
                .append(BiFilterTable.FEED_CARE).append(" integer default 0 ,")
                .append(BiFilterTable.FEED_SHOW).append(" integer default 0 ,")
                .append(BiFilterTable.FEED_INDEX).append(" integer default -1")
                .append(");");
        db.execSQL(createFilterSql.toString());
    }

    /**
     * 删除过滤记录
     */
    public void destroySnsBiFilterTable(SQLiteDatabase db){
        // IF EXISTS keeps the drop from failing when the table was never created.
        StringBuffer deleteFilterSql = new StringBuffer()
                .append("DROP TABLE IF EXISTS ").append(BiFilterTable.TABLE_NAME).append(";");
        db.execSQL(deleteFilterSql.toString());
    }

    /**
     * 建立session信息表
     */
    private void createSnsSessionTable(SQLiteDatabase db) {
        // SQLite does not enforce the 255 length in varchar(255); it only gives these columns text
        // affinity.
        StringBuffer createCacheSql = new StringBuffer()
                .append("CREATE TABLE IF NOT EXISTS ").append(BiSessionTable.TABLE_NAME).append(" (")
                .append("_id integer primary key autoincrement,")
                .append(BiSessionTable.TIMEID).append(" INTEGER,")
                .append(BiSessionTable.SESSIONID).append(" varchar(255),")
                .append(BiSessionTable.UID).append(" varchar(255),")
                .append(BiSessionTable.TOKEN).append(" varchar(255),")
                .append(BiSessionTable.CID).append(" varchar(255),")
                .append(BiSessionTable.MAC).append(" varchar(255),")
                .append(BiSessionTable.IP).append(" varchar(255),")
                .append(BiSessionTable.LON).append(" varchar(255),")
                .append(BiSessionTable.LAT).append(" varchar(255),")
                .append(BiSessionTable.NETWORK).append(" varchar(255),")
                .append(BiSessionTable.OPERATOR).append(" varchar(255),")
                .append(BiSessionTable.OS).append(" varchar(255),")
                .append(BiSessionTable.BRAND).append(" varchar(255),")
                .append(BiSessionTable.MODEL).append(" varchar(255),")
                .append(BiSessionTable.HW).append(" varchar(255),")
                .append(BiSessionTable.GID).append(" varchar(255),")
                .append(BiSessionTable.IDFA).append(" varchar(255),")
                .append(BiSessionTable.IMEI).append(" varchar(255),")
                .append(BiSessionTable.IMSI).append(" varchar(255),")
                .append(BiSessionTable.APP_VERSION).append(" varchar(255),")
                .append(BiSessionTable.CNAME).append(" varchar(255),")
                .append(BiSessionTable.CVERSION).append(" varchar(255),")
                .append(BiSessionTable.LANDING_PAGE).append(" varchar(255),")
                .append(BiSessionTable.REFER).append(" varchar(255)")
                .append(");");
        db.execSQL(createCacheSql.toString());
    }

    /**
     * 删除session信息表
     */
    private void destorySnsSessionTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS "+ BiSessionTable.TABLE_NAME + ";";
        db.execSQL(sql);
    }


    /**
     * 建立跟踪数据表
     */
    private void createSnsBiTable(SQLiteDatabase db) {
        // uid and parameters are declared blob, which gives them no type affinity, so SQLite keeps
        // whatever value type was inserted without converting it.
        StringBuffer createCacheSql = new StringBuffer()
                .append("CREATE TABLE IF NOT EXISTS ").append(BiTable.TABLE_NAME).append(" (")
                .append("_id integer primary key autoincrement,")
                .append(BiTable.TIMEID).append(" INTEGER,")
                .append(BiTable.SESSIONID).append(" varchar(255),")
                .append(BiTable.UID).append(" blob,")
                .append(BiTable.KEY).append(" varchar(255),")
                .append(BiTable.PARAMETERS).append(" blob,")
                .append(BiTable.SEQUENCE).append(" varchar(255)")
                .append(");");
        db.execSQL(createCacheSql.toString());
    }

    /**
     * 删除跟踪数据表
     */
    private void destorySnsBiTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS "+ BiTable.TABLE_NAME + ";";
        db.execSQL(sql);
    }

    /**
     * 建立dns上传表
     */
    private void createSnsBiDnsTable(SQLiteDatabase db) {
        // Monitor-table layout below is identical to this one apart from the table name.
        StringBuffer createCacheSql = new StringBuffer()
                .append("CREATE TABLE IF NOT EXISTS ").append(BiDnsTable.TABLE_NAME).append(" (")
                .append("_id integer primary key autoincrement,")
                .append(BiDnsTable.TIMEID).append(" INTEGER,")
                .append(BiDnsTable.SESSIONID).append(" varchar(255),")
                .append(BiDnsTable.UID).append(" blob,")
                .append(BiDnsTable.KEY).append(" varchar(255),")
                .append(BiDnsTable.PARAMETERS).append(" blob")
                .append(");");
        db.execSQL(createCacheSql.toString());
    }

    /**
     * 删除dns上传表
     */
    private void destorySnsBiDnsTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS "+ BiDnsTable.TABLE_NAME + ";";
        db.execSQL(sql);
    }

    /**
     * 建立监控上传表
     */
    private void createSnsBiMonitorTable(SQLiteDatabase db) {
        StringBuffer createCacheSql = new StringBuffer()
                .append("CREATE TABLE IF NOT EXISTS ").append(BiMonitorTable.TABLE_NAME).append(" (")
                .append("_id integer primary key autoincrement,")
                .append(BiMonitorTable.TIMEID).append(" INTEGER,")
                .append(BiMonitorTable.SESSIONID).append(" varchar(255),")
                .append(BiMonitorTable.UID).append(" blob,")
                .append(BiMonitorTable.KEY).append(" varchar(255),")
                .append(BiMonitorTable.PARAMETERS).append(" blob")
                .append(");");
        db.execSQL(createCacheSql.toString());
    }

    /**
     * 删除监控上传表
     */
    private void destroySnsBiMonitorTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS "+ BiMonitorTable.TABLE_NAME + ";";
        db.execSQL(sql);
    }


    /**
     * Returns true only when SQLiteDatabase.insert yields a row id of 0 or more. It returns false
     * for null values, an empty table name, a null database, a -1 row id, or any exception, which
     * is logged.
     */
    public boolean insert(String insertTableName, ContentValues values){
        BiLogUtils.d(TAG, "Insert data to flash DB. table:" + insertTableName);
        boolean isFail = false;

        if (values == null || TextUtils.isEmpty(insertTableName)) {
            return isFail;
        }

        SQLiteDatabase db = getSnsBiDb();
        if (db == null) {
            return isFail;
        }

        try{
            long insertId = db.insert(insertTableName, null, values);
            // SQLiteDatabase.insert reports a failed row, such as a constraint conflict, by
            // returning -1 rather than throwing, which is why both branches are needed.
            if (insertId < 0) {
                isFail = false;
            } else {
                isFail = true;
            }
        }catch (Exception e){
            isFail = false;
            Log.e(TAG, "Insert data to client fail!", e);
        }

        return isFail;
    }

    /**
     * The caller owns the returned cursor and must close it. Null comes back for an empty table
     * name, a null database, or one of the caught exceptions. No GROUP BY or HAVING is applied.
     */
    public android.database.Cursor query(String table, String[] projection, String selection,
                                         String[] selectionArgs, String sortOrder) {
        BiLogUtils.d(TAG, "Query data from flash DB. table:" + table);

        if (TextUtils.isEmpty(table)) {
            return null;
        }

        SQLiteDatabase db = getSnsBiDb();
        if (db == null) {
            return null;
        }

        Cursor cursor = null;
        try {
            // The limit caps every read at 1000 rows. For example, with 1500 matching rows, only
            // the first 1000 in sortOrder are returned, and the rest need another query after
            // those are removed.
            cursor = db.query(table, projection, selection, selectionArgs, null, null,
                    sortOrder, "1000");
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Query SQL error:" + e.getMessage(), e);
        } catch (SQLiteException e) {
            Log.e(TAG, "Query database error!", e);
        } catch (SQLException e) {
            Log.e(TAG, "Query fail!", e);
        }

        return cursor;
    }

    /**
     * All rows go in under one transaction. The result is -1 for a null array, an empty table
     * name, a null database, or an exception; otherwise it is the array length.
     */
    public int bulkInsert(String table, ContentValues[] contentValues) {
        BiLogUtils.d(TAG, "Batch insert data to flash DB. table:" + table);
        int transSuccessNum = -1;
        if (contentValues == null || TextUtils.isEmpty(table)) {
            return transSuccessNum;
        }
        SQLiteDatabase db = getSnsBiDb();
        if (db == null) {
            return transSuccessNum;
        }
        // The count is fixed to the array length before inserting. Null slots are skipped but
        // still counted, and a row for which insert returns -1 is counted too without rolling the
        // batch back. For example, an array of 3 with one null slot returns 3 and writes 2 rows.
        transSuccessNum = contentValues.length;
        try {
            db.beginTransaction();
            try {
                for (int i = 0; i < transSuccessNum; i++) {
                    if (contentValues[i] != null) {
                        db.insert(table, null, contentValues[i]);
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                // endTransaction commits only if setTransactionSuccessful was reached. An
                // exception thrown inside the loop therefore rolls back every row of the batch
                // before the outer catch sets -1.
                db.endTransaction();
            }
        } catch (Exception e) {
            Log.e(TAG, "BulkUpdate fail! table: " + table, e);
            transSuccessNum = -1;
        }
        return transSuccessNum;
    }


    /**
     * 删除数据
     *
     * @param table         要删除数据的表名
     * @param whereClause   SQL语句where的条件，同style接口
     * @param selectionArgs 条件里带有的参数
     * @return 成功删除的数量
     */
    public int delete(String table, String whereClause, String[] selectionArgs) {
        // With a null whereClause, SQLiteDatabase.delete removes every row in the table. Only
        // SQLException is caught, and it leaves the result at -1.
        BiLogUtils.d(TAG, "Delete data on flash DB. table:" + table);
        int actionSuccessNum = -1;
        if (TextUtils.isEmpty(table)) {
            return actionSuccessNum;
        }
        SQLiteDatabase db = getSnsBiDb();
        if (db == null) {
            return actionSuccessNum;
        }
        try {
            actionSuccessNum = db.delete(table, whereClause, selectionArgs);
        } catch (SQLException e) {
            Log.e(getClass().toString(), "Delete fail!", e);
        }
        return actionSuccessNum;
    }

    /**
     * 更新数据
     *
     * @param table         要更新的表名
     * @param values        要更新的数据结构
     * @param whereClause   SQL语句where的条件，同style接口
     * @param selectionArgs 条件里带有的参数
     * @return 成功更新的数量
     */
    public int update(String table, ContentValues values, String whereClause, String[] selectionArgs) {
        // With values, this runs a normal UPDATE and returns the affected row count. Without
        // values, whereClause is executed as a statement of its own and the table name is not
        // used. If both values and whereClause are null, nothing runs and -1 is returned.
        BiLogUtils.d(TAG, "Update data on flash DB. table:" + table);
        int actionSuccessNum = -1;
        if (TextUtils.isEmpty(table)) {
            return actionSuccessNum;
        }
        SQLiteDatabase db = getSnsBiDb();
        if (db == null) {
            return actionSuccessNum;
        }
        if (values == null && whereClause != null) {
            // without values, whereClause holds a complete SQL statement
            db.execSQL(whereClause);
            // This reports 1 no matter how many rows the statement changed. Exceptions from
            // execSQL are not caught here and reach the caller.
            actionSuccessNum = 1;
        } else if (values != null) {
            // Exceptions from db.update are also not caught here, unlike in delete.
            actionSuccessNum = db.update(table, values, whereClause, selectionArgs);
        }
        return actionSuccessNum;
    }

    /**
     * The first call opens or creates the file and runs onCreate, onUpgrade or onDowngrade as
     * needed. Later calls get the same open instance from SQLiteOpenHelper. Synchronizing on the
     * helper keeps two threads from opening it at once.
     */
    public synchronized SQLiteDatabase getSnsBiDb() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db;
    }

}
