/*
 * Byte-level helpers for files: they copy a whole file to a stream or a byte range to another
 * file, find and check an "ftyp" box header, and read the last bytes of a file. Each method opens
 * and closes its own streams with closeFinally, so a close error joins the first failure rather
 * than hiding it. Checked I/O errors reach callers unchanged through sneakyThrow, though only
 * copyFileTo declares one.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public final class ImageFileUtils {
    public static final ImageFileUtils INSTANCE = new ImageFileUtils();
    public static final byte[] SOI_MARKER = {-1, -40};
    public static final byte[] EOI_MARKER = {-1, -39};
    // "ftyp" box type
    public static final byte[] FTYP_MARKER = {102, 116, 121, 112};

    /**
     * The source is read through an 8 KB buffer and copied in 64 KB chunks. Only the input is
     * closed here, so the target stays open for the caller.
     */
    public final void copyFileTo(File source, OutputStream target) throws FileNotFoundException {
        FileInputStream fileInput = new FileInputStream(source);
        BufferedInputStream input = new BufferedInputStream(fileInput, 8192);
        try {
            StreamUtils.copyStream(input, target, 65536);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                kotlin.io.CloseableKt.closeFinally(input, e);
            }
        }
        kotlin.io.CloseableKt.closeFinally(input, null);
    }

    public final void copyRangeTo(File source, long start, long len, File target) {
        try {
            // a negative length copies up to the end of the file
            if (len < 0L) {
                // For example, a 1000-byte file with start 200 copies 800 bytes.
                len = source.length() - start;
            }
            RandomAccessFile input = new RandomAccessFile(source, "r");
            Throwable failure;
            closeInput: {
                BufferedOutputStream output;
                try {
                    input.seek(start);
                    // FileOutputStream creates or truncates the target, so the file ends up
                    // holding just the copied range.
                    FileOutputStream fileOutput = new FileOutputStream(target);
                    output = new BufferedOutputStream(fileOutput, 8192);
                } catch (Throwable e) {
                    failure = e;
                    break closeInput;
                }
                try {
                    byte[] buffer = new byte[65536];
                    int bytesRead;
                    // Each pass reads at most the bytes still owed, capped at the buffer size: len
                    // 100000 reads 65536, then 34464. A read of zero or less ends the copy early,
                    // so a range past the end of the file leaves a shorter or empty target.
                    for (; len > 0L; len -= (long) bytesRead) {
                        bytesRead = input.read(buffer, 0, (int) Math.min(len, 65536L));
                        if (bytesRead <= 0) {
                            break;
                        }
                        output.write(buffer, 0, bytesRead);
                    }
                } catch (Throwable e) {
                    try {
                        throw e;
                    } catch (Throwable rethrown) {
                        try {
                            kotlin.io.CloseableKt.closeFinally(output, e);
                            throw rethrown;
                        } catch (Throwable closeError) {
                            failure = closeError;
                            break closeInput;
                        }
                    }
                }
                // The output is closed, and its buffered bytes written, before the input is
                // closed.
                try {
                    kotlin.io.CloseableKt.closeFinally(output, null);
                } catch (Throwable e) {
                    failure = e;
                    break closeInput;
                }
                kotlin.io.CloseableKt.closeFinally(input, null);
                return;
            }
            try {
                throw failure;
            } finally {
                kotlin.io.CloseableKt.closeFinally(input, failure);
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public final long findFtypOffset(File file) {
        try {
            RandomAccessFile input = new RandomAccessFile(file, "r");
            long result;
            try {
                long length = input.length();
                byte[] buffer = new byte[65536];
                // sliding window over the last four bytes read
                byte[] lastBytes = new byte[4];
                // The file is read in 64 KB chunks while a four-byte window carries over chunk
                // edges, so a marker split across two reads is still found. Every match overwrites
                // result, so the last match in the file wins, and -1 means none was found.
                result = -1L;
                int count = 0;
                int read;
                for (long offset = 0L; offset < length; offset += (long) read) {
                    input.seek(offset);
                    read = input.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    for (int index = 0; index < read; index++) {
                        if (count < 4) {
                            lastBytes[count] = buffer[index];
                            count++;
                        } else {
                            lastBytes[0] = lastBytes[1];
                            lastBytes[1] = lastBytes[2];
                            lastBytes[2] = lastBytes[3];
                            lastBytes[3] = buffer[index];
                        }
                        if (count == 4) {
                            byte first = lastBytes[0];
                            byte[] marker = FTYP_MARKER;
                            // index + offset is the file position of the marker's last byte, and
                            // subtracting 7 reaches the first size byte. "ftyp" at bytes 4 to 7
                            // gives 7 - 7 = 0, and a marker within the first seven bytes clamps to
                            // 0.
                            if (first == marker[0] && lastBytes[1] == marker[1] && lastBytes[2] == marker[2] && lastBytes[3] == marker[3]) {
                                // the box starts with a 4-byte size before the type
                                result = Math.max(index + offset - 7L, 0L);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(input, e);
                }
            }
            kotlin.io.CloseableKt.closeFinally(input, null);
            return result;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public final boolean isValidBoxAt(File file, long offset) {
        try {
            long length = file.length();
            // The 8-byte header must fit inside the file, so a negative offset, or one less than 8
            // bytes from the end, returns false without opening the file.
            if (offset >= 0L && offset + 8L <= length) {
                RandomAccessFile input = new RandomAccessFile(file, "r");
                boolean valid;
                try {
                    input.seek(offset);
                    byte[] header = new byte[8];
                    input.readFully(header);
                    // Bytes 0 to 3 form a big-endian size, masked with 0xff so negative bytes
                    // don't spread their sign: 00 00 01 00 gives 256. The size must cover at least
                    // the 8-byte header and end inside the file, and bytes 4 to 7 must match
                    // FTYP_MARKER.
                    long high = (header[0] & 0xffL) << 24;
                    long boxSize = (header[1] & 0xffL) << 16 | high | (header[2] & 0xffL) << 8 | header[3] & 0xffL;
                    if (boxSize >= 8L && boxSize <= length - offset) {
                        byte first = header[4];
                        byte[] marker = FTYP_MARKER;
                        if (first == marker[0] && header[5] == marker[1] && header[6] == marker[2] && header[7] == marker[3]) {
                            valid = true;
                        } else {
                            valid = false;
                        }
                    } else {
                        valid = false;
                    }
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        kotlin.io.CloseableKt.closeFinally(input, e);
                    }
                }
                kotlin.io.CloseableKt.closeFinally(input, null);
                return valid;
            }
            return false;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    public final byte[] readTail(File file, int count) {
        try {
            long length = file.length();
            // The tail is the whole file when the file is shorter than count: count 16 on a
            // 10-byte file reads all 10 bytes from position 0. count must not be negative, since
            // the array size comes from it.
            int size = (int) Math.min(count, length);
            byte[] bytes = new byte[size];
            RandomAccessFile input = new RandomAccessFile(file, "r");
            long position = length - size;
            try {
                input.seek(position);
                input.readFully(bytes);
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    kotlin.io.CloseableKt.closeFinally(input, e);
                }
            }
            kotlin.io.CloseableKt.closeFinally(input, null);
            return bytes;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Generic type erasure makes the cast unchecked, so any Throwable leaves without a throws
     * clause. The RuntimeException return type only lets callers write throw sneakyThrow(error).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
