/*
 * Adapts Extractor to BaseExtractor, converting millisecond times to microseconds and microsecond
 * durations back to milliseconds. prepare() passes the path and max size to Extractor before
 * preparing it. List requests decode one frame at a time on the calling thread and hand each
 * result, possibly null, to the callback. cancel() stops both the list loop and the frame being
 * decoded.
 */
package com.sohu.record.extractor;

import android.graphics.Bitmap;

import com.sohu.record.callback.IExtractCallback;
import com.sohu.record.utils.L;

import java.util.ArrayList;
import java.util.List;

public class GLExtractor extends BaseExtractor{

    private static final String TAG = "GLExtractor";

    private Extractor extractor;

    public GLExtractor() {
        extractor = new Extractor();
    }

    @Override
    public Bitmap extractFrameBitmap(long time, int width, int height) {
        cancel = false;
        // Extractor takes microseconds, so milliseconds are multiplied by 1000.
        return extractor.extractFrameExactlyAt(time * 1000, width, height);
    }

    @Override
    public void extractFrameBitmap(int frameNum, int outputWidth, int outputHeight, IExtractCallback callback) {
        cancel = false;
        // Duration in microseconds divided by frameNum, then converted to milliseconds and
        // truncated; for example, 10,000,000 us and 3 frames give 3333 ms, so the times are 0,
        // 3333 and 6666.
        float temp = (float) (extractor.getVideoDurationInUS() / frameNum / 1000.0f);
        long avgDuration = (long) temp;
        List<Long> timeList = new ArrayList<>();

        for (int i = 0; i < frameNum; i++) {
            timeList.add(i * avgDuration);
        }
        extractFrameBitmap(timeList, outputWidth, outputHeight, callback);
    }

    @Override
    public void extractFrameBitmap(List<Long> timeList, int width, int height, IExtractCallback callback) {
        int index = 0;
        cancel = false;
        long start = System.currentTimeMillis();
        int size = timeList.size();
        for (; index < size; ) {
            long start1 = System.currentTimeMillis();
            if (callback != null) {
                // Decoding happens only when a callback is present; the bitmap passed on may be
                // null.
                callback.onFrameWithBitmap(index, timeList.get(index), extractor.extractFrameExactlyAt(timeList.get(index) * 1000, width, height));
            }
            L.i(TAG, "extractFrameBitmap, index: " + index + ", " +  " cost: " + (System.currentTimeMillis() - start1));

            // A cancel during decoding makes the current frame return null, which is still
            // delivered before the loop stops.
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
        // Extractor.prepare reads these values, so they must be set before it runs.
        extractor.setMaxWidth(maxWidth);
        extractor.setMaxHeight(maxHeight);
        extractor.setVideoPath(videoPath);
        extractor.prepare();
    }

    @Override
    public long getVideoDurationInMs() {
        return extractor.getVideoDurationInUS() / 1000;
    }

    @Override
    public void cancel() {
        cancel = true;
        extractor.cancel();
    }

    @Override
    public void destroy() {
        L.i(TAG, "destroy");
        // Sets cancel before releasing so that a running list loop stops after its current frame.
        cancel = true;
        extractor.release();
    }
}
