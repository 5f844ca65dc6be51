/*
 * Wraps another CameraInfoSource and passes every call shown here to it unchanged, so a subclass
 * overrides only the members it wants to alter. Results, registered callbacks and the use case
 * factory all live in the delegate; the wrapper holds no state of its own beyond the reference.
 */
package unnamed;

import android.graphics.Rect;

import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

/** Base class for camera info that wraps around another camera info instance. */
public abstract class ForwardingCameraInfo implements CameraInfoSource {

    /**
     * Set once in the constructor and never checked for null, so a null delegate fails with a
     * NullPointerException on the first forwarded call.
     */
    public final CameraInfoSource delegate;

    public ForwardingCameraInfo(CameraInfoSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getCameraId() {
        return delegate.getCameraId();
    }

    @Override
    public String getCameraType() {
        return delegate.getCameraType();
    }

    @Override
    public int getSensorRotation() {
        return delegate.getSensorRotation();
    }

    @Override
    public int getLensFacing() {
        return delegate.getLensFacing();
    }

    @Override
    public LiveData getExposureState() {
        return delegate.getExposureState();
    }

    @Override
    public LiveData getTorchState() {
        return delegate.getTorchState();
    }

    /**
     * The factory is stored by the delegate, not by this wrapper, so overriding other methods does
     * not change what the delegate builds with it.
     */
    @Override
    public void setUseCaseFactory(CameraUseCaseFactory factory) {
        delegate.setUseCaseFactory(factory);
    }

    @Override
    public Object getCameraCharacteristics() {
        return delegate.getCameraCharacteristics();
    }

    /**
     * Returns the delegate's own implementation rather than the delegate itself, so unwrapping
     * reaches through every forwarding layer.
     */
    @Override
    public CameraInfoSource getImplementation() {
        return delegate.getImplementation();
    }

    @Override
    public int getFrameDuration(int format) {
        return delegate.getFrameDuration(format);
    }

    @Override
    public void removeCaptureCallback(CaptureCallbacks callback) {
        delegate.removeCaptureCallback(callback);
    }

    /**
     * Registration and the later removeCaptureCallback both go to the delegate, so a callback
     * added through this wrapper can be removed directly on the delegate too.
     */
    @Override
    public void addCaptureCallback(Executor executor,
                                   CaptureCallbacks callback) {
        delegate.addCaptureCallback(executor, callback);
    }

    @Override
    public Rect getSensorRect() {
        return delegate.getSensorRect();
    }

    @Override
    public List getHighResolutionSizes(int imageFormat) {
        return delegate.getHighResolutionSizes(imageFormat);
    }

    @Override
    public List getSupportedResolutions(int imageFormat) {
        return delegate.getSupportedResolutions(imageFormat);
    }

    @Override
    public CameraQuirks2 getCameraQuirks() {
        return delegate.getCameraQuirks();
    }

    @Override
    public Set<String> getPhysicalCameraIds() {
        return delegate.getPhysicalCameraIds();
    }

    @Override
    public Set<String> getAvailableCameraIds() {
        return delegate.getAvailableCameraIds();
    }

    @Override
    public Set getCapabilities() {
        return delegate.getCapabilities();
    }
}
