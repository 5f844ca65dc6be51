package unnamed;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.io.ByteStreamsKt;

/**
 * Uri 转本地文件工具
 * <p>
 * 使用 ContentResolver + InputStream 复制到缓存，适用于：
 * - content://media/external/... 媒体库
 * <p>
 * 文件输出到 {context.cacheDir}。
 */
public final class UriFiles {

    public static final UriFiles INSTANCE = new UriFiles();

    private static final String TAG = "UriFiles";

    private UriFiles() {
    }

    /**
     * 将 Uri 转为缓存目录下的本地文件。
     * 返回本地 File（缓存文件）。
     *
     * @param context 上下文，用于 cacheDir 和 ContentResolver
     * @param uri     源文件 Uri，支持 content://、file:// 等
     * @param tempName     临时文件名，如 "src_img.png"，会复制到缓存目录供后续复制/处理
     */
    public File toLocalFile(Context context, Uri uri, final String tempName) {
        // The isTemp flag is dropped here, so callers cannot tell whether the returned file is a
        // cache copy or the caller's own file. Null when the Uri cannot be opened.
        LocalFileResult result = toLocalFileResult(context, uri, tempName);
        return result == null ? null : result.getFile();
    }

    /** {@link #toLocalFile(Context, Uri, String)} with a generated cache name. */
    public File toLocalFile(Context context, Uri uri) {
        return toLocalFile(context, uri, null);
    }

    /**
     * 将 Uri 转为缓存目录下的本地文件。
     * 返回 {@link LocalFileResult}，包含本地 File 和 isTemp。
     *
     * @param context   上下文，用于 cacheDir 和 ContentResolver
     * @param uri       源文件 Uri，支持 content://、file:// 等
     * @param tempName  缓存文件名；为 null 时用 "src_" + nanoTime + ".bin"
     * @return LocalFileResult(file, isTemp)，openInputStream 返回 null 时返回 null
     */
    public LocalFileResult toLocalFileResult(Context context,
                                             Uri uri,
                                             final String tempName) {
        // file:// 直接返回原文件，不复制
        if ("file".equals(uri.getScheme())) {
            // A file URI with no path falls through and is copied through the ContentResolver
            // instead.
            String path = uri.getPath();
            if (path != null) {
                // The original file is returned with isTemp false, so callers must not delete it.
                return new LocalFileResult(new File(path), false);
            }
        }

        // The nanoTime name keeps unnamed calls apart, while a given tempName is truncated and
        // overwritten on every call.
        String fileName = tempName != null ? tempName : "src_" + System.nanoTime() + ".bin";
        File cacheFile = new File(context.getCacheDir(), fileName);

        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                Log.e(TAG, "toLocalFile failed: openInputStream returned null, uri=" + uri);
                return null;
            }
            // Closing the output stream here flushes the buffer before the length is read, so the
            // logged size counts every byte.
            try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(cacheFile), 8192)) {
                ByteStreamsKt.copyTo(in, out, 8192);
            }
        } catch (IOException e) {
            // A partly written cache file can remain when the copy fails.
            throw sneakyThrow(e);
        }

        String path = cacheFile.getAbsolutePath();
        long size = cacheFile.length();
        Log.d(TAG, "toLocalFile uri=" + uri + " -> path=" + path + ", size=" + size);

        return new LocalFileResult(cacheFile, true);
    }

    /** 不声明地重新抛出受检异常 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** toLocalFile 返回值：本地 File 和是否为临时文件（复制到缓存的） */
    public static final class LocalFileResult {
        public final File file;
        public final boolean isTemp;

        public LocalFileResult(File file, boolean isTemp) {
            this.file = file;
            this.isTemp = isTemp;
        }

        public File getFile() {
            return file;
        }

        public boolean isTemp() {
            return isTemp;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof LocalFileResult)) return false;
            LocalFileResult other = (LocalFileResult) o;
            return java.util.Objects.equals(file, other.file) && isTemp == other.isTemp;
        }

        @Override
        public int hashCode() {
            return file.hashCode() * 31 + Boolean.hashCode(isTemp);
        }

        @Override
        public String toString() {
            return "LocalFileResult(file=" + file + ", isTemp=" + isTemp + ")";
        }
    }
}
