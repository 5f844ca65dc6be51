/*
 * Declares one method that measures a ValueHolder2 with an int argument and returns an int.
 */
package unnamed;

public interface ValueMeasurer {
    int measure(ValueHolder2 valueHolder, int i);
}
