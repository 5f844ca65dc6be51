package com.sohu.sns.lib.bi.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sohu.sns.lib.bi.cache.db.BiDbContent.BiFilterTable;
import com.sohu.sns.lib.bi.cache.db.BiDbHelper;
import com.sohu.sns.lib.bi.cache.models.BiFilterData;

/**
 * Keeps the BI filter table, which remembers per feed which events were already sent, so each is
 * sent once.
 */
public class BiDbManager {

    private static final BiDbManager sInstance = new BiDbManager();

    /** The columns written when a feed's care event was sent. */
    public final String[] fields_care = {BiFilterTable.FEED_ID, BiFilterTable.FEED_CARE};

    private BiDbHelper mHelper;

    private BiDbManager() {
    }

    public static BiDbManager getInstance() {
        return sInstance;
    }

    private synchronized BiDbHelper helper(Context context) {
        if (mHelper == null) {
            mHelper = new BiDbHelper(context.getApplicationContext());
        }
        return mHelper;
    }

    /**
     * Whether the feed has a row whose column field holds value.
     */
    public boolean hasField(Context context, String feedId, String field, String value) {
        if (feedId == null) {
            return false;
        }
        Cursor cursor = helper(context).query(BiFilterTable.TABLE_NAME, new String[]{BiFilterTable.FEED_ID},
                BiFilterTable.FEED_ID + " = ? AND " + field + " = ?", new String[]{feedId, value}, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores the given columns of data as one row.
     */
    public boolean insertFilterData(Context context, BiFilterData data, String[] fields) {
        ContentValues values = new ContentValues();
        for (String field : fields) {
            if (BiFilterTable.FEED_ID.equals(field)) {
                values.put(field, data.feedId);
            } else if (BiFilterTable.FEED_CARE.equals(field)) {
                values.put(field, data.feedCare);
            } else if (BiFilterTable.FEED_SHOW.equals(field)) {
                values.put(field, data.feedShow);
            } else if (BiFilterTable.FEED_INDEX.equals(field)) {
                values.put(field, data.feedIndex);
            }
        }
        return helper(context).insert(BiFilterTable.TABLE_NAME, values);
    }

    /**
     * Closes the database; the next use opens it again.
     */
    public synchronized void release() {
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
    }
}
