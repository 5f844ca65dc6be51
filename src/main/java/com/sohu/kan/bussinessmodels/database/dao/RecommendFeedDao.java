/*
 * Caches recommended feeds as JSON in the recommends table: saveFeeds serializes a batch and
 * inserts it in one transaction, getFeeds parses the rows back newest batch first, and clearFeeds
 * empties the table. All three work on the single writable database opened in the constructor.
 */
package com.sohu.kan.bussinessmodels.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.database.SnsDbHelper;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.snsbridge.JsonUtils;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Function :首页内容缓存(推荐feed)
 */
public class RecommendFeedDao {
    private final String TAG = "RecommendFeedDao";

    private final SnsDbHelper dbHelper;
    private final SQLiteDatabase db;

    private final String primaryKey = "feed_id";

    public static final String tableName = "recommends";

    /**
     * UNIQUE(feed_id) ON CONFLICT REPLACE means saving a feed whose id is already stored replaces
     * the old row, so each feed id appears once and takes the newer push time.
     */
    public static final String CREATE_TABLE_RECOMMEND = " create table if not exists "
            + tableName + " (   feed_id TEXT,     time_push TEXT,       object_str TEXT,       UNIQUE(feed_id) ON CONFLICT REPLACE)";

    public RecommendFeedDao(Context ctx) {
        dbHelper = new SnsDbHelper(ctx);
        db = dbHelper.getWritableDB();
    }

    public Boolean saveFeeds(ArrayList<Feed> feeds) {
        if (CollectionUtils.isEmpty(feeds)) {
            return false;
        }
        boolean result = true;
        // One timestamp is taken for the whole batch, so every feed in a call gets the same
        // time_push and getFeeds orders batches, not the feeds within a batch.
        long timePush = new Date().getTime();
        ArrayList<ContentValues> insertValues = new ArrayList<ContentValues>();
        Feed feed;
        for (int i = 0; i < feeds.size(); i++) {
            feed = feeds.get(i);
            ContentValues cv = new ContentValues();
            cv.put(primaryKey, feed.feedId);
            cv.put("time_push", timePush);
            cv.put("object_str", JsonUtils.objToStr(feed));
            insertValues.add(cv);
        }
        try {
            db.beginTransaction();
            for (int i = 0; i < insertValues.size(); i++) {
                ContentValues cv = insertValues.get(i);
                // Each insert has its own catch, so one bad row is logged and the rest of the
                // batch is still committed.
                try {
                    db.insert(tableName, null, cv);
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            // The result turns false only when the transaction calls themselves throw; per-row
            // failures are caught above and leave it true.
            result = false;
        } finally {
            db.endTransaction();
        }

        return result;
    }

    /**
     * Returns null when the query yields no cursor; otherwise a list, empty when the table is
     * empty, from which rows with empty text or JSON that fails to parse are dropped.
     */
    public ArrayList<Feed> getFeeds() {
        ArrayList<Feed> feeds = new ArrayList<Feed>();
        String sql = "select object_str from " + tableName +
                " order by time_push desc";

        final Cursor cursor = db.rawQuery(sql, null);
        if (cursor == null) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } else {
            try {
                while (cursor.moveToNext()) {
                    String feedStr = cursor.getString(0);
                    if (StringUtils.isNotEmpty(feedStr)) {
                        Feed feed = null;
                        try {
                            feed = JsonUtils.getFromStr(Feed.class, feedStr);
                        } catch (Exception e) {
                        }
                        if (feed != null) {
                            feeds.add(feed);
                        }
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return feeds;
        }
    }

    private SQLiteStatement clearFeeds;

    public void clearFeeds(String accountId) {
        if (clearFeeds == null) {
            // The DELETE statement is compiled on first use and the same statement is reused on
            // later calls; each execution removes every row in the table.
            clearFeeds = db.compileStatement("DELETE FROM " + tableName);
        }
        clearFeeds.execute();
    }

}
