/*
 * Declares what a camera implementation must provide: internal cameras looked up by id, the set of
 * available ids, its registry, coordinator and config, and shutdown. The nested Factory builds one
 * from a context, executors, a camera selector, a long value, the CameraX config and a session
 * config factory, and may fail with InitializationException.
 */
package unnamed;

import android.content.Context;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraUnavailableException;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.InitializationException;
import androidx.camera.core.concurrent.CameraCoordinator;
import androidx.camera.core.impl.CameraInternal;

import java.util.Set;

public interface CameraBackend extends InitializationCallback {

    CameraCoordinator getCameraCoordinator();

    /**
     * Declared to throw CameraUnavailableException when the id cannot be served.
     */
    CameraInternal getCameraInternal(String str) throws CameraUnavailableException;

    CameraRegistry getCameraRepository();

    Object getConfig();

    Set getAvailableCameraIds();

    void shutdown();

    public interface Factory {
        CameraBackend createCamera(Context context, ExecutorHandlerBundle executorHandlerBundle, CameraSelector cameraSelector, long j, CameraXConfig cameraXConfig, SessionConfigFactory sessionConfigFactory) throws InitializationException;
    }
}
