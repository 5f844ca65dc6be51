/*
 * Wraps a camera2 InputConfiguration behind a small interface, so callers can hold, compare and
 * print it as a plain Object. wrap picks the implementation by SDK level. equals, hashCode and
 * toString each pass through to the implementation and from there to the configuration itself.
 */
package unnamed;

import android.hardware.camera2.params.InputConfiguration;
import android.os.Build;

import java.util.Objects;

public final class InputConfigHolder {
    public final ConfigImpl impl;

    public static InputConfigHolder wrap(Object obj) {
        // A null input gives a null result, so wrap never builds a holder around a null
        // configuration.
        if (obj == null) {
            return null;
        }
        // Api31Impl adds only a constructor, so both branches behave alike.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new InputConfigHolder(new Api31Impl(obj));
        } else {
            return new InputConfigHolder(new BaseImpl(obj));
        }
    }

    public InputConfigHolder(ConfigImpl impl) {
        this.impl = impl;
    }

    public Object getConfiguration() {
        return impl.getConfig();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof InputConfigHolder)) return false;
        return this.impl.equals(((InputConfigHolder) o).impl);
    }

    @Override
    public int hashCode() {
        return impl.hashCode();
    }

    @Override
    public String toString() {
        return impl.toString();
    }
    public interface ConfigImpl {
        Object getConfig();
    }

    public static class BaseImpl implements ConfigImpl {
        public final InputConfiguration config;

        public BaseImpl(Object config) {
            // An argument that is not an InputConfiguration fails here with a ClassCastException,
            // which surfaces at wrap time.
            this.config = (InputConfiguration) config;
        }

        @Override
        public Object getConfig() {
            return config;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ConfigImpl)) return false;
            // Compares against any ConfigImpl by its getConfig result, so a BaseImpl and an
            // Api31Impl holding equal configurations are equal.
            return Objects.equals(this.config, ((ConfigImpl) o).getConfig());
        }

        @Override
        public int hashCode() {
            // Needs a non-null config; wrap ensures that, but direct construction does not.
            return this.config.hashCode();
        }

        @Override
        public String toString() {
            return this.config.toString();
        }
    }

    public static final class Api31Impl extends BaseImpl{
        public Api31Impl(Object config) {
            super(config);
        }
    }
}
