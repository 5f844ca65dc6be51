/*
 * Keeps one shared Camera in a static field and offers helpers around it. getCameraInstance opens
 * the camera lazily and must run first; getCamera, getSquarePreviewSize and stopPreview only act
 * once that field is set. releaseCamera sets the field back to null, so the next getCameraInstance
 * opens the camera again. getSquarePreviewSize picks the supported preview size closest to square.
 */
package com.sohu.kan.controllers.photos.photowall;

import android.hardware.Camera;

import com.sohu.kan.common.utils.LogUtils;

import java.util.List;

/**
 * Description:相机初始化管理类
 */
public final class CameraHelper {

    private static final String TAG = "CameraHelper";

    /**
     * Null until getCameraInstance opens the camera, and null again after releaseCamera.
     */
    private static Camera sCamera = null;

    public static Camera getCameraInstance() {
        try {
            if (sCamera == null) {
                // Camera.open opens the first back-facing camera. If it throws, the exception is
                // only printed, the field stays null and null is returned.
                sCamera = Camera.open();
            }
        } catch (Exception e) { // Camera is not available (in use or does not exist)
            e.printStackTrace();
        }
        return sCamera;
    }

    public synchronized static Camera getCamera() {
        return sCamera;
    }

    /**
     * Returns the first exactly square size if there is one. Otherwise it returns the size with
     * the lowest width/height ratio below the starting value of 3. For example, 1920x1080 (1.78)
     * and 640x480 (1.33) yield 640x480. It returns null when no camera is open.
     */
    public synchronized static Camera.Size getSquarePreviewSize() {
        Camera.Size result = null;
        if (sCamera != null) {
            Camera.Parameters p = sCamera.getParameters();
            List<Camera.Size> sizes = p.getSupportedPreviewSizes();
            if (sizes != null && sizes.size() > 0) {
                float radio = 3f;
                for (Camera.Size size : sizes) {
                    LogUtils.e(TAG, "size height: " + size.height + " width: " + size
                            .width);
                    if (size.height == size.width) {
                        result = size;
                        break;
                    } else {
                        float temp = size.width * 1.0f / size.height;
                        if (temp < radio) {
                            radio = temp;
                            result = size;
                        }
                    }
                }
            }
            // When no size had a ratio below 3, the first supported size is used.
            if (result == null) {
                result = sizes.get(0);
            }
            LogUtils.e(TAG, "final size height: " + result.height + " width: " + result.width);
        }
        return result;
    }

    /**
     * If stopPreview fails, the error is swallowed so release is still tried. The field is cleared
     * even if release itself throws.
     */
    public synchronized static void releaseCamera() {
        if (sCamera != null) {
            try {
                try {
                    sCamera.stopPreview();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sCamera.release();
                sCamera = null;
            } catch (Exception e) {
                e.printStackTrace();
                sCamera = null;
            }
        }
    }

    /**
     * Only halts the preview and keeps the camera open, unlike releaseCamera.
     */
    public synchronized static void stopPreview() {
        if (sCamera != null) {
            try {
                sCamera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
