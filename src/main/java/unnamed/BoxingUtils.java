/*
 * Static helpers that wrap a primitive boolean or long in its boxed object.
 */
package unnamed;

public abstract class BoxingUtils {
    public static final Boolean box(boolean value) {
        return value;
    }

    public static final Long boxLong(long value) {
        return new Long(value);
    }
}
