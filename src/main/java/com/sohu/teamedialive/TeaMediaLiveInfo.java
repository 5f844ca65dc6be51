package com.sohu.teamedialive;

import android.view.SurfaceView;

/**
 * Settings of a live/record session handed to the native live engine, and the callback that gets
 * its encoded output. Field names are read by the native side.
 */
public class TeaMediaLiveInfo {

    /**
     * Encoded audio and video from the engine, and its status messages.
     */
    public interface DataCallBack {
        void EncodedAudioDataCallBack(byte[] data, long len, long pts);

        void EncodedVideoDataCallBack(byte[] data, long len, long pts);

        void onMessageNotify(long messageCode, long messagePara);
    }

    /** 1 for 480p capture, 2 for 720p */
    public int videoQuality;
    public int cameraPosition;
    public int videoBitrate;
    public int audioBitrate;
    public long startPts;
    public SurfaceView surfaceView;
    public DataCallBack callback;
    public int iFrameInterval;
    public int frameRate;
    public int videoWidth;
    public int videoHeight;
    public int softEncode;
    public boolean isOpenFilter;
    public boolean isMirrorMode;
    public boolean isUseSTBeauty;

    public TeaMediaLiveInfo(int videoQuality, int cameraPosition, int videoBitrate, int audioBitrate, long startPts,
                            SurfaceView surfaceView, DataCallBack callback) {
        this.videoQuality = videoQuality;
        this.cameraPosition = cameraPosition;
        this.videoBitrate = videoBitrate;
        this.audioBitrate = audioBitrate;
        this.startPts = startPts;
        this.surfaceView = surfaceView;
        this.callback = callback;
    }

    public void setIFrameInterval(int iFrameInterval) {
        this.iFrameInterval = iFrameInterval;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setSoftEncode(int softEncode) {
        this.softEncode = softEncode;
    }

    public void setOpenFilter(boolean openFilter) {
        this.isOpenFilter = openFilter;
    }
}
