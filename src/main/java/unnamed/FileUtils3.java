package unnamed;

import android.net.Uri;
import android.util.SparseArray;

import hy.sohu.com.app.HyApp;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

/**
 * Small file helpers.
 */
public abstract class FileUtils3 {

    /** Makes sure the file exists (with its parent folders) before it is written. */
    public static void prepareFile(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (!file.exists()) {
            file.createNewFile();
        }
    }

    /** Deletes a file, or a folder with everything in it. Returns false when something stayed. */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    /** True for a content:// uri string. */
    public static boolean isContentUri(String path) {
        return path != null && "content".equals(Uri.parse(path).getScheme());
    }

    /** A file of that name in the app's cache folder. */
    public static File getCacheFile(String name) {
        return new File(HyApp.getContext().getCacheDir(), name);
    }

    /** Lower-case extension of the path without the dot, or "" when it has none. */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * The chunks of a file for a chunked upload: one-based index to {offset, length}. An empty or
     * missing file gives no chunk.
     */
    public static SparseArray<long[]> splitFile(String path, long chunkSize) {
        SparseArray<long[]> chunks = new SparseArray<>();
        long length = new File(path).length();
        int index = 1;
        for (long offset = 0; offset < length; offset += chunkSize) {
            chunks.put(index++, new long[]{offset, Math.min(chunkSize, length - offset)});
        }
        return chunks;
    }

    /** Up to size bytes of the file from offset; fewer at the end of the file, none on error. */
    public static byte[] readChunk(long offset, File file, int size) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long left = raf.length() - offset;
            if (left <= 0) {
                return new byte[0];
            }
            byte[] bytes = new byte[(int) Math.min(size, left)];
            raf.seek(offset);
            raf.readFully(bytes);
            return bytes;
        } catch (IOException e) {
            return new byte[0];
        }
    }

    /** Drops a capture target that ended unused: deletes the file, or the content provider's row. */
    public static void releaseUri(String uri) {
        Uri target = Uri.parse(uri);
        try {
            if ("file".equals(target.getScheme())) {
                deleteFile(new File(target.getPath()));
            } else {
                HyApp.getContext().getContentResolver().delete(target, null, null);
            }
        } catch (Exception e) {
            Logger2.warn("FileUtils3", "releaseUri failed: " + uri, e);
        }
    }

    /** Total size in bytes of the files under dir (the file's own size when dir is a file). */
    public static long dirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                size += dirSize(child);
            }
        }
        return size;
    }
}
