/*
 * Reads a block of bytes from a random-access file, starting at a given offset.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

public abstract class FileUtil2 {


    /**
     * Seeks first so the read starts at startPos. The lambda adapts file.read to the callback that
     * ByteReadUtil.readFully takes with size.
     */
    public static byte[] readFileBytes(RandomAccessFile file, long startPos, int size) throws IOException {
        file.seek(startPos);
        return ByteReadUtil.readFully((bytes, offset, len) -> {
            return file.read((byte[]) bytes, ((Integer) offset).intValue(), ((Integer) len).intValue());
        }, size);
    }



}
