/*
 * Mutable holder for one long millisecond value, shared by reference.
 */
package unnamed;

public final class PositionHolder {
    public long millis;
}
