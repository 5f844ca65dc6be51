/*
 * Immutable pair of a byte block flag and an int mapping index.
 */
package unnamed;

public final class ModeEntry {
    public final byte blockFlag;
    public final int mappingIndex;

    public ModeEntry(byte blockFlag, int mappingIndex) {
        this.blockFlag = blockFlag;
        this.mappingIndex = mappingIndex;
    }
}
