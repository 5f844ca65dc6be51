/*
 * Stores, reads, counts, updates and deletes post drafts in feed_draft_table of a local SQLite
 * database, reached through one shared instance from getInstance. Every database call here gets
 * its handle from getDataBase, which builds a FeedDraftHelper from the application instance on
 * first use, so callers never pass a Context. Drafts move to and from FeedDraftBean by copying
 * nine content columns. Reads and the count are limited to the passport id from Global, while the
 * time-based delete covers every account. Listing is paged newest first by timeId: a first page,
 * then older pages anchored on the last timeId seen.
 */
package com.sohu.kan.bussinessmodels.database.lightdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.database.dao.FeedDraftHelper;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.InitBean;
import com.sohu.kan.bussinessmodels.feeddraft.FeedDraftBean;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.GsonUtils;
import com.sohu.kan.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class FeedDraftDBUtil extends DBUtil {
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile FeedDraftDBUtil instance = null;
    private static final String TAG = FeedDraftDBUtil.class.getSimpleName();
    /**
     * Built on first use by getFeedDraftDbHelper and cleared by release; volatile for the same
     * double-checked locking reason as instance.
     */
    private volatile FeedDraftHelper mFeedDraftHelper = null;

    /**
     * Bound as the LIMIT argument of query types 0 and 1 only; types 2 and 3 return every matching
     * row.
     */
    public static final int PAGE_COUNT = 10; // 分页读取的数目

    private FeedDraftDBUtil() {
    }

    /**
     * The unlocked null check keeps the common path free of locking, and the second check inside
     * the lock stops two threads that both saw null from each building an instance.
     */
    public static FeedDraftDBUtil getInstance() {
        if (instance == null) {
            synchronized (FeedDraftDBUtil.class) {
                if (instance == null) {
                    instance = new FeedDraftDBUtil();
                }
            }
        }

        return instance;
    }

    /**
     * Same double-checked pattern as getInstance, locking on the FeedDraftHelper class; the
     * context only matters for the first call, the one that builds the helper.
     */
    private FeedDraftHelper getFeedDraftDbHelper(Context context) {
        if (mFeedDraftHelper == null) {
            synchronized (FeedDraftHelper.class) {
                if (mFeedDraftHelper == null) {
                    mFeedDraftHelper = new FeedDraftHelper(context);
                }
            }
        }
        return mFeedDraftHelper;
    }

    /**
     * Only references are cleared. The next getInstance builds a new instance, and a caller still
     * holding this one rebuilds its helper on its next database call because the field is null
     * again.
     */
    public void release() {
        this.mFeedDraftHelper = null;
        instance = null;
    }

    /**
     * Returns true when SQLite reports a new row id; _ID is not among the written values, so the
     * table assigns it and data.id is left unchanged.
     */
    public boolean insertFeedDraftData(FeedDraftBean data) {
        boolean result = false;
        result = insert("feed_draft_table", feedDraftDataToMap(data));
        return result;
    }

    /**
     * The same map serves inserts and updates, which is why _ID is left out: inserts get a key
     * from the table, and updates match the key in their where clause. The bean's atList is stored
     * under the column name "at".
     */
    private ContentValues feedDraftDataToMap(FeedDraftBean data) {
        ContentValues value = null;
        value = new ContentValues();
        value.put("timeId", data.timeId);
        value.put("inputContent", data.inputContent);
        value.put("photoUrl", data.photoUrl);
        value.put("topicUrl", data.topicUrl);
        value.put("locationUrl", data.locationUrl);
        value.put("at", data.atList);
        value.put("diaryId", data.diaryId);
        value.put("diaryTitle", data.diaryTitle);
        value.put("passportId", data.passportId);
        return value;
    }

    /**
     * queryType picks the page, and all cases filter by the current passport id. 0 gives the
     * newest PAGE_COUNT drafts; 1 gives the next PAGE_COUNT with timeId strictly below the
     * argument; 2 gives every draft at or after it; 3 gives every draft before it, unordered. For
     * example, if a type 0 load ends on timeId 1000, type 1 with 1000 returns up to 10 drafts
     * below 1000. Any other queryType runs no query.
     */
    public List<FeedDraftBean> queryFeedDraftData(int queryType, long timeId) {
        final List<FeedDraftBean> dataList = new ArrayList<>();
        // 定义读取的闭包
        InitBean<List<FeedDraftBean>, Cursor> result = new InitBean<List<FeedDraftBean>, Cursor>() {

            // Fills the enclosing dataList as a side effect and returns null, so the list returned
            // by queryFeedDraftData is the only carrier of the rows.
            @Override
            public List<FeedDraftBean> init(Cursor cursor) {
                try {
                    // getCount is checked before moveToFirst, so an empty result adds nothing. The
                    // column indexes are looked up once, before the row loop.
                    if (cursor != null
                            && cursor.getCount() > 0
                            && cursor.moveToFirst()) {
                        int id = cursor
                                .getColumnIndex("_ID");
                        int timeId = cursor
                                .getColumnIndex("timeId");
                        int uid = cursor
                                .getColumnIndex("passportId");
                        int inputContent = cursor
                                .getColumnIndex("inputContent");
                        int photoUrl = cursor
                                .getColumnIndex("photoUrl");
                        int topicUrl = cursor
                                .getColumnIndex("topicUrl");
                        int locationUrl = cursor
                                .getColumnIndex("locationUrl");
                        int at = cursor
                                .getColumnIndex("at");
                        int diaryId = cursor
                                .getColumnIndex("diaryId");
                        int diaryTitle = cursor
                                .getColumnIndex("diaryTitle");
                        do {
                            // Per-row try: a row that fails to read is logged and skipped, and the
                            // loop goes on with the next row.
                            try {
                                FeedDraftBean data = new FeedDraftBean();
                                data.id = cursor.getInt(id);
                                data.timeId = cursor.getLong(timeId);
                                data.passportId = cursor.getString(uid);
                                data.inputContent = cursor.getString(inputContent);
                                data.photoUrl = cursor.getString(photoUrl);
                                data.topicUrl = cursor.getString(topicUrl);
                                data.locationUrl = cursor.getString(locationUrl);
                                data.atList = cursor.getString(at);
                                data.diaryId = cursor.getString(diaryId);
                                data.diaryTitle = cursor.getString(diaryTitle);
                                dataList.add(data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The closure closes the cursor itself, whether reading finished or threw.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
                return null;
            }
        };

        switch (queryType) {
            // First page: the timeId argument is not bound here, so its value has no effect.
            case 0:
                queryData("SELECT * FROM " + " " + "feed_draft_table" + " WHERE " +
                                "passportId" + " = ?" + " " +
                                " ORDER BY " + "timeId" + " DESC LIMIT ?",
                        new String[]{Global.getPassportId(), String.valueOf(PAGE_COUNT)}, result);
                break;
            // The comparison is strict, so drafts whose timeId equals the anchor are not part of
            // this page.
            case 1:
                queryData("SELECT * FROM " + " " + "feed_draft_table" + " WHERE " +
                                "passportId" + " = ?" + " " +
                                " AND " +
                                "timeId" + " <  ?" + " " +
                                "ORDER BY " + "timeId" + " DESC LIMIT ?",
                        new String[]{Global.getPassportId(), timeId + "", String.valueOf(PAGE_COUNT)}, result);
                break;
            // No LIMIT, so this returns the anchor's row and everything newer, still newest first.
            case 2:
                queryData("SELECT * FROM " + " " + "feed_draft_table" + " WHERE " +
                                "passportId" + " = ?" + " " +
                                " AND " +
                                "timeId" + " >=  ?" + " " +
                                "ORDER BY " + "timeId" + " DESC"
                        , new String[]{Global.getPassportId(), timeId + ""}, result);
                break;
            // Neither ORDER BY nor LIMIT, so rows come back in whatever order SQLite produces.
            case 3:
                queryData("SELECT * FROM " +
                                "feed_draft_table" + " WHERE " +
                                "passportId" + " = ?" + " " +
                                " AND " +
                                "timeId" + " <  ?" + " "
                        , new String[]{Global.getPassportId(), timeId + ""}, result);
                break;
        }
        // Holds only what the closure added; it is empty when no row matched or queryType was not
        // 0 to 3.
        return dataList;
    }

    /**
     * The lookup is by _ID alone, across all accounts, with the int appended straight into the SQL
     * text. A new FeedDraftBean comes back even when no row matches; it then has default field
     * values, because id and the other fields are set only when a row was found.
     */
    public FeedDraftBean queryFeedDraftDataById(int id) {
        SQLiteDatabase db = getDataBase();
        StringBuilder sb = new StringBuilder("select ");
        sb.append("*").append(" from ").append("feed_draft_table").append(" where ").
                append("_ID").append(" = ").append(id);
        String querySql = sb.toString();

        Cursor cursor = db.rawQuery(querySql, null);

        FeedDraftBean data = new FeedDraftBean();

        try {
            if (cursor != null
                    && cursor.getCount() > 0
                    && cursor.moveToFirst()) {
                int timeId = cursor.getColumnIndex("timeId");
                int uid = cursor.getColumnIndex("passportId");
                int inputContent = cursor.getColumnIndex("inputContent");
                int photoUrl = cursor.getColumnIndex("photoUrl");
                int topicUrl = cursor.getColumnIndex("topicUrl");
                int locationUrl = cursor.getColumnIndex("locationUrl");
                int at = cursor.getColumnIndex("at");
                int diaryId = cursor.getColumnIndex("diaryId");
                int diaryTitle = cursor.getColumnIndex("diaryTitle");

                data.id = id;
                data.timeId = cursor.getLong(timeId);
                data.passportId = cursor.getString(uid);
                data.inputContent = cursor.getString(inputContent);
                data.photoUrl = cursor.getString(photoUrl);
                data.topicUrl = cursor.getString(topicUrl);
                data.locationUrl = cursor.getString(locationUrl);
                data.atList = cursor.getString(at);
                data.diaryId = cursor.getString(diaryId);
                data.diaryTitle = cursor.getString(diaryTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 得到数据库中草稿数目
     */
    public int getFeedDraftCount() {
        // -1 means the count could not be read, as opposed to 0 drafts.
        int count = -1;
        // One-element holder for the cursor, so that the finally block can reach and close it.
        final Cursor[] c = {null};
        String tableName = "feed_draft_table";
        try {
            StringBuilder ssb = new StringBuilder("SELECT ")
                    .append("COUNT(*)")
                    .append(" FROM ")
                    .append(tableName)
                    .append(" WHERE ")
                    .append("passportId")
                    .append(" = ")
                    .append("?");
            String sql = ssb.toString();
            SQLiteDatabase db = getDataBase();

            // Only drafts belonging to the current passport id are counted.
            c[0] = db.rawQuery(sql, new String[]{Global.getPassportId()});

            if (c[0] != null
                    && c[0].moveToFirst()) {
                count = c[0].getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c[0] != null && !c[0].isClosed()) {
                c[0].close();
            }
        }
        return count;
    }

    /**
     * Rewrites all nine content columns of the row whose _ID equals data.id. The result is true
     * only when at least one row changed, so an id with no row gives false.
     */
    public boolean updateFeedDraftData(FeedDraftBean data) {
        boolean b = false;
        String sql = "_ID" + " ='" + data.id + "';";
        int id = update("feed_draft_table", feedDraftDataToMap(data), sql, null);
        if (id > 0) {
            b = true;
        }
        return b;
    }

    /**
     * Deletes drafts of every account with timeId at or before timeNow; the cutoff is exactly what
     * the caller passes. The result is true whenever the delete ran, even with no match, and false
     * for a negative timeNow or a -1 from delete. timeNow is a boxed Long, so null throws at the
     * comparison.
     */
    public boolean delete7DaysData(Long timeNow) {
        boolean deleteRet = false;
        if (timeNow >= 0) {
            String sql = "timeId" + " <=" + timeNow
                    + ";";
            LogUtils.i(TAG, "del sql:" + sql);
            int ret = delete("feed_draft_table", sql, null);
            if (ret >= 0) {
                deleteRet = true;
            }
            LogUtils.i(TAG, "del flowers result:" + deleteRet);
        }
        return deleteRet;
    }

    /**
     * Negative ids are turned away without touching the database. An id that matches nothing still
     * gives true, since only -1 from delete counts as failure.
     */
    public boolean deleteFeedDraftData(int id) {
        boolean b = false;
        if (id >= 0) {
            String sql = "_ID" + " =" + id
                    + ";";
            int ret = delete("feed_draft_table", sql, null);
            if (ret >= 0) {
                b = true;
            }
        }
        return b;
    }

    public void objToStr(Object obj) {
        GsonUtils.objToStr(obj);
    }

    /**
     * Every database call in this class gets its handle here, from the helper created lazily with
     * the application instance as context.
     */
    @Override
    protected SQLiteDatabase getDataBase() {
        return getFeedDraftDbHelper(SnsApplication.getInstance()).getFeedDraftDb();
    }

    /**
     * Gives false for null values, an empty table name, a missing database, or an exception. It
     * also gives false for a negative row id, which SQLiteDatabase.insert returns on error.
     */
    public boolean insert(String table, ContentValues value) {
        boolean insertFlag = false;

        LogUtils.d(TAG, "Insert data to flash DB. " + "table:"
                + table);

        if (value != null && !TextUtils.isEmpty(table)) {
            SQLiteDatabase db = getDataBase();
            if (db == null) {
                return insertFlag;
            }

            try {
                long result = db.insert(table, null, value);
                if (result < 0) {
                    insertFlag = false;
                } else {
                    insertFlag = true;
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "Insert data to client fail!", e);
                insertFlag = false;
            }

        }
        return insertFlag;
    }

    /**
     * Returns the number of rows removed, or -1 when the table name is empty, no database is
     * available or an SQLException is thrown; other exception types reach the caller.
     */
    public int delete(String tableName, String whereClause, String[] whereArgs) {
        int deleteRet = -1;

        LogUtils.d(TAG, "Delete data on flash DB. " + "table:"
                + tableName);

        if (!TextUtils.isEmpty(tableName)) {
            SQLiteDatabase db = getDataBase();
            if (db == null) {
                return deleteRet;
            }

            try {
                deleteRet = db.delete(tableName, whereClause, whereArgs);
            } catch (SQLException e) {
                LogUtils.e(getClass().toString(), "Delete fail!", e);
            }
        }

        return deleteRet;
    }

    /**
     * Has two modes. With null values and a non-null whereClause, the whereClause is run as a
     * complete SQL statement and 1 is reported whatever it changed. Otherwise it is a normal
     * update returning the changed row count. -1 means an empty table name, no database, or both
     * arguments null; exceptions are not caught.
     */
    public int update(String tableName, ContentValues value, String whereClause,
                      String[] whereArgs) {
        int result = -1;

        LogUtils.d(TAG, "Update data on flash DB. " + "table:"
                + tableName);

        if (!TextUtils.isEmpty(tableName)) {
            SQLiteDatabase db = getDataBase();
            if (db == null) {
                return result;
            }
            if (value == null && whereClause != null) {
                db.execSQL(whereClause);
                result = 1;
            } else if (value != null) {
                result = db.update(tableName, value, whereClause, whereArgs);
            }
        }
        return result;
    }

    /**
     * Every draft attached to diaryId gets the new title and the current time as timeId, which
     * moves those drafts to the front of the newest-first listing. Nothing is returned, so callers
     * cannot tell whether any row matched. Without a database the call does nothing.
     */
    public void updateFeedDraftData(String diaryId, String diaryTitle) {
        SQLiteDatabase db = getDataBase();
        if (db != null) {
            ContentValues value = new ContentValues();
            value.put("timeId", System.currentTimeMillis());
            value.put("diaryTitle", diaryTitle);
            db.updateWithOnConflict("feed_draft_table", value, "diaryId" + " = ?", new String[]{diaryId}, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
