/*
 * A chat attachment (file, image, sticker or red packet) mapped to columns of the T_MEDIA table.
 * load copies a cursor row into the fields, save writes them back by inserting first and then
 * updating, and cloneBy copies every persisted field from another bean. The getShow getters call
 * refreshCache, which recomputes the display URL and target size only while the inherited
 * mCacheIsDirty flag is set, and then always calls the base refreshCache. showUrl and imageSize
 * are derived values that no method here stores in the table.
 */
package com.sohu.kan.controllers.newchat.bean.dbbean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.sohu.kan.common.utils.image.BitmapUtility;
import com.sohu.kan.common.utils.image.ImageCropper;
import com.sohu.kan.common.utils.image.ImageCropperChat;
import com.sohu.kan.common.utils.image.ImageSize;
import com.sohu.kan.controllers.newchat.database.ChatBaseDbUtil;
import com.sohu.kan.controllers.newchat.database.ChatDbUtil;
import com.sohu.kan.controllers.newchat.util.FileUtil;

import java.io.File;
import java.io.Serializable;

/**
 * ChatMediaBean
 */
public class ChatMediaBean extends ChatDbBaseBean implements Serializable {

    public int type = 0; //文件类型
    public int status = 0; //文件状态
    /**
     * -1 means no T_MEDIA row id is known; save checks it to decide between insert and update.
     */
    public long id = -1;
    public String mId; // 文件唯一ID
    public String netName; // 文件名
    public String netUrl; // 远程文件URL
    public String nativeUrl; // 本地文件URL
    /**
     * This width and the height below can be overwritten by refreshCache with a local file's pixel
     * size, so a later save persists the measured values.
     */
    public int thrumNetWidth; // (远程)缩略图的宽
    public int thrumNetHeight; // (远程)缩略图的高
    public String thrumNetUrl; // 从服务器下载的缩略图地址
    public String originalUrl; //从服务器下载的原图地址
    public String originalName; //原始文件名
    public long originalSize; //文件原始大小

    // 表情
    public String stickerName;
    public String stickerPackageId;
    public String stickerNum;
    public String stickerType;
    public String stickerVersion;
    public String stickerImgUrl;
    public String stickerGifUrl;
    
    // 红包
    public String redPktId; // 红包ID
    public String redPktReceiptId; // 红包回执ID
    public String redPktAmount; // 红包金额
    public String redPktCount; // 总人数
    public String redPktType; // 红包类型
    public String redPktContent; // 红包祝福语
    public int redPktReadState; // 红包读取状态
    
    // 自定义数据, 不存数据库, 临时数据
    private String showUrl; // 展示的图片的地址
    /**
     * Transient, so a deserialized bean has a null imageSize until refreshCache rebuilds it;
     * showUrl is not transient and does survive serialization.
     */
    private transient ImageSize imageSize; // 常用的图片目标裁剪尺寸

    public ChatMediaBean() {
        super();
    }

    @Override
    public String getSignKey() {
        return mId;
    }

