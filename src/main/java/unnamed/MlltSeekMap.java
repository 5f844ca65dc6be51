/*
 * Seek map built from an ID3 MLLT frame. createFromFrame accumulates byte and millisecond offsets
 * into two parallel arrays, and lookups interpolate linearly between neighbouring entries. In
 * createFromFrame, timesUs receives byte positions and positions receives cumulative milliseconds.
 */
package unnamed;

import android.util.Pair;

import androidx.media3.extractor.metadata.id3.MlltFrame;

public final class MlltSeekMap implements androidx.media3.extractor.mp3.a {
    public final long[] positions;
    public final long durationUs;
    public final long[] timesUs;

    public MlltSeekMap(long[] timesUs, long[] positions, long durationUs) {
        this.timesUs = timesUs;
        this.positions = positions;
        // When durationUs equals this sentinel, the duration falls back to the last entry of
        // positions passed through msToUs.
        this.durationUs = durationUs == -9223372036854775807L ? MediaUtil.msToUs(positions[positions.length - 1]) : durationUs;
    }

    public static MlltSeekMap createFromFrame(long firstFrameBytePosition, MlltFrame mlltFrame, long durationUs) {
        int length = mlltFrame.bytesDeviations.length + 1;
        long[] timesUs = new long[length];
        long[] positions = new long[length];
        timesUs[0] = firstFrameBytePosition;
        long timeUs = 0L;
        positions[0] = 0L;

        // Entry i adds the reference bytes plus deviation i-1 to the byte offset, and the
        // reference milliseconds plus deviation i-1 to the time. For example, 400 bytes with
        // deviations 0 and 10, and 26 ms with deviations 0 and 1, give start, start+400, start+810
        // and 0, 26, 53 ms.
        for (int i = 1; i <= mlltFrame.bytesDeviations.length; ++i) {
            firstFrameBytePosition += (long) (mlltFrame.bytesBetweenReference + mlltFrame.bytesDeviations[i - 1]);
            timeUs += (long) (mlltFrame.millisecondsBetweenReference + mlltFrame.millisecondsDeviations[i - 1]);
            timesUs[i] = firstFrameBytePosition;
            positions[i] = timeUs;
        }

        return new MlltSeekMap(timesUs, positions, durationUs);
    }
    public static Pair interpolateSeekPoint(long timeUs, long[] timesUs, long[] positions) {
        // When the floor index is the last entry, that entry is returned unchanged. Equal
        // neighbouring values give a fraction of 0, which avoids dividing by zero.
        int leftIndex = MediaUtil.binarySearchFloor(timesUs, timeUs, true, true);
        long leftTimeUs = timesUs[leftIndex];
        long leftPosition = positions[leftIndex];
        int rightIndex = leftIndex + 1;
        if (rightIndex == timesUs.length) {
            return Pair.create(leftTimeUs, leftPosition);
        } else {
            long rightTimeUs = timesUs[rightIndex];
            long rightPosition = positions[rightIndex];
            double timeFraction = rightTimeUs == leftTimeUs ? 0.0D : (double)(timeUs - leftTimeUs) / (double)(rightTimeUs - leftTimeUs);
            long position = (long)(timeFraction * (double)(rightPosition - leftPosition)) + leftPosition;
            return Pair.create(timeUs, position);
        }
    }

    @Override
    public MediaSeekMap.SeekPoints d(long timeUs) {
        long clampedTimeUs = MediaUtil.constrainValue(timeUs, 0L, this.durationUs);
        // The clamped time is converted to milliseconds, searched in positions and interpolated
        // over timesUs; the resulting time is then converted back to microseconds.
        Pair timeAndPosition = interpolateSeekPoint(MediaUtil.usToMs(clampedTimeUs), this.positions, this.timesUs);
        return new MediaSeekMap.SeekPoints(new SeekPoint(MediaUtil.msToUs((Long)timeAndPosition.first), (Long)timeAndPosition.second));
    }

    @Override
    public long f() {
        return -1L;
    }

    @Override
    public boolean g() {
        return true;
    }

    @Override
    public long h(long timeUs) {
        return MediaUtil.msToUs((Long)interpolateSeekPoint(timeUs, this.timesUs, this.positions).second);
    }

    @Override
    public int j() {
        return Integer.MIN_VALUE + 1;
    }

    @Override
    public long k() {
        return this.durationUs;
    }
}
