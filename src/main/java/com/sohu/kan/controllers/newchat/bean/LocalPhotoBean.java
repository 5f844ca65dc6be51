/*
 * Describes one image on the device, keyed by its file path, and picks which file to display: the
 * thumbnail when it exists on disk, otherwise the full image. The chosen path is computed lazily
 * in refreshCache and reused until clearCache marks it dirty again. The setters do not mark it
 * dirty.
 */
package com.sohu.kan.controllers.newchat.bean;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

public class LocalPhotoBean extends ChatBaseBean implements Serializable {
    public long mediaId;
    public long fileSize;
    /**
     * setMimeType writes this field and getIsPicGif reads it.
     */
    public String mineType;
    public String fileName;
    public String path;
    public String thumbNailPath;
    public String albumName;
    public String albumId;
    public int width;
    public int height;

    private String showPicPath;

    @Override
    public String getSignKey() {
        // Two beans with the same path are equal and hash alike.
        return path;
    }

    public String getShowPath() {
        refreshCache();
        return showPicPath;
    }

    public boolean getIsPicGif() {
        // Case-insensitive substring test, so "image/GIF" counts as a GIF and a null or empty type
        // does not.
        return !TextUtils.isEmpty(mineType) && mineType.toLowerCase().contains("gif");
    }

    @Override
    protected void refreshCache() {
        if (mCacheIsDirty) {
            // 处理路径
            showPicPath = path;
            // Checks the disk on every dirty refresh. For example, with thumbnail "/t.jpg" missing
            // and path "/p.jpg", the result is "/p.jpg".
            if (!TextUtils.isEmpty(thumbNailPath) && new File(thumbNailPath).exists()) {
                showPicPath = thumbNailPath;
            }
        }
        super.refreshCache();
    }

    public LocalPhotoBean setMediaId(long mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public LocalPhotoBean setFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public LocalPhotoBean setMimeType(String mineType) {
        this.mineType = mineType;
        return this;
    }

    public LocalPhotoBean setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public LocalPhotoBean setPath(String path) {
        this.path = path;
        return this;
    }

    public LocalPhotoBean setThumbNailPath(String thumbNailPath) {
        this.thumbNailPath = thumbNailPath;
        return this;
    }

    public LocalPhotoBean setAlbumName(String albumName) {
        this.albumName = albumName;
        return this;
    }

    public LocalPhotoBean setAlbumId(String albumId) {
        this.albumId = albumId;
        return this;
    }

    public LocalPhotoBean setWidth(int width) {
        this.width = width;
        return this;
    }

    public LocalPhotoBean setHeight(int height) {
        this.height = height;
        return this;
    }

    @Override
    public String toString() {
        return "mediaId=" + mediaId + " fileName=" + fileName + " path=" + path + " thumbNailPath=" + thumbNailPath
                + " albumName=" + albumName + " albumId=" + albumId + " fileSize=" + fileSize;
    }
}
