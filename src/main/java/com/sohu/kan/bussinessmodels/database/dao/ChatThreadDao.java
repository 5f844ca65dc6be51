/*
 * Stores one row per chat thread for the signed-in user in a SQLite table and converts between
 * those rows and PrivateMessageListBean objects. The static methods return the create-table and
 * create-index SQL and add the time_order column to older databases; the instance methods run
 * inserts, updates, filtered queries and deletes on one writable database opened in the
 * constructor. Writes go through getContentValuesFromBean and reads go through getFormCursor, so
 * the two must stay in step with Columns and createTable. Every row's user_id is taken from
 * Global.getUserId() when written, and most queries filter on that id.
 */
package com.sohu.kan.bussinessmodels.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sohu.kan.bussinessmodels.chat.ChatThreadStatus;
import com.sohu.kan.bussinessmodels.chat.ConversationRoomType;
import com.sohu.kan.bussinessmodels.chat.ConversationStatus;
import com.sohu.kan.bussinessmodels.chat.ConversationType;
import com.sohu.kan.bussinessmodels.common.RelationEnum;
import com.sohu.kan.bussinessmodels.common.beans.PrivateMessageListBean;
import com.sohu.kan.bussinessmodels.database.SnsDbHelper;
import com.sohu.kan.bussinessmodels.database.lightdao.SQLBuilder;
import com.sohu.kan.common.callbacks.GenericCallback;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.Tuples;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;

public class ChatThreadDao extends BaseDao {

    public static String TABLE_NAME = "ChatThreadDao";
    /**
     * Despite its name, the index built from this is on thread_id, not on the id column; the name
     * only has to be unique in the database.
     */
    public static String TableIndex = TABLE_NAME + "_" + Columns.ID;
    public static final String INDEX_NAME = TableIndex;
    private final String TAG = TABLE_NAME;

    private final SnsDbHelper dbHelper;
    private final SQLiteDatabase db;

    /**
     * Opens the helper and keeps one writable handle, which all instance methods share and run on
     * synchronously on the calling thread.
     */
    public ChatThreadDao(Context context) {
        dbHelper = new SnsDbHelper(context);
        db = dbHelper.getWritableDB();
    }

    /**
     * Column names used by createTable, getContentValuesFromBean and getFormCursor; getFormCursor
     * matches names case-sensitively, so the upper-case names here must match the names stored in
     * the schema exactly.
     */
    public static class Columns {
        public static String ID = "id";
        public static String THREAD_ID = "thread_id";
        public static String USER_ID = "user_id";
        public static String OTHER_USER_ID = "other_user_id";
        public static String OTHER_USER_NAME = "OTHER_USER_NAME";
        public static String OTHER_USER_AVATAR = "OTHER_USER_AVATAR";
        public static String OTHER_USER_RELATION = "OTHER_USER_RELATION";
        public static String TIME_STAMP = "time_stamp";
        public static String SEND_TIME = "send_time";
        public static String TIME_ORDER = "time_order";
        public static String MESSAGE = "message";
        public static String MESSAGE_STATUS = "message_status";
        public static String MESSAGE_ORDER_WEIGHT = "MESSAGE_ORDER_WEIGHT";
        public static String MESSAGE_TYPE = "message_type";
        public static String CHAT_THREAD_STATUS = "chat_thread_status";
        public static String ROOM_TYPE = "chat_room_type";
    }


    /**
     * Builds the full CREATE TABLE statement; time_order is part of it, so alterAtVersion6 only
     * matters for tables created without that column.
     */
    public static String createTable() {

        // thread_id is the unique key, and ON CONFLICT REPLACE makes an insert or update that
        // repeats an existing thread_id delete the old row and keep the new one, so save works as
        // an upsert and the row's id changes.
        String unique = Columns.THREAD_ID;

        StringBuilder build = new StringBuilder();
        build.append(" create table if not exists " + TABLE_NAME + " ( ")
                .append(primaryKeyAutoInc(Columns.ID))
                .append(createCol(Columns.THREAD_ID, " TEXT "))
                .append(createCol(Columns.USER_ID, " TEXT "))
                .append(createCol(Columns.OTHER_USER_ID, " TEXT "))
                .append(createCol(Columns.OTHER_USER_NAME, " TEXT "))
                .append(createCol(Columns.OTHER_USER_AVATAR, " TEXT "))
                .append(createCol(Columns.OTHER_USER_RELATION, " TEXT "))
                .append(createCol(Columns.MESSAGE, " TEXT "))
                .append(createCol(Columns.MESSAGE_TYPE, " Integer "))
                .append(createCol(Columns.MESSAGE_ORDER_WEIGHT, " TEXT "))
                .append(createCol(Columns.MESSAGE_STATUS, " Integer "))
                .append(createCol(Columns.CHAT_THREAD_STATUS, " Integer "))
                .append(createCol(Columns.TIME_STAMP, " Integer "))
                .append(createCol(Columns.SEND_TIME, " TEXT "))
                .append(createCol(Columns.TIME_ORDER, " TEXT "))
                .append(createCol(Columns.ROOM_TYPE, " Integer "))
                .append("UNIQUE(" + unique + ") ON CONFLICT REPLACE)");
        return build.toString();

    }


