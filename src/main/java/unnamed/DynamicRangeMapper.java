/*
 * Two-way static lookup between camera2 DynamicRangeProfiles constants and CameraX DynamicRange
 * values, filled once by the static initializer. HLG10, HDR10, HDR10_PLUS and STANDARD map one to
 * one. Four Dolby Vision profiles per bit depth collapse onto one DynamicRange, and the reverse
 * lists for those ranges hold all four. The order of those lists sets which profile findProfile
 * prefers.
 */
package unnamed;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;

import android.hardware.camera2.params.DynamicRangeProfiles;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.DynamicRange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class DynamicRangeMapper {

    /**
     * Keys are boxed Longs, and both maps are filled only in the static block below.
     */
    public static final Map<Long, DynamicRange> sProfileToDynamicRangeMap = new HashMap<>();
    public static final Map<DynamicRange, List<Long>> sDynamicRangeToProfilesMap = new HashMap<>();

    static {
        sProfileToDynamicRangeMap.put(DynamicRangeProfiles.STANDARD, DynamicRange.SDR);
        sDynamicRangeToProfilesMap.put(DynamicRange.SDR, singletonList(DynamicRangeProfiles.STANDARD));

        sProfileToDynamicRangeMap.put(DynamicRangeProfiles.HLG10, DynamicRange.HLG_10_BIT);
        // The key is the value just stored for HLG10, which is DynamicRange.HLG_10_BIT.
        sDynamicRangeToProfilesMap.put(sProfileToDynamicRangeMap.get(DynamicRangeProfiles.HLG10), singletonList(DynamicRangeProfiles.HLG10));

        sProfileToDynamicRangeMap.put(DynamicRangeProfiles.HDR10, DynamicRange.HDR10_10_BIT);
        sDynamicRangeToProfilesMap.put(DynamicRange.HDR10_10_BIT, singletonList(DynamicRangeProfiles.HDR10));

        sProfileToDynamicRangeMap.put(DynamicRangeProfiles.HDR10_PLUS, DynamicRange.HDR10_PLUS_10_BIT);
        sDynamicRangeToProfilesMap.put(DynamicRange.HDR10_PLUS_10_BIT, singletonList(DynamicRangeProfiles.HDR10_PLUS));

        // Dolby Vision 10-bit profiles
        sProfileToDynamicRangeMap.put(DynamicRangeProfiles.DOLBY_VISION_10B_HDR_REF,
                DynamicRange.DOLBY_VISION_10_BIT);
        sProfileToDynamicRangeMap.put(DynamicRangeProfiles.DOLBY_VISION_10B_HDR_REF_PO,
                DynamicRange.DOLBY_VISION_10_BIT);
        sProfileToDynamicRangeMap.put(DynamicRangeProfiles.DOLBY_VISION_10B_HDR_OEM,
                DynamicRange.DOLBY_VISION_10_BIT);
        sProfileToDynamicRangeMap.put(DynamicRangeProfiles.DOLBY_VISION_10B_HDR_OEM_PO,
                DynamicRange.DOLBY_VISION_10_BIT);
        // The list order differs from the put order above: OEM, OEM_PO, REF, REF_PO. findProfile
        // tries them in that order.
        sDynamicRangeToProfilesMap.put(DynamicRange.DOLBY_VISION_10_BIT,
                asList(DynamicRangeProfiles.DOLBY_VISION_10B_HDR_OEM,
                        DynamicRangeProfiles.DOLBY_VISION_10B_HDR_OEM_PO,
                        DynamicRangeProfiles.DOLBY_VISION_10B_HDR_REF,
                        DynamicRangeProfiles.DOLBY_VISION_10B_HDR_REF_PO));

        // Dolby Vision 8-bit profiles
        sProfileToDynamicRangeMap.put(DynamicRangeProfiles.DOLBY_VISION_8B_HDR_REF,
                DynamicRange.DOLBY_VISION_8_BIT);
        sProfileToDynamicRangeMap.put(DynamicRangeProfiles.DOLBY_VISION_8B_HDR_REF_PO,
                DynamicRange.DOLBY_VISION_8_BIT);
        sProfileToDynamicRangeMap.put(DynamicRangeProfiles.DOLBY_VISION_8B_HDR_OEM,
                DynamicRange.DOLBY_VISION_8_BIT);
        sProfileToDynamicRangeMap.put(DynamicRangeProfiles.DOLBY_VISION_8B_HDR_OEM_PO,
                DynamicRange.DOLBY_VISION_8_BIT);
        sDynamicRangeToProfilesMap.put(DynamicRange.DOLBY_VISION_8_BIT,
                asList(DynamicRangeProfiles.DOLBY_VISION_8B_HDR_OEM,
                        DynamicRangeProfiles.DOLBY_VISION_8B_HDR_OEM_PO,
                        DynamicRangeProfiles.DOLBY_VISION_8B_HDR_REF,
                        DynamicRangeProfiles.DOLBY_VISION_8B_HDR_REF_PO));
    }

    /**
     * Return the Dynamic Range for the given HDR profile.
     */
    public static DynamicRange getDynamicRange(long profile) {
        // The long is autoboxed for the lookup; a profile not in the map yields null.
        return sProfileToDynamicRangeMap.get(profile);
    }

    /**
     * Find the first supported HDR profile for the Dynamic Range.
     */
    @Nullable
    public static Long findProfile(@NonNull DynamicRange dynamicRange,
            @NonNull DynamicRangeProfiles dynamicRangeProfiles) {
        // Returns the first profile in the range's list that the device reports as supported.
        // Example: DOLBY_VISION_10_BIT with OEM_PO and REF supported returns OEM_PO, because OEM
        // is unsupported and OEM_PO precedes REF. It returns null when the range is unmapped or no
        // listed profile is supported.
        List<Long> profiles = sDynamicRangeToProfilesMap.get(dynamicRange);
        if (profiles != null) {
            Set<Long> availableProfiles = dynamicRangeProfiles.getSupportedProfiles();
            for (Long profile : profiles) {
                if (availableProfiles.contains(profile)) {
                    return profile;
                }
            }
        }
        return null;
    }
}
