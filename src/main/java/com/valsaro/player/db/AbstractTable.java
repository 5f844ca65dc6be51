/*
 * Wraps one SQLite table behind generic insert, update, delete and query calls, turning each
 * object into ContentValues on the way in and each cursor row back into an object on the way out.
 * Every call opens the database through the shared helper. Each write method catches any Throwable
 * and reports it as EXCEPTION_CODE instead of throwing. Queries all go through find, which the
 * findOne and findAll shortcuts build on, and which keeps whatever rows it mapped before a
 * failure.
 */
package com.valsaro.player.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valsaro.player.util.LogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for one SQLite table per subclass. Every table shares the helper from
 * ValsaRoDBHelper.getInstance. Subclasses supply the table name, the row mapping both ways, the
 * create statement and the upgrade statements.
 */
public abstract class AbstractTable<T> {

    private static final String TAG = "AbstractTable";

    protected static final String ID = "_id";

    /**
     * Chosen as -2 so callers can tell a caught exception apart from SQLiteDatabase.insert's own
     * -1 result and from the non-negative counts that update and delete return.
     */
    public static final int EXCEPTION_CODE = -2;

    private ValsaRoDBHelper mHelper;

    protected AbstractTable(Context context) {
        mHelper = ValsaRoDBHelper.getInstance(context);
    }

    public long add(T data) {
        try {
            SQLiteDatabase sqdb = mHelper.getWritableDatabase();
            ContentValues values = getContentValues(data);
            // insert returns the new row ID or -1. The subclass tables declare _id as INTEGER
            // PRIMARY KEY, so that row ID is the _id value later matched in where clauses.
            return sqdb.insert(getTableName(), null, values);
        } catch (Throwable e) {
            LogManager.e(TAG, "insert to database error", e);
            return EXCEPTION_CODE;
        }
    }

    public long add(T[] datas) {
        long successNum = 0;
        try {
            SQLiteDatabase sqdb = mHelper.getWritableDatabase();
            for (T data : datas) {
                ContentValues values = getContentValues(data);
                // Only inserts that did not return -1 are counted, e.g. 3 objects with one
                // rejected give 2. An exception partway through returns EXCEPTION_CODE rather than
                // the running count.
                if (sqdb.insert(getTableName(), null, values) != -1) {
                    successNum++;
                }
            }
            return successNum;
        } catch (Throwable e) {
            return EXCEPTION_CODE;
        }
    }

    public int remove(String whereClause) {
        try {
            SQLiteDatabase sqdb = mHelper.getReadableDatabase();
            return sqdb.delete(getTableName(), whereClause, null);
        } catch (Throwable e) {
            return EXCEPTION_CODE;
        }
    }

    /**
     * The where clause "1" deletes every row. The result is the number of rows removed.
     */
    public int removeAll() {
        return remove("1");
    }

    public int set(T data, String whereClause) {
        try {
            SQLiteDatabase sqdb = mHelper.getWritableDatabase();
            ContentValues values = getContentValues(data);
            return sqdb.update(getTableName(), values, whereClause, null);
        } catch (Throwable e) {
            return EXCEPTION_CODE;
        }
    }

    public int set(String column, String value, String whereClause) {
        try {
            SQLiteDatabase sqdb = mHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The value is put as a string, and the column's SQLite affinity decides how it is
            // kept; numeric text in an INTEGER column is stored as a number.
            values.put(column, value);
            return sqdb.update(getTableName(), values, whereClause, null);
        } catch (Throwable e) {
            return EXCEPTION_CODE;
        }
    }

    public T findOne(String selection) {
        // Passing limit "1" makes SQLite return at most one row, so only the first match is ever
        // mapped.
        List<T> list = find(null, selection, null, null, null, "1");
        return list == null || list.size() <= 0 ? null : list.get(0);
    }

    public List<T> findAll() {
        return find(null, null, null, null, null, null);
    }

    public List<T> find(String[] columns, String selection, String groupBy, String having,
            String orderBy, String limit) {
        List<T> result = new ArrayList<T>();
        Cursor cursor = null;
        SQLiteDatabase sqdb;
        try {
            sqdb = mHelper.getReadableDatabase();
            cursor = sqdb.query(false, getTableName(), columns, selection, null, groupBy, having,
                    orderBy, limit);
            if (cursor != null) {
                int count = cursor.getCount();
                // The cursor starts before the first row, so it must be moved onto it before
                // getData reads. Each getData call reads only the row the cursor currently sits
                // on.
                cursor.moveToFirst();
                for (int i = 0; i < count; i++) {
                    T data = getData(cursor);
                    result.add(data);
                    cursor.moveToNext();
                }
            }
        } catch (Throwable e) {
            // A failure is only logged. The rows mapped so far stay in the result, so callers may
            // get a partial list, but never null.
            LogManager.e(TAG, "exception error when call find" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    abstract String getTableName();

    abstract T getData(Cursor cursor);

    abstract ContentValues getContentValues(T data);

    abstract String getCreateSQL();
    
    abstract List<String> getUpdateSQLs(int preVersion,int currentVersion);

}
