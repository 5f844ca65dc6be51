/*
 * Forwards a lost-buffer notification to a camera2 capture callback, passing the session, request,
 * target surface and frame number through unchanged.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

public abstract class CaptureCallbackDispatcher {
   public static void dispatchCaptureBufferLost(CameraCaptureSession.CaptureCallback callback, CameraCaptureSession session, CaptureRequest request, Surface surface, long frameNumber) {
      callback.onCaptureBufferLost(session, request, surface, frameNumber);
   }
}
