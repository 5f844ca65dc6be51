/*
 * Declares one conversion from ImageDisplayOptions to a type in the wecamera config package.
 */
package unnamed;

public interface CameraConfigProvider {
    com.tencent.cloud.huiyansdkface.wecamera.config.a toCameraConfig(ImageDisplayOptions options);
}
