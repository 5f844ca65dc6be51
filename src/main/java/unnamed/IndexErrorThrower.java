package unnamed;

/**
 * Utility class that throws IndexOutOfBoundsException.
 */
public final class IndexErrorThrower {

    public static void throwIndexOutOfBounds(String message, int i, Object obj, int i2) {
        throw new IndexOutOfBoundsException(new StringBuilder(message).append(i).append(obj).append(i2).toString());
    }
}
