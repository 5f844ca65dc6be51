package unnamed;

import android.hardware.camera2.params.DynamicRangeProfiles;

import androidx.camera.core.DynamicRange;

import java.util.Collections;
import java.util.Set;

/**
 * Provides a single supported dynamic range and no {@link DynamicRangeProfiles}.
 */
public class DynamicRangeProvider implements DynamicRangesCompat.Impl {

    /**
     * Built before supportedDynamicRanges is set, since static initializers run in textual order.
     */
    public static final DynamicRangesCompat dynamicRangeProvider = new DynamicRangesCompat(new DynamicRangeProvider());
    public static final Set supportedDynamicRanges;

    /**
     * Fails if the dynamic range is not supported.
     */
    @Override
    public Set getRangesFor(DynamicRange dynamicRange) {
        // Only DynamicRange.d is accepted; any other range is rejected here.
        Checks2.checkArgument(DynamicRange.d.equals(dynamicRange),
                "DynamicRange is not supported: " + dynamicRange);
        return supportedDynamicRanges;
    }

    @Override
    public DynamicRangeProfiles getDynamicRangeProfiles() {
        // No camera2 profiles exist for this provider, so callers must handle null.
        return null;
    }

    /**
     * Only one dynamic range is supported.
     */
    @Override
    public Set getAllRanges() {
        return supportedDynamicRanges;
    }
    static {
        supportedDynamicRanges = Collections.singleton(DynamicRange.d);
    }
}
