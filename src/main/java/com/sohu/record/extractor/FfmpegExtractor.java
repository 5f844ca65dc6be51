/*
 * A BaseExtractor backend that takes frames from the native ExtractImage decoder. prepare()
 * records the duration from MediaUtil and then opens the file natively, and destroy() closes it.
 * Each request first fits the requested size to the video's aspect ratio; list requests run one
 * after another on the calling thread, passing each bitmap to the callback and checking cancel
 * after each one.
 */
package com.sohu.record.extractor;

import android.graphics.Bitmap;

import com.sohu.record.callback.IExtractCallback;
import com.sohu.record.consts.RecordConstants;
import com.sohu.record.utils.L;
import com.sohu.record.utils.MediaUtil;
import com.sohu.videoedit.ExtractImage;

import java.util.ArrayList;
import java.util.List;

public class FfmpegExtractor extends BaseExtractor {

    private static final String TAG = "FfmpegExtractor";

    // 使用ffmpeg 进行抽帧
    ExtractImage nativeExtractor;

    /**
     * Fits the box to the video's aspect ratio: a wider video keeps the width and computes the
     * height, otherwise the height is kept. For example, a 1920x1080 video in a 720x720 box gives
     * 720x405.
     */
    private RecordConstants.VideoSize adjustOutputSize(int width, int height) {
        int videoWidth = nativeExtractor.VideoWidth();
        int videoHeight = nativeExtractor.VideoHeight();

        float videoRatio = videoWidth * 1.0f / videoHeight;
        float screenRatio = width * 1.0f / height;

        // 按照视频宽高比例scale缩放
        if (videoRatio > screenRatio) {
            // 宽是主方向, 高需要计算
            height = width * videoHeight / videoWidth;
        } else {
            width = height * videoWidth / videoHeight;
        }

        return new RecordConstants.VideoSize(width, height);
    }

    @Override
    public Bitmap extractFrameBitmap(long time, int width, int height) {
        cancel = false;

        RecordConstants.VideoSize outputSize = adjustOutputSize(width, height);
        // The time is narrowed to int before being passed to the native call.
        Bitmap bitmap = nativeExtractor.ExtractBitmap((int) time, outputSize.width, outputSize.height);

        return bitmap;
    }

    @Override
    public void extractFrameBitmap(int frameNum, int width, int height, IExtractCallback callback) {
        // Evenly spaced times starting at 0; for example, 10,000 ms and 4 frames give 0, 2500,
        // 5000 and 7500.
        long avgDuration = videoDurationInMs / frameNum;
        List<Long> timeList = new ArrayList<>();

        for (int i = 0; i < frameNum; i++) {
            timeList.add(i * avgDuration);
        }
        extractFrameBitmap(timeList, width, height, callback);
    }

    @Override
    public void extractFrameBitmap(List<Long> timeList, int width, int height, IExtractCallback callback) {
        int index = 0;
        cancel = false;
        long start = System.currentTimeMillis();
        // Cancel is checked only after the callback, so the frame in progress is still delivered,
        // and the reset at the start ignores any earlier cancel.
        for (; index < timeList.size(); ) {
            long temp = timeList.get(index);
            long start1 = System.currentTimeMillis();
            // The fitted size is recomputed for every frame, though the inputs stay the same.
            RecordConstants.VideoSize outputSize = adjustOutputSize(width, height);
            Bitmap bitmap = nativeExtractor.ExtractBitmap(timeList.get(index).intValue(), outputSize.width, outputSize.height);
            L.i(TAG, "extractFrameBitmap, index: " + index + ", " +  " cost: " + (System.currentTimeMillis() - start1));
            if (callback != null) {
                callback.onFrameWithBitmap(index, temp, bitmap);
            }

            if (cancel) {
                L.i(TAG, "extractFrameBitmap, cancel at: " + index);
                break;
            }

            index++;
        }
        L.i(TAG, "extractFrameBitmap, total cost: " + (System.currentTimeMillis() - start));
    }

    @Override
    public void prepare() throws Exception {
        nativeExtractor = new ExtractImage();
        MediaUtil.VideoInfo videoInfo = MediaUtil.getVideoInfo(videoPath);
        videoDurationInMs = videoInfo.getDuration();

        nativeExtractor.Open(videoPath);
    }

    @Override
    public void cancel() {
        cancel = true;
    }

    @Override
    public void destroy() {
        // Closes the native decoder; prepare() must run again before further extraction.
        nativeExtractor.Close();
    }
}
