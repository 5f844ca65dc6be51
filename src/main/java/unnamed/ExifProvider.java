package unnamed;

import androidx.camera.core.impl.utils.ExifData;

public interface ExifProvider {

    ArgMap getMetadata();

    void applyExif(ExifData.b exifBuilder);

    int getIso();

    long getTimestamp();

    /**
     * Implementations that do not override this report no rotation offset.
     */
    default int getRotationOffset() {
        return 0;
    }
}
