/*
 * Decides whether a camera reports the backward-compatible capability by reading its capability
 * array through the wrapper and scanning it for that one constant. Camera access failures are
 * rethrown as InitializationException with a message built from the cause.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.core.InitializationException;

public abstract class CameraCapabilityChecker {
  public static boolean hasBackwardCompatibleCapability(
      CameraManagerWrapper cameraManager, String cameraId) throws InitializationException {
    // Under Robolectric the build fingerprint equals this literal, so the lookup is skipped and
    // every camera counts as capable.
    if ("robolectric".equals(Build.FINGERPRINT)) {
      return true;
    }

    int[] capabilities;
    try {
      capabilities =
          cameraManager.getCameraCharacteristicsCompat(cameraId)
              .get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
    } catch (CameraAccessExceptionCompat e) {
      throw new InitializationException(ExceptionMessages.fromCameraAccessException(e));
    }

    // A null capability array gives false, the same as an array lacking the constant.
    if (capabilities != null) {
      for (int capability : capabilities) {
        if (capability == CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE) {
          return true;
        }
      }
    }

    return false;
  }
}
