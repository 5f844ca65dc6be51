/*
 * Caches serialized Feed objects in one SQLite table. Each row is keyed by a user id, a feed id
 * and the page the feed was shown on, with the page stored as the PageView ordinal in text form.
 * Writers insert JSON produced by JsonUtils and rely on the table's replace-on-conflict rule, so
 * saving the same key again overwrites the earlier row. Readers select the JSON column newest
 * first by time_create, cap the count with the class limits and skip rows that fail to parse. The
 * trim methods delete rows beyond those same limits, and all methods share the one writable
 * database handle taken in the constructor.
 */
package com.sohu.kan.bussinessmodels.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.database.PageView;
import com.sohu.kan.bussinessmodels.database.SnsDbHelper;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.snsbridge.JsonUtils;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedCachedDao {
    /**
     * Every statement in this class names this table, so the createTable string must have been
     * executed on the database before any instance method is used.
     */
    public static final String tableName = "feed_cached";
    public static final String INDEX_NAME = "feed_cached_index";
    public static final String TAG = "table_feed_cached";

    /**
     * Builds the DDL string only; the caller runs it. Because of "if not exists", running it
     * against an existing table changes nothing, so a column change made in Fields does not reach
     * databases that already hold the table.
     */
    public static String createTable() {
        StringBuilder sb = new StringBuilder();
        sb.append(" create table if not exists ").append(tableName);
        sb.append(" ( ");

        sb.append(Fields.userId).append(" TEXT,  ");
        sb.append(Fields.feedId).append(" TEXT,  ");
        sb.append(Fields.page).append("  TEXT,  ");//在哪个页面渲染
        sb.append(Fields.timeCreate).append(" TEXT,  ");
        sb.append(Fields.data).append("  TEXT, ");

        // The unique key is the (user_id, feed_id, feed_page) triple, and ON CONFLICT REPLACE
        // makes a second insert with the same triple delete the old row and store the new one
        // instead of failing. Example: saving feed f for user u on the detail page twice leaves
        // one row holding the later JSON.
        sb.append("  UNIQUE(").append(Fields.userId).append(",").append(Fields.feedId).append(",").append(Fields.page).append(")");
        sb.append(" ON CONFLICT REPLACE)");

        return sb.toString();
    }

    /**
     * Builds an index over the same columns, in the same order, as the unique key; like
     * createTable it returns SQL that the caller must execute.
     */
    public static String createIndex() {
        StringBuilder sb = new StringBuilder();
        sb.append(" create index if not exists ").append(INDEX_NAME);
        sb.append(" ON ").append(tableName);
        sb.append("(").append(Fields.userId).append(",");
        sb.append(Fields.feedId).append(",").append(Fields.page);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Shared by getFeedDetailList and trimFeedDetails, so the rows kept by trimming are the same
     * detail rows the list read returns.
     */
    private static final int maxFeedDetailCount = 42;//动态详情  最多缓存条数
    /**
     * Used only by getUserProfileFeedList, where it caps the rows returned for a single profile
     * owner.
     */
    private static final int maxOneProfileFeedCount = 36;//单个用户profile 页面动态  最多缓存条数
    /**
     * Caps profile rows across all owners together, in both getProfileFeedList and
     * trimProfileList.
     */
    private static final int maxProfileFeedCount = 36;//用户profile 页面动态  最多缓存条数

    private final SnsDbHelper dbHelper;
    /**
     * Taken once in the constructor and reused by every method of this instance.
     */
    private final SQLiteDatabase db;
    /**
     * Compiled lazily on the first clearFeeds call and kept for later calls.
     */
    private SQLiteStatement clearFeeds;

    public FeedCachedDao(Context context) {
        this.dbHelper = new SnsDbHelper(context);
        db = dbHelper.getWritableDB();
    }

    /**
     * Saves one feed for the given page. The user_id column gets Global.getUserId(), not
     * feed.userId; feed.userId only has to be non-empty for the save to go ahead. The page is
     * stored as its enum ordinal in text, so reordering PageView constants would make old rows
     * match a different page. A null feed, empty ids or a null page make the call do nothing.
     */
    public void saveFeed(Feed feed, PageView pageView) {
        if (feed != null && !StringUtils.isAnyNullOrEmpty(feed.userId, feed.feedId) && pageView != null) {
            ContentValues cv = new ContentValues();
            cv.put(Fields.userId, Global.getUserId());
            cv.put(Fields.feedId, feed.feedId);
            cv.put(Fields.page, pageView.ordinal() + "");
            cv.put(Fields.timeCreate, feed.createTime);
            cv.put(Fields.data, JsonUtils.objToStr(feed));
            LogUtils.e(TAG, "savedFeed: " + JsonUtils.objToStr(feed));
            try {
                // Failures are logged and swallowed, so the caller gets no signal that the row was
                // not written.
                db.insert(tableName, null, cv);
            } catch (Exception e) {
                try {
                    LogUtils.e(TAG, e.getMessage());
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }
    }

    /**
     * Parses the cached JSON for a feed on a page back into a Feed. The query does not filter by
     * user_id, so when several users cached the same feed on that page, the row with the greatest
     * time_create wins. Returns null for an empty feedId, a null page, no row, empty data or a
     * parse error.
     */
    public Feed getFeed(String feedId, PageView page) {
        Feed feed = null;
        if (!StringUtils.isEmpty(feedId) && page != null) {
            StringBuilder sql = new StringBuilder();
            sql.append(" select ").append(Fields.data).append(" from ").append(tableName);
            sql.append(" where ").append(Fields.feedId).append(" = ? ");
            sql.append(" and ").append(Fields.page).append(" = ? ");
            sql.append(" order by ").append(Fields.timeCreate).append(" desc ");
            Cursor cursor = null;
            LogUtils.i(TAG, "sql get feed:" + sql.toString());
            try {
                cursor = db.rawQuery(sql.toString(), new String[]{feedId, page.ordinal() + ""});
                if (cursor == null) {
                    // Returning here still runs the finally block, and closeCursor ignores the
                    // null cursor.
                    return null;
                }
                if (cursor.moveToFirst()) {
                    String feedStr = cursor.getString(0);
                    LogUtils.e(TAG, "feed got:" + feedStr);
                    if (StringUtils.isNotEmpty(feedStr)) {
                        try {
                            feed = (Feed) JsonUtils.getFromStr(Feed.class, feedStr);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                closeCursor(cursor);
            }
        }
        return feed;
    }

    /**
     * 获取动态详情缓存，只取最新的 maxFeedDetailCount 条数据
     */
    public ArrayList<Feed> getFeedDetailList() {
        // Reads detail-page rows for every user, at most maxFeedDetailCount of them. A null cursor
        // gives a null result rather than an empty list, and rows with empty or unparseable data
        // are dropped, so the list can be shorter than the rows read.
        StringBuilder sql = new StringBuilder();
        sql.append(" select ").append(Fields.data).append(" from ").append(tableName);
        sql.append(" where ").append(Fields.page).append(" = ? ");
        sql.append(" order  by  ").append(Fields.timeCreate).append(" ").append(" desc ");
        sql.append(" limit ").append(maxFeedDetailCount);
        LogUtils.i(TAG, sql.toString());
        Cursor cursor = db.rawQuery(sql.toString(), new String[]{PageView.detail.ordinal() + ""});
        ArrayList<Feed> result = new ArrayList<>();
        if (cursor == null) {
            result = null;
        } else {
            try {
                while (cursor.moveToNext()) {
                    String feedStr = cursor.getString(0);
                    if (StringUtils.isNotEmpty(feedStr)) {
                        Feed feed = null;
                        try {
                            feed = (Feed) JsonUtils.getFromStr(Feed.class, feedStr);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (feed != null) {
                            result.add(feed);
                        }
                    }
                }
            } finally {
                closeCursor(cursor);
            }
        }
        return result;
    }

    /**
     * Deletes the feed on the given page for every user_id. Returns true whenever the statement
     * ran without throwing, including when no row matched, and false for an empty feedId, a null
     * page or an error.
     */
    public Boolean deleteFeed(String feedId, PageView page) {
        Boolean result = false;
        if (!StringUtils.isEmpty(feedId) && page != null) {
            String sql = "delete from " + tableName + " where " + Fields.page + " = ?  and " + Fields.feedId + " = ? ";
            try {
                db.execSQL(sql, new Object[]{page.ordinal() + "", feedId});
                result = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Stores a profile page's feeds under profileUserId, which becomes the user_id of every row
     * whatever each feed's own author is. All ContentValues are built before the transaction
     * opens; inside it, an insert that throws is logged and skipped while the other rows still
     * commit. Returns true once the batch commits, and false for an empty list, a blank owner or a
     * failure outside the per-row catch.
     */
    public Boolean saveProfileFeedList(ArrayList<Feed> feedList, String profileUserId) {
        Boolean result = false;
        if (!CollectionUtils.isEmpty(feedList) && !StringUtils.isBlank(profileUserId)) {
            ArrayList<ContentValues> queryList = new ArrayList<>();
            for (int i = 0; i < feedList.size(); i++) {
                Feed feed = feedList.get(i);
                ContentValues cv = new ContentValues();
                cv.put(Fields.userId, profileUserId);
                cv.put(Fields.feedId, feed.feedId);
                cv.put(Fields.page, PageView.profile.ordinal() + "");
                cv.put(Fields.timeCreate, feed.createTime);
                cv.put(Fields.data, JsonUtils.objToStr(feed));
                queryList.add(cv);
            }

            try {
                db.beginTransaction();
                for (int i = 0; i < queryList.size(); i++) {
                    ContentValues cv = queryList.get(i);
                    try {
                        db.insert(tableName, null, cv);
                    } catch (Exception e) {
                        LogUtils.e(TAG, e.getMessage());
                    }
                }
                // Without this call, endTransaction would roll back every insert of the batch.
                db.setTransactionSuccessful();
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and failure alike, so the transaction opened above is never left
                // open.
                db.endTransaction();
            }
        }
        return result;
    }

    /**
     * 获取单个用户的动态缓存，只取最新的 maxOneProfileFeedCount 条数据
     */
    public ArrayList<Feed> getUserProfileFeedList(String ownerId) {
        // Stays null for a blank ownerId or a null cursor. Otherwise it becomes a list of at most
        // maxOneProfileFeedCount feeds for that owner, newest first, with empty or unparseable
        // rows skipped.
        ArrayList<Feed> result = null;
        if (StringUtils.isBlank(ownerId)) {
            result = null;
        } else {
            result = new ArrayList<>();
            StringBuilder sql = new StringBuilder();
            sql.append(" select ").append(Fields.data).append(" from ").append(tableName);
            sql.append(" where ").append(Fields.userId).append(" ").append(" = ").append(" ? ");
            sql.append(" and ").append(Fields.page).append(" = ? ");
            sql.append(" order  by  ").append(Fields.timeCreate).append(" ").append(" desc ");
            sql.append(" limit ").append(maxOneProfileFeedCount);
            LogUtils.i(TAG, sql.toString());
            Cursor cursor = db.rawQuery(sql.toString(), new String[]{ownerId, PageView.profile.ordinal() + ""});
            if (cursor == null) {
                closeCursor(cursor);
                result = null;
            } else {
                try {
                    while (cursor.moveToNext()) {
                        String feedStr = cursor.getString(0);
                        if (StringUtils.isNotEmpty(feedStr)) {
                            Feed feed = null;
                            try {
                                feed = (Feed) JsonUtils.getFromStr(Feed.class, feedStr);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            if (feed != null) {
                                result.add(feed);
                            }
                        }
                    }
                } finally {
                    closeCursor(cursor);
                }
            }
        }
        return result;
    }

    /**
     * Groups cached profile rows by user_id. The LIMIT applies before grouping, so at most
     * maxProfileFeedCount feeds come back across all owners together, and an owner whose feeds are
     * all older may be absent. Rows arrive newest first and are appended in that order, so each
     * list is newest first too. Example: 20 rows for owner a and 20 for b yield 36 feeds, split
     * according to how their times interleave.
     */
    public HashMap<String, ArrayList<Feed>> getProfileFeedList() {
        StringBuilder sql = new StringBuilder();
        sql.append(" select ").append(Fields.userId).append(",").append(Fields.data).append(" from ").append(tableName);
        sql.append(" where ").append(Fields.page).append(" = ? ");
        sql.append(" order  by  ").append(Fields.timeCreate).append(" ").append(" desc ");
        sql.append(" limit ").append(maxProfileFeedCount);
        LogUtils.i(TAG, sql.toString());
        Cursor cursor = db.rawQuery(sql.toString(), new String[]{PageView.profile.ordinal() + ""});
        HashMap<String, ArrayList<Feed>> result = new HashMap<>();
        if (cursor == null) {
            result = null;
            closeCursor(cursor);
        } else {
            try {
                while (cursor.moveToNext()) {
                    String profileUserId = cursor.getString(0);
                    String feedStr = cursor.getString(1);
                    // Rows lacking either the owner id or the JSON are skipped, which keeps empty
                    // keys and empty feeds out of the map.
                    if (StringUtils.isAnyNullOrEmpty(feedStr, profileUserId)) {
                        continue;
                    }
                    Feed feed = null;
                    try {
                        feed = (Feed) JsonUtils.getFromStr(Feed.class, feedStr);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (feed != null) {
                        if (!result.containsKey(profileUserId)) {
                            ArrayList<Feed> feedList = new ArrayList<>();
                            feedList.add(feed);
                            result.put(profileUserId, feedList);
                        } else {
                            ArrayList<Feed> feedList = result.get(profileUserId);
                            if (feedList == null) {
                                feedList = new ArrayList<>();
                            }
                            feedList.add(feed);
                        }
                    }
                }
            } finally {
                closeCursor(cursor);
            }
        }
        return result;
    }

    /**
     * Deletes every profile row stored for this owner and leaves other pages untouched; a null id
     * returns at once.
     */
    public void removeProfileFeedList(String profileUserId) {
        if (profileUserId == null) {
            return;
        }
        String sql = "delete from " + tableName + " where " + Fields.page + " = ?  and " + Fields.userId + " = ? ";
        try {
            db.execSQL(sql, new Object[]{PageView.profile.ordinal() + "", profileUserId});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes profile rows whose owner is not in userIdList, keeping only the listed owners.
     * Example: for [a, b] the SQL becomes feed_page = ? and user_id not in (?,?) with arguments
     * [profile ordinal, a, b]. A null or empty list returns without deleting anything.
     */
    public void removeProfileFeedList(ArrayList<String> userIdList) {
        if (userIdList == null || userIdList.isEmpty()) {
            return;
        }
        // one placeholder per kept user id
        StringBuilder userIds = new StringBuilder();
        ArrayList<Object> bindArgs = new ArrayList<>();
        bindArgs.add(PageView.profile.ordinal() + "");
        for (String temp : userIdList) {
            userIds.append("?,");
            // String.valueOf turns a null entry into the text "null", which is then bound like any
            // other id.
            bindArgs.add(String.valueOf(temp));
        }
        if (userIds.length() == 0) {
            return;
        }
        String sql = "delete from " + tableName + " where " + Fields.page + " = ?  and  " + Fields.userId + " not in ("
                + userIds.substring(0, userIds.length() - 1) + ") ";
        try {
            db.execSQL(sql, bindArgs.toArray());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Removes every row from the table, for all users and pages.
     */
    public void clearFeeds() {
        if (clearFeeds == null) {
            clearFeeds = db.compileStatement("DELETE FROM " + tableName);
        }
        clearFeeds.execute();
    }

    /**
     * Skips null or already closed cursors, so finally blocks can call it without checks of their
     * own.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    private void closeDb() {
        if (db != null && db.isOpen()) {
            db.close();
        }
    }

    /**
     * Column names used by the DDL and by every query here. A rename applies throughout this class
     * but not to tables that already exist.
     */
    private static final class Fields {
        public final static String userId = "user_id";
        public final static String feedId = "feed_id";
        public final static String page = "feed_page";
        public final static String timeCreate = "time_create";
        public final static String data = "data_str";
    }

    /**
     * Deletes profile rows beyond the newest maxProfileFeedCount, across all owners. LIMIT
     * 36,10000 skips the 36 newest rows and selects up to 10000 after them, so one call removes at
     * most 10000 rows. Example: with 50 profile rows, rows 37 to 50 by descending time_create are
     * deleted.
     */
    public void trimProfileList() {
        StringBuilder sb = new StringBuilder();
        sb.append(" delete from ").append(tableName);
        sb.append(" where rowid in ");
        StringBuilder sqlQuery = new StringBuilder();
        sqlQuery.append(" select ").append("rowid from ").append(tableName);
        sqlQuery.append(" where ").append(Fields.page + "=" + PageView.profile.ordinal());
        sqlQuery.append(" order by ").append(Fields.timeCreate).append(" desc ");
        sqlQuery.append("limit ").append(maxProfileFeedCount).append(",10000");
        try {
            db.execSQL(sb.toString() + "(" + sqlQuery.toString() + ")");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Trims the detail page the same way, keeping the newest maxFeedDetailCount rows, which are
     * the rows getFeedDetailList reads.
     */
    public void trimFeedDetails() {
        StringBuilder sb = new StringBuilder();
        sb.append(" delete from ").append(tableName).append(" ");
        sb.append(" where rowid in ");
        sb.append(" ( ");
        sb.append(" select ").append("rowid from ").append(tableName).append(" ");
        sb.append(" where ").append(Fields.page + " = " + PageView.detail.ordinal()).append(" ");
        sb.append(" order by ").append(Fields.timeCreate).append(" desc ");
        sb.append("limit ").append(maxFeedDetailCount).append(",10000").append(" ");
        sb.append(")");
        try {
            db.execSQL(sb.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
