/*
 * Declares one TIFF tag, number 300 in the root directory, and exposes it in an unmodifiable list
 * of all tags this class defines.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType;

public abstract class ColorResponseConstants {
    public static final TypedTiffTag COLOR_RESPONSE_UNIT = new TypedTiffTag("ColorResponseUnit", 300, TiffDirectoryType.TIFF_DIRECTORY_ROOT);
    public static final List ALL_UNITS = Collections.unmodifiableList(Arrays.asList(new TiffTag[]{COLOR_RESPONSE_UNIT}));
}
