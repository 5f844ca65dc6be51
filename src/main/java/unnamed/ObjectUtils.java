/*
 * Calls NonNullHandler.handle() only for a non-null argument, without passing the argument on.
 */
package unnamed;

public abstract class ObjectUtils {

    public static void runIfNotNull(Object obj) {
        if (obj == null) {
            return;
        }
        NonNullHandler.handle();
    }
}
