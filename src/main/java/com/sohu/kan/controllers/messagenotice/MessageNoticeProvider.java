/*
 * Exposes the message-notice database table as a read-only content provider. A static UriMatcher
 * sorts URIs into the list form and the single-row form ending in a number. getType answers for
 * both forms, but query returns rows only for the list form. It runs a strict SQLiteQueryBuilder
 * query on the table, limited by an optional "limit" query parameter. Insert, update and delete
 * change nothing.
 */
package com.sohu.kan.controllers.messagenotice;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.database.SnsDbHelper;
import com.sohu.kan.bussinessmodels.database.dao.MessageNoticeDao;
import com.sohu.kan.common.utils.LogUtils;

public class MessageNoticeProvider extends ContentProvider {
    public static final String Authority = "com.sohu.kan.controllers.messagenotice.MessageNoticeProvider";
    public static final String URI_MESSAGE_NAME = "sns_message_notice";
    public static final Uri URI_MESSAGE_LIST = Uri.parse("content://" + Authority + "/" + URI_MESSAGE_NAME);
    public static final String QUERY_PARAMETER_LIMIT = "limit";

    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private static final int MESSAGE = 1;
    private static final int MESSAGE_LIST = 2;

    static {
        // A trailing "/#" matches only digits, so ".../sns_message_notice/5" is MESSAGE and any
        // other path segment is NO_MATCH.
        sUriMatcher.addURI(Authority, URI_MESSAGE_NAME, MESSAGE_LIST);
        sUriMatcher.addURI(Authority, URI_MESSAGE_NAME + "/#", MESSAGE);
    }


    private SnsDbHelper mDbHelper;
    private ContentResolver mContentResolver;

    @Nullable
    @Override
    public String getType(Uri uri) {
        // Unmatched URIs get a null type.
        int matchCode = sUriMatcher.match(uri);
        String dataType = null;
        switch (matchCode) {
            case MESSAGE:
                dataType = "vnd.android.cursor.item/" + URI_MESSAGE_NAME;
                break;
            case MESSAGE_LIST:
                dataType = "vnd.android.cursor.dir/" + URI_MESSAGE_NAME;
                break;
            default:
                break;
        }
        return dataType;
    }

    @Override
    public boolean onCreate() {
        LogUtils.newMessage("content provider query message  oncreate");
        boolean result;
        // If building the helper or reading the resolver throws, onCreate returns false instead of
        // crashing.
        try {
            mDbHelper = new SnsDbHelper(getContext());
            mContentResolver = getContext().getContentResolver();
            result = true;
            LogUtils.newMessage("content provider query message  oncreate success");

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
            LogUtils.newMessage("content provider query message  oncreate exception");
        }
        return result;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int matchCode = sUriMatcher.match(uri);
        Cursor cursor = null;
        LogUtils.newMessage("content provider query message notice start");
        // The database is opened even for URIs that will not match.
        SQLiteDatabase db = mDbHelper.getReadableDatabase();
        String tableName = MessageNoticeDao.TABLE_NAME;
        switch (matchCode) {
            case MESSAGE_LIST:
                String groupBy = null;
                String having = null;
                // A missing parameter gives null, so there is no LIMIT clause; with ?limit=20 at
                // most 20 rows come back.
                String limit = uri.getQueryParameter(QUERY_PARAMETER_LIMIT);
                SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables(tableName);
                // Strict mode makes the builder check the selection before it runs the query.
                queryBuilder.setStrict(true);
                cursor = queryBuilder.query(db, projection, selection, selectionArgs, groupBy, having, sortOrder, limit);
                LogUtils.newMessage("content provider query message notice");
                break;
            // Single-row and unmatched URIs fall through here and get a null cursor.
            default:
                break;
        }
        if (cursor != null) {
            // The cursor is tied to the request URI, so notifyChange on that URI tells its
            // observers to reload.
            cursor.setNotificationUri(mContentResolver, uri);
        }
        return cursor;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // Nothing is stored, and null is returned for every URI.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }
}
