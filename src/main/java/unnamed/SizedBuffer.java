package unnamed;

public final class SizedBuffer extends StatusBase {
    /**
     * Adds nothing to StatusBase; capacity is passed straight through.
     */
    public SizedBuffer(int capacity) {
        super(capacity);
    }
}
