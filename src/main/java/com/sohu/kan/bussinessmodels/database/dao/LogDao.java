package com.sohu.kan.bussinessmodels.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sohu.kan.bussinessmodels.database.SnsDbHelper;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.sns_bi.sns.LogData;

import java.util.ArrayList;

/**
 * Operation logs waiting for upload (table op_log_sns): one row per LogData, keyed by its
 * sequence, holding the record as JSON.
 */
public class LogDao extends BaseDao {

    public static final String TABLE_NAME = "op_log_sns";
    public static final String INDEX_NAME = TABLE_NAME + "_ctime";

    /**
     * Records not uploaded within this time are dropped by deleteOld.
     */
    private static final long MAX_KEEP_TIME = 7L * 24 * 60 * 60 * 1000;

    private static class Columns {
        static final String SEQUENCE = "sequence";
        static final String CTIME = "ctime";
        static final String DATA = "data";
    }

    private final String TAG = TABLE_NAME;
    private final SQLiteDatabase db;

    public static String createTable() {
        return " create table if not exists " + TABLE_NAME + " ( "
                + Columns.SEQUENCE + " TEXT primary key, "
                + Columns.CTIME + " Integer, "
                + Columns.DATA + " TEXT, "
                + "UNIQUE(" + Columns.SEQUENCE + ") ON CONFLICT REPLACE)";
    }

    public static String createIndex() {
        return " create index if not exists " + INDEX_NAME + " ON " + TABLE_NAME + "(" + Columns.CTIME + ")";
    }

    public LogDao(Context context) {
        db = new SnsDbHelper(context).getWritableDB();
    }

    public void save(LogData data) {
        if (data == null) {
            return;
        }
        if (data.getSequence() == null) {
            data.setSequence();
        }
        ContentValues cv = new ContentValues();
        cv.put(Columns.SEQUENCE, data.getSequence());
        cv.put(Columns.CTIME, data.getTimeStampInLong());
        cv.put(Columns.DATA, data.toMessage());
        try {
            db.insert(TABLE_NAME, null, cv);
        } catch (Exception e) {
            LogUtils.e(TAG, "save log failed: " + e.getMessage());
        }
    }

    public boolean hasRecord() {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(SQL_SELECT_COUNT + TABLE_NAME, null);
            return cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (Exception e) {
            LogUtils.e(TAG, "count log failed: " + e.getMessage());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * All stored records, oldest first.
     */
    public ArrayList<LogData> getList() {
        ArrayList<LogData> list = new ArrayList<LogData>();
        Cursor cursor = null;
        try {
            cursor = db.query(TABLE_NAME, new String[]{Columns.DATA}, null, null, null, null, Columns.CTIME + " ASC");
            while (cursor != null && cursor.moveToNext()) {
                list.add(LogData.parse(cursor.getString(0)));
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "read log failed: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public void remove(ArrayList<LogData> uploaded) {
        if (CollectionUtils.isEmpty(uploaded)) {
            return;
        }
        db.beginTransaction();
        try {
            for (LogData data : uploaded) {
                if (data != null && data.getSequence() != null) {
                    db.delete(TABLE_NAME, Columns.SEQUENCE + " = ?", new String[]{data.getSequence()});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void deleteOld() {
        long limit = System.currentTimeMillis() - MAX_KEEP_TIME;
        db.delete(TABLE_NAME, Columns.CTIME + " < ?", new String[]{String.valueOf(limit)});
    }
}
