/*
 * Abstract data segment whose description shows its APP index, marker minus 65504, and a
 * subclass-supplied type description.
 */
package unnamed;

import java.io.InputStream;

public abstract class AppSegment extends DataSegment {
    public AppSegment(int i, int i2, InputStream inputStream) {
        super(i, i2, inputStream);
    }

    @Override
    public String getDescription() {
        return "APPN" + " (APP" + (marker - 65504) + ") (" + getTypeDescription() + ")";
    }
}