    @Override
    @Deprecated
    public ChatMediaBean save(SQLiteDatabase db) throws SQLException {
        // _ID is never put into values, so neither the insert nor the updates below change a row's
        // primary key.
        ContentValues values = new ContentValues();
        values.put("C_MEDIA_ID", mId);
        values.put("C_NAME", netName);
        values.put("C_URL", netUrl);
        values.put("C_URL_THRUM", thrumNetUrl);
        values.put("C_THRUM_W", thrumNetWidth);
        values.put("C_THRUM_H", thrumNetHeight);
        values.put("C_URL_NATIVE", nativeUrl);
        values.put("C_URL_ORIGINAL", originalUrl);
        values.put("C_NAME_ORIGINAL", originalName);
        values.put("C_SIZE_ORIGINAL", originalSize);
        values.put("C_FILE_STATUS", status);
        values.put("C_FILE_TYPE", type);
        values.put("C_STICKER_NAME", stickerName);
        values.put("C_STICKER_PACKAGE_ID", stickerPackageId);
        values.put("C_STICKER_NUM", stickerNum);
        values.put("C_STICKER_VERSION", stickerVersion);
        values.put("C_STICKER_IMG_URL", stickerImgUrl);
        values.put("C_STICKER_GIF_URL", stickerGifUrl);
        values.put("C_STICKER_TYPE", stickerType);
        values.put("C_RED_PKT_ID", redPktId);
        values.put("C_RED_PKT_RECEIPT_ID", redPktReceiptId);
        values.put("C_RED_PKT_AMOUNT", redPktAmount);
        values.put("C_RED_PKT_COUNT", redPktCount);
        values.put("C_RED_PKT_TYPE", redPktType);
        values.put("C_RED_PKT_CONTENT", redPktContent);
        values.put("C_RED_PKT_READ_STATE", redPktReadState);
        // Example: a new bean (id -1) with mId "abc" whose row already exists as _ID 7. The insert
        // is ignored and returns -1, the lookup returns 7, and the update at the end then targets
        // _ID 7.
        if (id == -1) {
            // With CONFLICT_IGNORE, a constraint conflict makes insertWithOnConflict return -1
            // instead of throwing, which sends control to the _ID lookup by C_MEDIA_ID.
            id = db.insertWithOnConflict("T_MEDIA", "C_MEDIA_ID", values, SQLiteDatabase.CONFLICT_IGNORE);
            if (id == -1) {
                Long key = ChatDbUtil.queryOne(db, new ChatBaseDbUtil.InitDataCallBack<Long>() {
                    @Override
                    public Long initData(Cursor cursor) {
                        return cursor.getLong(cursor.getColumnIndex("_ID"));
                    }
                }, "SELECT _ID FROM T_MEDIA WHERE C_MEDIA_ID = ? ; ", mId);

                // If the lookup finds no row, id stays -1 and the update below falls back to
                // matching C_MEDIA_ID.
                if (key == null)
                    id = -1;
                else
                    id = key;
            }
        }

        if (id == -1) {
            // The string concatenation turns a null mId into the text "null", which is then used
            // as the match value.
            db.update("T_MEDIA", values, "C_MEDIA_ID = ? ", new String[] { "" + mId });
        } else {
            // After a successful insert this rewrites the same values onto the row just inserted;
            // for a bean that already had an id, it is the only write.
            db.update("T_MEDIA", values, "_ID = ? ", new String[] { "" + id });
        }

        return this;
    }

