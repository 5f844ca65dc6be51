package com.sohu.kan.controllers.newchat.bean.dbbean;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * Shared page card stored for a message.
 */
public class ChatFeedBean extends ChatDbBaseBean implements Serializable {
    public long id = -1;//主键
    public String mId;//与media表的mId一致
    public String h5Url;
    public String h5Title;
    public String h5ImgUrl;
    public String h5Content;
    public String feedType;//h5Type

    private boolean hasVideo;

    public ChatFeedBean() {
    }

    @Deprecated
    @Override
    public ChatFeedBean save(SQLiteDatabase db) throws SQLException {
        // Writes nothing and returns this unchanged.
        return this;
    }

    @Override
    public ChatFeedBean load(Cursor cursor) throws SQLException {
        id = cursor.getLong(cursor.getColumnIndex("_ID"));
        mId = cursor.getString(cursor.getColumnIndex("C_MEDIA_ID"));
        h5Url = cursor.getString(cursor.getColumnIndex("C_H5_URL"));
        h5Title = cursor.getString(cursor.getColumnIndex("C_H5_TITLE"));
        h5ImgUrl = cursor.getString(cursor.getColumnIndex("C_H5_IMG_URL"));
        h5Content = cursor.getString(cursor.getColumnIndex("C_H5_CONTENT"));
        feedType = cursor.getString(cursor.getColumnIndex("C_H5_TYPE"));
        return this;
    }

    @Override
    public ChatFeedBean cloneBy(ChatDbBaseBean sourceBean) {
        if (sourceBean != null && sourceBean instanceof ChatFeedBean) {
            ChatFeedBean cloneBean = (ChatFeedBean) sourceBean;
            this.id = cloneBean.id;
            this.mId = cloneBean.mId;
            this.h5Url = cloneBean.h5Url;
            this.h5Title = cloneBean.h5Title;
            this.h5ImgUrl = cloneBean.h5ImgUrl;
            this.h5Content = cloneBean.h5Content;
            this.feedType = cloneBean.feedType;
            clearCache();
        }
        return this;
    }

    @Override
    public String getSignKey() {
        return this.mId;
    }

    @Override
    protected void refreshCache() {
        if (mCacheIsDirty) {
            // This is an exact string match, so only "14", "9" and "-1" count as video. "09" does
            // not match.
            hasVideo = String.valueOf(14).equals(feedType) || String.valueOf(9).equals(feedType) || String.valueOf(-1).equals(feedType);
        }
        super.refreshCache();
    }

    public boolean hasImg() {
        return !TextUtils.isEmpty(h5ImgUrl);
    }

    public boolean showVideoImg() {
        this.refreshCache();
        return hasVideo;
    }

    public boolean isDiaryType() {
        this.refreshCache();
        // True only when feedType is exactly "23".
        return String.valueOf(23).equals(feedType);
    }
}
