/*
 * Seeks within a stream by binary search on sample numbers. The constructor gives the base seeker
 * a sample-number converter, a FrameSeeker, the duration, the sample range 0 to totalSamples, the
 * byte range and a step of at least 6 bytes. Each probe calls FrameSeeker.seek, which peeks for
 * two successive frame headers and says whether the target lies between, before or after them.
 */
package unnamed;

import java.io.IOException;

public final class BinarySearchSeekMap extends BinarySearchSeeker {

    public static final class FrameSeeker implements BinarySearchSeeker.TimestampSeeker {

        public final FlacStreamInfo streamInfo;

        public final int frameMarker;

        public final FrameHeaderReader.SampleNumberHolder sampleNumberHolder;

        public FrameSeeker(FlacStreamInfo flacStreamInfo, int frameMarker) {
            this.streamInfo = flacStreamInfo;
            this.frameMarker = frameMarker;
            this.sampleNumberHolder = new FrameHeaderReader.SampleNumberHolder();
        }

        @Override
        public BinarySearchSeeker.SearchResult seek(ExtractorInput extractorInput, long targetSample) throws IOException {
            long position = extractorInput.getPosition();
            long leftFrameSample = findNextFrameSample(extractorInput);
            long peekPosition = extractorInput.getPeekPosition();
            // The second scan starts at least max(6, minFrameSize) bytes past the point where the
            // first scan stopped.
            extractorInput.advancePeekPosition(Math.max(6, this.streamInfo.minFrameSize));
            long rightFrameSample = findNextFrameSample(extractorInput);
            long peekPosition2 = extractorInput.getPeekPosition();
            // Example: left 4096, right 8192; target 5000 is found at peekPosition, 9000 is
            // underestimated with 8192 and peekPosition2, and 1000 is overestimated with 4096 and
            // the starting read position.
            if (leftFrameSample <= targetSample && rightFrameSample > targetSample) {
                return BinarySearchSeeker.SearchResult.targetFoundResult(peekPosition);
            }
            return rightFrameSample <= targetSample ? BinarySearchSeeker.SearchResult.underestimatedResult(rightFrameSample, peekPosition2) : BinarySearchSeeker.SearchResult.overestimatedResult(leftFrameSample, position);
        }

        // Peeks forward to the next frame header and returns its first sample number, or the total sample count at the end of the input.
        public final long findNextFrameSample(ExtractorInput extractorInput) throws IOException {
            // Scans one byte at a time until checkFrameHeader succeeds or the peek position
            // reaches 6 bytes before the end of the input.
            while (extractorInput.getPeekPosition() < extractorInput.getLength() - 6 && !FrameHeaderReader.checkFrameHeader(extractorInput, this.streamInfo, this.frameMarker, this.sampleNumberHolder)) {
                extractorInput.advancePeekPosition(1);
            }
            if (extractorInput.getPeekPosition() < extractorInput.getLength() - 6) {
                return this.sampleNumberHolder.sampleNumber;
            }
            // With no header found, the peek position moves to the end and totalSamples is
            // returned.
            extractorInput.advancePeekPosition((int) (extractorInput.getLength() - extractorInput.getPeekPosition()));
            return this.streamInfo.totalSamples;
        }
    }

    public BinarySearchSeekMap(FlacStreamInfo flacStreamInfo, int frameMarker, long startPosition, long endPosition) {
        super(flacStreamInfo::getSampleNumber, new FrameSeeker(flacStreamInfo, frameMarker), flacStreamInfo.getDurationUs(), 0L, flacStreamInfo.totalSamples, startPosition, endPosition, flacStreamInfo.getApproxBytesPerFrame(), Math.max(6, flacStreamInfo.minFrameSize));
    }
}
