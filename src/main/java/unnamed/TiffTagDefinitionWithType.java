/*
 * A TIFF tag definition built from only a name, tag number and allowed directory type, passing
 * TiffConstants.TAG_DATA_TYPE to the base constructor.
 */
package unnamed;

import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType;

public class TiffTagDefinitionWithType extends TiffTagDefinitionBase {
    public TiffTagDefinitionWithType(final String name,
                                     final int tag,
                                     final TiffDirectoryType allowedDirectoryType) {
        super(name, tag, TiffConstants.TAG_DATA_TYPE, allowedDirectoryType);
    }
}
