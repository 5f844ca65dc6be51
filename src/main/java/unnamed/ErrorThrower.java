/*
 * Always throws IllegalStateException with message prefix plus code, e.g. "E", 42 give "E42".
 */
package unnamed;

public final class ErrorThrower {

    public static void throwWithCode(String codePrefix, int resultCode) {
        throw new IllegalStateException(new StringBuilder(codePrefix).append(resultCode).toString());
    }

}
