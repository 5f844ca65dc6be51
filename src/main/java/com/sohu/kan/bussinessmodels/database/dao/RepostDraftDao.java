/*
 * Stores repost drafts in a SQLite table, one row per repost id, with a feed id, text, save time
 * and a JSON copy of the draft's at list. save counts rows first and, at 100 or more, drops the
 * rows with the oldest save time before inserting, which keeps the table near that size. Lookups
 * by feed id rebuild CommentDraft objects into an insertion-ordered map, and the removal methods
 * delete by repost id, feed id or save time. Lookup and feed-id removal put "feedId" in front of
 * the given id, so a row matches only when its stored FEED_ID carries that prefix.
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

public class RepostDraftDao {
	private static final String TAG = "RepostDraftDao";
	public static final String TABLE_NAME = "repost_draft";
	private static final int MAX_COUNT = 100;

	/**
	 * The UNIQUE clause with ON CONFLICT REPLACE makes an insert with an existing repost id
	 * replace that row instead of failing, so the table holds at most one draft per repost id.
	 */
	public static String createTable() {
		StringBuilder sql = new StringBuilder();
		sql.append(" create table if not exists ").append(TABLE_NAME)
				.append(" ( ").append(Columns.FEED_ID).append(" TEXT , ")
				.append(Columns.REPOST_ID).append(" integer,    ")
				.append(Columns.REPOST_WITH_OUT_AT).append("  TEXT,    ")
				.append(Columns.SAVE_TIME).append("  integer,    ")
				.append(Columns.AT_JSON_STR).append("  TEXT,    ")
				.append("UNIQUE(").append(Columns.REPOST_ID).append(") ")
				.append("ON CONFLICT REPLACE)");
		return sql.toString();
	}

	private final SnsDbHelper mDbHelper;
	private final SQLiteDatabase mDb;

	/**
	 * The writable database is opened once here, and every method works through this single
	 * handle.
	 */
	public RepostDraftDao(Context context) {
		mDbHelper = new SnsDbHelper(context);
		mDb = mDbHelper.getWritableDB();
	}

	public Boolean save(CommentDraft apiInfo) {
		LogUtils.d(TAG, "---save---");
		if (apiInfo == null) {
			return false;
		}
		// Example: with 100 rows, deleteOldest removes the row or rows sharing the smallest time,
		// leaving 99 if only one had it, and the insert brings the count back to 100.
		int count = getTotalCount();
		LogUtils.d(TAG, " repost draft size = : " + count);
		if (count >= MAX_COUNT) {
			LogUtils.d(TAG, "detete 10 items");
			deleteOldest();
		}
		// Insert failures are printed and the method returns false, as it does for a null
		// draft.
		try {
			String sql = new StringBuilder()
					.append("INSERT INTO ").append(TABLE_NAME)
					.append(" (")
					.append(Columns.FEED_ID).append(",")
					.append(Columns.REPOST_ID).append(",")
					.append(Columns.REPOST_WITH_OUT_AT).append(",")
					.append(Columns.SAVE_TIME).append(",")
					.append(Columns.AT_JSON_STR)
					.append(") ")
					.append("values ")
					.append("(?,?,?,?,?)").toString();
			// The at list is stored as a JSON string and parsed back in getRepostDraftByFeedId.
			mDb.execSQL(sql, new Object[] { apiInfo.getFeedId(), apiInfo.getCommentId(),
					apiInfo.getCommentWithoutAt(), apiInfo.getSaveTime(),
					JsonUtils.objToStr(apiInfo.getAtList()) });
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;

	}

	private void deleteOldest() {
		// Deletes every row whose time equals the smallest stored time, so several rows go at once
		// when they share that value; errors are only printed.
		String sql = "delete from " + TABLE_NAME + " where " + Columns.SAVE_TIME + " in (select " + Columns.SAVE_TIME + " from " + TABLE_NAME
				+ " order by " + Columns.SAVE_TIME + " limit 1)";
		try {
			mDb.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public LinkedHashMap<String, CommentDraft> getRepostDraftByFeedId(String feedId) {
		String id = "feedId" + feedId;
		LinkedHashMap<String, CommentDraft> card = new LinkedHashMap<String, CommentDraft>();
		if (StringUtils.isEmpty(id)) {
			return card;
		}
		String sql = "select * from " + TABLE_NAME + " where " + Columns.FEED_ID + "  =  ?  ";
		LogUtils.i(TAG, sql);
		// The cursor is opened before the try, and the finally block closes it even when reading a
		// row throws.
		Cursor cursor = mDb.rawQuery(sql, new String[] { id });
		try {
			while (cursor != null && cursor.moveToNext()) {
				CommentDraft userLike = new CommentDraft();
				userLike.setFeedId(cursor.getString(cursor.getColumnIndex(Columns.FEED_ID)));
				userLike.setCommentId(cursor.getString(cursor.getColumnIndex(Columns.REPOST_ID)));
				userLike.setCommentWithoutAt(cursor.getString(cursor.getColumnIndex(Columns.REPOST_WITH_OUT_AT)));
				// A bad or missing at JSON only loses the at list; the draft is still added to the
				// map.
				try {
					userLike.setAtList((CommentDraft.AtList) JsonUtils.getFromStr(CommentDraft.AtList.class,
							cursor.getString(cursor.getColumnIndex(Columns.AT_JSON_STR))));
				} catch (Exception e) {
					LogUtils.d(TAG, "parse Json fail " + e.getStackTrace());
				}
				// Rows are keyed by repost id, or by feed id when the repost id is empty; a
				// repeated key overwrites the earlier draft but keeps its first position in the
				// map.
				String key = getKeyByRepostDraft(userLike);
				card.put(key, userLike);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return card;
	}

	public void removeRepostDraft(String repostId) {
		if (TextUtils.isEmpty(repostId)) {
			return;
		}
		String sql = "delete from " + TABLE_NAME + " where " + Columns.REPOST_ID + " = ? ";
		try {
			mDb.execSQL(sql, new Object[] { repostId });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeRepostDraftByFeedId(String feedId) {
		if (TextUtils.isEmpty(feedId)) {
			return;
		}
		String id = "feedId" + feedId;
		String sql = "delete from " + TABLE_NAME + " where " + Columns.FEED_ID + " = ? ";
		try {
			mDb.execSQL(sql, new Object[] { id });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeRepostDraftBySaveTime(long saveTime) {
		// Zero and negative times are ignored, and the value is bound as a string.
		if (saveTime <= 0) {
			return;
		}
		String sql = "delete from " + TABLE_NAME + " where " + Columns.SAVE_TIME + " = ? ";
		try {
			mDb.execSQL(sql, new Object[] { String.valueOf(saveTime) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private SQLiteStatement clearFeeds;

	public void deleteAll() {
		// The DELETE statement is compiled on first use and kept in clearFeeds for later calls;
		// unlike the other deletes, failures here are not caught.
		if (clearFeeds == null) {
			clearFeeds = mDb.compileStatement("DELETE FROM " + TABLE_NAME);
		}
		clearFeeds.execute();
	}

	private static class Columns {
		public static final String FEED_ID = "feedId";
		public static final String REPOST_ID = "repostId";
		public static final String REPOST_WITH_OUT_AT = "repostWithoutAt";
		public static final String SAVE_TIME = "time";
		public static final String AT_JSON_STR = "at";
	}

	private String getKeyByRepostDraft(CommentDraft repost) {
		return TextUtils.isEmpty(repost.getCommentId()) ? repost.getFeedId() : repost.getCommentId();
	}

	/**
	 * Returns the row count, or 0 when the query fails or yields no row; save uses this number to
	 * decide whether to prune.
	 */
	private int getTotalCount() {
		String sql = "select count(*) from " + TABLE_NAME;
		LogUtils.i(TAG, sql);
		Cursor cursor = null;
		try {
			cursor = mDb.rawQuery(sql, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

}
