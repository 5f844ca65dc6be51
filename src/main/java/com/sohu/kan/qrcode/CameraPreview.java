/*
 * Drives a camera it does not own. When its surface appears, it attaches the preview display. On
 * each size change it stops any running preview, turns the display 90 degrees, reattaches the
 * surface, installs the frame callback, restarts the preview and requests one autofocus. Errors in
 * these steps are logged and swallowed, so a failed start leaves the view blank rather than
 * crashing.
 */
package com.sohu.kan.qrcode;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.sohu.kan.common.utils.LogUtils;

/**
 * Shows the scanner's camera preview in portrait, hands each preview frame to the given callback
 * and starts the autofocus loop.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraPreview";

    private final Camera mCamera;
    private final Camera.PreviewCallback mPreviewCallback;
    private final Camera.AutoFocusCallback mAutoFocusCallback;

    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCb, Camera.AutoFocusCallback autoFocusCb) {
        super(context);
        mCamera = camera;
        mPreviewCallback = previewCb;
        mAutoFocusCallback = autoFocusCb;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (Exception e) {
            LogUtils.d(TAG, "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A holder without a surface has nothing to draw on, so the camera is left untouched.
        if (holder.getSurface() == null) {
            return;
        }
        try {
            // Any error from stopping is ignored so that the restart below still runs.
            mCamera.stopPreview();
        } catch (Exception ignored) {
        }
        try {
            // Ninety degrees shows the landscape sensor image upright in a portrait view. It
            // changes only the display, not the frame bytes the preview callback receives.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(mPreviewCallback);
            mCamera.startPreview();
            // autoFocus must follow startPreview. It focuses once and reports to the callback, and
            // any further focusing is up to that callback.
            mCamera.autoFocus(mAutoFocusCallback);
        } catch (Exception e) {
            LogUtils.d(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The activity releases the camera in onPause.
    }
}
