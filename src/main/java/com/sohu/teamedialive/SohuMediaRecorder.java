/*
 * Wraps the TeaMediaLive engine as a process-wide recorder. The setters collect video and audio
 * settings, setSurfaceView turns them into a TeaMediaLiveInfo and initializes the engine, and
 * start opens TeaMediaMuxer before it starts the engine. Encoded audio and video come back through
 * the DataCallBack methods and are written straight into TeaMediaMuxer. The engine calls in
 * setSurfaceView, start, stop and the camera toggles are skipped while supportMediaRecorder is
 * false, and the constructor sets that flag from SohuMediaPlayer. stop tears the engine down and
 * then resets the settings to their defaults, so the settings must be applied again before the
 * next session.
 */
package com.sohu.teamedialive;

import android.app.Activity;
import android.util.Log;
import android.view.SurfaceView;

import com.sohu.player.SohuMediaPlayer;

import java.net.URLDecoder;
import java.util.Date;

public class SohuMediaRecorder implements TeaMediaLiveInfo.DataCallBack {
    private static final String TAG = "SohuMediaRecorder";
    private static final int DEFAULT_I_FRAME_INTERVAL = 15;
    private static final int DEFAULT_FRAME_RATE = 15;
    private static final int DEFAULT_VIDEO_WIDTH = 720;
    private static final int DEFAULT_VIDEO_HEIGHT = 720;
    private static final int DEFAULT_VIDEO_BITRATE = 600;
    private static final int DEFAULT_AUDIO_BITRATE = 50000;
    private static final int DEFAULT_SAMPLE_RATE = 44100;
    private static final int DEFAULT_CHANNEL_NUMS = 2;
    private static final int DEFAULT_CAMERA_POSITION = 2;
    /**
     * Working settings, seeded from the defaults above and restored by reset, except
     * cameraPosition, which reset leaves as it is.
     */
    private int iFrameInterval = DEFAULT_I_FRAME_INTERVAL;
    private int frameRate = DEFAULT_FRAME_RATE;
    private int videoWidth = DEFAULT_VIDEO_WIDTH;
    private int videoHeight = DEFAULT_VIDEO_HEIGHT;
    private int video_bitrate = DEFAULT_VIDEO_BITRATE;
    private int audio_bitrate = DEFAULT_AUDIO_BITRATE;
    private int sample_rate = DEFAULT_SAMPLE_RATE;
    private int channel_nums = DEFAULT_CHANNEL_NUMS;
    private int cameraPosition = DEFAULT_CAMERA_POSITION;
    private boolean isBeautyFilter = false;

    private TeaMediaLive media_live = null;
    private TeaMediaLiveInfo liveInfo;
    /**
     * Static, so the result of the SohuMediaPlayer check made by the constructor gates the engine
     * calls of whichever instance exists.
     */
    private static boolean supportMediaRecorder = false;
    private static SohuMediaRecorder mInstance = null;
    private SurfaceView m_SurfaceView;
    /**
     * True only after media_live.init succeeded. start uses it to decide whether to run
     * setSurfaceView first, and stop clears it.
     */
    boolean initOk = false;

    private String mPath;

    /**
     * Lazy singleton with no locking. release clears mInstance, so the next call builds a fresh
     * recorder and repeats the library load and the support check.
     */
    public static SohuMediaRecorder getInstance() {
        if (null == mInstance) {
            mInstance = new SohuMediaRecorder();
        }
        return mInstance;
    }

    private SohuMediaRecorder() {
        SohuMediaPlayer.loadSo();
        supportMediaRecorder = SohuMediaPlayer.isSupportSohuPlayer();
    }

    /**
     * Returns an empty string for null or empty input and for any exception from the re-encoding
     * or URLDecoder, so setOutFilePath never stores null. For example, "a%20b" becomes "a b".
     */
    private String toURLDecoded(String paramString) {
        if (paramString == null || paramString.equals("")) {
            return "";
        }

        try {
            String str = new String(paramString.getBytes(), "UTF-8");
            str = URLDecoder.decode(str, "UTF-8");
            return str;
        } catch (Exception localException) {

        }

        return "";
    }

