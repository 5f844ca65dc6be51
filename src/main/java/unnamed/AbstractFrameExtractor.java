/*
 * Parses a packetized audio stream in two phases: header packets are read until a subclass reports
 * the first data packet, and after that each data packet is emitted as one sample. read drives a
 * state machine held in state: 0 parses headers, 1 skips the header bytes already known, 2 reads
 * payload and 3 means end of input. Subclasses supply readFormatHeader, which fills formatHolder,
 * and getFrameSize, which gives each data packet's length in the units of bytesPerSecond. init
 * must run before read, and seek may be called between reads to redirect output.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.ParserException;
import androidx.media3.extractor.TrackOutput;

import java.io.IOException;

public abstract class AbstractFrameExtractor {

    public final FrameReader frameReader;
    /**
     * Stream position just past the last header packet; state 1 skips exactly this many bytes.
     */
    public long frameOffset;
    /**
     * Running position in the units of bytesPerSecond, converted to each emitted sample's
     * timestamp.
     */
    public long bytesOffset;
    /**
     * Set from the format's sample rate in parseHeader, so the conversions below count samples per
     * second.
     */
    public int bytesPerSecond;
    public ExtractorOutputCallbacks extractorOutput;
    public TrackOutput trackOutput;
    public boolean seekMapSet;
    public SeekableSource seeker;
    /**
     * Bytes of the first data packet already read while probing headers; a positive value makes
     * readPayload reuse that packet instead of reading a new one.
     */
    public long pendingBytes;
    public boolean outputStarted;
    /**
     * Target position of a pending seek, or -1 when none, in which case no packet with a
     * non-negative size is dropped in readPayload.
     */
    public long seekOffset;
    public int state;
    public FormatHolder formatHolder;

    public AbstractFrameExtractor() {
        frameReader = new FrameReader();
        formatHolder = new FormatHolder();
    }

    public abstract long getFrameSize(PacketBuffer headerBuffer);

    public abstract boolean readFormatHeader(PacketBuffer headerPacket, long currentPosition, FormatHolder result) throws ParserException;

    /**
     * true restarts header parsing from scratch; false keeps the parsed format and only skips
     * frameOffset bytes on the next read.
     */
    public void reset(boolean resetPosition) {
        if (resetPosition) {
            formatHolder = new FormatHolder();
            this.frameOffset = 0;
            this.state = 0;
        } else {
            this.state = 1;
        }
        this.seekOffset = -1;
        this.bytesOffset = 0;
    }

    public final void seek(long position, long timeUs) {
        this.frameReader.reset();
        if (position == 0) {
            // If no seek map has been published yet the headers are parsed again; otherwise the
            // known header bytes are skipped.
            this.reset(!this.seekMapSet);
        } else if (this.state != 0) {
            this.seekOffset = this.usToBytes(timeUs);
            SeekableSource seekMap = (SeekableSource) AndroidVersion.castNonNull(this.seeker);
            seekMap.seek(this.seekOffset);
            this.state = 2;
        }
    }

    /**
     * Example: with bytesPerSecond 48000, position 96000 gives 96000 * 1000000 / 48000 = 2000000
     * us; multiplying first keeps the sub-second part.
     */
    public long bytesToUs(long bytePosition) {
        return bytePosition * ((long)1000000) / (long)this.bytesPerSecond;
    }

    public long usToBytes(long microseconds) {
        return (long)this.bytesPerSecond * microseconds / (long)1000000;
    }

    public void init(ExtractorOutputCallbacks extractorOutput, TrackOutput trackOutput) {
        this.extractorOutput = extractorOutput;
        this.trackOutput = trackOutput;
        this.reset(true);
    }

    public void setPendingOffset(long pendingOffset) {
        this.bytesOffset = pendingOffset;
    }

    /**
     * Returns 0 to be called again, 1 when seekPosition was filled and the caller must reposition
     * the input, and -1 at end of input.
     */
    public final int read(StreamInput input, SeekPosition seekPosition) throws IOException {
        this.ensureInitialized();
        switch (this.state) {
            case 0:
                return this.parseHeader(input);
            case 1:
                input.skipFully((int)this.frameOffset);
                this.state = 2;
                return 0;
            case 2:
                AndroidVersion.castNonNull(this.seeker);
                return this.readPayload(input, seekPosition);
            case 3:
                return -1;
            default:
                AudioErrors.fail();
                return 0;
        }
    }

    public final void ensureInitialized() {
        // Fails fast when init has not supplied both outputs.
        Preconditions2.requireNonNull(this.trackOutput);
        AndroidVersion.castNonNull(this.extractorOutput);
    }

    public final boolean skipHeaders(StreamInput input) throws IOException {
        while (this.frameReader.readNext(input)) {
            // Length of the packet just read, measured from the end of the previous header packet.
            this.pendingBytes = input.getPosition() - this.frameOffset;
            // A false result marks this packet as data, so it stays in frameReader and is counted
            // in pendingBytes for readPayload.
            if (!this.readFormatHeader(this.frameReader.getPayload(), this.frameOffset, this.formatHolder)) {
                return true;
            }
            this.frameOffset = input.getPosition();
        }
        // The input ran out before any data packet, so the stream ends.
        this.state = 3;
        return false;
    }

    public final int parseHeader(StreamInput input) throws IOException {
        if (!this.skipHeaders(input)) {
            return -1;
        }
        Format format = this.formatHolder.format;
        this.bytesPerSecond = format.sampleRate;
        // outputStarted survives reset, so the track format is sent only once, even after seeking
        // back to the start.
        if (!this.outputStarted) {
            this.trackOutput.format(format);
            this.outputStarted = true;
        }
        SeekableSource seekable = formatHolder.seeker;
        if (seekable != null) {
            this.seeker = seekable;
        } else if (input.getLength() == -1L) {
            this.seeker = new UnseekableSeeker();
        } else {
            BitstreamHeader pageHeader = this.frameReader.getPageHeader();
            // Flag bit 4 of the page header marks the last page; the page size passed on is header
            // plus body.
            boolean lastPage = (pageHeader.flags & 4) != 0;
            this.seeker = new DefaultSeekableSource(this, this.frameOffset, input.getLength(), pageHeader.headerSize + pageHeader.bodySize, pageHeader.granulePosition, lastPage);
        }
        this.state = 2;
        this.frameReader.trimPayload();
        return 0;
    }

    public final int readPayload(StreamInput input, SeekPosition seekPosition) throws IOException {
        // The seeker reads first: a non-negative result is a position to jump to, and -1 means
        // carry on here.
        long seekPositionResult = this.seeker.read(input);
        if (seekPositionResult >= 0L) {
            seekPosition.position = seekPositionResult;
            return 1;
        }
        // values below -1 carry a new pending offset
        if (seekPositionResult < -1L) {
            this.setPendingOffset(-(seekPositionResult + 2L));
        }
        // The seek map comes from the seeker and is published once per extractor.
        if (!this.seekMapSet) {
            SeekPointMap seekMap = (SeekPointMap) Preconditions2.requireNonNull(this.seeker.getOutput());
            this.extractorOutput.setSeekMap(seekMap);
            this.seekMapSet = true;
        }
        // Skips reading when skipHeaders already read the first data packet.
        if (this.pendingBytes <= 0L && !this.frameReader.readNext(input)) {
            this.state = 3;
            return -1;
        }
        this.pendingBytes = 0L;
        PacketBuffer frame = this.frameReader.getPayload();
        long payloadBytes = this.getFrameSize(frame);
        if (payloadBytes >= 0L) {
            long currentOffset = this.bytesOffset;
            // Drops packets that end before the seek target: with target 1000 and offset 900, a
            // 50-unit packet ends at 950 and is dropped, while the next one reaches 1000, is
            // emitted and clears the target.
            if (currentOffset + payloadBytes >= this.seekOffset) {
                long timeUs = this.bytesToUs(currentOffset);
                this.trackOutput.sampleData(frame, frame.limit());
                this.trackOutput.sampleMetadata(timeUs, 1, frame.limit(), 0, null);
                this.seekOffset = -1L;
            }
        }
        // The offset advances for dropped packets too, so later timestamps stay aligned with the
        // stream.
        this.bytesOffset += payloadBytes;
        return 0;
    }

    /**
     * Filled by readFormatHeader; a non-null seeker here is used in place of the ones parseHeader
     * would build.
     */
    public static class FormatHolder {

        public Format format;
        public SeekableSource seeker;
    }

    /**
     * Used when the input length is unknown: it never asks for a seek and reports an unseekable
     * map with an unset duration.
     */
    public static final class UnseekableSeeker implements SeekableSource {

        public UnseekableSeeker() {
        }

        @Override
        public long read(StreamInput input) {
            return -1L;
        }

        @Override
        public SeekPointMap getOutput() {
            long TIME_UNSET = -9223372036854775807L;
            return new SeekPointMap.Unseekable(TIME_UNSET);
        }

        @Override
        public void seek(long position) {
        }
    }
}
