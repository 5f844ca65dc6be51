/*
 * Always throws an IndexOutOfBoundsException whose message joins prefix, index, infix and size in
 * that order.
 */
package unnamed;

public final class IndexErrors2
{
    public static void throwIndexOutOfBounds(String prefix, int index, Object infix, int size)
    {
        String msg = (new StringBuilder(prefix)).append(index).append(infix).append(size).toString();
        throw new IndexOutOfBoundsException(msg);
    }
}
