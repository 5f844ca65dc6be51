/*
 * Shared base for SQLite helpers. Subclasses supply the database through getDataBase(), which
 * every helper calls afresh for each operation. The helpers cover insert, insert-or-replace, raw
 * SQL execution, single-cursor queries and table row counts. Each helper catches exceptions,
 * prints the stack trace and reports failure as false, null or -1 instead of throwing. Query
 * helpers close their cursor before returning.
 */
package com.sohu.kan.bussinessmodels.database.lightdao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.InitBean;

/**
 * Description:db 基类
 */
public abstract class DBUtil {

    public static final int DEFAULT_QUERY_LIMIT = 50;

    /**
     * Called at the start of every helper, so the subclass decides which database and connection
     * each call uses.
     */
    protected abstract SQLiteDatabase getDataBase();

    /**
     * Plain insert with no conflict strategy. A true result means only that no exception escaped;
     * the row id that insert returns is not checked.
     */
    protected boolean save(String tableName, ContentValues cvs) {
        boolean success = true;
        try {
            getDataBase().insert(tableName, null, cvs);
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        return success;
    }

    /**
     * CONFLICT_REPLACE makes SQLite delete any row that clashes on a primary or unique key and
     * insert this one in its place, so saving the same key twice leaves one row holding the newest
     * values.
     */
    protected boolean saveWithConflict(String tableName, ContentValues cvs) {
        boolean success = true;
        try {
            getDataBase().insertWithOnConflict(tableName, null, cvs, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        return success;
    }


    /**
     * Returns false without touching the database when sql is null or empty. Otherwise it returns
     * true only when execSQL completes without throwing.
     */
    protected final boolean executeSql(String sql, Object[] args) {
        boolean success = false;
        if (!TextUtils.isEmpty(sql)) {
            try {
                SQLiteDatabase db = getDataBase();
                // A null args array goes through the one-argument execSQL overload, for statements
                // with no bind placeholders.
                if (args == null) {
                    db.execSQL(sql);
                } else {
                    db.execSQL(sql, args);
                }
                success = true;
            } catch (Exception e) {
                success = false;
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Runs a raw query and passes the cursor, already on its first row, to bean.init. The result
     * is null when there are no rows, when bean is null, or when the query or init throws. The
     * cursor is closed in finally, so init must read everything it needs before it returns and
     * must not keep the cursor.
     */
    protected <T> T queryData(String sql, String[] args, InitBean<T, Cursor> bean) {
        T t = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDataBase();
            cursor = db.rawQuery(sql, args);
            if (cursor != null && cursor.moveToFirst()) {
                if (bean != null) {
                    t = bean.init(cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return t;
    }

    /**
     * Returns -1 when tableName is null or empty or the query fails; otherwise the COUNT(*) value.
     * That value is read with getInt and widened to long.
     */
    protected long getSavedCount(String tableName) {
        Cursor cursor = null;
        long result = -1;
        if (!TextUtils.isEmpty(tableName)) {
            try {
                String sql = "SELECT COUNT(*) FROM " + tableName;
                cursor = getDataBase().rawQuery(sql, null);
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getInt(0);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
        }
        return result;
    }

}
