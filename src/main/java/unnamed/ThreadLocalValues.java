/*
 * Wraps a ThreadLocal and a value into a ThreadContextElement through ThreadLocalElement.
 */
package unnamed;

public abstract class ThreadLocalValues {
    public static final <T> ThreadContextElement wrap(ThreadLocal threadLocal, T t) {
        return new ThreadLocalElement(t, threadLocal);
    }
}
