/*
 * Swaps the running camera session for a new one and keeps the selected facing. switchCamera hooks
 * the new session's open event so that it posts the finish callback to the main thread. It also
 * hooks the old session's close event so that the new session becomes current and starts. Stopping
 * the old session sets off that chain. The static helpers let the anonymous listeners read and
 * replace the shared handler and session fields.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class CameraSwitcher {
    /**
     * Bound to the main looper, so onFinish runs on the UI thread whichever thread reports the
     * camera opening.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public com.tencent.cloud.huiyansdkface.wecamera.config.feature.a facing;
    public CameraSession camera;

    public interface OnFinishCallback {
        void onFinish();
    }

    public CameraSwitcher(com.tencent.cloud.huiyansdkface.wecamera.config.feature.a facing, CameraSession session) {
        this.facing = facing;
        this.camera = session;
    }

    public static Handler mainHandlerOf(CameraSwitcher cameraSwitcher) {
        return cameraSwitcher.mainHandler;
    }

    public static CameraSession replaceCamera(CameraSwitcher cameraSwitcher, CameraSession session) {
        cameraSwitcher.camera = session;
        return session;
    }

    public static CameraSession cameraOf(CameraSwitcher cameraSwitcher) {
        return cameraSwitcher.camera;
    }

    public com.tencent.cloud.huiyansdkface.wecamera.config.feature.a toggleFacing() {
        // Flips between BACK and FRONT depending on the current value's b() result, then stores
        // and returns the new value.
        com.tencent.cloud.huiyansdkface.wecamera.config.feature.a next = this.facing.b()
                ? com.tencent.cloud.huiyansdkface.wecamera.config.feature.a.BACK
                : com.tencent.cloud.huiyansdkface.wecamera.config.feature.a.FRONT;
        this.facing = next;
        return next;
    }

    public void switchCamera(final CameraSession newSession, final OnFinishCallback onFinishCallback) {
        // A null session makes the call do nothing, and onFinish is never called.
        if (newSession != null) {
            final CameraSession oldSession = this.camera;
            newSession.addListener(new CameraEventAdapter() {
                @Override
                public void onCameraOpened(OpenedCamera openedCamera) {
                    super.onCameraOpened(openedCamera);
                    // The listener removes itself after its first open event, so later reopenings
                    // of the same session do not fire onFinish again.
                    newSession.removeListener(this);
                    CameraSwitcher.mainHandlerOf(CameraSwitcher.this).post(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            onFinishCallback.onFinish();
                        }
                    });
                }
            });
            // With no current session, nothing is stopped, and this method neither stores nor
            // starts the new session.
            if (oldSession != null) {
                // Once the old camera has closed, the new one becomes current and is started.
                oldSession.addListener(new CameraClosedListener() {
                    @Override
                    public void onCameraClosed() {
                        CameraSwitcher.replaceCamera(CameraSwitcher.this, newSession);
                        // Removing itself means a later close of the old session cannot swap or
                        // start the new session a second time.
                        oldSession.removeListener(this);
                        newSession.start();
                    }
                });
                // The close listener is registered before stop(), so a close reported during
                // stop() is still seen.
                oldSession.stop();
            }
        }
    }
}
