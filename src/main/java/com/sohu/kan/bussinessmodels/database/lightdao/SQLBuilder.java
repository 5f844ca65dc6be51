/*
 * Runs create, read, update, delete and raw SQL work against one table described by a
 * TableOptions, reporting through request and response callback objects. The constructor records
 * the table name and a name-keyed map of its columns, primary key included. init then opens a
 * writable database through SnsDbHelper; every instance method uses that handle, so init must come
 * first. Select text is built from the request's column list plus its where, order-by and limit
 * parts. Two static helpers probe any table for missing columns.
 */
package com.sohu.kan.bussinessmodels.database.lightdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.util.SimpleArrayMap;

import com.sohu.kan.bussinessmodels.database.SnsDbHelper;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.CreateRequest;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.CreateResponse;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.DatabaseResponse;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.DeleteRequest;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.DeleteResponse;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.SelectRequest;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.SelectResponse;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.SqlRequest;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.TableOptions;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.UpdateRequest;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.UpdateResponse;
import com.sohu.kan.bussinessmodels.database.lightdao.models.Column;
import com.sohu.kan.bussinessmodels.database.lightdao.models.PrimaryKeyColumn;
import com.sohu.kan.bussinessmodels.database.lightdao.models.UniqueConflicts;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SQLBuilder {

    public static final String CREATE_TABLE_IF_NOT_EXIST = " create table if not exists ";
    public static final String CREATE_INDEX_IF_NOT_EXIST = " create index if not exists ";
    /**
     * Keyed by column name; the primary key is put after the other columns, so it replaces any
     * column of the same name.
     */
    public SimpleArrayMap<String, Column> columnMap = new SimpleArrayMap<>();
    public PrimaryKeyColumn pkColumn;
    public ArrayList<Column> uniqueColumns;
    public UniqueConflicts uniqueConflicts;
    public String TABLE_NAME;
    private SnsDbHelper dbHelper;
    /**
     * Set only in init, so instance methods called before init work on a null handle.
     */
    private SQLiteDatabase db;
    private Context mContext;

    /**
     * Leaves every field unset; such an instance has no table name and no database until they are
     * assigned.
     */
    public SQLBuilder() {

    }

    public SQLBuilder(Context context, TableOptions tableOptions) {
        this.mContext = context;
        this.TABLE_NAME = tableOptions.getName();
        this.pkColumn = tableOptions.getPrimaryKey();
        for (Column c : tableOptions.getColumns()) {
            columnMap.put(c.name, c);
        }
        if (pkColumn != null) {
            columnMap.put(pkColumn.name, pkColumn);
        }

        uniqueColumns = tableOptions.getUniqueColumns();
        uniqueConflicts = tableOptions.getUniqueOnConflict();
    }

    /**
     * Returns null until init has run.
     */
    public SQLiteDatabase getDb() {
        return db;
    }

    /**
     * Builds a new SnsDbHelper on each call and takes its writable database, so calling init again
     * replaces the handle in use.
     */
    public void init() {
        dbHelper = new SnsDbHelper(mContext);
        db = dbHelper.getWritableDB();
    }

    /**
     * insertOrThrow raises SQLException on a failed insert instead of returning -1. That routes
     * such failures to onSQLException together with the columns that were tried. Any other error
     * goes to onResponseError, and onResponseEnd runs in every case.
     */
    public void create(CreateRequest request, CreateResponse response) {
        try {
            // Get the associated content values with this object.
            ContentValues params = DbUtility.getCreateContentValues(request
                    .getColumnsToInsert());

            db.insertOrThrow(TABLE_NAME, null, params);
        } catch (SQLException sqlException) {
            response.onSQLException(sqlException, request.getColumnsToInsert());
        } catch (Exception ex) {
            response.onResponseError(ex);
        } finally {
            response.onResponseEnd();
        }
    }

    /**
     * Inserts all rows in one transaction, each replacing any existing row it conflicts with. A
     * row that throws SQLException is skipped and the rest still go in. setTransactionSuccessful
     * is reached only if the loop finishes, so any other exception rolls back every row. No error
     * callback is made, and onResponseEnd always follows.
     */
    public void createRows(CreateRequest request, CreateResponse response) {
        try {
            //Start of transaction
            db.beginTransaction();
            for (int i = 0; i < request.getRowsToInsert().size(); i++) {
                ArrayList<Column> row = request.getRowsToInsert().get(i);
                ContentValues contentValues = DbUtility
                        .getCreateContentValues(row);
                try {
                    db.insertWithOnConflict(TABLE_NAME, null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                } catch (SQLException e) {
                    //如果此条失败, 不影响后面继续执行.
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
            response.onResponseEnd();
        }
    }

    /**
     * where cause 为空时返回所有数据
     */
    public void read(SelectRequest request, SelectResponse response) {
        // onResponse is called once per row with the same cursor moved to that row, so the
        // response must read the row before returning and must not keep the cursor.
        Cursor cursor = null;
        try {
            String sql = "";
            ArrayList<Column> columns = request.getColumnsToSelect();
            if (columns == null || columns.size() == 0) {
                sql = "select * from " + TABLE_NAME;
            } else {
                // For columns a and b this builds " a,b,", and the substring cuts the trailing
                // comma, giving "select  a,b from T"; a null or empty list selects every column.
                String cols = " ";
                for (int i = 0; i < columns.size(); i++) {
                    cols += columns.get(i).name;
                    cols += ",";
                }
                sql += "select " + cols.substring(0, cols.length() - 1) + " from " + TABLE_NAME;
            }
            // Outlet the where cause
            if (StringUtils.isNotEmpty(request.getWhereCause())) {
                // The where, order-by and limit parts are appended in this fixed order, each only
                // when non-empty; getArgs supplies values for their placeholders.
                sql += DbUtility.insertToSql(request.getWhereCause());
            }

            if (StringUtils.isNotEmpty(request.getOrderByCause())) {
                sql += DbUtility.insertToSql(request.getOrderByCause());

            }

            if (StringUtils.isNotEmpty(request.getLimit())) {
                sql += DbUtility.insertToSql(request.getLimit());
            }

            cursor = db.rawQuery(sql, request.getArgs());

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    response.onResponse(request.getColumnsToSelect(), cursor);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            // Errors from building, querying or onResponse itself all end up in onError.
            response.onError(ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // Called after the cursor is closed, so the response can no longer read from it here.
            response.onResponseEnd();
        }
    }

    /**
     * 只查询一行
     */
    public void readOneRecord(SelectRequest request, SelectResponse response) {
        // Builds the same statement as read but gives only the first row to onResponse. No LIMIT
        // is added, so the query can match more rows than are used.
        Cursor cursor = null;
        try {
            String sql = "";
            ArrayList<Column> columns = request.getColumnsToSelect();
            if (columns == null || columns.size() == 0) {
                sql = "select * from " + TABLE_NAME;
            } else {
                String cols = " ";
                for (int i = 0; i < columns.size(); i++) {
                    cols += columns.get(i).name;
                    cols += ",";
                }
                sql += "select " + cols.substring(0, cols.length() - 1) + " from " + TABLE_NAME;
            }
            if (StringUtils.isNotEmpty(request.getWhereCause())) {
                sql += DbUtility.insertToSql(request.getWhereCause());
            }

            if (StringUtils.isNotEmpty(request.getOrderByCause())) {
                sql += DbUtility.insertToSql(request.getOrderByCause());

            }

            if (StringUtils.isNotEmpty(request.getLimit())) {
                sql += DbUtility.insertToSql(request.getLimit());
            }

            cursor = db.rawQuery(sql, request.getArgs());

            if (cursor != null && cursor.moveToFirst()) {
                response.onResponse(request.getColumnsToSelect(), cursor);
            }
        } catch (Exception ex) {
            response.onError(ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            response.onResponseEnd();
        }
    }

    /**
     * 只查询一行
     */
    public Cursor readOneRecord(SelectRequest request) {
        // Returns the cursor already on its first row, and the caller then owns it and must close
        // it. On an empty result or an exception the cursor is closed here and null is returned,
        // so null covers both cases.
        Cursor cursor = null;
        try {
            String sql = "";
            ArrayList<Column> columns = request.getColumnsToSelect();
            if (columns == null || columns.size() == 0) {
                sql = "select * from " + TABLE_NAME;
            } else {
                String cols = " ";
                for (int i = 0; i < columns.size(); i++) {
                    cols += columns.get(i).name;
                    cols += ",";
                }
                sql += "select " + cols.substring(0, cols.length() - 1) + " from " + TABLE_NAME;
            }
            // Outlet the where cause
            if (StringUtils.isNotEmpty(request.getWhereCause())) {
                sql += DbUtility.insertToSql(request.getWhereCause());
            }

            if (StringUtils.isNotEmpty(request.getOrderByCause())) {
                sql += DbUtility.insertToSql(request.getOrderByCause());

            }

            if (StringUtils.isNotEmpty(request.getLimit())) {
                sql += DbUtility.insertToSql(request.getLimit());
            }

            cursor = db.rawQuery(sql, request.getArgs());

            if (cursor != null && cursor.moveToFirst()) {

                // Returned still open; this path skips the close below.
                return cursor;
            }


        } catch (Exception ex) {

        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return null;
    }

    /**
     * The values are built before the try, so a failure there escapes with no callback. Otherwise
     * onResponseEnd gets true only when at least one row changed, and false after an error or when
     * the where clause matched nothing.
     */
    public void update(UpdateRequest request, UpdateResponse response) {
        // Get the params
        ContentValues params = DbUtility.getCreateContentValues(request
                .getColumns());
        int result = -1;
        try {
            // Update the object only in case the where clause returns an item
            // else just returns false.
            result = db.update(TABLE_NAME,
                    params, request.getWhereClause(),
                    request.getWhereArgs());

        } catch (Exception ex) {
            response.throwCatchedException(ex);
        } finally {
            response.onResponseEnd(result > 0);
        }
    }

    /**
     * 删除一条
     */
    public void delete(DeleteRequest request, DeleteResponse response) {
        // Delete the object on the device storage
        int result = -1;
        // result starts at -1, so a delete that throws reports false to onResponseEnd, the same as
        // a where clause that matched no row.
        try {
            result = db.delete(TABLE_NAME, request.getWhereClause(),
                    request.getWhereArgs());
        } catch (Exception ex) {
            response.onResponseError(ex);
        } finally {
            response.onResponseEnd(result > 0);
        }
    }

    /**
     * 执行语句类操作, delete*,update等等.
     */
    public void exeSql(SqlRequest request, DatabaseResponse response) {
        // Runs a statement with bound arguments and reports only completion or error; no rows or
        // counts come back.
        try {
            db.execSQL(request.getSql(), request.getArgs());
        } catch (Exception ex) {
            response.onResponseError(ex);
        } finally {
            response.onResponseEnd();
        }
    }

    /**
     * 执行语句类操作, delete*,update等等.
     */
    public void exeSql(String sql) {
        // Unlike the callback form, errors are thrown to the caller.
        db.execSQL(sql);
    }

    /**
     * 执行语句类操作
     */
    public void exeSql(String sql, Object[] args) {
        // Same as the form above but binds args to the statement's placeholders; errors are thrown
        // to the caller.
        db.execSQL(sql, args);
    }

    /**
     * 执行查询操作（只查第一列）
     */
    public Integer queryAtomInt(SqlRequest request) {
        // Reads the first column of the first row. Integer.MIN_VALUE stands for no row or an
        // error, so it cannot be mistaken for a real count of 0.
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(request.getSql(), request.getArgs());
            if (cursor != null && cursor.moveToFirst()) {
                // The finally block still closes the cursor after this early return.
                return cursor.getInt(0);
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Gives an empty string for no row or an error, so a stored empty string cannot be told apart
     * from a miss.
     */
    public String queryAtomString(SqlRequest request) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(request.getSql(), request.getArgs());
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception ex) {

        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * Selects at most one row only to learn the table's column names; getColumnIndex gives -1 for
     * an absent column. If the query throws, for example because the table does not exist, isExist
     * stays false and the field is reported as missing.
     */
    public static boolean isFieldNotExist(SQLiteDatabase db, String tableName, String fieldName) {
        boolean isExist = false;
        Cursor res = null;
        try {
            res = db.rawQuery("Select * from " + tableName + " limit 1", null);
            isExist = res.getColumnIndex(fieldName) != -1;
        } catch (Exception e) {
        } finally {
            if (res != null)
                try {
                    res.close();
                } catch (Exception exception) {
                }
        }
        return !isExist;
    }

    /**
     * Maps each field to true when the table lacks it. If the query throws, fields not yet checked
     * are left out of the map, so a missing key means not checked. Repeated names collapse into
     * one entry.
     */
    public static HashMap<String, Boolean> isFieldsNotExist(SQLiteDatabase db, String tableName, String... fields) {
        Cursor res = null;
        HashMap<String, Boolean> result = new HashMap<String, Boolean>();
        try {
            res = db.rawQuery("Select * from " + tableName + " limit 1", null);
            for (String f : fields) {
                result.put(f, res.getColumnIndex(f) == -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (res != null) {
                try {
                    res.close();
                } catch (Exception exception) {
                }
            }
        }
        return result;
    }
}
