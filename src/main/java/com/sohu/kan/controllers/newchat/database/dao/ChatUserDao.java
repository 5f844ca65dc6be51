/*
 * Defines the local chat user table T_USER, unique by C_USER_ID, and the static steps that create,
 * drop, upgrade and downgrade it on a caller-supplied SQLiteDatabase. The move to version 6 also
 * fills the new pinyin column for existing rows. It reads every user, converts each name with
 * PinyinUtils, and writes the result back by user id. The downgrade to 6 rebuilds the table
 * through a temporary copy that leaves out C_USER_TYPE.
 */
package com.sohu.kan.controllers.newchat.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sohu.kan.common.utils.text.PinyinUtils;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;

import java.util.ArrayList;

public final class ChatUserDao {

    public static final String QUERY_ALL_USER = "SELECT * FROM T_USER";

    /**
     * The placeholders bind the pinyin first and the user id second.
     */
    public static final String UPDATE_ALL_USER_PINYIN =
            "UPDATE T_USER SET C_USER_NAME_PINYIN = ? WHERE C_USER_ID = ?";

    public static final String USERNAME_TO_PINYIN =
    		"UPDATE T_USERAS t1 SET C_USER_NAME_PINYIN = (SELECT C_USER_NAME FROM T_USERAS t2 WHERE t1.C_USER_NAME = t2.C_USER_NAME WHERE C_USER_NAME_PINYIN IS NULL ";

    private ChatUserDao() {

    }

    public static final String SQL_CREATE_TABLE_USER =
            " CREATE TABLE IF NOT EXISTS T_USER ( _ID INTEGER PRIMARY KEY AUTOINCREMENT , C_USER_ID TEXT ,C_USER_NAME TEXT ,C_USER_AVATAR TEXT ,C_USER_NAME_PINYIN TEXT ,C_CREATE_TIME INTEGER ,C_UPDATE_TIME INTEGER ,C_USER_TYPE INTEGER );";

    /**
     * One row per C_USER_ID; inserting a second row with the same id violates this index.
     */
    public static final String SQL_CREATE_INDEX_USER =
            " CREATE UNIQUE INDEX IF NOT EXISTS T_USER_INDEX  ON T_USER ( C_USER_ID ); ";

    public static final String SQL_DROP_TABLE_USER =
            "DROP TABLE IF EXISTS T_USER;";


    public static final String SQL_DROP_INDEX_USER =
            "DROP INDEX IF EXISTS T_USER_INDEX ;";


