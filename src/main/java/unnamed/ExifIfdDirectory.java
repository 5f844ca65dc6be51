package unnamed;

import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType;

/**
 * Every instance has the field type TiffFieldTypes.DIRECTORY; callers supply only the name, tag,
 * count and directory type.
 */
public class ExifIfdDirectory extends TiffDirectoryBase
{
    public ExifIfdDirectory(final String name, final int tag, final int count, final TiffDirectoryType directoryType) {
        super(name, tag, TiffFieldTypes.DIRECTORY, count, directoryType);
    }
}
