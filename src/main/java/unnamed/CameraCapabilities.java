/*
 * Checks whether a camera reports a capability by reading the REQUEST_AVAILABLE_CAPABILITIES array
 * through the accessor and scanning it linearly; a missing (null) array counts as not supported.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

public abstract class CameraCapabilities {
    public static boolean supportsCapability(CharacteristicsAccessor accessor, int capability) {
        int[] capabilities = (int[]) accessor.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        if (capabilities != null) {
            int length = capabilities.length;
            int index = 0;
            while (index < length) {
                int value = capabilities[index];
                index++;
                if (value == capability) {
                    return true;
                }
            }
        }
        return false;
    }
}
