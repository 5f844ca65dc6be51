/*
 * Forwards camera characteristic lookups and camera opening to the platform camera manager held by
 * CompatCameraManager. It converts the platform CameraAccessException into
 * CameraAccessExceptionCompat. openCamera cannot declare that checked exception, so it rethrows it
 * through sneakyThrow.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;

import java.util.concurrent.Executor;

public class CameraManagerWrapper2 extends CompatCameraManager {

    public CameraManagerWrapper2(@NonNull Context context) {
        super(context);
    }


    @Override
    public @NonNull CameraCharacteristics getCameraCharacteristics(@NonNull String cameraId)
            throws CameraAccessExceptionCompat {
        try {
            return cameraManager.getCameraCharacteristics(cameraId);
        } catch (CameraAccessException exception) {
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(exception);
        }
    }


    @SuppressLint("MissingPermission")
    @Override
    public void openCamera(@NonNull String cameraId, @NonNull Executor executor,
            @NonNull CameraDevice.StateCallback callback) {
        try {
            cameraManager.openCamera(cameraId, executor, callback);
        } catch (CameraAccessException exception) {
            // sneakyThrow always throws, so this throw never executes; it only tells the compiler
            // the method ends here.
            throw sneakyThrow(CameraAccessExceptionCompat.toCameraAccessExceptionCompat(exception));
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the exception leaves with its real
        // type even though no caller declares it.
        throw (T) thrown;
    }
}
