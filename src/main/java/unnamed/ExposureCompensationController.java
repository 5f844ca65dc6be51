/*
 * Holds a camera's exposure compensation index and writes it into each capture request. Turning
 * the controller off resets the index to 0. It also fails any pending future with
 * OperationCanceledException and unregisters its capture result callback from the camera.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.core.CameraControl;
import androidx.camera.core.impl.Config;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.Executor;

public class ExposureCompensationController {
  public final CameraControlImpl camera;
  public CallbackToFutureAdapter.Completer pendingCompleter;
  public CameraControlImpl.CaptureResultCallback pendingRequest;
  /**
   * Starts disabled, so the first setEnabled(true) is treated as a real change.
   */
  public boolean enabled = false;
  public final ExposureStateTracker exposureState;
  public final Executor executor;

  public ExposureCompensationController(
      CameraControlImpl cameraControlImpl,
      CameraCharacteristicsHolder cameraCharacteristicsHolder,
      Executor executor) {
    this.camera = cameraControlImpl;
    // The tracker starts at index 0, meaning no compensation.
    this.exposureState = new ExposureStateTracker(cameraCharacteristicsHolder, 0);
    this.executor = executor;
  }

  public final void cancelPending() {
    CallbackToFutureAdapter.Completer completer = this.pendingCompleter;
    if (completer != null) {
      // Failing the completer makes the waiting future fail. Nulling the field afterwards ensures
      // it is completed at most once.
      completer.setException(
          new CameraControl.OperationCanceledException(
              "Cancelled by another setExposureCompensationIndex()"));
      this.pendingCompleter = null;
    }
    CameraControlImpl.CaptureResultCallback captureResultCallback = this.pendingRequest;
    if (captureResultCallback != null) {
      // The callback is removed from the camera so it stops receiving results once its request is
      // abandoned.
      this.camera.removeCaptureResultCallback(captureResultCallback);
      this.pendingRequest = null;
    }
  }

  public void setEnabled(boolean z) {
    // Calling with the current value does nothing, so disabling twice does not reset or cancel
    // twice.
    if (z != this.enabled) {
      this.enabled = z;
      if (!z) {
        this.exposureState.setExposureCompensationIndex(0);
        cancelPending();
      }
    }
  }

  public void updateCaptureRequest(CaptureRequestConfig.Builder builder) {
    // The index is written at REQUIRED priority whether or not the controller is enabled; after
    // disabling it is 0.
    builder.setOptionWithPriority(
      CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION,
      this.exposureState.getExposureCompensationIndex(),
      Config.OptionPriority.REQUIRED);
  }
}
