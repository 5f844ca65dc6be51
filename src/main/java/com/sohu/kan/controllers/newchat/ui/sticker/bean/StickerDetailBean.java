/*
 * Holds one sticker package: its catalogue, purchase and download metadata read from the local
 * chat database, plus some runtime-only download progress. load fills most string fields from a
 * cursor and returns this. It does not fill desc, designer_user_id, stickers or the progress
 * counters. The history screen sets purchase_status and copies the progress fields across beans to
 * drive each row's display. cloneBy and save leave the data untouched and return this.
 */
package com.sohu.kan.controllers.newchat.ui.sticker.bean;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.sohu.kan.controllers.newchat.bean.dbbean.ChatDbBaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class StickerDetailBean extends ChatDbBaseBean implements Serializable {

    public String package_id;   //贴纸id
    public String price;   //价格
    public String name;   //贴纸name
    public String version; //贴纸版本
    public String purchase_status; //贴纸购买状态 1: DEFAULT 2: INSTALLING 3: UN_INSTALL 4: UPGRADE
    public String designer; //设计师（创作者）
    public String designer_name; //设计师（创作者）名称
    public String desc; //描述
    public String intro; //简介
    public String storage; //贴纸存储路径
    public String status; //状态
    public String keyboard_img_url; //键盘图标
    public String small_cover_img_url; //贴纸集小封面
    public String big_cover_img_url; //贴纸集大封面
    public String designer_user_id; //创作者ID
    public String copyright; //版权
    public String download_state; //下载状态
    public String create_time; //下载时间

    /**
     * -1 means no database id has been assigned yet. getSignKey returns this value boxed as the
     * key.
     */
    public long dbId = -1;
    /**
     * Starts empty, and load does not fill it.
     */
    public ArrayList<StickerBean> stickers = new ArrayList<>();

    /**
     * These three fields live in memory only. The history screen copies them from the manager's
     * in-flight bean into a freshly loaded one, and resets downloadCount and CURRENT_TYPE to 0
     * when a download ends.
     */
    public int maxProgress = 48;
    public int CURRENT_TYPE = 0; //3-Stop
    public int downloadCount = 0;


    @Override
    public Long getSignKey() {
        return dbId;
    }

    @Override
    public StickerDetailBean cloneBy(ChatDbBaseBean baseDbBean) {
        return this;
    }

    @Override
    public StickerDetailBean load(Cursor cursor) throws SQLException {
        // The column names here use the C_STICKER_DETAIL_ prefix, unlike StickerBean's C_STICKER_
        // columns. The one shared column is the detail id, which links the two beans.
        package_id = cursor.getString(cursor.getColumnIndex("C_STICKER_DETAIL_ID"));
        price = cursor.getString(cursor.getColumnIndex("C_STICKER_DETAIL_PRICE"));
        name = cursor.getString(cursor.getColumnIndex("C_STICKER_DETAIL_NAME"));
        version = cursor.getString(cursor.getColumnIndex("C_STICKER_DETAIL_VERSION"));
        purchase_status = cursor.getString(cursor.getColumnIndex("C_STICKER_DETAIL_PURCHASE_STATUS"));
        designer = cursor.getString(cursor.getColumnIndex("C_STICKER_DETAIL_DESIGNER"));
        designer_name = cursor.getString(cursor.getColumnIndex("C_STICKER_DETAIL_DESIGNER_NAME"));
        intro = cursor.getString(cursor.getColumnIndex("C_STICKER_DETAIL_INTRO"));
        storage = cursor.getString(cursor.getColumnIndex("C_STICKER_DETAIL_STORAGE"));
        status = cursor.getString(cursor.getColumnIndex("C_STICKER_DETAIL_STATUS"));
        keyboard_img_url = cursor.getString(cursor.getColumnIndex("C_STICKER_DETAIL_KEYBOARD_IMG_URL"));
        small_cover_img_url = cursor.getString(cursor.getColumnIndex("C_STICKER_DETAIL_SMALL_IMG_URL"));
        big_cover_img_url = cursor.getString(cursor.getColumnIndex("C_STICKER_DETAIL_BIG_IMG_URL"));
        copyright = cursor.getString(cursor.getColumnIndex("C_STICKER_DETAIL_COPYRIGHT"));
        // download_state is read from the DOWNLOADING_STATE column, and create_time from the
        // DOWNLOAD_TIME column.
        download_state = cursor.getString(cursor.getColumnIndex("C_STICKER_DETAIL_DOWNLOADING_STATE"));
        create_time = cursor.getString(cursor.getColumnIndex("C_STICKER_DETAIL_DOWNLOAD_TIME"));
        return this;
    }

    @Deprecated
    @Override
    public StickerDetailBean save(SQLiteDatabase db) throws SQLException {
        return this;
    }


}
