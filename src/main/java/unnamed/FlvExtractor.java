/*
 * Demuxes FLV streams for media3. read runs a state machine: it reads the 9-byte file header,
 * creates audio and video track readers from its flags, then loops over tags as skip, 11-byte tag
 * header, payload. Audio and video payloads go to the media3 payload readers, and script data goes
 * to ScriptTagReader, which can supply a duration and keyframe seek points; other tags are
 * skipped. state, bytesToSkip and the current tag fields carry progress from one read call to the
 * next, and the scratch buffers are reused. init must supply output before read runs, and seek
 * resets the state machine.
 */
package unnamed;

import androidx.media3.common.C;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.flv.AudioTagPayloadReader;
import androidx.media3.extractor.flv.VideoTagPayloadReader;

import java.io.IOException;

/**
 * Extracts data from FLV container bit streams.
 */
public final class FlvExtractor implements Extractor {

    /** Factory for {@link FlvExtractor} instances. */
    public static final ExtractorsFactory FACTORY = () -> new Extractor[] {new FlvExtractor()};

    /** Parser state. */
    private static final int STATE_READING_FLV_HEADER = 1;

    /**
     * Entered after the file header and after each payload; bytesToSkip then holds the number of
     * bytes before the next tag header.
     */
    private static final int STATE_SKIPPING_TO_TAG_HEADER = 2;
    private static final int STATE_READING_TAG_HEADER = 3;
    private static final int STATE_READING_TAG_DATA = 4;

    /** The "FLV" signature at the start of the file. */
    private static final int FLV_TAG = 0x464C56;

    /**
     * These values are read from the first byte of each tag header; the audio and video values
     * also serve as the track ids passed to output.track.
     */
    private static final int TAG_TYPE_AUDIO = 8;
    private static final int TAG_TYPE_VIDEO = 9;
    private static final int TAG_TYPE_SCRIPT_DATA = 18;

    /**
     * Used only by sniff, to peek at the signature, the flags, the header length and the first
     * previous tag size.
     */
    public final ParsableByteArray previousTagSizeScratch;
    /**
     * Holds the whole 9-byte file header.
     */
    public final ParsableByteArray fileHeaderScratch;
    /**
     * Holds the whole 11-byte tag header.
     */
    public final ParsableByteArray tagHeaderScratch;
    /**
     * Starts empty and is grown by prepareTagData to fit the largest payload seen.
     */
    public final ParsableByteArray tagDataScratch;
    public final ScriptTagReader scriptTagReader;

    public ExtractorOutputCallbacks output;
    public int state;
    /**
     * Byte count that skipTagData discards before the next tag header.
     */
    public int bytesToSkip;

    /** Whether a seek map has been output. */
    public boolean hasOutputSeekMap;

    /**
     * tagType, tagDataSize and tagTimestampUs describe the current tag: readTagHeader sets them
     * and readTagData consumes them.
     */
    public int tagType;
    public int tagDataSize;
    public long tagTimestampUs;

    public VideoTagPayloadReader videoReader;
    public AudioTagPayloadReader audioReader;

    /** Whether data has been output to the tracks yet. */
    public boolean startedPlayback;

    /**
     * Added to every tag timestamp once playback has started; see readTagData for how it is
     * chosen.
     */
    public long timestampOffsetUs;

    public FlvExtractor() {
        previousTagSizeScratch = new ParsableByteArray(4);
        fileHeaderScratch = new ParsableByteArray(9);
        tagHeaderScratch = new ParsableByteArray(11);
        tagDataScratch = new ParsableByteArray();
        scriptTagReader = new ScriptTagReader();
        // Parsing always begins with the file header.
        state = STATE_READING_FLV_HEADER;
    }

