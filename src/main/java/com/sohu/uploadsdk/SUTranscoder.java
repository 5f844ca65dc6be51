/*
 * Wraps the static SohuMediaSoftTranscoder for upload code. transcodeVideo first reads the
 * source's duration, then starts the native run with a listener that passes each callback on and
 * turns the native progress time in ms into a fraction of that duration. A negative start result
 * reaches the caller as a failure with that code. cancelTranscode stops the run through the same
 * native class.
 */
package com.sohu.uploadsdk;

import android.media.MediaMetadataRetriever;

import com.sohu.transcoder.SohuMediaSoftTranscoder;
import com.sohu.uploadsdk.commontool.LogManager;

/**
 * Transcodes a video before upload through the native transcoder, reporting progress as a
 * fraction of the source's duration. One run at a time.
 */
public class SUTranscoder {
    private static final String TAG = "SUTranscoder";
    private static final SUTranscoder INSTANCE = new SUTranscoder();

    public interface TranscodeListener {
        void onTranscodeProgress(double progress);

        void onTranscodeCompleted();

        void onTranscodeCanceled();

        void onTranscodeFailed(int errorCode);
    }

    public static SUTranscoder getInstance() {
        return INSTANCE;
    }

    /**
     * Target size of the output video.
     */
    public void setScale(int width, int height) {
        // getInstance is called only for what calling it does; its result is dropped and the
        // static setter follows.
        SohuMediaSoftTranscoder.getInstance();
        SohuMediaSoftTranscoder.setScale(width, height);
    }

    public void transcodeVideo(String srcPath, String dstPath, final TranscodeListener listener) {
        SohuMediaSoftTranscoder.getInstance();
        // Read before starting so the progress callback can divide by it; it is 0 when the
        // duration is unknown.
        final long durationMs = durationOf(srcPath);
        int started = SohuMediaSoftTranscoder.transcodeVideo(srcPath, dstPath, new SohuMediaSoftTranscoder.Listener() {
            @Override
            public void onTranscodeProgress(double timeMs) {
                // Example: a 30000 ms source at 7500 ms gives 0.25; times past the end are clamped
                // to 1.0, and an unknown duration reports 0 throughout.
                listener.onTranscodeProgress(durationMs > 0 ? Math.min(1.0, timeMs / durationMs) : 0);
            }

            @Override
            public void onTranscodeCanceled() {
                listener.onTranscodeCanceled();
            }

            @Override
            public void onTranscodeCompleted() {
                listener.onTranscodeCompleted();
            }

            @Override
            public void onTranscodeFailed(int errorCode) {
                listener.onTranscodeFailed(errorCode);
            }

            @Override
            public void onTranscodeFailed(long errorCode) {
                // The long overload is narrowed to int, so a code outside the int range keeps only
                // its low 32 bits.
                listener.onTranscodeFailed((int) errorCode);
            }
        });
        // A negative return means the run did not start, and the caller hears of it through
        // onTranscodeFailed with that value.
        if (started < 0) {
            LogManager.i(TAG, "transcoder not available or busy: " + srcPath);
            listener.onTranscodeFailed(started);
        }
    }

    public void cancelTranscode() {
        SohuMediaSoftTranscoder.cancelTranscode();
    }

    private static long durationOf(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Duration metadata is in milliseconds; a missing key gives 0, and an unparsable value
            // throws NumberFormatException, a RuntimeException that the catch below turns into 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // release has its own guard so that a failure there cannot replace the duration
                // being returned.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
