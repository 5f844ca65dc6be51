/*
 * Holds one sticker row read from the local chat database. load copies each string field from the
 * current cursor row by a fixed column name and returns this same instance, so a call can be
 * chained. dbId is the key that getSignKey returns, but load never reads it, so it stays -1 unless
 * something else sets it. cloneBy and save change no data and return this.
 */
package com.sohu.kan.controllers.newchat.ui.sticker.bean;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.sohu.kan.controllers.newchat.bean.dbbean.ChatDbBaseBean;

import java.io.Serializable;

public class StickerBean extends ChatDbBaseBean implements Serializable {
    public String id;   //贴纸id
    /**
     * -1 means no database id has been assigned yet. getSignKey boxes this value as the bean's
     * key.
     */
    public long dbId = -1;
    public String stickerId;
    public String name;   //贴纸name
    public String image; //贴纸图标
    public String preview_img; //贴纸预览图
    public String version; //贴纸版本
    public String storage; //贴纸存储路径
    public String type; //贴纸类型
    public String download_state;
    public String download_path_gif;
    public String download_path_png;

    public static StickerBean newInstance() {
        StickerBean stickerBean = new StickerBean();
        return stickerBean;
    }

    @Override
    public Long getSignKey() {
        return dbId;
    }

	@Override
	public StickerBean cloneBy(ChatDbBaseBean baseDbBean) {
        return this;
	}

    @Override
    public StickerBean load(Cursor cursor) throws SQLException {
        // Every column named below must be in the cursor's projection. id is read from the
        // package-detail id column, which is the same column StickerDetailBean.load stores as
        // package_id, and that is what links a sticker to its package.
        id = cursor.getString(cursor.getColumnIndex("C_STICKER_DETAIL_ID"));
        stickerId = cursor.getString(cursor.getColumnIndex("C_STICKER_ID"));
        name = cursor.getString(cursor.getColumnIndex("C_STICKER_NAME"));
        image = cursor.getString(cursor.getColumnIndex("C_STICKER_IMAGE"));
        preview_img = cursor.getString(cursor.getColumnIndex("C_STICKER_PREVIEW_IMG"));
        version = cursor.getString(cursor.getColumnIndex("C_STICKER_VERSION"));
        storage = cursor.getString(cursor.getColumnIndex("C_STICKER_STORAGE"));
        type = cursor.getString(cursor.getColumnIndex("C_STICKER_TYPE"));
        download_state = cursor.getString(cursor.getColumnIndex("C_STICKER_DOWNLOAD_STATE"));
        download_path_gif = cursor.getString(cursor.getColumnIndex("C_STICKER_DOWNLOAD_PATH_GIF"));
        download_path_png = cursor.getString(cursor.getColumnIndex("C_STICKER_DOWNLOAD_PATH_PNG"));
        return this;
    }

    @Deprecated
    @Override
    public StickerBean save(SQLiteDatabase db) throws SQLException {
        return this;
    }
}
