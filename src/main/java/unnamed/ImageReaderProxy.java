/*
 * Wraps an Android ImageReader so that every call to it runs while holding one shared lock object.
 * Image acquisition returns null both when the reader has no image and when it fails with the
 * uninitialized-context message; otherwise it wraps the image before returning it.
 * setImageListener and clearImageListener toggle listenerDetached under the same lock, and the
 * registered callback also reads that flag under the lock. Callbacks that arrive after a clear are
 * therefore dropped and never reach the listener.
 */
package unnamed;

import android.media.Image;
import android.media.ImageReader;
import android.view.Surface;

import java.util.concurrent.Executor;

/** Adapter exposing an ImageReader as a CameraImageSource. */
public class ImageReaderProxy implements CameraImageSource {

    public final ImageReader imageReader;

    /**
     * Guards the reader and listenerDetached; the image-available callback takes it as well.
     */
    public final Object lock = new Object();

    /**
     * Starts true, so no listener counts as attached until setImageListener runs.
     */
    public boolean listenerDetached = true;

    public ImageReaderProxy(ImageReader imageReader) {
        this.imageReader = imageReader;
    }

    @Override
    public androidx.camera.core.k acquireLatestImage() {
        synchronized (lock) {
            Image image = null;
            try {
                image = imageReader.acquireLatestImage();
            } catch (RuntimeException e) {
                // Only this one message is turned into a null result; any other RuntimeException
                // propagates to the caller.
                if (isContextNotInitialized(e)) {
                    image = null;
                } else {
                    throw e;
                }
            }
            return image != null ? new androidx.camera.core.a(image) : null;
        }
    }

    @Override
    public int getImageFormat() {
        synchronized (lock) {
            return imageReader.getImageFormat();
        }
    }

    @Override
    public void close() {
        synchronized (lock) {
            imageReader.close();
        }
    }

    @Override
    public void clearImageListener() {
        synchronized (lock) {
            listenerDetached = true;
            imageReader.setOnImageAvailableListener(null, null);
        }
    }

    @Override
    public int getMaxImages() {
        synchronized (lock) {
            return imageReader.getMaxImages();
        }
    }

    @Override
    public void setImageListener(
            final CameraImageSource.ImageListener listener, final Executor executor) {
        synchronized (lock) {
            listenerDetached = false;
            ImageReader.OnImageAvailableListener onImageAvailableListener =
                    imageReader -> {
                        synchronized (lock) {
                            // Skip delivery once the listener has been cleared.
                            if (listenerDetached) {
                                return;
                            }
                            // The listener runs through the given executor and receives this proxy
                            // rather than the raw reader, so any image it acquires from that
                            // argument goes through the locked methods.
                            executor.execute(() -> listener.onImageAvailable(ImageReaderProxy.this));
                        }
                    };
            // Callbacks arrive on the handler from MainHandlerHolder before being handed to the
            // executor.
            imageReader.setOnImageAvailableListener(
                    onImageAvailableListener, MainHandlerHolder.getMainHandler());
        }
    }

    @Override
    public androidx.camera.core.k acquireNextImage() {
        synchronized (lock) {
            Image image = null;
            try {
                image = imageReader.acquireNextImage();
            } catch (RuntimeException e) {
                if (isContextNotInitialized(e)) {
                    image = null;
                } else { // Re-throw
                    throw e;
                }
            }
            return image != null ? new androidx.camera.core.a(image) : null;
        }
    }

    @Override
    public int getHeight() {
        synchronized (lock) {
            return imageReader.getHeight();
        }
    }

    @Override
    public Surface getSurface() {
        synchronized (lock) {
            return imageReader.getSurface();
        }
    }

    @Override
    public int getWidth() {
        synchronized (lock) {
            return imageReader.getWidth();
        }
    }

    public final boolean isContextNotInitialized(RuntimeException runtimeException) {
        // The uninitialized-context failure is recognized by its exception message only.
        return "ImageReaderContext is not initialized".equals(runtimeException.getMessage());
    }
}
