/*
 * Subclass of TiffDirectoryBase that forwards its arguments and fixes the field type to
 * TiffConstants.DEFAULT_FIELD_TYPE.
 */
package unnamed;

import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType;

public class TiffEntryDirectory extends TiffDirectoryBase {
    public TiffEntryDirectory(final String simpleName, final int sequence, final int depth,
            final TiffDirectoryType type) {
        super(simpleName, sequence, TiffConstants.DEFAULT_FIELD_TYPE, depth, type);
    }

}
