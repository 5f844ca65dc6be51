/*
 * Builds TIFF directories that always use TiffTagSets.DEFAULT_TAG_SET as their tag set and pass
 * every other argument unchanged to TiffDirectoryBase; the two constructors differ only in whether
 * strict is passed on.
 */
package unnamed;

import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType;

public class TiffImageDirectory2 extends TiffDirectoryBase {
    public TiffImageDirectory2(final String description, final int type, final int directoryNumber,
            final TiffDirectoryType nextDirectoryOffset, final boolean strict) {
        super(description, type, TiffTagSets.DEFAULT_TAG_SET, directoryNumber, nextDirectoryOffset, strict);
    }

    public TiffImageDirectory2(final String description, final int type, final int directoryNumber,
            final TiffDirectoryType nextDirectoryOffset) {
        super(description, type, TiffTagSets.DEFAULT_TAG_SET, directoryNumber, nextDirectoryOffset);
    }
}
