/*
 * Glide DataFetcher that produces a Bitmap for a local image or video. loadData requires a
 * readable file for images and asks MediaStore for a thumbnail by id on API 29 and later. If that
 * fails, images fall back to decoding the file at the requested size, while videos fail. One
 * CancellationSignal is shared by the loadThumbnail call and the checks between steps, so cancel
 * interrupts the system call and also stops any later callback.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.OperationCanceledException;
import android.provider.MediaStore;
import android.util.Size;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class ThumbnailDataFetcher implements DataFetcher<Bitmap> {

    @NotNull
    public final Context context;
    @NotNull
    public final ImageSource imageInfo;
    /**
     * Created once per fetcher; a CancellationSignal cannot be reset, so after cancel every later
     * loadData returns at once.
     */
    @NotNull
    public final CancellationSignal cancellationSignal;

    public ThumbnailDataFetcher(@NotNull Context context, @NotNull ImageSource imageInfo) {
        this.context = context;
        this.imageInfo = imageInfo;
        this.cancellationSignal = new CancellationSignal();
    }

    /**
     * imageInfo.getUrl() is used as a file path; the result is true only if that file exists and
     * can be read.
     */
    public final boolean isLocalFileReadable() {
        String path = this.imageInfo.getUrl();
        File file = new File(path);
        boolean readable;
        if (file.exists() && file.canRead()) {
            readable = true;
        } else {
            readable = false;
        }

        return readable;
    }

    /**
     * Returns null below API 29, for a non-positive id, and on any failure other than
     * cancellation. Videos and images query their own MediaStore collection.
     */
    public final Bitmap loadThumbnailBitmap(Context context, long imageId, int width, int height, boolean isVideo) {
        ContentResolver contentResolver = context.getContentResolver();
        Bitmap bitmap;

        try {
            if (Build.VERSION.SDK_INT < 29 || imageId <= 0L) {
                return null;
            }

            Uri baseUri;
            if (isVideo) {
                baseUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else {
                baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            }

            Uri uri = ContentUris.withAppendedId(baseUri, imageId);
            // Non-positive target sizes become 300, so a request for 0 x 800 asks for 300 x 800.
            if (width <= 0) {
                width = 300;
            }

            if (height <= 0) {
                height = 300;
            }

            Logger2.debug("thumb_log", "Thumbnail target w = " + width + " ,h = " + height);
            Size size = new Size(width, height);
            bitmap = contentResolver.loadThumbnail(uri, size, this.cancellationSignal);
            Logger2.debug("thumb_log", "Thumbnail bitmap  w =  " + bitmap.getWidth() + " ,h = " + bitmap.getHeight());
        } catch (OperationCanceledException e) {
            // Cancellation is rethrown instead of becoming null, so loadData ends without a
            // callback rather than falling back to decoding the file.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Interrupts a running loadThumbnail and makes the checks in loadData return early without
     * calling back.
     */
    public void cancel() {
        this.cancellationSignal.cancel();
    }

    public void cleanup() {
    }

    @NotNull
    public Class<Bitmap> getDataClass() {
        return Bitmap.class;
    }

    @NotNull
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    /**
     * Every path either calls exactly one callback method or, after cancellation, returns without
     * any callback; an OperationCanceledException from loadThumbnail is caught below and also ends
     * with no callback.
     */
    public void loadData(@NotNull Priority priority, @NotNull DataFetcher.DataCallback callback) {
        try {
            if (false) {
                throw (IOException) null;
            }

            // The signal is checked before and after each slow step, so a cancelled load returns
            // without calling back.
            if (this.cancellationSignal.isCanceled()) {
                return;
            }

            Logger2.debug("zfff", "ThumbnailDataFetcher loadData imageId = " + this.imageInfo.getImageId());
            boolean isVideo = this.imageInfo.isVideo();
            // Videos skip the file check and rely on the thumbnail alone, while images fail at
            // once if their file cannot be read.
            if (!isVideo && !this.isLocalFileReadable()) {
                callback.onLoadFailed((IOException)(new IOException("图片文件不存在，或者不可读")));
                return;
            }

            Bitmap bitmap = this.loadThumbnailBitmap(this.context, this.imageInfo.getImageId(), this.imageInfo.getMaxWidth(), this.imageInfo.getMaxHeight(), isVideo);
            if (this.cancellationSignal.isCanceled()) {
                return;
            }

            if (bitmap == null) {
                Logger2.info("zfff", "imageId = " + this.imageInfo.getImageId() + ",rotate = " + this.imageInfo.getOrientation() + ", Thumbnail 获取失败");
                if (isVideo) {
                    callback.onLoadFailed((IOException)(new IOException("视频缩略图获取失败")));
                    return;
                }

                // Images fall back to decoding the file at the requested size, turned by its EXIF
                // rotation (the rotation the MediaStore orientation comes from).
                bitmap = ImageUtils.decodeFileScaled(this.imageInfo.getUrl(), this.imageInfo.getMaxWidth(), this.imageInfo.getMaxHeight());
            }

            if (this.cancellationSignal.isCanceled()) {
                return;
            }

            if (bitmap == null) {
                Logger2.info("zfff", "imageId = " + this.imageInfo.getImageId() + ", 图片解析失败");
                callback.onLoadFailed((IOException)(new IOException("图片解析失败")));
                return;
            }

            callback.onDataReady(bitmap);
        } catch (OperationCanceledException e) {
        } catch (IOException e) {
            callback.onLoadFailed(e);
        }

    }
}
