/*
 * Holds one process-wide String, starting empty, that any code can read or replace without an
 * instance. getValue and setValue go through the nested holder, which only forwards back to
 * getSharedValue and setSharedValue, so every path reads and writes the same static field.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.app.Application;

public abstract class BaseApplication extends Application {
    public static String sharedValue = "";
    public static final SharedValueHolder companion = new SharedValueHolder(null);

    public static final String getSharedValue() {
        return sharedValue;
    }

    public static final void setSharedValue(String value) {
        sharedValue = value;
    }

    public static final String getValue() {
        return companion.getSharedValue();
    }

    public static final void setValue(String value) {
        companion.setSharedValue(value);
    }

    public static final class SharedValueHolder {
        public final String getSharedValue() {
            return BaseApplication.getSharedValue();
        }

        public final void setSharedValue(String value) {
            BaseApplication.setSharedValue(value);
        }

        public SharedValueHolder() {

        }

        /**
         * The marker argument only selects this overload and is not stored; it delegates to the
         * no-argument constructor.
         */
        public SharedValueHolder(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
