/*
 * Defines how a StreamSpecQueryResult is built from camera details, stream specs, use cases and
 * frame-rate settings. configure is an optional hook that does nothing by default. DEFAULT_FACTORY
 * ignores all its arguments, and DEFAULT_HOLDER exposes the single Holder instance.
 */
package unnamed;

import android.util.Range;

import androidx.camera.core.impl.CameraConfig;

import java.util.List;

public interface SessionConfigFactory {


    SessionConfigFactory DEFAULT_FACTORY = new SessionConfigFactory() {
        @Override
        public StreamSpecQueryResult createSessionConfig(
                int cameraId,
                CameraInfoSource cameraInfoSource,
                List nativeResolutions,
                List bindings,
                CameraConfig boundResolutions,
                int streamState,
                Range requiredQuality,
                boolean targetResolution,
                boolean effectLayers
        ) {
            // Each call returns a new result built from the same fixed values, whatever the
            // arguments.
            return new StreamSpecQueryResult(null, 0, 3, null);
        }
    };

    Holder DEFAULT_HOLDER = Holder.INSTANCE;

    default void configure(CameraOptions configOptions) {
    }

    StreamSpecQueryResult createSessionConfig(
            int cameraId,
            CameraInfoSource cameraInfoSource,
            List streamSpecs,
            List useCases,
            CameraConfig cameraConfig,
            int streamSpecId,
            Range frameRateRange,
            boolean highSpeedSupported,
            boolean requestedDynamicRanges
    );


    final class Holder {
        public static final Holder INSTANCE = new Holder();
    }
}
