/*
 * Abstract camera state base whose constructor forwards the device and callback to
 * CameraDeviceStateBase unchanged.
 */
package unnamed;

import android.hardware.camera2.CameraDevice;

/**
 * CameraDevice状态.
 */
public abstract class CameraDeviceWrapper extends CameraDeviceStateBase {
    public CameraDeviceWrapper(CameraDevice device, Object callback) {
        super(device, callback);
    }

}
