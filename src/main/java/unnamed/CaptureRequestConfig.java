/*
 * Holds a fixed Config, returned by m(), and supplies a Builder that collects options in a store
 * created by r.i0(). build() passes that store to s.h0 and wraps what it returns. fromConfig seeds
 * a fresh builder from an existing config, and callers can add more options before building.
 */
package unnamed;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.s;
import androidx.camera.core.impl.u;

public class CaptureRequestConfig implements u {

    public final Config config;

    public CaptureRequestConfig(Config config) {
        this.config = config;
    }

    @Override
    public Config m() {
        return this.config;
    }


    public static final class Builder implements MutableConfigBuilder {

        /**
         * The single store behind the builder. getMutableConfig() returns it directly, so options
         * written there by fromConfig or by callers are what build() later passes to s.h0.
         */
        public final androidx.camera.core.impl.r store;

        public Builder() {
            this.store = androidx.camera.core.impl.r.i0();
        }

        // Copies every capture request option of the given config into a new builder
        public static Builder fromConfig(final Config config) {
            final Builder builder = new Builder();
            config.c("camera2.captureRequest.option.", option -> {
                builder.getMutableConfig().q(option, config.h(option), config.a(option));
                return true;
            });
            return builder;
        }

        @Override
        public androidx.camera.core.impl.q getMutableConfig() {
            return this.store;
        }

        public CaptureRequestConfig build() {
            return new CaptureRequestConfig(s.h0(this.store));
        }
    }
}
