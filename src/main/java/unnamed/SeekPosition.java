/*
 * Immutable value pairing a time in microseconds with a position. Equality and hashing use both
 * fields, so two instances with equal values match as map keys.
 */
package unnamed;

/**
 * Holds a time and a position.
 */
public final class SeekPosition {

    public static final SeekPosition ZERO = new SeekPosition( 0, 0);

    /** The time in microseconds. */
    public final long timeUs;

    /**
     * The unit of this field is not stated here.
     */
    public final long position;

    public SeekPosition(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        SeekPosition that = (SeekPosition) other;
        if (timeUs != that.timeUs) {
            return false;
        }
        if (position != that.position) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each long is cast to int, which keeps only its low 32 bits. Positions that differ only
        // above bit 31 therefore share a hash, though equals still tells them apart.
        int result = (int) timeUs;
        result = 31 * result + (int) position;
        return result;
    }

    @Override
    public String toString() {
        return "[timeUs=" + timeUs + ", position=" + position + "]";
    }
}
