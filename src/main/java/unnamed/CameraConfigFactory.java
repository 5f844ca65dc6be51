/*
 * Builds the option set for one camera use case: a session config and a capture config, each with
 * a capture mode derived from the type and mode, a fixed session configurator, per-type defaults,
 * the display's rotation, and extra entries for preview and for video or stream-sharing types.
 * Each value goes to mutableConfig.t under its option key, and the filled config is passed to s.h0
 * to form the result.
 */
package unnamed;

import android.content.Context;
import android.util.Size;
import android.view.Display;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.UseCaseConfigFactory;
import androidx.camera.core.impl.s;
import androidx.camera.core.impl.x;

public final class CameraConfigFactory implements UseCaseConfigFactory {

    public final DisplayHelper display;

    public CameraConfigFactory(Context context) {
        display = DisplayHelper.getInstance(context);
    }

    @Override
    public Config getConfig(CaptureType captureType, int captureMode) {
        androidx.camera.core.impl.r mutableConfig = androidx.camera.core.impl.r.i0();

        SessionConfig.b sessionConfigBuilder = new SessionConfig.b();

        int sessionCaptureMode = CaptureModeUtil.getCaptureMode(captureType, captureMode);
        sessionConfigBuilder.z(sessionCaptureMode);
        mutableConfig.t(x.A, sessionConfigBuilder.p());

        mutableConfig.t(x.C, SessionConfigurator.INSTANCE);

        androidx.camera.core.impl.j.a captureBuilder = new androidx.camera.core.impl.j.a();
        // The capture config uses getPreviewCaptureMode, a separate mapping from the session's
        // getCaptureMode, so the two modes can differ for the same inputs.
        int captureCaptureMode = CaptureModeUtil.getPreviewCaptureMode(captureType, captureMode);
        captureBuilder.t(captureCaptureMode);
        mutableConfig.t(x.B, captureBuilder.h());

        // Only IMAGE_CAPTURE gets ImageCaptureDefaults; every other type, video included, gets
        // PreviewDefaults.
        mutableConfig.t(x.D, (captureType == CaptureType.IMAGE_CAPTURE)
                ? ImageCaptureDefaults.DEFAULT
                : PreviewDefaults.DEFAULT);

        if (captureType == CaptureType.PREVIEW) {
            Size previewSize = display.getCachedSize();
            mutableConfig.t(ImageOutputConfig.w, previewSize);
        }

        // Rotation is read on every call, so the config reflects the display's rotation at the
        // moment getConfig runs.
        Display currentDisplay = display.getDisplay(true);
        int surfaceRotation = currentDisplay.getRotation();
        mutableConfig.t(ImageOutputConfig.r, surfaceRotation);

        if (captureType == CaptureType.VIDEO_CAPTURE || captureType == CaptureType.STREAM_SHARING) {
            mutableConfig.t(x.I, Boolean.TRUE);
        }

        return s.h0(mutableConfig);
    }
}
