/*
 * Chooses the flash mode for capture. If either of two camera quirks is present, a requested mode
 * of 2 becomes 1; any other request passes through unchanged.
 */
package unnamed;

import androidx.camera.camera2.internal.compat.quirk.CrashWhenTakingPhotoWithAutoFlashAEModeQuirk;
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailWithAutoFlashQuirk;

public class CaptureFlashMode {
    public final boolean autoFlashImageCaptureFails;
    public final boolean autoFlashCrashes;

    public CaptureFlashMode(CameraQuirks2 cameraQuirks) {
        // One flag comes from the per-camera quirk set passed in. The other comes from
        // QuirkLookup.get, where a null result means the quirk is absent.
        autoFlashImageCaptureFails = cameraQuirks.contains(
                ImageCaptureFailWithAutoFlashQuirk.class);
        autoFlashCrashes = QuirkLookup.get(
                CrashWhenTakingPhotoWithAutoFlashAEModeQuirk.class) != null;
    }

    public int resolveFlashMode(int requestedFlashMode) {
        if (shouldDisableAutoFlash(requestedFlashMode)) {
            return 1;
        }

        return requestedFlashMode;
    }

    // 有自动闪光问题的设备上, 模式 2 改为模式 1
    private boolean shouldDisableAutoFlash(int requestedFlashMode) {
        final int requestedFlashMode2 = ((requestedFlashMode));
        final boolean cameraUsesAeMode =
                autoFlashImageCaptureFails || autoFlashCrashes;

        return cameraUsesAeMode && (requestedFlashMode2 == 2);
    }
}
