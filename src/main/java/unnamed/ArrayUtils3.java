/*
 * Compares two object arrays element by element, descending into nested arrays. Identical
 * references, including two nulls, match at once, while a null against a non-null array or a
 * length mismatch fails. Nested Object[] elements recurse, primitive arrays of the same type go to
 * the matching Arrays.equals overload, and anything else goes to EqualityUtils.areEqual.
 */
package unnamed;

import java.util.Arrays;

public abstract class ArrayUtils3 extends ArrayUtilsBase {
   public static boolean deepEquals(Object[] first, Object[] second) {
      if (first == second) {
         return true;
      } else if (first != null && second != null) {
         if (first.length != second.length) {
            return false;
         } else {
            int length = first.length;

            for(int i = 0; i < length; ++i) {
               Object left = first[i];
               Object right = second[i];
               // The same reference, including both null, counts as equal and skips to the next
               // index.
               if (left != right) {
                  // Here exactly one side is null, so the else branch fails the whole comparison.
                  if (left != null && right != null) {
                     // A branch applies only when both sides are the same array kind; an int[]
                     // against a long[] matches none of them and drops to EqualityUtils.areEqual.
                     if (left instanceof Object[] && right instanceof Object[]) {
                        if (!deepEquals((Object[])left, (Object[])right)) {
                           return false;
                        }
                     } else if (left instanceof byte[] && right instanceof byte[]) {
                        if (!Arrays.equals((byte[])left, (byte[])right)) {
                           return false;
                        }
                     } else if (left instanceof short[] && right instanceof short[]) {
                        if (!Arrays.equals((short[])left, (short[])right)) {
                           return false;
                        }
                     } else if (left instanceof int[] && right instanceof int[]) {
                        if (!Arrays.equals((int[])left, (int[])right)) {
                           return false;
                        }
                     } else if (left instanceof long[] && right instanceof long[]) {
                        if (!Arrays.equals((long[])left, (long[])right)) {
                           return false;
                        }
                     } else if (left instanceof float[] && right instanceof float[]) {
                        // Arrays.equals for float compares bit patterns, so NaN equals NaN but
                        // 0.0f and -0.0f differ; the double branch behaves the same way.
                        if (!Arrays.equals((float[])left, (float[])right)) {
                           return false;
                        }
                     } else if (left instanceof double[] && right instanceof double[]) {
                        if (!Arrays.equals((double[])left, (double[])right)) {
                           return false;
                        }
                     } else if (left instanceof char[] && right instanceof char[]) {
                        if (!Arrays.equals((char[])left, (char[])right)) {
                           return false;
                        }
                     } else if (left instanceof boolean[] && right instanceof boolean[]) {
                        if (!Arrays.equals((boolean[])left, (boolean[])right)) {
                           return false;
                        }
                     } else if (!EqualityUtils.areEqual(left, right)) {
                        return false;
                     }
                  } else {
                     return false;
                  }
               }
            }

            // Reached only when every index matched, which includes two empty arrays of length 0.
            return true;
         }
      } else {
         return false;
      }
   }
}
