/*
 * A facade for IExtract that hands all work to a BaseExtractor backend, starting with GLExtractor.
 * init() copies the config into the backend and prepares it; if that throws while the backend is
 * GLExtractor, it is destroyed and replaced by FfmpegExtractor, and init() runs once more. The
 * extraction methods validate their arguments and refuse to run on a thread that has a Looper.
 * They log any backend exception, so a failure returns null or delivers no callbacks.
 */
package com.sohu.record.extractor;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.sohu.record.callback.IExtractCallback;
import com.sohu.record.interfaces.IExtract;
import com.sohu.record.utils.L;

import java.util.List;

import unnamed.ErrorReporter;

public class FrameExtractor implements IExtract {

    private static final String TAG = "FrameExtractor";

    // 缩略图片的宽
    private int maxWidth;

    // 缩略图片的高
    private int maxHeight;

    // 初始化时传入的上下文
    private Context mContext;

    private String videoPath;

    private BaseExtractor extractor;

    /**
     * Only builds the backend; init() must be called before any extraction.
     */
    public FrameExtractor() {
        extractor = new GLExtractor();
        L.d(TAG, "init: extractor: " + extractor);
    }

    /**
     * The instanceof check limits the fallback to one step: if FfmpegExtractor also fails in
     * prepare, the error is only logged.
     */
    private void handleInitError(final Context applicationContext,
                                 final OldFrameExtractor.Config config) {
        L.methodCall(TAG, "handleInitError",
                L.pName("applicationContext", "config"),
                L.pValue(applicationContext, config));

        // 只有 GLExtractor 初始化异常时降级为 FfmpegExtractor
        if (extractor instanceof GLExtractor) {
            L.e(TAG, "prepare exception, reInit with FfmpegExtractor.");
            // The GL backend is stopped and its decoder released before the field is replaced.
            extractor.cancel();
            extractor.destroy();

            extractor = new FfmpegExtractor();
            // Re-running init applies the same path and size to the new backend.
            init(applicationContext, config);
        }
    }

    public FrameExtractor init(final Context mContext, OldFrameExtractor.Config config) {

        L.methodCall(TAG, "init", L.pName("applicationContext", "config"), L.pValue(mContext, config));

        this.mContext = mContext;
        this.videoPath = config.videoPath;
        this.maxWidth = config.maxWidth;
        this.maxHeight = config.maxHeight;

        extractor.setVideoPath(videoPath);
        extractor.setMaxWidth(maxWidth);
        extractor.setMaxHeight(maxHeight);
        try {
            // Any exception from prepare, including the IOException from opening the file, is
            // caught here.
            extractor.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            L.e(TAG, "prepare exception >> " + e.getMessage());
            handleInitError(mContext, config);
        }

        // Returns this for chaining, even when both backends failed to prepare.
        return this;
    }

    // 获取视频时长
    public long getVideoDurationInMS() {
        return extractor.getVideoDurationInMs();
    }

    @Override
    public Bitmap extractFrameBitmap(long timeInMs, int outputWidth, int outputHeight) {
        L.methodCall(TAG, "extractFrameBitmap", L.pName("timeInMs", "outputWidth", "outputHeight"), L.pValue(timeInMs, outputWidth, outputHeight));

        // Threads with a Looper, such as the main thread, are refused because extraction blocks
        // while it decodes.
        if (Looper.myLooper() == null) { // should not call this method in a thread associated with a Looper

            try {
                Bitmap bitmap = extractor.extractFrameBitmap(timeInMs, outputWidth, outputHeight);
                return bitmap;
            } catch (Exception e) {
                // A backend exception is logged and the method falls through to return null.
                L.e(TAG, e.getMessage());
            }
        } else {
            ErrorReporter.fail("should not call this method in a thread associated with a Looper");
        }

        return null;
    }

    /**
     * 获取指定数量的thumbnailBitmap
     *
     * @param thumbnailNum 要获取缩略图的总数量
     */
    @Override
    public void extractFrameBitmap(int thumbnailNum, int outputWidth, int outputHeight, IExtractCallback callback) {

        L.methodCall(TAG, "extractFrameBitmap", L.pName("frameCount", "outputWidth", "outputHeight"), L.pValue(thumbnailNum, outputWidth, outputHeight));

        // Rejected arguments are only logged; the callback is never called.
        if (thumbnailNum == 0
                || outputWidth <= 0
                || outputHeight <= 0
        ) {
            L.e("please recheck the params");
        } else {
            if (Looper.myLooper() == null) { // should not call this method in a thread associated with a Looper
                // get a given num thumbnails

                try {
                    extractor.extractFrameBitmap(thumbnailNum, outputWidth, outputHeight, callback);
                } catch (Exception e) {
                    L.e(TAG, e.getMessage());
                }
            } else {
                ErrorReporter.fail("should not call this method in a thread associated with a Looper");
            }
        }
    }

    @Override
    public void extractFrameBitmap(List<Long> timeList, int outputWidth, int outputHeight, IExtractCallback callback) {
        L.methodCall(TAG, "extractFrameBitmap", L.pName("timeList", "outputWidth", "outputHeight"), L.pValue(timeList, outputWidth, outputHeight));

        // A null or empty list or a non-positive size is logged and nothing is extracted.
        if (timeList == null
                || timeList.size() == 0
                || outputWidth <= 0
                || outputHeight <= 0) {
            L.e("please recheck the params");
        } else {
            if (Looper.myLooper() == null) { // should not call this method in a thread associated with a Looper

                try {
                    extractor.extractFrameBitmap(timeList, outputWidth, outputHeight, callback);
                } catch (Exception e) {
                    L.e(TAG, e.getMessage());
                }
            } else {
                ErrorReporter.fail("should not call this method in a thread associated with a Looper");
            }
        }
    }

    public void cancel() {
        L.methodCall(TAG, "cancel");
        // Forwarded to the current backend, which may be the fallback after init.
        extractor.cancel();
    }

    public void destroy() {
        L.methodCall(TAG, "destroy");
        // Releases the current backend's decoder; the object needs init() again before further
        // use.
        extractor.destroy();
    }
}
