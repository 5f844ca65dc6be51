/*
 * A TIFF tag definition built from a name, tag number, type and allowed directory type, with
 * TiffConstants.TAG_DATA supplied to the base.
 */
package unnamed;

import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType;

public class TiffTagDefinition extends TiffDirectoryBase {
    public TiffTagDefinition(final String name,
                             final int tag, final int type, final TiffDirectoryType allowedDirectoryType) {
        super(name, tag, TiffConstants.TAG_DATA,
                type, allowedDirectoryType);
    }
}
