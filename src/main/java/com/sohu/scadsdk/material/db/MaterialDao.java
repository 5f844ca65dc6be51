/*
 * Reads and writes material rows in SQLite through the helper it is given, converting between
 * MaterialData and ContentValues or cursor rows. Each write runs in its own transaction, which is
 * marked successful only after the statement returns, so a thrown exception ends it without a
 * commit. List reads and the lowest-priority read sort by priority, and every read closes its
 * cursor in finally. Nothing is thrown to callers: failures are logged, boolean deletes return
 * false, list reads return what was gathered and single reads return null. The class holds no
 * lock; MaterialDbManager wraps its calls in one.
 */
package com.sohu.scadsdk.material.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.sohu.framework.loggroupuploader.Log;
import com.sohu.scadsdk.material.LogPrint;
import com.sohu.scadsdk.material.data.MaterialData;

import java.util.ArrayList;
import java.util.List;

class MaterialDao {

    private final SQLiteOpenHelper dbHelper;

    public MaterialDao(SQLiteOpenHelper helper) {
        this.dbHelper = helper;
    }

    /**
     * db is still null when getWritableDatabase threw, and endTransaction can throw when no
     * transaction was begun. Both cases are absorbed here so the finally block completes and the
     * method's own return value stands.
     */
    private void safeEndTransaction(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.endTransaction();
            } catch (Exception endTransactionException) {
                // ignore
            }
        }
    }

    /**
     * _id is written only when positive; otherwise SQLite assigns a new AUTOINCREMENT id.
     * CONFLICT_REPLACE can only conflict on that primary key, since no other column is declared
     * unique. So a record with id 5 replaces row 5, while a record without an id always adds a
     * row.
     */
    private void setContentValue(MaterialData data, ContentValues values) {
        if (data.get_id() > 0) {
            values.put(MaterialDbHelper._ID, data.get_id());
        }
        values.put(MaterialDbHelper.MD5, data.getMd5());
        values.put(MaterialDbHelper.FILE, data.getFile());
        values.put(MaterialDbHelper.EXPIRETIME, data.getExpireTime());
        values.put(MaterialDbHelper.DOWNLOAD_TYPE, data.getDownloadType());
        values.put(MaterialDbHelper.DOWNLOAD_STATUS, data.getDownloadStatus());
        values.put(MaterialDbHelper.DOWNLOAD_TIME, data.getDownloadTime());
        values.put(MaterialDbHelper.CREATIVE_ID, data.getCreativeId());
        values.put(MaterialDbHelper.SIZE, data.getSize());
        values.put(MaterialDbHelper.PRIORITY, data.getPriority());
        values.put(MaterialDbHelper.EXT, data.getExt());
    }

    /**
     * Each column is looked up by name with getColumnIndexOrThrow, so a missing column throws
     * IllegalArgumentException, which the calling read method catches and logs.
     */
    private void setMaterial(MaterialData data, Cursor cursor) {
        data.set_id(cursor.getInt(cursor.getColumnIndexOrThrow(MaterialDbHelper._ID)));
        data.setMd5(cursor.getString(cursor.getColumnIndexOrThrow(MaterialDbHelper.MD5)));
        data.setFile(cursor.getString(cursor.getColumnIndexOrThrow(MaterialDbHelper.FILE)));
        data.setExpireTime(cursor.getLong(cursor.getColumnIndexOrThrow(MaterialDbHelper.EXPIRETIME)));
        data.setCreativeId(cursor.getString(cursor.getColumnIndexOrThrow(MaterialDbHelper.CREATIVE_ID)));
        data.setDownloadType(cursor.getInt(cursor.getColumnIndexOrThrow(MaterialDbHelper.DOWNLOAD_TYPE)));
        data.setDownloadStatus(cursor.getInt(cursor.getColumnIndexOrThrow(MaterialDbHelper.DOWNLOAD_STATUS)));
        data.setDownloadTime(cursor.getLong(cursor.getColumnIndexOrThrow(MaterialDbHelper.DOWNLOAD_TIME)));
        data.setSize(cursor.getLong(cursor.getColumnIndexOrThrow(MaterialDbHelper.SIZE)));
        data.setExt(cursor.getString(cursor.getColumnIndexOrThrow(MaterialDbHelper.EXT)));
        data.setPriority(cursor.getInt(cursor.getColumnIndexOrThrow(MaterialDbHelper.PRIORITY)));
    }

    /**
     * The ids are joined into an IN list: [3, 7] gives "_id in ( 3,7 )". They are concatenated
     * into the SQL text, not bound as arguments. Returns true once the statement runs, even if no
     * row matched.
     */
    public boolean delete(List<String> ids) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            db.delete(MaterialDbHelper.TABLE_NAME, MaterialDbHelper._ID
                            + " in ( "
                            + TextUtils.join(",", ids) + " )",
                    null);
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            LogPrint.log("exception in MaterialDao.delete " + Log.getStackTraceString(e));
            return false;
        } finally {
            safeEndTransaction(db);
        }
    }

    /**
     * Removes every row with this md5, not just one. True means the statement ran, not that a row
     * existed.
     */
    public boolean deleteByMD5(String md5) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            db.delete(MaterialDbHelper.TABLE_NAME, MaterialDbHelper.MD5
                    + "=?", new String[]{md5});
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            LogPrint.log("exception in MaterialDao.delete " + Log.getStackTraceString(e));
            return false;
        } finally {
            safeEndTransaction(db);
        }
    }

    /**
     * Returns rows with the highest priority first. The list is never null; if an exception
     * occurs, it holds the rows read before it.
     */
    public List<MaterialData> getAll() {
        List<MaterialData> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query(MaterialDbHelper.TABLE_NAME, null,
                    null, null, null, null,
                    MaterialDbHelper.PRIORITY + " desc");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MaterialData data = new MaterialData();
                    setMaterial(data, cursor);
                    result.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogPrint.log("exception in MaterialDao.delete " + Log.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Status 2 marks a finished download, so this returns pending or failed rows, highest priority
     * first. Rows whose status is NULL fail the != test in SQL and are left out.
     */
    public List<MaterialData> getAllUnSuccessData() {
        List<MaterialData> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // 2 表示下载成功
            cursor = db.query(MaterialDbHelper.TABLE_NAME, null,
                    MaterialDbHelper.DOWNLOAD_STATUS
                            + " != ?", new String[]{String.valueOf(2)}, null,
                    null,
                    MaterialDbHelper.PRIORITY + " desc");
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    MaterialData data = new MaterialData();
                    setMaterial(data, cursor);
                    result.add(data);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogPrint.log("exception in MaterialDao.delete " + Log.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Ascending priority with limit 1 picks a single lowest-priority row; among ties, the query
     * does not fix which row comes back. Returns null for an empty table or on error.
     */
    public MaterialData getLowestPriorityMaterial() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query(MaterialDbHelper.TABLE_NAME, null,
                    null, null, null, null,
                    MaterialDbHelper.PRIORITY + " asc", "1");
            if (cursor != null && cursor.moveToFirst()) {
                MaterialData data = new MaterialData();
                setMaterial(data, cursor);
                return data;
            }
        } catch (Exception e) {
            LogPrint.log("exception in MaterialDao.delete " + Log.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Limit 1 returns at most one row even if several rows share the md5, and no order clause
     * decides which one.
     */
    public MaterialData getMaterialByMd5(String md5) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query(MaterialDbHelper.TABLE_NAME, null, MaterialDbHelper.MD5 + " = ?",
                    new String[]{md5}, null, null, null, "1");
            if (cursor != null && cursor.moveToFirst()) {
                MaterialData data = new MaterialData();
                setMaterial(data, cursor);
                return data;
            }
        } catch (Exception e) {
            LogPrint.log("exception in MaterialDao.delete " + Log.getStackTraceString(e));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * One transaction covers the whole list, so if any insert throws, nothing from the list is
     * committed. values is cleared on each pass so an _id from the previous item cannot carry over
     * into an item that has none.
     */
    public void insertOrUpdate(List<MaterialData> dataList) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            for (MaterialData bean : dataList) {
                values.clear();
                setContentValue(bean, values);
                db.insertWithOnConflict(MaterialDbHelper.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogPrint.log("exception in MaterialDao.insertOrUpdateDatas " + Log.getStackTraceString(e));
        } finally {
            safeEndTransaction(db);
        }
    }

    /**
     * Changes only status, download time and file, on every row with the data's md5; all other
     * columns keep their stored values.
     */
    public void updateMaterialStatusAndTimeByMD5(MaterialData data) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put(MaterialDbHelper.DOWNLOAD_STATUS, data.getDownloadStatus());
            values.put(MaterialDbHelper.DOWNLOAD_TIME, data.getDownloadTime());
            values.put(MaterialDbHelper.FILE, data.getFile());
            db.update(MaterialDbHelper.TABLE_NAME, values, MaterialDbHelper.MD5
                    + "=?", new String[]{data.getMd5()});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogPrint.log("exception in MaterialDao.updateMaterialStatusAndTimeByMD5 " + Log.getStackTraceString(e));
        } finally {
            safeEndTransaction(db);
        }
    }

    /**
     * Same as updateMaterialStatusAndTimeByMD5 except that download_time keeps its stored value,
     * so isExpired's 30-day limit still counts from that earlier time.
     */
    public void updateMaterialStatusByMD5(MaterialData data) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put(MaterialDbHelper.DOWNLOAD_STATUS, data.getDownloadStatus());
            values.put(MaterialDbHelper.FILE, data.getFile());
            db.update(MaterialDbHelper.TABLE_NAME, values, MaterialDbHelper.MD5
                    + "=?", new String[]{data.getMd5()});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogPrint.log("exception in MaterialDao.updateMaterialStatusByMD5 " + Log.getStackTraceString(e));
        } finally {
            safeEndTransaction(db);
        }
    }

    /**
     * The OR condition removes the row with this id and also any other row sharing the md5, so one
     * call can delete several rows.
     */
    public boolean delete(String id, String key) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            db.delete(MaterialDbHelper.TABLE_NAME, MaterialDbHelper._ID
                    + " =? or " + MaterialDbHelper.MD5 + "=?", new String[]{id, key});
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            LogPrint.log("exception in MaterialDao.delete " + Log.getStackTraceString(e));
            return false;
        } finally {
            safeEndTransaction(db);
        }
    }

    /**
     * Single-record form of the list insert, with the same rule: a positive _id replaces that row,
     * otherwise a new row is added.
     */
    public void insertOrUpdate(MaterialData data) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            setContentValue(data, values);
            db.insertWithOnConflict(MaterialDbHelper.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogPrint.log("exception in MaterialDao.insertOrUpdateData " + Log.getStackTraceString(e));
        } finally {
            safeEndTransaction(db);
        }
    }

}
