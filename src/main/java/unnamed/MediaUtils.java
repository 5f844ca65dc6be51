/*
 * Gathers static helpers for app media files: copying pictures and videos into shared storage,
 * registering files with MediaStore, and reading size, duration, modification time, MIME type and
 * location. Inputs are strings that may be a content URI, a file URI or a plain path, and most
 * readers branch three ways on that form, querying a ContentResolver for content URIs and using
 * File or MediaMetadataRetriever otherwise. The video copy paths run resolveVideoPath into
 * insertVideoToMediaStore and copyFileToUri on Android Q and above, or a direct channel copy plus
 * a media scan below Q. Location flows both ways: parseLocation reads it from video metadata
 * through getVideoLocation, while saveLocation writes EXIF GPS tags using toExifRational. Most
 * methods swallow failures and return a neutral value such as zero, an empty string, null or a
 * zeroed array instead of throwing.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.MD5Builder;
import hy.sohu.com.app.ugc.record.NewRecordActivity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.timeline.bean.MediaFileBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * what: 媒体工具类，提供了get mediainfo,save mediainfo, etc.
 */
public abstract class MediaUtils {
    /**
     * Log tag used when the recorded-media cache directories cannot be created.
     */
    public static final String TAG = "vm5";

    /**
     * 将图片复制到图片目录下，异步回调复制后的文件，失败时回调null
     */
    public static void copyPicAsync(File srcFile, Consumer callback) {
        // A missing srcFile or an exception thrown while copying reaches onError, and the callback
        // then gets null.
        Observable<File> observable = Observable.create((ObservableEmitter<File> emitter) -> {
            // The existence check runs inside the emitter, so it happens on whatever scheduler
            // ioToMain subscribes on rather than on the caller's thread.
            if (srcFile.exists()) {
                // The name is built from the MD5 of the source path, so copying the same source
                // path twice targets the same destination file.
                File destFile = new File(StorageUtils2.getPicturesDir().toString() + File.separator + "huyou_pic_" + MD5Builder.getMD5(srcFile.getPath()) + ".jpg");
                ImageUtils.copyImageToGallery(srcFile.getAbsolutePath(), destFile.getAbsolutePath());
                // Only the destination File is emitted, and it is emitted even though the result
                // of copyImageToGallery is not checked here.
                emitter.onNext(destFile);
                emitter.onComplete();
            } else {
                emitter.onError(new IOException("source file does not exist"));
            }
        });
        Observer<File> observer = new Observer<File>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(File file) {
                // A successful copy is forwarded to the callback through handleFile; a missing
                // srcFile never reaches here because it goes to onError.
                handleFile(file);
            }

            @Override
            public void onError(Throwable e) {
                // A null callback makes both the success and failure results silently dropped.
                if (callback != null) {
                    try {
                        // Failure is signalled by passing null, so callers must null-check the
                        // File they receive.
                        callback.accept(null);
                    } catch (Exception err) {
                        // Exceptions thrown by the callback itself are printed and not rethrown,
                        // so they never reach the Rx error path.
                        err.printStackTrace();
                    }
                }
            }

            @Override
            public void onComplete() {
            }

            // Shared by onNext to hand the copied file to the callback with the same null check
            // and exception guard as onError.
            public void handleFile(File file) {
                if (callback != null) {
                    try {
                        callback.accept(file);
                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                }
            }
        };
        // Subscribing starts the work; the emitter body and the observer callbacks run on the
        // schedulers chosen by RxSchedulers.ioToMain().
        observable.compose(RxSchedulers.ioToMain()).subscribe(observer);

    }

