/*
 * Reads a value from the cursor's current row by column name, returning 0, or "" for strings, when
 * the cursor has no column of that name; the cursor must already be positioned on a row before any
 * of these are called.
 */
package com.sohu.uploadsdk.commontool;

import android.database.Cursor;

public class CursorUtils {

    public static double getDouble(Cursor cursor, String columnName) {
        double result = 0;

        // getColumnIndex returns -1 for an unknown name, which is the only case that keeps the
        // default.
        int columnIdex = cursor.getColumnIndex(columnName);
        if (columnIdex != -1) {
            result = cursor.getDouble(columnIdex);
        }

        return result;
    }

    public static float getFloat(Cursor cursor, String columnName) {
        float result = 0;

        int columnIdex = cursor.getColumnIndex(columnName);
        if (columnIdex != -1) {
            result = cursor.getFloat(columnIdex);
        }

        return result;
    }

    public static int getInt(Cursor cursor, String columnName) {
        int result = 0;

        int columnIdex = cursor.getColumnIndex(columnName);
        if (columnIdex != -1) {
            result = cursor.getInt(columnIdex);
        }

        return result;
    }

    public static long getLong(Cursor cursor, String columnName) {
        long result = 0;

        int columnIdex = cursor.getColumnIndex(columnName);
        if (columnIdex != -1) {
            result = cursor.getLong(columnIdex);
        }

        return result;
    }

    public static short getShort(Cursor cursor, String columnName) {
        short result = 0;

        int columnIdex = cursor.getColumnIndex(columnName);
        if (columnIdex != -1) {
            // The narrowing to short happens inside the cursor's own getShort, not here.
            result = cursor.getShort(columnIdex);
        }

        return result;
    }

    public static String getString(Cursor cursor, String columnName) {
        String result = "";

        int columnIdex = cursor.getColumnIndex(columnName);
        if (columnIdex != -1) {
            // The empty-string default covers only a missing column; when the column exists,
            // whatever the cursor returns for it is passed through unchanged.
            result = cursor.getString(columnIdex);
        }

        return result;
    }

}
