/*
 * Immutable value pairing a map of stream specs with a maximum supported frame rate. equals,
 * hashCode and toString all work over these two fields.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class StreamSpecQueryResult {
    public final Map streamSpecs;
    public final int maxSupportedFrameRate;

    public StreamSpecQueryResult(Map map, int maxSupportedFrameRate) {
        this.streamSpecs = map;
        this.maxSupportedFrameRate = maxSupportedFrameRate;
    }

    public Map getStreamSpecs() {
        return this.streamSpecs;
    }

    public int getMaxSupportedFrameRate() {
        return this.maxSupportedFrameRate;
    }

    public StreamSpecQueryResult(Map map, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // Each set bit in the mask replaces its argument with a default. Bit 1 replaces the map
        // with kotlin.collections.a.h(), and bit 2 sets the rate to Integer.MAX_VALUE. For
        // example, a mask of 2 keeps the given map and sets the rate to Integer.MAX_VALUE.
        this((i2 & 1) != 0 ? kotlin.collections.a.h() : map, (i2 & 2) != 0 ? Integer.MAX_VALUE : i);
    }

    public boolean equals(Object obj) {
        StreamSpecQueryResult streamSpecQueryResult;
        if (this == obj) {
            return true;
        }
        if (obj instanceof StreamSpecQueryResult) {
            streamSpecQueryResult = (StreamSpecQueryResult) obj;
        } else {
            streamSpecQueryResult = null;
        }
        // Another type or null leaves the holder null and gives false. The maps are compared with
        // Intrinsics.areEqual, which also accepts nulls.
        return streamSpecQueryResult != null && Intrinsics.areEqual(this.streamSpecs, streamSpecQueryResult.streamSpecs) && this.maxSupportedFrameRate == streamSpecQueryResult.maxSupportedFrameRate;
    }

    public int hashCode() {
        // 31 * map hash + rate hash, over the same two fields that equals compares.
        return (this.streamSpecs.hashCode() * 31) + Integer.hashCode(this.maxSupportedFrameRate);
    }

    public String toString() {
        return "StreamSpecQueryResult(streamSpecs=" + this.streamSpecs + ", maxSupportedFrameRate=" + this.maxSupportedFrameRate + ")";
    }
}
