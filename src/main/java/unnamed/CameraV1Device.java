/*
 * Holds one legacy android.hardware.Camera together with its id, orientation, CameraInfo, settings
 * and a feature object. The fields are filled in through chained setters, each of which returns
 * the same instance. As a ValueHolder2 it exposes the settings as the first value and the camera
 * as the second.
 */
package unnamed;

import android.hardware.Camera;

public class CameraV1Device implements ValueHolder2 {

    public int cameraId;
    public Camera camera;
    public com.tencent.cloud.huiyansdkface.wecamera.config.feature.a cameraFeature;
    public MediaConfigBuilder settings;
    public int orientation;
    public Camera.CameraInfo cameraInfo;

    public CameraV1Device() {

    }

    public CameraV1Device setCameraId(int cameraId) {
        this.cameraId = cameraId;
        return this;
    }

    public CameraV1Device setCamera(Camera camera) {
        this.camera = camera;
        return this;
    }

    public CameraV1Device setCameraFeature(com.tencent.cloud.huiyansdkface.wecamera.config.feature.a cameraFeature) {
        this.cameraFeature = cameraFeature;
        return this;
    }

    public CameraV1Device setSettings(MediaConfigBuilder settings) {
        this.settings = settings;
        return this;
    }

    public CameraV1Device setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    /**
     * The second value of the pair is the Camera itself; it stays null until setCamera has been
     * called.
     */
    @Override
    public Camera getSecond() {
        return this.camera;
    }

    public com.tencent.cloud.huiyansdkface.wecamera.config.feature.a getCameraFeature() {
        return this.cameraFeature;
    }

    public int getCameraId() {
        return this.cameraId;
    }

    /**
     * The first value of the pair is the MediaConfigBuilder given to setSettings, or null if none
     * was set.
     */
    @Override
    public MediaConfigBuilder getFirst() {
        return this.settings;
    }

    public int getOrientation() {
        return this.orientation;
    }
    public CameraV1Device setCameraInfo(Camera.CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
        return this;
    }
    /**
     * Prints only the feature object, orientation and id; camera, settings and cameraInfo are left
     * out.
     */
    @Override
    public String toString() {
        return "CameraV1{" +
                "mCameraFacing=" + cameraFeature +
                ", mOrientation=" + orientation +
                ", mCameraId=" + cameraId +
                '}';
    }


}
