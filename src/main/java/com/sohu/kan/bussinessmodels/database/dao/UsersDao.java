/*
 * Caches brief user records (id, name, avatar, relation) in an SQLite table reached through
 * SnsDbHelper. The static createTable and createIndex methods only return SQL text; the
 * constructor opens a writable database that save and both get methods then share. The id column
 * is declared unique with ON CONFLICT REPLACE, so saving a user whose id is already stored
 * replaces that row instead of failing. The single-id lookup maps columns by name, while the list
 * lookup reads them by position in the selected order.
 */
package com.sohu.kan.bussinessmodels.database.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sohu.kan.bussinessmodels.common.beans.UserBriefing;
import com.sohu.kan.bussinessmodels.database.SnsDbHelper;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;

public class UsersDao extends BaseDao{
    /**
     * Read during static initialisation to form TableIndex, so reassigning it later does not
     * change the index name.
     */
    public static String TABLE_NAME = "users_sns";

    private final String TAG = TABLE_NAME;
    private final SnsDbHelper dbHelper;
    private final SQLiteDatabase db;

    /**
     * Column names shared by the table definition, the insert, both selects and the name matching
     * in getFormCursor.
     */
    private static class Columns {
        public static String USER_ID = "user_id";
        public static String USERNAME = "user_name";
        public static String AVATAR = "portrait";
        public static String RELATION = "relation";
    }

    /**
     * Evaluates to "users_sns_user_id".
     */
    public static String TableIndex = TABLE_NAME + "_" + Columns.USER_ID;
    public static final String INDEX_NAME = TableIndex;

    public static String createTable() {
        String sql1 = " create table if not exists " + UsersDao.TABLE_NAME + " ( ";
        String colId = Columns.USER_ID + " TEXT   primary key, ";
        String colUserName = Columns.USERNAME + " TEXT,    ";
        String colAvatar = Columns.AVATAR + "  TEXT,    ";
        String colRelation = Columns.RELATION + " Integer, ";
        // The table text comes out as "create table if not exists users_sns ( user_id TEXT primary
        // key, user_name TEXT, portrait TEXT, relation Integer, UNIQUE(user_id) ON CONFLICT
        // REPLACE)", spacing aside; this closing clause is what makes a repeated insert replace
        // the old row.
        String sqlUnique  = "UNIQUE(" + Columns.USER_ID + ") ON CONFLICT REPLACE)";
        String res = sql1 +colId + colUserName + colAvatar + colRelation + sqlUnique;
        return res;
    }

    public static final String createIndex() {
        String sql = " create index if not exists  " + TableIndex + " ON  " + TABLE_NAME + "(" + UsersDao.Columns.USER_ID
                + ")";
        return sql;
    }

    public UsersDao(Context context) {
        dbHelper = new SnsDbHelper(context);
        // Opened once per instance and kept for its lifetime; nothing in this class closes it.
        db = dbHelper.getWritableDB();
    }

    public Boolean save(UserBriefing user) {
        // Id and name must both be non-empty; avatar may be null and is then bound as SQL NULL.
        if (user == null || StringUtils.isAnyNullOrEmpty(user.userId, user.userName)) {
            return false;
        }
        try {

            String cols = CollectionUtils.getStringInOrder(",", Columns.USER_ID, Columns.USERNAME, Columns.AVATAR,
                    Columns.RELATION);
            String sql = "INSERT INTO " + TABLE_NAME + " ";
            String sql2 = "(" + cols + " )";
            String values = " values (?,?,?,?)";
            String sqlFinal = sql + sql2 + values;
            // Arguments follow the column order listed above, and bilateral fills the relation
            // column.
            db.execSQL(sqlFinal, new Object[] { user.userId, user.userName, user.avatar, user.bilateral });
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public UserBriefing get(String uid) {
        if (StringUtils.isEmpty(uid)) {
            return null;
        }

        String cols = CollectionUtils.getStringInOrder(",", Columns.USER_ID, Columns.USERNAME, Columns.AVATAR,
                Columns.RELATION);
        // The id is bound as a parameter rather than concatenated into the SQL.
        String sqlFinal = "select " + cols + " from " + TABLE_NAME + " where " + Columns.USER_ID + "  =  ?  ";
        LogUtils.i(TAG, sqlFinal);
        Cursor cursor = db.rawQuery(sqlFinal, new String[] { uid });
        try {
            // Only the first matching row is read; user_id is the primary key, so at most one row
            // can match.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    UserBriefing user2 = getFormCursor(cursor);
                    return user2;
                } while (false);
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

    public ArrayList<UserBriefing> get(ArrayList<String> idList) {
        if (CollectionUtils.isEmpty(idList)) {
            // Empty input returns null, not an empty list.
            return null;
        }

        String cols = CollectionUtils.getStringInOrder(",", Columns.USER_ID, Columns.USERNAME, Columns.AVATAR,
                Columns.RELATION);
        // one placeholder per id
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < idList.size(); i++) {
            // Example: three ids give "?,?,?", one placeholder for each value bound below.
            placeholders.append(i == 0 ? "?" : ",?");
        }
        String sqlFinal = "select " + cols + " from " + TABLE_NAME + " where " + Columns.USER_ID + " in (" + placeholders + ")";
        LogUtils.i(TAG, sqlFinal);
        Cursor cursor = db.rawQuery(sqlFinal, idList.toArray(new String[0]));
        ArrayList<UserBriefing> list = null;
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // The list is created only when a row matches, so a query with no matches also
                // returns null.
                list = new ArrayList<UserBriefing>();
                do {
                    UserBriefing user2 = new UserBriefing();
                    // Reads by position, relying on the select listing id, name, avatar, relation
                    // in that order; rows come back in database order, not idList order, and ids
                    // with no row are simply absent.
                    user2.userId = cursor.getString(0);
                    user2.userName = cursor.getString(1);
                    user2.avatar = cursor.getString(2);
                    user2.bilateral = cursor.getInt(3);
                    list.add(user2);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    private static UserBriefing getFormCursor(Cursor cursor) {
        UserBriefing user2 = null;
        if (cursor != null) {
            user2 = new UserBriefing();

            int ncol = cursor.getColumnCount();
            for (int i = 0; i < ncol; i++) {
                String colName = cursor.getColumnName(i);
                // Matching by column name makes this independent of the select's column order;
                // columns with other names are ignored.
                if (colName.equals(Columns.USER_ID)) {
                    user2.userId = cursor.getString(i);

                } else if (colName.equals(Columns.USERNAME)) {
                    user2.userName = cursor.getString(i);

                } else if (colName.equals(Columns.AVATAR)) {
                    user2.avatar = cursor.getString(i);

                } else if (colName.equals(Columns.RELATION)) {
                    user2.bilateral = cursor.getInt(i);
                }
            }
        }
        return user2;
    }

}
