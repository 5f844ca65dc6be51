/*
 * Finds byte positions inside an Ogg payload by page granule, both to measure the stream's
 * duration and to seek to a target granule. read runs a state machine: states 0 and 1 read forward
 * from near the payload end to find the last granule, state 2 narrows a byte window by
 * interpolation, state 3 walks pages to the target, and state 4 has nothing pending. seek arms
 * state 2, and one page reader is shared by all steps.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;

public final class OggExtractor implements SeekableSource {
    public final AbstractFrameExtractor dataSource;
    public final BitstreamHeader pageReader;
    public final long payloadStart;
    public final long payloadEnd;
    public long duration;
    public int state;
    public long targetGranule;
    public long endGranule;
    public long searchStart;
    public long searchEnd;
    public long lastPageGranule;
    public long startPosition;

    public OggExtractor(AbstractFrameExtractor source, long payloadStart, long payloadEnd, long streamLength, long duration, boolean ignoreLengthCheck) {
        Preconditions2.ensureTrue(payloadStart >= 0 && payloadEnd > payloadStart);
        this.dataSource = source;
        this.payloadStart = payloadStart;
        this.payloadEnd = payloadEnd;
        // A stream length that disagrees with the payload span means the duration has to be
        // measured by reading, unless the check is ignored.
        if (streamLength != payloadEnd - payloadStart && !ignoreLengthCheck) {
            state = 0;
        } else {
            this.duration = duration;
            state = 4;
        }
        this.pageReader = new BitstreamHeader();
    }

    @Override
    public long read(ExtractorInput input) throws IOException {
        // Returns a byte position for the caller to move to before calling again, -1 when nothing
        // is pending, or, when a seek ends, -(granule + 2) for the last page at or before the
        // target.
        switch (this.state) {
            case 0:
                this.startPosition = input.getPosition();
                this.state = 1;

                // Jumps to a fixed distance before the payload end; if the start is already past
                // that point, measuring begins right here.
                long scanLimit = this.payloadEnd - 65307;

                if (scanLimit > this.startPosition) {
                    return scanLimit;
                }
                // falls through
            case 1:
                this.duration = this.findEndGranule(input);
                this.state = 4;
                return this.startPosition;
            case 2:
                long position = this.getSearchPosition(input);
                if (position != -1) {
                    return position;
                }
                this.state = 3;
                // falls through
            case 3:
                this.skipPagesUntilTarget(input);
                this.state = 4;

                long seekLimit = this.lastPageGranule;

                // Example: a granule of 4,000 gives -4,002; the offset keeps the result apart from
                // -1 and from positions.
                return -(seekLimit + 2);

            case 4:
                return -1;
            default:
                AudioErrors.fail();
                return 0;
        }

    }

    @Override
    public void seek(long timeUs) {
        // The time is used directly as a granule, limited to 0..duration-1.
        long targetTime = AndroidVersion.clamp(timeUs, 0, this.duration - 1);

        this.targetGranule = targetTime;

        this.state = 2;
        // The window starts as the whole payload, with granule 0 at its start and the duration at
        // its end.
        this.searchStart = this.payloadStart;
        this.searchEnd = this.payloadEnd;

        this.lastPageGranule = 0;
        this.endGranule = this.duration;
    }

    @Override
    public OggExtractor.OggSeekMap getOutput() {
        // No map while the duration is 0, which also keeps getSeekPoints from dividing by zero.
        return (this.duration != 0) ? new OggExtractor.OggSeekMap() : null;
    }

    public final long getSearchPosition(ExtractorInput input) throws IOException {
        if (this.searchStart == this.searchEnd) {
            return -1;
        } else {
            long currentPos = input.getPosition();

            // If no page exists before searchEnd, retry from searchStart. If input is already
            // there, it logs and throws.
            if (!this.pageReader.skipToNextPageWithin(input, this.searchEnd)) {
                if (this.searchStart != currentPos) {
                    return this.searchStart;
                } else {
                    DebugLog3.error("No ogg page can be found.");

                    throw new IOException("No ogg page can be found.");
                }
            } else {
                this.pageReader.populate(input, false);
                input.resetPeekPosition();

                long granuleDelta = this.targetGranule - this.pageReader.granulePosition;

                int packetSize = this.pageReader.headerSize + this.pageReader.bodySize;

                // A page up to 72000 granules before the target is close enough; read then walks
                // pages forward from here.
                if (0 <= granuleDelta && granuleDelta < 72000) {
                    return -1;
                } else {
                    // A page past the target becomes the window's end; one before it moves the
                    // window's start just past the page.
                    if (granuleDelta < 0) {
                        this.searchEnd = currentPos;
                        this.endGranule = this.pageReader.granulePosition;
                    } else {
                        this.searchStart = input.getPosition() + packetSize;
                        this.lastPageGranule = this.pageReader.granulePosition;
                    }

                    // Below 100000 bytes the window collapses to its start, so the next call
                    // returns -1 and pages are walked from there.
                    if (this.searchEnd - this.searchStart < 100000) {
                        this.searchEnd = this.searchStart;

                        return this.searchStart;
                    } else {
                        // Backs off one page length, or two when the page lies past the target,
                        // before interpolating.
                        long bytesOffset = granuleDelta <= 0 ? 2 : 1;
                        long backtrackBytes = packetSize * bytesOffset;

                        long basePosition = input.getPosition() - backtrackBytes;

                        long byteRange = this.searchEnd - this.searchStart;

                        long granuleGap = this.endGranule - this.lastPageGranule;

                        // Example: window 105,000..1,000,000, granules 100,000..1,000,000, target
                        // 500,000, input at 100,000 on a 5,000-byte page: 95,000 + 400,000 *
                        // 895,000 / 900,000 = 492,777, inside the clamp range.
                        return AndroidVersion.clamp(basePosition + granuleDelta * byteRange / granuleGap, this.searchStart, this.searchEnd - 1);
                    }
                }
            }
        }
    }

    /**
     * Reads pages forward and returns the granule of the last page fully skipped, stopping at a
     * page flagged as last, at payloadEnd, or when a header or body cannot be read.
     */
    public long findEndGranule(ExtractorInput input) throws IOException {
        this.pageReader.reset();

        if (!this.pageReader.skipToNextPage(input)) {
            PageReadErrors.fail();
            return 0;
        } else {
            this.pageReader.populate(input, false);

            BitstreamHeader reader = this.pageReader;
            int headerSize = reader.headerSize + reader.bodySize;

            input.skipFully(headerSize);

            long granule = this.pageReader.granulePosition;
            // flag 4 marks the last page of the stream
            while ((this.pageReader.type & 4) != 4 && this.pageReader.skipToNextPage(input) && input.getPosition() < this.payloadEnd && this.pageReader.populate(input, true)) {
                reader = this.pageReader;
                headerSize = reader.headerSize + reader.bodySize;
                if (!ExtractorInputUtils.skipFullyQuietly(input, headerSize)) {
                    break;
                }
                granule = this.pageReader.granulePosition;
            }
            return granule;

        }
    }

    /**
     * Consumes each page whose granule does not pass the target, recording it in searchStart and
     * lastPageGranule, and stops before the first page past the target without consuming it.
     */
    public final void skipPagesUntilTarget(ExtractorInput input) throws IOException {
        while(true) {
            this.pageReader.skipToNextPage(input);
            this.pageReader.populate(input, false);
            BitstreamHeader reader = this.pageReader;

            if (reader.granulePosition <= this.targetGranule) {
                reader = this.pageReader;
                int headerSize = reader.headerSize + reader.bodySize;
                input.skipFully(headerSize);
                this.searchStart = input.getPosition();
                this.lastPageGranule = this.pageReader.granulePosition;
            } else {
                input.resetPeekPosition();
                return;
            }
        }
    }

    public final class OggSeekMap implements SeekMap {
        @Override
        public boolean isSeekable() {
            return true;
        }

        @Override
        public long getDurationUs() {
            return OggExtractor.this.dataSource.bytesToUs(OggExtractor.this.duration);
        }

        @Override
        public SeekMap.SeekPoints getSeekPoints(long timeUs) {
            long estimatedPosition = OggExtractor.this.dataSource.usToBytes(timeUs);

            long payloadRange = OggExtractor.this.payloadEnd - OggExtractor.this.payloadStart;

            // BigInteger keeps the product from overflowing a long before dividing.
            BigInteger productValue = BigInteger.valueOf(estimatedPosition).multiply(BigInteger.valueOf(payloadRange));

            BigInteger divisionResult = productValue.divide(BigInteger.valueOf(OggExtractor.this.duration));

            long estimatedPayloadPosition = OggExtractor.this.payloadStart + divisionResult.longValue();

            long compatiblePosition = estimatedPayloadPosition - 30000;

            // Example: payload 1,000..1,001,000, duration 48,000 and a converted value of 24,000
            // give 501,000, moved back 30,000 bytes to 471,000, then clamped into the payload.
            return new SeekMap.SeekPoints(new SeekPosition(timeUs, AndroidVersion.clamp(compatiblePosition, OggExtractor.this.payloadStart, OggExtractor.this.payloadEnd - 1)));
        }
    }
}
