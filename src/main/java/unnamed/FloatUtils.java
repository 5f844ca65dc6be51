/*
 * Hashes a float via its boxed Float, matching Float.hashCode for that value.
 */
package unnamed;

public abstract class FloatUtils extends MathBase {
    public static int hashFloat(float f) {
        return Float.valueOf(f).hashCode();
    }
}
