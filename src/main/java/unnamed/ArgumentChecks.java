/*
 * Always throws IllegalArgumentException; prefix, argument and name are joined with no separator.
 */
package unnamed;

public final class ArgumentChecks {

    public static void throwIllegalArgument(String reasonPrefix, Object arg, Object argName) {
        throw new IllegalArgumentException(new StringBuilder(reasonPrefix)
                .append(arg).append(argName).toString());
    }
}
