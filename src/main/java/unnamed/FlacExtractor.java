/*
 * Reads a FLAC stream delivered in packets for AbstractFrameExtractor. readFormatHeader runs once
 * per packet. The first packet builds FlacStreamInfo and the output format. A later packet whose
 * low seven bits of the first byte equal 3 adds the seek table and a FlacSeeker. The first
 * frame-sync packet ends header reading. reset with partialReset drops both objects.
 */
package unnamed;

import java.util.Arrays;

public final class FlacExtractor extends AbstractFrameExtractor {
    public FlacStreamInfo flacDecoder;

    public FlacSeeker seeker2;

    /**
     * A packet counts as frame data when its first byte is 0xFF; an empty array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static boolean isFrameSync(byte[] data) {
        return data[0] == (byte) 0xFF;
    }

    public static boolean isFlacStream(ParsableByteArray data) {
        // Requires a() to be at least 5 before the H and J results are compared with fixed
        // constants; && stops at the first failed check.
        return data.a() >= 5 && data.H() == 0x7F && data.J() == 0x464C4143;
    }

    @Override
    public long getFrameSize(ParsableByteArray packet) {
        return isFrameSync(packet.e()) ? readBlockSize(packet) : -1;
    }

    @Override
    public boolean readFormatHeader(ParsableByteArray packet, long timeUs, AbstractFrameExtractor.SetupData setupData) {
        byte[] data = packet.e();
        if (flacDecoder == null) {
            flacDecoder = new FlacStreamInfo(data, 17);
            byte[] metadata = Arrays.copyOfRange(data, 9, packet.g());
            setupData.format = flacDecoder.getFormat(metadata, /* id3Metadata= */ null);
            return true;
        } else if ((data[0] & 0x7F) == 3) {
            FlacStreamInfo.SeekTable seekTable = FlacMetadataReader.readSeekTableMetadataBlock(packet);
            flacDecoder = flacDecoder.withSeekTable(seekTable);
            seeker2 = new FlacSeeker(flacDecoder, seekTable);
            return true;
        } else if (isFrameSync(data)) {
            if (seeker2 != null) {
                seeker2.setSeekTimeUs(timeUs);
                setupData.seeker = seeker2;
            }
            Assertions.checkNotNull(setupData.format);
            // This is the only branch that returns false; checkNotNull requires the first packet
            // to have set the format already.
            return false;
        }
        return true;
    }

    @Override
    public void reset(boolean partialReset) {
        super.reset(partialReset);
        if (partialReset) {
            flacDecoder = null;
            seeker2 = null;
        }
    }

    public final int readBlockSize(ParsableByteArray buffer) {
        // The block size key is the high four bits of the third byte; keys 6 and 7 need an extra
        // buffer step before FlacFrameHeaders reads the size.
        int blockSizeKey = (buffer.e()[2] & 0xFF) >> 4;
        if (blockSizeKey == 6 || blockSizeKey == 7) {
            buffer.V(4);
            buffer.O();
        }
        int blockSize = FlacFrameHeaders.readBlockSizeFromHeader(buffer, blockSizeKey);
        buffer.U(0);
        return blockSize;
    }

    public static final class FlacSeeker implements SeekableSource {
        public FlacStreamInfo streamInfo;
        public FlacStreamInfo.SeekTable frameIndex;
        public long seekTimeUs;
        public long seekPosition;

        public FlacSeeker(FlacStreamInfo flacDecoder, FlacStreamInfo.SeekTable seekTable) {
            this.streamInfo = flacDecoder;
            this.frameIndex = seekTable;
            seekTimeUs = -1L;
            seekPosition = -1L;
        }

        @Override
        public long read(ExtractorInput input) {
            if (seekPosition >= 0) {
                // A pending position p is returned once as -(p + 2), so 100 gives -102, and then
                // cleared; with nothing pending the result is -1.
                long position = -(seekPosition + 2);
                seekPosition = -1;
                return position;
            }
            return -1;
        }

        @Override
        public SeekMap getOutput() {
            // getOutput needs setSeekTimeUs to have run first, which readFormatHeader does on the
            // frame-sync packet.
            Assertions.checkState(seekTimeUs != -1L);
            return new SeekMapImpl(streamInfo, seekTimeUs);
        }

        @Override
        public void seek(long timeUs) {
            int frameIndexIndex = AndroidVersion.binarySearchFloor(frameIndex.sampleNumbers, timeUs, true, true);
            seekPosition = frameIndex.sampleNumbers[frameIndexIndex];
        }

        public void setSeekTimeUs(long seekTimeUs) {
            this.seekTimeUs = seekTimeUs;
        }
    }
}