    /**
     * Returns the SQL for an index on thread_id, which the thread_id lookups in update,
     * getByThreadId, delete and updateThreadId filter on.
     */
    public static String createIndex() {
        String col = Columns.THREAD_ID;
        String index = " create index if not exists " + TableIndex + " ON  " + TABLE_NAME + "(" + col + ")";
        return index;
    }

    /**
     * Schema upgrade step that adds time_order as TEXT; the existence check lets it run on a table
     * that already has the column without an SQLite duplicate-column error.
     */
    public static void alterAtVersion6(SQLiteDatabase db) {
        if (SQLBuilder.isFieldNotExist(db, TABLE_NAME, Columns.TIME_ORDER)) {
            db.execSQL("ALTER TABLE " + TABLE_NAME + " ADD " + Columns.TIME_ORDER
                    + "  TEXT ;");
        }

    }


    /**
     * Returns false when the insert fails, whether a -1 result or an exception; an exception is
     * also printed.
     */
    public Boolean save(PrivateMessageListBean privateMessageListBean) {

        try {
            ContentValues cvs = getContentValuesFromBean(privateMessageListBean);
            // Because of the REPLACE rule, a bean whose thread_id is already stored still returns
            // true here, replacing the earlier row rather than failing.
            return db.insert(TABLE_NAME, null, cvs) != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Rewrites the row matching bean.thread_id with all values from the bean and reports through
     * callback whether at least one row changed; callback is called without a null check, so it
     * must not be null.
     */
    public void update(final PrivateMessageListBean bean , final GenericCallback<Boolean> callback) {

        // The lookup before and after the update exists only to log the stored relation; it uses
        // the other user's id, so it may read a different thread than the one updated if that user
        // has several.
        PrivateMessageListBean old = get(Global.getUserId() , bean.user_id);
        if(old != null){
            LogUtils.userRelation("db before update bean: " + RelationEnum.getRelation(old.bilateral).toStr());
        }
        // Built outside the try, so a bean with a null enum field throws from update itself.
        ContentValues cvs = getContentValuesFromBean(bean);
        String where = Columns.THREAD_ID + " = ? ";
        int result = -1;
        try {
            result = db.update(TABLE_NAME, cvs, where, new String[]{bean.thread_id});
        } catch (Exception e) {

        } finally {
            // An exception leaves result at -1 and zero matched rows leaves 0, so both report
            // false; the callback runs before the after-update log below.
            callback.call(result <= 0 ? false : true);
        }


        old = get(Global.getUserId() , bean.user_id);
        if(old != null){
            LogUtils.userRelation("db after update bean:  " + RelationEnum.getRelation(old.bilateral).toStr());
        }

    }

    /**
     * Renames a thread key in place; if newId already belongs to another row, the REPLACE rule on
     * thread_id removes that other row.
     */
    public void updateThreadId(String oldId , String newId){
        String sql = "update " + TABLE_NAME + " set " + Columns.THREAD_ID + " = ? where " + Columns.THREAD_ID + " = ? ";
        db.execSQL(sql , new Object[]{newId , oldId});
    }

    /**
     * Sets the relation on every thread between the current user and otherUserid, not just the
     * newest one that get returns for logging.
     */
    public void updateUserRelation(String otherUserid , int newRelation ){
        PrivateMessageListBean old = get(Global.getUserId() , otherUserid);
        if(old != null){
            LogUtils.userRelation("db before update relation: " + RelationEnum.getRelation(old.bilateral).toStr());
        }
        String sql = "update " + TABLE_NAME + " set " + Columns.OTHER_USER_RELATION + " = ? where " + Columns.USER_ID + " = ? and " + Columns.OTHER_USER_ID + " = ? ";
        db.execSQL(sql , new Object[]{newRelation , Global.getUserId() , otherUserid});

        old = get(Global.getUserId() , otherUserid);
        if(old != null){
            LogUtils.userRelation("db after update relation: " + RelationEnum.getRelation(old.bilateral).toStr());
        }
    }

    /**
     * Writes the status into message_status, the same column getContentValuesFromBean fills from
     * msgStatus and getFormCursor reads back into msgStatus; chat_thread_status is left unchanged.
     */
    public void updateThreadStatus(String thread_id , ConversationStatus newStatus ){
        String sql = "update " + TABLE_NAME + " set " + Columns.MESSAGE_STATUS + " = ? where " + Columns.THREAD_ID + " = ? ";
        db.execSQL(sql , new Object[]{newStatus.toInteger() , thread_id});
    }

    /**
     * Returns the current-style fan list: threads of userId whose relation is neither
     * I_AM_FOLLOWER nor FRIENDS, with time_order descending.
     */
    public ArrayList<PrivateMessageListBean> getFansMessage(String userId) {
        String sql = "select * from " + TABLE_NAME;
        String userIdWhere = " where " + Columns.USER_ID + " = ? ";
        // Relation values are pasted into the SQL as literals from the enum, while userId is bound
        // as the only parameter.
        userIdWhere = userIdWhere + " and  " + Columns.OTHER_USER_RELATION + " != " + RelationEnum.I_AM_FOLLOWER.toInt();
        userIdWhere = userIdWhere + " and  " + Columns.OTHER_USER_RELATION + " != " + RelationEnum.FRIENDS.toInt();
        // time_order is a TEXT column, so this sort compares strings, not numbers.
        sql = sql + userIdWhere + " order by " + Columns.TIME_ORDER + " desc";

        LogUtils.i(TAG, sql);
        Cursor cr = db.rawQuery(sql, new String[]{String.valueOf(userId)});
        ArrayList<PrivateMessageListBean> returnBean = new ArrayList<PrivateMessageListBean>();
        try {
            // moveToFirst false means no rows, which yields an empty list rather than null.
            if (cr != null && cr.moveToFirst()) {
                do {
                    PrivateMessageListBean bean = getFormCursor(cr);
                    if (bean != null) {
                        returnBean.add(bean);
                    }
                }
                while (cr.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while reading returns null, so callers have to tell null (error) apart
            // from an empty list (no rows); the finally block still closes the cursor.
            return null;
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return returnBean;
    }

    /**
     * Same read loop as getFansMessage, keeping only threads whose relation equals FRIENDS.
     */
    public ArrayList<PrivateMessageListBean> getFriendsMessage(String userId) {
        String sql = "select * from " + TABLE_NAME;
        String userIdWhere = " where " + Columns.USER_ID + " = ? ";
        userIdWhere = userIdWhere + " and  " + Columns.OTHER_USER_RELATION + " = " + RelationEnum.FRIENDS.toInt();
        sql = sql + userIdWhere + " order by " + Columns.TIME_ORDER + " desc";

        LogUtils.i(TAG, sql);
        Cursor cr = db.rawQuery(sql, new String[]{String.valueOf(userId)});
        ArrayList<PrivateMessageListBean> returnBean = new ArrayList<PrivateMessageListBean>();
        try {
            if (cr != null && cr.moveToFirst()) {
                do {
                    PrivateMessageListBean bean = getFormCursor(cr);
                    if (bean != null) {
                        returnBean.add(bean);
                    }
                }
                while (cr.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return returnBean;
    }

    /**
     * Keeps every relation except FRIENDS, so it covers both the fan list above and the
     * I_AM_FOLLOWER threads.
     */
    public ArrayList<PrivateMessageListBean> getNoneFriendMessage(String userId) {
        String sql = "select * from " + TABLE_NAME;
        String userIdWhere = " where " + Columns.USER_ID + " = ? ";
        userIdWhere = userIdWhere + " and  " + Columns.OTHER_USER_RELATION + " != " + RelationEnum.FRIENDS.toInt();
        sql = sql + userIdWhere + " order by " + Columns.TIME_ORDER + " desc";

        LogUtils.i(TAG, sql);
        Cursor cr = db.rawQuery(sql, new String[]{String.valueOf(userId)});
        ArrayList<PrivateMessageListBean> returnBean = new ArrayList<PrivateMessageListBean>();
        try {
            if (cr != null && cr.moveToFirst()) {
                do {
                    PrivateMessageListBean bean = getFormCursor(cr);
                    if (bean != null) {
                        returnBean.add(bean);
                    }
                }
                while (cr.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return returnBean;
    }

    /**
     * Counts fan threads for userId; unlike getFansMessage it also excludes relation ME, so the
     * count can be lower than the size of that list.
     */
    public int getFansMessageCount(String userId) {
        String sql = "select count(1) from " + TABLE_NAME;
        String userIdWhere = " where " + Columns.USER_ID + " = ? ";
        userIdWhere = userIdWhere + " and  " + Columns.OTHER_USER_RELATION + " != " + RelationEnum.I_AM_FOLLOWER.toInt();
        userIdWhere = userIdWhere + " and  " + Columns.OTHER_USER_RELATION + " != " + RelationEnum.FRIENDS.toInt();
        userIdWhere = userIdWhere + " and  " + Columns.OTHER_USER_RELATION + " != " + RelationEnum.ME.toInt();
        sql = sql + userIdWhere ;

        LogUtils.i(TAG, sql);
        Cursor cr = db.rawQuery(sql, new String[]{String.valueOf(userId)});
        ArrayList<PrivateMessageListBean> returnBean = new ArrayList<PrivateMessageListBean>();
        try {
            if (cr != null) {
                if (cr.moveToFirst()) {
                    // count(1) yields a single row even on an empty table, so this normally
                    // returns the real count, including 0.
                    return  cr.getInt(0);
                } else {
                    // No row, a null cursor and an exception all return 1, which callers cannot
                    // tell from a real count of one.
                    return  1;
                }
            } else {
                return  1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return  1;
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
    }

    /**
     * @param userId
     * @return all threads of the given user, newest first.
     */
    public ArrayList<PrivateMessageListBean> get(String userId) {
        String sql = "select * from " + TABLE_NAME;
        String userIdWhere = " where " + Columns.USER_ID + " = ? ";
        sql = sql + userIdWhere + " order by " + Columns.TIME_ORDER + " desc";

        LogUtils.i(TAG, sql);
        // Same error contract as the filtered lists: null on a read failure, an empty list when
        // the user has no threads.
        Cursor cr = db.rawQuery(sql, new String[]{String.valueOf(userId)});
        ArrayList<PrivateMessageListBean> returnBean = new ArrayList<PrivateMessageListBean>();
        try {
            if (cr != null && cr.moveToFirst()) {
                do {
                    PrivateMessageListBean bean = getFormCursor(cr);
                    if (bean != null) {
                        returnBean.add(bean);
                    }
                }
                while (cr.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return returnBean;
    }


    /**
     * 
     * the relation is i'm follower or i'm friends.
     * @param userId
     * @return
     */
    public ArrayList<PrivateMessageListBean> getICare(String userId) {
        // Keeps threads whose relation is FRIENDS or I_AM_FOLLOWER, the two values getFansMessage
        // excludes.
        String sql = "select * from " + TABLE_NAME;
        String userIdWhere = " where " + Columns.USER_ID + " = ? ";
        userIdWhere = userIdWhere + " and  (" + Columns.OTHER_USER_RELATION + " = " + RelationEnum.FRIENDS.toInt() + " or  " + Columns.OTHER_USER_RELATION + " = " + RelationEnum.I_AM_FOLLOWER.toInt() + " )";
        sql = sql + userIdWhere + " order by " + Columns.TIME_ORDER + " desc";

        LogUtils.i(TAG, sql);
        Cursor cr = db.rawQuery(sql, new String[]{String.valueOf(userId)});
        ArrayList<PrivateMessageListBean> returnBean = new ArrayList<PrivateMessageListBean>();
        try {
            if (cr != null && cr.moveToFirst()) {
                do {
                    PrivateMessageListBean bean = getFormCursor(cr);
                    if (bean != null) {
                        returnBean.add(bean);
                    }
                }
                while (cr.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return returnBean;
    }



    /**
     * Returns the newest thread between two users, or null; thread_id alone is unique, so one pair
     * can have several rows and time_stamp decides which one is returned.
     */
    public PrivateMessageListBean get(String userId, String otherUserId) {
        PrivateMessageListBean returnBean = null;
        // Returns null before querying when isAnyNullOrEmpty reports either id.
        if (StringUtils.isAnyNullOrEmpty(userId, otherUserId)) {
            return returnBean;
        }
        String sql = "select * from " + TABLE_NAME + " where " + Columns.USER_ID + "  =  ?  and " + Columns.OTHER_USER_ID + " = ?  order by "
                + Columns.TIME_STAMP + " desc limit 1";
        LogUtils.i(TAG, sql);
        Cursor cr = db.rawQuery(sql, new String[]{userId, otherUserId});
        try {
            if (cr != null && cr.moveToFirst()) {
                PrivateMessageListBean bean = getFormCursor(cr);
                returnBean = bean;
            }
        } catch (Exception e) {
            // A read failure is printed and also ends in null, the same result as no match.
            e.printStackTrace();
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return returnBean;
    }


    /**
     * Maps a missing thread to an empty string instead of null.
     */
    public String getThreadId(String userId, String otherUserId) {
        PrivateMessageListBean returnBean = get(userId, otherUserId);
        if (returnBean == null) {
            return "";
        }
        return returnBean.thread_id;
    }

    /**
     * Looks up one row by thread key; thread_id is unique, so the ordering and limit never choose
     * among several rows.
     */
    public PrivateMessageListBean getByThreadId(String threadId) {
        PrivateMessageListBean returnBean = null;
        if (StringUtils.isAnyNullOrEmpty(threadId)) {
            return returnBean;
        }
        String sql = "select * from " + TABLE_NAME + " where " + Columns.THREAD_ID + "  =  ?  order by "
                + Columns.TIME_STAMP + " desc limit 1";
        LogUtils.i(TAG, sql);
        Cursor cr = db.rawQuery(sql, new String[]{threadId});
        try {
            if (cr != null && cr.moveToFirst()) {
                PrivateMessageListBean bean = getFormCursor(cr);
                returnBean = bean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cr != null) {
                cr.close();
            }
        }
        return returnBean;
    }

    /**
     * Deletes one thread and hands the callback a pair of the outcome (true only if a row was
     * removed) and the row as it was read just before deletion, which is null when nothing
     * matched.
     */
    public void delete(final String threadId, final GenericCallback<Tuples.Two<Boolean, PrivateMessageListBean>> callback) {

        String where = Columns.THREAD_ID + " = ? ";
        int result = -1;
        PrivateMessageListBean bean = null;
        try {
            // The row is read before the delete so its data can still be returned after it is
            // gone; exceptions from either step are swallowed and leave result at -1.
            bean = getByThreadId(threadId);
            result = db.delete(TABLE_NAME, where, new String[]{threadId});
        } catch (Exception e) {
        }

        // Unlike update, a null callback is allowed here and simply skips reporting.
        if (callback != null) {
            callback.call(new Tuples.Two<Boolean, PrivateMessageListBean>(result <= 0 ? false : true, bean));
        }
    }

    /**
     * Synchronous form of the delete above with the same read-then-delete order, returning the
     * pair directly.
     */
    public Tuples.Two<Boolean, PrivateMessageListBean> delete(final String threadId) {

        String where = Columns.THREAD_ID + " = ? ";
        int result = -1;
        PrivateMessageListBean bean = null;
        try {
            bean = getByThreadId(threadId);
            result = db.delete(TABLE_NAME, where, new String[]{threadId});
        } catch (Exception e) {
        }

        return new Tuples.Two<Boolean, PrivateMessageListBean>(result <= 0 ? false : true, bean);
    }

    /**
     * Converts a bean into one full row; every column except id is written, so update overwrites
     * all stored fields with the bean's values.
     */
    private static ContentValues getContentValuesFromBean(PrivateMessageListBean privateMessageListBean) {
        ContentValues rlt = new ContentValues();

        rlt.put(Columns.THREAD_ID, privateMessageListBean.thread_id);
        // The owner column always comes from Global.getUserId(), not from bean.myUserId, so saving
        // a bean read for another user reassigns it to the current user.
        rlt.put(Columns.USER_ID, Global.getUserId());
        rlt.put(Columns.OTHER_USER_ID, privateMessageListBean.user_id);
        rlt.put(Columns.OTHER_USER_NAME, privateMessageListBean.userName);
        rlt.put(Columns.OTHER_USER_AVATAR, privateMessageListBean.avatar);
        rlt.put(Columns.OTHER_USER_RELATION, privateMessageListBean.bilateral);
        rlt.put(Columns.MESSAGE, privateMessageListBean.last_msg);
        // msgStatus, msgType, chatThreadStatus and roomType are dereferenced here, so each must be
        // non-null. save catches the resulting exception and returns false. update builds
        // these values outside its try, so it throws and its callback never runs.
        rlt.put(Columns.MESSAGE_STATUS, privateMessageListBean.msgStatus.toInteger());
        rlt.put(Columns.MESSAGE_TYPE, privateMessageListBean.msgType.toInteger());
        rlt.put(Columns.CHAT_THREAD_STATUS, privateMessageListBean.chatThreadStatus.toInt());
        // time_stamp stores the bean's time in milliseconds as an integer; getFormCursor reads it
        // back through setMessageSendTimeLong.
        rlt.put(Columns.TIME_STAMP, privateMessageListBean.getTimeInMiliSeconds());
        rlt.put(Columns.SEND_TIME, privateMessageListBean.msg_send_time);
        rlt.put(Columns.TIME_ORDER, privateMessageListBean.getTimeForOrder());
        rlt.put(Columns.MESSAGE_ORDER_WEIGHT, privateMessageListBean.weight);
        rlt.put(Columns.ROOM_TYPE, privateMessageListBean.roomType.toInt());

        return rlt;
    }

    /**
     * Returns a new bean for any non-null cursor, even if no columns match, so the callers' null
     * checks only catch a null cursor.
     */
    private static PrivateMessageListBean getFormCursor(Cursor cr) {
        if (cr != null) {
            PrivateMessageListBean returnBean = null;
            returnBean = new PrivateMessageListBean();
            // Matching by column name rather than position lets this read any select * row;
            // unmatched columns such as id are ignored, and fields with no column keep the bean's
            // defaults.
            for (int i = 0, length = cr.getColumnCount(); i < length; i++) {
                String colName = cr.getColumnName(i);
                if (colName.equals(Columns.USER_ID)) {
                    returnBean.myUserId = cr.getString(i);
                } else if (colName.equals(Columns.THREAD_ID)) {
                    returnBean.thread_id = cr.getString(i);
                } else if (colName.equals(Columns.OTHER_USER_ID)) {
                    returnBean.setOtherUserId(cr.getString(i));
                } else if (colName.equals(Columns.OTHER_USER_NAME)) {
                    returnBean.userName = cr.getString(i);
                } else if (colName.equals(Columns.OTHER_USER_AVATAR)) {
                    returnBean.avatar = cr.getString(i);
                } else if (colName.equals(Columns.MESSAGE)) {
                    returnBean.last_msg = cr.getString(i);
                } else if (colName.equals(Columns.MESSAGE_TYPE)) {
                    returnBean.msgType = ConversationType.getType(cr.getInt(i));
                } else if (colName.equals(Columns.MESSAGE_STATUS)) {
                    returnBean.msgStatus = ConversationStatus.getStatus(cr.getInt(i));
                } else if (colName.equals(Columns.TIME_STAMP)) {
                    returnBean.setMessageSendTimeLong(cr.getLong(i));
                } else if (colName.equals(Columns.SEND_TIME)) {
                    returnBean.msg_send_time = cr.getString(i);
                } else if (colName.equals(Columns.CHAT_THREAD_STATUS)) {
                    returnBean.chatThreadStatus = ChatThreadStatus.getStatus(cr.getInt(i));
                } else if (colName.equals(Columns.OTHER_USER_RELATION)) {
                    returnBean.bilateral = cr.getInt(i);
                } else if (colName.equals(Columns.ROOM_TYPE)) {
                    returnBean.roomType = ConversationRoomType.getType(cr.getInt(i));
                } else if (colName.equals(Columns.MESSAGE_ORDER_WEIGHT)) {
                    returnBean.weight = cr.getString(i);
                } else if (colName.endsWith(Columns.TIME_ORDER)) {
                    returnBean.setTimeForOrder(cr.getString(i));
                }
            }
            return returnBean;
        }
        return null;
    }

    /**
     * Deletes every thread owned by userid in one statement, with no callback or result.
     */
    public void clear(String userid) {
        String sql = "delete from " + TABLE_NAME + " where " + Columns.USER_ID + " = ?";
        db.execSQL(sql, new String[]{userid});
    }
}
