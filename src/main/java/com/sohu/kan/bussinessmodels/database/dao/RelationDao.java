/*
 * Keeps per-account data for the logged-in user, keyed by log_user_id: t_relation holds related
 * users tagged by type ("2" for followed users, "1" for common contacts) and t_property holds
 * name/value pairs. One instance from getInstance owns a writable database opened once in the
 * constructor, and the static create methods only build the table SQL. Writes run inside
 * transactions and report success from exceptions or affected-row counts; the find methods bind
 * the account id as a parameter and copy t_relation rows into TransportContactBean objects,
 * returning null for an empty id or a null cursor.
 */
package com.sohu.kan.bussinessmodels.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.TransportContactBean;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.ICare;
import com.sohu.kan.bussinessmodels.database.SnsDbHelper;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RelationDao {
    private static final String TAG = "RelationDao";
    /**
     * 类型 ：关注用户
     */
    public static final String normalType = "2";
    /**
     * 类型 ： 常联系人
     */
    public static final String commonContactType = "1";

    public static final String relationTableName = "t_relation";
    public static final String propertyTableName = "t_property";

    private final SnsDbHelper dbHelper;
    private final SQLiteDatabase db;

    public static RelationDao instance;

    /**
     * The instance is built on the first call with that call's context; later calls return it
     * unchanged and ignore their context.
     */
    public static RelationDao getInstance(Context context) {

        if (instance == null) {

            instance = new RelationDao(context);

        }

        return instance;

    }

    /**
     * Column names shared by the create statements, the inserts and the queries, so the schema and
     * the SQL stay in step when one changes here.
     */
    private static final class Fields {


        public static final String log_user_id = "log_user_id";
        public static final String user_id = "user_id";
        public static final String user_name = "user_name";
        public static final String user_avatar = "user_avatar";
        public static final String sort_key = "sort_key";
        public static final String type = "type";
        public static final String time_create = "time_create";

        //property
        public static String property_name = "property_name";
        public static String property_value = "property_value";
    }

    private RelationDao(Context ctx) {
        /** 数据库操作dbhelper **/
        dbHelper = new SnsDbHelper(ctx);
        /** 可写的数据库 **/
        db = dbHelper.getWritableDB();
    }

    public static String createRelationTable() {
        final StringBuilder createSQL = new StringBuilder();
        createSQL.append(" create table if not exists " + relationTableName + " ( ");
        createSQL.append(Fields.log_user_id + " TEXT,  ");
        createSQL.append(Fields.user_id + " TEXT,  ");
        createSQL.append(Fields.user_name + " TEXT,  ");
        createSQL.append(Fields.user_avatar + " TEXT,  ");
        createSQL.append(Fields.sort_key + "  TEXT, ");
        createSQL.append(Fields.type + "  TEXT, ");
        createSQL.append(Fields.time_create + "  TEXT, ");
        // The unique key spans all seven columns, so a row is replaced only when every column
        // matches; SQLite treats NULLs as distinct in UNIQUE, and the inserts in this class never
        // set sort_key, so their rows never conflict and saving the same user again adds another
        // row.
        createSQL.append("  UNIQUE(" + Fields.log_user_id + "," + Fields.user_id + "," + Fields.user_name + "," +
                Fields.user_avatar + "," + Fields.sort_key + "," + Fields.type + "," + Fields.time_create + ") ON CONFLICT REPLACE)");
        return createSQL.toString();
    }

    public static String createPropertyTable() {
        final StringBuilder createSQL = new StringBuilder();
        createSQL.append(" create table if not exists " + propertyTableName + " ( ");
        createSQL.append("id integer primary key autoincrement,");
        createSQL.append(Fields.log_user_id + " TEXT,  ");
        createSQL.append(Fields.property_name + " TEXT,  ");
        createSQL.append(Fields.property_value + " TEXT,  ");
        createSQL.append(Fields.time_create + " TEXT,  ");
        // time_create is part of the key, so saving the same name and value again at a later
        // millisecond adds a new row; findProperty therefore reads the highest id to get the
        // latest value.
        createSQL.append("  UNIQUE(" + Fields.log_user_id + "," + Fields.property_name + "," +
                (Fields.property_value) + "," + Fields.time_create + ") ON CONFLICT REPLACE)");
        return createSQL.toString();
    }

    public boolean saveProperty(String log_user_id, String name, String value) {
        boolean result = true;
        final ContentValues cv = new ContentValues();
        cv.put(Fields.log_user_id, log_user_id);
        cv.put(Fields.property_name, name);
        cv.put(Fields.property_value, value);
        // The timestamp is stored as the decimal text of the current milliseconds.
        cv.put(Fields.time_create, System.currentTimeMillis() + "");
        // Android's insert reports failure by returning -1 rather than throwing, so result becomes
        // false only when the transaction calls throw.
        try {
            db.beginTransaction();
            db.insert(propertyTableName, null, cv);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, e.getMessage());
            result = false;
        } finally {
            db.endTransaction();
        }
        return result;
    }

    /**
     * Every row with this name and user is updated. The method returns true when at least one
     * row changed, so only zero matches return false.
     */
    public boolean updateProperty(String log_user_id, String name, String value) {
        final ContentValues cv = new ContentValues();
        cv.put(Fields.property_value, value);
        // Starts at 0, so an update that throws leaves it there and the method returns false.
        long rowEffect = 0;
        try {
            // The inner catch swallows the exception, so setTransactionSuccessful is skipped and
            // the outer finally's endTransaction rolls the update back.
            try {
                db.beginTransaction();
                rowEffect = db.update(propertyTableName, cv, Fields.property_name + " = ? and "
                                + Fields.log_user_id + " = ? ",
                        new String[]{
                                name, log_user_id
                        });
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e(TAG, e.getMessage());
            }
        } finally {
            db.endTransaction();
        }
        if (rowEffect < 1) {
            return false;
        }
        return true;
    }

    /**
     * An empty logUserId returns null. If the cursor is null or nothing matches, the result is "".
     * Otherwise the value comes from the most recently saved matching row. String.valueOf
     * turns a null name into the text "null".
     */
    public String findProperty(String logUserId, String name) {
        if (StringUtils.isEmpty(logUserId)) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(" select " + Fields.property_value + " from " + propertyTableName);
        sb.append(" where ");
        sb.append(Fields.log_user_id + " = ?");
        sb.append(" and ");
        sb.append(Fields.property_name + " = ?");
        // Newest row first, since the autoincrement id grows with each save.
        sb.append(" order by id desc");
        LogUtils.e("relationDao", sb.toString());
        final Cursor cursor = db.rawQuery(sb.toString(), new String[]{logUserId, String.valueOf(name)});
        String result = "";
        if (cursor == null) {
            result = "";
        } else {
            // On an empty result moveToFirst leaves the cursor after the last row, so the
            // empty-string default stays.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                String value = cursor.getString(cursor.getColumnIndex(Fields.property_value));
                result = value;
            }
            cursor.close();
        }
        return result;
    }

    public void saveIcareUser(List<ICare> listUser, String logUserId, String type) {
        // Nothing is written for an empty or null list or an empty owner id.
        if (CollectionUtils.size(listUser) == 0 || StringUtils.isEmpty(logUserId)) {
            return;
        }

        final ArrayList<ContentValues> insertValues = new ArrayList<ContentValues>();
        ICare icare = null;
        for (int i = 0; i < listUser.size(); i++) {
            icare = listUser.get(i);
            final ContentValues cv = new ContentValues();
            cv.put(Fields.log_user_id, logUserId);
            cv.put(Fields.user_id, icare.userId);
            cv.put(Fields.user_name, icare.userName);
            cv.put(Fields.user_avatar, icare.avatar);
            cv.put(Fields.type, type);
            // Each row takes its own System.currentTimeMillis, stored as a number in a TEXT
            // column; no sort_key is written, so the queries that order by sort_key see null for
            // these rows.
            cv.put(Fields.time_create, System.currentTimeMillis());
            insertValues.add(cv);
        }
        try {
            db.beginTransaction();
            for (int i = 0; i < insertValues.size(); i++) {
                final ContentValues cv = insertValues.get(i);
                // A failed row is logged and skipped; the other rows are still committed.
                try {
                    db.insert(relationTableName, null, cv);
                } catch (Exception e) {
                    LogUtils.e(TAG, e.getMessage());
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }


    }

    public void saveCommonContactUsers(List<ICare> listUser, String logUserId) {
        // Saves the list as common contacts, type "1".
        saveIcareUser(listUser, logUserId, commonContactType);
    }

    /**
     * 保存我关注的用户(转发人)
     */
    public void saveIcareUsers(List<ICare> listUser, String logUserId) {
        // Saves the list as followed users, type "2".
        saveIcareUser(listUser, logUserId, normalType);
    }

    /**
     * 通过name 找寻裙带用户
     */
    public List<TransportContactBean> findUserByName(String userName, String logUserId) {
        if (StringUtils.isEmpty(logUserId)) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(" select * from " + relationTableName);
        sb.append(" where ");
        sb.append(Fields.log_user_id + " = ?");
        sb.append(" and ");
        // like with % on both sides makes this a substring match on user_name over rows of either
        // type; for example "li" becomes "%li%" and matches "Alice". A null userName is
        // concatenated as "null", and any % or _ inside userName acts as a wildcard.
        sb.append(Fields.user_name + " like ?");
        sb.append(" order by " + Fields.sort_key + " desc ");
        LogUtils.e("relationDao", sb.toString());
        final Cursor cursor = db.rawQuery(sb.toString(), new String[]{logUserId, "%" + userName + "%"});
        final List<TransportContactBean> result = new ArrayList<TransportContactBean>();
        if (cursor == null) {
            return null;
        } else {
            cursor.moveToFirst();
            // Each row becomes one bean, with sort_key copied into pinyin; an empty result gives
            // an empty list, not null.
            while (!cursor.isAfterLast()) {
                TransportContactBean icare = new TransportContactBean();
                icare.userId = cursor.getString(cursor.getColumnIndex(Fields.user_id));
                icare.userName = cursor.getString(cursor.getColumnIndex(Fields.user_name));
                icare.avatar = cursor.getString(cursor.getColumnIndex(Fields.user_avatar));
                icare.pinyin = cursor.getString(cursor.getColumnIndex(Fields.sort_key));
                result.add(icare);
                LogUtils.e("icare.userId", icare.userId);
                LogUtils.e("icare.userName", icare.userName);
                LogUtils.e("icare.avatar", icare.avatar);
                LogUtils.e("icare.userName", icare.userName);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return result;
    }

    /**
     * @desc: 找到常联系人
     */
    public List<TransportContactBean> findCommonContactUser(String ownerId) {
        if (StringUtils.isEmpty(ownerId)) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(" select * from " + relationTableName);
        sb.append(" where ");
        sb.append(Fields.log_user_id + " = ? ");
        sb.append(" and ");
        // The type is written into the SQL as a literal; only ownerId is bound as a parameter.
        sb.append(Fields.type + " = '" + commonContactType + "' ");
        sb.append(" order by " + Fields.sort_key + " desc ");
        LogUtils.e(" relationDao", sb.toString());
        final Cursor cursor = db.rawQuery(sb.toString(), new String[]{ownerId});
        final List<TransportContactBean> result = new ArrayList<TransportContactBean>();
        if (cursor == null) {
            return null;
        } else {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TransportContactBean icare = new TransportContactBean();
                icare.userId = cursor.getString(cursor.getColumnIndex(Fields.user_id));
                icare.userName = cursor.getString(cursor.getColumnIndex(Fields.user_name));
                icare.avatar = cursor.getString(cursor.getColumnIndex(Fields.user_avatar));
                icare.pinyin = cursor.getString(cursor.getColumnIndex(Fields.sort_key));
                result.add(icare);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return result;
    }

    /**
     * @desc:分页找到关注用户
     */
    public List<TransportContactBean> findIcareUser(String ownerId, int start, int num) {
        // start is a 1-based page number; start 0 or below returns null.
        if (StringUtils.isEmpty(ownerId) || start <= 0) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append(" select * from " + relationTableName);
        sb.append(" where ");
        sb.append(Fields.log_user_id + " = ? ");
        sb.append(" and ");
        sb.append(Fields.type + " = '" + normalType + "' ");
        sb.append(" order by " + Fields.sort_key + " desc ");
        // The offset is (start - 1) * num; with start 3 and num 20 this gives limit 20 offset 40,
        // so rows 41 to 60 are read.
        sb.append(" limit " + num + " offset " + (start - 1) * num);
        LogUtils.e(" relationDao", sb.toString());
        final Cursor cursor = db.rawQuery(sb.toString(), new String[]{ownerId});
        final List<TransportContactBean> result = new ArrayList<TransportContactBean>();
        if (cursor == null) {
            return null;
        } else {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TransportContactBean icare = new TransportContactBean();
                icare.userId = cursor.getString(cursor.getColumnIndex(Fields.user_id));
                icare.userName = cursor.getString(cursor.getColumnIndex(Fields.user_name));
                icare.avatar = cursor.getString(cursor.getColumnIndex(Fields.user_avatar));
                icare.pinyin = cursor.getString(cursor.getColumnIndex(Fields.sort_key));
                result.add(icare);
                cursor.moveToNext();
            }
            // A toast shows how many rows this page returned.
            ToastModel.showGreen(SnsApplication.getInstance(), result.size() + "");
            cursor.close();
        }
        return result;
    }

    /**
     * @desc:删除关注用户数据
     */
    public boolean deleteAllCareUser(String ownerId) {
        // Only the owner's rows of type normalType are removed. The method returns true when
        // at least one row was deleted.
        long rowCount = 0;
        try {
            try {
                db.beginTransaction();
                rowCount = db.delete(relationTableName, Fields.log_user_id + " = ? and " + Fields.type + " = ?", new String[]{ownerId, normalType});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage());
            }
        } finally {
            // endTransaction commits only when setTransactionSuccessful ran, so an exception in
            // delete rolls back and leaves rowCount at 0.
            db.endTransaction();
        }
        if (rowCount < 1) {
            return false;
        }
        return true;
    }

    /**
     * @desc:删除常联系人数据
     */
    public boolean deleteAllCommonContactUser(String ownerId) {
        long rowCount = 0;
        try {
            try {
                db.beginTransaction();
                // Only common-contact rows are removed, and the same rule holds: the result is
                // true when at least one row was deleted.
                rowCount = db.delete(relationTableName, Fields.log_user_id + " = ? and " + Fields.type + " = ?", new String[]{ownerId, commonContactType});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage());
            }
        } finally {
            db.endTransaction();
        }
        if (rowCount < 1) {
            return false;
        }
        return true;
    }

    /**
     * @desc:通过id 取消关注
     */
    public boolean deleteCareUserById(String ownerId, String userId) {
        long rowCount = 0;
        try {
            try {
                db.beginTransaction();
                // No type filter is applied, so the user's rows of both types are removed.
                rowCount = db.delete(relationTableName, Fields.log_user_id + " = ? "
                        + " and " + Fields.user_id + " =? ", new String[]{ownerId, userId});
                db.setTransactionSuccessful();
                // The toast is shown before the commit and even when no row matched.
                ToastModel.showGreen(SnsApplication.getInstance(), "删除成功");
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage());
            }
        } finally {
            db.endTransaction();
        }
        // Only exactly one deleted row counts as success; deleting two, for example the same user
        // stored both as followed and as common contact, returns false although both rows are
        // gone.
        if (rowCount != 1) {
            return false;
        }
        return true;
    }

    /**
     * @desc: 添加关注
     */
    public boolean addCareUserById(ICare icare, String ownerId) {
        // icare must not be null, since its fields are read before any try block.
        final ContentValues cv = new ContentValues();
        cv.put(Fields.log_user_id, ownerId);
        cv.put(Fields.user_id, icare.userId);
        cv.put(Fields.user_name, icare.userName);
        cv.put(Fields.user_avatar, icare.avatar);
        cv.put(Fields.type, normalType);
        cv.put(Fields.time_create, System.currentTimeMillis());
        boolean result = true;
        try {
            db.beginTransaction();
            try {
                db.insert(relationTableName, null, cv);
            } catch (Exception e) {
                // This catch means an insert failure leaves result true; it becomes false only if
                // the transaction calls throw.
                LogUtils.e(TAG, e.getMessage());
            }
            db.setTransactionSuccessful();
            // The success toast runs whether or not the row was inserted.
            ToastModel.showGreen(SnsApplication.getInstance(), "添加关注成功");
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            db.endTransaction();
        }
        return result;
    }
}
