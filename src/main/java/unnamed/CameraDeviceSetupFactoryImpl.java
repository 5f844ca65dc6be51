/*
 * Supplies a CameraDeviceSetupCompat for a given camera id, building it from the CameraManager
 * system service that the constructor fetches once and passes to every returned object.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraManager;

import androidx.camera.featurecombinationquery.CameraDeviceSetupCompat;

public class CameraDeviceSetupFactoryImpl implements CameraDeviceSetupProvider {

    public final CameraManager cameraManager;

    public CameraDeviceSetupFactoryImpl(Context context) {
        cameraManager = context.getSystemService(CameraManager.class);
    }

    @Override
    public CameraDeviceSetupCompat getCameraDeviceSetup(String cameraId) {
        return new androidx.camera.featurecombinationquery.b(cameraManager, cameraId);
    }
}
