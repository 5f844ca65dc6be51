/*
 * Combines two CameraX resolution selectors: the base supplies every setting, and each one the
 * override defines replaces it; if either selector is null, the other is returned unchanged.
 */
package unnamed;

import androidx.camera.core.resolutionselector.ResolutionSelector;

public abstract class ResolutionSelectorMerger {
    public static ResolutionSelector merge(ResolutionSelector base, ResolutionSelector override) {
        if (override == null) return base;

        if (base == null) return override;

        ///Start Builder
        ResolutionSelector.Builder builder = ResolutionSelector.Builder.fromResolutionSelector(base);
        // An override accessor that returns null keeps the base's setting; a non-null value is
        // copied into the builder.
        if (override.b() != null) builder.d(override.b());

        if (override.d() != null) builder.f(override.d());

        if (override.c() != null) builder.e(override.c());

        // Zero counts as unset, so an override with mode 0 keeps the base mode.
        if (override.getAllowedResolutionMode() != 0) builder.setAllowedResolutionMode(override.getAllowedResolutionMode());

        return builder.build();
    }
}
