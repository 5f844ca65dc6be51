/*
 * Persists tracking requests that could not be delivered in one SQLite table so they can be
 * retried later. A single shared helper comes from getInstance. Its four data methods are
 * synchronized on it, and each opens a writable database, does its work and closes the database in
 * finally, so no caller ever holds a connection. update inserts a row when no row has the record's
 * id and otherwise rewrites that row. query first purges rows retried more than five times, then
 * maps every remaining row into a TrackingData, and delete and deleteList remove rows by primary
 * key. Exceptions are logged and swallowed, so a failure shows up only as no effect or a null
 * list.
 */
package com.sohu.scadsdk.tracking;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.sohu.scadsdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracking 数据库操作类
 */
class SCDBHelper extends SQLiteOpenHelper {

    private static final String TRACKING_ID = "_id";
    public static final String TRACKING_EXTEND = "extend";
    private static final String TRACKING_URL = "url";
    private static final String TRACKING_TIMES = "times";
    private static final String TRACKING_TYPE = "type";

    private static final String TABLE_NAME = "tracking";
    private static final String DB_NAME = "sc_tracking.db";
    /**
     * Raising this number makes existing databases run onUpgrade, while fresh installs go straight
     * to onCreate with all five columns.
     */
    private static final int DB_VERSION = 4;

    /**
     * Read only while upgrading from version 2, where its rows are copied into the tracking table
     * and then the table is dropped.
     */
    @Deprecated
    private static final String TABLE_VIDEO = "video_tracking";

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static SCDBHelper instance;

    private SCDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * IF NOT EXISTS makes a repeated call harmless, and AUTOINCREMENT keeps SQLite from reusing
     * the ids of deleted rows. The type column holds 1 for third-party records and 0 otherwise, as
     * written by update.
     */
    private void createTable(SQLiteDatabase db, String tableName) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ")
                .append("IF NOT EXISTS ")
                .append(tableName)
                .append(" (")
                .append(TRACKING_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append(TRACKING_URL).append(" TEXT,")
                .append(TRACKING_TIMES).append(" INTEGER,")
                .append(TRACKING_TYPE).append(" INTEGER,")
                .append(TRACKING_EXTEND).append(" TEXT")
                .append(")");
        db.execSQL(builder.toString());
    }

