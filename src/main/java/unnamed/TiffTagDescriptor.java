/*
 * Describes a TIFF tag by name, number and directory, always using the default field type.
 */
package unnamed;

import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType;

public class TiffTagDescriptor extends TiffDirectoryBase {
    public TiffTagDescriptor(String name, int tag, int directoryType, TiffDirectoryType tiffDirectoryType) {
        super(name, tag, TiffConstants.DEFAULT_FIELD_TYPE, directoryType, tiffDirectoryType);
    }
}