    @Override
    public void init(ExtractorOutputCallbacks output) {
        this.output = output;
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        // Check if the first three bytes of the file are the FLV header.
        input.peekFully(previousTagSizeScratch.getData(), 0, 3);
        // Each peek writes to index 0 while the read cursor has advanced, so the cursor is rewound
        // before every decode.
        previousTagSizeScratch.setPosition(0);
        if (previousTagSizeScratch.readUnsignedInt24() != FLV_TAG) {
            return false;
        }

        // The peek position has moved past the signature, so this short is the version byte
        // followed by the flags byte; the 0xFA mask allows only the flag bits 0x04 and 0x01 and
        // ignores the version.
        input.peekFully(previousTagSizeScratch.getData(), 0, 2);
        previousTagSizeScratch.setPosition(0);
        if ((previousTagSizeScratch.readUnsignedShort() & 0xFA) != 0) {
            return false;
        }

        // Read the header length, skip the header and check that the first previous tag size is zero.
        input.peekFully(previousTagSizeScratch.getData(), 0, 4);
        previousTagSizeScratch.setPosition(0);
        // Bytes 5 to 8 of the header give its total length, which is where the tag data begins.
        int headerLength = previousTagSizeScratch.readInt();
        input.resetPeekPosition();
        // Rewinding and then advancing by headerLength lands on the first previous tag size; for a
        // 9-byte header that is byte 9, which must be zero.
        input.advancePeekPosition(headerLength);
        input.peekFully(previousTagSizeScratch.getData(), 0, 4);
        previousTagSizeScratch.setPosition(0);
        return previousTagSizeScratch.readInt() == 0;
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        Preconditions2.requireNonNull(output);

        // The header and skip states fall through to the next state within the same call; the
        // method returns only at end of input or after a tag that readTagData reports as handled.
        while (true) {
            switch (state) {
                case STATE_READING_FLV_HEADER:
                    if (!readFlvHeader(input)) {
                        return Extractor.RESULT_END_OF_INPUT;
                    }
                    break;
                case STATE_READING_TAG_HEADER:
                    if (!readTagHeader(input)) {
                        return Extractor.RESULT_END_OF_INPUT;
                    }
                    break;
                case STATE_READING_TAG_DATA:
                    if (readTagData(input)) {
                        return Extractor.RESULT_CONTINUE;
                    }
                    break;
                case STATE_SKIPPING_TO_TAG_HEADER:
                    skipTagData(input);
                    break;
                default:
                    // Never happens.
                    AudioErrors.illegalState();
                    return Extractor.RESULT_CONTINUE;
            }
        }
    }

    @Override
    public void seek(long position, long timeUs) {
        // Position 0 is the start of the file, so the header is parsed again and the timestamp
        // offset is recomputed; any other position is taken to be a tag header boundary.
        if (position == 0) {
            state = STATE_READING_FLV_HEADER;
            startedPlayback = false;
        } else {
            state = STATE_READING_TAG_HEADER;
        }
        // A skip still pending from the old position must not be applied at the new one.
        bytesToSkip = 0;
    }

    @Override
    public void release() {
        // Do nothing
    }

    /**
     * 处理FLV头
     */
    public final boolean readFlvHeader(ExtractorInput input) throws IOException {
        // Attempt to read the flv header
        if (!input.readFully(fileHeaderScratch.getData(), 0, 9, true)) {
            // We've reached the end of the stream.
            return false;
        }

        // Read the flv header
        fileHeaderScratch.setPosition(0);
        // Skips the three signature bytes and the version byte.
        fileHeaderScratch.skipBytes(4);
        int flags = fileHeaderScratch.readUnsignedByte(); // 5th byte holds the audio and video flags.

        boolean hasAudio = (flags & 0x04) != 0;
        boolean hasVideo = (flags & 0x01) != 0;

        // The null checks keep readers made by an earlier header read, after a seek to 0, so no
        // duplicate tracks are registered.
        if (hasAudio && audioReader == null) {
            audioReader = new AudioTagPayloadReader(output.track(TAG_TYPE_AUDIO, C.TRACK_TYPE_AUDIO));
        }

        if (hasVideo && videoReader == null) {
            videoReader = new VideoTagPayloadReader(output.track(TAG_TYPE_VIDEO, C.TRACK_TYPE_VIDEO));
        }

        output.endTracks();

        // Skip any remaining header data and the first previous tag size.
        bytesToSkip = fileHeaderScratch.readInt() - 9 + 4;
        state = STATE_SKIPPING_TO_TAG_HEADER;
        return true;
    }

    /**
     * 跳过标签数据
     */
    public final void skipTagData(ExtractorInput input) throws IOException {
        input.skipFully(bytesToSkip);
        bytesToSkip = 0;
        state = STATE_READING_TAG_HEADER;
    }

    /**
     * 读取标签头
     */
    public final boolean readTagHeader(ExtractorInput input) throws IOException {
        // With allowEndOfInput, a clean end before the first byte returns false instead of
        // throwing.
        if (!input.readFully(
                tagHeaderScratch.getData(), /* offset= */ 0, 11, /* allowEndOfInput= */ true)) {
            // We've reached the end of the stream.
            return false;
        }

        // Parse tag header
        tagHeaderScratch.setPosition(0);
        tagType = tagHeaderScratch.readUnsignedByte();
        tagDataSize = tagHeaderScratch.readUnsignedInt24();
        tagTimestampUs = tagHeaderScratch.readUnsignedInt24();
        // The extended byte supplies bits 24 to 31 above the 24-bit millisecond timestamp, and the
        // result is scaled to microseconds; for example, lower bits 1000 and extension 0 give
        // 1,000,000 µs.
        tagTimestampUs = ((tagHeaderScratch.readUnsignedByte() << 24) | tagTimestampUs) * 1000L;
        // Skip the last three header bytes.
        tagHeaderScratch.skipBytes(3);

        state = STATE_READING_TAG_DATA;
        return true;
    }

