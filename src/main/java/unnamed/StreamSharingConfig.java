/*
 * Holds a config object and returns it from `m()`. `getCaptureTypes` passes
 * `CAPTURE_TYPES_OPTION`, declared with a List value type, to `a` and casts the result to List.
 */
package unnamed;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.core.impl.s;
import androidx.camera.core.impl.x;

import java.util.List;

/**
 * Configuration options for StreamSharing.
 */
public class StreamSharingConfig implements x, ImageOutputConfig, ExtraConfig {

    // Option Declarations:
    public static final Config.a CAPTURE_TYPES_OPTION =
            Config.a.a(
                    "camerax.core.streamSharing.captureTypes", List.class);

    public final s config;

    public StreamSharingConfig(s config) {
        this.config = config;
    }

    public List getCaptureTypes() {
        return (List) a(CAPTURE_TYPES_OPTION);
    }

    @Override
    public Config m() {
        return config;
    }
}
