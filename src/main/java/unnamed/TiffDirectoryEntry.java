/*
 * A thin subclass of TiffDirectoryBase whose three constructors pass their arguments straight to
 * the matching base constructors. The first one supplies TiffConstants.DEFAULT as the third
 * argument.
 */
package unnamed;

import java.util.List;

import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType;

public class TiffDirectoryEntry extends TiffDirectoryBase {
    public TiffDirectoryEntry(String name, int directoryType, int tiffType, TiffDirectoryType directory) {
        super(name, directoryType, TiffConstants.DEFAULT, tiffType, directory);
    }

    public TiffDirectoryEntry(String name, int tagExifBasic, TiffConstants tagInfo, int type, TiffDirectoryType parent) {
        super(name, tagExifBasic, tagInfo, type, parent);
    }

    public TiffDirectoryEntry(String name, int directoryType, List entries, int setNumber, TiffDirectoryType directory) {
        super(name, directoryType, entries, setNumber, directory);
    }
}
