/*
 * Static helpers run SQL against a caller-supplied SQLiteDatabase and turn result rows into
 * objects through an InitDataCallBack. queryList and queryOne own the cursor. They open it with
 * rawQuery, hand it to the callback positioned at each row, and close it in a finally block, so a
 * callback should read only the current row and never close or keep the cursor. The fast* methods
 * pick one of four tables by exact bean class, act on the row whose _ID equals the given id, and
 * log a readable form of each statement first.
 */
package com.sohu.kan.controllers.newchat.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatDbBaseBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMediaBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.util.http.KeyValue;

import java.util.ArrayList;

@SuppressWarnings("unused")
public abstract class ChatBaseDbUtil {
    /**
     * Turns the row the cursor currently points at into one object; returning null makes queryList
     * skip that row and makes queryOne return null.
     */
    public interface InitDataCallBack<T> {
        T initData(Cursor cursor);
    }

    public static <T> ArrayList<T> queryList(SQLiteDatabase database, InitDataCallBack<T> callBack, String sql, String... params) {
        // Null or empty params become an empty argument array, so the SQL must then contain no ?
        // placeholders.
        Cursor cursor = database.rawQuery(sql, params == null || params.length == 0 ? new String[]{} : params);
        ArrayList<T> tList = new ArrayList<>();
        try {
            // moveToFirst returns false on an empty result, so no rows gives an empty list rather
            // than null.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    T t = callBack.initData(cursor);
                    if (t != null) {
                        tList.add(t);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // An exception from the callback or the cursor ends the loop, and rows mapped before
            // it stay in the returned list.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tList;
    }

    /**
     * Returns the mapped first row only, or null when there is no row, when the callback returns
     * null, or when it throws.
     */
    public static <T> T queryOne(SQLiteDatabase database, InitDataCallBack<T> callBack, String sql, String... params) {
        // Logs the raw SQL only when there are no bind values; fastQueryOne logs its own form,
        // with the id filled in, before calling here.
        if (params == null  || params.length <= 0) {
            LogUtils.d("Chat_SQL ===>", "sql=" + sql);
        }
        Cursor cursor = database.rawQuery(sql, params);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return callBack.initData(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Chooses the table by comparing clazz with ==, so only these four exact classes match, and a
     * subclass or any other class returns null without querying. For example, id 42 with
     * ChatMessageBean.class binds "42" and runs SELECT * FROM T_MESSAGE WHERE _ID = ? ;.
     */
    public static <T extends ChatDbBaseBean> T fastQueryOne(SQLiteDatabase database, long id, Class<T> clazz) {
        // Table and column names are put in with %s, while the id stays a bound ? parameter.
        String SQL = "SELECT * FROM %s WHERE %s = ? ;";
        String param = String.valueOf(id);
        if (clazz == ChatUserBean.class) {
            // The log swaps ? for %s so the id prints inline, as in sql=SELECT * FROM T_USER WHERE
            // _ID = 42 ;, and this string is only logged, never executed.
            LogUtils.d("Chat_SQL ===>", "sql=" + String.format(SQL.replace("?", "%s"), "T_USER", "_ID", param));
            return (T) queryOne(database,
                    new InitDataCallBack<T>() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public T initData(Cursor cursor) {
                            // A new bean is filled from the current row by its load method; the
                            // cast is unchecked and relies on clazz matching this branch.
                            return (T) new ChatUserBean().load(cursor);
                        }
                    },
                    String.format(SQL, "T_USER", "_ID"), param);
        } else if (clazz == ChatMediaBean.class) {
            LogUtils.d("Chat_SQL ===>", "sql=" + String.format(SQL.replace("?", "%s"), "T_MEDIA", "_ID", param));
            return (T) queryOne(database,
                    new InitDataCallBack<T>() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public T initData(Cursor cursor) {
                            return (T) new ChatMediaBean().load(cursor);
                        }
                    },
                    String.format(SQL, "T_MEDIA", "_ID"), param);
        } else if (clazz == ChatConversationBean.class) {
            LogUtils.d("Chat_SQL ===>", "sql=" + String.format(SQL.replace("?", "%s"), "T_CONVERSATION", "_ID", param));
            return (T) queryOne(database,
                    new InitDataCallBack<T>() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public T initData(Cursor cursor) {
                            return (T) new ChatConversationBean().load(cursor);
                        }
                    },
                    String.format(SQL, "T_CONVERSATION", "_ID"), param);
        } else if (clazz == ChatMessageBean.class) {
            LogUtils.d("Chat_SQL ===>", "sql=" + String.format(SQL.replace("?", "%s"), "T_MESSAGE", "_ID", param));
            return (T) queryOne(database,
                    new InitDataCallBack<T>() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public T initData(Cursor cursor) {
                            return (T) new ChatMessageBean().load(cursor);
                        }
                    },
                    String.format(SQL, "T_MESSAGE", "_ID"), param);
        }
        return null;
    }

