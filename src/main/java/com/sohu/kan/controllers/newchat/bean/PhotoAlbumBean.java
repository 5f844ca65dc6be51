/*
 * Groups local photos into one album keyed by album id, works out which image to show as its
 * cover, and orders albums by name. The cover is filled lazily: on a refresh while the cache is
 * dirty, an empty cover path is taken from the first image in the list. The thumbnail is preferred
 * when its file exists.
 */
package com.sohu.kan.controllers.newchat.bean;

import android.text.TextUtils;

import com.sohu.kan.common.utils.CollectionUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class PhotoAlbumBean extends ChatBaseBean implements Serializable, Comparable {
    public ArrayList<LocalPhotoBean> imageList;
    public String albumCoverPath;
    public String albumCoverThumbNailPath;
    public String albumName;

    public String albumId;

    private String showPicPath;

    public static PhotoAlbumBean newInstance(String albumName, String albumId) {
        // The package-private constructor leaves imageList null, so this factory gives callers a
        // bean with a list ready for addItem.
        return new PhotoAlbumBean()
                .setAlbumName(albumName)
                .setAlbumId(albumId)
                .setImageList(new ArrayList<LocalPhotoBean>());
    }

    PhotoAlbumBean() {
    }

    @Override
    public String getSignKey() {
        return albumId;
    }

    public int getCount() {
        return imageList == null ? 0 : imageList.size();
    }

    public PhotoAlbumBean addItem(LocalPhotoBean item) {
        // An empty list is swapped for a new one, so a list the caller passed in through
        // setImageList stops receiving items once it was empty.
        if (CollectionUtils.isEmpty(this.imageList)) {
            this.imageList = new ArrayList<>();
        }
        this.imageList.add(item);
        return this;
    }

    public String getShowPath() {
        refreshCache();
        return showPicPath;
    }

    private void refreshCover() {
        if (!CollectionUtils.isEmpty(imageList)) {
            final LocalPhotoBean first = imageList.get(0);
            setAlbumCoverThumbNailPath(first.thumbNailPath);
            setAlbumCoverPath(first.path);
        }
    }

    @Override
    protected void refreshCache() {
        if (mCacheIsDirty) {
            // A cover set explicitly is kept, and images added later do not move it until the path
            // is empty again.
            if (TextUtils.isEmpty(albumCoverPath)) {
                // 去取第一个作为封面
                refreshCover();
            }
            // 处理路径
            showPicPath = albumCoverPath;
            if (!TextUtils.isEmpty(albumCoverThumbNailPath) && new File(albumCoverThumbNailPath).exists()) {
                showPicPath = albumCoverThumbNailPath;
            }
        }
        super.refreshCache();
    }

    public PhotoAlbumBean setImageList(ArrayList<LocalPhotoBean> imageList) {
        this.imageList = imageList;
        return this;
    }

    public PhotoAlbumBean setAlbumId(String albumId) {
        this.albumId = albumId;
        return this;
    }

    public PhotoAlbumBean setAlbumCoverPath(String albumCoverPath) {
        this.albumCoverPath = albumCoverPath;
        return this;
    }

    public PhotoAlbumBean setAlbumName(String albumName) {
        this.albumName = albumName;
        return this;
    }

    public PhotoAlbumBean setAlbumCoverThumbNailPath(String albumCoverThumbNailPath) {
        this.albumCoverThumbNailPath = albumCoverThumbNailPath;
        return this;
    }

    @Override
    public int compareTo(Object another) {
        // Returns 0 when either name is empty or the other object is not an album. Otherwise the
        // comparison is case-sensitive, so "Zoo" sorts before "album".
        if (TextUtils.isEmpty(albumName)) {
            return 0;
        }

        if (another instanceof PhotoAlbumBean) {
            final String anotherName = ((PhotoAlbumBean) another).albumName;
            if (TextUtils.isEmpty(anotherName)) {
                return 0;
            }
            return albumName.compareTo(anotherName);
        }
        return 0;
    }
}
