/*
 * Use case group that carries a view port together with its use cases and effects, passing fixed
 * remaining arguments to the base class. isEnabled always returns true, because the constructor
 * sets enabled to true and it is final.
 */
package unnamed;

import androidx.camera.core.ViewPort;

import java.util.List;

/**
 * A use case group with a {@link ViewPort}.
 */
public final class ViewPortUseCaseGroup extends UseCaseGroupBase {

    public final boolean enabled;

    public ViewPortUseCaseGroup(
            List useCases,
            ViewPort viewPort,
            List effects) {
        super(useCases, viewPort, effects, null, null, null, 56, null);
        enabled = true;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }
}