    /**
     * 将视频复制到公共目录，返回复制后的路径，失败时返回空字符串
     **/
    public static String resolveVideoPath(MediaFileBean mediaFileBean) {
        // Both conditions must hold: a bean that reports isVideo() but has a type other than 4 is
        // rejected with an empty string.
        if (!mediaFileBean.isVideo()
                || mediaFileBean.type != 4) {
            return "";
        }
        Logger2.d("media_debug", "video: " + GsonUtils.toJson(mediaFileBean));
        // The source path is read once and used both for the File and, below Q, for the MD5-based
        // destination name.
        String path = mediaFileBean.getAbsolutePath();
        File srcFile = new File(path);
        if (srcFile.exists()) {
            String dstFilePath;
            //Android Q及以上用MediaStore API复制文件
            if (!ClickGuard.isBelowQ()) {
                // Any exception from metadata parsing, insertion or path lookup is caught here and
                // turned into an empty string.
                try {
                    // insertVideoToMediaStore also deletes the source file once its copy succeeds,
                    // so on this branch the video is moved, not copied.
                    Uri uri = insertVideoToMediaStore(srcFile.getAbsolutePath(), HyApp.getContext());
                    if (uri == null) {
                        return "";
                    }
                    // The returned content URI is turned back into a filesystem path by querying
                    // its DATA column; if that lookup finds nothing, the URI string itself is
                    // returned.
                    dstFilePath = getPathFromUri(uri.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            } else {
                //拷贝Camera目录
                File destFile = new File(StorageUtils2.getCameraPath() + File.separator + MD5Builder.getMD5(path) + ".mp4");
                // The destination is the camera directory plus the MD5 of the source path and
                // ".mp4", so repeated calls for the same source reuse one destination.
                Logger2.e("media_copy", "dest = " + destFile.toString());
                Logger2.e("media_copy", "src = " + srcFile.toString());
                try {
                    if (!destFile.exists()) {
                        // mkdir creates only the immediate parent; if deeper ancestors are missing
                        // it fails without an exception, and the later stream open decides the
                        // outcome.
                        destFile.getParentFile().mkdir();
                        try {
                            // A failure to pre-create the file is only printed, because
                            // FileOutputStream below creates the file anyway and reports its own
                            // error.
                            destFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // All four resources are closed by try-with-resources in reverse order, even
                    // when transferFrom throws.
                    try (FileInputStream inStream = new FileInputStream(srcFile);
                         FileOutputStream outStream = new FileOutputStream(destFile);
                         FileChannel inChannel = inStream.getChannel();
                         FileChannel outChannel = outStream.getChannel()) {
                        // Copies the whole source in one call starting at position 0 of the
                        // destination, for inChannel.size() bytes.
                        outChannel.transferFrom(inChannel, 0, inChannel.size());
                        // The scan is posted to a background executor and not awaited, so the
                        // returned path may not yet be indexed by the media library when the
                        // caller uses it.
                        HyApp.getExecutors().background().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The listener only logs the path and URI the scanner reports; its
                                // result does not affect the value returned to the caller.
                                MediaScannerConnection.scanFile(HyApp.getContext(), new String[]{destFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        Logger2.e("media_copy", "Scanned " + path + ":");
                                        Logger2.e("media_copy", "-> uri=" + uri);
                                    }
                                });
                            }
                        });
                        // Set before the delete, so a failed delete does not change the path
                        // returned.
                        dstFilePath = destFile.toString();
                        // The source file is deleted once the copy has succeeded. After this call
                        // the original path no longer holds the video.
                        srcFile.delete();
                    } catch (Exception e) {
                        // A copy failure returns before the delete, so the source stays in place
                        // when the copy fails.
                        e.printStackTrace();
                        //当拷贝失败时
                        return "";
                    }
                } catch (Exception e) {
                    // Catches anything thrown outside the inner try, such as from mkdir or the
                    // existence check.
                    e.printStackTrace();
                    return "";
                }
            }
            // Reached only from the two success paths, each of which has assigned dstFilePath.
            return dstFilePath;
        }
        // A source path that does not exist yields the same empty string as every failure case.
        return "";
    }

    /**
     * Streams srcFile into a MediaStore row already created by the caller, then clears its pending
     * flag so the row becomes visible to other apps.
     */
    public static Uri copyFileToUri(File srcFile, ContentValues values, ContentResolver resolver, Uri uri) {
        // The output stream is opened in "rw" mode on the target URI; both streams are closed
        // before the method returns on every path.
        try (InputStream inStream = new FileInputStream(srcFile);
             OutputStream outStream = resolver.openOutputStream(uri, "rw")) {
            // The byte copy is delegated to UriUtil.copyStream; an IOException from it skips the
            // pending-flag update and the delete.
            UriUtil.copyStream(inStream, outStream);
            // The same ContentValues used for the insert are reused, so the update writes every
            // original column again along with IS_PENDING set to 0.
            values.put(MediaStore.Video.Media.IS_PENDING, 0);
            resolver.update(uri, values, null, null);
            try {
                // The source is deleted once the copy has succeeded here too, so both branches of
                // resolveVideoPath move the file rather than copy it.
                srcFile.delete();
            } catch (Exception e) {
            }
        } catch (IOException e) {
            // Only IOException is caught here, so other runtime exceptions propagate to the
            // caller, which in resolveVideoPath are caught as well.
            e.printStackTrace();
            return null;
        }
        // null is returned when the copy threw, so a non-null result means the data was written.
        return uri;
    }

    /**
     * 保存截取的视频帧图片
     */
    public static File saveThumbnail(String srcPath) {
        // The frame bitmap comes from NewRecordActivity.extractFrame and is written without a null
        // check.
        Bitmap bitmap = NewRecordActivity.extractFrame(srcPath);
        // The thumbnail takes the source's base name with a ".jpg" suffix inside the
        // recorded-picture directory, e.g. "/x/clip.mp4" becomes ".../recorded_pic/clip.jpg".
        File destFile = getRecordedPicFile(srcPath);
        // Saved at quality 100; the returned File points to the intended location whether or not
        // the save succeeded.
        ImageUtils.saveBitmapToFile(bitmap, 100, destFile.toString());
        return destFile;
    }

