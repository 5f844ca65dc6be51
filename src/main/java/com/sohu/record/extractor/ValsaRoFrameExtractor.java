/*
 * Gets video frames from one of two sources, chosen by isUseOldExtractor at construction. One is
 * an OldFrameExtractor created lazily on the first extraction call. The other reads one frame at a
 * time from inputPath through SvEditWrapper and SvEditTimeline on the caller's thread. The list
 * and count variants of the second path are built on the single-frame method, and the count
 * variant spreads times evenly over the duration passed to the constructor. destroy sets a cancel
 * flag checked between frames and tears down the old extractor if it was created.
 */
package com.sohu.record.extractor;

import android.content.Context;
import android.graphics.Bitmap;

import com.sohu.record.callback.IExtractCallback;
import com.sohu.record.interfaces.IExtract;
import com.sohu.record.utils.L;
import com.sohu.sofa.sofaediter.SvEditTimeline;
import com.sohu.sofa.sofaediter.SvEditWrapper;
import com.sohu.sofa.sofaediter.media.SvFileInfo;

import java.util.ArrayList;
import java.util.List;

public class ValsaRoFrameExtractor implements IExtract {
    private static final String TAG = "ValsaRoFrameExtractor";

    private String inputPath;
    private long videoDuration;
    private boolean isUseOldExtractor;
    private Context applicationCtx;
    private OldFrameExtractor oldFrameExtractor;
    /**
     * Volatile because destroy may run on another thread while the frame loop reads it.
     */
    private volatile boolean extractCanceled;

    public ValsaRoFrameExtractor(String videoPath, long videoDuration, boolean isUseOldExtractor, Context applicationCtx){
        inputPath=videoPath;
        this.videoDuration=videoDuration;
        this.isUseOldExtractor=isUseOldExtractor;
        this.applicationCtx=applicationCtx;
    }

    /**
     * The first extraction call creates and inits the old extractor, so that call blocks and must
     * also avoid Looper threads; only videoPath is configured.
     */
    private void prepareOldExtractor() {
        if (isUseOldExtractor && oldFrameExtractor == null) {
            oldFrameExtractor = new OldFrameExtractor();
            final OldFrameExtractor.Config config = new OldFrameExtractor.Config().videoPath(inputPath);
            oldFrameExtractor.init(applicationCtx, config);
        }
    }

    /**
     * The flag is never reset, so after destroy a list extraction on the second path still
     * delivers its first frame and then stops.
     */
    public void destroy() {
        extractCanceled = true;

        if (isUseOldExtractor && oldFrameExtractor != null) {
            oldFrameExtractor.destroy();
        }
    }

    @Override
    public void extractFrameBitmap(List<Long> timeList, int width, int height, IExtractCallback callback) {
        if (isUseOldExtractor) {
            prepareOldExtractor();

            oldFrameExtractor.extractFrameBitmap(timeList, width, height, callback);
        } else {
            // Frames are grabbed one after another and synchronously; the flag is checked after
            // each callback, so the frame being worked on when cancel arrives is still delivered.
            for (int i = 0; i < timeList.size(); i++) {
                Long time = timeList.get(i);

                final Bitmap bitmap = extractFrameBitmap(time, width, height);

                if (callback != null) {
                    callback.onFrameWithBitmap(i, time, bitmap);
                }

                //取消后停止循环
                if (extractCanceled) {
                    L.i(TAG, "extractFrameBitmap, cancel at: " + i);
                    break;
                }
            }
        }
    }

    @Override
    public Bitmap extractFrameBitmap(long timeInMs, int width, int height) {
        if (isUseOldExtractor) {
            prepareOldExtractor();

            return oldFrameExtractor.extractFrameBitmap(timeInMs, width, height);
        } else {
            // File info is read again on every call to supply its width; nothing is cached.
            SvFileInfo svFileInfo = SvEditWrapper.getAVFileInfoFromFile(inputPath);
            Bitmap bitmap = SvEditTimeline.grabberUiImageFromFile(inputPath, timeInMs, width, svFileInfo.width);
            return bitmap;
        }
    }

    @Override
    public void extractFrameBitmap(int count, int width, int height, final IExtractCallback callback){
        if (isUseOldExtractor) {
            prepareOldExtractor();

            oldFrameExtractor.extractFrameBitmap(count, width, height, callback);
        } else {
            // Integer division: a duration of 10000 ms with count 4 gives 2500, so times are 0,
            // 2500, 5000, 7500, and the last time always stays below the duration.
            long averageTime = videoDuration / count;

            List<Long> times = new ArrayList<>();
            for(int i = 0; i< count; i++){
                times.add(i*averageTime);
            }

            extractFrameBitmap(times, width, height, callback);
        }
    }
}
