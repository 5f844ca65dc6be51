package com.sohu.record.recorder;

import android.app.Activity;

/**
 * The recorder's camera: preview, camera switch, focus, zoom, torch and stills.
 */
public interface ICamera {
    void startCameraPreview(Activity activity);

    void stopCameraPreview();

    boolean switchCamera(boolean front);

    boolean isFrontCamera();

    void focus(float x, float y);

    boolean isZoomSupported();

    int getMaxZoom();

    int getCurrentZoom();

    boolean setZoom(int level);

    boolean hasFlash();

    boolean isTorchOpen();

    boolean toggleTorch(boolean on);

    boolean takePicture();
}
