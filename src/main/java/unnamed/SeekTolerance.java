package unnamed;

import androidx.annotation.Nullable;

public final class SeekTolerance {

    /**
     * A {@link SeekTolerance} with no tolerance on either side.
     */
    public static final SeekTolerance ZERO_TOLERANCE = new SeekTolerance(0, 0);

    /**
     * A {@link SeekTolerance} with unlimited tolerance on both sides.
     */
    public static final SeekTolerance ANY_TOLERANCE = new SeekTolerance(Long.MAX_VALUE, Long.MAX_VALUE);

    /**
     * A {@link SeekTolerance} with unlimited tolerance before the position and none after it.
     */
    public static final SeekTolerance BEFORE_ONLY = new SeekTolerance(Long.MAX_VALUE, 0);

    /**
     * A {@link SeekTolerance} with no tolerance before the position and unlimited tolerance after it.
     */
    public static final SeekTolerance AFTER_ONLY = new SeekTolerance(0, Long.MAX_VALUE);

    /**
     * The default {@link SeekTolerance}. Equivalent to {@link #ZERO_TOLERANCE}.
     */
    public static final SeekTolerance DEFAULT_TOLERANCE = ZERO_TOLERANCE;

    /**
     * Tolerance before the requested position.
     */
    public final long toleranceBeforeUs;
    /**
     * Tolerance after the requested position.
     */
    public final long toleranceAfterUs;

    /**
     * @param toleranceBeforeUs The tolerance before the requested position. Must be non-negative.
     * @param toleranceAfterUs  The tolerance after the requested position. Must be non-negative.
     */
    public SeekTolerance(long toleranceBeforeUs, long toleranceAfterUs) {
        Preconditions2.ensureTrue(toleranceBeforeUs >= 0);
        Preconditions2.ensureTrue(toleranceAfterUs >= 0);
        this.toleranceBeforeUs = toleranceBeforeUs;
        this.toleranceAfterUs = toleranceAfterUs;
    }

    /**
     * Resolves the seek position.
     * <p>
     * If both tolerances are zero, the requested position is returned. Otherwise the candidate that
     * lies within the tolerance window is returned; if both do, the closer one wins, the first one on
     * a tie. If neither lies within the window, the lower bound of the window is returned.
     *
     * @param positionUs     The requested position.
     * @param firstSyncUs    The first candidate position.
     * @param secondSyncUs   The second candidate position.
     * @return The resolved seek position.
     */
    public long resolveSeekPosition(long positionUs, long firstSyncUs, long secondSyncUs) {
        // With no tolerance the candidates are ignored and the exact position is returned.
        if (toleranceBeforeUs == 0 && toleranceAfterUs == 0) {
            return positionUs;
        }
        // The third argument is the result on overflow. ANY_TOLERANCE therefore widens the window
        // to the full long range instead of wrapping.
        long minPositionUs = AndroidVersion.subtractWithOverflowDefault(positionUs, toleranceBeforeUs, Long.MIN_VALUE);
        long maxPositionUs = AndroidVersion.addWithOverflowDefault(positionUs, toleranceAfterUs, Long.MAX_VALUE);
        boolean disFirstSyncPositionBehindTarget = minPositionUs <= firstSyncUs && firstSyncUs <= maxPositionUs;
        boolean disSecondSyncPositionBehindTarget = minPositionUs <= secondSyncUs && secondSyncUs <= maxPositionUs;
        // Position 1000 with 300 on each side gives window 700..1300. For candidates 800 and 1100,
        // both fit and 1100 is closer (100 vs 200). For 500 and 1500, neither fits and 700 is
        // returned.
        return disFirstSyncPositionBehindTarget && disSecondSyncPositionBehindTarget
                ? (Math.abs(firstSyncUs - positionUs) <= Math.abs(secondSyncUs - positionUs) ? firstSyncUs : secondSyncUs)
                : (disFirstSyncPositionBehindTarget ? firstSyncUs : (disSecondSyncPositionBehindTarget ? secondSyncUs : minPositionUs));
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || SeekTolerance.class != o.getClass()) {
            return false;
        }
        SeekTolerance other = (SeekTolerance) o;
        return toleranceBeforeUs == other.toleranceBeforeUs
                && toleranceAfterUs == other.toleranceAfterUs;
    }

    @Override
    public int hashCode() {
        // The long values are truncated to int, but equal objects still hash alike.
        return 31 * (int) toleranceBeforeUs + (int) toleranceAfterUs;
    }

}
