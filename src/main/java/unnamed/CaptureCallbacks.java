/*
 * Base listener for capture events keyed by a capture config id or sequence id; every method is
 * empty, so subclasses override only the events they need.
 */
package unnamed;

import androidx.camera.core.impl.CameraCaptureFailure;

public abstract class CaptureCallbacks {
     public CaptureCallbacks() {
    }

    public void onCaptureStarted(int captureConfigId) {
    }

    public void onCaptureCompleted(int captureConfigId,
            CameraInfoHolder cameraCaptureResult) {
    }

    public void onCaptureFailed(int captureConfigId,
            CameraCaptureFailure cameraCaptureFailure) {
    }

    public void onCaptureSequenceAborted(int sequenceId) {
    }
}
