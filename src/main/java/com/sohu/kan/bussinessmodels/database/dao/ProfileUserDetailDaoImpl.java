/*
 * Supplies static SQL text and row values for the USER_DETAIL_EX table, which keeps one serialized
 * user detail per user id with an insert time; the row values and the trigger SQL come from
 * UserDetailExTable, and main only prints the create and trigger statements.
 */
package com.sohu.kan.bussinessmodels.database.dao;

import android.content.ContentValues;

import com.sohu.kan.bussinessmodels.common.beans.userinfo.SnsUserReduce;

public class ProfileUserDetailDaoImpl extends ProfileUserDetailDao {
    public static String getTableName() {
        return "USER_DETAIL_EX";
    }

    public static String getCreateTableSQL() {
        // ON CONFLICT REPLACE makes a second row for the same USER_ID replace the first, so the
        // query from getUserSQL matches at most one row.
        return "CREATE TABLE IF NOT EXISTS USER_DETAIL_EX ( USER_ID TEXT  , INSERT_TIME INTEGER ,USER_DETAIL TEXT ,   UNIQUE( USER_ID)  ON CONFLICT REPLACE )";
    }

    public static <T extends SnsUserReduce> ContentValues getUserDetailContentValues(String userId, T userDetail) {
        return UserDetailExTable.getContentValues(userId, userDetail);
    }

    public static String getCreateTriggerSQL() {
        return UserDetailExTable.CREATE_USER_DETAIL_TRIGGER;
    }

    public static String getUserSQL() {
        return "SELECT USER_DETAIL FROM USER_DETAIL_EX WHERE USER_ID =  ? ";
    }

    public static void main(String[] args) {
        System.out.println(getCreateTableSQL());
        System.out.println(getCreateTriggerSQL());
    }

}
