/*
 * Content provider backing the download list with a single SQLite table, download_apk, where each
 * row describes one APK download by URL, local path, state, sizes and times. onCreate builds the
 * authority from the app's package name plus ".ad.download" and rewrites the shared
 * ProviderHelper.CONTENT_URI, so that field holds the package-specific URI only after this
 * provider has been created. Two URI shapes are matched: the table, and the table followed by a
 * numeric row id. insert accepts only the first shape, while query, update and delete accept both
 * and add an _id condition for the second. Each delete and update notifies observers of the URI it
 * was given.
 */
package com.sohu.news.ads.sdk.download;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

public class DownloadProvider extends ContentProvider {

	
	/**
	 * Codes returned by sUriMatcher: DOWNLOAD for the whole table, DOWNLOAD_URL for one row
	 * addressed by numeric id.
	 */
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_URL = 2;

	/**
	 * Filled in by onCreate. Until then every URI yields NO_MATCH, so query, insert, update,
	 * delete and getType all throw IllegalArgumentException.
	 */
	private static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	private DatabaseHelper mOpenHelper;

	/**
	 * Opens ad_sdk_apk.db at version 1 and creates the download table the first time the database
	 * is opened.
	 */
	public class DatabaseHelper extends SQLiteOpenHelper {
		// 资料库名称
		private static final String DATABASE_NAME = "ad_sdk_apk.db";
		// 资料库版本
		private static final int DATABASE_VERSION = 1;

		/*
		 * 构建函数
		 * @param context 上下文对象
		 */
		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}


