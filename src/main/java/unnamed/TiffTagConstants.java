/*
 * Declares the WangAnnotation TIFF tag, number 32932, in the unknown-EXIF directory type, and
 * publishes a list of known tags that holds only this one.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType;

public abstract class TiffTagConstants {
    public static final TiffDirectoryEntry WANG_ANNOTATION = new TiffDirectoryEntry("WangAnnotation", 32932, -1, TiffDirectoryType.EXIF_DIRECTORY_UNKNOWN);
    /**
     * The list is unmodifiable, so trying to add to it throws UnsupportedOperationException.
     */
    public static final List KNOWN_TAGS = Collections.unmodifiableList(Arrays.asList(new TiffDirectoryBase[]{WANG_ANNOTATION}));
}
