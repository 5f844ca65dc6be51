/*
 * Wraps a Camera2CameraInfoImpl so that code holding a CameraX CameraInfo can reach the Camera2
 * camera id. from() takes the info's implementation, requires it to be a Camera2CameraInfoImpl
 * through Checks2.checkArgument, and returns the wrapper that the implementation already holds.
 */
package unnamed;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.impl.AdapterCameraInfo;

public final class Camera2CameraInfo {
    public Camera2CameraInfoImpl mCamera2CameraInfoImpl;

    public Camera2CameraInfo(Camera2CameraInfoImpl camera2CameraInfoImpl) {
        mCamera2CameraInfoImpl = camera2CameraInfoImpl;
    }

    /**
     * Returns the {@link Camera2CameraInfo} from a {@link CameraInfo} instance.
     */
    public static Camera2CameraInfo from(CameraInfo cameraInfo) {
        // Ensure that the CameraInfo implementation is a Camera2CameraInfoImpl instance.
        CameraInfoInternal implementation =
                ((CameraInfoInternal) cameraInfo).getImplementation();
        // The cast to CameraInfoInternal above throws ClassCastException for other CameraInfo
        // types before this check runs.
        Checks2.checkArgument(
                implementation instanceof Camera2CameraInfoImpl,
                "CameraInfo doesn't contain Camera2 implementation.");

        // Returns the wrapper instance the implementation already holds; no new wrapper is created
        // here.
        Camera2CameraInfo camera2CameraInfo =
                ((Camera2CameraInfoImpl) implementation).getCamera2CameraInfo();

        if (cameraInfo instanceof AdapterCameraInfo) {
            ((AdapterCameraInfo) cameraInfo).v();
        }

        return camera2CameraInfo;
    }

    /** Returns the camera Id. */
    public String getCameraId() {
        return mCamera2CameraInfoImpl.f();
    }
}
