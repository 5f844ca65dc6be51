package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class MetadataParser {

    /**
     * Reads the metadata item that the given buffer points at.
     */
    public static MetadataIndex parseMetadata(ByteBuffer input) {
        // The duplicate has its own position and byte order, so moving it and setting big-endian
        // order leaves the caller's buffer untouched.
        final ByteBuffer buffer = input.duplicate();
        final Reader reader = new BigEndianReader(buffer);
        MetadataRange range = readMetadataRange(reader);
        if (range == null) {
            throw new IllegalArgumentException("Cannot read metadata.");
        }
        // Point at start of the metadata item
        ((Buffer) buffer).position((int) range.getOffset());
        return MetadataIndex.fromBuffer(buffer);
    }

    /**
     * Keeps the low 32 bits as a non-negative long, e.g. -1 becomes 4294967295.
     */
    public static long toUnsignedInt(int signed) {
        return signed & 0xffffffffL;
    }

    /**
     * Keeps the low 16 bits, e.g. (short) -1 becomes 65535.
     */
    public static int toUnsignedShort(short signed) {
        return signed & 0xffff;
    }

    /**
     * @return offset and length of the metadata item, or null when it cannot be found
     */
    public static MetadataRange readMetadataRange(Reader reader) {
        // The header is read in order: 4 skipped bytes, a 2-byte entry count, then 6 more skipped
        // bytes before the 16-byte entries.
        reader.skip(4);
        int archiveEntryCount = reader.readUnsignedShort();
        // Counts above 100 are treated as unreadable.
        if (archiveEntryCount > 100) {
            DebugLog3.log("Cannot read metadata.");
            return null;
        }
        reader.skip(2 + 4);

        // get the metadata chunk
        long metaChunkAddress = -1;
        for (int i = 0; i < archiveEntryCount; ++i) {
            int md5 = reader.readInt();
            reader.skip(4);
            long sectionAddress = reader.readUnsignedInt();
            reader.skip(4);

            if (1835365473 == md5) { // 0x6D657461, the "meta" tag
                metaChunkAddress = sectionAddress;
                break;
            }
        }

        // -1 can only mean no match, because readUnsignedInt never returns a negative value.
        if (-1 == metaChunkAddress) {
            DebugLog3.log("Cannot read metadata.");
            return null;
        }

        // The section address is a position in the buffer, so skip the difference from the current
        // position. A target before the current position moves backwards.
        reader.skip((int) (metaChunkAddress - reader.getPosition()));
        reader.skip(6 + 2 + 4);

        // Each property-set record is 12 bytes: a type, an offset and a length.
        long propSetCount = reader.readUnsignedInt();

        // Next, find appropriate offset for first metadata item.
        for (int i = 0; i < propSetCount; ++i) {
            int versionType = reader.readInt();
            long propertySetOffset = reader.readUnsignedInt(); // offset is from the start of the metadata chunk
            long propertySetLength = reader.readUnsignedInt();

            if ((1164798569 == versionType) || (1701669481 == versionType)) {
                // 0x456D6A69 "Emji" or 0x656D6A69 "emji"
                return new MetadataRange(metaChunkAddress + propertySetOffset, propertySetLength);
            }
        }

        // no relevant region found
        DebugLog3.log("Cannot read metadata.");
        return null;
    }

    public static interface Reader {
        void skip(int bytes);

        int readInt();

        long readUnsignedInt();

        long getPosition();

        public int readUnsignedShort();
    }

    public static class BigEndianReader implements Reader {
        public final ByteBuffer buffer;

        public BigEndianReader(ByteBuffer buffer) {
            this.buffer = buffer;
            // This changes the byte order of the passed buffer itself.
            this.buffer.order(ByteOrder.BIG_ENDIAN);
        }

        @Override
        public void skip(int bytes) {
            ((Buffer) buffer).position(buffer.position() + bytes);
        }

        @Override
        public int readInt() {
            // Advances 4 bytes and throws BufferUnderflowException if fewer remain.
            return buffer.getInt();
        }

        @Override
        public long readUnsignedInt() {
            return toUnsignedInt(buffer.getInt());
        }

        @Override
        public long getPosition() {
            return buffer.position();
        }

        @Override
        public int readUnsignedShort() {
            return toUnsignedShort(buffer.getShort());
        }
    }

    /**
     * Hold the range, specified as offset from start of block, of a single item.
     */
    public static class MetadataRange {
        public final long offset;
        public final long length;

        public MetadataRange(long offset, long length) {
            this.offset = offset;
            this.length = length;
        }

        public long getOffset() {
            return offset;
        }
    }
}
