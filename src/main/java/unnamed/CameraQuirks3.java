/*
 * Returns true when the quirk set holds either of two camera2 compatibility quirks, checking for
 * the null-output-config quirk first.
 */
package unnamed;

import androidx.camera.camera2.internal.compat.quirk.CaptureSessionStuckWhenCreatingBeforeClosingCameraQuirk;
import androidx.camera.camera2.internal.compat.quirk.LegacyCameraOutputConfigNullPointerQuirk;

public abstract class CameraQuirks3 {

    public static boolean hasCameraQuirk(CameraQuirks2 cameraQuirks) {
        return cameraQuirks.contains(LegacyCameraOutputConfigNullPointerQuirk.class)
                || cameraQuirks.contains(CaptureSessionStuckWhenCreatingBeforeClosingCameraQuirk.class);
    }
}
