package com.sohu.uploadsdk.upload;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * The video file being uploaded: its name, size and the bytes of one part.
 */
public class FileUtils {
    private final File file;

    public FileUtils(File file) {
        this.file = file;
    }

    public FileUtils(String path) {
        this(new File(path));
    }

    public String getFileName() {
        return file.getName();
    }

    /**
     * The length of a readable file, 0 when it is missing or unreadable.
     */
    public long getFileSize() {
        return file.isFile() && file.canRead() ? file.length() : 0;
    }

    /**
     * Bytes of part partNo when the file is cut into parts of partSize bytes; the last part may be shorter.
     */
    public byte[] readPart(int partNo, int partSize) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            long offset = (long) partNo * partSize;
            int length = (int) Math.max(0, Math.min(partSize, raf.length() - offset));
            byte[] data = new byte[length];
            raf.seek(offset);
            raf.readFully(data);
            return data;
        } finally {
            raf.close();
        }
    }
}
