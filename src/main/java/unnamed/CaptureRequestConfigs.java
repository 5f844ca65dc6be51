/*
 * Declares a CameraX configuration option typed as CaptureRequestConfigurator and reads it back
 * from a CameraXConfig.
 */
package unnamed;

import androidx.camera.core.CameraXConfig;
import androidx.camera.core.impl.Config;

public abstract class CaptureRequestConfigs {
    public static final Config.Option CAPTURE_REQUEST_CONFIGURATOR_KEY;
    static {
        // The option is identified by this id string, so writers and readers must use this same
        // constant.
        Config.Option option = Config.Option.create("camerax.core.appConfig.captureRequestConfigurator", CaptureRequestConfigurator.class);
        CAPTURE_REQUEST_CONFIGURATOR_KEY = option;
    }



    public static final CaptureRequestConfigurator getCaptureRequestConfigurator(CameraXConfig cameraXConfig) {
        final Config config = cameraXConfig.getConfig();
        CaptureRequestConfigurator captureRequestConfigurator = null;
        Config.Option option = CAPTURE_REQUEST_CONFIGURATOR_KEY;
        Object defaultValue = null;
        // A null default is passed, so the result is null when the configuration never set this
        // option.
        captureRequestConfigurator = (CaptureRequestConfigurator) config.retrieveOption(option, defaultValue);
        return captureRequestConfigurator;
    }
}
