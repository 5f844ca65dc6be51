/*
 * WorkManager constraint controller for work whose spec requires a CONNECTED network. The tracked
 * state counts as constrained unless it is both connected and validated.
 */
package unnamed;

import androidx.work.NetworkType;
import androidx.work.impl.constraints.controllers.BaseConstraintController;

public final class NetworkConnectedController extends BaseConstraintController {
    public final int constraintId;

    @Override
    public int getReason() {
        return this.constraintId;
    }

    @Override
    public boolean isConstrained(Object obj) {
        // Bridges the untyped override to the typed overload; a non-ConstraintsState argument
        // throws ClassCastException.
        return isConstrained((ConstraintsState) obj);
    }

    public NetworkConnectedController(ConstraintTracker tracker) {
        super(tracker);
        this.constraintId = 7;
    }

    @Override
    public boolean hasConstraint(ModelSource workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == NetworkType.CONNECTED;
    }

    public boolean isConstrained(ConstraintsState value) {
        return !value.isConnected() || !value.isValidated();
    }
}
