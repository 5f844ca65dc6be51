/*
 * Lists the entries of one directory that match a glob, returning them as a List built fully
 * before the directory stream is closed, so callers never hold an open stream.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

public abstract class FileListing extends ListingBase {
    public static final List<Path> listDirectory(Path dir, String glob) throws IOException {
        DirectoryStream<Path> dirStream = Files.newDirectoryStream(dir, glob);
        List<Path> list;
        try {
            // The stream is copied completely here; if that fails, the finally block closes the
            // stream before the caught throwable propagates.
            list = CollectionsKt.toList(dirStream);
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                CloseableKt.closeFinally(dirStream, e);
            }
        }
        CloseableKt.closeFinally(dirStream, null);
        return list;
    }

    /** Uses the glob "*" when bit 0 of {@code mask} is set. */
    public static List<Path> listDirectory$default(Path dir, String glob, int mask, Object marker) throws IOException {
        // A mask of 1 lists every entry with "*" and ignores glob; a mask of 0 uses glob as given.
        return listDirectory(dir, (mask & 1) != 0 ? "*" : glob);
    }
}
