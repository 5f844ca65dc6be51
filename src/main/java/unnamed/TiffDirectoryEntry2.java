/*
 * Directory type that always passes TiffFieldTypes.ENTRY_TYPE as its field type, forwarding every
 * other constructor argument unchanged to TiffDirectoryBase.
 */
package unnamed;

import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType;

public class TiffDirectoryEntry2 extends TiffDirectoryBase {
    public TiffDirectoryEntry2(String baseDirectoryName, int directoryIdentifier, int entryCount, TiffDirectoryType type) {
        super(baseDirectoryName, directoryIdentifier, TiffFieldTypes.ENTRY_TYPE, entryCount, type);
    }
}
