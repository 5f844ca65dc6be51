/*
 * Stores reply and comment drafts in the SQLite table comment_draft, at most one row per
 * commentId, and reads them back grouped by post. save counts the rows first and, at MAX_COUNT or
 * more, drops the rows with the earliest save time before inserting. Lookups and deletes by post
 * match the feedId column against the argument prefixed with the literal "feedId". The results are
 * keyed by commentId, or by feedId when commentId is empty. All methods share the one writable
 * database opened in the constructor, and most SQL errors are printed and swallowed.
 */
package com.sohu.kan.bussinessmodels.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.sohu.kan.bussinessmodels.common.beans.modle.CommentDraft;
import com.sohu.kan.bussinessmodels.database.SnsDbHelper;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.snsbridge.JsonUtils;
import com.sohu.snsbridge.StringUtils;

import java.util.LinkedHashMap;

/**
 * 评论草稿数据库表
 */
public class CommentDraftDao {
    public static final String TABLE_NAME = "comment_draft";
    private final static String TAG = "CommentDraftDao";

    /**
     * Opened once in the constructor and used by every query, so a DAO instance is tied to the
     * helper's database for its whole life.
     */
    private final SQLiteDatabase mDb;
    private final SnsDbHelper mDbHelper;
    /**
     * Compiled on the first deleteAll call and reused after that.
     */
    private SQLiteStatement clearFeeds;
    // 最多保存100条评论草稿
    private final static int MAX_COUNT = 100;
    // 保存草稿数量超出MAX_COUNT 需要删除部分旧的草稿数量
    private final static int REMOVE_OLDEST_COUNT = 10;

    /**
     * Column names used by both the CREATE statement and every query, so renaming one here changes
     * the table schema as well.
     */
    private static class Columns {
        public static final String FEED_ID = "feedId";
        public static final String COMMENT_ID = "commentId";
        public static final String COMMENT_WITH_OUT_AT = "commentWithoutAt";
        public static final String SAVE_TIME = "time";
        public static final String AT_JSON_STR = "at";
    }

    /**
     * 评论草稿表
     */
    public static String createTable() {
        // Returns only the DDL text; the caller has to execute it. UNIQUE(commentId) ON CONFLICT
        // REPLACE makes a second insert with commentId 7 replace the earlier row for 7 instead of
        // failing.
        StringBuilder sql = new StringBuilder();
        sql.append(" create table if not exists ");
        sql.append(TABLE_NAME);
        sql.append(" ( ");
        sql.append(Columns.FEED_ID).append(" TEXT , ");
        sql.append(Columns.COMMENT_ID).append(" integer,    ");
        sql.append(Columns.COMMENT_WITH_OUT_AT).append("  TEXT,    ");
        sql.append(Columns.SAVE_TIME).append("  integer,    ");
        sql.append(Columns.AT_JSON_STR).append("  TEXT,    ");
        sql.append("UNIQUE(").append(Columns.COMMENT_ID).append(")").append(" ON CONFLICT REPLACE)");
        return sql.toString();
    }

    public CommentDraftDao(Context context) {
        mDbHelper = new SnsDbHelper(context);
        mDb = mDbHelper.getWritableDB();
    }

