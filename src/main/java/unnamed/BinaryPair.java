/*
 * Abstract pair of two je6 values; of builds a DualOutConfig holding them.
 */
package unnamed;

public abstract class BinaryPair {
    public static BinaryPair of(je6 first, je6 second) {
        return new DualOutConfig(first, second);
    }

    public abstract je6 getFirst();

    public abstract je6 getSecond();
}
