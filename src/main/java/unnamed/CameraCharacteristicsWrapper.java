/*
 * Adapts a camera2 CameraCharacteristics to CameraCharacteristicsHolder.Accessor. Both methods
 * delegate straight to the wrapped object, so get returns null for a key the device does not
 * report.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

public class CameraCharacteristicsWrapper implements CameraCharacteristicsHolder.Accessor {
    public final CameraCharacteristics characteristics;

    public CameraCharacteristicsWrapper(CameraCharacteristics cameraCharacteristics) {
        this.characteristics = cameraCharacteristics;
    }

    @Override
    public CameraCharacteristics getCharacteristics() {
        return this.characteristics;
    }

    @Override
    public Object get(CameraCharacteristics.Key key) {
        return this.characteristics.get(key);
    }
}
