/*
 * TIFF directory descriptor that forwards its arguments to TiffDirectoryBase and fixes the field
 * types to FieldTypes.IMAGE.
 */
package unnamed;

import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType;

public class ImageDirectory extends TiffDirectoryBase
{
    public ImageDirectory(String desc, int type, int directoryNumber,
            TiffDirectoryType directoryType)
    {
        super(desc, type, FieldTypes.IMAGE,
                directoryNumber, directoryType);
    }
}
