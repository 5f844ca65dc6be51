package unnamed;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.camera2.internal.compat.quirk.TorchIsClosedAfterImageCapturingQuirk;
import androidx.camera.core.impl.DeferrableSurface;

import java.util.List;

/** Prepares CaptureSession config and captures based on torch quirk. */
public class TorchCaptureHelper {

    /** Whether the torch has the behavior issue. */
    public final boolean torchQuirk;

    public TorchCaptureHelper() {
        // The quirk is looked up once, when the helper is constructed.
        torchQuirk = QuirkLookup.get(TorchIsClosedAfterImageCapturingQuirk.class) != null;
    }

    /**
     * Builds a copy of the given config (template type, surfaces and options) with the flash mode
     * set to OFF.
     */
    public androidx.camera.core.impl.j buildFlashOffConfig(androidx.camera.core.impl.j config) {
        // The template, surfaces and original options are copied first. The flash-off option is
        // merged last, so it is the final value supplied for FLASH_MODE.
        final androidx.camera.core.impl.j.a builder = new androidx.camera.core.impl.j.a();
        builder.t(config.k());
        for (final DeferrableSurface surface : (List<DeferrableSurface>) config.i()) {
            builder.f(surface);
        }
        // add the original options
        builder.e(config.g());
        // setup flash off
        final RequestOptionsConfig.Builder optionsBuilder = new RequestOptionsConfig.Builder();
        optionsBuilder.setOption(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
        builder.e(optionsBuilder.build());
        return builder.h();
    }

    /**
     * Whether the list of requests meets the Torch behavior condition: the quirk applies, the camera
     * has a flash unit and one of the requests uses the torch flash mode.
     */
    public boolean hasTorchFlashRequest(
            List<CaptureRequest> requestList, boolean cameraHasFlashUnit) {
        // Without the quirk or a flash unit, no request is inspected.
        if (!torchQuirk || !cameraHasFlashUnit) {
            return false;
        }
        for (final CaptureRequest request : requestList) {
            final Integer flashModeInteger = request.get(CaptureRequest.FLASH_MODE);
            // FLASH_MODE may be unset on a request, so null is checked before unboxing.
            if ((flashModeInteger != null)
                    && flashModeInteger == CaptureRequest.FLASH_MODE_TORCH) {
                return true;
            }
        }
        return false;
    }
}
