/*
 * Adds no behavior; it only passes the camera characteristics to CameraCharacteristicsWrapper.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

public class CameraInfo2 extends CameraCharacteristicsWrapper {

    public CameraInfo2(
            CameraCharacteristics cameraCharacteristics) {
        super(cameraCharacteristics);
    }

}
