/*
 * Picks a per-stream reader by peeking the first packet header and a few bytes of its body, then
 * hands all reading and seeking to that reader. detectBitstreamType sets bitstreamReader to a
 * FLAC, Vorbis or Opus reader. read runs detection itself only when no reader is set yet, as when
 * sniff was not called on this instance. On the first read it declares a single track, then
 * delegates every read. init must come before read, since read requires extractorOutput to be
 * non-null.
 */
package unnamed;

import androidx.media3.common.ParserException;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.TrackOutput;

import java.io.IOException;

public class BitstreamExtractor implements Extractor {
    public static final ExtractorsFactory FACTORY = () -> new Extractor[]{new BitstreamExtractor()};

    /**
     * Moves the buffer back to offset 0 so each format probe starts from the same peeked bytes; it
     * returns the same buffer so the call can sit inside the probe's argument.
     */
    public static ParsableByteArray rewindBuffer(ParsableByteArray scratch) {
        scratch.setPosition(0);
        return scratch;
    }

    /**
     * Null until detection succeeds; seek does nothing while it is null.
     */
    public AbstractFrameExtractor bitstreamReader;

    public ExtractorOutputCallbacks extractorOutput;
    public boolean outputInitialized;

    @Override
    public void seek(long offset, long timeUs) {
        if (this.bitstreamReader != null) {
            this.bitstreamReader.seek(offset, timeUs);
        }
    }

    @Override
    public void release() {
    }

    @Override
    public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
        Preconditions2.requireNonNull(this.extractorOutput);
        if (this.bitstreamReader == null) {
            if (!this.detectBitstreamType(input)) {
                throw ParserException.createForMalformedContainer("Failed to determine bitstream type", null);
            }

            // Detection only peeked ahead, so the peek position goes back to the read position
            // before the reader consumes the input.
            input.resetPeekPosition();
        }

        // Runs once per instance: track 0 is created and the track list is ended before the reader
        // receives the output and that track.
        if (!this.outputInitialized) {
            TrackOutput output = this.extractorOutput.track(0, 1);
            this.extractorOutput.endTracks();
            this.bitstreamReader.init(this.extractorOutput, output);
            this.outputInitialized = true;
        }

        return this.bitstreamReader.read(input, seekPosition);
    }

    @Override
    public boolean sniff(ExtractorInput input) throws IOException {
        try {
            return this.detectBitstreamType(input);
        } catch (ParserException e) {
            return false;
        }
    }

    public final boolean detectBitstreamType(ExtractorInput input) throws IOException {
        BitstreamHeader bitstreamHeader = new BitstreamHeader();
        if (bitstreamHeader.populate(input, true) && (bitstreamHeader.type & 2) == 2) {
            // The probe is capped at 8 bytes, so a 5-byte body gives a 5-byte probe and a 40-byte
            // body an 8-byte probe.
            int headerSize = Math.min(bitstreamHeader.bodySize, 8);
            ParsableByteArray header = new ParsableByteArray(headerSize);
            input.peekFully(header.getData(), 0, headerSize);
            // Probes run in the order FLAC, Vorbis, Opus, and the first match wins; when none
            // matches, bitstreamReader is left as it was and false is returned.
            if (FlacExtractor.isFlacStream(rewindBuffer(header))) {
                this.bitstreamReader = new FlacExtractor();
            } else if (VorbisPacketReader.isIdHeader(rewindBuffer(header))) {
                this.bitstreamReader = new VorbisPacketReader();
            } else if (OpusReader.peekOpusHead(rewindBuffer(header))) {
                this.bitstreamReader = new OpusReader();
            } else {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void init(ExtractorOutputCallbacks output) {
        this.extractorOutput = output;
    }
}
