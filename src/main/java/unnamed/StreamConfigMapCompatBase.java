/*
 * Wraps a camera2 StreamConfigurationMap behind a compatibility interface, and subclasses supply
 * whatever this base leaves abstract. Every query passes straight through to the wrapped map. Only
 * getOutputFormats guards against errors.
 */
package unnamed;

import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Range;
import android.util.Size;

public abstract class StreamConfigMapCompatBase implements StreamConfigMapCompat.StreamConfigCompat {
    public final StreamConfigurationMap configMap;

    public StreamConfigMapCompatBase(StreamConfigurationMap configurationMap) {
        configMap = configurationMap;
    }

    @Override
    public StreamConfigurationMap getConfigMap() {
        return this.configMap;
    }

    @Override
    public int[] getOutputFormats() {
        try {
            return this.configMap.getOutputFormats();
        } catch (NullPointerException | IllegalArgumentException e) {
            TagLogger.warnWithThrowable("StreamConfigurationMapCompatBaseImpl", "Failed to get output formats from StreamConfigurationMap", e);
            return null;
        }
    }

    @Override
    public Size[] getHighSpeedVideoSizes() {
        // Unlike getOutputFormats, this call and the two below let any exception from the map
        // reach the caller.
        return this.configMap.getHighSpeedVideoSizes();
    }

    @Override
    public Range[] getHighSpeedFpsRanges(android.util.Size outputSize) {
        return this.configMap.getHighSpeedVideoFpsRangesFor(outputSize);
    }

    @Override
    public Size[] getHighResOutputSizes(int fmt) {
        return HighResSizeHelper.queryHighResSizes(this.configMap, fmt);
    }

    /**
     * Static indirection for the high-resolution size query, which getHighResOutputSizes calls
     * with the wrapped map.
     */
    public static abstract class HighResSizeHelper {
        public static Size[] queryHighResSizes(StreamConfigurationMap streamConfigurationMap, int fmt) {
            return streamConfigurationMap.getHighResolutionOutputSizes(fmt);
        }
    }
}