    /**
     * Writes every key/value pair into the row with the given _ID in the table chosen by exact
     * class. It returns the count of changed rows from SQLiteDatabase.update, or -1 when the class
     * matches none of the four.
     */
    public static <T extends ChatDbBaseBean> int fastUpdateOne(SQLiteDatabase database, long id, Class<T> clazz, KeyValue... keyValue) {
        String SQL = "%s  = ? ";
        ContentValues contentValues = new ContentValues();
        // A repeated key overwrites its earlier value, since ContentValues keeps one value per
        // key.
        for (KeyValue keyValue1 : keyValue) {
            contentValues.put(keyValue1.key, keyValue1.value);
        }
            if (clazz == ChatUserBean.class) {
                LogUtils.d("Chat_SQL ===>", "update: T_USER where: " + String.format(SQL.replace("?", "%s"), "_ID", id + "") + " params: " + contentValues.toString());
                // The where clause formats to "_ID  = ? " with the id bound as a string, so an id
                // with no row updates nothing and returns 0.
                return database.update("T_USER", contentValues,
                        String.format(SQL, "_ID"), new String[]{String.valueOf(id)});
            } else if (clazz == ChatMediaBean.class) {
                LogUtils.d("Chat_SQL ===>", "update: T_MEDIA where: " + String.format(SQL.replace("?", "%s"), "_ID", id + "") + " params: " + contentValues.toString());
                return database.update("T_MEDIA", contentValues,
                        String.format(SQL, "_ID"), new String[]{String.valueOf(id)});
            } else if (clazz == ChatConversationBean.class) {
                LogUtils.d("Chat_SQL ===>", "update: T_CONVERSATION where: " + String.format(SQL.replace("?", "%s"), "_ID", id + "") + " params: " + contentValues.toString());
                return database.update("T_CONVERSATION", contentValues,
                        String.format(SQL, "_ID"), new String[]{String.valueOf(id)});
            } else if (clazz == ChatMessageBean.class) {
                LogUtils.d("Chat_SQL ===>", "update: T_MESSAGE where: " + String.format(SQL.replace("?", "%s"), "_ID", id + "") + " params: " + contentValues.toString());
                return database.update("T_MESSAGE", contentValues,
                        String.format(SQL, "_ID"), new String[]{String.valueOf(id)});
            }
        return -1;
    }

    /**
     * Deletes the row with the given _ID from the table chosen by exact class, returning the count
     * of removed rows from SQLiteDatabase.delete, or -1 for any other class.
     */
    public static <T extends ChatDbBaseBean> int fastDeleteOne(SQLiteDatabase database, long id, Class<T> clazz) {
        String SQL = "%s  = ? ";
            if (clazz == ChatUserBean.class) {
                LogUtils.d("Chat_SQL ===>", "delete: T_USER where: " + String.format(SQL.replace("?", "%s"), "_ID", id + ""));
                return database.delete("T_USER",
                        String.format(SQL, "_ID"), new String[]{String.valueOf(id)});
            } else if (clazz == ChatMediaBean.class) {
                LogUtils.d("Chat_SQL ===>", "delete: T_MEDIA where: " + String.format(SQL.replace("?", "%s"), "_ID", id + ""));
                return database.delete("T_MEDIA",
                        String.format(SQL, "_ID"), new String[]{String.valueOf(id)});
            } else if (clazz == ChatConversationBean.class) {
                LogUtils.d("Chat_SQL ===>", "delete: T_CONVERSATION where: " + String.format(SQL.replace("?", "%s"), "_ID", id + ""));
                return database.delete("T_CONVERSATION",
                        String.format(SQL, "_ID"), new String[]{String.valueOf(id)});
            } else if (clazz == ChatMessageBean.class) {
                LogUtils.d("Chat_SQL ===>", "delete: T_MESSAGE where: " + String.format(SQL.replace("?", "%s"), "_ID", id + ""));
                return database.delete("T_MESSAGE",
                        String.format(SQL, "_ID"), new String[]{String.valueOf(id)});
            }
        return -1;
    }

    /**
     * Compiles and runs one statement that returns no rows, binding the params in order to its
     * placeholders.
     */
    @Deprecated()
    public static void execute(SQLiteDatabase database, String SQL, String...params) {
        SQLiteStatement statement = database.compileStatement(SQL);
        try {
            // Every value is bound as a string, with params[i] going to placeholder index i+1.
            statement.bindAllArgsAsStrings(params);
            statement.execute();
        } finally {
            // Closing in finally releases the compiled statement even when binding or execution
            // throws.
            statement.close();
        }
        // Reached, and so logged, only after the statement ran without throwing.
        LogUtils.d("Chat_SQL ===>", "sql=" + SQL);
    }
}
