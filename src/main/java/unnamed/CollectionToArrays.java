/*
 * Copies a collection into an array by walking its iterator rather than trusting size(), so a
 * collection that grows or shrinks while being read still yields exactly the elements the iterator
 * produced. Both methods start with an array of the reported size and fill it slot by slot. When
 * the iterator outlasts the array, they grow it by about half; when the iterator ends early, they
 * trim the array or terminate it with null. The second method reuses the caller's array when it is
 * large enough, and otherwise creates one with the same component type.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public abstract class CollectionToArrays {
   public static final Object[] EMPTY_ARRAY = new Object[0];

   /**
    * Example: size() reports 2 but the iterator yields 3. The array of 2 fills, next reaches 2,
    * hasNext is still true, so the array grows to (2*3+1)>>>1 = 3, the third element is stored,
    * and a length-3 array is returned.
    */
   public static final Object[] toArray(Collection collection) {
      // getClass() throws NullPointerException on a null collection and is used only as a null
      // check.
      collection.getClass();
      int size = collection.size();
      if (size == 0) {
         // Returns the shared empty array instead of allocating a new one.
         return EMPTY_ARRAY;
      } else {
         Iterator iterator = collection.iterator();
         if (!iterator.hasNext()) {
            return EMPTY_ARRAY;
         } else {
            Object[] result = new Object[size];
            int index = 0;

            while(true) {
               int next = index + 1;
               result[index] = iterator.next();
               if (next >= result.length) {
                  if (!iterator.hasNext()) {
                     break;
                  }

                  // The collection holds more than its size reported: grow by about half
                  size = next * 3 + 1 >>> 1;
                  // Only true when the arithmetic overflowed. The length is then capped at
                  // 2147483645, and an array already at that cap cannot grow, so OutOfMemoryError
                  // is thrown.
                  if (size <= next) {
                     if (next >= 2147483645) {
                        throw new OutOfMemoryError();
                     }

                     size = 2147483645;
                  }

                  result = Arrays.copyOf(result, size);
                  index = next;
               } else {
                  if (!iterator.hasNext()) {
                     // The iterator ended before the reported size, so the array is trimmed to the
                     // count read. For example, size 5 with 3 elements gives length 3.
                     result = Arrays.copyOf(result, next);
                     break;
                  }

                  index = next;
               }
            }

            return result;
         }
      }
   }

   public static final Object[] toArray(Collection collection, Object[] array) {
      collection.getClass();
      array.getClass();
      int size = collection.size();
      if (size == 0) {
         if (array.length > 0) {
            // As Collection.toArray(T[]) specifies, the slot after the last element is set to null
            // even when there are no elements.
            array[0] = null;
         }

         return array;
      } else {
         Iterator iterator = collection.iterator();
         if (!iterator.hasNext()) {
            if (array.length > 0) {
               array[0] = null;
            }

            return array;
         } else {
            Object[] result;
            if (size <= array.length) {
               result = array;
            } else {
               // Reflective creation keeps the runtime component type, so a String[] argument
               // produces a String[] result.
               Object created = Array.newInstance(array.getClass().getComponentType(), size);
               created.getClass();
               result = (Object[])created;
            }

            int index = 0;

            while(true) {
               int next = index + 1;
               result[index] = iterator.next();
               if (next >= result.length) {
                  if (!iterator.hasNext()) {
                     break;
                  }

                  // The collection holds more than its size reported: grow by about half
                  index = next * 3 + 1 >>> 1;
                  if (index <= next) {
                     if (next >= 2147483645) {
                        throw new OutOfMemoryError();
                     }

                     index = 2147483645;
                  }

                  result = Arrays.copyOf(result, index);
                  index = next;
               } else {
                  if (!iterator.hasNext()) {
                     // The caller's array had room to spare, and next is inside it in this branch.
                     // Writing null there marks the end of the elements read.
                     if (result == array) {
                        array[next] = null;
                        return array;
                     }

                     result = Arrays.copyOf(result, next);
                     return result;
                  }

                  index = next;
               }
            }

            // Reached only when the array is exactly full, so no null terminator is written.
            return result;
         }
      }
   }
}
