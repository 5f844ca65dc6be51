/*
 * Keeps message-box notices in a SQLite table reached through SnsDbHelper, with one row per notice
 * storing its JSON together with the user id, notice type and creation time. create writes a batch
 * in one transaction, and a repeated time_id replaces the older row. read returns them ten at a
 * time, newest create_time first, for paging backwards. createTable and createIndex only build SQL
 * strings; this class never runs them.
 */
package com.sohu.kan.bussinessmodels.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sohu.kan.bussinessmodels.database.SnsDbHelper;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.GsonUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.messagenotice.MessageNoticeBean;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息通知dao层
 * 存取消息盒子的通知
 */
public class MessageNoticeDao extends BaseDao {

    public static String TABLE_NAME = "message_notice_dao";
    /**
     * Yields "message_notice_dao_user_id". It indexes the user_id column that read filters on.
     */
    public static String TABLE_INDEX = TABLE_NAME + "_" + Columns.LOG_USER_ID;
    // 拼凑建表语句
    public static String createTable() {
        String ret = " create table if not exists " + TABLE_NAME + " ( ";
        // time_id is the sole key, so a new notice with an existing time_id overwrites the old row
        // even if its user or type differs.
        ret += Columns.TIME_ID + " TEXT   primary key, ";
        ret += Columns.LOG_USER_ID + " TEXT,    ";
        ret += Columns.TYPE + " Integer, ";
        ret += Columns.CREATE_TIME + " TEXT, ";
        ret += Columns.DATA + " TEXT, ";
        ret += "UNIQUE(" + Columns.TIME_ID + ") ON CONFLICT REPLACE)";
        return ret;
    }

    // 建索引
    public static String createIndex() {
        String ret = " create index if not exists  " + TABLE_INDEX +" ON  " + TABLE_NAME
                +"(" + Columns.LOG_USER_ID + ")";
        return ret;
    }

    private final String TAG = TABLE_NAME;
    private final SnsDbHelper dbHelper;
    /**
     * Opened once in the constructor and reused by every call on this instance.
     */
    private final SQLiteDatabase db;

    public MessageNoticeDao(Context context) {
        dbHelper = new SnsDbHelper(context);
        db = dbHelper.getWritableDB();
    }


    /**
     * Returns false for a null or empty list. Each row is tagged with Global.getUserId() at the
     * moment of saving, not with a parameter, so read finds these rows only when given that same
     * id.
     */
    public Boolean create(List<MessageNoticeBean> beans, int type){
        //数据为空，不保存
        if (CollectionUtils.isEmpty(beans)) {
            return false;
        }
        ArrayList<ContentValues> valuesArrayList = new ArrayList<ContentValues>();
        // 拼装数据
        for (int index = 0; index < beans.size(); index++) {
            MessageNoticeBean notice = beans.get(index);//获取index下标对应的通知
            ContentValues cv = new ContentValues();
            cv.put(Columns.LOG_USER_ID, Global.getUserId());//字符串
            cv.put(Columns.TYPE, type);//整型
            cv.put(Columns.DATA, GsonUtils.objToStr(notice));//字符串
            cv.put(Columns.CREATE_TIME, notice.createTime);//字符串
            // The "" + turns the numeric timeId into text to match the TEXT key column.
            cv.put(Columns.TIME_ID, "" + notice.timeId);//字符串
            valuesArrayList.add(cv);//添加通知信息
        }
        // 数据存取
        try
        {
            this.db.beginTransaction();//执行数据库事务
            for (int i = 0; i < valuesArrayList.size(); i++) {
                ContentValues cv = valuesArrayList.get(i);
                // A failing row is only logged and skipped. The transaction is still marked
                // successful, so the remaining rows commit and the method still returns true.
                try
                {
                    this.db.insertWithOnConflict(TABLE_NAME, null, cv,
                            SQLiteDatabase.CONFLICT_REPLACE);
                }
                catch (Exception e)
                {
                    LogUtils.e(TAG, e.getMessage());
                }
            }
            this.db.setTransactionSuccessful();
        } catch (Exception e){
            e.printStackTrace();
            return false;
        } finally {
            this.db.endTransaction();
        }
        return true;
    }


    /**
     * Returns up to ten notices of the given type for userId, created strictly before createTime,
     * newest first. Passing the last notice's createTime fetches the next page. An empty userId
     * gives an empty list, but no matching rows or a query error gives null, so callers must
     * handle both.
     */
    public ArrayList<MessageNoticeBean> read(int type,String userId, String createTime){
        if(StringUtils.isEmpty(createTime)){
            // create_time is TEXT, so < compares strings character by character. This far-future
            // value sorts after any "yyyy-MM-dd HH:mm:ss.SSS" stamp, so the first page takes the
            // newest rows; this holds only if stored times use that same fixed-width format.
            createTime = "3014-10-10 10:10:10.000";//未来
        }
        if(StringUtils.isEmpty(userId)){
            return new ArrayList<>();
        }

        // 构造sql语句查询
        String query = "select " + Columns.DATA + " from " + TABLE_NAME;

        // 条件
        query += " where ";
        query += Columns.LOG_USER_ID+ "  =  ? ";
        query += " and ";
        query += Columns.TYPE+ " = ? ";
        query += " and ";
        query += Columns.CREATE_TIME + " < ?";
        // 排序
        query += " order by ";
        query += Columns.CREATE_TIME + " desc ";
        // 查询条数
        query += " limit 10 ";

        Cursor cursor = null;
        ArrayList<MessageNoticeBean> beans = null;
        try
        {
            // 执行SQL语句
            cursor = this.db.rawQuery(query, new String[]{
                    userId,
                    ""+type,
                    createTime});

            if (cursor != null && cursor.moveToFirst())
            {
                beans = new ArrayList<>();
                do
                {
                    String content = cursor.getString(0);
                    MessageNoticeBean bean = (MessageNoticeBean) GsonUtils.getFromStr(MessageNoticeBean.class, content);
                    // Rows whose JSON does not parse into a bean are dropped, so a page can hold
                    // fewer than ten items.
                    if(bean != null)
                        beans.add(bean);
                }while (cursor.moveToNext());//将结果集指针移动到下一个，如果返回false则说明已到末尾
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        return beans;
    }


    /**
     * Shared by the SQL builders, create and read, so a rename here changes all three together.
     */
    public static class Columns {
        public static String LOG_USER_ID = "user_id";
        public static String TIME_ID = "time_id";
        public static String TYPE = "notice_type";
        public static String CREATE_TIME = "create_time";
        public static String DATA = "data";
    }

}
