/*
 * Reports whether a string array is null or has no elements.
 */
package unnamed;

public abstract class ArrayUtils4 {
    public static boolean isEmpty(String[] params) {
        return params == null || params.length == 0;
    }
}
