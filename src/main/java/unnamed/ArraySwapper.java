/*
 * Swaps the first and third elements of an array in place; it does nothing when disabled, when the
 * array is null, or when it has fewer than three elements.
 */
package unnamed;

public final class ArraySwapper {

    public final boolean enabled;

    public ArraySwapper(boolean enabled) {
        this.enabled = enabled;
    }

    public void swapFirstAndThird(PointBase[] array) {
        if (!this.enabled || array == null || array.length < 3) {
            return;
        }

        PointBase temp = array[0];
        array[0] = array[2];
        array[2] = temp;
    }
}
