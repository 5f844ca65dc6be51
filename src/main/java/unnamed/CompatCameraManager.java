/*
 * Wraps the platform CameraManager so that one specific crash on API 28 reaches callers as a
 * CameraAccessExceptionCompat instead of a raw RuntimeException. getCameraCharacteristics and
 * openCamera catch runtime failures, test them with needsShutterSoundFallback, and rethrow matches
 * through rethrowAsAccessException; anything else propagates unchanged. The callback registration
 * methods forward straight to the inherited cameraManager.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;

import java.util.concurrent.Executor;

public class CompatCameraManager extends CameraManagerWrapper3 {

    public CompatCameraManager(Context context) {
        super(context, null);
    }

    public static CompatCameraManager create(@NonNull Context context) {
        return new CompatCameraManager(context);
    }

    /**
     * Matches only an exception whose class is exactly RuntimeException, not a subclass, and whose
     * innermost stack frame is a method named _enableShutterSound; an empty stack trace gives
     * false.
     */
    public static boolean isShutterSoundException(@NonNull Throwable e) {
        if (e.getClass().equals(RuntimeException.class)) {
            StackTraceElement[] elements = e.getStackTrace();
            if (elements != null && elements.length > 0) {
                return "_enableShutterSound".equals(elements[0].getMethodName());
            }
        }
        return false;
    }


    @Override
    public void registerAvailabilityCallback(@NonNull Executor executor,
                  @NonNull CameraManager.AvailabilityCallback availabilityCallback) {
        cameraManager.registerAvailabilityCallback(executor, availabilityCallback);
    }

    @Override
    @NonNull
    public CameraCharacteristics getCameraCharacteristics(@NonNull String cameraId)
            throws CameraAccessExceptionCompat {
        try {
            return super.getCameraCharacteristics(cameraId);
        } catch (RuntimeException e) {
            // rethrowAsAccessException always throws, so the throw e below runs only when the
            // exception is not the shutter-sound case.
            if (needsShutterSoundFallback(e)) {
                rethrowAsAccessException(e);
            }
            throw e;
        }
    }

    @Override
    public void openCamera(@NonNull String cameraId, @NonNull Executor executor,
                  @NonNull CameraDevice.StateCallback callback)
            throws CameraAccessExceptionCompat {
        try {
            cameraManager.openCamera(cameraId, executor, callback);
        } catch (CameraAccessException e) {
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
        } catch (IllegalArgumentException | SecurityException e) {
            throw e;
        } catch (RuntimeException e) {
            if (needsShutterSoundFallback(e)) {
                rethrowAsAccessException(e);
            }
            throw e;
        }
    }

    @Override
    public void unregisterAvailabilityCallback(@NonNull CameraManager.AvailabilityCallback availabilityCallback) {
        cameraManager.unregisterAvailabilityCallback(availabilityCallback);
    }

    // Only applies on API 28.
    public final boolean needsShutterSoundFallback(Throwable e) {
        return Build.VERSION.SDK_INT == 28 && isShutterSoundException(e);
    }

    /**
     * Declared void but always throws, wrapping the original throwable as the cause with the fixed
     * code 10001.
     */
    public final void rethrowAsAccessException(Throwable throwable) throws CameraAccessExceptionCompat {
        throw new CameraAccessExceptionCompat(10001, throwable);
    }
}
