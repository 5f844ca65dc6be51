package unnamed;

import android.hardware.camera2.CameraDevice;
import android.os.Build;
import android.os.Handler;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.camera2.internal.compat.params.SessionConfigurationCompat;

import java.util.concurrent.Executor;

/**
 * Wrapper to CameraDevice which implements session configuration using Camera 2 API directly on
 * API level 28 and up using {@link CameraSessionCompat}.
 *
 * <p>Compatibility implementations for older API are returned by
 * {@link CameraDeviceCompatBase#wrap(CameraDevice, Handler)}.
 */
public final class CameraDeviceWrapper2 {
    public final SessionConfigurer impl;

    /**
     * Same as the constructor.
     */
    public static CameraDeviceWrapper2 create(CameraDevice cameraDevice,
            Handler handler) {
        return new CameraDeviceWrapper2(cameraDevice, handler);
    }
    public CameraDeviceWrapper2(CameraDevice cameraDevice, Handler handler) {
        // Only API 28 and up use the platform session configuration directly; older levels go
        // through the compatibility wrapper, and only that path uses the handler.
        if (Build.VERSION.SDK_INT >= 28) {
            impl = new CameraSessionCompat(cameraDevice);
        } else {
            impl = CameraDeviceCompatBase.wrap(cameraDevice, handler);
        }
    }

    public void configureSession(SessionConfigurationCompat config)
            throws CameraAccessExceptionCompat {
        // Delegates unchanged, so CameraAccessExceptionCompat from the chosen implementation
        // reaches the caller as is.
        impl.configure(config);
    }

    /**
     * Interface for a wrapper to Camera 2 API camera session. This interface is used to be able to
     * route the calls either to the system API or its own implementation.
     */
    public interface SessionConfigurer {
        /**
         * @param config A session configuration
         */
        void configure(SessionConfigurationCompat config) throws CameraAccessExceptionCompat;
    }

    /**
     * Wrapper class to wrap StateCallback with given Executor
     */
    public static final class ExecutorStateCallback extends CameraDevice.StateCallback {

        /**
         * Every state event is posted to this executor instead of running on the thread the camera
         * called back on. The wrapped callback therefore runs on the executor's threads, in the
         * order the executor gives.
         */
        public final Executor executor;
        public final CameraDevice.StateCallback callback;

        public ExecutorStateCallback(Executor executor, CameraDevice.StateCallback callback) {
            this.executor = executor;
            this.callback = callback;
        }

        @Override
        public void onClosed(CameraDevice camera) {
            executor.execute(() -> callback.onClosed(camera));
        }

        @Override
        public void onDisconnected(CameraDevice camera) {
            executor.execute(() -> callback.onDisconnected(camera));
        }

        @Override
        public void onError(CameraDevice camera, int error) {
            // The error code is captured by the lambda, so the wrapped callback gets the same
            // value later.
            executor.execute(() -> callback.onError(camera, error));
        }

        @Override
        public void onOpened(CameraDevice camera) {
            executor.execute(() -> callback.onOpened(camera));
        }
    }
}
