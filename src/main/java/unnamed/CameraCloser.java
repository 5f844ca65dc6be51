/*
 * Closes the given camera device; a null argument throws NullPointerException.
 */
package unnamed;

import android.hardware.camera2.CameraDevice;

public abstract class CameraCloser
{
    public static void closeDevice(CameraDevice device)
    {
        device.close();
    }
}
