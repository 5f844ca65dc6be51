/*
 * Locates the APK Signing Block in three steps: it finds the End of Central Directory record at
 * the file's tail, takes the central directory offset from it, and checks the 24-byte footer just
 * before that offset. findSigningBlock returns the whole block read into memory, together with its
 * file offset. readIdValues then cuts that buffer into its id-value entries. All multi-byte fields
 * are little-endian, which the read helper sets on every buffer it returns. A structure that does
 * not fit raises SignatureNotFoundException, and a read past the end of the file raises
 * IOException.
 */
package unnamed;

import com.meituan.android.walle.SignatureNotFoundException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

/**
 * Finds the APK Signing Block (the block that sits right before a signed APK's ZIP central
 * directory) and reads its id-value pairs.
 */
public final class SigningBlockUtils {
    private static final long MAGIC_LO = 0x20676953204b5041L; // "APK Sig "
    private static final long MAGIC_HI = 0x3234206b636f6c42L; // "Block 42"
    /**
     * Signature of the ZIP End of Central Directory record, whose fixed part is EOCD_MIN_SIZE
     * bytes long and is followed by a variable-length comment.
     */
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;

    private SigningBlockUtils() {
    }

    /** The whole signing block and its offset in the file. */
    public static Pair<ByteBuffer, Long> findSigningBlock(FileChannel channel) throws IOException, SignatureNotFoundException {
        long cdOffset = centralDirectoryOffset(channel);
        // The smallest possible block is 32 bytes: an 8-byte size in front and a 24-byte footer
        // holding the size and two magic longs.
        if (cdOffset < 32) {
            throw new SignatureNotFoundException("APK too small for APK Signing Block");
        }
        ByteBuffer footer = read(channel, cdOffset - 24, 24);
        // Footer layout: the size at 0, then the two magic halves at 8 and 16.
        if (footer.getLong(8) != MAGIC_LO || footer.getLong(16) != MAGIC_HI) {
            throw new SignatureNotFoundException("No APK Signing Block before ZIP Central Directory");
        }
        long sizeInFooter = footer.getLong(0);
        // The size counts everything after the leading size field, so the total is size + 8 and
        // must fit in an int; for example, a size of 4088 gives a 4096-byte block starting at
        // cdOffset - 4096.
        if (sizeInFooter < 24 || sizeInFooter > Integer.MAX_VALUE - 8) {
            throw new SignatureNotFoundException("APK Signing Block size out of range: " + sizeInFooter);
        }
        int totalSize = (int) (sizeInFooter + 8);
        long start = cdOffset - totalSize;
        if (start < 0) {
            throw new SignatureNotFoundException("APK Signing Block offset out of range: " + start);
        }
        ByteBuffer block = read(channel, start, totalSize);
        // The copy of the size at the block's start must equal the footer's; otherwise the bytes
        // before the footer are not this block.
        if (block.getLong(0) != sizeInFooter) {
            throw new SignatureNotFoundException("APK Signing Block sizes in header and footer do not match");
        }
        return new Pair<>(block, start);
    }

    /** The id-value pairs of a signing block, in file order. */
    public static Map<Integer, ByteBuffer> readIdValues(ByteBuffer block) throws SignatureNotFoundException {
        Map<Integer, ByteBuffer> values = new LinkedHashMap<>();
        // Entries lie between the 8-byte header and the 24-byte footer; a 32-byte block has none
        // and yields an empty map.
        int end = block.capacity() - 24;
        int pos = 8;
        while (pos < end) {
            // Each entry is an 8-byte length, then a 4-byte id and len - 4 value bytes. A length
            // under 4 leaves no room for the id, and one past end would run into the footer.
            if (end - pos < 8) {
                throw new SignatureNotFoundException("Insufficient data to read size of APK Signing Block entry");
            }
            long len = block.getLong(pos);
            if (len < 4 || len > end - pos - 8) {
                throw new SignatureNotFoundException("APK Signing Block entry size out of range: " + len);
            }
            int id = block.getInt(pos + 8);
            ByteBuffer dup = block.duplicate();
            // For pos 8 and len 12, the id sits at 16, the value covers bytes 20 to 27, and the
            // next entry starts at 28.
            dup.position(pos + 12);
            dup.limit(pos + 8 + (int) len);
            // The slice shares the block's bytes but resets the byte order to big-endian, so
            // little-endian is set again. A repeated id replaces the earlier value but keeps the
            // first id's place in the order.
            values.put(id, dup.slice().order(ByteOrder.LITTLE_ENDIAN));
            pos += 8 + (int) len;
        }
        return values;
    }

    private static long centralDirectoryOffset(FileChannel channel) throws IOException, SignatureNotFoundException {
        long fileSize = channel.size();
        if (fileSize < EOCD_MIN_SIZE) {
            throw new SignatureNotFoundException("File too small to be a ZIP archive");
        }
        // The comment after the record can be up to 0xffff bytes long, so the record starts within
        // the last 22 + 65535 bytes.
        int tail = (int) Math.min(fileSize, EOCD_MIN_SIZE + 0xffff);
        ByteBuffer buf = read(channel, fileSize - tail, tail);
        // The scan runs backwards from the last place a record fits. A match counts only if the
        // comment length at offset 20 equals the bytes left after the record, so signature bytes
        // inside a comment are skipped. A file with no comment matches at tail - 22 with length 0.
        for (int i = tail - EOCD_MIN_SIZE; i >= 0; i--) {
            if (buf.getInt(i) == EOCD_SIGNATURE && (buf.getShort(i + 20) & 0xffff) == tail - EOCD_MIN_SIZE - i) {
                // Offset 16 holds the central directory's offset, an unsigned 32-bit value, hence
                // the mask into a long.
                return buf.getInt(i + 16) & 0xffffffffL;
            }
        }
        throw new SignatureNotFoundException("ZIP End of Central Directory record not found");
    }

    private static ByteBuffer read(FileChannel channel, long offset, int size) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        while (buf.hasRemaining()) {
            // Positional reads leave the channel's position alone and may return fewer bytes than
            // asked, so the loop reads until the buffer is full and fails on end of file.
            if (channel.read(buf, offset + buf.position()) < 0) {
                throw new IOException("Unexpected end of file");
            }
        }
        // flip resets the position to 0 and sets the limit to size, so the absolute reads in the
        // callers see every byte.
        buf.flip();
        return buf;
    }
}
