/*
 * Static helper returning the Throwable carried by a Failure.
 */
package unnamed;

public abstract class FailureExtractor {
    public static Throwable unwrapThrowable(Failure f) {
        return f.getThrowable();
    }
}