    @Override
    public void EncodedAudioDataCallBack(byte[] data, long len, long pts) {
        // For audio the pts is dropped and len is narrowed to int, so the muxer gets only the
        // bytes.
        TeaMediaMuxer.writeSampleAudioData(data, (int) len);

    }

    @Override
    public void EncodedVideoDataCallBack(byte[] data, long len, long pts) {
        // Video keeps its pts, so the muxer receives a timestamp with each frame.
        TeaMediaMuxer.writeSampleVideoData(data, (int) len, pts);
    }

    @Override
    public void onMessageNotify(long message_code, long message_para) {

    }

    public void setActivity(Activity activity) {
        TeaMediaLive.getInstance().setActivity(activity);
    }

    public void setCameraPosition(int cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    public void setIFrameInterval(int iFrameInterval) {
        this.iFrameInterval = iFrameInterval;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setVideoWidthHeight(int videoWidth, int videoHeight) {
        // round down to a multiple of 16
        videoWidth = videoWidth >> 4 << 4;
        videoHeight = videoHeight >> 4 << 4;
        // Example: 1000x730 becomes 992x720, and since 992 is over 640, video_bitrate becomes 800.
        // If either side rounds to 0, as 15 does, nothing changes, the bitrate included.
        if (videoWidth != 0 && videoHeight != 0) {
            if (videoWidth <= 640) {
                this.video_bitrate = 600;
            } else if (videoWidth > 640) {
                this.video_bitrate = 800;
            }
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
        }
    }

    public void setBeautyFilter(boolean isOpen) {
        this.isBeautyFilter = isOpen;
    }

    public void setAudioBitrate(int audioBitrate) {
        this.audio_bitrate = audioBitrate;
    }

    public void setOutFilePath(String path) {
        mPath = toURLDecoded(path);
    }

    /**
     * When the player is unsupported, this returns initOk unchanged and does nothing else.
     * Otherwise it builds a fresh TeaMediaLiveInfo from the current settings and initializes the
     * engine. If the engine reports no 720p support, the stored size is overwritten with 480x480,
     * and start then hands that size to the muxer as well.
     */
    public boolean setSurfaceView(SurfaceView paramSurfaceView) {
        if (!supportMediaRecorder) {
            return initOk;
        }
        m_SurfaceView = paramSurfaceView;
        media_live = TeaMediaLive.getInstance();
        // Wall-clock milliseconds times 1000, that is, the current time in microseconds, handed to
        // TeaMediaLiveInfo.
        long pts = new Date().getTime() * 1000;
        // The engine is queried with cameraPosition minus one, so the default 2 queries id 1. Only
        // a result of exactly 1 takes the first branch.
        int is_support_720p = media_live.isSupport720p(cameraPosition - 1);
        if (is_support_720p == 1) {
            // support 720P
            liveInfo = new TeaMediaLiveInfo(2, cameraPosition, video_bitrate, 24, pts, m_SurfaceView, this);
        } else {
            liveInfo = new TeaMediaLiveInfo(1, cameraPosition, video_bitrate, 24, pts, m_SurfaceView, this);
            videoWidth = 480;
            videoHeight = 480;
        }

        liveInfo.setIFrameInterval(iFrameInterval);
        liveInfo.setFrameRate(frameRate);
        liveInfo.setVideoWidth(videoWidth);
        liveInfo.setVideoHeight(videoHeight);
        liveInfo.setSoftEncode(1);
        liveInfo.setOpenFilter(isBeautyFilter);
        Log.e("sohuMediaRecord", "in setSurfaceView width:" + videoWidth + " height:" + videoHeight);
        // TeaMediaLive.init returns false when it is already initialized, so a second call without
        // stop in between leaves initOk false.
        initOk = media_live.init(liveInfo);
        return initOk;
    }

    /**
     * Without a successful setSurfaceView, this runs it first with whatever m_SurfaceView holds. The muxer is initialized before the engine starts, so it exists when
     * the first encoded frames arrive. setOutFilePath must already have been called.
     */
    public void start() {
        if (!supportMediaRecorder) {
            return;
        }
        if (media_live == null || !initOk) {
            setSurfaceView(m_SurfaceView);
        }
        TeaMediaMuxer.init(mPath, videoWidth, videoHeight, frameRate, sample_rate, channel_nums);
        media_live.start();
    }

    /**
     * Stops and uninitializes the engine only if one is held, but resets the settings either way.
     * TeaMediaLive.uninit also clears its activity, so setActivity has to be called again before
     * anything reads it.
     */
    public void stop() {
        if (!supportMediaRecorder) {
            return;
        }
        if (media_live != null) {
            media_live.stop();
            media_live.uninit();
            initOk = false;
            media_live = null;
        }
        reset();
    }

    /**
     * Does not touch the engine, so a running session keeps running unless stop was called.
     */
    public void release() {
        liveInfo = null;
        m_SurfaceView = null;
        mInstance = null;
    }

    /**
     * Delegates with no null check. media_live is set by setSurfaceView, start, getValidCamera and
     * isCanUse and is cleared by stop; the same holds for save, getCameraPosition and
     * getBitMapFromCamera.
     */
    public int record(String filePath) {
        return media_live.record(filePath);
    }

    public int save() {
        return media_live.save();
    }

    /**
     * Leaves cameraPosition, mPath and the engine untouched.
     */
    public void reset() {
        iFrameInterval = DEFAULT_I_FRAME_INTERVAL;
        frameRate = DEFAULT_FRAME_RATE;
        videoWidth = DEFAULT_VIDEO_WIDTH;
        videoHeight = DEFAULT_VIDEO_HEIGHT;
        video_bitrate = DEFAULT_VIDEO_BITRATE;
        audio_bitrate = DEFAULT_AUDIO_BITRATE;
        sample_rate = DEFAULT_SAMPLE_RATE;
        channel_nums = DEFAULT_CHANNEL_NUMS;
        isBeautyFilter = false;
    }

    public void toggleCameraFlashLight() {
        if (supportMediaRecorder && media_live != null) {
            media_live.toggleCameraFlashLight();
        }
    }

    /**
     * Unlike the neighbouring toggles, this checks only media_live and not supportMediaRecorder.
     */
    public void setPreviewMirrorMode(boolean isMirrorMode) {
        if (null != media_live) {
            media_live.setPreviewMirrorMode(isMirrorMode);
        }
    }

    public void rotateCamera() {
        if (supportMediaRecorder && media_live != null) {
            media_live.rotateCamera();
        }
    }

    public void toggleFilterMode() {
        if (supportMediaRecorder && media_live != null) {
            media_live.toggleFilterMode();
        }
    }

    /**
     * Also stores the engine in media_live. A later start() then initializes the engine first
     * unless an earlier init succeeded.
     */
    public int getValidCamera() {
        media_live = TeaMediaLive.getInstance();
        return media_live.getValidCamera();
    }

    public int getCameraPosition() {
        return media_live.getCameraPosition();
    }

    public void getBitMapFromCamera() {
        media_live.getBitMapFromCamera();
    }

    public void setBitMapListenner(TeaGetBitMapListenner getBitMapListenner) {
        TeaMediaLive.getInstance().setBitMapListenner(getBitMapListenner);
    }

    /**
     * Like getValidCamera, this stores the engine in media_live as a side effect.
     */
    public boolean isCanUse() {
        media_live = TeaMediaLive.getInstance();
        return media_live.isCanUse();
    }
}
