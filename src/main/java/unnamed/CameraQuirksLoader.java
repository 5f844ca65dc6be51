/*
 * Builds the set of camera2 workaround quirks that apply to one camera. createQuirks walks 28
 * quirk classes in a fixed order. For each one, the quirk's own static check runs first, and its
 * result is handed with the class to the shared QuirkFilter from QuirkRegistry, which decides
 * whether the quirk is enabled. Enabled quirks are instantiated, collected in check order, wrapped
 * in a CameraQuirks2, logged and returned. Nothing is cached, so every call rebuilds the list from
 * scratch.
 */
package unnamed;

import androidx.camera.camera2.internal.compat.quirk.AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk;
import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk;
import androidx.camera.camera2.internal.compat.quirk.AfRegionFlipHorizontallyQuirk;
import androidx.camera.camera2.internal.compat.quirk.AspectRatioLegacyApi21Quirk;
import androidx.camera.camera2.internal.compat.quirk.CamcorderProfileResolutionQuirk;
import androidx.camera.camera2.internal.compat.quirk.CameraNoResponseWhenEnablingFlashQuirk;
import androidx.camera.camera2.internal.compat.quirk.CaptureNoResponseQuirk;
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionStuckQuirk;
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionStuckWhenCreatingBeforeClosingCameraQuirk;
import androidx.camera.camera2.internal.compat.quirk.ConfigureSurfaceToSecondarySessionFailQuirk;
import androidx.camera.camera2.internal.compat.quirk.FlashTooSlowQuirk;
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailWithAutoFlashQuirk;
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailedForVideoSnapshotQuirk;
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailedWhenVideoCaptureIsBoundQuirk;
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFlashNotFireQuirk;
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureWashedOutImageQuirk;
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureWithFlashUnderexposureQuirk;
import androidx.camera.camera2.internal.compat.quirk.IncorrectCaptureStateQuirk;
import androidx.camera.camera2.internal.compat.quirk.JpegCaptureDownsizingQuirk;
import androidx.camera.camera2.internal.compat.quirk.JpegHalCorruptImageQuirk;
import androidx.camera.camera2.internal.compat.quirk.LegacyCameraOutputConfigNullPointerQuirk;
import androidx.camera.camera2.internal.compat.quirk.LegacyCameraSurfaceCleanupQuirk;
import androidx.camera.camera2.internal.compat.quirk.PreviewDelayWhenVideoCaptureIsBoundQuirk;
import androidx.camera.camera2.internal.compat.quirk.PreviewOrientationIncorrectQuirk;
import androidx.camera.camera2.internal.compat.quirk.PreviewStretchWhenVideoCaptureIsBoundQuirk;
import androidx.camera.camera2.internal.compat.quirk.TemporalNoiseQuirk;
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk;
import androidx.camera.camera2.internal.compat.quirk.YuvImageOnePixelShiftQuirk;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no instance members; its one method is static and is called on the class itself.
 */
public abstract class CameraQuirksLoader {

