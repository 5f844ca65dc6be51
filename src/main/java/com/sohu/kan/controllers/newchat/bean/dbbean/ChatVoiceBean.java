/*
 * Holds the voice attachment of a message. load reads it from a cursor, and save does nothing.
 * audioStatus is derived, not stored. refreshCache sets it to 0 when no local file exists. It sets
 * it to 2 when the file exists and the status is not already 3, -1 or 1. getAudioStatus can also
 * turn 0 or 2 into 1 while ChatDataManager reports the voice as downloading. isCanPlay refreshes
 * the status and is true only for statuses other than -1, 1 and 0.
 */
package com.sohu.kan.controllers.newchat.bean.dbbean;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sohu.kan.controllers.newchat.model.ChatDataManager;

import java.io.File;
import java.io.Serializable;

public class ChatVoiceBean extends ChatDbBaseBean implements Serializable {

    //_ID
    public long id = -1;
    //媒体ID
    public String mId;
    //音频地址
    public String audioUrl;
    //本地音频地址
    public String nativeUrl;
    //音频播放时长 单位s
    public int audioSecond;
    //是否未读
    public boolean isUnread;
    //语音播放状态
    private int audioStatus;
    //显示的宽度
    private int showWidth;

    @Override
    @Deprecated
    public ChatVoiceBean save(SQLiteDatabase db) throws SQLException {
        return this;
    }

    @Override
    public ChatVoiceBean load(Cursor cursor) throws SQLException {
        this.id = cursor.getLong(cursor.getColumnIndex("_ID"));
        this.mId = cursor.getString(cursor.getColumnIndex("C_MEDIA_ID"));
        this.audioUrl = cursor.getString(cursor.getColumnIndex("C_AUDIO_URL"));
        this.audioSecond = cursor.getInt(cursor.getColumnIndex("C_AUDIO_SECOND"));
        this.isUnread = cursor.getInt(cursor.getColumnIndex("C_AUDIO_UNREAD")) == 1;
        this.nativeUrl = cursor.getString(cursor.getColumnIndex("C_URL_NATIVE"));
        // Status and width are reset and the cache cleared, so the next getAudioStatus rebuilds
        // them from the local file.
        this.audioStatus = 0;
        this.showWidth = 0;
        clearCache();
        return this;
    }

    @Override
    public ChatVoiceBean cloneBy(ChatDbBaseBean bean) {
        if (bean != null && bean instanceof ChatVoiceBean) {
            ChatVoiceBean dbBean = (ChatVoiceBean) bean;
            this.id = dbBean.id;
            this.mId = dbBean.mId;
            this.audioUrl = dbBean.audioUrl;
            this.nativeUrl = dbBean.nativeUrl;
            this.audioSecond = dbBean.audioSecond;
            //本地状态为3时保留本地状态
            this.audioStatus = audioStatus == 3 ? audioStatus : dbBean.audioStatus;
            this.isUnread = dbBean.isUnread;
            this.showWidth = 0;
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
        if (mCacheIsDirty) {
            showWidth = 0;
            // A missing path or missing file forces status 0, whatever the earlier value. An
            // existing file keeps 3, -1 or 1, and any other value becomes 2.
            if (TextUtils.isEmpty(nativeUrl) || !new File(nativeUrl).exists()) {
                audioStatus = 0;
            } else if (!(3 == audioStatus
                    || -1 == audioStatus
                    || 1 == audioStatus)) {
                audioStatus = 2;
            }
        }
        super.refreshCache();
    }


    public int getAudioStatus(Context context) {
        // Status is recomputed only while the cache is dirty. Otherwise the stored value is
        // returned as is.
        if (mCacheIsDirty) {
            refreshCache();
            if (context != null
                    && (0 == audioStatus
                    || 2 == audioStatus)) {
                // A null context skips the download check, so the status stays at its file-based
                // value.
                audioStatus = ChatDataManager.getInstance(context).voiceIsDownloading(this) ? 1 : audioStatus;
            }
        }
        return audioStatus;
    }

    public int getShowWidth(int maxWidth, int minWidth) {
        if (0 == showWidth) {
            // Width grows linearly over 60 seconds. For example, 30 s with max 200 and min 80
            // gives round(0.5 * 120) + 80 = 140. A 90 s clip gives 260, above maxWidth. A result
            // of 0 is recomputed on every call.
            showWidth = Math.round((audioSecond / 60.0f) * (maxWidth - minWidth)) + minWidth;
        }
        return showWidth;
    }

    public void setAudioStatus(int newStatus) {
        this.audioStatus = newStatus;
        // Clearing the cache means the next getAudioStatus runs refreshCache, which can replace
        // the new value. For example, any status becomes 0 if there is no local file.
        clearCache();
    }

    public boolean isCanPlay(Context context) {
        // Refreshes first so the check uses the current file and download state.
        getAudioStatus(context);
        return !(-1 == audioStatus
                || 1 == audioStatus
                || 0 == audioStatus);
    }
}
