/*
 * Always throws a RuntimeException carrying the given message and never returns.
 */
package unnamed;

public final class ThrowHelper4 {
  public static void fail(String message) {
    throw new RuntimeException(message);
  }
}
