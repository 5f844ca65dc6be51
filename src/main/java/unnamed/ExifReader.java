/*
 * Opens an ExifInterface over the given stream with the given int argument; an IOException from
 * the constructor reaches the caller.
 */
package unnamed;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

public abstract class ExifReader {
    public static ExifInterface openExif(InputStream inputStream, int flags) throws IOException {
        ExifInterface ref =
                new ExifInterface(inputStream, flags);
        return ref;
    }
}