    /**
     * Returns a CameraQuirks2 holding every quirk that passed its check and the filter. When none
     * pass, the list it holds is empty, not null.
     */
    public static CameraQuirks2 createQuirks(
            String cameraId,
            CameraCharacteristicsHolder cameraCharacteristics
    ) {

        // Read once per call into a local, so every check in this call is judged by the same
        // filter instance.
        QuirkFilter quirkFilter = QuirkRegistry.getInstance().getQuirkFilter();

        // Filled in the same order as the checks below, so moving a block changes the order of
        // quirks handed to CameraQuirks2.
        List quirks = new ArrayList<>();

        // Ae fps range quirk
        Class clz = AeFpsRangeLegacyQuirk.class;
        // Every block follows this pattern: the quirk's static check runs first and its boolean is
        // passed to isEnabled along with the class. Only a true result creates an instance. Each
        // class is checked once, so no quirk can appear twice in the list.
        if (quirkFilter.isEnabled(clz, AeFpsRangeLegacyQuirk.e(cameraCharacteristics))) {
            // One of three quirks whose constructor also receives the characteristics; the others
            // are CamcorderProfileResolutionQuirk and TorchFlashRequiredFor3aUpdateQuirk.
            quirks.add(new AeFpsRangeLegacyQuirk(cameraCharacteristics));
        }

        // Aspect ratio quirk
        clz = AspectRatioLegacyApi21Quirk.class;
        if (quirkFilter.isEnabled(clz, AspectRatioLegacyApi21Quirk.e(cameraCharacteristics))) {
            quirks.add(new AspectRatioLegacyApi21Quirk());
        }

        // Jpeg corrupt quirk
        clz = JpegHalCorruptImageQuirk.class;
        if (quirkFilter.isEnabled(clz, JpegHalCorruptImageQuirk.d(cameraCharacteristics))) {
            quirks.add(new JpegHalCorruptImageQuirk());
        }

        // A second JPEG-related check, run right after JpegHalCorruptImageQuirk against the same
        // characteristics.
        clz = JpegCaptureDownsizingQuirk.class;
        if (quirkFilter.isEnabled(clz, JpegCaptureDownsizingQuirk.d(cameraCharacteristics))) {
            quirks.add(new JpegCaptureDownsizingQuirk());
        }

        // Camcorder profile resolution quirk
        clz = CamcorderProfileResolutionQuirk.class;
        if (quirkFilter.isEnabled(clz, CamcorderProfileResolutionQuirk.d(cameraCharacteristics))) {
            quirks.add(new CamcorderProfileResolutionQuirk(cameraCharacteristics));
        }

        // Capture no response quirk
        clz = CaptureNoResponseQuirk.class;
        if (quirkFilter.isEnabled(clz, CaptureNoResponseQuirk.d(cameraCharacteristics))) {
            quirks.add(new CaptureNoResponseQuirk());
        }

        // Legacy null pointer exception quirk
        clz = LegacyCameraOutputConfigNullPointerQuirk.class;
        if (quirkFilter.isEnabled(clz, LegacyCameraOutputConfigNullPointerQuirk.d(cameraCharacteristics))) {
            quirks.add(new LegacyCameraOutputConfigNullPointerQuirk());
        }

        // Legacy clean up quirk
        clz = LegacyCameraSurfaceCleanupQuirk.class;
        if (quirkFilter.isEnabled(clz, LegacyCameraSurfaceCleanupQuirk.e(cameraCharacteristics))) {
            quirks.add(new LegacyCameraSurfaceCleanupQuirk());
        }

        // Image capture washed out quirk
        clz = ImageCaptureWashedOutImageQuirk.class;
        if (quirkFilter.isEnabled(clz, ImageCaptureWashedOutImageQuirk.d(cameraCharacteristics))) {
            quirks.add(new ImageCaptureWashedOutImageQuirk());
        }

        // Camera no response when enabling flash quirk
        clz = CameraNoResponseWhenEnablingFlashQuirk.class;
        if (quirkFilter.isEnabled(clz, CameraNoResponseWhenEnablingFlashQuirk.d(cameraCharacteristics))) {
            quirks.add(new CameraNoResponseWhenEnablingFlashQuirk());
        }

        // Yuv image one pixel shift quirk
        clz = YuvImageOnePixelShiftQuirk.class;
        // The check here is the static method j, not d or e. Check method names differ from class
        // to class, so copy the exact method when adding or moving a block.
        if (quirkFilter.isEnabled(clz, YuvImageOnePixelShiftQuirk.j(cameraCharacteristics))) {
            quirks.add(new YuvImageOnePixelShiftQuirk());
        }

        // Flash too slow quirk
        clz = FlashTooSlowQuirk.class;
        if (quirkFilter.isEnabled(clz, FlashTooSlowQuirk.e(cameraCharacteristics))) {
            quirks.add(new FlashTooSlowQuirk());
        }

        // Af region flip horizontally quirk
        clz = AfRegionFlipHorizontallyQuirk.class;
        if (quirkFilter.isEnabled(clz, AfRegionFlipHorizontallyQuirk.d(cameraCharacteristics))) {
            quirks.add(new AfRegionFlipHorizontallyQuirk());
        }

        // Configure surface to secondary session fail quirk
        clz = ConfigureSurfaceToSecondarySessionFailQuirk.class;
        if (quirkFilter.isEnabled(clz, ConfigureSurfaceToSecondarySessionFailQuirk.d(cameraCharacteristics))
        ) {
            quirks.add(new ConfigureSurfaceToSecondarySessionFailQuirk());
        }

        // Preview orientation incorrect quirk
        clz = PreviewOrientationIncorrectQuirk.class;
        if (quirkFilter.isEnabled(clz, PreviewOrientationIncorrectQuirk.d(cameraCharacteristics))) {
            quirks.add(new PreviewOrientationIncorrectQuirk());
        }

        // Capture Session stuck quirk
        clz = CaptureSessionStuckQuirk.class;
        if (quirkFilter.isEnabled(clz, CaptureSessionStuckQuirk.d(cameraCharacteristics))) {
            quirks.add(new CaptureSessionStuckQuirk());
        }

        // Image capture flash not fire quirk
        clz = ImageCaptureFlashNotFireQuirk.class;
        if (quirkFilter.isEnabled(clz, ImageCaptureFlashNotFireQuirk.d(cameraCharacteristics))) {
            quirks.add(new ImageCaptureFlashNotFireQuirk());
        }

        // Image capture flash underexposure quirk
        clz = ImageCaptureWithFlashUnderexposureQuirk.class;
        if (quirkFilter.isEnabled(clz, ImageCaptureWithFlashUnderexposureQuirk.d(cameraCharacteristics))) {
            quirks.add(new ImageCaptureWithFlashUnderexposureQuirk());
        }

        // Image capture fail with auto flash quirk
        clz = ImageCaptureFailWithAutoFlashQuirk.class;
        if (quirkFilter.isEnabled(clz, ImageCaptureFailWithAutoFlashQuirk.d(cameraCharacteristics))) {
            quirks.add(new ImageCaptureFailWithAutoFlashQuirk());
        }

        // Incorrect capture state quirk
        clz = IncorrectCaptureStateQuirk.class;
        if (quirkFilter.isEnabled(clz, IncorrectCaptureStateQuirk.d(cameraCharacteristics))) {
            quirks.add(new IncorrectCaptureStateQuirk());
        }

        // Torch Flash Required for 3A update quirk
        clz = TorchFlashRequiredFor3aUpdateQuirk.class;
        // The check i reads the characteristics, and the instance is also built with them, so this
        // camera's data reaches both the decision and the quirk object.
        if (quirkFilter.isEnabled(clz, TorchFlashRequiredFor3aUpdateQuirk.i(cameraCharacteristics))) {
            quirks.add(new TorchFlashRequiredFor3aUpdateQuirk(cameraCharacteristics));
        }

        // Preview stretch when video capture is bound quirk
        clz = PreviewStretchWhenVideoCaptureIsBoundQuirk.class;
        // This check takes no argument, so its result does not depend on the characteristics
        // passed in. The same holds for PreviewDelayWhenVideoCaptureIsBoundQuirk.d,
        // ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.k,
        // ImageCaptureFailedForVideoSnapshotQuirk.f and
        // AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk.e. These quirks are decided
        // the same way for every camera id.
        if (quirkFilter.isEnabled(clz, PreviewStretchWhenVideoCaptureIsBoundQuirk.j())) {
            quirks.add(new PreviewStretchWhenVideoCaptureIsBoundQuirk());
        }

        // Preview delay when video capture is bound quirk
        clz = PreviewDelayWhenVideoCaptureIsBoundQuirk.class;
        if (quirkFilter.isEnabled(clz, PreviewDelayWhenVideoCaptureIsBoundQuirk.d())) {
            quirks.add(new PreviewDelayWhenVideoCaptureIsBoundQuirk());
        }

        // ImageCapture failed when VideoCapture is bound quirk
        clz = ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.class;
        if (quirkFilter.isEnabled(clz, ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.k())) {
            quirks.add(new ImageCaptureFailedWhenVideoCaptureIsBoundQuirk());
        }

        // Temporal Noise Quirk
        clz = TemporalNoiseQuirk.class;
        if (quirkFilter.isEnabled(clz, TemporalNoiseQuirk.e(cameraCharacteristics))) {
            quirks.add(new TemporalNoiseQuirk());
        }

        // ImageCapture failed for video snapshot quirk
        clz = ImageCaptureFailedForVideoSnapshotQuirk.class;
        if (quirkFilter.isEnabled(clz, ImageCaptureFailedForVideoSnapshotQuirk.f())) {
            quirks.add(new ImageCaptureFailedForVideoSnapshotQuirk());
        }

        // CaptureSessionStuckWhenCreatingBeforeClosingCameraQuirk
        clz = CaptureSessionStuckWhenCreatingBeforeClosingCameraQuirk.class;
        // This check reads the characteristics, unlike the argument-free video-related checks just
        // above it.
        if (quirkFilter.isEnabled(clz, CaptureSessionStuckWhenCreatingBeforeClosingCameraQuirk.d(cameraCharacteristics))
        ) {
            quirks.add(new CaptureSessionStuckWhenCreatingBeforeClosingCameraQuirk());
        }

        //AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk
        clz = AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk.class;
        if (quirkFilter.isEnabled(clz, AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk.e())) {
            quirks.add(new AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk());
        }

        // Wraps the collected list; an empty list is a valid outcome when no check passes.
        CameraQuirks2 result = new CameraQuirks2(quirks);
        // CameraQuirks2.describe runs while the message string is built, before TagLogger decides
        // whether DEBUG is loggable, so it costs work even when nothing is written. TagLogger
        // writes the line when its minimum level is DEBUG or lower, or when the tag itself is
        // loggable at DEBUG.
        TagLogger.debug("CameraQuirks", "camera2 CameraQuirks = " + CameraQuirks2.describe(result));

        return result;
    }
}
