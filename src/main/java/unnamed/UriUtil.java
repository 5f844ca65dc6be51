/*
 * Decides whether a media path is a URI: content detection is delegated to FileUtils3, and file
 * detection parses the scheme. openFileDescriptor opens a uri read-only through the app context's
 * ContentResolver; copyStream pipes bytes from one stream to another.
 */
package unnamed;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import hy.sohu.com.app.HyApp;

/**
 * Media addresses that are content:// or file:// URIs rather than plain paths.
 */
public abstract class UriUtil {

    public static boolean isContentUri(String path) {
        return FileUtils3.isContentUri(path);
    }

    public static boolean isFileUri(String path) {
        // A null path returns false without being parsed; otherwise only a scheme equal to "file"
        // counts.
        return path != null && "file".equals(Uri.parse(path).getScheme());
    }

    public static boolean isUri(String path) {
        return isContentUri(path) || isFileUri(path);
    }

    /** Read access to the uri, or null when it can't be opened. */
    public static ParcelFileDescriptor openFileDescriptor(Uri uri) {
        try {
            return HyApp.getContext().getContentResolver().openFileDescriptor(uri, "r");
        } catch (FileNotFoundException | SecurityException e) {
            Logger2.error("UriUtil", "openFileDescriptor " + uri, e);
            return null;
        }
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int count;
        // Copies in 8192-byte chunks until read returns -1. Neither stream is closed here, so the
        // caller closes both.
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        out.flush();
    }
}
