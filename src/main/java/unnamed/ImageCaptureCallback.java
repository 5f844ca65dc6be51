/*
 * Callback contract for an image capture flow. It covers start, progress in percent, delivery of
 * the captured image or a bitmap, saved-file results, errors and failures, completion, and an
 * aborted check.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

public interface ImageCaptureCallback {

    boolean isAborted();

    void onBitmap(Bitmap bitmap);

    void onComplete();

    void onCaptured(androidx.camera.core.k image);

    void onProgress(int percent);

    void onImageSaved(ImageCapture.h outputFileResults);

    void onError(ImageCaptureException exception);

    void onFailure(ImageCaptureException exception);

    void onStart();
}
