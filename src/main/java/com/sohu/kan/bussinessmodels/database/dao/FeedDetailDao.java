/*
 * Keeps one JSON-serialized Feed per feed id in its own table, stamped with the insert time in
 * milliseconds. save writes through the table's replace rule, so saving the same feed again
 * replaces its row and refreshes the stamp, and getFeed reads a feed back by id. trim then keeps
 * only the most recently saved rows. The static createTable and createIndex only build DDL
 * strings, which must be executed before the instance methods run.
 */
package com.sohu.kan.bussinessmodels.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.database.SnsDbHelper;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.snsbridge.JsonUtils;
import com.sohu.snsbridge.StringUtils;

public class FeedDetailDao {

    /**
     * TableIndex below is built from this value when the class initializes, so it is fixed from
     * then on.
     */
    public static String TableName = "profile_feed_detail";
    private static class Columns {
        public static String feedId = "feedId";
        public static String timeInsert = "timeInsert";
        public static String objectStr = "ObjectStr";
    }

    public static String TableIndex = TableName + "_" + Columns.feedId;
    public static final String INDEX_NAME = TableIndex;


    public static String createTable(){
        StringBuilder sb = new StringBuilder();
        sb.append(" create table if not exists ").append(TableName).append(" ( ");
        sb.append(Columns.feedId).append(" TEXT , ");//主键
        sb.append(Columns.timeInsert).append(  " integer,    ");
        sb.append(Columns.objectStr).append( "  TEXT,    ");
        // With feedId unique and ON CONFLICT REPLACE, a second insert of the same id removes the
        // old row and stores the new one.
        sb.append("UNIQUE(").append(Columns.feedId).append(")").append(" ON CONFLICT REPLACE)");
        return sb.toString();
    }
    public static final String createIndex(){
        StringBuilder sb = new StringBuilder();
        sb.append(" create index if not exists ").append(TableIndex).append(" ON  ").append(TableName).append("(").append(Columns.feedId).append(")");
        return sb.toString();
    }

    private final String TAG = "profile_feed_detail_dao";

    private final SnsDbHelper dbHelper;
    private final SQLiteDatabase db;
    private SQLiteStatement clearFeeds;

    public  FeedDetailDao(Context context) {
        dbHelper = new SnsDbHelper(context);
        db = dbHelper.getWritableDB();
    }


    /**
     * The timestamp is written into the SQL text at call time, while the id and JSON are bound.
     * Example: saving feed f at 1000 and again at 2000 leaves one row for f stamped 2000, which
     * puts it ahead of a row stamped 1500 when trim orders them. A null feed returns false.
     */
    public Boolean save(Feed feed){
        Boolean result = false;
        if(feed == null ){
            result = false;
        }else{
            try {
                String sql = "";
                StringBuilder sb = new StringBuilder();
                sb.append("INSERT INTO ").append(TableName).append(" ");
                String cause = "("+Columns.feedId+","+Columns.objectStr + "," + Columns.timeInsert +" )";
                String values = "( ?, ?,"+ System.currentTimeMillis() + ")";
                sb.append(cause).append(" values ").append(values);
                sql = sb.toString();
                // String.valueOf turns a null feedId into the text "null", which then becomes that
                // row's key.
                db.execSQL(sql, new Object[]{String.valueOf(feed.feedId), String.valueOf(JsonUtils.objToStr(feed))});
            } catch (Exception e) {
                e.printStackTrace();
            }
            result = true;
        }
        return  result;
    }

    /**
     * Since feedId is unique, at most one row matches. Returns null for an empty id, no row, empty
     * JSON or a parse failure.
     */
    public Feed getFeed(String feedId){
        Feed feed = null;
        if (StringUtils.isEmpty(feedId)) {
            feed = null;
        }else{
            String sql = "";
            StringBuilder sb = new StringBuilder();
            sb.append("select ").
                    append(Columns.objectStr).append(" from ").append(TableName).append(" where ").append(Columns.feedId).append("  =  ?  ");
            sql = sb.toString();
            LogUtils.i(TAG, sql);
            Cursor c = db.rawQuery(sql, new String[]{feedId});
            if (c == null) {
                feed = null;
            } else {
                try {
                    if (c.moveToFirst()) {
                        String temp = c.getString(0);
                        if (StringUtils.isNotEmpty(temp)) {
                            try {
                                feed = (Feed) JsonUtils.getFromStr(Feed.class, temp);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }
        return feed;
    }

    /**
     * Keeps the maxSize rows with the largest timeInsert and deletes all others. Example: with
     * stamps 1 to 5 and maxSize 3, the subquery yields the feeds stamped 5, 4 and 3, and the two
     * older rows are deleted. maxSize 0 empties the table. A database error is not caught here and
     * reaches the caller.
     */
    public  void trim(int maxSize){
        StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM ").append(TableName).append(" WHERE ").append(Columns.feedId ).append(" NOT IN (SELECT ").append(Columns.feedId).append(" FROM ");
        sb.append(TableName).append(" ORDER BY ").append(Columns.timeInsert).append(" DESC LIMIT ").append(maxSize).append(")");
        String sql = sb.toString();
        LogUtils.e(TAG, sql);
        db.execSQL(sql);
    }


}
