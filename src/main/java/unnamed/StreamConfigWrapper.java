/*
 * Forwards output size and minimum frame duration queries to the camera2 StreamConfigurationMap
 * held by the base class as configMap, returning its results unchanged.
 */
package unnamed;

import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Size;

public class StreamConfigWrapper extends StreamConfigBase {

    public StreamConfigWrapper(StreamConfigurationMap streamConfigurationMap) {
        super(streamConfigurationMap);
    }

    @Override
    public long getOutputMinFrameDuration(int format, Size size) {
        return configMap.getOutputMinFrameDuration(format, size);
    }

    @Override
    public Size[] getOutputSizes(int format) {
        return configMap.getOutputSizes(format);
    }
}
