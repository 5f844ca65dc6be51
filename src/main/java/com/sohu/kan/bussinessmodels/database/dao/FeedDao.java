/*
 * Caches feed lists per owner id in the feed table, with one row per owner, author and feed
 * holding the feed as JSON. saveFeeds writes a batch in one transaction, and the table's replace
 * rule lets a later save of the same owner, author and feed overwrite the earlier row. getFeeds
 * reads an owner's rows back newest first by time_create, and clearFeeds deletes them. All methods
 * share one writable handle taken in the constructor, and closeDatabase closes it for the whole
 * instance.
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
import java.util.List;

public class FeedDao {
    public static final String tableName = "feed";
    public static final String INDEX_NAME = "feed_index";

    /**
     * log_user_id receives the owner passed to saveFeeds and user_id the feed's author. The
     * three-column unique key with ON CONFLICT REPLACE turns a repeated insert into an overwrite.
     */
    public static final String CREATE_TABLE_FEED = " create table if not exists feed ( " +
            "   log_user_id TEXT, " +
            "    user_id TEXT, " +
            "    feed_id TEXT, " +
            "    time_create TEXT, " +
            "      time_publish TEXT, " +
            "      object_str TEXT, " +
            "      UNIQUE(log_user_id,user_id,feed_id) ON CONFLICT REPLACE)";

    /**
     * Leads with log_user_id, the column that getFeeds and clearFeeds filter on.
     */
    public static final String CREATE_INDEX_FEED = " create index if not exists  feed_index ON  feed(log_user_id,feed_id,user_id)";

    private final String TAG = "FeedDao";
    /**
     * Column that getFeeds and clearFeeds filter by; it must match the owner column in
     * CREATE_TABLE_FEED.
     */
    private final String primaryKey = "log_user_id";

    private final SnsDbHelper dbHelper;
    private final SQLiteDatabase db;
    /**
     * Compiled on the first clearFeeds call and reused, with the owner id rebound on each call.
     */
    private SQLiteStatement clearFeeds;

    public FeedDao(Context context) {
        dbHelper = new SnsDbHelper(context);
        db = dbHelper.getWritableDB();
    }

    /**
     * Writes every feed under ownerId in one transaction, building all ContentValues first. An
     * insert that throws is logged and skipped while the rest still commit. Returns true once
     * committed, and false for an empty list, a blank owner or an error outside the per-row catch.
     */
    public Boolean saveFeeds(List<Feed> feedList, String ownerId) {
        Boolean result = false;
        if (!CollectionUtils.isEmpty(feedList) && !StringUtils.isBlank(ownerId)) {
            ArrayList<ContentValues> values = new ArrayList<ContentValues>();
            for (int i = 0; i < feedList.size(); i++) {
                Feed feed = feedList.get(i);
                ContentValues cv = new ContentValues();
                cv.put("log_user_id", ownerId);
                cv.put("user_id", feed.userId);
                cv.put("feed_id", feed.feedId);
                cv.put("time_create", feed.createTime);
                cv.put("time_publish", feed.publishTime);
                cv.put("object_str", JsonUtils.objToStr(feed));
                LogUtils.e("setFeeds Db", "feedId :" + feed.feedId + " needUpadate :" + feed.needUpdate + "");
                values.add(cv);
            }
            LogUtils.e("setFeeds Db", "end");
            try {
                db.beginTransaction();
                for (int i = 0, size = values.size(); i < size; i++) {
                    ContentValues cv = values.get(i);
                    try {
                        db.insert(tableName, null, cv);
                    } catch (Exception e) {
                        LogUtils.e("FeedDao", e.getMessage());
                    }
                }
                db.setTransactionSuccessful();
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        return result;
    }

    /**
     * Returns the owner's cached feeds newest first, or null for a blank id or a null cursor. Rows
     * with empty JSON are skipped, and any exception inside the read loop is swallowed, so the
     * caller may get only the feeds read up to that point.
     */
    public ArrayList<Feed> getFeeds(String userId) {
        ArrayList<Feed> result = null;
        if (StringUtils.isBlank(userId)) {
            result = null;
        } else {
            result = new ArrayList<Feed>();
            String sql = "select object_str from " + tableName + " where " + primaryKey + "  =  ?  order  by  time_create  desc ";
            LogUtils.i(TAG, sql);
            Cursor c = db.rawQuery(sql, new String[]{userId});
            if (c == null) {
                if (c != null) {
                    c.close();
                }
                closeDatabase();
                result = null;
            } else {
                try {
                    while (true) {
                        if (c.moveToNext()) {
                            String temp = c.getString(0);
                            if (StringUtils.isNotEmpty(temp)) {
                                Feed feed = null;
                                try {
                                    feed = (Feed) JsonUtils.getFromStr(Feed.class, temp);
                                    LogUtils.e("getFeeds Db", "feedId :" + feed.feedId + " needUpadate :" + feed.needUpdate + "");
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    // an unreadable row ends the read
                                    break;
                                }
                                if (null != feed) {
                                    result.add(feed);
                                }
                            }
                        } else {
                            break;
                        }
                    }
                    LogUtils.e("getFeeds Db", "end");
                } catch (Exception e) {

                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Deletes every row of this owner. SQLiteStatement.bindString throws IllegalArgumentException
     * for null, so userId must not be null.
     */
    public void clearFeeds(String userId) {
        if (clearFeeds == null) {
            clearFeeds = db.compileStatement("DELETE FROM " + tableName + " WHERE " + primaryKey + " = ?");
        }
        clearFeeds.bindString(1, userId);
        clearFeeds.execute();
    }

    /**
     * Afterwards the final db field still points at the closed handle and no method reopens it, so
     * this instance cannot be used again.
     */
    public void closeDatabase() {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

}
