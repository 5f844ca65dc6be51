/*
 * Always throws an Error naming the target class and id, with origError kept as its cause.
 */
package unnamed;

public final class EmptyConstructorError {
   public static final void throwMissingConstructor(Object targetClass, Object id, Throwable origError) {
      String message = "The " + targetClass + " must have a empty construct. #" + id;
      throw new Error(message, origError);
   }
}
