/*
 * Implements ExifProvider by forwarding metadata, timestamp, rotation offset and EXIF filling to a
 * CameraInfoHolder.
 */
package unnamed;

import androidx.camera.core.impl.utils.ExifData;

public final class ImageInfoWrapper implements ExifProvider {
    public final CameraInfoHolder delegate;

    public ImageInfoWrapper(CameraInfoHolder delegate) {
        this.delegate = delegate;
    }

    @Override
    public ArgMap getMetadata() {
        return this.delegate.getMetadata();
    }

    @Override
    public long getTimestamp() {
        return this.delegate.getTimestamp();
    }

    @Override
    public int getRotationOffset() {
        // The value is read from the delegate's camera info through toFlashState.
        return this.delegate.getCameraInfo().toFlashState();
    }

    @Override
    public int getIso() {
        // ISO is not read from the delegate; callers always get 0.
        return 0;
    }

    @Override
    public void applyExif(ExifData.b builder) {
        this.delegate.applyExif(builder);
    }

    public CameraInfoHolder getDelegate() {
        return delegate;
    }
}
