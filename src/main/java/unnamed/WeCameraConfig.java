/*
 * Mutable camera settings: mode, selector, feature, quality, width and height. Each is reachable
 * both as a public field and through accessors. Setters return this, so calls can be chained, and
 * unset fields stay zero or null.
 */
package unnamed;

public class WeCameraConfig {
    public int mode;
    public Size2 selector;
    public com.tencent.cloud.huiyansdkface.wecamera.config.feature.a feature;
    public int quality;
    public int width;
    public int height;

    /**
     * None of the setters check their values, so zero, negative or null values are stored as
     * given.
     */
    public WeCameraConfig setFeature(com.tencent.cloud.huiyansdkface.wecamera.config.feature.a feature) {
        this.feature = feature;
        return this;
    }

    public WeCameraConfig setHeight(int height) {
        this.height = height;
        return this;
    }

    public WeCameraConfig setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public WeCameraConfig setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public WeCameraConfig setSelector(Size2 selector) {
        this.selector = selector;
        return this;
    }

    public WeCameraConfig setWidth(int width) {
        this.width = width;
        return this;
    }

    public com.tencent.cloud.huiyansdkface.wecamera.config.feature.a getFeature() {
        return feature;
    }

    public int getHeight() {
        return height;
    }

    public int getMode() {
        return mode;
    }

    public int getQuality() {
        return quality;
    }

    public Size2 getSelector() {
        return selector;
    }

    public int getWidth() {
        return width;
    }
}
