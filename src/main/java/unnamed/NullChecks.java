package unnamed;

public final class NullChecks {
    /**
     * Always throws. The message joins s, a and b with no separators, e.g. "x", 1, null gives
     * "x1null".
     */
    public static void throwNullPointer(String s, Object a, Object b) {

        throw new NullPointerException(new StringBuilder(s).append(a).append(b).toString());
    }


    /**
     * Always throws a NullPointerException with the given message.
     */
    public static void throwNullPointer(String s) {
        throw new NullPointerException(s);
    }
}
