/*
 * Adds two or more ints, throwing ArithmeticException on overflow; null or shorter input is
 * reported and yields 0.
 */
package unnamed;

import java.util.Arrays;

public abstract class IntMath {
   public static int sumAll(int... values) {
      if (values != null && values.length >= 2) {
         return Arrays.stream(values).reduce(0, Math::addExact);
      } else {
         ErrorReporter.report("You must provide at least two elements to be added");
         return 0;
      }
   }
}
