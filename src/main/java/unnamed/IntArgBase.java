package unnamed;

/**
 * The int goes straight to StatusBase, and this class adds no state of its own.
 */
public final class IntArgBase extends StatusBase {
    public IntArgBase(int i) {
        super(i);
    }
}
