package unnamed;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the descriptive metadata of a picture, so that it can be written back after the picture
 * is compressed for upload.
 */
public abstract class MetadataReader {

    /** EXIF text tags that describe where a picture came from. */
    static final String[] TEXT_TAGS = {
            ExifInterface.TAG_IMAGE_DESCRIPTION,
            ExifInterface.TAG_USER_COMMENT,
            ExifInterface.TAG_SOFTWARE,
            ExifInterface.TAG_ARTIST,
    };

    /** The picture's non-empty descriptive tags: getString(tag) gives a value, getAll all of them. */
    public static StringProvider readInfo(File file) throws IOException {
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        final Map<String, String> values = new LinkedHashMap<>();
        for (String tag : TEXT_TAGS) {
            String value = exif.getAttribute(tag);
            if (value != null && !value.trim().isEmpty()) {
                values.put(tag, value.trim());
            }
        }
        return new StringProvider() {
            @Override
            public String getString(String key) {
                return values.get(key);
            }

            @Override
            public List getAll() {
                return new ArrayList<>(values.values());
            }
        };
    }

    /** The picture's XMP packet, or "" when it has none. */
    public static String readCaption(File file) throws IOException {
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        String xmp = exif.getAttribute(ExifInterface.TAG_XMP);
        return xmp == null ? "" : xmp;
    }
}
