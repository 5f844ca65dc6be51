/*
 * Fetches two CameraX quirks from QuirkRegistry once at construction and uses them to decide
 * whether a camera id with its current use cases needs quirk handling.
 */
package unnamed;

import androidx.camera.core.internal.compat.quirk.ImageCaptureFailedForSpecificCombinationQuirk;
import androidx.camera.core.internal.compat.quirk.PreviewGreenTintQuirk;

import java.util.Collection;

public class UseCaseQuirkChecker {

    public final ImageCaptureFailedForSpecificCombinationQuirk imageCaptureQuirk;
    public final PreviewGreenTintQuirk previewTintQuirk;

    public UseCaseQuirkChecker() {
        // Either lookup may give null; isQuirkApplicable checks both before use.
        imageCaptureQuirk = (ImageCaptureFailedForSpecificCombinationQuirk) QuirkRegistry.get(ImageCaptureFailedForSpecificCombinationQuirk.class);
        previewTintQuirk = (PreviewGreenTintQuirk) QuirkRegistry.get(PreviewGreenTintQuirk.class);
    }


    public boolean isQuirkApplicable(String cameraId, Collection currentUseCases) {
        // the image capture quirk, when present, decides alone
        if (imageCaptureQuirk != null) {
            return imageCaptureQuirk.h(cameraId, currentUseCases);
        }

        // Reached only when the image capture quirk is absent; the preview tint check runs only if
        // that quirk was found, and calls its static f.
        return previewTintQuirk != null
                && PreviewGreenTintQuirk.f(cameraId, currentUseCases);
    }
}
