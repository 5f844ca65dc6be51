/*
 * Exposes two values: a MediaConfigBuilder first and an untyped second.
 */
package unnamed;

public interface ValueHolder2 {
    MediaConfigBuilder getFirst();
    Object getSecond();
}
