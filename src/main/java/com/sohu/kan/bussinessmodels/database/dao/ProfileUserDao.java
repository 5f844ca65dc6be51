/*
 * Caches ProfileUser summaries in the SQLite table profileUser, looked up by termId and subId,
 * with an index on that pair. addUser writes a row from ProfileUser.getContentValues.
 * getProfileUser reads the first match back through cursorToProfileUser, which maps columns by
 * position, so it depends on the column order in getProfileUserSql. deleteProfileUser removes rows
 * by profileId through a statement compiled once and reused.
 */
package com.sohu.kan.bussinessmodels.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.sohu.kan.bussinessmodels.common.beans.modle.user.ProfileUser;
import com.sohu.kan.bussinessmodels.database.SnsDbHelper;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.snsbridge.StringUtils;

/**
 * 用户信息概要缓存表
 * 
 */
@Deprecated
public class ProfileUserDao {

	public final String TAG = "ProfileUserDao";
	public final SnsDbHelper dbHelper;
	public final SQLiteDatabase db;
	public static final String INDEX_NAME = "profileUserIndex";
	/**
	 * Indexes (termId, subId), the pair that getProfileUser filters on.
	 */
	public static final String CREATE_INDEX_PROFILEUSER = new StringBuffer().append(" create index if not exists ")
			.append(INDEX_NAME).append(" ON ").append("profileUser").append("(").append("termId").append(",")
			.append("subId").append(")").toString();
	private SQLiteStatement deleteProfileUser;

	public ProfileUserDao(Context context) {
		dbHelper = new SnsDbHelper(context);
		db = dbHelper.getWritableDB();
	}

	/**
	 * Column positions are fixed by this order: _id is 0, userName 1, through userType at 12.
	 * cursorToProfileUser reads by these positions, so adding or reordering columns breaks it. The
	 * NOT NULL columns make an insert that lacks any of them fail, and addUser then returns null.
	 */
	public static String getProfileUserSql() {
		final StringBuilder sqlStrBuilder = new StringBuilder();
		sqlStrBuilder.append("CREATE TABLE IF NOT EXISTS ").append("profileUser")
				.append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT, ")//
				.append("userName TEXT NOT NULL,")//		
				.append("profileId TEXT NOT NULL, ")//		
				.append("avatar TEXT NOT NULL, ")//		
				.append("followCount INTEGER NOT NULL, ")//		
				.append("followerCount INTEGER NOT NULL, ")//				
				.append("city TEXT NOT NULL, ")//				
				.append("description TEXT NOT NULL, ")//				
				.append("gender  INTEGER default 0, ")//		
				.append("bilateral INTEGER default 0,  ")//			
				.append("termId TEXT NOT NULL, ")//
				.append("subId TEXT NOT NULL, ")//
				.append("userType INTEGER default 0)  ");//
		return sqlStrBuilder.toString();
	}

	/**
	 * Because of limit 1, it returns at most one row even when several share termId and subId, and
	 * it returns null when none match.
	 */
	public ProfileUser getProfileUser(String termId, String subId) {
		StringBuffer getUser = new StringBuffer("select * from  ");
		getUser.append("profileUser").append(" where ").append("termId").append(" =? ").append(" and ").append("subId")
				.append("=? limit 1");
		Cursor cursor = db.rawQuery(getUser.toString(), new String[] { termId, subId });
		if (cursor == null) {
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
		try {
			if (cursor.moveToFirst()) {
				return cursorToProfileUser(cursor);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Only profileId is bound. profileId is not unique in the schema, so every row with that
	 * profileId is deleted.
	 */
	public void deleteProfileUser(String userId, String profileId) {
		if (deleteProfileUser == null) {
			final StringBuffer sb = new StringBuffer("DELETE FROM ").append("profileUser").append(" where ")
					.append("profileId").append("=?");
			deleteProfileUser = db.compileStatement(sb.toString());
		}
		deleteProfileUser.bindString(1, profileId);
		deleteProfileUser.execute();
	}

	/**
	 * 向profileUser表中增加一个用户
	 */
	public Integer addUser(ProfileUser profileUser) {
		final ContentValues value = ProfileUser.getContentValues(profileUser);
		final long result = db.insert("profileUser", null, value);
		// SQLiteDatabase.insert returns the new row id or -1 on failure. The id is narrowed to
		// int, and a failed insert gives null.
		return -1 != result ? Integer.valueOf((int) result) : null;
	}

	/**
	 * Empty strings leave the ProfileUser defaults in place rather than overwriting them. Any
	 * exception while reading turns the whole result into null.
	 */
	public ProfileUser cursorToProfileUser(Cursor cursor) {
		ProfileUser profileUser;
		try {
			profileUser = new ProfileUser();
			String userName = cursor.getString(1);
			if (!StringUtils.isEmpty(userName)) {
				profileUser.userName = userName;
			}
			profileUser.profileId = cursor.getString(2);
			String avatar = cursor.getString(3);
			if (!StringUtils.isEmpty(avatar)) {
				profileUser.avatar = avatar;
			}
			profileUser.followCount = cursor.getInt(4);
			profileUser.followerCount = cursor.getInt(5);
			String city = cursor.getString(6);
			if (!StringUtils.isEmpty(city)) {
				profileUser.city = city;
			}
			String discription = cursor.getString(7);
			if (!StringUtils.isEmpty(discription)) {
				profileUser.description = discription;
			}
			profileUser.gender = cursor.getInt(8);
			profileUser.bilateral = cursor.getInt(9);

			String termId = cursor.getString(10);
			if (!StringUtils.isEmpty(termId)) {
				profileUser.termId = termId;
			}
			String subId = cursor.getString(11);
			if (!StringUtils.isEmpty(subId)) {
				profileUser.subId = subId;
			}
			Integer userType = cursor.getInt(12);
			if (userType != null) {
				profileUser.userType = userType;
			}
		} catch (Exception e) {
			LogUtils.e("cursorToProfileUser", e.getMessage());
			profileUser = null;
		}

		return profileUser;
	}
}
