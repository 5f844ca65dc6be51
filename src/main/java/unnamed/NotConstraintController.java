/*
 * Work constraint controller that applies to work specs whose constraints report isRequired(). It
 * reports them constrained while the tracked boolean state is false and identifies itself with
 * type 5.
 */
package unnamed;

import androidx.work.impl.constraints.controllers.BaseConstraintController;

public final class NotConstraintController extends BaseConstraintController {
    public final int constraintType;

    public NotConstraintController(StateTracker tracker) {
        tracker.getClass();
        super(tracker);
        constraintType = 5;
    }

    @Override
    public boolean c(ModelSource workSpec) {
        workSpec.getClass();
        return workSpec.constraints.isRequired();
    }

    @Override
    public boolean f(Object newState) {
        // Unboxing throws NullPointerException if the state is null.
        return invert((Boolean) newState);
    }

    // Constrained while the tracked state is false
    public boolean invert(boolean newState) {
        return !newState;
    }

    @Override
    public int e() {
        return this.constraintType;
    }
}
