/*
 * Creates a PropertyValuesHolder that animates the given property along a Path, passing no
 * TypeConverter.
 */
package unnamed;

import android.animation.PropertyValuesHolder;
import android.graphics.Path;
import android.util.Property;

public abstract class PathPropertyUtil {
    public static PropertyValuesHolder ofPath(Property property, Path path) {
        return PropertyValuesHolder.ofObject(property, null, path);
    }
}
