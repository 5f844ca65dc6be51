/*
 * Contract for a camera backend: open it with camera and configuration details, start a preview
 * that reports to a listener, and release it.
 */
package unnamed;

public interface CameraController {

    void open(CameraInfo info, com.tencent.cloud.huiyansdkface.wecamera.config.a config, WeCameraConfig wecameraCfg, ValueHolder2 errholder);

    void release();

    void startPreview(CameraStateListener listener, ValueHolder2 error, com.tencent.cloud.huiyansdkface.wecamera.config.a config);

    void addListener(CameraStateListener scLis);

    void removeListener(CameraStateListener scLis);
}
