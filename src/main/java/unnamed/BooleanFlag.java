package unnamed;

/**
 * Mutable holder. The field is public, so writes can bypass any accessor.
 */
public final class BooleanFlag implements CircleItemBinder {
    public boolean value;

    public BooleanFlag(boolean z) {
        this.value = z;
    }

    public final boolean getValue() {
        return this.value;
    }
}
