/*
 * Maps a use case's capture type and an integer mode to an integer capture mode, one method for
 * the preview stream and one for the use case itself. Both methods treat video and every other
 * type the same way, so they differ only for image capture with a mode other than 2, where preview
 * gets 2 and capture gets 1.
 */
package unnamed;

import androidx.camera.camera2.internal.compat.quirk.PreviewUnderExposureQuirk;
import androidx.camera.core.impl.UseCaseConfigFactory;

public abstract class CaptureModeUtil {

    public static int getPreviewCaptureMode(UseCaseConfigFactory.CaptureType captureType, int mode) {
        switch (captureType) {
            case IMAGE_CAPTURE:
                return mode == 2 ? 5 : 2;
            case VIDEO_CAPTURE:
                // Video yields 1 when the quirk lookup returns a non-null entry for
                // PreviewUnderExposureQuirk and 3 otherwise; getCaptureMode repeats this branch.
                return QuirkLookup.get(PreviewUnderExposureQuirk.class) != null ? 1 : 3;
            default:
                return 1;
        }
    }

    public static int getCaptureMode(UseCaseConfigFactory.CaptureType captureType, int mode) {
        switch (captureType) {
            case IMAGE_CAPTURE:
                return mode == 2 ? 5 : 1;
            case VIDEO_CAPTURE:
                return QuirkLookup.get(PreviewUnderExposureQuirk.class) != null ? 1 : 3;
            default:
                return 1;
        }
    }
}
