/*
 * Throws a RuntimeException tagged with the caller and the GL error code.
 */
package unnamed;

public final class GlUtil {
    public static void throwGlError(Object caller, int errorCode) {
        throw new RuntimeException(caller + ": glError " + errorCode);
    }
}
