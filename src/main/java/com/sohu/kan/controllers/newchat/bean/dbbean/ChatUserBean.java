/*
 * Holds one chat user row for the T_USER table, keyed by the user id uId, with a pinyin name used
 * as the contact-list index. save inserts with conflict-ignore. If that insert returns -1, it
 * looks up the existing row by uId, then updates it without changing the creation time. load reads
 * the stored columns. cloneBy merges another user into this one. The setters return this, so
 * newInstance().setUserId(...).setUserName(...) can build a bean in one chain.
 */
package com.sohu.kan.controllers.newchat.bean.dbbean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.sohu.kan.common.view.contactlist.ContactItemInterface;
import com.sohu.kan.controllers.newchat.database.ChatBaseDbUtil;
import com.sohu.kan.controllers.newchat.database.ChatDbUtil;

import java.io.Serializable;

public class ChatUserBean extends ChatDbBaseBean implements Serializable, ContactItemInterface {

    //_ID
    public long id = -1;
    //用户ID
    public String uId;
    //用户名字
    public String userName;
    //用户头像
    public String avatar;
    //用户名字拼音
    public String pinyin;
    //创建时间
    public long createTime;
    //更新时间
    public long updateTime;
    //是否需要加载
    public boolean needLoad;
    //用户的类型
    public int userType;


    public static ChatUserBean newInstance() {
        return new ChatUserBean();
    }

    @Override
    public Long getSignKey() {
        // The key is the row id, which stays -1 until save or load assigns one.
        return id;
    }

    @Override
    @Deprecated
    public ChatUserBean save(SQLiteDatabase db) throws SQLException {
        ContentValues values = new ContentValues();

        // One timestamp serves as both createTime and updateTime when a new row is inserted.
        long now = System.currentTimeMillis();

        values.put("C_USER_ID", uId);
        values.put("C_USER_NAME", userName);
        values.put("C_USER_AVATAR", avatar);
        values.put("C_USER_NAME_PINYIN", pinyin);
        values.put("C_USER_TYPE", userType);
        if (-1 == id) {
            values.put("C_CREATE_TIME", now);
            createTime = now;
            // CONFLICT_IGNORE returns -1 instead of throwing when a constraint blocks the insert.
            // C_USER_ID is passed as the null-column hack.
            this.id = db.insertWithOnConflict(
                    "T_USER", "C_USER_ID", values, SQLiteDatabase.CONFLICT_IGNORE);
            if (-1 == id) {
                // The fallback finds the existing row by user id. A null result from queryOne
                // leaves id at -1.
                Long id = ChatDbUtil.queryOne(db, new ChatBaseDbUtil.InitDataCallBack<Long>() {
                            @Override
                            public Long initData(Cursor cursor) {
                                return cursor.getLong(cursor.getColumnIndex("_ID"));
                            }
                        },
                        "SELECT _ID FROM T_USER WHERE C_USER_ID = ? ; ",
                        uId);
                this.id = id == null ? -1 : id;
            }
        }
        updateTime = now;
        // C_CREATE_TIME is dropped so that updating an existing row keeps its original creation
        // time.
        values.remove("C_CREATE_TIME");
        values.put("C_UPDATE_TIME", now);

        if (-1 == id) {
            // In this branch the row is matched by C_USER_ID, so that column is taken out of the
            // values.
            values.remove("C_USER_ID");
            String whereClause = "C_USER_ID = ? ";
            db.update("T_USER", values, whereClause, new String[]{uId + ""});
        } else {
            String whereClause = "_ID = ? ";
            db.update("T_USER", values, whereClause, new String[]{id + ""});
        }
        return this;
    }

    @Override
    public ChatUserBean load(Cursor cursor) throws SQLException {
        // needLoad is not a column, so load leaves it as it was.
        this.id = cursor.getLong(cursor.getColumnIndex("_ID"));
        this.uId = cursor.getString(cursor.getColumnIndex("C_USER_ID"));
        this.userName = cursor.getString(cursor.getColumnIndex("C_USER_NAME"));
        this.avatar = cursor.getString(cursor.getColumnIndex("C_USER_AVATAR"));
        this.pinyin = cursor.getString(cursor.getColumnIndex("C_USER_NAME_PINYIN"));
        this.createTime = cursor.getLong(cursor.getColumnIndex("C_CREATE_TIME"));
        this.updateTime = cursor.getLong(cursor.getColumnIndex("C_UPDATE_TIME"));
        this.userType = cursor.getInt(cursor.getColumnIndex("C_USER_TYPE"));
        return this;
    }

    @Override
    public ChatUserBean cloneBy(ChatDbBaseBean bean) {
        // A null argument, or one that is not a ChatUserBean, leaves this bean unchanged. uId and
        // needLoad are not copied, so this bean keeps its own.
        if (bean != null && bean instanceof ChatUserBean) {
            ChatUserBean dbBean = (ChatUserBean) bean;

            this.id = dbBean.id;
            this.userName = dbBean.userName;
            this.avatar = dbBean.avatar;
            this.pinyin = dbBean.pinyin;
            this.createTime = dbBean.createTime;
            this.updateTime = dbBean.updateTime;
            this.userType = dbBean.userType;
            clearCache();
        }
        return this;
    }


    @Override
    public String getItemForIndex() {
        // The pinyin name is the text the contact list indexes by.
        return pinyin;
    }

    public ChatUserBean setUserId(final String id) {
        this.uId = id;
        return this;
    }

    public ChatUserBean setAvatar(final String avatar) {
        this.avatar = avatar;
        return this;
    }

    public ChatUserBean setUserName(final String userName) {
        this.userName = userName;
        return this;
    }
}
