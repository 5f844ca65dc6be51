/*
 * Sets the capture request's zero-shutter-lag flag from a mode value, but only when a lookup for
 * ImageCapturePixelHDRPlusQuirk returns a non-null quirk.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.camera2.internal.compat.quirk.ImageCapturePixelHDRPlusQuirk;

public class Camera2ZslHelper {
    public void applyZslMode(int i, CameraRequestOptions.Builder builder) {
        if (((ImageCapturePixelHDRPlusQuirk)QuirkLookup.get((ImageCapturePixelHDRPlusQuirk.class))) == null) {
            return;
        }
        // Mode 0 enables ZSL and mode 1 disables it; any other mode leaves the option unset.
        if (i == 0) {
            builder.setCaptureRequestOption(CaptureRequest.CONTROL_ENABLE_ZSL, Boolean.TRUE);
        } else if (i == 1) {
            builder.setCaptureRequestOption(CaptureRequest.CONTROL_ENABLE_ZSL, Boolean.FALSE);
        }
    }
}
