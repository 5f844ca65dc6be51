/*
 * Always throws an InvalidObjectException whose message is str followed by i; for example, "index
 * " and 3 give "index 3".
 */
package unnamed;

import java.io.InvalidObjectException;

public final class InvalidObjectHelper {
    public static void throwInvalid(String str, int i) throws InvalidObjectException {
        throw new InvalidObjectException(new StringBuilder(str).append(i).toString());
    }
}
