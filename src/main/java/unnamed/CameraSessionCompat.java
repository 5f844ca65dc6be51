/*
 * Wraps a CameraDevice, which Checks2.checkNotNull must accept at construction, and creates
 * capture sessions from a SessionConfigurationCompat. The value from config.j() is cast to the
 * platform SessionConfiguration, checked and handed to the device. A platform
 * CameraAccessException is rethrown as CameraAccessExceptionCompat.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.params.SessionConfiguration;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.camera2.internal.compat.params.SessionConfigurationCompat;

public class CameraSessionCompat extends CameraDeviceCompatBase {
    public CameraSessionCompat(CameraDevice cameraDevice) {
        super((CameraDevice)Checks2.checkNotNull(cameraDevice),null);
    }

    @Override
    public void createCaptureSession(SessionConfigurationCompat config)
            throws CameraAccessExceptionCompat {
        SessionConfiguration sessionConfig = (SessionConfiguration) config.j();
        Checks2.checkNotNull(sessionConfig);
        try {
            cameraDevice.createCaptureSession(sessionConfig);
        } catch (CameraAccessException e) {
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
        }
    }
}
