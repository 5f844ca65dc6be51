/*
 * Wraps a CameraCaptureSession and overrides three inherited methods, each passing its request or
 * requests, executor and callback to the matching executor-based platform call: burst capture,
 * repeating burst or single repeating request.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.Executor;

public class BurstCaptureSession extends k50 {

    public BurstCaptureSession(@NonNull CameraCaptureSession captureSession) {
        super(captureSession, null);
    }

    @Override
    public int b(@NonNull List requests, Executor executor,
            CameraCaptureSession.CaptureCallback listener)
            throws CameraAccessException {
        // Returns the capture sequence id the platform assigns; a CameraAccessException from the
        // session reaches the caller unchanged.
        return a.captureBurstRequests(requests, executor, listener);
    }

    @Override
    public int c(@NonNull List requests, Executor executor,
            CameraCaptureSession.CaptureCallback listener) throws CameraAccessException {
        return a.setRepeatingBurstRequests(requests, executor, listener);
    }

    @Override
    public int d(@NonNull CaptureRequest request, Executor executor,
            CameraCaptureSession.CaptureCallback listener) throws CameraAccessException {
        return a.setSingleRepeatingRequest(request, executor, listener);
    }
}
