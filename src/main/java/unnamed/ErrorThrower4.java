/*
 * Throws IllegalArgumentException whose message is the text with the number appended.
 */
package unnamed;

public final class ErrorThrower4 {
  public static void throwError(String e, long l){
     throw new IllegalArgumentException(e + l);
  }
}
