/*
 * Reads two stored home-page configuration strings from the dataproperty table through its own
 * SnsDbHelper. Each getter looks up the row with component 'Config' and a fixed name. It returns
 * that row's value column, "" when no row matches or reading fails, and null only when the query
 * yields no cursor.
 */
package com.sohu.kan.bussinessmodels.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sohu.kan.bussinessmodels.database.SnsDbHelper;

public class ConfigDao{
    public static final String tableName = "dataproperty";
    private final String TAG = "DataPropertyDao";

    private final SnsDbHelper dbHelper;
    private final SQLiteDatabase db;

    /**
     * The column order matters because the getters read the value by position. _id, component,
     * name, value and desc put value at index 3. A reused _id replaces the earlier row.
     */
    public static final String CREATE_TABLE_DATAPROPERTY = " create table if not exists " + tableName + " (" +
            "   _id Integer," +
            "     component TEXT," +
            "       name  TEXT," +
            "       value TEXT," +
            "       desc  TEXT," +
            "       UNIQUE(_id) ON CONFLICT REPLACE)";

    public ConfigDao(Context context) {
        dbHelper = new SnsDbHelper(context);
        db = dbHelper.getWritableDB();
    }


    /**
     * Reads only the first row with name 'MyHomeNormal'. Callers must handle both null and "" as
     * "no config".
     */
    public String getNormalHomeConfig() {
        String result = null;
        String sql = "select * from " + tableName + " where component='Config' and name ='MyHomeNormal'";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return result;
        }
        try {
            if (cursor.moveToFirst()) {
                result = cursor.getString(3);
            } else {
                result = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }


    /**
     * Same lookup and return rules as getNormalHomeConfig, but for the row named 'MyHomeMedia'.
     */
    public String getMediaHomeConfig() {
        String result = null;
        String sql = "select * from " + tableName + " where component='Config' and name ='MyHomeMedia'";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return result;
        }
        try {
            if (cursor.moveToFirst()) {
                result = cursor.getString(3);
            } else {
                result = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }


}
