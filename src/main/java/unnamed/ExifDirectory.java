/*
 * TIFF directory descriptor that forwards its arguments to TiffDirectoryBase and fixes the field
 * types to FieldTypes.EXIF.
 */
package unnamed;

import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType;

public class ExifDirectory extends TiffDirectoryBase
{
    public ExifDirectory(String desc, int type, int directoryNumber,
            TiffDirectoryType directoryType)
    {
        super(desc, type, FieldTypes.EXIF, directoryNumber,
                directoryType);
    }
}
