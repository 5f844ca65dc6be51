/*
 * Reads images from the Android MediaStore external images table, keeps rows whose SIZE is at
 * least minImageSize bytes, sorts them newest-modified first and turns each row into a
 * LocalPhotoBean. getLocalPhotos also groups the photos into albums by bucket id, adds image files
 * found in the app's DCIM directory as one extra album, and sorts the albums. getLocalPhotosFast
 * runs the same query with fewer columns and returns only the flat list. Both methods close the
 * cursor in finally and return null after an exception: a SecurityException goes to SnsMPAgent,
 * and any other exception is printed and logged.
 */
package com.sohu.kan.controllers.newchat.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.StoragePathProxy;
import com.sohu.kan.controllers.newchat.bean.LocalPhotoBean;
import com.sohu.kan.controllers.newchat.bean.PhotoAlbumBean;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class MediaUtil {

    /**
     * Pairs the two results of getLocalPhotos. Both lists hold the same LocalPhotoBean objects,
     * because each photo is added to the flat list and to its album, so a change to a bean shows
     * in both.
     */
    public static class LocalPhotoData {
        public ArrayList<LocalPhotoBean> photoList;
        public ArrayList<PhotoAlbumBean> albumList;

        public LocalPhotoData (ArrayList<LocalPhotoBean> photoList, ArrayList<PhotoAlbumBean> albumList) {
            this.photoList = photoList;
            this.albumList = albumList;
        }
    }

    private MediaUtil() {
    }

    /**
     * Returns null only when an exception is caught. An empty MediaStore result still gives a
     * LocalPhotoData whose album list holds at least the DCIM album.
     */
    public static LocalPhotoData getLocalPhotos(ContentResolver resolver, int minImageSize) {
        ArrayList<LocalPhotoBean> photoList = new ArrayList<>();
        HashMap<String, PhotoAlbumBean> albumMap = new HashMap<>();
        ArrayList<PhotoAlbumBean> albumList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The two branches do the same work except for the projection. From API level 16 the
            // query also asks for WIDTH and HEIGHT and reads them; below it those columns are not
            // requested and width and height are set to 0.
            if (Build.VERSION.SDK_INT >= 16) {
                String[] columns = {
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.SIZE,
                        MediaStore.Images.Media.MIME_TYPE,
                        MediaStore.Images.Media.MINI_THUMB_MAGIC,
                        MediaStore.Images.Media.DATE_MODIFIED,
                        MediaStore.Images.Media.WIDTH,
                        MediaStore.Images.Media.HEIGHT,

                };
                // The ? placeholder is bound to minImageSize as a string. With 10240, only rows
                // whose SIZE is 10240 bytes or more come back.
                String selection = MediaStore.Images.Media.SIZE + " >= ? ";
                // Newest-modified rows come first, so photoList and each album's items start in
                // that order.
                String sortOrder = MediaStore.Images.Media.DATE_MODIFIED
                        + " DESC";
                String[] selectionArgs = {
                        String.valueOf(minImageSize),
                };

                cursor = resolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        columns, selection, selectionArgs,
                        sortOrder);

                // The query may return a null cursor. moveToFirst returns false when no row
                // matched, which leaves both lists empty while the DCIM scan below still runs.
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // Column indexes are looked up once before the loop rather than on every
                        // row.
                        int nameColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                        int pathColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        int idColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                        int bucketIdColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                        int bucketNameColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                        int sizeColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
                        int mimeTypeColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
                        int thumbIdColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.MINI_THUMB_MAGIC);
                        int photoWidthColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
                        int photoHeightColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);

                        do {
                            LocalPhotoBean photo = new LocalPhotoBean()
                                    .setAlbumName(cursor.getString(bucketNameColumnIndex))
                                    .setAlbumId(cursor.getString(bucketIdColumnIndex))
                                    .setMediaId(cursor.getLong(idColumnIndex))
                                    .setFileName(cursor.getString(nameColumnIndex))
                                    .setPath(cursor.getString(pathColumnIndex))
                                    .setFileSize(cursor.getLong(sizeColumnIndex))
                                    .setMimeType(cursor.getString(mimeTypeColumnIndex))
                                    .setWidth(cursor.getInt(photoWidthColumnIndex))
                                    .setHeight(cursor.getInt(photoHeightColumnIndex));
                            photoList.add(photo);

                            // Photos are grouped by bucket id. The first photo of a bucket creates
                            // the album with that photo's bucket display name, and later photos
                            // with the same id are added to that album.
                            PhotoAlbumBean album = albumMap.get(photo.albumId);
                            if (album == null) {
                                album = PhotoAlbumBean.newInstance(photo.albumName, photo.albumId);
                                albumMap.put(photo.albumId, album);
                            }
                            album.addItem(photo);
                        } while (cursor.moveToNext());
                    }
                }

                // HashMap values come out in no defined order, so the final album order is set
                // only by the sort below.
                albumList.addAll(albumMap.values());

                // listFiles returns null when the directory is missing or unreadable. The loop
                // condition checks for null, so in that case the internal album simply stays
                // empty.
                String filePath = StoragePathProxy.getPackageFileDCIMDirectory() + "/";
                File fileAll = new File(filePath);
                File[] fileList = fileAll.listFiles();
                PhotoAlbumBean pb = PhotoAlbumBean.newInstance("InternalDCIM", "internal");
                for (int i = 0; fileList != null && i < fileList.length; i++) {
                    File eachFile = fileList[i];
                    // Whether a file counts as an image is decided by its extension alone.
                    // Subdirectories are not searched.
                    if (checkIsImageFile(eachFile.getPath())) {
                        LocalPhotoBean photo = new LocalPhotoBean();
                        photo.setPath(eachFile.getAbsolutePath());
                        // Each DCIM file is inserted at index 0, so all of them end up ahead of
                        // the MediaStore rows and in reverse listFiles order. These beans have
                        // only their path set.
                        photoList.add(0, photo);
                        pb.addItem(photo);
                    }
                }
                // The internal album is added even when it has no items.
                albumList.add(pb);

                // The sort uses PhotoAlbumBean's natural ordering, so PhotoAlbumBean must
                // implement Comparable. That ordering, not insertion order, decides where the
                // internal album lands.
                Collections.sort(albumList);

                return new LocalPhotoData(photoList, albumList);
            } else {
                String[] columns = {
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.BUCKET_ID,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.SIZE,
                        MediaStore.Images.Media.MIME_TYPE,
                        MediaStore.Images.Media.MINI_THUMB_MAGIC,
                        MediaStore.Images.Media.DATE_MODIFIED,
                };

                String selection = MediaStore.Images.Media.SIZE + " >= ? ";
                String sortOrder = MediaStore.Images.Media.DATE_MODIFIED
                        + " DESC";
                String[] selectionArgs = {
                        String.valueOf(minImageSize),
                };

                cursor = resolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        columns, selection, selectionArgs,
                        sortOrder);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int nameColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                        int pathColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        int idColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                        int bucketIdColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                        int bucketNameColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                        int sizeColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
                        int mimeTypeColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
                        int thumbIdColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.MINI_THUMB_MAGIC);

                        do {
                            // Width and height are fixed at 0 because this projection has no WIDTH
                            // or HEIGHT columns.
                            LocalPhotoBean photo = new LocalPhotoBean()
                                    .setAlbumName(cursor.getString(bucketNameColumnIndex))
                                    .setAlbumId(cursor.getString(bucketIdColumnIndex))
                                    .setMediaId(cursor.getLong(idColumnIndex))
                                    .setFileName(cursor.getString(nameColumnIndex))
                                    .setPath(cursor.getString(pathColumnIndex))
                                    .setFileSize(cursor.getLong(sizeColumnIndex))
                                    .setMimeType(cursor.getString(mimeTypeColumnIndex))
                                    .setWidth(0)
                                    .setHeight(0);
                            photoList.add(photo);

                            PhotoAlbumBean album = albumMap.get(photo.albumId);
                            if (album == null) {
                                album = PhotoAlbumBean.newInstance(photo.albumName, photo.albumId);
                                albumMap.put(photo.albumId, album);
                            }
                            album.addItem(photo);
                        } while (cursor.moveToNext());
                    }
                }

                // As in the other branch, the album order here depends only on the sort that
                // follows.
                albumList.addAll(albumMap.values());

                String filePath = StoragePathProxy.getPackageFileDCIMDirectory() + "/";
                File fileAll = new File(filePath);
                File[] fileList = fileAll.listFiles();
                PhotoAlbumBean pb = PhotoAlbumBean.newInstance("InternalDCIM", "internal");
                for (int i = 0; fileList != null && i < fileList.length; i++) {
                    File eachFile = fileList[i];
                    if (checkIsImageFile(eachFile.getPath())) {
                        LocalPhotoBean photo = new LocalPhotoBean();
                        photo.setPath(eachFile.getAbsolutePath());
                        // Inserting at index 0 puts DCIM files first and in reverse listing order,
                        // the same as in the API 16 branch.
                        photoList.add(0, photo);
                        pb.addItem(photo);
                    }
                }
                albumList.add(pb);

                Collections.sort(albumList);

                return new LocalPhotoData(photoList, albumList);
            }
        } catch (SecurityException e) {
            // A SecurityException, for example from missing storage permission, is reported with
            // the caller's stack element. The method then falls through to return null.
            SnsMPAgent.addCommonException(e, SnsMPAgent.getCallerStackTraceElement());
        } catch (Exception e) {
            // Every other exception is printed and logged under the Chat_MEDIA tag, and the method
            // also returns null.
            e.printStackTrace();
            LogUtils.d("Chat_MEDIA ===>", "Error getLocalPhotos");
        } finally {
            // This runs after every path, including the return inside try, so the cursor is closed
            // only after the result has been built from it.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Takes the text after the last dot, lowercased, and accepts jpg, png, gif, jpeg and bmp. For
     * example "/a/b.tar.PNG" gives "png" and is accepted. With no dot, lastIndexOf returns -1, so
     * the whole lowercased path is compared and almost never matches.
     */
    private static boolean checkIsImageFile(String fName) {
        boolean isImageFile = false;
        String FileEnd = fName.substring(fName.lastIndexOf(".") + 1,
                fName.length()).toLowerCase();
        if (FileEnd.equals("jpg") || FileEnd.equals("png") || FileEnd.equals("gif")
                || FileEnd.equals("jpeg") || FileEnd.equals("bmp")) {
            isImageFile = true;
        } else {
            isImageFile = false;
        }
        return isImageFile;
    }

    /**
     * Runs the same size filter and newest-first sort as getLocalPhotos, but has no album grouping
     * and no DCIM scan. The beans set only album name and id, media id, file name, path and size;
     * MIME type, width and height are left unset. It returns an empty list when no row matched and
     * null after an exception.
     */
    public static ArrayList<LocalPhotoBean> getLocalPhotosFast(ContentResolver resolver, int minImageSize) {
        ArrayList<LocalPhotoBean> photoList = new ArrayList<>();
        Cursor cursor = null;
        try {

            String[] columns = {
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.MINI_THUMB_MAGIC,
                    MediaStore.Images.Media.DATE_MODIFIED
            };
            String selection = MediaStore.Images.Media.SIZE + " >= ? ";
            String sortOrder = MediaStore.Images.Media.DATE_MODIFIED
                    + " DESC";
            String[] selectionArgs = {
                    String.valueOf(minImageSize),
            };

            cursor = resolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns, selection, selectionArgs,
                    sortOrder);

            // A null cursor or an empty result leaves photoList empty, and the empty list is
            // returned rather than null.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int nameColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);
                    int pathColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int idColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    int bucketIdColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                    int bucketNameColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                    int sizeColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
                    int thumbIdColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.MINI_THUMB_MAGIC);

                    do {
                        LocalPhotoBean photo = new LocalPhotoBean()
                                .setAlbumName(cursor.getString(bucketNameColumnIndex))
                                .setAlbumId(cursor.getString(bucketIdColumnIndex))
                                .setMediaId(cursor.getLong(idColumnIndex))
                                .setFileName(cursor.getString(nameColumnIndex))
                                .setPath(cursor.getString(pathColumnIndex))
                                .setFileSize(cursor.getLong(sizeColumnIndex));
                        photoList.add(photo);
                    } while (cursor.moveToNext());
                }
            }
            // The cursor is closed in finally after this list is returned to the caller.
            return photoList;
        } catch (SecurityException e) {
            SnsMPAgent.addCommonException(e, SnsMPAgent.getCallerStackTraceElement());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Chat_MEDIA ===>", "Error getLocalPhotos");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Looks up one row of the external Thumbnails table whose _ID equals thumbId and returns its
     * DATA file path. It returns null when the cursor is null, no row matches or an exception is
     * caught.
     */
    private static String getThumbnailPath(ContentResolver resolver, long thumbId) {
        Cursor cursor = null;
        try {
            String[] columns = {
                    MediaStore.Images.Thumbnails.DATA,
                    MediaStore.Images.Thumbnails.KIND
            };

            String selection = MediaStore.Images.Thumbnails._ID + "= ? ";
            String[] selectionArgs = {
                    String.valueOf(thumbId)
            };

            cursor = resolver.query(
                    MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                    columns, selection, selectionArgs, null);

            // moveToFirst is checked before reading, so a missing thumbnail gives null instead of
            // a cursor error. The finally block still closes the cursor.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return cursor.getString(cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
        } catch (SecurityException e) {
            SnsMPAgent.addCommonException(e, SnsMPAgent.getCallerStackTraceElement());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("Chat_MEDIA ===>", "Error getThumbnailPath");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
