/*
 * Seek map for a FLAC stream driven by its seek table: it finds the last table entry at or before
 * the target sample and, unless that entry hits the target time exactly, also returns the
 * following entry. Sample numbers become microseconds through the sample rate, and the stored byte
 * offsets are shifted by startTimeUs.
 */
package unnamed;

public final class SeekMapImpl implements SeekMap {
    public final FlacStreamInfo track;
    public final long startTimeUs;

    public SeekMapImpl(FlacStreamInfo track, long startTimeUs) {
        this.track = track;
        this.startTimeUs = startTimeUs;
    }

    public final SeekPosition toSeekPoint(long sample, long position) {
        // Converts a sample number to microseconds; for example, sample 88,200 at 44,100 Hz gives
        // 2,000,000 µs.
        long timeUs = sample * 1000000L / (long) track.sampleRate;
        // startTimeUs is added to the table's byte offset as it stands, to give the returned
        // position.
        long adjustedPosition = this.startTimeUs + position;

        return new SeekPosition(timeUs, adjustedPosition);
    }

    @Override
    public SeekMap.SeekPoints getSeekPoints(long timeUs) {

        Preconditions2.requireNonNull(this.track.seekTable);
        long pendingSampleNumber = this.track.getSampleNumberForTimeUs(timeUs);
        FlacStreamInfo streamInfo = this.track;
        FlacStreamInfo.SeekTable seekTable = streamInfo.seekTable;
        long[] sampleNumbers = seekTable.sampleNumbers;
        long[] byteOffsets = seekTable.byteOffsets;
        int firstSampleIndex = AndroidVersion.binarySearchFloor(sampleNumbers, pendingSampleNumber, true, false);
        // An index of -1 means the target lies before the first entry, so the point falls back to
        // sample 0 at offset 0.
        long firstSampleNumber = firstSampleIndex == -1 ? 0L : sampleNumbers[firstSampleIndex];
        long firstByteOffset = firstSampleIndex == -1 ? 0L : byteOffsets[firstSampleIndex];
        SeekPosition firstSeekPoint = this.toSeekPoint(firstSampleNumber, firstByteOffset);
        // A second point is added only when the first one is not an exact time match and a
        // following table entry exists; when the last entry is the floor, that single point is
        // returned.
        if (firstSeekPoint.timeUs != timeUs && firstSampleIndex != sampleNumbers.length - 1) {
            long secondSampleNumber = sampleNumbers[firstSampleIndex + 1];
            long secondByteOffset = byteOffsets[firstSampleIndex + 1];
            SeekPosition secondSeekPoint = this.toSeekPoint(secondSampleNumber, secondByteOffset);

            return new SeekMap.SeekPoints(firstSeekPoint, secondSeekPoint);
        } else {

            return new SeekMap.SeekPoints(firstSeekPoint);
        }
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public long getDurationUs() {
        return this.track.getDurationUs();
    }
}
