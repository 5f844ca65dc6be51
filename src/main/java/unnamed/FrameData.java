/*
 * Holds one camera frame as raw bytes, together with its width, height, a Size2 meta value and the
 * camera feature configuration.
 */
package unnamed;

public class FrameData {
    public Size2 meta;
    public com.tencent.cloud.huiyansdkface.wecamera.config.feature.a featureConfig;
    public byte[] data;
    public int width;
    public int height;

    public FrameData(Size2 meta, byte[] data, int width, int height,
                     com.tencent.cloud.huiyansdkface.wecamera.config.feature.a featureConfig) {
        this.meta = meta;
        this.data = data;
        this.width = width;
        this.height = height;
        this.featureConfig = featureConfig;
    }

    public void copyData() {
        // Replaces the buffer with its own clone, so that later writes to the old array no longer
        // reach this frame. It throws NullPointerException when data is null.
        data = data.clone();
    }

    public byte[] getData() {
        // Returns the array itself, not a copy.
        return data;
    }
}
