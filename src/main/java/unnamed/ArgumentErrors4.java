package unnamed;

public final class ArgumentErrors4 {

    /**
     * Throws an IllegalArgumentException whose message is the given parts joined together.
     *
     * @param param1 start of the exception description.
     * @param param2 contituation of param1
     */
    public static void throwIllegalArgument(String param1, Object param2 ,Object param3,Object param4) {
        // This always throws. A null param1 causes NullPointerException instead, and null later
        // parts appear as "null".
        throw new IllegalArgumentException(new StringBuilder(param1).append(param2).append(param3).append(param4).toString());
    }
}
