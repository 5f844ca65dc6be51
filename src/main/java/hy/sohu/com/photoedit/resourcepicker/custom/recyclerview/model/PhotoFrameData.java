/*
 * Photo frame entry for the picker list that also serves as its own category header and download
 * record. An item with a category name is drawn as a header, otherwise as a frame. The download
 * hooks compare the remote raw image URL with a local file path and a status code to decide
 * whether a fetch is still needed.
 */
package hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model;

import android.text.TextUtils;

import java.io.File;

import unnamed.ResourceDownloader;

/**
 * 相框信息
 */
public class PhotoFrameData extends BaseData {
    // 相框Category
    public String mCategoryName;
    // 相框原图地址, checked图片地址
    public String raw_img_url;
    // 相框缩略图地址, uncheck图片地址
    public String thumb_img_url;
    public String bury_code;
    // 是否需要应用
    private boolean needApply = false;

    // 应用相框时，需要用到的download信息
    public ResourceDownloader.DownloadWrapper downloadWrapper = new ResourceDownloader.DownloadWrapper();

    // 下载状态
    private int mDownloadStatus;
    // 在列表中的位置
    private int mPosition;
    // 下载图片的本地地址
    private String mLocalOriginPath;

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
        // An empty or null category name means a frame, so headers built by
        // convertToPhotoFrameList must have a non-empty name.
        if(TextUtils.isEmpty(mCategoryName)){
            return Data.PHOTO_FRAME_TYPE;
        }else{
            return Data.CATEGORY_LINE;
        }
    }

    @Override
    public boolean needDownload() {
        // No remote URL means nothing to fetch. Status 5 returns false without touching the disk.
        // Otherwise, an existing non-empty file sets status 4, and an empty or absent file asks
        // for a download.
        if (TextUtils.isEmpty(raw_img_url)) return false;
        if (mDownloadStatus == 5) {
            return false;
        }
        File local = new File(getDownloadLocalUrl());
        if (local.exists()) {
            if (local.length() == 0) {
                return true;
            } else {
                setDownloadStatus(4);
                return false;
            }
        } else {
            return true;
        }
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

    @Override
    public String getLocalPath() {
        return this.getDownloadLocalUrl();
    }

    @Override
    public String getDownloadLocalUrl() {
        TextUtils.isEmpty(mLocalOriginPath);
        return mLocalOriginPath;
    }

    @Override
    public String getDownloadLocalUrlTemp() {
        // Appends .temp to the local path, e.g. frame.png becomes frame.png.temp.
        return getDownloadLocalUrl() + ".temp";
    }


    public static boolean checkTypeValid(Object item) {
        return item != null && item instanceof PhotoFrameData;
    }

    public boolean isNeedApply() {
        return needApply;
    }

    public void setNeedApply(boolean needApply) {
        this.needApply = needApply;
    }

}
