/*
 * Holds one album entry for a media picker: a display name, a bucket id, a sort level and the list
 * of media files in it. AlbumLoader builds one per bucket and also builds the custom all-media and
 * all-video buckets. The folder path is stored in dirPath, and if it was never set, getDirPath
 * derives it lazily from the last file's uri. The count field is filled by the loader alongside
 * the list, but it is kept apart from getImageCount, which reads the list size.
 */
package com.sohu.kan.controllers.fragments;

import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.StoragePathProxy;
import com.sohu.kan.common.utils.StrUtils;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.snsbridge.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlbumBucketBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /*所有媒体文件*/
    public static final String CUSTOM_ALL_MEDIA_BUCKET = "相机胶卷";

    /*视频专辑*/
    public static final String CUSTOM_ALL_VIDEO_BUCKET = "全部视频";

    /**
     * AlbumLoader increments this for each file it adds, and deleteFile leaves it unchanged, so
     * after a deletion only getImageCount gives the current size.
     */
    public int count = 0;

    public String bucketName;

    public String bucketId = "";

    private String dirPath = "";

    private String photoDir = StoragePathProxy.getPackageFileDCIMDirectory();

    public ArrayList<MediaFileBean> imageList;

    /**
     * Sort key assigned by AlbumLoader; lower values sort first.
     */
    public int level;

    private boolean mIsCustomBucket;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCustomBucket(boolean mIsCameraBucket) {
        this.mIsCustomBucket = mIsCameraBucket;
    }

    public boolean isCustomBucket() {
        return mIsCustomBucket;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    static final String TAG = "album_observer";

    public List<MediaFileBean> getImageList() {
        return this.imageList;
    }

    public void setImageList(ArrayList<MediaFileBean> imageList) {
        this.imageList = imageList;
    }

    /**
     * Reads the stored field directly rather than calling getDirPath, so a bucket whose path was
     * never set or derived reports false.
     */
    public boolean isCameraDir() {
        return StrUtils.isNotEmpty(dirPath) && dirPath.startsWith(photoDir);
    }

    /**
     * Removes only the first file whose uri equals fullPath and then stops, so later duplicates
     * stay. A null or empty list is left untouched.
     */
    public void deleteFile(String fullPath) {
        LogUtils.e(TAG, "size: " + CollectionUtils.size(this.imageList));
        LogUtils.e(TAG, "fullpath:" + fullPath);
        if (!CollectionUtils.isEmpty(imageList)) {
            for (Iterator<MediaFileBean> iter = imageList.iterator(); iter.hasNext(); ) {
                MediaFileBean m = iter.next();
                String temp = m.getUri();
                if (StringUtils.equals(temp, fullPath)) {
                    iter.remove();
                    break;
                }
            }
        }
    }

    private boolean isImageType(String uri) {
        boolean result = false;
        int temp = uri.lastIndexOf(".") + 1;
        String extensionName = uri.substring(temp, uri.length());
        if (extensionName.equals("bmp") || extensionName.equals("gif") || extensionName.equals("jpeg") || extensionName.equals("jpg") || extensionName.equals("png")) {
            result = true;
        }
        return result;
    }

    public int getImageCount() {
        return CollectionUtils.size(this.imageList);
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    /**
     * Derives and caches the parent folder of the last file: a uri of /sdcard/DCIM/a.jpg gives
     * /sdcard/DCIM. An empty list leaves the path empty, and a uri without a slash makes substring
     * throw.
     */
    public String getDirPath() {
        if (StringUtils.isEmpty(dirPath)) {
            dirPath = "";
            if(getImageCount() == 0){
                return dirPath;
            }
            String path = getImageList().get(getImageCount() - 1).getUri();
            LogUtils.e(TAG, path);
            int end = path.lastIndexOf("/");
            LogUtils.e(TAG, end);
            dirPath = path.substring(0, end);
        }
        return dirPath;
    }

    /**
     * Returns the stored path without the lazy derivation done in getDirPath.
     */
    public String getRawDirPath() {
        return dirPath;
    }
}
