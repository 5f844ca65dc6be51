/*
 * Wraps a camera2 DynamicRangeProfiles and exposes its profiles as CameraX DynamicRange values.
 * Each long profile id is mapped through DynamicRangeMapper, and results come back as unmodifiable
 * sets. c first looks up the profile for the given range and fails through checkArgument if there
 * is none, then converts that profile's capture-request constraints.
 */
package unnamed;

import android.hardware.camera2.params.DynamicRangeProfiles;

import androidx.camera.core.DynamicRange;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DynamicRangeProfilesWrapper implements nu2.a {

    public final DynamicRangeProfiles profiles;

    public DynamicRangeProfilesWrapper(Object profiles) {
        // The argument is cast, so anything that is not a DynamicRangeProfiles throws
        // ClassCastException here.
        this.profiles = (DynamicRangeProfiles) profiles;
    }

    public static Set<DynamicRange> toDynamicRanges(Set<Long> profiles) {
        if (profiles.isEmpty()) {
            // Empty input returns the shared empty set, not a new set.
            return Collections.emptySet();
        }
        Set<DynamicRange> dynamicRanges = new HashSet<>(profiles.size());
        for (long profile : profiles) {
            dynamicRanges.add(toDynamicRange(profile));
        }
        return Collections.unmodifiableSet(dynamicRanges);
    }

    public static DynamicRange toDynamicRange(long profile) {
        // A profile the mapper cannot convert makes checkNotNull fail with the profile id in the
        // message.
        return (DynamicRange) Checks2.checkNotNull(DynamicRangeMapper.getDynamicRange(profile),
                "Dynamic range profile cannot be converted to a DynamicRange object: "
                        + profile);
    }

    @Override
    public DynamicRangeProfiles a() {
        return this.profiles;
    }

    @Override
    public Set<DynamicRange> b() {
        return toDynamicRanges(profiles.getSupportedProfiles());
    }

    @Override
    public Set<DynamicRange> c(DynamicRange dynamicRange) {
        Long profile = this.findProfile(dynamicRange);
        Checks2.checkArgument(profile != null, "DynamicRange is not supported: " + dynamicRange);

        return toDynamicRanges(this.profiles.getProfileCaptureRequestConstraints(profile));
    }

    public final Long findProfile(DynamicRange dynamicRange) {
        return DynamicRangeMapper.findProfile(dynamicRange, this.profiles);
    }

}
