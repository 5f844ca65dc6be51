/*
 * Defines a TIFF tag whose value points to a sub-directory. Each instance accepts the offset or
 * directory field types and passes IntTagInfo the argument 1, its expected directory type and
 * true.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.imaging.formats.tiff.constants.TiffDirectoryType;

public class TiffImageDirectory extends IntTagInfo {
    public static final List defaultDirectoryTypes =
            Collections
                    .unmodifiableList(Arrays.asList(TiffFieldTypes.OFFSET_TYPE,
                            TiffFieldTypes.DIRECTORY_TYPE));

    public TiffImageDirectory(String name, int tag,
                              TiffDirectoryType expectedType) {
        super(name, tag, defaultDirectoryTypes, 1,
                expectedType, true);
    }
}