    @Override
    public ChatMediaBean load(Cursor cursor) throws SQLException {
        // load never calls clearCache, so showUrl and imageSize are recomputed only if the cache
        // is dirty for some other reason.
        id = cursor.getLong(cursor.getColumnIndex("_ID"));
        mId = cursor.getString(cursor.getColumnIndex("C_MEDIA_ID"));
        netName = cursor.getString(cursor.getColumnIndex("C_NAME"));
        netUrl = cursor.getString(cursor.getColumnIndex("C_URL"));
        thrumNetUrl = cursor.getString(cursor.getColumnIndex("C_URL_THRUM"));
        thrumNetWidth = cursor.getInt(cursor.getColumnIndex("C_THRUM_W"));
        thrumNetHeight = cursor.getInt(cursor.getColumnIndex("C_THRUM_H"));
        nativeUrl = cursor.getString(cursor.getColumnIndex("C_URL_NATIVE"));
        originalUrl = cursor.getString(cursor.getColumnIndex("C_URL_ORIGINAL"));
        originalName = cursor.getString(cursor.getColumnIndex("C_NAME_ORIGINAL"));
        originalSize = cursor.getLong(cursor.getColumnIndex("C_SIZE_ORIGINAL"));
        status = cursor.getInt(cursor.getColumnIndex("C_FILE_STATUS"));
        type = cursor.getInt(cursor.getColumnIndex("C_FILE_TYPE"));
        stickerName = cursor.getString(cursor.getColumnIndex("C_STICKER_NAME"));
        stickerPackageId = cursor.getString(cursor.getColumnIndex("C_STICKER_PACKAGE_ID"));
        stickerNum = cursor.getString(cursor.getColumnIndex("C_STICKER_NUM"));
        stickerVersion = cursor.getString(cursor.getColumnIndex("C_STICKER_VERSION"));
        stickerImgUrl = cursor.getString(cursor.getColumnIndex("C_STICKER_IMG_URL"));
        stickerGifUrl = cursor.getString(cursor.getColumnIndex("C_STICKER_GIF_URL"));
        stickerType = cursor.getString(cursor.getColumnIndex("C_STICKER_TYPE"));
        redPktId = cursor.getString(cursor.getColumnIndex("C_RED_PKT_ID"));
        redPktReceiptId = cursor.getString(cursor.getColumnIndex("C_RED_PKT_RECEIPT_ID"));
        redPktAmount = cursor.getString(cursor.getColumnIndex("C_RED_PKT_AMOUNT"));
        redPktCount = cursor.getString(cursor.getColumnIndex("C_RED_PKT_COUNT"));
        redPktContent = cursor.getString(cursor.getColumnIndex("C_RED_PKT_CONTENT"));
        redPktType = cursor.getString(cursor.getColumnIndex("C_RED_PKT_TYPE"));
        redPktReadState = cursor.getInt(cursor.getColumnIndex("C_RED_PKT_READ_STATE"));

        return this;
    }

    @Override
    public ChatMediaBean cloneBy(ChatDbBaseBean otherBean) {
        // Any argument other than a ChatMediaBean, null included, leaves the bean unchanged. The
        // id is copied too, so a later save writes to the other bean's row.
        if (otherBean != null && otherBean instanceof ChatMediaBean) {
            ChatMediaBean other = (ChatMediaBean) otherBean;
            id = other.id;
            mId = other.mId;
            netName = other.netName;
            netUrl = other.netUrl;
            thrumNetUrl = other.thrumNetUrl;
            thrumNetWidth = other.thrumNetWidth;
            thrumNetHeight = other.thrumNetHeight;
            originalUrl = other.originalUrl;
            originalName = other.originalName;
            originalSize = other.originalSize;
            nativeUrl = other.nativeUrl;
            status = other.status;
            type = other.type;
            stickerName = other.stickerName;
            stickerPackageId = other.stickerPackageId;
            stickerNum = other.stickerNum;
            stickerVersion = other.stickerVersion;
            stickerImgUrl = other.stickerImgUrl;
            stickerGifUrl = other.stickerGifUrl;
            stickerType = other.stickerType;
            redPktId = other.redPktId;
            redPktReceiptId = other.redPktReceiptId;
            redPktAmount = other.redPktAmount;
            redPktCount = other.redPktCount;
            redPktContent = other.redPktContent;
            redPktType = other.redPktType;
            redPktReadState = other.redPktReadState;

            // Called after the copy because showUrl and imageSize are derived from the fields just
            // replaced.
            clearCache();
        }
        return this;
    }

    /**
     * 获取URL
     */
    public String getShowUrl() {
        refreshCache();
        return showUrl;
    }

    /**
     * 获取高度
     */
    public int getShowHeight() {
        refreshCache();
        return imageSize.height;
    }

    /**
     * 获取裁剪类型
     */
    public ImageView.ScaleType getShowType() {
        refreshCache();
        ImageView.ScaleType cScaleType = ImageView.ScaleType.FIT_CENTER;
        // NORMAL maps to FIT_CENTER, SUPER_WIDE to CENTER_CROP and SUPER_HIGH to FIT_START; any
        // other size type keeps the FIT_CENTER default.
        switch (imageSize.sizeType) {
            case NORMAL:
                cScaleType = ImageView.ScaleType.FIT_CENTER;
                break;
            case SUPER_WIDE:
                cScaleType = ImageView.ScaleType.CENTER_CROP;
                break;
            case SUPER_HIGH:
                cScaleType = ImageView.ScaleType.FIT_START;
                break;
        }
        return cScaleType;
    }

