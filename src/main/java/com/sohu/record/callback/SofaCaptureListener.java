/*
 * Adapter over the capture listener interface: each callback listed here has an empty body, so a
 * subclass overrides only the events it cares about and the others are silently dropped.
 */
package com.sohu.record.callback;

import android.graphics.Bitmap;

import com.sohu.sofa.sofaediter.callback.ISofaCaptureListener;

/**
 * Camera capture events passed on by ValsaRoRecorder on the main thread; override the ones needed.
 */
public abstract class SofaCaptureListener implements ISofaCaptureListener {

    @Override
    public void notifyCapturePreviewStarted(int cameraIndex) {
    }

    @Override
    public void notifyCaptureError(int cameraIndex, int errorCode) {
    }

    @Override
    public void notifyCaptureStopped(int cameraIndex) {
    }

    @Override
    public void notifyCaptureRecordingStarted(int cameraIndex) {
    }

    @Override
    public void notifyCaptureRecordingDuration(int cameraIndex, long duration) {
    }

    @Override
    public void notifyCaptureRecordingFinished(int cameraIndex) {
    }

    @Override
    public void notifyCaptureRecordingError(int cameraIndex) {
    }

    /**
     * Picture results come through two callbacks, one with a file path and one with a Bitmap; a
     * subclass that takes pictures may need to override both, since the empty default drops
     * whichever one arrives.
     */
    @Override
    public void notifyCaptureTakePictureFinished(int cameraIndex, String picturePath) {
    }

    @Override
    public void notifyCaptureTakePictureFinishedForBitmap(int cameraIndex, Bitmap bitmap) {
    }

    @Override
    public void notifyCaptureAutoFocusComplete(int cameraIndex, boolean success) {
    }

    @Override
    public void notifyCaptureSwitchAspectRatioComplete(int cameraIndex) {
    }

    @Override
    public void notifyTemplateFilterEvent(int event) {
    }

    @Override
    public void notifyTemplateBackMusic(String path, long timestamp, int type, int value) {
    }
}
