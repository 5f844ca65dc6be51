/*
 * A TextureView that drives the shared camera from CameraHelper. When its surface becomes
 * available, it opens the camera, rotates the preview, applies the near-square preview size, binds
 * the texture and starts the preview. When the surface is destroyed, it stops the preview and
 * releases the texture. Both callbacks hand their camera work to Task.CAMERA_RESOURCE_THREAD
 * through Task.call, so the start and stop steps run on that task thread, not in the callback
 * itself.
 */
package com.sohu.kan.controllers.photos.photowall;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.sns.lib.bolts.Task;

import java.util.concurrent.Callable;

public class CameraPreview extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "CameraPreview";

    public CameraPreview(Context context) {
        super(context);
        // Registering itself as listener is what makes the four callbacks below fire.
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width,
                                          final int height) {
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                LogUtils.d(TAG, "onSurfaceTextureAvailable");
                try {
                    // The Surface has been created, now tell the camera where to draw the preview.

                    Camera camera = CameraHelper.getCameraInstance();
                    // Rotates the preview by 90 degrees. If getCameraInstance returned null, this
                    // call throws and the catch below handles it.
                    camera.setDisplayOrientation(90);
                    Camera.Parameters parameters = camera.getParameters();
                    // Reads the same shared camera through CameraHelper. A null size leaves the
                    // camera's current preview size unchanged.
                    Camera.Size previewSize = CameraHelper.getSquarePreviewSize();
                    if (previewSize != null) {
                        parameters.setPreviewSize(previewSize.width, previewSize.height);
                    }
                    // Parameters are applied before the texture is bound and the preview starts.
                    camera.setParameters(parameters);

                    camera.setPreviewTexture(surface);
                    camera.startPreview();
                } catch (Exception e) {
                    // Any failure in the sequence releases the camera, so the next surface
                    // callback opens it afresh.
                    LogUtils.d(TAG, "Error starting camera preview: " + e.getMessage());
                    CameraHelper.releaseCamera();
                }
                return null;
            }
        }, Task.CAMERA_RESOURCE_THREAD);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        // Only logs; the preview size is not recomputed when the view is resized.
        LogUtils.d(TAG, "onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                LogUtils.d(TAG, "onSurfaceTextureDestroyed");
                // Stops the preview but keeps the camera open. The texture is released afterwards
                // on the same task thread.
                CameraHelper.stopPreview();
                surface.release();
                return null;
            }
        }, Task.CAMERA_RESOURCE_THREAD);
        // Returning false leaves the SurfaceTexture to be released after the preview has stopped.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
