/*
 * Gives access to a camera's CameraInfo and its CameraControl.
 */
package unnamed;

import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;

public interface CameraHandle {
  CameraInfo getCameraInfo();

  CameraControl getCameraControl();
}
