/*
 * Immutable pair of two non-null OutConfig values, exposed through the BinaryPair getters, with
 * value-based equals, hashCode and toString.
 */
package unnamed;

public final class DualOutConfig extends BinaryPair {
    public final OutConfig primaryOutConfig;
    public final OutConfig secondaryOutConfig;

    public DualOutConfig(
            OutConfig primaryOutConfig,
            OutConfig secondaryOutConfig) {
        // Both arguments are checked before they are stored, so getFirst and getSecond never
        // return null.
        if (primaryOutConfig == null) {
            throw new NullPointerException("Null primaryOutConfig");
        }
        this.primaryOutConfig = primaryOutConfig;
        if (secondaryOutConfig == null) {
            throw new NullPointerException("Null secondaryOutConfig");
        }
        this.secondaryOutConfig = secondaryOutConfig;
    }

    @Override
    public OutConfig getFirst() {
        return primaryOutConfig;
    }

    @Override
    public OutConfig getSecond() {
        return secondaryOutConfig;
    }

    @Override
    final public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Equality accepts any BinaryPair, not only DualOutConfig, and compares the first and
        // second elements through its getters.
        if (o instanceof BinaryPair) {
            BinaryPair that = (BinaryPair) o;
            return (this.primaryOutConfig.equals(that.getFirst()))
                    && (this.secondaryOutConfig.equals(that.getSecond()));
        }
        return false;
    }

    /**
     * Combines both fields by multiply-then-XOR with 1000003, so order matters: the pairs (a, b)
     * and (b, a) generally hash differently.
     */
    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= this.primaryOutConfig.hashCode();
        h$ *= 1000003;
        h$ ^= this.secondaryOutConfig.hashCode();
        return h$;
    }

    @Override
    final public String toString() {
        return "DualOutConfig{"
                + "primaryOutConfig=" + primaryOutConfig + ", "
                + "secondaryOutConfig=" + secondaryOutConfig
                + "}";
    }

}
