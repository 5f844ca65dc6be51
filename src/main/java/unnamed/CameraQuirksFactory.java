/*
 * Builds a fresh list of CameraX capture quirk objects, adding each one only when the given
 * QuirkSettings say it should be enabled. Every check passes shouldEnableQuirk the quirk's class
 * together with the value returned by a static method on that same class. The checks run one after
 * another in a fixed order, so the list keeps that order. Nothing is shared between calls; each
 * call returns a new list.
 */
package unnamed;

import androidx.camera.core.internal.compat.quirk.CaptureFailedRetryQuirk;
import androidx.camera.core.internal.compat.quirk.ImageCaptureFailedForSpecificCombinationQuirk;
import androidx.camera.core.internal.compat.quirk.ImageCaptureRotationOptionQuirk;
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;
import androidx.camera.core.internal.compat.quirk.LargeJpegImageQuirk;
import androidx.camera.core.internal.compat.quirk.LowMemoryQuirk;
import androidx.camera.core.internal.compat.quirk.PreviewGreenTintQuirk;
import androidx.camera.core.internal.compat.quirk.SurfaceOrderQuirk;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides the list of quirks enabled by the given quirk settings.
 */
public abstract class CameraQuirksFactory {
    public static List createQuirks(QuirkSettings quirkSettings) {
        // Raw mutable ArrayList; it stays empty and is still returned when no quirk is enabled.
        List quirks = new ArrayList();

        if (quirkSettings.shouldEnableQuirk(ImageCaptureRotationOptionQuirk.class,
                ImageCaptureRotationOptionQuirk.i())) {
            quirks.add(new ImageCaptureRotationOptionQuirk());
        }

        if (quirkSettings.shouldEnableQuirk(SurfaceOrderQuirk.class,
                SurfaceOrderQuirk.d())) {
            quirks.add(new SurfaceOrderQuirk());
        }

        if (quirkSettings.shouldEnableQuirk(CaptureFailedRetryQuirk.class,
                CaptureFailedRetryQuirk.e())) {
            quirks.add(new CaptureFailedRetryQuirk());
        }

        if (quirkSettings.shouldEnableQuirk(LowMemoryQuirk.class,
                LowMemoryQuirk.d())) {
            quirks.add(new LowMemoryQuirk());
        }

        if (quirkSettings.shouldEnableQuirk(LargeJpegImageQuirk.class,
                LargeJpegImageQuirk.g())) {
            quirks.add(new LargeJpegImageQuirk());
        }

        if (quirkSettings.shouldEnableQuirk(IncorrectJpegMetadataQuirk.class,
                IncorrectJpegMetadataQuirk.h())) {
            quirks.add(new IncorrectJpegMetadataQuirk());
        }

        if (quirkSettings.shouldEnableQuirk(
                ImageCaptureFailedForSpecificCombinationQuirk.class,
                ImageCaptureFailedForSpecificCombinationQuirk.g())) {
            quirks.add(new ImageCaptureFailedForSpecificCombinationQuirk());
        }

        if (quirkSettings.shouldEnableQuirk(PreviewGreenTintQuirk.class,
                PreviewGreenTintQuirk.e())) {
            // Unlike the branches above, this one adds the value read from a static field of the
            // quirk class instead of constructing a new instance.
            quirks.add(PreviewGreenTintQuirk.a);
        }

        return quirks;
    }
}
