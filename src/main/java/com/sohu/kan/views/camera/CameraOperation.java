/*
 * Lists the camera actions that CameraContainer exposes by forwarding to its CameraView:
 * recording, switching cameras and flash, capture, zoom and preview.
 */
package com.sohu.kan.views.camera;

import android.graphics.Bitmap;
import android.hardware.Camera;

/**
 * 相机操作抽象
 */
interface CameraOperation {

	boolean startRecord();

	Bitmap stopRecord();

	void switchCamera();

	CameraView.FlashMode getFlashMode();

	void setFlashMode(CameraView.FlashMode mFlashMode);

	void takePicture(Camera.PictureCallback pictureCallback, CameraContainer.TakePictureListener listener);

	void setZoom(int zoom);

	int getZoom();

	int getMaxZoom();

	void startPreview();

	void stopPreview();
}
