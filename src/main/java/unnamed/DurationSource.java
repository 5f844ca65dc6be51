/*
 * An abstract source of a duration in milliseconds, computed by subclasses.
 */
package unnamed;

public abstract class DurationSource {
    public abstract long getDurationMillis();
}
