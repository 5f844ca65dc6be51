/*
 * Throws a checked ImagingException with the given message even though the method declares none.
 * It does this by rethrowing through the generic type parameter, which erasure leaves unchecked.
 */
package unnamed;

import org.apache.commons.imaging.ImagingException;

public final class ImagingExceptionThrower {
    public static void throwImagingException(final String message) {
        sneakyThrow(new ImagingException(message));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> void sneakyThrow(
            Throwable e) throws E {
        throw (E) e;
    }
}
