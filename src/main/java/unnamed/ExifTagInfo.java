/*
 * Describes a TIFF tag by name, tag number and directory type. It passes TiffFieldTypes.TAG_TYPE
 * and 1 to the base constructor.
 */
package unnamed;

import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType;

public class ExifTagInfo extends TiffDirectoryBase {
    public ExifTagInfo(String str, int i, TiffDirectoryType tiffDirectoryType) {
        super(str, i, TiffFieldTypes.TAG_TYPE, 1, tiffDirectoryType);
    }
}
