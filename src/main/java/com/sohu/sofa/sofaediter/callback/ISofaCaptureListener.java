/*
 * Callbacks for camera capture: preview start, errors and stop, recording start, duration, finish
 * and error, photos as a file path or a Bitmap, autofocus and aspect-ratio results, and template
 * filter and music events. All but the two template callbacks carry a cameraIndex.
 */
package com.sohu.sofa.sofaediter.callback;

import android.graphics.Bitmap;

public interface ISofaCaptureListener {
    void notifyCapturePreviewStarted(int cameraIndex);

    void notifyCaptureError(int cameraIndex, int errorCode);

    void notifyCaptureStopped(int cameraIndex);

    void notifyCaptureRecordingStarted(int cameraIndex);

    void notifyCaptureRecordingDuration(int cameraIndex, long duration);

    void notifyCaptureRecordingFinished(int cameraIndex);

    void notifyCaptureRecordingError(int cameraIndex);

    void notifyCaptureTakePictureFinished(int cameraIndex, String picturePath);

    void notifyCaptureTakePictureFinishedForBitmap(int cameraIndex, Bitmap bitmap);

    void notifyCaptureAutoFocusComplete(int cameraIndex, boolean success);

    void notifyCaptureSwitchAspectRatioComplete(int cameraIndex);

    void notifyTemplateFilterEvent(int event);

    void notifyTemplateBackMusic(String path, long timestamp, int type, int value);
}