    public final boolean readTagData(ExtractorInput input) throws IOException {
        // Computed from the header timestamp before the payload is consumed, so the first payload
        // is timed before startedPlayback changes.
        long timestampUs = this.getCurrentTimestampUs();
        boolean wasConsumed;
        boolean result;
        if (this.tagType == TAG_TYPE_AUDIO && this.audioReader != null) {
            // An audio or video tag with no seek map yet makes the stream unseekable with an
            // unknown duration, so output always gets a seek map.
            this.maybeOutputSeekMap();
            wasConsumed = this.audioReader.consume(this.prepareTagData(input), timestampUs);
            result = true;
        } else if (this.tagType == TAG_TYPE_VIDEO && this.videoReader != null) {
            this.maybeOutputSeekMap();
            wasConsumed = this.videoReader.consume(this.prepareTagData(input), timestampUs);
            result = true;
        } else if (this.tagType != TAG_TYPE_SCRIPT_DATA || this.hasOutputSeekMap) {
            input.skipFully(this.tagDataSize);
            wasConsumed = false;
            result = false;
        } else {
            // Script data is parsed only until a seek map has been produced.
            wasConsumed = this.scriptTagReader.consume(this.prepareTagData(input), timestampUs);
            long durationUs = this.scriptTagReader.getDurationUs();
            // -9223372036854775807L is the sentinel this file treats as an unknown duration; only
            // a known duration yields a TimestampSeekMap.
            if (durationUs != -9223372036854775807L) {
                this.output.setSeekMap(new TimestampSeekMap(this.scriptTagReader.getKeyFrameTimesUs(), this.scriptTagReader.getKeyFramePositions(), durationUs));
                this.hasOutputSeekMap = true;
            }
            result = true;
        }

        // With no known duration, the offset is the negative of the first consumed tag's
        // timestamp, so output starts at zero; for example, a first tag at 5,000,000 µs gives
        // offset -5,000,000, and a tag at 5,040,000 µs then maps to 40,000 µs. With a known
        // duration the offset is 0.
        if (!this.startedPlayback && wasConsumed) {
            this.startedPlayback = true;
            this.timestampOffsetUs = this.scriptTagReader.getDurationUs() == -9223372036854775807L ? -this.tagTimestampUs : 0L;
        }

        // Every tag is followed by its 4-byte previous tag size, which is skipped next.
        this.bytesToSkip = 4;
        this.state = STATE_SKIPPING_TO_TAG_HEADER;
        return result;
    }

    public final ParsableByteArray prepareTagData(ExtractorInput input) throws IOException {
        int size = this.tagDataSize;
        int capacity = this.tagDataScratch.capacity();
        ParsableByteArray tagData = this.tagDataScratch;
        // The buffer grows to the larger of double its capacity and the needed size; capacity 0
        // with 300 bytes gives 300, and capacity 300 with 400 bytes gives 600.
        if (size > capacity) {
            tagData.reset(new byte[Math.max(tagData.capacity() * 2, this.tagDataSize)], 0);
        } else {
            tagData.setPosition(0);
        }

        // The limit bounds reads to this tag's payload even when the array is larger.
        this.tagDataScratch.setLimit(this.tagDataSize);
        input.readFully(this.tagDataScratch.getData(), 0, this.tagDataSize);
        return this.tagDataScratch;
    }

    /**
     * Before playback starts this is 0 when the duration is unknown, and the raw tag timestamp
     * otherwise.
     */
    public final long getCurrentTimestampUs() {
        if (this.startedPlayback) {
            return this.timestampOffsetUs + this.tagTimestampUs;
        } else {
            return this.scriptTagReader.getDurationUs() == -9223372036854775807L ? 0L : this.tagTimestampUs;
        }
    }

    public final void maybeOutputSeekMap() {
        // Sets the unseekable map at most once; a later script tag cannot replace it, because
        // readTagData skips script data once hasOutputSeekMap is set.
        if (!this.hasOutputSeekMap) {
            this.output.setSeekMap(new SeekMap.Unseekable(-9223372036854775807L));
            this.hasOutputSeekMap = true;
        }
    }


}
