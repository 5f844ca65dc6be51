package unnamed;

/**
 * Utility class that throws IllegalArgumentException.
 */
public final class ArgumentErrorThrower {

    /**
     * Throws IllegalArgumentException with the message built from arguments.
     */
    public static void throwIllegalArgument(String message, int i, Object obj, int i2, Object obj2) {
        String text = new StringBuilder(message).append(i).append(obj).append(i2).append(obj2).toString();
        throw new IllegalArgumentException(text);
    }
}
