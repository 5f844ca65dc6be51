/*
 * Chooses where newly recorded videos and their thumbnails are written: two sibling directories,
 * recorded_video and recorded_pic, under a kan folder in external app cache storage, with file
 * names taken from the current time. When a directory cannot be created, the file getters fall
 * back to the package file directory. createVideoThumbnailPathByVideoPath extracts a thumbnail
 * from a video and saves it as a new JPEG in the picture directory.
 */
package com.sohu.kan.controllers.videorecoder.util;

import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.StoragePathProxy;
import com.sohu.kan.common.utils.TimeUtility;
import com.sohu.kan.common.utils.image.BitmapUtility;
import com.sohu.kan.common.utils.image.ImageNativeUtility;

import java.io.File;

public class VideoFileUtil {
    private static final String TAG = VideoFileUtil.class.getSimpleName();
    
    private static final String VIDEO_EXT = ".mp4";
    private static final String PIC_EXT = ".jpg";
    private static final String RECODER_VIDEO_DIR = "recorded_video";
    private static final String RECODER_PIC_DIR = "recorded_pic";
    
    public static File getRecordedVideoDir() {
        File sdCard = new File(StoragePathProxy.getPackageFileDirectory(null), "Android");
        File data = new File(sdCard, "data");
        File packageDir = new File(data, "com.sohu.newsclient");
        File cache = new File(packageDir , "cache");
        File packageAlDir = new File(cache , "kan");
        File sfDir = new File(packageAlDir, RECODER_VIDEO_DIR);

        File videoDir = sfDir;
        // 目录不存在时创建
        if (!videoDir.exists() && !videoDir.mkdirs()) {
            LogUtils.e(TAG, "Unable to create external cache directory");
            videoDir = null;
        }
        
        return videoDir;
    }

    /**
     * Same path as getRecordedVideoDir except for the last folder, recorded_pic.
     */
    public static File getRecordedVideoFirstPicDir() {
        File sdCard = new File(StoragePathProxy.getPackageFileDirectory(null), "Android");
        File data = new File(sdCard, "data");
        File packageDir = new File(data, "com.sohu.newsclient");
        File cache = new File(packageDir , "cache");
        File packageAlDir = new File(cache , "kan");
        File sfDir = new File(packageAlDir, RECODER_PIC_DIR);

        File videoDir = sfDir;
        // 目录不存在时创建
        if (!videoDir.exists() && !videoDir.mkdirs()) {
            LogUtils.e(TAG, "Unable to create external cache directory");
            videoDir = null;
        }
        
        return videoDir;
    }
    
    public static File getRecordedVideoFile() {
        File dir = getRecordedVideoDir();
        if (dir == null) {
            // With the directory unavailable, the file goes directly into the package file
            // directory instead of recorded_video.
            dir = StoragePathProxy.getPackageFileDirectoryFile(null);
        }
        
        StringBuffer fileNameBuffer = new StringBuffer();
        // Names come only from the formatted time, so two calls that format to the same string
        // return the same path and would share a file.
        fileNameBuffer.append(TimeUtility.getYYYYMMDD_HHmmss(System.currentTimeMillis()));
        fileNameBuffer.append(VIDEO_EXT);
        
        return new File(dir, fileNameBuffer.toString());
    }

    public static File getRecordedVideoPicFile() {
        File dir = getRecordedVideoFirstPicDir();
        if (dir == null) {
            dir = StoragePathProxy.getPackageFileDirectoryFile(null);
        }

        StringBuffer fileNameBuffer = new StringBuffer();
        fileNameBuffer.append(TimeUtility.getYYYYMMDD_HHmmss(System.currentTimeMillis()));
        fileNameBuffer.append(PIC_EXT);

        return new File(dir, fileNameBuffer.toString());
    }
    
    public static File createVideoThumbnailPathByVideoPath(String recoderedVideoPath) {
        Bitmap videoThumbBitmap = ImageNativeUtility.createVideoThumbnail(recoderedVideoPath,
                MediaStore.Images.Thumbnails.MINI_KIND);
        File recoderedThumbFile = VideoFileUtil.getRecordedVideoPicFile();
        BitmapUtility.saveBitmapToSdcard(videoThumbBitmap, 100, recoderedThumbFile.toString());
        return recoderedThumbFile;
    }
}
