/*
 * Holds one camera between openDriver and closeDriver; both methods are synchronized so they
 * cannot interleave. Opening picks the supported preview size nearest the screen, measuring the
 * screen long side first to match the camera's landscape sizes. It applies that size, then reads
 * back the size the driver actually kept and stores it as the resolution. The camera field is set
 * only after this setup, and openDriver does nothing while a camera is held.
 */
package com.sohu.kan.qrcode;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera for scanning, picks the preview size closest to the screen (in the
 * camera's landscape terms) and releases it again.
 */
public class CameraManager {

    private final Context mContext;
    private Camera mCamera;
    private Point mCameraResolution;

    public CameraManager(Context context) {
        mContext = context;
    }

    public synchronized void openDriver() throws IOException {
        // A repeated open keeps the first camera, so callers may open on every resume.
        if (mCamera != null) {
            return;
        }
        // Camera.open() takes the first back-facing camera and returns null when the device has
        // none; it throws when the camera is in use elsewhere.
        Camera camera = Camera.open();
        if (camera == null) {
            throw new IOException("no camera");
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = findPreviewSize(parameters);
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
            camera.setParameters(parameters);
        }
        // The size is read back instead of trusted, because when no size was chosen the driver's
        // default stands.
        Camera.Size preview = camera.getParameters().getPreviewSize();
        mCameraResolution = preview == null ? screenResolution() : new Point(preview.width, preview.height);
        // Assigned last, so getCamera stays null until the setup above has finished.
        mCamera = camera;
    }

    public synchronized void closeDriver() {
        if (mCamera != null) {
            // The preview is stopped before release. Afterwards getCamera returns null, while the
            // last resolution stays stored.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    public Camera getCamera() {
        return mCamera;
    }

    /**
     * The preview size in landscape terms: x is the long side.
     */
    public Point getCameraResolution() {
        return mCameraResolution;
    }

    private Camera.Size findPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Point screen = screenResolution();
        Camera.Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // The score is the sum of the two side differences. For a 1920x1080 screen, a
            // 1920x1080 size scores 0 and 1280x720 scores 640 + 360 = 1000. Only a strictly
            // smaller score wins, so ties keep the earlier size in the list.
            long diff = Math.abs(size.width - screen.x) + Math.abs(size.height - screen.y);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return best;
    }

    private Point screenResolution() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // Long side first; for example, a portrait 1080x1920 display gives (1920, 1080).
        return new Point(Math.max(dm.widthPixels, dm.heightPixels), Math.min(dm.widthPixels, dm.heightPixels));
    }
}