		/**
		 * The autoincrement _id gives each inserted row a positive id, which insert checks through
		 * rowId > 0.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			DownloadLog.d(" DatabaseHelper onCreate");
			// when create db, also should create the related table

			db.execSQL("CREATE TABLE " + ProviderHelper.TABLE_NAME + " ("
					+ DownloadColumns._ID + " INTEGER PRIMARY KEY autoincrement,"
					+ DownloadColumns.NAME + " TEXT,"
					+ DownloadColumns.SIZE + " LONG,"
					+ DownloadColumns.STATE + " INTEGER,"
					+ DownloadColumns.TIME_START + " LONG,"
					+ DownloadColumns.TIME_END + " LONG,"
					+ DownloadColumns.URL_PATH + " TEXT,"
					+ DownloadColumns.LOCAL_PATH + " TEXT,"
					+ DownloadColumns.DOWNLOAD_SIZE + " LONG, "
					+ DownloadColumns.DOWNLOAD_EXPOSE + " TEXT,"
					+ DownloadColumns.DOWNLOAD_ICON_PATH + " TEXT"
					+ ");");
		}

		/**
		 * 升级操作
		 * @param db 资料库对象
		 * @param oldVersion 旧版本号
		 * @param newVersion 新版本号 
		 */
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			DownloadLog.d(" DatabaseHelper onUpgrade oldVersion = " + oldVersion);
			DownloadLog.d(" DatabaseHelper onUpgrade newVersion = " + newVersion);
			// An upgrade drops the table and recreates it, so every stored download row is
			// discarded when DATABASE_VERSION rises.
			db.execSQL("DROP TABLE IF EXISTS " + ProviderHelper.TABLE_NAME);
			onCreate(db);
			return;
		}
	}

	/**
	 * ContentProvider 经由getContentResolver()呼叫执行。
	 */
	@Override
	public boolean onCreate() {

		mOpenHelper = new DatabaseHelper(getContext());
		// Prefixes the package name onto the static AUTHORITY: a package named pkg.demo gives
		// pkg.demo.ad.download. CONTENT_URI and both matcher entries are then built from this
		// result.
		ProviderHelper.AUTHORITY = getContext().getApplicationContext().getPackageName() + ProviderHelper.AUTHORITY;
		ProviderHelper.CONTENT_URI = Uri.parse("content://" + ProviderHelper.AUTHORITY + "/" + ProviderHelper.TABLE_NAME);
		sUriMatcher.addURI(ProviderHelper.AUTHORITY, ProviderHelper.TABLE_NAME, DOWNLOAD);
		// '#' matches only a numeric segment, so the second path segment that query, update and
		// delete read is always a number.
		sUriMatcher.addURI(ProviderHelper.AUTHORITY, ProviderHelper.TABLE_NAME + "/#", DOWNLOAD_URL);
		return true;
	}

	/**
	 * 查询资料
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		// 新建SQLiteQueryBuilder对象
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(ProviderHelper.TABLE_NAME);

		// 根据不同的URI进行不同的查询
		switch (sUriMatcher.match(uri)) {
		case DOWNLOAD:
			break;
		case DOWNLOAD_URL:
			// For CONTENT_URI/7 the segments are [download_apk, 7], so this adds _id=7 on top of
			// whatever selection the caller passed.
			qb.appendWhere(DownloadColumns._ID + "=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// 使用默认的排序方式(时间)
		String orderBy;
		// With no sort order, rows come back by the start column in descending order, newest
		// download first. Rows left with the default start of 0 come last.
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = ProviderHelper.DEFAULT_SORT_ORDER;
		}else {
			orderBy = sortOrder;
		}

		// 调用SQLiteDatabase的query来查找资料库
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);

		// 通知未来数据的监听者
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}


	/**
	 * Maps the table URI to the dir MIME type and a row URI to the item type.
	 */
	@Override
	public String getType(Uri uri) {

		String result;

		// 判断取得的类型
		switch (sUriMatcher.match(uri)) {
		case DOWNLOAD:
			result = ProviderHelper.CONTENT_TYPE;
			break;
		case DOWNLOAD_URL:
			result = ProviderHelper.CONTENT_ITEM_TYPE;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		return result;  
	}



	/**
	 * 新增资料
	 */
	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {

		// 检查URI 
		if (sUriMatcher.match(uri) != DOWNLOAD) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		ContentValues values;

		// 初始化ContentValues
		if (initialValues != null) {
			// Copies the caller's values so the defaults below are added without changing the
			// caller's object.
			values = new ContentValues(initialValues);
		}else {
			values = new ContentValues();
		}

		// 检查ContentValues参数不可为空的字段，有值不盖过它
		if (!values.containsKey(DownloadColumns.NAME)) {
			// Each missing column gets a default: empty text for the text columns, 0 for the sizes
			// and start time, and STATE_NONE for state. Values the caller supplied are kept.
			// TIME_END gets no default and stays NULL.
			values.put(DownloadColumns.NAME, "");
		}

		// 检查ContentValues参数不可为空的字段，有值不盖过它
		if (!values.containsKey(DownloadColumns.SIZE)) {
			values.put(DownloadColumns.SIZE, 0);
		}

		// 检查ContentValues参数不可为空的字段，有值不盖过它
		if (!values.containsKey(DownloadColumns.STATE)) {
			values.put(DownloadColumns.STATE, DownloadColumns.STATE_NONE);
		}

		// 检查ContentValues参数不可为空的字段，有值不盖过它
		if (!values.containsKey(DownloadColumns.TIME_START)) {
			values.put(DownloadColumns.TIME_START, 0);
		}

		// 检查ContentValues参数不可为空的字段，有值不盖过它
		if (!values.containsKey(DownloadColumns.DOWNLOAD_SIZE)) {
			values.put(DownloadColumns.DOWNLOAD_SIZE, 0);
		}

		// 检查ContentValues参数不可为空的字段，有值不盖过它
		if (!values.containsKey(DownloadColumns.URL_PATH)) {
			values.put(DownloadColumns.URL_PATH, "");
		}
		// 检查ContentValues参数不可为空的字段，有值不盖过它
		if (!values.containsKey(DownloadColumns.LOCAL_PATH)) {
			values.put(DownloadColumns.LOCAL_PATH, "");
		}

		if (!values.containsKey(DownloadColumns.DOWNLOAD_EXPOSE)) {
			values.put(DownloadColumns.DOWNLOAD_EXPOSE, "");
		}
		if (!values.containsKey(DownloadColumns.DOWNLOAD_ICON_PATH)) {
			values.put(DownloadColumns.DOWNLOAD_ICON_PATH, "");
		}

		// 调用SQLiteDatabase的insert来插入资料
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		// NAME is passed as the null-column hack, which SQLite uses only when values are empty.
		// Here values always hold the defaults.
		long rowId = db.insert(ProviderHelper.TABLE_NAME, DownloadColumns.NAME, values);


		// 通知未来数据的监听者
		if (rowId > 0) {
			// Success returns the row URI, e.g. rowId 12 gives CONTENT_URI/12, whose last segment
			// startDownload reads as the id. A failed insert returns -1 and ends in the
			// SQLException below.
			Uri _uri = ContentUris.withAppendedId(ProviderHelper.CONTENT_URI, rowId);
			getContext().getContentResolver().notifyChange(_uri, null);
			DownloadLog.d("provider insert ok, noteUri = " + _uri);
			return _uri;
		}

		throw new SQLException("Failed to insert row into " + uri);

	}



	/**
	 * 删除资料
	 */
	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		String noteId;
		int count;

		switch (sUriMatcher.match(uri)) {
		// 删除资料
		case DOWNLOAD:
			// Deletes whatever the caller's where matches. A null where removes every row.
			count = db.delete(ProviderHelper.TABLE_NAME, where, whereArgs);
			break;
			// 根据ID删除资料
		case DOWNLOAD_URL:
			noteId = uri.getPathSegments().get(1);
			// Row deletes combine the id with the caller's filter: id 7 with where "state=?" gives
			// _id=7 AND (state=?).
			count = db.delete(ProviderHelper.TABLE_NAME, DownloadColumns._ID + "=" + noteId + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// 通知未来数据的监听者
		DownloadLog.d("provider delete ok, count = " + count);
		// Observers are notified on the URI that was passed in, even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;

	}
	

	/**
	 * 更新/修改资料
	 */
	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {

		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count;

		String noteId;

		switch (sUriMatcher.match(uri)) {
		// 更新/修改资料
		case DOWNLOAD:
			// Table-wide updates apply to every row matching where. AdDownloadMgr uses this with
			// url_path=? to change the state of all rows for one URL.
			count = db.update(ProviderHelper.TABLE_NAME, values, where, whereArgs);
			break;
			// 根据ID更新/修改资料
		case DOWNLOAD_URL:
			noteId = uri.getPathSegments().get(1);
			// Same id-plus-filter combination as delete, so only the addressed row can change.
			count = db.update(ProviderHelper.TABLE_NAME, values, DownloadColumns._ID + "=" + noteId + (!TextUtils.isEmpty(where) ? " AND ("+ where + ')' : ""), whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// 通知未来数据的监听者
		DownloadLog.d("provider update ok, count = " + count);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;

	}

	/**
	 * Provider 辅助类，纪录Provider的访问位置、栏位、排序等参数
	 */
	public static final class ProviderHelper {

		// 常数定义
		public static final String TABLE_NAME = "download_apk";
		/**
		 * Refers to the start column, TIME_START.
		 */
		public static final String DEFAULT_SORT_ORDER = "start desc";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.app.ads.sdk.download";
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.app.ads.sdk.download";

		/**
		 * Not final: DownloadProvider.onCreate replaces both AUTHORITY and CONTENT_URI. The
		 * initial CONTENT_URI, built from ".ad.download" alone, applies only before that.
		 */
		public static String AUTHORITY = ".ad.download";
		public static Uri CONTENT_URI = Uri.parse("content://" + ProviderHelper.AUTHORITY + "/" + TABLE_NAME);

	}


	/**
	 * Column names and state codes shared by the provider and AdDownloadMgr. _ID comes from
	 * BaseColumns.
	 */
	public static final class DownloadColumns implements BaseColumns {
		// 下嚣状态数值定义
		//0,1,2表示下载中 3表示手动暂停 4表示下载完成 5是网络异常  6，下载完毕后已被安装
		public static final int STATE_NONE = 0;
		public static final int STATE_STAR = 1;
		public static final int STATE_RUN = 2;
		public static final int STATE_PAUSE = 3;
		public static final int STATE_COMP = 4;
		public static final int STATE_FAIL = 5;
		public static final int STATE_INSTALLED = 6;

		// 栏位名称
		public static final String NAME = "name"; //名称
		public static final String SIZE = "size"; //大小
		public static final String STATE = "state"; //状态 
		public static final String TIME_START = "start";//开始时间
		public static final String TIME_END = "end";//结束时间
		public static final String URL_PATH = "url_path"; //目标档名
		public static final String LOCAL_PATH = "local_path";//本地文件存放路径
		public static final String DOWNLOAD_SIZE = "download_size";// 当前下载大小
		public static final String DOWNLOAD_EXPOSE = "expose";
		public static final String DOWNLOAD_ICON_PATH = "icon_path";

		/**
		 * Projection used by AdDownloadMgr's installed-state query. It leaves out _ID.
		 */
		public static final String[] PROJECT_SELECT = new String[] {
			NAME,
			SIZE,
			STATE,
			TIME_START,
			TIME_END,
			URL_PATH,
			LOCAL_PATH,
			DOWNLOAD_SIZE,
			DOWNLOAD_EXPOSE,
			DOWNLOAD_ICON_PATH
		};
	}


	/**
	 * Reports whether sqlite_master holds an entry named tableName whose CREATE text contains
	 * columnName as a LIKE substring. Asking for size therefore also succeeds because of
	 * download_size. Any exception is logged and gives false, and the cursor is closed on every
	 * path.
	 */
	private boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			String sql = "select * from sqlite_master where name = ? and sql like ?";
			cursor = db.rawQuery(sql, new String[] {tableName, "%"+columnName+"%"});
			if (cursor != null && cursor.moveToFirst()) {
				result = true;
			}
		}catch (Exception e) {
			DownloadLog.d(" checkColumnExists fail : " + e.getMessage());
		}finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

}
