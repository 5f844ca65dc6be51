/*
 * Lets an implementer report whether it is expired at a given time.
 */
package unnamed;

public interface Expirable {
  boolean isExpired(long time);
}
