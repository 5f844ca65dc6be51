// Stand-in for the editing engine's Java binding (libsofaediter can't load here): playback, compiling, transcoding and capture report failure; file info comes from the platform.
package com.sohu.sofa.sofaediter;

import android.graphics.RectF;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.sohu.sofa.sofaediter.callback.ISofaCaptureListener;
import com.sohu.sofa.sofaediter.callback.ISofaCompileListener;
import com.sohu.sofa.sofaediter.callback.ISofaPlaybackListener;
import com.sohu.sofa.sofaediter.camera.SvCaptureSession;
import com.sohu.sofa.sofaediter.media.SvFileInfo;

import java.io.File;
import java.util.List;

/**
 * The editing engine: plays and compiles timelines, transcodes files and runs the camera capture.
 */
public class SvEditWrapper {
    private static final String TAG = "SvEditWrapper";
    public static final String ENGINE_STATE_STOPPED = "stopped";

    private static SvEditWrapper sInstance;

    private ISofaCompileListener compileListener;
    private ISofaPlaybackListener playbackListener;
    private ISofaCaptureListener captureListener;
    private SvSurfaceView displayWindow;

    public static synchronized SvEditWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new SvEditWrapper();
        }
        return sInstance;
    }

    /**
     * Stream facts of a media file, or null when it can't be read.
     */
    public static SvFileInfo getAVFileInfoFromFile(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        SvFileInfo info = new SvFileInfo();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        MediaExtractor extractor = new MediaExtractor();
        try {
            retriever.setDataSource(path);
            info.width = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.rotate = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            info.duration = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            info.dataRate = parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            extractor.setDataSource(path);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime == null) {
                    continue;
                }
                if (mime.startsWith("video/")) {
                    info.videoCodecType = MediaFormat.MIMETYPE_VIDEO_AVC.equals(mime) ? 1 : 0;
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        info.frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    }
                } else if (mime.startsWith("audio/")) {
                    info.audioCodecType = MediaFormat.MIMETYPE_AUDIO_AAC.equals(mime) ? 1 : 0;
                }
            }
            return info;
        } catch (Exception e) {
            Log.e(TAG, "getAVFileInfoFromFile failed: " + path, e);
            return null;
        } finally {
            extractor.release();
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Joins the files into outputPath; 0 on success. Needs the engine.
     */
    public static int mergeVideo(List<String> inputPaths, String outputPath) {
        Log.w(TAG, "mergeVideo: editing engine not available");
        return -1;
    }

    public void setCompileListener(ISofaCompileListener listener) {
        compileListener = listener;
    }

    public void setPlaybackListener(ISofaPlaybackListener listener) {
        playbackListener = listener;
    }

    public void setCaptureListener(ISofaCaptureListener listener) {
        captureListener = listener;
    }

    public void attachVideoDisplayWindow(SvSurfaceView view) {
        displayWindow = view;
    }

    public void detachVideoDisplayWindow(SvSurfaceView view) {
        if (displayWindow == view) {
            displayWindow = null;
        }
    }

    public String getEngineState() {
        return ENGINE_STATE_STOPPED;
    }

    public void stopEngine() {
        unavailable("stopEngine");
    }

    public boolean playback(SvEditTimeline timeline, long startTime, long endTime, int flag) {
        return unavailable("playback");
    }

    public boolean seek(SvEditTimeline timeline, long timestamp, int flag) {
        return unavailable("seek");
    }

    public boolean compile(SvEditTimeline timeline, String outputPath, long startTime, long endTime, int resolution, int bitrate) {
        return unavailable("compile");
    }

    public boolean fileTranscoding(String inputPath, long startTime, long endTime, String outputPath, int resolution, int flags, int extra) {
        if (compileListener != null) {
            compileListener.notifyCompileFailed(-1);
        }
        return unavailable("fileTranscoding");
    }

    public boolean startCapturePreview(int cameraIndex, int aspectRatio, int resolution, SvCaptureSession session) {
        return unavailable("startCapturePreview");
    }

    public void stopCapture() {
        unavailable("stopCapture");
    }

    public boolean switchCapturePreviewAspectRatio(int aspectRatio) {
        return unavailable("switchCapturePreviewAspectRatio");
    }

    public boolean takePicture(int flag) {
        return unavailable("takePicture");
    }

    public boolean startRecording(String outputPath, int flag) {
        return unavailable("startRecording");
    }

    public void stopRecording() {
        unavailable("stopRecording");
    }

    public boolean startManualFocus(RectF focusRect) {
        return unavailable("startManualFocus");
    }

    public boolean isZoomSupported() {
        return false;
    }

    public int getMaxZoom() {
        return 0;
    }

    public int getCurrentZoom() {
        return 0;
    }

    public boolean setZoom(int level) {
        return unavailable("setZoom");
    }

    public int getFlashMode() {
        return 0;
    }

    public boolean toggleFlash(int mode) {
        return unavailable("toggleFlash");
    }

    private static boolean unavailable(String call) {
        Log.w(TAG, call + ": editing engine not available");
        return false;
    }
}
