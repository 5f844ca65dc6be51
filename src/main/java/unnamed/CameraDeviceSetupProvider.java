package unnamed;

import androidx.camera.featurecombinationquery.CameraDeviceSetupCompat;

/**
 * This interface provides a method to obtain a CameraDeviceSetupCompat instance for a given
 * camera ID.
 */
public interface CameraDeviceSetupProvider {

    /**
     * Returns a CameraDeviceSetupCompat instance for the specified camera ID.
     *
     * @param cameraId The ID of the camera to get the CameraDeviceSetup for.
     */
    CameraDeviceSetupCompat getCameraDeviceSetup(String cameraId);
}
