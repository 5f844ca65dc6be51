/*
 * Caches each user's feed list in the SQLite table profile_feed_list, storing every Feed as a JSON
 * string keyed by user id and feed id. The constructor opens a writable database through
 * SnsDbHelper, and createTable and createIndex supply the schema strings. saveFeeds writes a batch
 * in one transaction and getFeeds reads a user's feeds back newest first. clearFeeds removes one
 * user's rows, and trim caps the table across all users.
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

public class ProfileFeedlistDao {

	public static String TableName = "profile_feed_list";
	/**
	 * Computed once when the class loads, so a later reassignment of TableName does not change it.
	 * It yields "profile_feed_list_userId".
	 */
	public static String TableIndex = TableName + "_" + Columns.userId;
	public static final String INDEX_NAME = TableIndex;
	private final String TAG = "profile_feed_list_dao";

	private final SQLiteDatabase db;
	private final SnsDbHelper dbHelper;
	/**
	 * Compiled on the first clearFeeds call and reused after that.
	 */
	private SQLiteStatement clearFeeds; // DELETE FROM profile_feed_list WHERE userId = ?

	/**
	 * UNIQUE(userId, feedId) with ON CONFLICT REPLACE means saving the same feed again for the
	 * same user replaces the old row, refreshing its timeInsert and JSON.
	 */
	public static String createTable() {
		StringBuilder sb = new StringBuilder();
		sb.append(" create table if not exists ").append(TableName).append(" ( ")//
				.append(Columns.primaryKey).append(" integer primary key autoincrement, ")//
				.append(Columns.userId).append(" TEXT,  ")//
				.append(Columns.feedId).append(" TEXT,  ")//
				.append(Columns.timeInsert).append(" TEXT,    ")//
				.append(Columns.objectStr).append("  TEXT,    ")//
				.append("UNIQUE(").append(Columns.userId).append(",")//
				.append(Columns.feedId).append(")")//
				.append(" ON CONFLICT REPLACE)");
		return sb.toString();
	}

	public static final String createIndex() {
		StringBuilder sb = new StringBuilder();
		sb.append(" create index if not exists ").append(TableIndex).append(" ON  ").append(TableName).append("(")
				.append(Columns.userId).append(")");
		return sb.toString();
	}

	public ProfileFeedlistDao(Context context) {
		dbHelper = new SnsDbHelper(context);
		db = dbHelper.getWritableDB();
	}

	/**
	 * save list of feeds
	 * 
	 * @param feedlist
	 * @param userId
	 * @return false if nothing was given or the transaction failed
	 */
	public Boolean saveFeeds(ArrayList<Feed> feedlist, String userId) {
		if (CollectionUtils.isEmpty(feedlist) || StringUtils.isEmpty(userId)) {
			return false;
		}
		final ArrayList<ContentValues> cvList = new ArrayList<ContentValues>();
		// One timestamp is shared by the whole batch, so the ORDER BY in getFeeds does not order
		// rows from the same save against each other.
		final long time = System.currentTimeMillis();
		for (int i = 0; i < feedlist.size(); i++) {
			final Feed feed = feedlist.get(i);
			final ContentValues cv = new ContentValues();
			cv.put(Columns.userId, userId);
			cv.put(Columns.feedId, feed.feedId);
			cv.put(Columns.timeInsert, time);
			cv.put(Columns.objectStr, JsonUtils.objToStr(feed));
			cvList.add(cv);
		}
		try {
			db.beginTransaction();
			for (int i = 0; i < cvList.size(); i++) {
				final ContentValues cv = cvList.get(i);
				// A failing row is logged and skipped, so the remaining rows still commit.
				try {
					db.insert(TableName, null, cv);
				} catch (Exception e) {
					LogUtils.e(TAG, e.getMessage());
				}
			}
			// Marks the transaction for commit. If an exception escapes before this point,
			// endTransaction in the finally block rolls the batch back, and the method returns
			// false.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
		}
		return true;
	}

	/**
	 * Returns null for an empty userId and otherwise a list that may be empty. Rows with empty or
	 * unparseable JSON are skipped, and if the loop fails partway, the feeds read so far are
	 * returned.
	 */
	public ArrayList<Feed> getFeeds(String userId) {
		if (StringUtils.isEmpty(userId)) {
			return null;
		}
		ArrayList<Feed> feedlist = new ArrayList<Feed>();
		final StringBuilder sb = new StringBuilder();
		sb.append("select ")//
				.append(Columns.objectStr)//
				.append(" from ")//
				.append(TableName)//
				.append(" where ")//
				.append(Columns.userId)//
				.append("  =  ? ")//
				.append(" order ")//
				.append(" by ")//
				.append(Columns.timeInsert)//
				.append(" desc ");
		LogUtils.i(TAG, sb.toString());
		Cursor cursor = db.rawQuery(sb.toString(), new String[] { userId + "" });
		if (cursor == null) {
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
		try {
			while (cursor.moveToNext()) {
				final String str = cursor.getString(0);
				if (StringUtils.isNotEmpty(str)) {
					Feed value = null;
					try {
						value = (Feed) JsonUtils.getFromStr(Feed.class, str);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (value != null) {
						feedlist.add(value);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return feedlist;
	}

	/**
	 * userId must be non-null, because SQLiteStatement.bindString rejects null.
	 */
	public void clearFeeds(String userId) {
		if (clearFeeds == null) {
			clearFeeds = db.compileStatement("DELETE FROM " + TableName + " WHERE " + Columns.userId + " = ?");
		}
		clearFeeds.bindString(1, userId);
		clearFeeds.execute();
	}

	/**
	 * Keeps the maxlimit newest rows by timeInsert across every user, not per user, and deletes
	 * the rest. With maxlimit 200, everything past the 200th newest row goes. A maxlimit of 0
	 * empties the table, and a negative value means no limit in SQLite, so nothing is deleted.
	 */
	public void trim(int maxlimit) {
		StringBuilder sb = new StringBuilder();
		sb.append("DELETE FROM ")//
				.append(TableName)//
				.append(" WHERE ")//
				.append(Columns.primaryKey)//
				.append(" NOT IN (SELECT ")//
				.append(Columns.primaryKey)//
				.append(" FROM ")//
				.append(TableName)//
				.append(" ORDER BY ")//
				.append(Columns.timeInsert)//
				.append(" DESC LIMIT ")//
				.append(maxlimit)//
				.append(")");//
		LogUtils.e(TAG, sb.toString());
		db.execSQL(sb.toString());
	}

	private static class Columns {

		public static String primaryKey = "pk_feed";
		public static String userId = "userId";
		public static String feedId = "feedId";
		public static String timeInsert = "timeInsert";
		public static String objectStr = "ObjectStr";

	}

}
