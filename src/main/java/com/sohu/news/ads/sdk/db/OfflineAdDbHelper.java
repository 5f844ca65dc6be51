/*
 * A single shared SQLiteOpenHelper, created lazily from the application context, manages two
 * tables with identical columns: one for pre-roll ads and one for pause pictures. Ads are stored
 * as Java-serialized blobs through toBytes and read back with fromBytes. Both helpers log failures
 * and return null instead of throwing. An upgrade drops both tables and rebuilds them, so every
 * stored offline ad is lost on a version change.
 */
package com.sohu.news.ads.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sohu.news.ads.sdk.log.YPLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The database of ads stored for offline playback of downloaded videos: pre-roll ads and pause
 * pictures per video id. Each row keeps the serialized ad, its remote file address and, once the
 * file is downloaded, the local path.
 */
class OfflineAdDbHelper extends SQLiteOpenHelper {
    static final String DB_NAME = "sohu_news_ads_offline.db";
    static final int DB_VERSION = 1;

    static final String TABLE_BANNER = "offline_banner";
    static final String TABLE_PAUSE = "offline_pause";

    static final String COL_ID = "_id";
    static final String COL_VID = "vid";
    static final String COL_URL = "url";
    static final String COL_PATH = "local_path";
    static final String COL_COMPLETED = "completed";
    static final String COL_SEQUENCE = "sequence";
    static final String COL_TIME = "save_time";
    static final String COL_DATA = "data";

    private static OfflineAdDbHelper sInstance;

    /**
     * synchronized so two threads cannot create two helpers; the application context keeps the
     * singleton from holding on to an Activity, and the given context is used only when the
     * application context is null.
     */
    static synchronized OfflineAdDbHelper get(Context context) {
        if (sInstance == null) {
            sInstance = new OfflineAdDbHelper(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    private OfflineAdDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables come from one statement template, so any column added here appears in both.
        for (String table : new String[]{TABLE_BANNER, TABLE_PAUSE}) {
            // completed defaults to 0, so a row counts as not downloaded until it is marked; with
            // AUTOINCREMENT, row ids are never reused after deletes.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " ("
                    + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_VID + " TEXT, "
                    + COL_URL + " TEXT, "
                    + COL_PATH + " TEXT, "
                    + COL_COMPLETED + " INTEGER DEFAULT 0, "
                    + COL_SEQUENCE + " INTEGER DEFAULT 0, "
                    + COL_TIME + " INTEGER, "
                    + COL_DATA + " BLOB)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is migrated: raising DB_VERSION above 1 deletes every stored row in both tables.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BANNER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PAUSE);
        onCreate(db);
    }

    static byte[] toBytes(Serializable object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            // Closing flushes the object stream's buffer, so the bytes must be taken only
            // afterwards or buffered data could be missing.
            oos.close();
            return bos.toByteArray();
        } catch (Exception e) {
            YPLog.printeException(e);
            // A non-serializable object yields null, which is stored as a null blob and later read
            // back by fromBytes as null.
            return null;
        }
    }

    static Object fromBytes(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                // Returns whatever class was stored, and callers check its type. A stored class
                // that no longer matches the current one fails here and yields null.
                return ois.readObject();
            } finally {
                ois.close();
            }
        } catch (Exception e) {
            YPLog.printeException(e);
            return null;
        }
    }
}