    /**
     * Checks the cap before the insert. With 100 rows stored, the oldest rows are deleted first,
     * then the new row is inserted. A replaced duplicate commentId also goes through the cap check
     * first.
     */
    public Boolean save(CommentDraft commentDraft) {
        LogUtils.d(TAG, "---save---");
        if (commentDraft == null) return false;
        int totalCount = getTotalCount();
        LogUtils.d(TAG, "comment draft size = : " + totalCount);
        // The check uses >= so the table stays near MAX_COUNT. An insert that replaces an existing
        // commentId does not grow the table.
        if ( totalCount>= MAX_COUNT) {
            LogUtils.d(TAG, "detete " + REMOVE_OLDEST_COUNT + " items");
            deleteOldest();
        }
        try {
            String support = "(?,?,?,?,?)";
            // The order must match the column list built below. String.valueOf on a null object
            // stores the four-character text "null", not SQL NULL.
            Object[] bindArgs = new Object[]{
                    // 评论对应的博文id
                    String.valueOf(commentDraft.getFeedId()),
                    // 评论id
                    String.valueOf(commentDraft.getCommentId()),
                    // 评论内容（不含at）
                    String.valueOf(commentDraft.getCommentWithoutAt()),
                    // 存储时间
                    commentDraft.getSaveTime(),
                    //at列表
                    String.valueOf(JsonUtils.objToStr(commentDraft.getAtList()))};

            // The values are bound as parameters, so draft text containing quotes does not break
            // the statement.
            final StringBuilder sql = new StringBuilder("INSERT INTO ").append(TABLE_NAME).append(" (");

            sql.append(Columns.FEED_ID).append(",");
            sql.append(Columns.COMMENT_ID).append(",");
            sql.append(Columns.COMMENT_WITH_OUT_AT).append(",");
            sql.append(Columns.SAVE_TIME).append(",");
            sql.append(Columns.AT_JSON_STR).append(")");


            sql.append(" values ");
            sql.append(support);
            mDb.execSQL(sql.toString(), bindArgs);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // A null draft or an exception thrown by the insert returns false.
        return true;
    }

    /**
     * 删除保存时间最久的草稿
     */
    private void deleteOldest() {
        // The subquery returns a single time, the smallest one, and the outer delete removes every
        // row with that time. If three drafts share the earliest time, all three are removed.
        StringBuilder sql = new StringBuilder();
        sql.append("delete from ").append(TABLE_NAME).append(" where ");
        sql.append(Columns.SAVE_TIME).append(" in ");
        sql.append("(select ").append(Columns.SAVE_TIME).append(" from ").append(TABLE_NAME);
        sql.append(" order by ").append(Columns.SAVE_TIME).append(" limit 1)");

        // A failure here is only printed, so save still goes on to the insert.
        try {
            mDb.execSQL(sql.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 根据微博feedId获取对应的所有评论草稿
     * 按feedId取得评论草稿的key为 feedId + feedId
     * 回复草稿的key为 commentId
     */
    public LinkedHashMap<String, CommentDraft> getCommentDraftByFeedId(String feedId) {
        // With feedId "123", the key is "feedId123". The stored feedId column has to hold that
        // prefixed form for rows to match.
        String key = Columns.FEED_ID + feedId;
        final LinkedHashMap<String, CommentDraft> commentDrafts = new LinkedHashMap<String, CommentDraft>();
        if (!StringUtils.isEmpty(key)) {
            final String sql = "select * from " + TABLE_NAME + " where " + Columns.FEED_ID + "  =  ?  ";
            LogUtils.i(TAG, sql);
            // The key is bound as a parameter rather than concatenated into the SQL.
            Cursor cursor = mDb.rawQuery(sql, new String[]{key});
            try {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        CommentDraft draft = new CommentDraft();
                        draft.setFeedId(cursor.getString(cursor.getColumnIndex(Columns.FEED_ID)));
                        draft.setCommentId(cursor.getString(cursor.getColumnIndex(Columns.COMMENT_ID)));
                        draft.setCommentWithoutAt(cursor.getString(cursor.getColumnIndex(Columns.COMMENT_WITH_OUT_AT)));
                        // If the at column does not parse, only the at list is left unset. The
                        // draft is still returned.
                        try {
                            CommentDraft.AtList atList = (CommentDraft.AtList) JsonUtils.getFromStr(CommentDraft.AtList.class, cursor.getString(cursor
                                    .getColumnIndex(Columns.AT_JSON_STR)));
                            draft.setAtList(atList);
                        } catch (Exception e) {
                            LogUtils.d(TAG, "parse Json fail " + e.getStackTrace());
                        }
                        // The LinkedHashMap keeps cursor order. A later row with the same key
                        // replaces the earlier value but keeps the first position.
                        String dataKey = getKeyByCommentDraft(draft);
                        commentDrafts.put(dataKey, draft);

                    }
                }
            } catch (Exception ex) {
                // An error partway through the rows returns the drafts read so far. The finally
                // block still closes the cursor.
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return commentDrafts;
    }

    /**
     * Null or empty ids are ignored. Otherwise every row with that commentId is deleted, and
     * errors are only printed.
     */
    public void removeCommentDraft(String commentId) {
        if (!TextUtils.isEmpty(commentId)) {
            String sql = "delete from " + TABLE_NAME + " where " + Columns.COMMENT_ID + " = ? ";
            try {
                mDb.execSQL(sql, new Object[]{commentId});
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void removeCommentDraftByFeedId(String feedId) {
        if (!TextUtils.isEmpty(feedId)) {
            // Uses the same "feedId" prefix as getCommentDraftByFeedId, so the two methods address
            // the same rows.
            String key = Columns.FEED_ID + feedId;
            String sql = "delete from " + TABLE_NAME + " where " + Columns.FEED_ID + " = ? ";
            try {
                mDb.execSQL(sql, new Object[]{key});
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Non-positive times are ignored. Every draft saved at exactly that time is removed.
     */
    public void removeCommentDraftBySaveTime(long saveTime) {
        if (saveTime > 0) {
            String sql = "delete from " + TABLE_NAME + " where " + Columns.SAVE_TIME + " = ? ";
            try {
                mDb.execSQL(sql, new Object[]{String.valueOf(saveTime)});
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Not wrapped in try, so an SQL failure reaches the caller, unlike the other deletes.
     */
    public void deleteAll() {
        if (clearFeeds == null) {
            clearFeeds = mDb.compileStatement("DELETE FROM " + TABLE_NAME);
        }
        clearFeeds.execute();
    }

    /**
     * 获取草稿对应的key值
     * 如果是微博的评论草稿，那么key为feedId
     * 如果是评论的回复草稿，那么key为commentId
     */
    private String getKeyByCommentDraft(CommentDraft draft) {
        // A post-level draft has no commentId and is keyed by feedId. A reply draft is keyed by
        // its commentId.
        return TextUtils.isEmpty(draft.getCommentId()) ? draft.getFeedId() : draft.getCommentId();
    }

    /**
     * Returns 0 when the query fails or yields no row, which lets save skip the cleanup in those
     * cases.
     */
    private int getTotalCount() {
        String sql = "select count(*) from " + TABLE_NAME;
        LogUtils.i(TAG, sql);
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = mDb.rawQuery(sql, null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }
}
