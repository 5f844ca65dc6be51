/*
 * Appends the object to the builder and always throws IllegalStateException with the builder's
 * text, never returning normally.
 */
package unnamed;

public final class ErrorThrower2 {
  public static void throwIllegalState(StringBuilder stringBuilder, Object object) {
    stringBuilder.append(object);
    throw new IllegalStateException(stringBuilder.toString());
  }
}
