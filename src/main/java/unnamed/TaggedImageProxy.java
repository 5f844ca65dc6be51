/*
 * Passes every call through to the wrapped source, except that acquired images are wrapped in a
 * CropImageProxy whose image info carries a tag bundle. The bundle holds the pending request's tag
 * key and its first tag value. The pending request is cleared as soon as one image takes it, so
 * only the next image acquired after setPendingRequest is tagged.
 */
package unnamed;

import android.util.Pair;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.ImageProxy;

import java.util.concurrent.Executor;

/**
 * Wraps a {@link CameraImageSource} and attaches the tag of the pending request to each
 * acquired image.
 */
public class TaggedImageProxy implements CameraImageSource {
    public final CameraImageSource delegate;
    @Nullable
    public PendingRequest pendingRequest;

    public TaggedImageProxy(@NonNull CameraImageSource delegate) {
        this.delegate = delegate;
    }

    @Override
    @Nullable
    public ImageProxy acquireLatestImage() {
        return wrapImage(delegate.acquireLatestImage());
    }

    @Override
    public void clearOnImageAvailableListener() {
        delegate.clearOnImageAvailableListener();
    }

    @Override
    public int getMaxImages() {
        return delegate.getMaxImages();
    }

    @Override
    public ImageProxy acquireNextImage() {
        return wrapImage(delegate.acquireNextImage());
    }

    /**
     * Sets the pending request. Only one request may be pending at a time.
     */
    public void setPendingRequest(@Nullable PendingRequest pendingRequest) {
        // Setting a second request before the first is taken by an image or cleared fails this
        // check.
        Checks2.checkState(this.pendingRequest == null, "Pending request should be null");
        this.pendingRequest = pendingRequest;
    }

    public void clearPendingRequest() {
        pendingRequest = null;
    }

    @NonNull
    @Override
    public Surface getSurface() {
        return delegate.getSurface();
    }

    @Override
    public void close() {
        delegate.close();
    }

    @Override
    public void setOnImageAvailableListener(@NonNull OnImageAvailableListener listener, @NonNull Executor executor) {
        // The listener receives this proxy, not the delegate, so images it acquires also pass
        // through wrapImage.
        delegate.setOnImageAvailableListener(imageSource -> listener.onImageAvailable(TaggedImageProxy.this), executor);
    }

    @Override
    public int getWidth() {
        return delegate.getWidth();
    }

    @Override
    public int getHeight() {
        return delegate.getHeight();
    }

    @Override
    public int getImageFormat() {
        return delegate.getImageFormat();
    }

    @Nullable
    public final ImageProxy wrapImage(@Nullable ImageProxy image) {
        if (image == null) {
            // A null image leaves the pending request in place for the next one.
            return null;
        }
        ArgMap tagBundle = pendingRequest == null
                ? ArgMap.empty()
                : ArgMap.of(new Pair<>(pendingRequest.getTagKey(), pendingRequest.getTagValues().get(0)));
        pendingRequest = null;
        // The crop size is the image's own width and height.
        return new CropImageProxy(image, new Size(image.getWidth(),
                image.getHeight()), new ImageInfoWrapper(new TagBundleImageInfo(tagBundle,
                image.getImageInfo().d())));
    }
}
