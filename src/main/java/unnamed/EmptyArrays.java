/*
 * Holds one shared zero-length ContinuationCallback array to reuse instead of allocating new ones.
 */
package unnamed;

public abstract class EmptyArrays {
    public static final ContinuationCallback[] EMPTY = new ContinuationCallback[0];
}
