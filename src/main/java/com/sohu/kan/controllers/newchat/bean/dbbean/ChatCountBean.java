package com.sohu.kan.controllers.newchat.bean.dbbean;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * 该内容无意义
 */
@Deprecated
public class ChatCountBean extends ChatDbBaseBean {
    public long id = -1;//主键
    public String pullUserId;//拉取userId
    public int unRead = 0;//未读计数
    public int unReadFans = 0;//未读计数
    public int unReadFriends = 0;//未读计数

    @Override
    public Long getSignKey() {
        return id;
    }

    @Deprecated
    @Override
    public ChatCountBean save(SQLiteDatabase db) throws SQLException {
        // Returns null, unlike the other beans, which return this.
        return null;
    }

    @Override
    public ChatCountBean load(Cursor cursor) throws SQLException {
        id = cursor.getLong(cursor.getColumnIndex("_ID"));
        pullUserId = cursor.getString(cursor.getColumnIndex("C_PULL_USER"));
        unRead = cursor.getInt(cursor.getColumnIndex("C_UNREAD"));
        unReadFans = cursor.getInt(cursor.getColumnIndex("C_UNREAD_FANS"));
        unReadFriends = cursor.getInt(cursor.getColumnIndex("C_UNREAD_FRIEND"));
        return this;
    }

    @Override
    public ChatCountBean cloneBy(ChatDbBaseBean sourceBean) {
        // A null source or another bean type leaves this object unchanged.
        if (sourceBean != null && sourceBean instanceof ChatCountBean) {
            ChatCountBean cloneBean = (ChatCountBean) sourceBean;
            this.id = cloneBean.id;
            this.pullUserId = cloneBean.pullUserId;
            this.unRead = cloneBean.unRead;
            this.unReadFans = cloneBean.unReadFans;
            this.unReadFriends = cloneBean.unReadFriends;
            clearCache();
        }
        return this;
    }
}
