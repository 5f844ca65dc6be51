/*
 * Builds a camera2 SessionConfiguration by handing the session type, output list, executor and
 * state callback straight to its constructor, adding no checks or defaults.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.params.SessionConfiguration;

import java.util.List;
import java.util.concurrent.Executor;

public abstract class SessionConfigFactory2 {
   public static SessionConfiguration createSessionConfiguration(int sessionType, List outputs, Executor executor, CameraCaptureSession.StateCallback callback) {
      return new SessionConfiguration(sessionType, outputs, executor, callback);
   }
}
