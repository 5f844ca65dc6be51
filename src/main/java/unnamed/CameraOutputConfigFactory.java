/*
 * Builds a camera2 OutputConfiguration from an image format and a size through one static call.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.util.Size;

public abstract class CameraOutputConfigFactory {
   public static OutputConfiguration createOutputConfiguration(int format, Size dimensions) {
      return new OutputConfiguration(format, dimensions);
   }
}
