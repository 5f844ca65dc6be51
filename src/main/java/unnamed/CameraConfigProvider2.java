/*
 * Exposes one shared DefaultCameraConfig, created once when the class loads, which
 * getDefaultConfig returns on every call.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.CameraConfig;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.s;

/**
 * Holds a default {@link CameraConfig}.
 */
public abstract class CameraConfigProvider2 {
    public static final CameraConfig defaultConfig = new DefaultCameraConfig();

    public static CameraConfig getDefaultConfig() {
        return defaultConfig;
    }

    public static final class DefaultCameraConfig implements CameraConfig {
        /**
         * Built around a fresh Object, so this identifier belongs to this instance alone.
         */
        public final ConfigIdentifier identifier = ConfigIdentifier.create(new Object());

        DefaultCameraConfig() {
        }

        @Override
        @NonNull
        public ConfigIdentifier X() {
            return identifier;
        }

        @Override
        @NonNull
        public Config m() {
            return s.g0();
        }
    }
}
