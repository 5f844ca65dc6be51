/*
 * Work constraint controller whose reason code is 6. Work it applies to counts as constrained
 * while the tracked Boolean state is false.
 */
package unnamed;

import androidx.work.impl.constraints.controllers.BaseConstraintController;

public final class NotRoamingController extends BaseConstraintController<Boolean> {
    private final int constraintType = 6;

    public NotRoamingController(ConstraintTracker constraintTracker) {
        super(constraintTracker);
    }

    @Override
    public boolean hasConstraint(ModelSource workSpec) {
        return workSpec.constraints.requiresCharging();
    }

    @Override
    public int getReason() {
        return this.constraintType;
    }

    @Override
    public boolean isConstrained(Boolean value) {
        // A false tracked value means the condition is not met, so the work is held back.
        return !value;
    }
}
