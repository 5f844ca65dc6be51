/*
 * Maps playback times to byte positions for a stream made of equal-size blocks that start at
 * timeOffset. The constructor derives the block count and the duration once. getSeekPoints turns a
 * time into a block index and then into a position, and returns either one point or the two points
 * around the requested time.
 */
package unnamed;

public final class FixedRateSeekMap implements MediaSeekMap {
    public final int bitrate;
    public final long durationUs;
    public final AudioHeader header;
    public final long segmentCount;
    public final long timeOffset;

    public FixedRateSeekMap(AudioHeader audioHeader, int bitrate, long timeOffset, long endPosition) {
        this.header = audioHeader;
        this.bitrate = bitrate;
        this.timeOffset = timeOffset;
        // Integer division drops a trailing partial block: with timeOffset 100, endPosition 1100
        // and blockSize 300, segmentCount is 3.
        this.segmentCount = (endPosition - timeOffset) / audioHeader.blockSize;
        this.durationUs = indexToTimeUs(this.segmentCount);
    }

    public final long indexToTimeUs(long index) {
        return AndroidVersion.scaleTimestamp(index * this.bitrate, 1000000L, this.header.sampleRate);
    }

    @Override
    public long getDurationUs() {
        return this.durationUs;
    }

    @Override
    public MediaSeekMap.SeekPointPair getSeekPoints(long timeUs) {
        // This inverts the ratio passed to scaleTimestamp and rounds down. With bitrate 1152 and
        // sampleRate 48000, timeUs 50000 gives 48000 * 50000 / 1152000000 = 2, which is then
        // passed to clamp with bounds 0 and segmentCount - 1.
        long segmentIndex = AndroidVersion.clamp((this.header.sampleRate * timeUs) / (this.bitrate * 1000000L), 0L, this.segmentCount - 1);
        long position = this.timeOffset + (this.header.blockSize * segmentIndex);
        long indexToTimeUs = indexToTimeUs(segmentIndex);
        SeekPosition seekPoint = new SeekPosition(indexToTimeUs, position);
        // A second point is added only when the chosen block maps to a time before timeUs and is
        // not the last block; in that case the next block's time and position become the following
        // point.
        if (indexToTimeUs >= timeUs || segmentIndex == this.segmentCount - 1) {
            return new MediaSeekMap.SeekPointPair(seekPoint);
        }
        long nextIndex = segmentIndex + 1;
        return new MediaSeekMap.SeekPointPair(seekPoint, new SeekPosition(indexToTimeUs(nextIndex), this.timeOffset + (this.header.blockSize * nextIndex)));
    }

    @Override
    public boolean isSeekable() {
        return true;
    }
}
