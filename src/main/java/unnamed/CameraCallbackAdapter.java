/*
 * Gives each CameraController method listed here an empty body, so subclasses override only the
 * calls they need; opening, previewing, listener changes and release do nothing unless overridden.
 */
package unnamed;

abstract public class CameraCallbackAdapter implements CameraController {
    @Override
    public void removeListener(CameraEventListener cameraEventListener) {

    }

    @Override
    public void release() {

    }

    @Override
    public void open(CameraResultListener cameraResultListener, com.tencent.cloud.huiyansdkface.wecamera.config.a cameraSelector, WeCameraConfig config, ValueHolder previewParams) {

    }

    @Override
    public void startPreview(CameraEventListener cameraEventListener, ValueHolder previewParams, com.tencent.cloud.huiyansdkface.wecamera.config.a cameraSelector) {

    }

    @Override
    public void addListener(CameraEventListener cameraEventListener) {

    }
}
