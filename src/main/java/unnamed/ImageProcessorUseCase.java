/*
 * Overrides hooks of its base class: l registers a callback on the future from e(image) that
 * closes the image only when that future fails, and d takes the next image from the source through
 * acquireNextImage.
 */
package unnamed;

public final class ImageProcessorUseCase extends androidx.camera.core.i {
    @Override
    public void l(androidx.camera.core.k image) {
        Futures.addCallback(e(image), new FutureCallback() {
            @Override
            public void onFailure(Throwable e) {
                image.close();
            }

            public void handleSuccess(Void result) {
            }

            @Override
            public void onSuccess(Object obj) {
                handleSuccess((Void) obj);
            }
        }, ThreadPools.directExecutor());
    }

    @Override
    public androidx.camera.core.k d(CameraImageSource imageSource) {
        return imageSource.acquireNextImage();
    }

    @Override
    public void f() {
    }
}
