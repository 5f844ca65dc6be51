/*
 * Wraps a camera2 OutputConfiguration behind OutputConfigImpl, with the implementation picked once
 * by SDK level: API 33 and up, API 28 to 32, or a base version below 28. An instance is built from
 * a ready implementation, from an existing platform configuration, or from an integer and a
 * Surface. Every public method forwards to that one implementation, and equality, hashing and
 * getOutputConfiguration also go through it.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.os.Build;
import android.view.Surface;

public final class OutputConfigCompat {

    public interface OutputConfigImpl {
        void addSurface(Surface surface);
        Surface getSurface();
        void setTimestamp(long timestamp);
        void setMirrorMode(int mirrorMode);
        void enableSurfaceSharing();
        void setPhysicalCameraId(String str);
        void setStreamUseCase(long streamUseCase);
        Object getUnderlyingObject();
        String getPhysicalCameraId();
    }

    /**
     * Chosen at construction and never replaced, so each call's behaviour depends on the SDK
     * branch taken then.
     */
    private final OutputConfigImpl impl;

    public OutputConfigCompat(OutputConfigImpl outputConfigImpl) {
        impl = outputConfigImpl;
    }

    /**
     * Uses the same SDK split as fromPlatformConfig but has no null check of its own.
     */
    public OutputConfigCompat(OutputConfiguration outputConfiguration) {
        if (Build.VERSION.SDK_INT >= 33) {
            impl = OutputConfigImplApi33.wrapApi33(outputConfiguration);
        } else {
            impl = Build.VERSION.SDK_INT >= 28 ? OutputConfigImplApi28.wrapApi28(outputConfiguration) : OutputConfigImplBase.wrap(outputConfiguration);
        }
    }

    /**
     * The integer and Surface go unchanged to the constructor of whichever implementation matches
     * the running SDK level.
     */
    public OutputConfigCompat(int i, Surface surface) {
        impl = Build.VERSION.SDK_INT >= 33 ? new OutputConfigImplApi33(i, surface) : Build.VERSION.SDK_INT >= 28 ? new OutputConfigImplApi28(i, surface) : new OutputConfigImplBase(i, surface);
    }

    /**
     * Returns null for a null argument or when the wrap helper yields null; any argument that is
     * not an OutputConfiguration throws ClassCastException at the cast.
     */
    public static OutputConfigCompat fromPlatformConfig(Object obj) {
        OutputConfigImpl outputConfigImpl;
        OutputConfiguration outputConfiguration = (OutputConfiguration) obj;
        if (outputConfiguration == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 33) {
            outputConfigImpl = OutputConfigImplApi33.wrapApi33(outputConfiguration);
        } else {
            outputConfigImpl = Build.VERSION.SDK_INT >= 28 ? OutputConfigImplApi28.wrapApi28(outputConfiguration) : OutputConfigImplBase.wrap(outputConfiguration);
        }
        if (outputConfigImpl == null) {
            return null;
        }
        return new OutputConfigCompat(outputConfigImpl);
    }

    public void addSurface(Surface surface) {
        impl.addSurface(surface);
    }

    public void enableSurfaceSharing() {
        impl.enableSurfaceSharing();
    }

    public String getPhysicalCameraId() {
        return impl.getPhysicalCameraId();
    }

    public Surface getSurface() {
        return impl.getSurface();
    }

    public void setTimestamp(long timestamp) {
        impl.setTimestamp(timestamp);
    }

    /**
     * Two wrappers are equal when their implementations are equal, and hashCode uses that same
     * implementation, so the two agree.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof OutputConfigCompat)) {
            return false;
        }
        return impl.equals(((OutputConfigCompat) obj).impl);
    }

    @Override
    public int hashCode() {
        return impl.hashCode();
    }

    /**
     * Typed as Object so callers hold the platform configuration without naming the class; the
     * cast is left to the caller.
     */
    public Object getOutputConfiguration() {
        return impl.getUnderlyingObject();
    }

    public void setMirrorMode(int mirrorMode) {
        impl.setMirrorMode(mirrorMode);
    }

    public void setPhysicalCameraId(String str) {
        impl.setPhysicalCameraId(str);
    }

    public void setStreamUseCase(long streamUseCase) {
        impl.setStreamUseCase(streamUseCase);
    }
}