    /**
     * 将经纬度转换为exif格式
     */
    public static String toExifRational(double value) {
        // Produces the EXIF degrees/minutes/seconds form "D/1,M/1,S/1" with whole-number parts and
        // any fraction of a second truncated.
        StringBuilder builder = new StringBuilder();

        // degrees
        int degrees = (int) value;
        // Example: 39.9042 gives degrees 39, minuteF 0.9042 * 60 = 54.252, minutes 54, secondsF
        // 0.252 * 60 = 15.12, seconds 15, so the result is "39/1,54/1,15/1".
        builder.append(degrees).append("/1,");

        // minutes
        double minuteF = ((value % 1) * 60);
        int minutes = (int) minuteF;
        // Minutes are made positive, e.g. -116.4074 gives degrees -116 and minuteF -24.444,
        // written as 24.
        builder.append(minutes < 0 ? minutes * -1 : minutes).append("/1,");

        // seconds
        double secondsF = ((minuteF % 1) * 60);
        int seconds = (int) secondsF;
        builder.append(seconds < 0 ? seconds * -1 : seconds).append("/1");

        return builder.toString();
    }

    /**
     * 拿到不带后缀的文件名
     *
     * @param path 文件路径
     * @return 文件名
     */
    public static String getFileNameWithoutExt(String path) {
        // Both searches use last occurrence, so only the final path segment and the final dot are
        // considered.
        int start = path.lastIndexOf(File.separator);
        int end = path.lastIndexOf(".");
        // The dot must come after the last separator: "/sdcard/a/b.mp4" gives "b", while
        // "/sdcard/a.b/c" has its dot before the separator and falls to the next branch.
        if (start != -1 && end > start) {
            return path.substring(start + 1, end);
        } else if (start != -1) {
            // A last segment without an extension is returned whole, e.g. "/sdcard/a.b/c" gives
            // "c".
            return path.substring(start + 1);
        } else {
            // With no separator at all the input is ignored, so "b.mp4" yields a name built from
            // the current time, and two calls can yield different names.
            return TimeUtils.formatFileTimestamp(System.currentTimeMillis());
        }
    }

    /**
     * 获取图片 uri，媒体库中没有时尝试插入
     *
     * @param srcPath path of image
     * @return uri of image, null if not found and not inserted
     */
    public static Uri getImageUriFromPath(String srcPath) {
        // URIs are returned parsed without any lookup or check that they exist.
        if (UriUtil.isContentUri(srcPath) || UriUtil.isFileUri(srcPath)) {
            return Uri.parse(srcPath);
        }
        ContentResolver cr = HyApp.getContext().getContentResolver();
        String[] columns = {MediaStore.Images.Media._ID};
        // Matches rows whose stored DATA path equals srcPath exactly, so an alternative spelling
        // of the same file will not be found.
        String where = MediaStore.Images.Media.DATA + "=? ";
        String[] selectionArgs = {srcPath};
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, where, selectionArgs, null);
        Uri uri = null;
        if (cursor != null) {
            try {
                // Only the first matching row is used if several share the same path.
                if (cursor.moveToFirst()) {
                    int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    if (idIndex >= 0) {
                        // The row id is read as an int and appended to the external images
                        // collection URI to form the content URI.
                        int rowId = cursor.getInt(idIndex);
                        uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rowId);
                        Logger2.d("media_uri", "getImageUriFromPath1:" + uri);
                    }
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        }

        if (uri == null) {
            // A row is inserted only when no existing row was found and the file exists on disk;
            // otherwise null is returned.
            if (new File(srcPath).exists()) {
                try {
                    ContentValues v = new ContentValues();
                    v.put(MediaStore.Images.Media.DATA, srcPath);
                    ContentResolver contentResolver = HyApp.getContext().getContentResolver();
                    // The new row carries only the DATA column; insert may itself return null,
                    // which is then returned as is.
                    uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
                    Logger2.d("media_uri", "getImageUriFromPath2:" + uri);
                    return uri;
                } catch (Exception e) {
                }
            }
        }
        return uri;
    }

    /**
     * 获取图片宽高
     *
     * @param srcPath 图片地址
     * @return 图片宽高
     */
    public static int[] getImageSize(String srcPath) {
        // Index 0 holds width and index 1 height, both as they would appear after applying the
        // EXIF rotation.
        int[] size = new int[2];
        BitmapFactory.Options opts = ImageUtils.readImageBounds(srcPath);
        int angle = ImageUtils.readExifRotation(srcPath);
        // A quarter-turn rotation swaps the stored dimensions, e.g. a 4000x3000 image with angle
        // 90 returns {3000, 4000}; other angles keep the stored order.
        if (angle == 90 || angle == 270) {
            size[0] = opts.outHeight;
            size[1] = opts.outWidth;
        } else {
            size[0] = opts.outWidth;
            size[1] = opts.outHeight;
        }
        return size;
    }

