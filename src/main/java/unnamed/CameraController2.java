package unnamed;

import androidx.camera.core.impl.SessionConfig;

/**
 * Lifecycle and control interface for a single instance of a camera controller.
 */
public interface CameraController2 {

    boolean isCameraSelected(androidx.camera.core.k camera);

    boolean isActive();

    androidx.camera.core.k getCamera();

    boolean isReady();

    void setSessionConfig(SessionConfig.b builder);


    void setRecording(boolean recording);

    void setPaused(boolean onPause);

    void release();
}
