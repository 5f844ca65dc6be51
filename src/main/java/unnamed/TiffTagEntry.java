/*
 * TiffDirectoryBase subclass whose constructor always passes TiffFieldTypes.DIRECTORY_TYPE and the
 * fixed value 1 along with its three arguments.
 */
package unnamed;

import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType;

public class TiffTagEntry extends TiffDirectoryBase {

    public TiffTagEntry(
            String description,
            int directoryType,
            TiffDirectoryType type) {
        super(description, directoryType, TiffFieldTypes.DIRECTORY_TYPE,
                1, type);
    }

}