    /**
     * 获取宽度
     */
    public int getShowWidth() {
        refreshCache();
        return imageSize.width;
    }

    /** 刷新缓存 */
    @Override
    protected void refreshCache() {
        // When the cache is not dirty, the earlier showUrl and imageSize are kept; the base
        // refreshCache still runs either way.
        if (mCacheIsDirty) {
            // The check is case-insensitive, so "a.GIF" takes this branch. GIFs always display
            // from originalUrl, even when a local file exists.
            if (!TextUtils.isEmpty(originalUrl) && originalUrl.toLowerCase().endsWith("gif")) {

                showUrl = originalUrl;
                // Both thumbnail sides must be positive for cropping; otherwise a 100 x 100 NORMAL
                // size is used.
                if (thrumNetWidth > 0 && thrumNetHeight > 0) {
                    imageSize = ImageCropperChat.getGifWidthHeight(thrumNetWidth, thrumNetHeight);
                } else {
                    imageSize = new ImageSize();
                    imageSize.sizeType = ImageCropper.ImageType.NORMAL;
                    imageSize.width = 100;
                    imageSize.height = 100;
                }
            } else {

                // An existing local file is preferred over any network URL.
                if (!TextUtils.isEmpty(nativeUrl) && new File(nativeUrl).exists()) {
                    showUrl = nativeUrl;
                    // Only a width of 0 triggers measuring. A zero height with a non-zero width is
                    // left as is and falls through to the 100 x 100 fallback below.
                    if (thrumNetWidth == 0) { // 宽度未知时从本地图片计算尺寸
                        BitmapFactory.Options options = BitmapUtility.getOptions(nativeUrl);
                        int degree = FileUtil.getBitmapDegree(nativeUrl);
                        // 如果是旋转了90度还是270度则交换高和宽
                        if (degree == 6 || degree == 8) {
                            thrumNetWidth = options.outHeight;
                            thrumNetHeight = options.outWidth;

                        } else {
                            thrumNetWidth = options.outWidth;
                            thrumNetHeight = options.outHeight;
                        }
                    }
                } else {
                    // Without a local file, the thumbnail URL wins, and netUrl is used only when
                    // the thumbnail URL is empty.
                    showUrl = TextUtils.isEmpty(thrumNetUrl) ? netUrl : thrumNetUrl;
                }

                // The same positive-size rule as the GIF path, but using the non-GIF cropper.
                if (thrumNetWidth > 0 && thrumNetHeight > 0) {
                    imageSize = ImageCropperChat.getWidthHeight(thrumNetWidth, thrumNetHeight);
                } else {
                    imageSize = new ImageSize();
                    imageSize.sizeType = ImageCropper.ImageType.NORMAL;
                    imageSize.width = 100;
                    imageSize.height = 100;
                }
            }
        }
        super.refreshCache();
    }

    /**
     * 获取裁剪尺寸
     */
    public ImageSize getGifWidthHeight(int thumbW, int thrumH) {
        // This replaces the cached imageSize directly without touching the dirty flag, so
        // getShowWidth and getShowHeight return it until refreshCache runs again with the cache
        // dirty.
        imageSize = ImageCropperChat.getGifWidthHeight(thumbW, thrumH);

        return imageSize;
    }

    public ImageSize getGifSendForSelfWidthHeight(int thumbW, int thrumH) {
        // Works the same as getGifWidthHeight, but uses the cropper's size rule for GIFs the user
        // sends.
        imageSize = ImageCropperChat.getGifSendForSelfWidthHeight(thumbW, thrumH);

        return imageSize;
    }
}
