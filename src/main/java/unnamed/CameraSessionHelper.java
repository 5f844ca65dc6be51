/*
 * Forwards a capture-queue-empty signal for the session to the given camera2 session state
 * callback.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

public abstract class CameraSessionHelper {
    public static void notifyCaptureQueueEmpty(CameraCaptureSession.StateCallback callback, CameraCaptureSession session) {
        callback.onCaptureQueueEmpty(session);
    }
}