    /**
     * Synchronized so concurrent first calls build only one helper; every later call ignores its
     * context argument.
     */
    public static synchronized SCDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SCDBHelper(context);
        }
        return instance;
    }

    /**
     * Matches on trackingId only. A record that was never read back from the table keeps its
     * default id of -1 and matches no row. A null record still opens and closes the database.
     */
    public synchronized void delete(TrackingData sd) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            if (sd != null) {
                db.delete(TABLE_NAME, TRACKING_ID + "=?", new String[]{sd.trackingId + ""});
            }

        } catch (Exception e) {
            LogUtil.exception(e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Builds one IN clause from the integer ids, so no quoting is needed. For example, ids 3 and 7
     * give "_id in (3,7)". A null or empty list returns before the database is opened.
     */
    public synchronized void deleteList(List<TrackingData> list) {
        if (list == null || list.size() <= 0) return;
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            List<String> trackingIds = new ArrayList<String>();
            for (TrackingData data : list) {
                trackingIds.add(data.trackingId + "");
            }
            if (!trackingIds.isEmpty()) {
                db.beginTransaction();
                db.delete(TABLE_NAME, TRACKING_ID + " in (" + TextUtils.join(",", trackingIds) + ")", null);
                db.setTransactionSuccessful();
            }

        } catch (Exception e) {
            LogUtil.exception(e);
        } finally {
            if (db != null) {
                // If setTransactionSuccessful did not run, ending the transaction here rolls the
                // delete back.
                db.endTransaction();
                db.close();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            createTable(db, TABLE_NAME);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * A version 1 database first gains the type column. A version 2 database copies url, times and
     * type from the old video table and then drops that table. Every path then adds the extend
     * column, so a version 3 database gets only that last step.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            if (oldVersion == 1) {
                db.execSQL("ALTER TABLE " + TABLE_NAME + " add "
                        + TRACKING_TYPE + " INTEGER");
            } else if (oldVersion == 2) {
                Cursor mCursor = db
                        .query(TABLE_VIDEO, null, null, null, null, null, null);
                if (mCursor != null) {
                    while (mCursor.moveToNext()) {
                        ContentValues cv = new ContentValues();

                        cv.put(TRACKING_URL, mCursor.getString(mCursor
                                .getColumnIndexOrThrow(TRACKING_URL)));
                        cv.put(TRACKING_TIMES, mCursor.getInt(mCursor
                                .getColumnIndexOrThrow(TRACKING_TIMES)));
                        cv.put(TRACKING_TYPE, mCursor.getInt(mCursor
                                .getColumnIndexOrThrow(TRACKING_TYPE)));
                        db.insert(TABLE_NAME, null, cv);
                    }
                    mCursor.close();
                }

                db.execSQL("DROP TABLE " + TABLE_VIDEO);
            }

            db.execSQL("alter table " + TABLE_NAME + " add column " + TRACKING_EXTEND);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * Returns null if opening or querying fails, and otherwise a list that may be empty.
     */
    public synchronized List<TrackingData> query() {
        SQLiteDatabase db = null;
        List<TrackingData> list = null;
        try {
            db = getWritableDatabase();
            // 删除更新次数超过5次的记录，避免无限期缓存导致数据库内容过多
            db.delete(TABLE_NAME, TRACKING_TIMES + "> ?", new String[]{"5"});

            Cursor mCursor = db.query(TABLE_NAME, null, null, null, null, null,
                    null, null);
            if (mCursor != null) {
                list = new ArrayList<>();
                while (mCursor.moveToNext()) {
                    TrackingData data = new TrackingData();
                    data.trackingId = mCursor.getInt(mCursor
                            .getColumnIndexOrThrow(TRACKING_ID));
                    data.url = mCursor.getString(mCursor
                            .getColumnIndexOrThrow(TRACKING_URL));
                    data.updateTimes = mCursor.getInt(mCursor
                            .getColumnIndexOrThrow(TRACKING_TIMES));
                    // A record counts as third-party only when type is exactly 1.
                    data.isThird = mCursor.getInt(mCursor
                            .getColumnIndexOrThrow(TRACKING_TYPE)) == 1;

                    // 兼容旧版数据库中没有extend字段的情况，缺失或为null时采用空串
                    int index = mCursor.getColumnIndex(TRACKING_EXTEND);
                    if (index == -1 || mCursor.isNull(index)) {
                        data.setExtend("");
                    } else {
                        data.setExtend(mCursor.getString(index));
                    }

                    // Headers are not stored in the table, so every record loaded here has null
                    // headers.
                    list.add(data);
                }
                mCursor.close();
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return list;
    }

    /**
     * Upserts by trackingId. A new record with id -1 finds no row and is inserted, and the row's
     * new id is not written back into sd. Every column is written from sd, including a null
     * extend.
     */
    public synchronized void update(TrackingData sd) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            if (sd != null) {
                Cursor mCursor = db.query(TABLE_NAME, null, TRACKING_ID + "=?",
                        new String[]{sd.trackingId + ""}, null, null, null);
                ContentValues cv = new ContentValues();
                cv.put(TRACKING_URL, sd.url);
                cv.put(TRACKING_TIMES, sd.updateTimes);
                cv.put(TRACKING_TYPE, sd.isThird ? 1 : 0);
                cv.put(TRACKING_EXTEND, sd.getExtend());
                if (mCursor != null && mCursor.getCount() > 0) {
                    db.update(TABLE_NAME, cv, TRACKING_ID + "=?", new String[]{sd
                            .trackingId + ""});
                    LogUtil.d("更新缓存：" + sd.toString());
                    mCursor.close();
                } else {
                    if (mCursor != null) {
                        mCursor.close();
                    }
                    db.insert(TABLE_NAME, null, cv);
                    LogUtil.d("插入缓存：" + sd.toString());
                }
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
