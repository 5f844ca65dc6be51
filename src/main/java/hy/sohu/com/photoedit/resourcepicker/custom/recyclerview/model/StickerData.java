/*
 * Sticker entry for the picker list that tracks where its image lives remotely and locally, its
 * download status, whether foreground removal is needed, and a decoded bitmap held only in memory.
 * MaterialStickerBean fills mGroupBuryCode from the owning group. The local path is set through
 * setLocalOriginPath and drives needDownload.
 */
package hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import hy.sohu.com.comm_lib.utils.gson.GsonTransient;

import java.io.File;

/**
 * 贴纸数据
 */
public class StickerData extends BaseData {
    // 贴纸原图地址, checked图片地址
    public String raw_img_url;
    // 是否需要做前景清除
    public boolean mNeedFilter;
    public String mGroupBuryCode;
    public String bury_code;

    // 下载状态
    private int mDownloadStatus;
    // 在列表中的位置
    private int mPosition;
    // 下载图片的本地地址
    private String mLocalOriginPath;

    /**
     * Transient keeps the bitmap out of Java serialization and default Gson output, so it must be
     * set again after an instance is restored.
     */
    @GsonTransient
    private transient Bitmap mStickerBitmap;


    @Override
    public int getPosition() {
        return mPosition;
    }

    @Override
    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public int getViewItemType() {
        return Data.STICKER_TYPE;
    }

    /**
     * Same checks as in PhotoFrameData, except that an empty local path skips the file test and
     * returns true. An unset path therefore asks for a download whenever a URL exists and the
     * status isn't 5.
     */
    @Override
    public boolean needDownload() {
        if (TextUtils.isEmpty(raw_img_url)) return false;
        if (mDownloadStatus == 5) {
            return false;
        }

        if (!TextUtils.isEmpty(getDownloadLocalUrl())) {
            File local = new File(getDownloadLocalUrl());
            if (local.exists()) {
                if (local.length() == 0) {
                    return true;
                } else {
                    setDownloadStatus(4);
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int getDownloadStatus() {
        return mDownloadStatus;
    }

    @Override
    public void setDownloadStatus(int downloadStatus) {
        mDownloadStatus = downloadStatus;
    }

    @Override
    public String getDownloadUrl() {
        return raw_img_url;
    }

    /**
     * Returns the raw field, whereas PhotoFrameData routes getLocalPath through
     * getDownloadLocalUrl; here both give the same value.
     */
    @Override
    public String getLocalPath() {
        return mLocalOriginPath;
    }

    @Override
    public String getDownloadLocalUrl() {
        if (TextUtils.isEmpty(mLocalOriginPath)) {
            TextUtils.isEmpty(raw_img_url);
        }
        return mLocalOriginPath;
    }

    @Override
    public String getDownloadLocalUrlTemp() {
        return getDownloadLocalUrl() + ".temp";
    }


    public static boolean checkTypeValid(Object item) {
        return item != null && item instanceof StickerData;
    }

    public void setNeedFilter(boolean needFilter) {
        mNeedFilter = needFilter;
    }

    public boolean getNeedFilter() {
        return mNeedFilter;
    }

    public void setLocalOriginPath(String localPath) {
        mLocalOriginPath = localPath;
    }

    public void setStickerBitmap(Bitmap bitmap){
        mStickerBitmap = bitmap;
    }

    public Bitmap getStickerBitmap(){
        return mStickerBitmap;
    }
}
