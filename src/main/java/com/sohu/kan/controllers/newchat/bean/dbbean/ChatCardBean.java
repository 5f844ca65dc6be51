/*
 * Chat card record for a shared web page. It holds a database row id, a string id used as its
 * identity key, and the page's URL, title, image URL and text. It is filled from a cursor row
 * through load, or from another card through cloneBy.
 */
package com.sohu.kan.controllers.newchat.bean.dbbean;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.Serializable;

public class ChatCardBean extends ChatDbBaseBean implements Serializable {

    // 数据库主键
    public long id;
    // 用于给上层模块区分的唯一id
    public String mId;

    public String h5Url;
    public String h5Title;
    public String h5ImgUrl;
    public String h5Content;

    public ChatCardBean() {
        // Stays -1 until load or cloneBy sets it.
        id = -1;
    }

    @Deprecated
    @Override
    public ChatCardBean save(SQLiteDatabase db) throws SQLException {
        return this;
    }

    @Override
    public ChatCardBean load(Cursor cursor) throws SQLException {
        // The cursor must sit on a row that has these columns. _ID goes to id and C_MEDIA_ID goes
        // to mId.
        id = cursor.getLong(cursor.getColumnIndex("_ID"));
        mId = cursor.getString(cursor.getColumnIndex("C_MEDIA_ID"));
        h5Url = cursor.getString(cursor.getColumnIndex("C_H5_URL"));
        h5Title = cursor.getString(cursor.getColumnIndex("C_H5_TITLE"));
        h5ImgUrl = cursor.getString(cursor.getColumnIndex("C_H5_IMG_URL"));
        h5Content = cursor.getString(cursor.getColumnIndex("C_H5_CONTENT"));
        return this;
    }

    @Override
    public ChatCardBean cloneBy(ChatDbBaseBean otherBean) {
        // Any other bean type leaves this card unchanged. After a copy, the cache is marked dirty.
        if (otherBean != null && otherBean instanceof ChatCardBean) {
            final ChatCardBean other = (ChatCardBean) otherBean;

            id = other.id;
            mId = other.mId;

            h5Url = other.h5Url;
            h5Title = other.h5Title;
            h5ImgUrl = other.h5ImgUrl;
            h5Content = other.h5Content;

            clearCache();
        }
        return this;
    }

    @Override
    public String getSignKey() {
        return mId;
    }

    @Override
    protected void refreshCache() {
        if(mCacheIsDirty){

        }
        super.refreshCache();
    }

    public boolean hasImg(){
        return !TextUtils.isEmpty(h5ImgUrl);
    }
}
