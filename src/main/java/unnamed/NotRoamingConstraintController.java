/*
 * WorkManager constraint controller: it applies to work whose constraints report isRequired, and a
 * false tracked value counts as constrained. getReason returns the fixed priority 9.
 */
package unnamed;

import androidx.work.impl.constraints.controllers.BaseConstraintController;

public final class NotRoamingConstraintController extends BaseConstraintController<Boolean> {
    public final int priority;

    public NotRoamingConstraintController(t22 tracker) {
        super(tracker);
        this.priority = 9;
    }

    @Override
    public boolean hasConstraint(ModelSource model) {
        return model.constraints.isRequired();
    }

    @Override
    public int getReason() {
        return this.priority;
    }

    @Override
    public boolean isConstrained(Boolean value) {
        // Unboxing means a null tracked value throws.
        return !value.booleanValue();
    }
}
