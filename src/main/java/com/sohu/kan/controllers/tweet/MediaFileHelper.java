/*
 * Builds lists of MediaFileBean entries for local photos and videos from two sources: image files
 * listed directly in the DCIM directory given by StoragePathProxy, and rows queried from
 * MediaStore's external image and video tables. getPhotoBeans, getVideoBeans and getMediaFileBeans
 * each start from an empty list, fill it, and return whatever was gathered even when an exception
 * stops them part way; a SecurityException is reported to SnsMPAgent and other exceptions are
 * dropped. The extension checks checkIsImageFile and isLegalFormat decide which files and rows are
 * kept, sortList orders a list by modify time, and extractPhotoBeans filters an already built list
 * by type.
 */
package com.sohu.kan.controllers.tweet;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Video;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.StoragePathProxy;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MediaFileHelper {
    /**
     * Log tag used by isLegalFormat.
     */
    public final static String TAG  = "MediaFileHelper";
    //排序
    public static void sortList(ArrayList<MediaFileBean> list, final boolean asc) {

        // Sorts the list in place by getModifyTime: with asc true smaller times come first, with
        // asc false the newest come first; equal times compare as 0, and because Collections.sort
        // is stable such entries keep their prior order.
        Collections.sort(list, new Comparator<MediaFileBean>() {

            @Override
            public int compare(MediaFileBean file, MediaFileBean newFile) {
                // Example with asc false: times 9 and 5 give 9 > 5, so -1 is returned and the
                // entry with time 9 sorts ahead.
                if (file.getModifyTime() > newFile.getModifyTime()) {
                    return asc ? 1 : -1;
                } else if (file.getModifyTime() == newFile.getModifyTime()) {
                    return 0;
                } else {
                    return asc ? -1 : 1;
                }
            }
        });

    }

    /**
     * 获取本地图片路径
     */
    public static ArrayList<MediaFileBean> getPhotoBeans(Activity activity) {
        // DCIM files are added first, in listFiles order, followed by MediaStore rows newest
        // first; the two parts are never sorted together, so the result is not one single time
        // ordering.
        ArrayList<MediaFileBean> result = new ArrayList<MediaFileBean>();
        try {
            String filePath = StoragePathProxy.getPackageFileDCIMDirectory()
                    + "/";
            File fileAll = new File(filePath);

            File[] files = fileAll.listFiles();
            // The null check covers listFiles returning null when the directory is missing or
            // unreadable; in that case only MediaStore rows are collected.
            for (int i = 0; files != null && i < files.length; i++) {
                File file = files[i];
                if (checkIsImageFile(file.getPath())) {
                    // These entries get 0 as the second argument, 1 as the third and the file's
                    // lastModified; only the bucket name is set on them, so bucket id, size, MIME
                    // type and dimensions are left unset.
                    MediaFileBean m = new MediaFileBean(file.getAbsolutePath(),
                            0, 1, file.lastModified());
                    m.setBucketName("InternalDCIM");
                    result.add(m);
                }
            }

            // 初始化一下Uri和要查询的字段
            String[] projection = {
                    Images.Media.BUCKET_ID,
                    Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.DATE_MODIFIED,
                    Images.Media.MIME_TYPE,
                    Images.Media.WIDTH,
                    Images.Media.HEIGHT
            };
            // DESC on DATE_MODIFIED makes the cursor yield the most recently modified images
            // first, which is the order they are appended in.
            String orderBy = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
            // 得到一个游标
            Cursor cursor = activity.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, orderBy);
            // 读取图片
            if (cursor != null && cursor.moveToFirst()) {
                // Column indexes are looked up once before the loop and reused for every row.
                int bucketIdColumn = cursor.getColumnIndex(Images.Media.BUCKET_ID);
                int bucketNameColumn = cursor.getColumnIndex(Images.Media.BUCKET_DISPLAY_NAME);
                int sizeColumn = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
                int uriColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int dateColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
                int mimeTypeColumn = cursor.getColumnIndex(Images.Media.MIME_TYPE);
                int widthColumn = cursor.getColumnIndex(Images.Media.WIDTH);
                int heightColum = cursor.getColumnIndex(Images.Media.HEIGHT);
                do {
                    // The cutoff is 1024 * 10 = 10240 bytes: a row reporting 10240 is skipped, one
                    // reporting 10241 is kept, and a row whose size is 0 is skipped too.
                    long fileSize = cursor.getLong(sizeColumn);
                    // 跳过不大于10KB的图片
                    if (fileSize > 1024 * 10) {
                        // Store images are built like the DCIM ones (second argument 0, third 1)
                        // and additionally carry bucket id and name, size, MIME type and
                        // dimensions from the row.
                        MediaFileBean tempMF = new MediaFileBean(cursor.getString(uriColumn), 0, 1, cursor.getLong(dateColumn));
                        tempMF.setBucketId(cursor.getString(bucketIdColumn));
                        tempMF.setBucketName(cursor.getString(bucketNameColumn));
                        tempMF.setFileSize(fileSize);
                        tempMF.setMimeType(cursor.getString(mimeTypeColumn));
                        tempMF.setWidth(cursor.getInt(widthColumn));
                        tempMF.setHeight(cursor.getInt(heightColum));
                        result.add(tempMF);
                    }
                } while (cursor.moveToNext());
            }
            // The cursor is closed here only when nothing above threw.
            if (cursor != null) {
                cursor.close();
            }
        } catch (SecurityException se) {
            // A SecurityException from the content resolver is reported with the caller's stack
            // frame; any other exception is ignored, and in both cases the entries added so far
            // are returned.
            SnsMPAgent.addCommonException(se,SnsMPAgent.getCallerStackTraceElement());
        } catch (Exception e){}
        return result;
    }

    /**
     * 获取本地视频路径
     */
    public static ArrayList<MediaFileBean> getVideoBeans(Activity activity) {
        // Queries only MediaStore videos, with no directory scan; the projection has no size, MIME
        // type or dimension columns, so those fields are not set on the returned entries.
        ArrayList<MediaFileBean> result = new ArrayList<MediaFileBean>();
        try {
            // 初始化一下Uri和要查询的字段
            String[] projection = {
                    Video.Media.BUCKET_ID,
                    Video.Media.BUCKET_DISPLAY_NAME,
                    Video.Media.DATA,
                    Video.Media.DURATION,
                    MediaStore.Video.VideoColumns.DATE_MODIFIED
            };

            String orderBy = MediaStore.Video.VideoColumns.DATE_MODIFIED + " DESC";
            // 得到一个游标
            Cursor cursor = activity.getContentResolver().query(
                    Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                    orderBy);

            // 读取视频
            if (cursor != null && cursor.moveToFirst()) {
                int bucketIdColumn = cursor.getColumnIndex(Video.Media.BUCKET_ID);
                int bucketNameColumn = cursor.getColumnIndex(Video.Media.BUCKET_DISPLAY_NAME);
                int uriColumn = cursor.getColumnIndex(Video.Media.DATA);
                int durationColumn = cursor.getColumnIndex(Video.Media.DURATION);
                int dateColumn = cursor.getColumnIndex(Video.Media.DATE_MODIFIED);

                do {
                    // Only rows whose DATA path ends in a format accepted by isLegalFormat are
                    // kept; a null path is rejected there.
                    if (isLegalFormat(cursor.getString(uriColumn))) {

                        // Video entries pass the DURATION column as the second argument and 3 as
                        // the third, where images use 0 and 1.
                        MediaFileBean tempMF = new MediaFileBean(cursor.getString(uriColumn), cursor.getLong(durationColumn), 3, cursor.getLong(dateColumn));
                        tempMF.setBucketId(cursor.getString(bucketIdColumn));
                        tempMF.setBucketName(cursor.getString(bucketNameColumn));
                        result.add(tempMF);
                    }
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (SecurityException se) {
            SnsMPAgent.addCommonException(se, SnsMPAgent.getCallerStackTraceElement());
        } catch (Exception e){}
        return result;
    }

    /**
     * Keeps entries whose getType() is 1 or 2, in input order, and leaves the input list
     * unchanged; a null input list throws NullPointerException from the for-each loop.
     */
    public static ArrayList<MediaFileBean> extractPhotoBeans(List<MediaFileBean> mediaFileBeanList) {
        ArrayList<MediaFileBean> photoBeanList = new ArrayList<MediaFileBean>();
        for (MediaFileBean m : mediaFileBeanList) {
            if (m.getType() == 1 || m.getType() == 2) {
                photoBeanList.add(m);
            }
        }
        return photoBeanList;
    }


    /**
     * 获取设备上的视频和图片路径
     */
    public static ArrayList<MediaFileBean> getMediaFileBeans(Activity activity) {
        // Combines videos and images in one list: video rows first, then image rows, then a single
        // descending sort by modify time, then DCIM files placed in front of everything.
        ArrayList<MediaFileBean> result = new ArrayList<MediaFileBean>();
        try {
            // 初始化一下Uri和要查询的字段
            String[] projection = {
                    Video.Media.BUCKET_ID,
                    Video.Media.BUCKET_DISPLAY_NAME,
                    Video.Media.DATA,
                    Video.Media.DURATION,
                    MediaStore.Video.VideoColumns.DATE_MODIFIED,
                    Video.Media.MIME_TYPE,
                    Video.Media.WIDTH,
                    Video.Media.HEIGHT
            };

            String orderBy = MediaStore.Video.VideoColumns.DATE_MODIFIED + " DESC";
            // 得到一个游标
            Cursor cursor = activity.getContentResolver().query(
                    Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                    orderBy);

            // 读取视频
            if (cursor != null && cursor.moveToFirst()) {
                int bucketIdColumn = cursor.getColumnIndex(Video.Media.BUCKET_ID);
                int bucketNameColumn = cursor.getColumnIndex(Video.Media.BUCKET_DISPLAY_NAME);
                int uriColumn = cursor.getColumnIndex(Video.Media.DATA);
                int durationColumn = cursor.getColumnIndex(Video.Media.DURATION);
                int dateColumn = cursor.getColumnIndex(Video.Media.DATE_MODIFIED);
                int mimeTypeColumn = cursor.getColumnIndex(Video.Media.MIME_TYPE);
                int widthColumn = cursor.getColumnIndex(Video.Media.WIDTH);
                int heightColumn = cursor.getColumnIndex(Video.Media.HEIGHT);
                do {
                    // Same extension filter as getVideoBeans; unlike there, MIME type and
                    // dimensions are also read for each kept video.
                    if (isLegalFormat(cursor.getString(uriColumn))) {
                        MediaFileBean tempMF = new MediaFileBean(
                                cursor.getString(uriColumn),
                                cursor.getLong(durationColumn),
                                3,
                                cursor.getLong(dateColumn)
                        );
                        tempMF.setBucketId(cursor.getString(bucketIdColumn));
                        tempMF.setBucketName(cursor.getString(bucketNameColumn));
                        tempMF.setMimeType(cursor.getString(mimeTypeColumn));
                        tempMF.setHeight(cursor.getInt(heightColumn));
                        tempMF.setWidth(cursor.getInt(widthColumn));
                        result.add(tempMF);
                    }
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }

            // 初始化一下Uri和要查询的字段
            String[] projection2 = {
                    Images.Media.BUCKET_ID,
                    Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.DATE_MODIFIED,
                    Images.Media.MIME_TYPE,
                    Images.Media.WIDTH,
                    Images.Media.HEIGHT
            };
            // The cursor variable is reused for the image query after the video cursor was closed.
            orderBy = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
            // 得到一个游标
            cursor = activity.getContentResolver().query(
                    Images.Media.EXTERNAL_CONTENT_URI,
                    projection2, null, null, orderBy);
            // 读取图片
            if (cursor != null && cursor.moveToFirst()) {
                int bucketIdColumn = cursor.getColumnIndex(Images.Media.BUCKET_ID);
                int bucketNameColumn = cursor.getColumnIndex(Images.Media.BUCKET_DISPLAY_NAME);
                int sizeColumn = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
                int uriColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int dateColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED);
                int mimeTypeColumn = cursor.getColumnIndex(Images.Media.MIME_TYPE);
                int widthColumn = cursor.getColumnIndex(Images.Media.WIDTH);
                int heightColumn = cursor.getColumnIndex(Images.Media.HEIGHT);
                do {
                    // Same 10240-byte cutoff as in getPhotoBeans.
                    long fileSize = cursor.getLong(sizeColumn);
                    // 跳过不大于10KB的图片
                    if (fileSize > 1024 * 10) {
                        MediaFileBean tempMF = new MediaFileBean(cursor.getString(uriColumn), 0,
                                1, cursor.getLong(dateColumn));
                        tempMF.setBucketId(cursor.getString(bucketIdColumn));
                        tempMF.setBucketName(cursor.getString(bucketNameColumn));
                        tempMF.setMimeType(cursor.getString(mimeTypeColumn));
                        tempMF.setHeight(cursor.getInt(heightColumn));
                        tempMF.setWidth(cursor.getInt(widthColumn));
                        result.add(tempMF);
                    }
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }
            // Sorting happens before the DCIM scan, so only the store entries are ordered newest
            // first; the DCIM entries added below are not part of the sort.
            sortList(result, false);

            String filePath = StoragePathProxy.getPackageFileDCIMDirectory() + "/";
            File fileAll = new File(filePath);
            File[] files = fileAll.listFiles();
            // If listFiles returns null, files.length throws and the general catch returns the
            // sorted store entries without any DCIM ones.
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (checkIsImageFile(file.getPath())) {
                    MediaFileBean m = new MediaFileBean(file.getAbsolutePath(), 0, 1, file.lastModified());
                    m.setBucketName("InternalDCIM");
                    // Each match is inserted at index 0, so DCIM files precede all store entries
                    // and appear in reverse listFiles order: for files A then B the list starts B,
                    // A.
                    result.add(0, m);
                }
            }
        } catch (SecurityException se) {
            SnsMPAgent.addCommonException(se, SnsMPAgent.getCallerStackTraceElement());
        } catch (Exception e){}
        return result;
    }


    /**
     * 是否合法的图片格式
     */
    private static boolean checkIsImageFile(String fName) {
        boolean isImageFile = false;

        // Takes the text after the last dot and lower-cases it, so "IMG_1.JPG" gives "jpg"; with
        // no dot, lastIndexOf returns -1 and the whole path is compared against the accepted
        // names.
        String FileEnd = fName
                .substring(fName.lastIndexOf(".") + 1, fName.length())
                .toLowerCase();
        if (FileEnd.equals("jpg") || FileEnd.equals("png") || FileEnd.equals("gif")
                || FileEnd.equals("jpeg") || FileEnd.equals("bmp")) {
            isImageFile = true;
        } else {
            isImageFile = false;
        }
        return isImageFile;
    }

    /**
     * 是否合法的视频格式
     */
    public static boolean isLegalFormat(String uri) {
        boolean res = false;
        // Compares the last four characters case-insensitively, so "clip.MP4" is accepted while
        // "movie.webm" (last four "webm") is not; null or shorter paths return false without
        // logging, every other check is logged with its result.
        if (uri != null && uri.length() >= 4) {
            String extensionName = uri.substring(uri.length() - 4);
            if (".mp4".equalsIgnoreCase(extensionName)
                    || ".3gp".equalsIgnoreCase(extensionName)
                    || ".mkv".equalsIgnoreCase(extensionName)
                    || ".3g2".equalsIgnoreCase(extensionName)) {
                res = true;
            }
            LogUtils.d(TAG, "extensionName:" + extensionName + ",res:" + res);
        } else {
            res = false;
        }
        return res;
    }
}