    public static void createTable(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE_USER);
        db.execSQL(SQL_CREATE_INDEX_USER);
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL(SQL_DROP_TABLE_USER);
        db.execSQL(SQL_DROP_INDEX_USER);
        // 重置自增序列
        db.execSQL("UPDATE sqlite_sequence SET seq=? WHERE name=?;", new String[]{"0", "T_USER"});
    }

    /***********
     * * 表结构升级
     * C_USER_NAME_PINYIN TEXT
     * C_USER_TYPE INTEGER
     *    *********************/

    public static final String SQL_ADD_COLUMN =
            "ALTER TABLE T_USER ADD COLUMN ";

    public static void upgradeDb(SQLiteDatabase db, int oldVersionCode, int newVersionCode) {
        // Example: 5 to 9 runs this block and then adds C_USER_TYPE, 6 to 9 skips it and only adds
        // C_USER_TYPE, and 9 to 10 changes nothing.
        if (oldVersionCode <= 5 && newVersionCode >= 6) {
            //添加 C_USER_NAME_PINYIN 列，并为已有用户填充拼音
            db.beginTransaction();
            db.execSQL(SQL_ADD_COLUMN + "C_USER_NAME_PINYIN TEXT ;");
            // All ids and names are read into memory and the cursor is closed before any row is
            // updated, so no write runs while the cursor is open.
            Cursor cursor = db.query("T_USER", new String[] {"C_USER_ID","C_USER_NAME"},null,null,null,null,null);
            ArrayList<ChatUserBean> chatUserBeanList = new ArrayList<ChatUserBean>();
            while ( cursor.moveToNext() ){
                ChatUserBean chatUserBean = new ChatUserBean();
                chatUserBean.uId = cursor.getString(0);
                chatUserBean.userName = cursor.getString(1);
                chatUserBeanList.add(chatUserBean);
            }
            cursor.close();

            for(int i = 0;i<chatUserBeanList.size();i++){

                ContentValues mContentValues = new ContentValues();
                // Each user's pinyin comes from PinyinUtils.getAtMemberName on the stored name and
                // is written to the row whose C_USER_ID matches.
                String pinyin = PinyinUtils.getAtMemberName(chatUserBeanList.get(i).userName);
                mContentValues.put("C_USER_NAME_PINYIN", pinyin);

                db.update("T_USER", mContentValues, "C_USER_ID = ?",
                        new String[] {String.valueOf(chatUserBeanList.get(i).uId)});

            }
            db.setTransactionSuccessful();
            db.endTransaction();
            // Records that the schema now stands at 6 for the check below; since old was 5 or
            // lower, the condition old < 9 holds either way.
            oldVersionCode = 6;
        }

        if (oldVersionCode < 9 && newVersionCode >= 9) {
            //添加 C_USER_TYPE 列
            db.execSQL(SQL_ADD_COLUMN + "C_USER_TYPE INTEGER ;");
        }

    }

    /***********
     * * 表结构回退 去掉 C_USER_TYPE INTEGER
     *********************/

    public static final String SQL_CREATE_TABLE_USER_VERTION_AT_MEMBERS =
            " CREATE TABLE IF NOT EXISTS T_USER_temp AS SELECT _ID,C_USER_ID,C_USER_NAME,C_USER_AVATAR,C_USER_NAME_PINYIN,C_CREATE_TIME,C_UPDATE_TIME FROM T_USER ;";

    public static final String SQL_CREATE_TABLE_USER_AT_MEMBERS =
            " CREATE TABLE IF NOT EXISTS T_USER_temp AS SELECT _ID,C_USER_ID,C_USER_NAME,C_USER_AVATAR,C_USER_NAME_PINYIN,C_CREATE_TIME,C_UPDATE_TIME FROM T_USER ;";

    public static final String SQL_CREATE_TABLE_USER_TEMP =
            " CREATE TABLE IF NOT EXISTS T_USER_temp AS SELECT _ID,C_USER_ID,C_USER_NAME,C_USER_AVATAR,C_USER_NAME_PINYIN,C_CREATE_TIME,C_UPDATE_TIME FROM T_USER ;";

    public static final String SQL_RENAME_TABLE =
            "ALTER TABLE T_USER_temp RENAME TO T_USER";


    public static void downgradeDb(SQLiteDatabase db, int oldVersionCode, int newVersionCode) {
        // Applies only when going from a version above 6 down to exactly 6; the copy takes every
        // column but C_USER_TYPE, so that column and its values are lost.
        if (oldVersionCode>6&&newVersionCode== 6) {
            // Any exception is only logged, and without setTransactionSuccessful, endTransaction
            // rolls back all five statements.
            db.beginTransaction();
            try{
                db.execSQL(SQL_CREATE_TABLE_USER_TEMP);//备份表
                db.execSQL(SQL_DROP_TABLE_USER);//删除表
                db.execSQL(SQL_DROP_INDEX_USER);//删除索引
                db.execSQL(SQL_RENAME_TABLE);//修改表名
                // The copied table carries no index, so the unique index on C_USER_ID is recreated
                // on it after the rename.
                db.execSQL(SQL_CREATE_INDEX_USER);
                db.setTransactionSuccessful();
            }catch(Exception e){
                e.printStackTrace();
            }finally{
                db.endTransaction();
            }
        }

    }

}
