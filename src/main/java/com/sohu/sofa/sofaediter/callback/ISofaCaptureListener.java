package com.sohu.sofa.sofaediter.callback;

public interface ISofaCaptureListener {
    void notifyCapturePreviewStarted(int cameraIndex);

    void notifyCaptureError(int cameraIndex, int errorCode);

    void notifyCaptureStopped(int cameraIndex);

    void notifyCaptureRecordingStarted(int cameraIndex);

    void notifyCaptureRecordingFinished(int cameraIndex);

    void notifyCaptureTakePictureFinished(int cameraIndex, String picturePath);

    void notifyCaptureAutoFocusComplete(int cameraIndex, boolean success);
}
