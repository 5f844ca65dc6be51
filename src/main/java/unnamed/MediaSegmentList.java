/*
 * Holds a list of segments together with a start time, a duration and an end time computed from
 * them.
 */
package unnamed;

import com.google.common.collect.ImmutableList;

import java.util.List;

public class MediaSegmentList {

    public final ImmutableList segments;
    public final long startTimeUs;
    public final long durationUs;
    public final long endTimeUs;

    public MediaSegmentList(List segmentInfos, long startTimeUs,
                            long durationUs) {
        // copyOf takes an immutable snapshot, so later changes to the caller's list are not seen
        // here.
        this.segments = ImmutableList.copyOf(segmentInfos);
        this.startTimeUs = startTimeUs;
        this.durationUs = durationUs;
        // If either input equals this sentinel, the end takes the same value. Otherwise it is the
        // sum, for example 1000000 + 500000 = 1500000.
        this.endTimeUs = startTimeUs != -9223372036854775807L && durationUs != -9223372036854775807L ? startTimeUs + durationUs : -9223372036854775807L;
    }
}