    /**
     * 获取文件/图片/视频的修改时间
     *
     * @param path path of file
     * @return 修改时间，单位毫秒
     */
    public static long getLastModified(String path) {
        long ret = 0;
        // Null and empty paths both report 0, the same value as a missing file.
        if (TextUtils.isEmpty(path)) {
            return ret;
        }
        // Content URIs are queried for the DATE_MODIFIED column, which the MediaStore holds in
        // seconds.
        if (UriUtil.isContentUri(path)) {
            String[] columns = {MediaStore.Video.Media.DATE_MODIFIED};
            ContentResolver contentResolver = HyApp.getContext().getContentResolver();
            Cursor cursor = contentResolver.query(Uri.parse(path), columns, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED);
                    if (index >= 0) {
                        // Scaling by 1000 converts seconds to milliseconds, e.g. 1700000000
                        // becomes 1700000000000, matching the File.lastModified branches.
                        ret = cursor.getLong(index) * 1000;
                    }
                }
                cursor.close();
            }
        } else if (UriUtil.isFileUri(path)) {
            // A file URI is reduced to its path component before checking the file on disk.
            File file = new File(Uri.parse(path).getPath());
            if (file.exists()) {
                ret = file.lastModified();
            }
        } else {
            File file = new File(path);
            if (file.exists()) {
                // File.lastModified is already in milliseconds, so no scaling is needed on this
                // branch.
                ret = file.lastModified();
            }
        }
        return ret;
    }

    /**
     * 获取文件/图片/视频的大小
     *
     * @param path path of file
     * @return 文件大小，单位byte
     */
    public static long getFileSize(String path) {
        long ret = 0;
        if (TextUtils.isEmpty(path)) {
            return ret;
        }
        // Content URIs are queried for the SIZE column; a missing row or column leaves 0.
        if (UriUtil.isContentUri(path)) {
            String[] columns = {MediaStore.Video.Media.SIZE};
            ContentResolver contentResolver = HyApp.getContext().getContentResolver();
            Cursor cursor = contentResolver.query(Uri.parse(path), columns, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);
                    if (index >= 0) {
                        // The stored size is taken as bytes, the same unit as File.length on the
                        // other branches.
                        ret = cursor.getLong(index);
                    }
                }
                cursor.close();
            }
        } else if (UriUtil.isFileUri(path)) {
            File file = new File(Uri.parse(path).getPath());
            if (file.exists()) {
                ret = file.length();
            }
        } else {
            File file = new File(path);
            if (file.exists()) {
                ret = file.length();
            }
        }
        return ret;
    }

    /**
     * 获取媒体的宽高
     *
     * @param srcPath 媒体地址
     * @return result[0] = width, result[1] = height
     */
    public static int[] getMediaSize(String srcPath) {
        // Empty input returns {0, 0}, which callers cannot tell apart from a lookup that found no
        // dimensions.
        int[] size = new int[2];
        if (TextUtils.isEmpty(srcPath)) {
            return size;
        }
        if (UriUtil.isContentUri(srcPath)) {
            // The orientation column is requested so that rotated media report display width and
            // height rather than stored ones.
            String[] columns = {MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT, MediaStore.Video.Media.ORIENTATION};
            ContentResolver contentResolver = HyApp.getContext().getContentResolver();
            Cursor cursor = contentResolver.query(Uri.parse(srcPath), columns, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int widthIndex = cursor.getColumnIndex(MediaStore.Video.Media.WIDTH);
                    int heightIndex = cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT);
                    int orientationIndex = cursor.getColumnIndex(MediaStore.Video.Media.ORIENTATION);
                    if (widthIndex >= 0 && heightIndex >= 0) {
                        int angle = cursor.getInt(orientationIndex);
                        // A 1920x1080 entry with orientation 90 or 270 returns {1080, 1920}; other
                        // orientations keep stored order.
                        if (angle == 90 || angle == 270) {
                            size[0] = cursor.getInt(heightIndex);
                            size[1] = cursor.getInt(widthIndex);
                        } else {
                            size[0] = cursor.getInt(widthIndex);
                            size[1] = cursor.getInt(heightIndex);
                        }
                    }
                }
                cursor.close();
            }
        } else {
            // Any non-content input, including file URIs and plain video paths, is measured with
            // the image-bounds reader.
            return getImageSize(srcPath);
        }
        return size;
    }

    /**
     * 通过uri获取下真实地址
     */
    public static String getPathFromUri(String srcPath) {
        // Only URI inputs are resolved; plain paths are returned unchanged.
        if (UriUtil.isContentUri(srcPath) || UriUtil.isFileUri(srcPath)) {
            ContentResolver contentResolver = HyApp.context.getContentResolver();
            // Defaults to the input so that a null cursor or an empty result returns the original
            // URI string.
            String path = srcPath;
            String[] filePathColumn = {MediaStore.MediaColumns.DATA};
            Cursor cursor = contentResolver.query(Uri.parse(srcPath), filePathColumn, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // getColumnIndexOrThrow throws when DATA is absent; the finally still
                        // closes the cursor and the exception reaches the caller.
                        path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    }
                } finally {
                    cursor.close();
                }
            }
            return path;
        }
        return srcPath;
    }

    /**
     * 获取mime类型
     */
    public static String getMimeType(String srcPath) {
        // The MIME type comes only from ContentResolver.getType on the parsed string, with no
        // file-extension fallback here.
        return HyApp.getContext().getContentResolver().getType(Uri.parse(srcPath));
    }

    /**
     * 读取图片的经纬度信息，结果通过回调返回
     */
    public static void readExifLatLng(androidx.fragment.app.FragmentActivity fragment, MediaFileBean mediaFileBean, BooleanCallback<float[]> locationCallback) {
        // The result is always a two-element {latitude, longitude} array that stays {0, 0}
        // whenever no location can be read.
        float[] latLng = new float[2];
        if (mediaFileBean == null) {
            // Every early exit reports through the callback with the zeroed array instead of
            // returning without a result.
            locationCallback.onResult(latLng);
            return;
        }
        //Android Q以下直接读取经纬度信息
        if (ClickGuard.isBelowQ()) {
            try {
                // Below Q the file path is opened directly with no permission request.
                ExifInterface exif = new ExifInterface(mediaFileBean.getAbsolutePath());
                // getLatLong fills the array only when GPS tags are present and leaves it
                // untouched otherwise, so missing tags report {0, 0}.
                exif.getLatLong(latLng);

                locationCallback.onResult(latLng);
            } catch (Exception e) {
                Log.d("media_exif", "Exception = " + e);
                locationCallback.onResult(latLng);
                e.printStackTrace();
            }
            return;
        }
        Uri photoUri = null;
        if (!TextUtils.isEmpty(mediaFileBean.getAbsolutePath())) {
            // This lookup may insert a new MediaStore row for the path as a side effect when none
            // exists.
            photoUri = MediaUtils.getImageUriFromPath(mediaFileBean.getAbsolutePath());
            if (photoUri == null) {
                Logger2.d("media_exif", "photoUri  null= ");
                locationCallback.onResult(latLng);
                return;
            }
            Logger2.d("media_exif", "before photoUri = " + photoUri);
            // On Q and above the media store strips location metadata unless the URI is marked
            // with setRequireOriginal and the app holds the media-location permission.
            photoUri = MediaStore.setRequireOriginal(photoUri);
            Logger2.d("media_exif", "after photoUri = " + photoUri);
        } else {
            //无效图片地址
            locationCallback.onResult(latLng);
            return;
        }
        // A final copy of the URI is needed because the anonymous callback below cannot capture
        // the reassigned local photoUri.
        Uri finalPhotoUri = photoUri;
        // The callback is deferred until the permission result arrives, so on this path the result
        // is delivered asynchronously.
        PermissionUtils.requestMediaLocationPermission(fragment, false, new PermissionUtils.PermissionCallback() {
            @Override
            public void onDeny() {

                Log.d("media_exif", "onDeny");
                // A denied permission reports the zeroed array, the same as a photo without
                // location.
                locationCallback.onResult(latLng);
            }

            @Override
            public void onAllow() {
                try {
                    // openInputStream on the original-flagged URI returns the unredacted bytes,
                    // which is why the permission had to be granted first.
                    InputStream originalStream = HyApp.getContext().getContentResolver().openInputStream(finalPhotoUri);
                    if (originalStream != null) {
                        ExifInterface exif = new ExifInterface(originalStream);
                        exif.getLatLong(latLng);
                        // The stream is closed only on success; an exception thrown by
                        // ExifInterface skips this close.
                        originalStream.close();
                    }
                    // A null stream is not treated as an error and reports {0, 0}.
                    locationCallback.onResult(latLng);
                } catch (Exception e) {
                    Log.d("media_exif", "Exception = " + e);
                    locationCallback.onResult(latLng);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Get the recorded video cache directory, or null if it cannot be created.
     * <p>
     * Android/data/&lt;package&gt;/cache/kan/recorded_video
     *
     * @return The cache directory.
     */
    public static File getRecordedVideoDir() {
        // The directory is built as <files path>/Android/data/<package
        // name>/cache/kan/recorded_video under the base returned by StorageUtils2.getFilesPathFor.
        final File folder = new File(new File(StorageUtils2
                .getFilesPathFor(HyApp.getContext(), null), "Android"), "data");
        final File cacheDirectory = new File(new File(folder, HyApp.getContext().getPackageName()), "cache");
        final File tempDirectory = new File(cacheDirectory, "kan");
        final File fileDirectory = new File(tempDirectory, "recorded_video");
        // mkdirs creates every missing ancestor; only a failed creation makes this return null,
        // while an existing directory is returned as is.
        if (!fileDirectory.exists()) {
            if (!fileDirectory.mkdirs()) {
                Logger2.e(TAG, "Unable to create external cache directory");
                return null;
            }
        }
        return fileDirectory;
    }

    /**
     * 根据文件名生成录制视频文件，后缀为.mp4
     */
    public static File getRecordedVideoFile(String path) {
        // Falls back to the external files directory when the recorded-video cache directory
        // cannot be created.
        File fileDirectory = getRecordedVideoDir();
        if (fileDirectory == null)
            fileDirectory = StorageUtils2.getExternalFilesDirFor(HyApp.getContext(), null);
        StringBuffer buffer = new StringBuffer();

        // The base name follows getFileNameWithoutExt, so "/x/clip.mov" becomes "clip.mp4", while
        // a path with no separator gets a time-based name.
        String fileNameWithoutExt = getFileNameWithoutExt(path);
        // The same input path always maps to the same file, so a later recording with that name
        // replaces the earlier one.
        return new File(fileDirectory, buffer.append(fileNameWithoutExt)
                .append(".mp4").toString());
    }

    /**
     * Builds the same directory chain as getRecordedVideoDir but ending in recorded_pic, returning
     * null when it cannot be created.
     */
    public static File getRecordedPicDir() {
        final File folder = new File(new File(StorageUtils2
                .getFilesPathFor(HyApp.getContext(), null), "Android"), "data");
        final File cacheDirectory = new File(new File(folder, HyApp.getContext().getPackageName()), "cache");
        final File tempDirectory = new File(cacheDirectory, "kan");
        final File fileDirectory = new File(tempDirectory, "recorded_pic");
        if (!fileDirectory.exists()) {
            if (!fileDirectory.mkdirs()) {
                Logger2.e(TAG, "Unable to create external cache directory");
                return null;
            }
        }
        return fileDirectory;
    }

    /**
     * 根据文件名生成录制图片文件，后缀为.jpg
     */
    public static File getRecordedPicFile(String path) {
        // Uses the external files directory as a fallback when the recorded-picture directory is
        // unavailable, so the returned file is never in a null directory.
        File fileDirectory = getRecordedPicDir();
        if (fileDirectory == null)
            fileDirectory = StorageUtils2.getExternalFilesDirFor(HyApp.getContext(), null);
        StringBuffer buffer = new StringBuffer();

        String fileNameWithoutExt = getFileNameWithoutExt(path);
        // Same naming rule as getRecordedVideoFile but with a ".jpg" suffix, e.g. "/x/clip.mp4"
        // gives "clip.jpg".
        return new File(fileDirectory, buffer.append(fileNameWithoutExt)
                .append(".jpg").toString());
    }

    /**
     * 获取视频时长
     *
     * @param srcPath 视频地址
     * @return 视频时长，单位毫秒
     */
    public static long getDuration(String srcPath) {
        long ret = 0;
        if (TextUtils.isEmpty(srcPath)) {
            return ret;
        }
        // Content URIs read the DURATION column, which the MediaStore holds in milliseconds.
        if (UriUtil.isContentUri(srcPath)) {
            String[] columns = {MediaStore.Video.Media.DURATION};
            ContentResolver contentResolver = HyApp.getContext().getContentResolver();
            Cursor cursor = contentResolver.query(Uri.parse(srcPath), columns, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                    if (index >= 0) {
                        ret = cursor.getLong(index);
                    }
                }
                cursor.close();
            }
        } else {
            // Plain paths and file URIs are read by MediaMetadataRetriever, which is released in
            // the finally on every path.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // File URIs are opened through a descriptor because setDataSource with a String
                // expects a plain path; content URIs never reach this branch.
                if (UriUtil.isContentUri(srcPath) || UriUtil.isFileUri(srcPath)) {
                    ParcelFileDescriptor parcelFileDescriptor = UriUtil.openFileDescriptor(Uri.parse(srcPath));
                    if (null != parcelFileDescriptor) {
                        try {
                            retriever.setDataSource(parcelFileDescriptor.getFileDescriptor());
                        } finally {
                            parcelFileDescriptor.close();
                        }
                    }
                } else {
                    // Plain filesystem paths go straight to the retriever.
                    retriever.setDataSource(srcPath);
                }
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                // A missing duration key leaves 0, and a non-numeric value throws and is logged
                // below, also leaving 0.
                if (!TextUtils.isEmpty(duration)) {
                    ret = Long.parseLong(duration);
                }
            } catch (Exception e) {
                Logger2.e("TAG", "MediaMetadataRetriever exception " + e);
            } finally {
                try {
                    retriever.release();
                } catch (IOException ignored) {
                }
            }
        }
        return ret;
    }

    /**
     * Splits an ISO 6709 style string such as "+39.9042+116.4074/" into {latitude, longitude}; it
     * returns {0, 0} when the video has no location and null when the string cannot be parsed.
     */
    public static float[] parseLocation(String locationStr) {
        float[] location = new float[2];
        String videoLocation = getVideoLocation(locationStr);
        // TextUtils.isEmpty covers both the empty string returned on retriever errors and null
        // when the key is absent.
        if (!TextUtils.isEmpty(videoLocation)) {
            char[] chars = videoLocation.toCharArray();
            String latitude = null;
            String longitude = null;
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                // The search starts at the second character because the first is the latitude's
                // own sign; the first later '+' or '-' begins the longitude.
                if (c == '+' || c == '-') {
                    if (i > 0) {
                        latitude = videoLocation.substring(0, i);
                        // The longitude ends one character before the string ends, so the final
                        // character is dropped; for "+39.9042+116.4074/" this gives latitude
                        // "+39.9042" and longitude "+116.4074".
                        longitude = videoLocation.substring(i, chars.length - 1);
                        break;
                    }
                }
            }
            try {
                // If no second sign was found, latitude is still null and parseFloat throws, which
                // is caught and turned into a null result.
                float latitudeF = Float.parseFloat(latitude);
                float longitudeF = Float.parseFloat(longitude);
                location[0] = latitudeF;
                location[1] = longitudeF;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return location;
    }

    /*
     * 获取视频中的位置信息
     * */
    public static String getVideoLocation(String srcPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String location = "";
        try {
            // Resolving the URI may insert a MediaStore row for a plain path that is not yet
            // indexed.
            Uri uri = getVideoUriFromPath(srcPath);
            retriever.setDataSource(HyApp.getContext(), uri);
            // extractMetadata returns null when the key is missing, so callers can receive null as
            // well as the empty default.
            location = retriever.extractMetadata(23);
        } catch (Exception e) {
            Logger2.d("media_uri", "getVideoLocationInfo: exeption");
            e.printStackTrace();
        } finally {
            try {
                // Release runs in the finally even when setDataSource failed, and its own errors
                // are only printed.
                retriever.release();
                Logger2.d("media_uri", "getVideoLocationInfo: release");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return location;
    }


    /**
     * 获取视频Uri，媒体库中没有时尝试插入
     *
     * @param srcPath path of video
     * @return uri of video, null if not found and not inserted
     */
    public static Uri getVideoUriFromPath(String srcPath) {
        // Mirrors getImageUriFromPath against the video collection: URIs are returned parsed and
        // plain paths are looked up by exact DATA match.
        if (UriUtil.isContentUri(srcPath) || UriUtil.isFileUri(srcPath)) {
            return Uri.parse(srcPath);
        }
        ContentResolver cr = HyApp.getContext().getContentResolver();
        String[] columns = {MediaStore.Video.Media._ID};
        String where = MediaStore.Video.Media.DATA + "=? ";
        String[] selectionArgs = {srcPath};
        Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, where, selectionArgs, null);
        Uri uri = null;
        if (cursor != null) {
            try {
                // Only the first matching row is used if several rows share the path.
                if (cursor.moveToFirst()) {
                    int idIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                    if (idIndex >= 0) {
                        int rowId = cursor.getInt(idIndex);
                        uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, rowId);
                        Logger2.d("media_uri", "getVideoUriFromPath1:" + uri);
                    }
                }
            } catch (Exception e) {
            } finally {
                cursor.close();
            }
        }

        if (uri == null) {
            // A new row is inserted only when the lookup found nothing and the file exists;
            // otherwise the result is null.
            if (new File(srcPath).exists()) {
                try {
                    ContentValues v = new ContentValues();
                    v.put(MediaStore.Video.Media.DATA, srcPath);
                    ContentResolver contentResolver = HyApp.getContext().getContentResolver();
                    // The inserted row holds only the DATA column, and a failed insert is
                    // swallowed so the method returns null.
                    uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
                    Logger2.d("media_uri", "getVideoUriFromPath2:" + uri);
                    return uri;
                } catch (Exception e) {
                }
            }
        }
        return uri;
    }


    /**
     * 获取视频宽高
     *
     * @param srcPath 视频地址
     * @return 视频宽高
     */
    public static int[] getVideoSize(String srcPath) {
        int[] size = new int[2];
        if (TextUtils.isEmpty(srcPath)) {
            return size;
        }
        // Content URIs return the stored width and height without any orientation swap, unlike
        // getMediaSize.
        if (UriUtil.isContentUri(srcPath)) {
            String[] columns = {MediaStore.Video.Media.WIDTH, MediaStore.Video.Media.HEIGHT};
            ContentResolver contentResolver = HyApp.getContext().getContentResolver();
            Cursor cursor = contentResolver.query(Uri.parse(srcPath), columns, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int widthIndex = cursor.getColumnIndex(MediaStore.Video.Media.WIDTH);
                    int heightIndex = cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT);
                    if (widthIndex >= 0 && heightIndex >= 0) {
                        size[0] = cursor.getInt(widthIndex);
                        size[1] = cursor.getInt(heightIndex);
                    }
                }
                cursor.close();
            }
        } else {


            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // Plain paths are passed directly; a file URI string here makes setDataSource
                // throw, which is caught and leaves {0, 0}.
                retriever.setDataSource(srcPath);
                String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height =
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String rotationStr =
                        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                if (!TextUtils.isEmpty(rotationStr)) {
                    int rotation = Integer.parseInt(rotationStr);
                    // Odd multiples of 90 swap the dimensions, e.g. a 1920x1080 video with
                    // rotation 90 or 270 yields {1080, 1920}, while 0 or 180 keeps the order.
                    if ((rotation / 90) % 2 == 1) {
                        String tmp = width;
                        width = height;
                        height = tmp;
                    }
                    Logger2.d("media_size", "rotationStr = " + rotationStr);

                }
                // A missing width makes parseInt throw before anything is written, while a missing
                // height throws after size[0] is already set.
                size[0] = Integer.parseInt(width);
                size[1] = Integer.parseInt(height);
            } catch (Exception e) {
                Logger2.e("TAG", "MediaMetadataRetriever exception " + e);
            } finally {
                try {
                    retriever.release();
                } catch (IOException ignored) {
                }
            }
        }
        return size;
    }

    /**
     * 保存到媒体库
     */
    public static Uri insertVideoToMediaStore(String srcPath, Context context) {
        // The width, height and duration read here go into the MediaStore row, so the file must be
        // readable by the retriever before any row is created.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        int width;
        int height;
        int duration;
        try {
            retriever.setDataSource(srcPath);
            // Missing metadata makes parseInt throw a NumberFormatException that propagates to the
            // caller after the retriever is released, and no row is inserted.
            width =
                    Integer.parseInt(
                            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height =
                    Integer.parseInt(
                            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            duration =
                    Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
        // One timestamp feeds both DATE_TAKEN, in milliseconds, and DATE_MODIFIED, in seconds
        // after dividing by 1000.
        final long dateToken = System.currentTimeMillis();
        File file = new File(srcPath);
        final String title = file.getName();
        final String displayName = file.getName();
        final ContentValues values = new ContentValues(9);
        values.put(MediaStore.Video.Media.TITLE, title);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Video.Media.DATE_TAKEN, dateToken);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, dateToken / 1000);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // RELATIVE_PATH places the new video under the shared DCIM directory.
        values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        values.put(MediaStore.Video.Media.WIDTH, width);
        values.put(MediaStore.Video.Media.HEIGHT, height);
        // The resolution column is the text "widthxheight", e.g. "1920x1080".
        values.put(MediaStore.Video.Media.RESOLUTION, Integer.toString(width) + "x" + Integer.toString(height));
        // Size is taken from the source file before the copy, so it reflects the bytes that will
        // be written.
        values.put(MediaStore.Video.Media.SIZE, new File(srcPath).length());
        values.put(MediaStore.Video.Media.DURATION, duration);


        final ContentResolver resolver = context.getContentResolver();
        Uri uri = null;

        // The row is inserted first and then filled by copyFileToUri, which also deletes the
        // source file once the copy succeeds.
        uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return copyFileToUri(file, values, resolver, uri);

    }

    /**
     * 判断文件是否有效
     *
     * @param path path of file
     * @return true:有效，false:无效
     */
    public static boolean isFileValid(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // For URIs, validity means a read descriptor can be opened; an empty target still counts
        // as valid.
        if (UriUtil.isContentUri(path) || UriUtil.isFileUri(path)) {
            try {
                Context context = HyApp.getContext();
                Uri uri = Uri.parse(path);
                // The descriptor is opened only to prove access and is closed right away.
                ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
                if (null == parcelFileDescriptor) {
                    return false;
                }
                try {
                    parcelFileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            File file = new File(path);
            // Plain paths must exist and be non-empty, so a zero-length file is invalid here.
            return file.exists() && file.length() > 0;
        }
        return true;
    }

    /**
     * 判断文件是否是gif
     *
     * @param path path of file
     * @return true:gif，false:非gif
     */
    public static boolean isGif(String path) {
        // Content URIs and paths that do not exist on disk are judged by MIME type; existing files
        // by name.
        if (UriUtil.isContentUri(path) || !new File(path).exists()) {
            String mimeType = getMimeType(path);
            return !TextUtils.isEmpty(mimeType) && mimeType.toLowerCase().contains("gif");
        }
        // The suffix check is case-sensitive, so an existing "photo.GIF" returns false.
        return path.endsWith(".gif");
    }

    /**
     * 判断文件是否是图片
     *
     * @param path path of file
     * @return true:图片，false:非图片
     */
    public static boolean isImage(String path) {
        // Same split as isGif: a MIME prefix of "image" for URIs or missing paths, and
        // MediaTypeUtil for existing files.
        if (UriUtil.isContentUri(path) || !new File(path).exists()) {
            String mimeType = getMimeType(path);
            return !TextUtils.isEmpty(mimeType) && mimeType.startsWith("image");
        }
        return MediaTypeUtil.isImageFile(path);
    }

    /**
     * 判断文件是否是视频
     *
     * @param path path of file
     * @return true:视频，false:非视频
     */
    public static boolean isVideo(String path) {
        // Same split again, requiring a MIME prefix of "video" when the path is not an existing
        // file.
        if (UriUtil.isContentUri(path) || !new File(path).exists()) {
            String mimeType = getMimeType(path);
            return !TextUtils.isEmpty(mimeType) && mimeType.startsWith("video");
        }
        return MediaTypeUtil.isVideoFile(path);
    }

    public static void saveLocation(String path, double latitude, double longitude) {
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            ExifInterface exifInterface;
            // URIs are edited through a file descriptor, while plain paths are opened by
            // ExifInterface directly.
            if (UriUtil.isContentUri(path) || UriUtil.isFileUri(path)) {
                parcelFileDescriptor = UriUtil.openFileDescriptor(Uri.parse(path));
                exifInterface = new ExifInterface(parcelFileDescriptor.getFileDescriptor());

            } else {
                exifInterface = new ExifInterface(path);
            }

            exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE, MediaUtils.toExifRational(latitude));
            // Only strictly positive values map to N and E, so a latitude or longitude of exactly
            // 0 is written as S or W.
            exifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, latitude > 0 ? "N" : "S");
            exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, MediaUtils.toExifRational(longitude));
            exifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, longitude > 0 ? "E" : "W");
            // saveAttributes writes the changed tags back to the file; any failure, including on
            // formats it cannot rewrite, is only logged.
            exifInterface.saveAttributes();
            Logger2.d("media_exif", "saveLocation lat = " + latitude + ",lng = " + longitude);
        } catch (Exception e) {
            Logger2.e("media_exif", "e = " + e);
        } finally {
            // The descriptor opened for URIs is closed here whether or not the EXIF write
            // succeeded.
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (IOException ignored) {
                }
            }
        }

    }


}
